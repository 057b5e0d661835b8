/*
 * Plain row cache for a drive-history list item, holding its five text views so a recycled row
 * skips findViewById.
 */
package com.calnelix.carbox.view;

import android.widget.TextView;

public final class DriveHistoryHolder {
    public TextView dateView;
    public TextView mileageView;
    public TextView startTimeView;
    public TextView durationView;
    public TextView averageSpeedView;
    final DriveHistoryAdapter adapter;

    public DriveHistoryHolder(DriveHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
