/*
 * Holds the ten fields a violation query needs for one city and builds instances from server JSON.
 * parseCities accepts "citys" as either an array or a single object and hands each element to
 * parseCity. parseCity requires every field to be present, and the getters and setters only store
 * and return the values.
 */
package com.calnelix.carbox.carsecretary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市实体类
 */
public final class CityInfo {
	
	private String cityName;
	private String cityCode;
	private String abbr;
	private String engine;
	private String engineNo;
	/**
	 * Filled from the JSON key "class". The other fields follow the same pattern: engineNo comes
	 * from "engineno", classA from "classa", and so on.
	 */
	private String classCode;
	private String classA;
	private String classNo;
	private String regist;
	private String registNo;

	/**
	 * Never returns null. A null input gives an empty list, a city lacking one of its fields is left
	 * out, and any other parse error stops the loop while keeping the cities already added.
	 */
	public static List<CityInfo> parseCities(JSONObject jobj) {
		List<CityInfo> cityList = new ArrayList<>();
		if (jobj != null) {
			try {
				CityInfo cityInfo = null;
				// "citys" is tested as an array first. If it is not an array, the else branch
				// reads it as one object. When the key is absent or holds anything else,
				// getJSONObject throws and the list stays empty.
				if (jobj.optJSONArray("citys") != null) {
					JSONArray jcitys = jobj.getJSONArray("citys");
					int count = jcitys.length();
					for (int i = 0; i < count; i++) {
						JSONObject city = jcitys.getJSONObject(i);
						cityInfo = parseCity(city);
						if (cityInfo != null) {
							cityList.add(cityInfo);
						}
					}
				} else {
					JSONObject city = jobj.getJSONObject("citys");
					cityInfo = parseCity(city);
					if (cityInfo != null) {
						cityList.add(cityInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return cityList;
	}

	/**
	 * 解析单条城市数据
	 */
	private static CityInfo parseCity(JSONObject city) {
		// The instance is built before the keys are read. Any single missing key, such as
		// "registno", throws and makes the method return null, so no partly filled city reaches
		// the caller.
		CityInfo cityInfo = new CityInfo();
		try {
			cityInfo.setAbbr(city.getString("abbr"));
			cityInfo.setCityName(city.getString("city_name"));
			cityInfo.setCityCode(city.getString("city_code"));
			cityInfo.setEngine(city.getString("engine"));
			cityInfo.setEngineNo(city.getString("engineno"));
			cityInfo.setClassCode(city.getString("class"));
			cityInfo.setClassA(city.getString("classa"));
			cityInfo.setClassNo(city.getString("classno"));
			cityInfo.setRegist(city.getString("regist"));
			cityInfo.setRegistNo(city.getString("registno"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return cityInfo;
	}
	
	public final String getClassCode() {
		return classCode;
	}

	public final void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	
	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getCityCode() {
		return cityCode;
	}

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public final String getAbbr() {
		return abbr;
	}

	public final void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public final String getEngine() {
		return engine;
	}

	public final void setEngine(String engine) {
		this.engine = engine;
	}

	public final String getEngineNo() {
		return engineNo;
	}

	public final void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}

	public final String getClassA() {
		return classA;
	}

	public final void setClassA(String classA) {
		this.classA = classA;
	}

	public final String getClassNo() {
		return classNo;
	}

	public final void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public final String getRegist() {
		return regist;
	}

	public final void setRegist(String regist) {
		this.regist = regist;
	}

	public final String getRegistNo() {
		return registNo;
	}

	public final void setRegistNo(String registNo) {
		this.registNo = registNo;
	}
	
}
