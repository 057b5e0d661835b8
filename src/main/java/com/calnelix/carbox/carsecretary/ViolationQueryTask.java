/*
 * Sends the caller's parameter map to the violation query service through HttpUtil and keeps the
 * raw response. A "200" resultcode stores the whole body in queryResult, which ResultHandler reads
 * through getQueryResult, and dispatches REQ_DATA_SUCCESS. Another code copies the service's
 * reason into the task result before REQ_DATA_FAIL. An empty body or any caught exception fails
 * without setting that result.
 */
package com.calnelix.carbox.carsecretary;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.calnelix.carbox.crash.AppException;
import com.calnelix.carbox.crash.MsgTypeException;
import com.calnelix.carbox.http.HttpUtil;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

/**
 * 查询违章
 */
public final class ViolationQueryTask extends BaseRequest {
	private HashMap<String, String> params;
	
	private String queryResult;

	public ViolationQueryTask(HashMap<String, String> map) {
		super("https://v.juhe.cn/wz/query");
		this.params = map;
	}
	
	/**
	 * Null until a successful run; it then holds unparsed JSON text.
	 */
	public final String getQueryResult() {
		return queryResult;
	}

	@Override
	public final void run() {
		try {
			String body = HttpUtil.requestString(this, params);
			if (!TextUtils.isEmpty(body)) {
				JSONObject object = new JSONObject(body);
				if (object.getString("resultcode").equals("200")) {
					this.queryResult = body;
					dispatchEvent(ResultCode.REQ_DATA_SUCCESS, this);
				} else {
					// A missing reason key throws JSONException, so the failure is still
					// dispatched, from the catch block.
					setResult(object.getString("reason"));
					dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
				}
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
