/*
 * Fetches the cities that support violation queries and stores them through DataAccess. run sends
 * one key parameter through HttpUtil and, when the body comes back empty, reads the bundled
 * vio_city.json asset instead. A body whose resultcode is "200" is parsed by
 * ProvinceInfo.parseProvinces and handed to DataAccess.saveViolations together with this task. Any
 * other code, and each caught exception, dispatches REQ_DATA_FAIL.
 */
package com.calnelix.carbox.carsecretary;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.calnelix.carbox.db.DataAccess;
import com.calnelix.carbox.crash.AppException;
import com.calnelix.carbox.crash.MsgTypeException;
import com.calnelix.carbox.http.HttpUtil;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;
import com.calnelix.carbox.log.CarboxLogger;

/**
 * 获取支持违章查询的城市列表
 */
public final class CityListTask extends BaseRequest {
	
	private static String CITY_LIST_URL = "https://v.juhe.cn/wz/citys";	
	
	private Context context;

	public CityListTask(Context context) {
		super(CITY_LIST_URL);
		this.context = context;
	}
	
	/**
	 * Joins the asset's lines without separators. On any exception it returns an empty string,
	 * because result is only assigned after the whole file is read; run then cannot parse that
	 * text and reports REQ_DATA_FAIL from the JSONException branch.
	 */
	private String readLocalCities() {
		String result = "";
		try {
			InputStream is = context.getResources().getAssets().open("vio_city.json");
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
			String body = HttpUtil.requestString(this, params);
			// 服务器无数据时使用本地资源
			if (TextUtils.isEmpty(body)) {
				body = readLocalCities();
			}
			JSONObject object = new JSONObject(body);
			// resultcode is compared as a string, and a missing key throws JSONException into the
			// failure path. A non-empty body with another code fails without trying the local
			// asset.
			if (object.getString("resultcode").equals("200")) {
				List<ProvinceInfo> provinces = ProvinceInfo.parseProvinces(context, object);
				
				DataAccess.saveViolations(provinces, this);
			} else {
				dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
			}
		} catch (JSONException e) {
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
			e.printStackTrace();
		} catch (MsgTypeException e) {
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
			e.printStackTrace();
		} catch (IOException e) {
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
			e.printStackTrace();
		} catch (AppException e) {
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
			e.printStackTrace();
		}
	}
}
