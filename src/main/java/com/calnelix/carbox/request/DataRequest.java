/*
 * Runs one GET with its parameter map through HttpUtil, repairs a trailing comma in the reply,
 * then parses it as JSON into ResponseData and stores both on the request. Listeners get
 * REQ_DATA_SUCCESS, ASYNCALL_REQ_DATA_SUCCESS or REQ_DATA_FAIL from the parsed result code. Each
 * caught exception also ends in REQ_DATA_FAIL, with a message text kept for getResult.
 */
package com.calnelix.carbox.request;

import android.text.TextUtils;

import com.calnelix.carbox.R;
import com.calnelix.carbox.app.AppContext;
import com.calnelix.carbox.crash.AppException;
import com.calnelix.carbox.crash.MsgTypeException;
import com.calnelix.carbox.http.HttpUtil;
import com.calnelix.carbox.log.CarboxLogger;
import com.calnelix.carbox.model.ResponseData;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataRequest extends BaseRequest {
	private HashMap<String, String> params;

	private String responseText;

	public DataRequest(HashMap<String, String> params) {
		super();
		this.params = params;
	}

	@Override
	public final void setResult(String result) {
		// Result text lives in this class's own field, not the base one, so getResult returns what
		// run stores on failure.
		responseText = result;
	}

	@Override
	public final String getResult() {
		return responseText;
	}

	@Override
	public final void run() {
		try {
				String responseBody = HttpUtil.requestString(this, params);

				// An empty body is reported as a failure.
				if (!TextUtils.isEmpty(responseBody)) {
					CarboxLogger.error(responseBody);
					// 这里异常修改
					if (responseBody.endsWith(",}")) {
						// Drops the last comma before the closing brace so JSONObject accepts the
						// text, e.g. {"a":1,} becomes {"a":1}; the fixed text replaces the raw
						// body stored earlier.
						responseBody = responseBody.subSequence(0,
								responseBody.lastIndexOf(","))
								+ "}";
					}
					setResponseBody(responseBody);

					ResponseData responseData = ResponseData.fromJson(new JSONObject(
							responseBody));
					setResponse(responseData);

					
					if(responseData != null){
						// With the default successCode of 0, code "0" is success, "101" and "102"
						// both give the async event, and any other code fails.
						if(Integer.parseInt(responseData.resultCode) == successCode){
							dispatchEvent(ResultCode.REQ_DATA_SUCCESS, this);
						}else if(Integer.parseInt(responseData.resultCode) == 101){  //异步返回结果
							dispatchEvent(ResultCode.ASYNCALL_REQ_DATA_SUCCESS, this);
							
						}else if(Integer.parseInt(responseData.resultCode) == 102){ //异步返回结果
							dispatchEvent(ResultCode.ASYNCALL_REQ_DATA_SUCCESS, this);
						}else{
							dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
						}
					}else{
						dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
					}
					
				} else {
					dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
				}
		
		} catch (JSONException e) {
			responseText = AppContext.getInstance().getResources()
					.getString(R.string.json_exception);
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
			e.printStackTrace();
		} catch (MsgTypeException e) {
			e.printStackTrace();
			responseText = AppContext.getInstance().getResources()
					.getString(R.string.net_err);
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
		} catch (IOException e) {
			e.printStackTrace();
			responseText = AppContext.getInstance().getResources()
					.getString(R.string.net_err);
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
		} catch (AppException e) {
			// No message is set here, so getResult keeps whatever text it held before.
			e.printStackTrace();
			dispatchEvent(ResultCode.REQ_DATA_FAIL, this);
		}

	}

}
