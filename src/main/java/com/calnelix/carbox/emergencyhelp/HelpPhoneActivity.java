/*
 * Lets the user view, edit and dial the five help phone numbers. onCreate wires the buttons and
 * input fields once. The setting button then toggles editMode between 0 and 1, switching between
 * the edit fields and the call buttons, and saves the fields to AppPreferences when leaving edit
 * mode. Each call button dials the number read from preferences at click time.
 */
package com.calnelix.carbox.emergencyhelp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

public class HelpPhoneActivity extends BaseActivity {

	/**
	 * 0 while the call buttons show, 1 while the edit fields show; only the setting button changes
	 * it.
	 */
	private int editMode = 0;

	private TextView settingButton;
	private LinearLayout callButtonLayout;

	private TextView garageButton;
	private TextView secureButton;
	private TextView autoInsuranceButton;
	private TextView nearPoliceButton;
	private TextView customServiceButton;

	private LinearLayout editLayout;
	private EditText garageInput;
	private EditText secureInput;
	private EditText autoInsuranceInput;
	private EditText nearPoliceInput;
	private EditText customServiceInput;

	/**
	 * Same rule as in the fragment: ACTION_CALL needs CALL_PHONE, and an empty or null number
	 * shows a toast instead of dialing.
	 */
	private void callNumber(String number) {
		if (!TextUtils.isEmpty(number)) {
			Intent i = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number));
			startActivity(i);
		} else {
			showToast("请设置电话");
		}
	}

	/**
	 * This activity sends no requests, so results are ignored.
	 */
	@Override
	public final void onEvent(ResultCode resultCode, BaseRequest request) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			// Entering edit mode fills the fields from preferences, so the user edits the current
			// values, and relabels the button with the OK text.
			if (editMode == 0) {
				editMode++;

				garageInput.setText(AppPreferences.getInstance()
						.getPrefixedString("key_garage"));
				secureInput.setText(AppPreferences.getInstance()
						.getPrefixedString("key_secure"));
				autoInsuranceInput.setText(AppPreferences.getInstance()
						.getPrefixedString("key_auto_insurance"));
				nearPoliceInput.setText(AppPreferences.getInstance()
						.getPrefixedString("key_near_police"));
				customServiceInput.setText(AppPreferences.getInstance()
						.getPrefixedString("key_custom_service"));

				settingButton.setText(getString(R.string.dialog_ok));

				editLayout.setVisibility(View.VISIBLE);
				callButtonLayout.setVisibility(View.GONE);
			} else {
				// Leaving edit mode saves each field under its key, and an empty field is saved as
				// an empty string. Saving happens only on this second press, so closing through
				// btn_left while editing drops the typed changes.
				editMode--;

				settingButton.setText(getString(R.string.setting));
				AppPreferences
						.getInstance()
						.setString(
								"key_garage",
								TextUtils.isEmpty(garageInput.getText()
										.toString()) ? "" : garageInput
										.getText().toString());
				AppPreferences
						.getInstance()
						.setString(
								"key_secure",
								TextUtils.isEmpty(secureInput.getText()
										.toString()) ? "" : secureInput
										.getText().toString());
				AppPreferences
						.getInstance()
						.setString(
								"key_auto_insurance",
								TextUtils
										.isEmpty(autoInsuranceInput.getText()
												.toString()) ? ""
										: autoInsuranceInput.getText()
												.toString());
				AppPreferences
						.getInstance()
						.setString(
								"key_near_police",
								TextUtils.isEmpty(nearPoliceInput.getText()
										.toString()) ? "" : nearPoliceInput
										.getText().toString());
				AppPreferences
						.getInstance()
						.setString(
								"key_custom_service",
								TextUtils.isEmpty(customServiceInput.getText()
										.toString()) ? ""
										: customServiceInput.getText()
												.toString());

				// Swaps back to the call buttons, which now dial the values just saved.
				editLayout.setVisibility(View.GONE);
				callButtonLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_garage:
			callNumber(AppPreferences.getInstance().getPrefixedString(
					"key_garage"));
			break;
		case R.id.btn_secure:
			callNumber(AppPreferences.getInstance().getPrefixedString(
					"key_secure"));
			break;
		case R.id.btn_auto_insurance:
			callNumber(AppPreferences.getInstance().getPrefixedString(
					"key_auto_insurance"));
			break;
		case R.id.btn_near_police:
			callNumber(AppPreferences.getInstance().getPrefixedString(
					"key_near_police"));
			break;
		case R.id.btn_custom_service:
			callNumber(AppPreferences.getInstance().getPrefixedString(
					"key_custom_service"));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same activity_help_phone layout the fragment inflates in its call-button branch, so
		// both look up the same view ids.
		setContentView(R.layout.activity_help_phone);

		TextView leftButton = (TextView) findViewById(R.id.btn_left);
		findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.center_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.emergency_help_setting));

		settingButton = (TextView) findViewById(R.id.btn_setting);
		settingButton.setOnClickListener(this);

		callButtonLayout = (LinearLayout) findViewById(R.id.layout_btn_call);
		callButtonLayout.setOnClickListener(this);

		garageButton = (TextView) findViewById(R.id.btn_garage);
		garageButton.setOnClickListener(this);

		secureButton = (TextView) findViewById(R.id.btn_secure);
		secureButton.setOnClickListener(this);

		autoInsuranceButton = (TextView) findViewById(R.id.btn_auto_insurance);
		autoInsuranceButton.setOnClickListener(this);

		nearPoliceButton = (TextView) findViewById(R.id.btn_near_police);
		nearPoliceButton.setOnClickListener(this);

		customServiceButton = (TextView) findViewById(R.id.btn_custom_service);
		customServiceButton.setOnClickListener(this);

		// The edit fields start empty and are filled only on entering edit mode.
		editLayout = (LinearLayout) findViewById(R.id.layout_edit);
		garageInput = (EditText) findViewById(R.id.edit_garage);
		secureInput = (EditText) findViewById(R.id.edit_secure);
		autoInsuranceInput = (EditText) findViewById(R.id.edit_auto_insurance);
		nearPoliceInput = (EditText) findViewById(R.id.edit_near_police);
		customServiceInput = (EditText) findViewById(R.id.edit_custom_service);
	}

}
