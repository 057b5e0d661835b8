/*
 * A screen for binding a device code and a VIN. On creation it asks the server for the current
 * binding, and BindResultRunnable later fills the two fields from the reply. Tapping bind checks
 * both inputs locally and, if they pass, sends them as one colon-joined value. Results arrive
 * through onEvent and are applied on the handler's thread.
 */
package com.calnelix.carbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.sliding.BaseRequestView;

public final class BindDeviceView extends BaseRequestView {
	EditText deviceEdit;
	EditText vinEdit;
	private Button bindButton;
	Context context;

	public BindDeviceView(Context context) {
		super(context);
		inflate(context, R.layout.activity_bind_device, this);
		this.context = context;
		setTitleText(this.context.getString(R.string.bind_device));

		deviceEdit = (EditText) findViewById(R.id.edit_device);
		vinEdit = (EditText) findViewById(R.id.edit_vin_code);
		bindButton = (Button) findViewById(R.id.btn_binding);
		bindButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		// Fetches the existing binding straight away with an empty value; the reply has the form
		// "device|vin" and is split into the two fields.
		requestWithValue("getblidinfo", RequestType.REQ_GET_BINDING_DATA, "");

	}

	@Override
	public final void onEvent(final ResultCode result, final BaseRequest request) {
		// Posted to handler so that BindResultRunnable touches the views on the handler's thread
		// rather than the caller's.
		this.handler.post(new BindResultRunnable(this, result, request));
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			((MyViewActivity) this.getContext()).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			((MyViewActivity) this.getContext()).finish();
			break;
		case R.id.btn_binding:
			// Checks run in order and only the first failure is shown. Lengths are minimums only:
			// at least 10 for the device code and 17 for the VIN.
			boolean valid = true;
			if (TextUtils.isEmpty(deviceEdit.getText().toString())) {
				showToast(context.getString(R.string.input_device_code));
				valid = false;
			} else if (deviceEdit.getText().toString().length() < 10) {
				showToast(context.getString(R.string.input_device_code_lenght));
				valid = false;
			} else if (TextUtils.isEmpty(vinEdit.getText().toString())) {
				showToast(context.getString(R.string.input_vin_code));
				valid = false;
			} else if (vinEdit.getText().toString().length() < 17) {
				showToast(context.getString(R.string.input_vin_code_length));
				valid = false;
			}
			if (valid) {
				// Example: device ab12345678 and a 17-character VIN give AB12345678:<VIN in upper
				// case>:OBD. toUpperCase uses the default locale.
				String value = deviceEdit.getText().toString().toUpperCase() + ":" + vinEdit.getText().toString().toUpperCase() + ":OBD";
				requestWithValue("bind", RequestType.REQ_BINDING_DATA, value);
			}
			break;
		}

	}
}
