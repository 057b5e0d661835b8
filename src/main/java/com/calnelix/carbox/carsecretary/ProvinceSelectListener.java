/*
 * Reacts to a province choice by fetching that province from DataAccess by its displayed text and
 * passing its cities to the activity's city spinner.
 */
package com.calnelix.carbox.carsecretary;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import com.calnelix.carbox.db.DataAccess;

final class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
	final ViolationQueryActivity activity;

	ProvinceSelectListener(ViolationQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The item's toString is the lookup key, so the spinner text must match the stored
		// province name.
		String province = parent.getItemAtPosition(position).toString();
		ProvinceInfo provinceInfo = DataAccess.getViolationByProvince(province);
		List<CityInfo> cities = provinceInfo.getCities();
		
		activity.setupCityAdapter(cities);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
