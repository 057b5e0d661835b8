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
		CityInfo vio = DataAccess.getViolationByCity(city);
		
		// The plate spinner always gets exactly one entry: the city's abbreviation, or "" when the
		// city is not found.
		List list = new ArrayList();
		if (vio == null) {
			list.add("");
		} else {
			list.add(vio.getAbbr());
		}
		activity.setupPlateAdapter(list);
		if (vio == null) {
			return;
		}
		
		if (vio.getEngine().equals("1")) {
			// 0 is View.VISIBLE and 8 is View.GONE.
			activity.engineNoLayout.setVisibility(0);
			
			String type = "";
			// A count of 0 asks for the full number, otherwise only the last N. For example,
			// engineNo "6" gives 请输入后6位发动机号. A non-numeric count throws NumberFormatException.
			int no = Integer.parseInt(vio.getEngineNo());
			if (no == 0) {
				type = "完整";
			} else {
				type = "后" + no + "位";
			}
			activity.engineNoEdit.setHint("请输入"+type+"发动机号");
		} else {
			activity.engineNoLayout.setVisibility(8);
		}
		if (vio.getClassCode().equals("1")) {
			activity.classNoLayout.setVisibility(0);
			
			String type = "";
			int no = Integer.parseInt(vio.getClassNo());
			if (no == 0) {
				type = "完整";
			} else {
				type = "后" + no + "位";
			}
			activity.classNoEdit.setHint("请输入"+type+"车架号");
		} else {
			activity.classNoLayout.setVisibility(8);
		}
		if (vio.getRegist().equals("1")) {
			activity.registNoLayout.setVisibility(0);
			
			String type = "";
			int no = Integer.parseInt(vio.getRegistNo());
			if (no == 0) {
				type = "完整";
			} else {
				type = "后" + no + "位";
			}
			activity.registNoEdit.setHint("请输入"+type+"登记证书");
		} else {
			activity.registNoLayout.setVisibility(8);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
