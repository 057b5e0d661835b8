/*
 * Reacts to a city choice on the violation query screen. It looks the city up through DataAccess,
 * gives the activity a one-entry plate list holding the city's abbreviation, and shows or hides
 * the engine, frame and registration inputs from the city's "1" flags.
 */
package com.calnelix.carbox.carsecretary;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import com.calnelix.carbox.db.DataAccess;

final class CitySelectListener implements AdapterView.OnItemSelectedListener {
	final ViolationQueryActivity activity;

	CitySelectListener(ViolationQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String city = parent.getItemAtPosition(position).toString();
		CityInfo cityInfo = DataAccess.getViolationByCity(city);
		
		List<String> list = new ArrayList<>();
		// An unknown city still gets a one-entry list holding an empty string, so the plate
		// spinner is reset; the method then returns and the three input layouts keep their
		// previous visibility.
		if (cityInfo == null) {
			list.add("");
		} else {
			list.add(cityInfo.getAbbr());
		}
		activity.setupPlateAdapter(list);
		if (cityInfo == null) {
			return;
		}
		
		if (cityInfo.getEngine().equals("1")) {
			activity.engineNoLayout.setVisibility(View.VISIBLE);
			
			String type = "";
			// The digit count sets the hint: 0 asks for the full number, and any other N asks for
			// the last N digits, e.g. "6" asks for the last 6. The frame and registration fields
			// below follow the same rule.
			int digits = Integer.parseInt(cityInfo.getEngineNo());
			if (digits == 0) {
				type = "完整";
			} else {
				type = "后" + digits + "位";
			}
			activity.engineNoEdit.setHint("请输入"+type+"发动机号");
		} else {
			activity.engineNoLayout.setVisibility(View.GONE);
		}
		if (cityInfo.getClassCode().equals("1")) {
			activity.classNoLayout.setVisibility(View.VISIBLE);
			
			String type = "";
			int digits = Integer.parseInt(cityInfo.getClassNo());
			if (digits == 0) {
				type = "完整";
			} else {
				type = "后" + digits + "位";
			}
			activity.classNoEdit.setHint("请输入"+type+"车架号");
		} else {
			activity.classNoLayout.setVisibility(View.GONE);
		}
		if (cityInfo.getRegist().equals("1")) {
			activity.registNoLayout.setVisibility(View.VISIBLE);
			
			String type = "";
			int digits = Integer.parseInt(cityInfo.getRegistNo());
			if (digits == 0) {
				type = "完整";
			} else {
				type = "后" + digits + "位";
			}
			activity.registNoEdit.setHint("请输入"+type+"登记证书");
		} else {
			activity.registNoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
