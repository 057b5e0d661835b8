/*
 * Opens the district list for a tapped city, passing the city name from the row's tag as the
 * "city" extra. It starts that screen for a result with request code 10000, so a selection can
 * flow back through the calling activity.
 */
package com.calnelix.carbox.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;

    CityItemClickListener(CityListActivity cityListActivity) {
        this.activity = cityListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = (String) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        Intent intent = new Intent(activity, DistrictListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10000);
    }
}
