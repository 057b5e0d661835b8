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

/**
 * Shows the drive records held in the view's items. Rows are recycled through a holder stored as
 * the view tag.
 */
final class DriveHistoryAdapter extends BaseAdapter {

    final DriveHistoryView view;

    DriveHistoryAdapter(DriveHistoryView view) {
        this.view = view;
    }

    @Override
    public final int getCount() {

        return view.items == null ? 0 : view.items.size();
    }

    @Override
    public final Object getItem(int paramInt) {

        return view.items == null ? null : view.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        // Items have no stable key, so the position serves as the ID.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        DriveHistoryHolder holder;
        if (paramView == null) {
            holder = new DriveHistoryHolder(this);
            // Inflated without a parent, so the root layout params of the row layout are not
            // applied.
            paramView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.item_drivehistory, null);

            holder.dateView = ((TextView) paramView.findViewById(R.id.history_date));

            holder.mileageView = ((TextView) paramView.findViewById(R.id.history_mileage));

            holder.startTimeView = ((TextView) paramView.findViewById(R.id.history_start_time));

            holder.durationView = ((TextView) paramView.findViewById(R.id.history_duration));

            holder.averageSpeedView = ((TextView) paramView.findViewById(R.id.history_average_speed));

            paramView.setTag(holder);
        } else {
            holder = (DriveHistoryHolder) paramView.getTag();
        }

        QuintField field = (QuintField) view.items.get(paramInt);

        // Columns: first is the date, second the start time, third the mileage, fourth the
        // duration, fifth the average speed.
        holder.dateView.setText(CarUtils.stripPrefix(field.getFirst()));

        holder.mileageView.setText(field.getThird());

        holder.startTimeView.setText(field.getSecond());

        TextView localTextView = holder.durationView;

        // Duration is shown in minutes
        String duration = field.getFourth();
        // Integer division truncates: 150 gives 2 and 59 gives 0. A non-numeric value throws.
        localTextView.setText(TextUtils.isEmpty(duration) ? "0" : String.valueOf(Integer.parseInt(duration) / 60));

        holder.averageSpeedView.setText(field.getFifth());
        return paramView;
    }

}
