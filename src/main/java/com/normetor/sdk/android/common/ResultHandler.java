package com.normetor.sdk.android.common;

import android.os.Handler;
import android.os.Message;

import com.normetor.sdk.android.DataCallBack;

import org.json.JSONObject;

/**
 * Hands a request's outcome to its callback on the thread that created it:
 * what 1 carries the reply, 0 means the request failed, 2 that there is no network.
 */
public class ResultHandler extends Handler {

	private final DataCallBack callback;

	public ResultHandler(DataCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String body = (String) msg.obj;
			JSONObject json = new JSONObject();
			try {
				json = new JSONObject(body);
			} catch (Exception e) {
			}
			callback.resultLoaded(json.optInt("error_code", 0), json.optString("reason", ""), body);
			break;
		case 0:
			callback.resultLoaded(-1, "网络请求失败", null);
			break;
		case 2:
			callback.resultLoaded(-2, "网络不可用", null);
			break;
		}
	}
}
