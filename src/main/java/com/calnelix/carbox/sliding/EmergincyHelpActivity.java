/*
 * Settings screen for emergency help with two mutually exclusive check boxes, a phone number and
 * five service numbers. The fields are filled first from local preferences, and then the server is
 * asked for the five numbers. fillHelpNumbers applies a server reply to both the fields and the
 * preferences. The save button writes the form to preferences and sends the five numbers back.
 * onEvent hands request results to EmergencyHelpTask through the handler.
 */
package com.calnelix.carbox.sliding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.HashMap;

public class EmergincyHelpActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	private Button saveButton;
	private CheckBox emergencyCheckBox;
	private CheckBox otherCheckBox;
	private EditText phoneField;
	
	/**
	 * These fields are package-visible so the static fillHelpNumbers, which receives the activity
	 * as an argument, can set them.
	 */
	EditText garageField;
	EditText secureField;
	EditText autoInsuranceField;
	EditText nearPoliceField;
	EditText customServiceField;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergincy_help);
		setTitleText(getString(R.string.help_setting));
		
		emergencyCheckBox = (CheckBox)findViewById(R.id.checkbox_open_emergincy_help);
		emergencyCheckBox.setOnCheckedChangeListener(this);
		
		otherCheckBox = (CheckBox)findViewById(R.id.checkbox_open_other_help);
		otherCheckBox.setOnCheckedChangeListener(this);
		
		saveButton = (Button)findViewById(R.id.btn_setting);
		saveButton.setOnClickListener(this);
		
		phoneField = (EditText)findViewById(R.id.edit_emergincy_phonenum);
		
		
		garageField = (EditText)findViewById(R.id.edit_garage);
		secureField = (EditText)findViewById(R.id.edit_secure);
		autoInsuranceField = (EditText)findViewById(R.id.edit_auto_insurance);
		nearPoliceField = (EditText)findViewById(R.id.edit_near_police);
		customServiceField = (EditText)findViewById(R.id.edit_custom_service);
		
		// Both boxes are seeded from one stored flag, so exactly one starts checked.
		emergencyCheckBox.setChecked(AppPreferences.getInstance().getPrefixedBoolean("choose_emergincy_help"));
		otherCheckBox.setChecked(!AppPreferences.getInstance().getPrefixedBoolean("choose_emergincy_help"));
		
		phoneField.setText(AppPreferences.getInstance().getPrefixedString("emergincy_phone"));
		
		garageField.setText(AppPreferences.getInstance().getPrefixedString("key_garage"));
		secureField.setText(AppPreferences.getInstance().getPrefixedString("key_secure"));
		autoInsuranceField.setText(AppPreferences.getInstance().getPrefixedString("key_auto_insurance"));
		nearPoliceField.setText(AppPreferences.getInstance().getPrefixedString("key_near_police"));
		customServiceField.setText(AppPreferences.getInstance().getPrefixedString("key_custom_service"));
		
		// Asks the server for the five keys listed after "getvalue"; they are the same keys that
		// fillHelpNumbers reads and the save request writes.
		requestMethodWithValue("getValue", RequestType.REQ_GET_EMERGINCY_HELP_DATA, ":getvalue|xcchm|bxhm|cxhm|jcjhm|kfhm");
	}

	// fills the fields and stored preferences from "key:number" pairs separated by "|"
	static void fillHelpNumbers(EmergincyHelpActivity activity, ResponseData data) {
		if (data != null) {
			String value = data.queryValue;
			if (!TextUtils.isEmpty(value)) {
				// Pairs that do not split into exactly two parts are skipped. For example, "kfhm:"
				// yields one part because String.split drops trailing empties, and "a:b:c" yields
				// three. A repeated key keeps its last value. For example, "xcchm:123|bxhm:456"
				// fills only the first two fields.
				String[] pairs = value.split("\\|");
				HashMap<String, String> map = new HashMap<>();
				for (String pair : pairs) {
					String[] keyValue = pair.split(":");
					if (keyValue != null && keyValue.length == 2) {
						map.put(keyValue[0], keyValue[1]);
					}
				}
				// A key missing from the reply yields null, which is written as an empty string to
				// both the field and its preference, replacing the field's earlier text.
				String garage = map.get("xcchm");
				String secure = map.get("bxhm");
				String autoInsurance = map.get("cxhm");
				String nearPolice = map.get("jcjhm");
				String customService = map.get("kfhm");
				activity.garageField.setText(TextUtils.isEmpty(garage) ? "" : garage);
				activity.secureField.setText(TextUtils.isEmpty(secure) ? "" : secure);
				activity.autoInsuranceField.setText(TextUtils.isEmpty(autoInsurance) ? "" : autoInsurance);
				activity.nearPoliceField.setText(TextUtils.isEmpty(nearPolice) ? "" : nearPolice);
				activity.customServiceField.setText(TextUtils.isEmpty(customService) ? "" : customService);
				AppPreferences.getInstance().setString("key_garage", TextUtils.isEmpty(garage) ? "" : garage);
				AppPreferences.getInstance().setString("key_secure", TextUtils.isEmpty(secure) ? "" : secure);
				AppPreferences.getInstance().setString("key_auto_insurance", TextUtils.isEmpty(autoInsurance) ? "" : autoInsurance);
				AppPreferences.getInstance().setString("key_near_police", TextUtils.isEmpty(nearPolice) ? "" : nearPolice);
				AppPreferences.getInstance().setString("key_custom_service", TextUtils.isEmpty(customService) ? "" : customService);
			}
		}
	}


	@Override
	public final void onEvent(ResultCode status, BaseRequest request) {
		// Results are handed to EmergencyHelpTask through the handler, so its work runs on the
		// handler's thread rather than the caller's.
		handler.post(new EmergencyHelpTask(this, status, request));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkbox_open_emergincy_help:
			// Calling setChecked on the box that fired changes nothing. Setting the other box
			// fires its listener once, which re-asserts the same states and stops, because
			// CompoundButton notifies only on a real change. Unchecking either box therefore
			// checks the other.
			emergencyCheckBox.setChecked(isChecked);
			otherCheckBox.setChecked(!isChecked);
			break;
		case R.id.checkbox_open_other_help:
			emergencyCheckBox.setChecked(!isChecked);
			otherCheckBox.setChecked(isChecked);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_setting:
		{
			// The phone number is required only while the emergency option is chosen, and a
			// missing number stops the save before anything is stored.
			if (emergencyCheckBox.isChecked()) {
				if (TextUtils.isEmpty(phoneField.getText().toString())) {
					showToast(getString(R.string.input_emergincy_phonenum));
					return;
				}
			}
			// The choice and phone number are kept only in preferences; the request below carries
			// just the five service numbers.
			AppPreferences.getInstance().setBoolean("choose_emergincy_help", emergencyCheckBox.isChecked());
			AppPreferences.getInstance().setString("emergincy_phone", TextUtils.isEmpty(phoneField.getText().toString()) ? "" : phoneField.getText().toString());
			
			String garage = garageField.getText().toString();
			String secure = secureField.getText().toString();
			String autoInsurance = autoInsuranceField.getText().toString();
			String nearPolice = nearPoliceField.getText().toString();
			String customService = customServiceField.getText().toString();
			
			AppPreferences.getInstance().setString("key_garage", TextUtils.isEmpty(garage) ? "" : garage);
			AppPreferences.getInstance().setString("key_secure", TextUtils.isEmpty(secure) ? "" : secure);
			AppPreferences.getInstance().setString("key_auto_insurance", TextUtils.isEmpty(autoInsurance) ? "" : autoInsurance);
			AppPreferences.getInstance().setString("key_near_police", TextUtils.isEmpty(nearPolice) ? "" : nearPolice);
			AppPreferences.getInstance().setString("key_custom_service", TextUtils.isEmpty(customService) ? "" : customService);
			
			// Uses "~" between key and value, unlike the ":" in replies parsed by fillHelpNumbers,
			// and empty fields are still sent. For example, only garage "123" gives
			// "setvalue|xcchm~123|bxhm~|cxhm~|jcjhm~|kfhm~".
			String params = "setvalue|xcchm~"
					+ garage
					+ "|bxhm~"
					+ secure
					+ "|cxhm~"
					+ autoInsurance
					+ "|jcjhm~"
					+ nearPolice
					+ "|kfhm~"
					+ customService;
			requestMethodWithValue("setvalue", RequestType.REQ_SET_EMERGINCY_HELP_DATA, params);
		}
			break;
		default:
			break;
		}
	}
}
