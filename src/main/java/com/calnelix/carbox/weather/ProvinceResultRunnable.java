/*
 * Applies a city-list load result to ProvinceListActivity once the handler runs it. The progress
 * bar is always hidden: success reloads the provinces from the database, and failure shows the
 * refresh button for a retry. Other result codes only hide the progress bar.
 */
package com.calnelix.carbox.weather;

import android.view.View;

import com.calnelix.carbox.request.ResultCode;

final class ProvinceResultRunnable implements Runnable {
    private final ResultCode result;
    final ProvinceListActivity activity;

    ProvinceResultRunnable(ProvinceListActivity provinceListActivity, ResultCode resultCode) {
        activity = provinceListActivity;
        result = resultCode;
    }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        switch (result) {
            case REQ_DATA_SUCCESS:
                activity.loadProvinces();
                break;

            case REQ_DATA_FAIL:
                activity.refreshButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
