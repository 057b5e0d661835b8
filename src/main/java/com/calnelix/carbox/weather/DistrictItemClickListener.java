/*
 * Finishes the picker when a district is tapped. It toasts the choice, saves the district name
 * under the "weather_city" preference and returns RESULT_OK, which tells the calling screens that
 * a city was chosen.
 */
package com.calnelix.carbox.weather;

import android.view.View;
import android.widget.AdapterView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;

final class DistrictItemClickListener implements AdapterView.OnItemClickListener {
    final DistrictListActivity activity;

    DistrictItemClickListener(DistrictListActivity districtListActivity) {
        this.activity = districtListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the DistrictInfo that DistrictAdapter.getView set on the row.
        DistrictInfo district = (DistrictInfo) view.getTag();
        activity.showToast(activity.getString(R.string.select_city) + district.getDistrict());
        AppPreferences.getInstance().setString("weather_city", district.getDistrict());
        activity.setResult(BaseActivity.RESULT_OK);
        activity.finish();
    }
}
