/*
 * Account form view. On construction it inflates its layout, wires the save button and immediately
 * requests the user's info. Results arrive through onEvent and are applied by AccountInfoUpdater
 * on the base class's handler. fillAccountInfo parses the returned record into the fields, and
 * onClick validates the form before sending a modification request.
 */
package com.calnelix.carbox.sliding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnelix.carbox.MyViewActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;

public final class AccountInfoView extends BaseRequestView {
	private Context context;

	private EditText usernameField;
	private EditText passwordField;
	private EditText confirmField;
	private EditText phoneField;
	private EditText emailField;

	private Button saveButton;

	public AccountInfoView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.activity_account_info, this);
		setTitleText(context.getString(R.string.account_info));

		usernameField = (EditText) findViewById(R.id.edit_username);
		passwordField = (EditText) findViewById(R.id.edit_password);
		confirmField = (EditText) findViewById(R.id.edit_password_confirm);
		phoneField = (EditText) findViewById(R.id.edit_phone);
		emailField = (EditText) findViewById(R.id.edit_email);

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		refreshView = (ImageView) findViewById(R.id.refresh);
		// The request is sent as the last constructor step, after the progress bar and refresh
		// view that AccountInfoUpdater touches are assigned.
		requestWithMethod("getuserinfo", RequestType.REQ_GETUSERINFO_DATA);
	}

	protected final void fillAccountInfo(ResponseData data) {
		if (data != null) {
			String message = data.resultMessage;
			if (!TextUtils.isEmpty(message)) {
				String[] infoArr = message.split("\\|");
				if (infoArr != null && infoArr.length > 0) {
					usernameField.setText(infoArr[0]);
					if (infoArr.length > 1) {
						passwordField.setText(infoArr[1]);
						confirmField.setText(infoArr[1]);
					}
					if (infoArr.length > 2) {
						phoneField.setText(infoArr[2]);
					}
					if (infoArr.length > 4) {
						emailField.setText(infoArr[4]);
					}
				}
			}
		}
	}

	@Override
	public final void onEvent(ResultCode status, BaseRequest request) {
		// Posts the update through the handler instead of touching views here, so UI changes run
		// on the handler's thread.
		handler.post(new AccountInfoUpdater(this, request, status));
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
		{
			// Checks run in a fixed order, and only the first failure shows its toast; for
			// example, an empty confirm field is reported before a bad email.
			boolean checkPass = true;
			if (TextUtils.isEmpty(usernameField.getText().toString())) {
				checkPass = false;
				showToast(context.getString(R.string.input_username));
			} else if (TextUtils.isEmpty(passwordField.getText().toString())) {
				checkPass = false;
				showToast(context.getString(R.string.input_password));
			} else if (TextUtils.isEmpty(confirmField.getText().toString())) {
				checkPass = false;
				showToast(context.getString(R.string.input_password_confirm));
			} else if (!passwordField.getText().toString().equals(confirmField.getText().toString())) {
				checkPass = false;
				showToast(context.getString(R.string.different_password_confirm));
			} else if (TextUtils.isEmpty(phoneField.getText().toString())) {
				checkPass = false;
				showToast(context.getString(R.string.input_phone));
			} else if (TextUtils.isEmpty(emailField.getText().toString())) {
				checkPass = false;
				showToast(context.getString(R.string.input_mail));
			} else if (!CarUtils.isEmail(emailField.getText().toString())) {
				checkPass = false;
				showToast(context.getString(R.string.error_email_format));
			}
			if (checkPass) {
				String param = passwordField.getText().toString().trim() + ":"
						+ phoneField.getText().toString() + ":"
						+ AppPreferences.getInstance().getRemoteSearchCar() + ":"
						+ emailField.getText().toString();
				requestWithValue("modif", RequestType.REQ_MODIF_DATA,
						param);
			}
		}
			break;
		// Assumes the view's context is a MyViewActivity; it sets the slide animation and closes
		// that activity.
		case R.id.btn_left:
			((MyViewActivity) getContext()).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			((MyViewActivity) getContext()).finish();
			break;
		default:
			break;
		}
	}
}
