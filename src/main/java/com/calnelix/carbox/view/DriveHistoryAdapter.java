/*
 * Binds the drive-history records held by DriveHistoryView into list rows, reading the view's
 * items list on every call rather than keeping its own copy. Each row is inflated once. Its five
 * text views are cached in a DriveHistoryHolder stored as the row's tag, and the holder is reused
 * when the list hands the row back as convertView.
 */
package com.calnelix.carbox.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;
import com.calnelix.carbox.model.QuintField;
import com.calnelix.carbox.util.CarUtils;

final class DriveHistoryAdapter extends BaseAdapter {

    final DriveHistoryView view;

    DriveHistoryAdapter(DriveHistoryView view) {
        this.view = view;
    }

    @Override
    public final int getCount() {

        // The view sets this adapter on its list before it assigns items, so items can still be
        // null at that point; reporting 0 rows keeps the list from reading it.
        return view.items == null ? 0 : view.items.size();
    }

    @Override
    public final Object getItem(int position) {

        return view.items == null ? null : view.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DriveHistoryHolder holder;
        if (convertView == null) {
            holder = new DriveHistoryHolder(this);
            convertView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.item_drivehistory, null);

            holder.dateView = (TextView) convertView.findViewById(R.id.history_date);

            holder.mileageView = (TextView) convertView.findViewById(R.id.history_mileage);

            holder.startTimeView = (TextView) convertView.findViewById(R.id.history_start_time);

            holder.durationView = (TextView) convertView.findViewById(R.id.history_duration);

            holder.averageSpeedView = (TextView) convertView.findViewById(R.id.history_average_speed);

            convertView.setTag(holder);
        } else {
            holder = (DriveHistoryHolder) convertView.getTag();
        }

        QuintField field = view.items.get(position);

        // The first field holds the date part of the record's timestamp, the text before the
        // space.
        holder.dateView.setText(CarUtils.stripPrefix(field.getFirst()));

        holder.mileageView.setText(field.getThird());

        holder.startTimeView.setText(field.getSecond());

        // Duration is shown in minutes
        String duration = field.getFourth();
        // The fourth field is treated as whole seconds and is shown as minutes using integer
        // division, so "150" shows as 2 and "59" shows as 0. An empty value shows "0", and
        // non-numeric text throws NumberFormatException.
        holder.durationView.setText(TextUtils.isEmpty(duration) ? "0" : String.valueOf(Integer.parseInt(duration) / 60));

        holder.averageSpeedView.setText(field.getFifth());
        return convertView;
    }

}
