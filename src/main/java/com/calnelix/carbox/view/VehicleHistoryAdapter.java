/*
 * Binds the inspection-history records held by VehicleHistoryView into list rows, reading the
 * view's items list directly on each call. Each row is inflated once, and its date, time and
 * status views are kept in a VehicleHistoryHolder tag. The row is reused when it comes back as
 * convertView.
 */
package com.calnelix.carbox.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;
import com.calnelix.carbox.model.TripleField;
import com.calnelix.carbox.util.CarUtils;

final class VehicleHistoryAdapter extends BaseAdapter {

    final VehicleHistoryView view;

    VehicleHistoryAdapter(VehicleHistoryView view) {
        this.view = view;
    }

    @Override
    public final int getCount() {
        // The view sets this adapter before it assigns items, so a null list counts as empty.
        return this.view.items == null ? 0 : this.view.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.view.items == null ? null : this.view.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VehicleHistoryHolder holder;
        if (convertView == null) {
            holder = new VehicleHistoryHolder(this);
            convertView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.item_vehiclehistory, null);

            holder.dateView = (TextView) convertView.findViewById(R.id.diagnose_date);

            holder.timeView = (TextView) convertView.findViewById(R.id.diagnose_time);

            holder.statusView = (TextView) convertView.findViewById(R.id.system_status);
            convertView.setTag(holder);
        } else {
            holder = (VehicleHistoryHolder) convertView.getTag();
        }

        TripleField field = view.items.get(position);

        // The first field is the date part of the timestamp, and the second field is the time
        // after the space.
        holder.dateView.setText(CarUtils.stripPrefix(field.getFirst()));

        holder.timeView.setText(field.getSecond());

        holder.statusView.setText(field.getThird());
        return convertView;
    }
}
