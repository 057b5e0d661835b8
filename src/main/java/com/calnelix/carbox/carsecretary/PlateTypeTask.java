/*
 * Loads the plate type list from the bundled hpzl.json asset rather than the network, and caches
 * it in AppPreferences under violation_query_hmzl. When the asset parses and its resultcode is
 * "200", the raw text is stored and REQ_DATA_SUCCESS is dispatched; another code or a parse error
 * dispatches REQ_DATA_FAIL.
 */
package com.calnelix.carbox.carsecretary;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;
import com.calnelix.carbox.log.CarboxLogger;

/**
 * 车辆号码牌照种类
 */
public final class PlateTypeTask extends BaseRequest {
	
	private Context context;

	public PlateTypeTask(Context context) {
		super("https://v.juhe.cn/wz/hpzl");
		this.context = context;
	}
	
	/**
	 * Joins the asset's lines without separators. Any read failure yields an empty string, which
	 * run skips.
	 */
	private String readAssetJson() {
		String result = "";
		try {
			InputStream is = context.getResources().getAssets().open("hpzl.json");
			StringBuilder builder = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String line;
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
			br.close();
			result = builder.toString();
			CarboxLogger.error(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public final void run() {
		HashMap<String, String> params = new HashMap<>();
		params.put("key", CarUtils.getMetaData(context, "violation_key"));
		
		try {
			// 号牌种类取自本地资源
			String body = readAssetJson();
			if (!TextUtils.isEmpty(body)) {
				JSONObject object = new JSONObject(body);
				if (object.getString("resultcode").equals("200")) {
					// The whole body is stored rather than parsed fields, so readers of this
					// preference get raw JSON text.
					AppPreferences.getInstance().setString("violation_query_hmzl", body);

					dispatchEvent(ResultCode.REQ_DATA_SUCCESS, this);
				} else {					
					dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
				}
			}
		} catch (JSONException e) {
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
			e.printStackTrace();
		}
	}
}
