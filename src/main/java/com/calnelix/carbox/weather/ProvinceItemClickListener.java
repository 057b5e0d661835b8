/*
 * Opens the city list for the tapped province, passing the name from the row tag as the "province"
 * extra and starting it for a result with request code 10000.
 * ProvinceListActivity.onActivityResult then finishes when that result is RESULT_OK.
 */
package com.calnelix.carbox.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final ProvinceListActivity activity;

    ProvinceItemClickListener(ProvinceListActivity provinceListActivity) {
        activity = provinceListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String province = (String) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("province", province);
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10000);
    }
}
