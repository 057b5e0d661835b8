/*
 * Applies the reply to the emergency-number request on the fragment's handler. It splits the
 * returned value into key:value pairs, writes the five numbers onto the fragment's buttons, and
 * caches them in AppPreferences so that a later resume finds stored numbers and skips the request.
 * Any other request type or result code is ignored.
 */
package com.calnelix.carbox.emergencyhelp;

import android.text.TextUtils;

import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

import java.util.HashMap;

final class ResponseTask implements Runnable {

	final EmergencyHelpFragment fragment;
	private final BaseRequest request;
	private final ResultCode resultCode;

	ResponseTask(EmergencyHelpFragment fragment, BaseRequest request, ResultCode resultCode) {
		this.fragment = fragment;
		this.request = request;
		this.resultCode = resultCode;
	}

	@Override
	public final void run() {
		if (request.getRequestType() == RequestType.REQ_GET_EMERGINCY_HELP_DATA) {
			switch (resultCode) {
			case REQ_DATA_SUCCESS:
				ResponseData responseData = request.getResponse();
				if (responseData != null) {
					String phones = responseData.queryValue;
					if (!TextUtils.isEmpty(phones)) {
						// The pipe is escaped because split takes a regex, and a bare | would
						// split between every character. For example, "a:1|b:2|c" yields a=1 and
						// b=2. The item "c" has no colon and is dropped; a value containing a
						// colon gives three parts and is dropped too.
						String[] items = phones.split("\\|");
						HashMap<String, String> map = new HashMap<String, String>();
						for (String item : items) {
							String[] keyValue = item.split(":");
							if (keyValue != null && keyValue.length == 2) {
								String key = keyValue[0];
								String value = keyValue[1];
								map.put(key, value);
							}
						}
						String garageNumber = map.get("xcchm");
						String secureNumber = map.get("bxhm");
						String autoInsuranceNumber = map.get("cxhm");
						String nearPoliceNumber = map.get("jcjhm");
						String customServiceNumber = map.get("kfhm");
						// A key missing from the reply gives null, which is both shown and cached
						// as an empty string.
						fragment.garageButton.setText(TextUtils.isEmpty(garageNumber) ? "" : garageNumber);
						fragment.secureButton.setText(TextUtils.isEmpty(secureNumber) ? "" : secureNumber);
						fragment.autoInsuranceButton.setText(TextUtils.isEmpty(autoInsuranceNumber) ? "" : autoInsuranceNumber);
						fragment.nearPoliceButton.setText(TextUtils.isEmpty(nearPoliceNumber) ? "" : nearPoliceNumber);
						fragment.customServiceButton.setText(TextUtils.isEmpty(customServiceNumber) ? "" : customServiceNumber);

						// 缓存
						AppPreferences.getInstance().setString("key_garage", TextUtils.isEmpty(garageNumber) ? "" : garageNumber);
						AppPreferences.getInstance().setString("key_secure", TextUtils.isEmpty(secureNumber) ? "" : secureNumber);
						AppPreferences.getInstance().setString("key_auto_insurance", TextUtils.isEmpty(autoInsuranceNumber) ? "" : autoInsuranceNumber);
						AppPreferences.getInstance().setString("key_near_police", TextUtils.isEmpty(nearPoliceNumber) ? "" : nearPoliceNumber);
						AppPreferences.getInstance().setString("key_custom_service", TextUtils.isEmpty(customServiceNumber) ? "" : customServiceNumber);
					}
				}
				break;
			default:
				break;
			}
		}
	}

}
