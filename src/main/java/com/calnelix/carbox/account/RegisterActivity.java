/*
 * Registration screen: it validates user name, password, mobile number and email, then sends them
 * as one "rigister" request. The register button follows the disclaimer check box through
 * DisclaimerToggleListener, and Enter also calls submitRegistration. The reply reaches
 * RegisterResultRunnable through onEvent. On success, returnResult sends the trimmed user name and
 * password back to LoginActivity, which fills its login form with them.
 */
package com.calnelix.carbox.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {

	private EditText usernameField;
	private EditText passwordField;
	private EditText mobileField;
	private EditText emailField;
	
	/**
	 * Package-private so that DisclaimerToggleListener can enable or disable it.
	 */
	Button registerButton;
	
	private CheckBox disclaimerCheckBox;
	
	private void submitRegistration() {
		// Checks run in order and stop at the first failure, each with its own toast: user name,
		// password presence, password length 4 to 20, mobile presence and format, then email
		// presence and format.
		boolean isInputOK = false;
		
		// If either the user name or the password field is null, nothing is shown and nothing is
		// sent.
		if (!((usernameField == null) | (passwordField == null)))
		{
			if (TextUtils.isEmpty(usernameField.getText().toString())) {
				this.showToast(getString(R.string.input_username));
			} else if (TextUtils.isEmpty(passwordField.getText().toString())) {
				this.showToast(getString(R.string.input_password));
			}  else if (passwordField.getText().toString().length() < 4
					| passwordField.getText().toString().length() > 20) {
				// Shown when the raw, untrimmed password is under 4 or over 20 characters; for
				// example, "abc" has length 3 and fails.
				this.showToast(getString(R.string.input_ok_password));
			} else if (TextUtils.isEmpty(mobileField.getText().toString())) {
				this.showToast(getString(R.string.input_phone)); 
			} else if (!CarUtils.isPhoneNumber(mobileField.getText().toString())) {
				this.showToast(getString(R.string.error_phone_num)); 
			} else if (TextUtils.isEmpty(emailField.getText().toString())) {
				this.showToast(getString(R.string.input_mail)); 
			} else if (!CarUtils.isEmail(emailField.getText().toString())) {
				this.showToast(getString(R.string.error_email_format)); 
			} else {
				isInputOK = true;
			}
		}
		
		if(isInputOK)
		{
				/* 提交用户注册信息. */
				String username = this.usernameField.getText().toString().trim();
				String password = this.passwordField.getText().toString().trim();
				String mobile = this.mobileField.getText().toString().trim();
				String email = this.emailField.getText().toString().trim();
				
				// The server gets one value with the four fields joined by ':' in the order user
				// name, password, mobile, email, as in "u:p:m:e".
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("method", "rigister");
				map.put("pin", "000000000000");
				map.put("value", username + ":" + password + ":"
						+ mobile + ":" + email);
				
				DataRequest request = new DataRequest(map);
				// RegisterResultRunnable checks this type before acting on the reply.
				request.setRequestType(RequestType.REQ_REGISTER_DATA);
				send(request);
		}
	}
	
	/**
	 * Hands the trimmed user name and password back under "username" and "password" with
	 * RESULT_OK, the case LoginActivity.onActivityResult reads, then closes this screen.
	 */
	protected final void returnResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("username", this.usernameField.getText().toString().trim());
		bundle.putString("password", this.passwordField.getText().toString().trim());
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	

	@Override
	public final void onEvent(final ResultCode status, final BaseRequest request) {
		// Every reply is posted through the activity's handler; RegisterResultRunnable ignores
		// other request types.
		this.handler.post(new RegisterResultRunnable(this, request, status));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatchSuccess;
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// One press brings a key-down and a key-up: only the key-up submits, both are consumed.
			if(event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						0);
			}
			
			submitRegistration();
			
			dispatchSuccess = true;
		} else {
			dispatchSuccess = super.dispatchKeyEvent(event);
		}
		
		return dispatchSuccess;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
			
		case R.id.btn_register:
			this.submitRegistration();
			break;
			
		case R.id.disclaimer:
			this.showToast("跳转到免责声明页面");
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		View backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		this.usernameField = (EditText) findViewById(R.id.username);
		this.passwordField = (EditText) findViewById(R.id.password);
		this.mobileField = (EditText) findViewById(R.id.mobile);
		this.emailField = (EditText) findViewById(R.id.email);
		
		this.registerButton = (Button) findViewById(R.id.btn_register);
		this.registerButton.setOnClickListener(this);
		
		this.disclaimerCheckBox = (CheckBox) findViewById(R.id.disclaimer_title);
		// From here on, toggling the box enables or disables the register button.
		this.disclaimerCheckBox.setOnCheckedChangeListener(new DisclaimerToggleListener(this));
		
		View disclaimerText = findViewById(R.id.disclaimer);
		disclaimerText.setOnClickListener(this);
		
		// RegisterResultRunnable hides this bar when the reply arrives.
		this.progressBar = (ProgressBar) findViewById(R.id.progressbar);

		this.imageView = ((ImageView) this.findViewById(R.id.refresh));
		
	}
}
