/*
 * Click handler for the remote operation list. It looks up the clicked item through the activity's
 * adapter and picks one of the activity's static operations by the item's title string id, so each
 * search, lock, window and trunk command matches one string.
 */
package com.calnelix.carbox.carmanager;

import android.view.View;
import android.widget.AdapterView;

import com.calnelix.carbox.R;

final class RemoteOperationItemListener implements AdapterView.OnItemClickListener {
    final RemoteOperationActivity activity;

    RemoteOperationItemListener(RemoteOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RemoteOperationItem item = activity.adapter.getItemAt(position);
        // Example: an item titled R.string.remote_close_window calls closeWindow, and a title with
        // no case here makes the click do nothing.
        switch (item.titleResId) {
            case R.string.search_vehicle_net:
                RemoteOperationActivity.searchCar(activity);
                break;
            case R.string.search_vehicle_phone:
                RemoteOperationActivity.callSearchPhone(activity);
                break;
            case R.string.remote_open_lock:
                RemoteOperationActivity.openLock(activity);
                break;
            case R.string.remote_close_lock:
                RemoteOperationActivity.closeLock(activity);
                break;
            case R.string.remote_open_window:
                RemoteOperationActivity.openWindow(activity);
                break;
            case R.string.remote_close_window:
                RemoteOperationActivity.closeWindow(activity);
                break;
            case R.string.remote_open_boot:
                RemoteOperationActivity.openTrunk(activity);
                break;
        }
    }
}
