/*
 * Shows the emergency-help screen and dials stored phone numbers. On each resume it empties a
 * container and inflates one of two layouts, chosen by a stored boolean, then wires the buttons to
 * onClick. In the call-button layout it labels the buttons with numbers kept in AppPreferences.
 * When no number is stored it sends a DataRequest instead; the result comes back through onEvent
 * and ResponseTask applies it on the handler, writing the package-visible button fields directly
 * and caching the numbers.
 */
package com.calnelix.carbox.emergencyhelp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelix.carbox.BaseFragment;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;
import com.calnelix.carbox.view.DialogActivity;

import java.util.HashMap;

public class EmergencyHelpFragment extends BaseFragment {

	/**
	 * Created lazily by getInstance and never cleared here, so every later call returns the same
	 * fragment object and its views.
	 */
	private static EmergencyHelpFragment instance;
	private View rootView;
	private LinearLayout contentLayout;

	private TextView settingButton;
	private LinearLayout callButtonLayout;
	/**
	 * Package-private so ResponseTask can set the returned numbers on these buttons. They are
	 * assigned only in the call-button branch of onResume.
	 */
	TextView garageButton;
	TextView secureButton;
	TextView autoInsuranceButton;
	TextView nearPoliceButton;
	TextView customServiceButton;
	private TextView uploadCarInfoButton;
	private TextView callServiceButton;

	public static EmergencyHelpFragment getInstance() {
		if (instance == null) {
			instance = new EmergencyHelpFragment();
		}
		return instance;
	}

	/**
	 * ACTION_CALL places the call straight away rather than opening the dialer, which Android
	 * allows only with the CALL_PHONE permission. An empty or null number shows a toast instead.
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
	 * The result is not handled here. It is wrapped in a ResponseTask and posted to the inherited
	 * handler, which runs the view updates.
	 */
	@Override
	public final void onEvent(ResultCode resultCode, BaseRequest request) {
		handler.post(new ResponseTask(this, request, resultCode));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			((MainActivity) getActivity()).showSlidingMenu();
			break;
		case R.id.btn_setting:
			openActivity(HelpPhoneActivity.class);
			break;
		case R.id.btn_garage:
			// Each call button reads its number from preferences at click time, so numbers saved
			// elsewhere take effect without rebuilding the views.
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
		case R.id.upload_car_info:
			showToast("信息已上传");
			break;
		case R.id.call_service:
			// Instead of dialing, opens DialogActivity with a title, a prompt, the number stored
			// under emergincy_phone and a type of call as extras. Any call after confirmation is
			// left to that activity.
			String phone = AppPreferences.getInstance().getPrefixedString(
					"emergincy_phone");
			Intent intent = new Intent(getActivity(), DialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "紧急求助");
			bundle.putString("content", "你确定要拨打该号码吗？");
			bundle.putString("content_sub", phone);
			bundle.putString("type", "call");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root gets no layout params from container; the real
		// content is added later in onResume.
		rootView = inflater.inflate(R.layout.fragment_emergency_help_layout,
				null);
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_emergency_help);

		return rootView;
	}

	@Override
	public void onResume() {
		// onResume runs on every return to the fragment, so the previous layout is removed first.
		// Without this, each resume would stack another copy inside contentLayout.
		contentLayout.removeAllViews();
		if (AppPreferences.getInstance().getPrefixedBoolean(
				"choose_emergincy_help")) {
			LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_emergency_help, contentLayout);

			TextView leftButton = (TextView) rootView
					.findViewById(R.id.btn_left);
			rootView.findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are first
			// set to its minimum size.
			Drawable leftDrawable = getResources().getDrawable(
					R.drawable.btn_sliding_menu);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			leftButton.setCompoundDrawables(leftDrawable, null, null, null);

			TextView title = (TextView) rootView.findViewById(R.id.center_title);
			title.setVisibility(View.VISIBLE);
			title.setText(getString(R.string.emergency_help_setting));
			
			// Found through rootView, which contains contentLayout and so the layout just inflated
			// into it.
			uploadCarInfoButton = (TextView)rootView.findViewById(R.id.upload_car_info);
			uploadCarInfoButton.setOnClickListener(this);
			callServiceButton = (TextView)rootView.findViewById(R.id.call_service);
			callServiceButton.setOnClickListener(this);
		} else {
			LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_help_phone, contentLayout);

			TextView leftButton = (TextView) rootView
					.findViewById(R.id.btn_left);
			rootView.findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);
			Drawable leftDrawable = getResources().getDrawable(
					R.drawable.btn_sliding_menu);
			leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
					leftDrawable.getMinimumHeight());
			leftButton.setCompoundDrawables(leftDrawable, null, null, null);

			TextView title = (TextView) rootView.findViewById(R.id.center_title);
			title.setVisibility(View.VISIBLE);
			title.setText(getString(R.string.emergency_help_setting));

			settingButton = (TextView) rootView.findViewById(R.id.btn_setting);
			settingButton.setOnClickListener(this);

			callButtonLayout = (LinearLayout) rootView
					.findViewById(R.id.layout_btn_call);
			callButtonLayout.setOnClickListener(this);

			garageButton = (TextView) rootView.findViewById(R.id.btn_garage);
			garageButton.setOnClickListener(this);

			secureButton = (TextView) rootView.findViewById(R.id.btn_secure);
			secureButton.setOnClickListener(this);

			autoInsuranceButton = (TextView) rootView
					.findViewById(R.id.btn_auto_insurance);
			autoInsuranceButton.setOnClickListener(this);

			nearPoliceButton = (TextView) rootView
					.findViewById(R.id.btn_near_police);
			nearPoliceButton.setOnClickListener(this);

			customServiceButton = (TextView) rootView
					.findViewById(R.id.btn_custom_service);
			customServiceButton.setOnClickListener(this);
			// True if at least one of the five numbers is non-empty. In that case no request is
			// made, and every button shows its label followed by its stored value, even where that
			// value is empty.
			boolean hasStoredNumber = !TextUtils.isEmpty(AppPreferences.getInstance()
					.getPrefixedString("key_garage"))
					|| !TextUtils.isEmpty(AppPreferences.getInstance()
							.getPrefixedString("key_secure"))
					|| !TextUtils.isEmpty(AppPreferences.getInstance()
							.getPrefixedString("key_auto_insurance"))
					|| !TextUtils.isEmpty(AppPreferences.getInstance()
							.getPrefixedString("key_near_police"))
					|| !TextUtils.isEmpty(AppPreferences.getInstance()
							.getPrefixedString("key_custom_service"));
			if (hasStoredNumber) {
				garageButton.setText(getString(R.string.call_garage)
						+ AppPreferences.getInstance().getPrefixedString(
								"key_garage"));
				secureButton.setText(getString(R.string.call_secure)
						+ AppPreferences.getInstance().getPrefixedString(
								"key_secure"));
				autoInsuranceButton.setText(getString(R.string.call_auto_insurance)
						+ AppPreferences.getInstance().getPrefixedString(
								"key_auto_insurance"));
				nearPoliceButton.setText(getString(R.string.call_near_police)
						+ AppPreferences.getInstance().getPrefixedString(
								"key_near_police"));
				customServiceButton.setText(getString(R.string.call_custom_service)
						+ AppPreferences.getInstance().getPrefixedString(
								"key_custom_service"));
			} else {
				// Runs only when no number is stored. The request carries the user's pin code and
				// a value string listing the five keys that ResponseTask later reads from the
				// reply. Because the fragment is the listener, the result arrives in onEvent.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("method", "getValue");
				params.put("pin", AppPreferences.getInstance().getPinCode());
				params.put("value", ":getvalue|xcchm|bxhm|cxhm|jcjhm|kfhm");
				DataRequest request = new DataRequest(params);
				request.setRequestType(RequestType.REQ_GET_EMERGINCY_HELP_DATA);
				request.addListener(this);
				TaskExecutor.getInstance().execute(request);
			}
		}
		// Fragment requires super.onResume to be called or it throws SuperNotCalledException; here
		// it runs after the views are rebuilt.
		super.onResume();
	}
}
