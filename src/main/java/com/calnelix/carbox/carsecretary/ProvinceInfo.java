/*
 * Holds one province of the violation city list, with its name, code and cities, and builds that
 * list from the service's JSON.
 */
package com.calnelix.carbox.carsecretary;

import android.content.Context;

import com.calnelix.carbox.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市
 */
public final class ProvinceInfo {
	
	private String province;	//省份名称
	private String provinceCode;//省份代码
	private List<CityInfo> cities;	//城市列表

	/**
	 * Uses each name from the R.array.province resource as a key into the result object, so output
	 * order follows that array and other keys are ignored; names absent or null in the JSON are
	 * skipped. A null object gives an empty list. A JSONException stops the loop and returns the
	 * provinces parsed so far.
	 */
	public static List<ProvinceInfo> parseProvinces(Context context, JSONObject object) {
		List<ProvinceInfo> result = new ArrayList<>();
		
		if (object != null) {
			try {
				JSONObject vioLaw = object.getJSONObject("result");
				String[] provinces = context.getResources().getStringArray(R.array.province);
				for (int i = 0; i < provinces.length; i++) {
					if (!vioLaw.isNull(provinces[i])) {
						JSONObject vio = vioLaw.getJSONObject(provinces[i]);
						ProvinceInfo provinceInfo = new ProvinceInfo();
						// isNull is true for both a missing key and a JSON null, so either case
						// becomes an empty string.
						provinceInfo.province = vio.isNull("province") ?  "" : vio.getString("province");
						provinceInfo.provinceCode = vio.isNull("province_code") ?  "" : vio.getString("province_code");
						provinceInfo.cities = CityInfo.parseCities(vio);
						
						result.add(provinceInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public final String getProvince() {
		return this.province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final void setCities(List<CityInfo> cities) {
		this.cities = cities;
	}

	public final String getProvinceCode() {
		return this.provinceCode;
	}

	public final void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public final List<CityInfo> getCities() {
		return this.cities;
	}
}
