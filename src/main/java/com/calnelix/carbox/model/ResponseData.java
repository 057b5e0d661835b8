/*
 * Reply record with public string fields, filled from a JSON object by fromJson.
 */
package com.calnelix.carbox.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseData {
	public String pin;
	public String method;
	public String resultCode;
	public String resultTip;
	public String resultMessage;
	public String queryValue;
	public String pageName;

	/**
	 * Each field reads its short JSON key, and a missing or JSON-null key becomes an empty string.
	 * The object exists before any read, so on a JSONException a partly filled object is returned,
	 * not null.
	 */
	public static ResponseData fromJson(JSONObject json) {
		ResponseData data = null;
		try {
			data = new ResponseData();
			data.pin = json.isNull("pin") ? "" : json.getString("pin");
			data.method = json.isNull("method") ? "" : json
					.getString("method");
			data.resultCode = json.isNull("rcode") ? "" : json
					.getString("rcode");
			data.resultTip = json.isNull("rtip") ? "" : json.getString("rtip");
			data.resultMessage = json.isNull("rmsg") ? "" : json
					.getString("rmsg");
			data.queryValue = json.isNull("get") ? "" : json.getString("get");
			data.pageName = json.isNull("page") ? "" : json.getString("page");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
