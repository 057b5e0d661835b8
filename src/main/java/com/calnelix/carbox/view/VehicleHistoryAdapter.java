package com.calnelix.carbox.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnelix.carbox.R;
import com.calnelix.carbox.model.TripleField;
import com.calnelix.carbox.util.CarUtils;

/**
 * Shows the inspection records held in the view's items. Rows are recycled through a holder stored
 * as the view tag.
 */
final class VehicleHistoryAdapter extends BaseAdapter {

    final VehicleHistoryView view;

    VehicleHistoryAdapter(VehicleHistoryView view) {
        this.view = view;
    }

    @Override
    public final int getCount() {
        return this.view.items == null ? 0 : this.view.items.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.view.items == null ? null : this.view.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        // Items have no stable key, so the position serves as the ID.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        VehicleHistoryHolder holder;
        if (paramView == null) {
            holder = new VehicleHistoryHolder(this);
            paramView = LayoutInflater.from(this.view.getContext()).inflate(R.layout.item_vehiclehistory, null);

            holder.dateView = ((TextView) paramView.findViewById(R.id.diagnose_date));

            holder.timeView = ((TextView) paramView.findViewById(R.id.diagnose_time));

            holder.statusView = ((TextView) paramView.findViewById(R.id.system_status));
            paramView.setTag(holder);
        } else {
            holder = (VehicleHistoryHolder) paramView.getTag();
        }

        TripleField field = (TripleField) view.items.get(paramInt);

        // Columns: first is the date, second the time, third the system status.
        holder.dateView.setText(CarUtils.stripPrefix(field.getFirst()));

        holder.timeView.setText(field.getSecond());

        holder.statusView.setText(field.getThird());
        return paramView;
    }
}
