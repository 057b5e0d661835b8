/*
 * Row cache holding the three text views of an inspection-history list item.
 */
package com.calnelix.carbox.view;

import android.widget.TextView;

final class VehicleHistoryHolder {
    public TextView dateView;
    public TextView timeView;
    public TextView statusView;
    final VehicleHistoryAdapter adapter;

    VehicleHistoryHolder(VehicleHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
