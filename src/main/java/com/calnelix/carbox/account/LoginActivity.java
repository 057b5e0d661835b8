/*
 * Login screen: it sends a user name and password as a "login" request and, on success, stores the
 * reply's session details and opens MainActivity. The credentials come from the form, from the
 * experience button's preset account, from saved preferences when auto-login is on, or from
 * RegisterActivity's result. Replies pass through onEvent to LoginResultRunnable, which calls
 * handleLoginResponse. UsernameWatcher and AutoLoginCheckListener read this activity's fields
 * directly.
 */
package com.calnelix.carbox.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.HashMap;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	EditText usernameField;
	EditText passwordField;
	CheckBox rememberCheckBox;
	CheckBox autoLoginCheckBox;
	
	Button loginButton;
	
	/**
	 * Set only by onCreate's auto-login branch, and nothing here resets it. While it is true,
	 * handleLoginResponse does not rewrite the stored user name and password.
	 */
	boolean autoLoginPending = false;
	
	TextWatcher usernameWatcher = new UsernameWatcher(this);
	
	private void attemptLogin() {
		// Both values are trimmed, so a user name of only spaces passes validateInput but becomes
		// empty here, and doLogin then sends nothing.
		String username = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		
		doLogin(username, password);
	}
	
	/**
	 * 处理登录返回的数据; 成功时保存登录信息并进入主界面.
	 */
	static void handleLoginResponse(LoginActivity activity, ResponseData data) {
		activity.showToast(data.resultTip);
		// Only result code "0" counts as success; any other code just shows the tip.
		if (data.resultCode.equals("0")) {
			// 保存用户名和密码 
			if (!AppPreferences.getInstance().isExperienceUser() && !activity.autoLoginPending) {
				AppPreferences.getInstance().setUserName(activity.usernameField.getText().toString().trim());
				AppPreferences.getInstance().setPassword(activity.passwordField.getText().toString().trim());
			}
			// 保存PIN
			AppPreferences.getInstance().setPinCode(data.pin);

			// 保存设备号, 登录后返回的信息中.
			String resultMessage = data.resultMessage;
			if (!TextUtils.isEmpty(resultMessage)) {
				// Expects three '|'-separated fields: device code, online flag and remote
				// operation. "A|0|B" gives device "A", offline, operation "B"; any flag other than
				// "0" means online. With a different field count nothing is stored and the earlier
				// values stay.
				String[] fields = resultMessage.split("\\|");
				if (fields != null && fields.length == 3) {
					AppPreferences.getInstance().setDeviceCode(fields[0]);
					
					boolean online = !fields[1].equals("0");
					AppPreferences.getInstance().setOnline(online);
					
					AppPreferences.getInstance().setRemoteOperation(fields[2]);
				}
			} else {
				// An empty message resets the stored state to offline, with no device code and the
				// default operation string.
				AppPreferences.getInstance().setOnline(false);
				AppPreferences.getInstance().setDeviceCode("");
				AppPreferences.getInstance().setRemoteOperation("00000");
			}
			
			// 记住密码
			if (activity.rememberCheckBox.isChecked()) {
				AppPreferences.getInstance().setBoolean("remember_password", true);
			} else {
				AppPreferences.getInstance().setBoolean("remember_password", false);
			}
			
			// 自动登录
			if (activity.autoLoginCheckBox.isChecked()) {
				AppPreferences.getInstance().setBoolean("auto_login", true);
			} else {
				AppPreferences.getInstance().setBoolean("auto_login", false);
			}
			
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
	private void doLogin(String username, String password) {
		// Does nothing, and shows no toast, if either value is empty; an auto-login with nothing
		// saved ends quietly this way.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("method", "login");
			map.put("pin", "000000000000");
				map.put("value", username + ":" + password);
			
				/* 发送请求. */
				this.postRequest(map, RequestType.REQ_LOGIN_DATA);
				// Stays disabled until LoginResultRunnable re-enables it when the login reply
				// comes, which blocks a second click meanwhile.
				loginButton.setEnabled(false);
		}
	}
	
	/**
	 * 获取已经填写的数据.
	 * 
	 * @return 如果是非法数据输入, 那么返回false. 意味着需要提示用户进行信息输入.
	 */
	private boolean validateInput() {
		// Returns true only when both fields are non-empty and the trimmed password has 4 to 20
		// characters. "   " passes the empty check but trims to length 0 and fails, while " abcd "
		// trims to 4 and passes.
		boolean isInputOK = false;
		
		if (usernameField.getText() != null && passwordField.getText() != null) {
			if (TextUtils.isEmpty(usernameField.getText().toString())) {
				this.showToast(getString(R.string.input_username));
			} else if (TextUtils.isEmpty(passwordField.getText().toString())) {
				this.showToast(getString(R.string.input_password));
			} else if (passwordField.getText().toString().trim().length() < 4
					| passwordField.getText().toString().trim().length() > 20) {
				this.showToast(getString(R.string.input_ok_password));
			} else {
				isInputOK = true;
			}
		}
		
		return isInputOK;
	}



	@Override
	public final void onEvent(final ResultCode status, final BaseRequest request) {
		this.handler.post(new LoginResultRunnable(this, request, status));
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
			
			if (this.validateInput()) {
				this.attemptLogin();
			}
			dispatchSuccess = true;
		} else {
			dispatchSuccess = super.dispatchKeyEvent(event);
		}
		
		return dispatchSuccess;
	}
	
	private static final int REGISTER_REQUEST = 10000;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from RegisterActivity fills the form, using the values it put
		// in its result extras.
		if (resultCode == RESULT_OK) {
			if (requestCode == REGISTER_REQUEST) {
				String username = data.getStringExtra("username");
				String password = data.getStringExtra("password");
				// The user name goes first: setting it fires UsernameWatcher, which clears the
				// password, so the password has to be set after it.
				this.usernameField.setText(username);
				this.passwordField.setText(password);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("boxing")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_experience:
			// Experience mode uses the preset account and marks it so that handleLoginResponse
			// does not store these credentials; it also skips validateInput.
			String username = AppPreferences.getInstance().getExperienceUserName();
			String password = AppPreferences.getInstance().getDefaultPassword();
			
			this.usernameField.setText(username);
			this.passwordField.setText(password);
			AppPreferences.getInstance().setExperienceUser(true);
			doLogin(username, password);
			break;

		case R.id.btn_login:
			if (this.validateInput()) {
				this.attemptLogin();
			}
			
			break;

		case R.id.btn_register:
			Intent intent = new Intent(this, RegisterActivity.class);
			this.startActivityForResult(intent, REGISTER_REQUEST);
			break;
			
		case R.id.btn_forget:
			this.openActivity(ForgetActivity.class);
			break;
			
		case R.id.refresh:
			this.attemptLogin();
			break;

		default:
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Cleared on every creation, so an earlier experience login does not keep stopping
		// credential saves.
		AppPreferences.getInstance().setExperienceUser(false);

		this.usernameField = (EditText) findViewById(R.id.username);
		this.passwordField = (EditText) findViewById(R.id.password);

		this.loginButton = (Button) findViewById(R.id.btn_login);
		this.loginButton.setOnClickListener(this);
		
		View registerButton = findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		
		View forgetButton = findViewById(R.id.btn_forget);
		forgetButton.setOnClickListener(this);
		
		View expButton = findViewById(R.id.btn_experience);
		expButton.setOnClickListener(this);
		
		this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		this.rememberCheckBox = (CheckBox) findViewById(R.id.remember_password);
		this.autoLoginCheckBox = (CheckBox) findViewById(R.id.auto_login);
		// The listener is attached before the saved states are applied, so restoring auto-login as
		// on also checks remember-password.
		this.autoLoginCheckBox.setOnCheckedChangeListener(new AutoLoginCheckListener(this));
		
		if (AppPreferences.getInstance().getPrefixedBoolean("remember_password")) {
			this.rememberCheckBox.setChecked(true);
			this.usernameField.setText(AppPreferences.getInstance().getUserName());
			this.passwordField.setText(AppPreferences.getInstance().getPassword());
		} else {
			this.rememberCheckBox.setChecked(false);
			this.usernameField.setText("");
			this.passwordField.setText("");
		}
		
		// Auto-login sends the restored values untrimmed. If remember-password was off, the fields
		// are empty and doLogin sends nothing.
		if (AppPreferences.getInstance().getPrefixedBoolean("auto_login")) {
			this.autoLoginCheckBox.setChecked(true);
			this.autoLoginPending = true;
			
			doLogin(this.usernameField.getText().toString(), this.passwordField.getText().toString());
		} else {
			this.autoLoginCheckBox.setChecked(false);
		}
		
		// Added last, so that filling the fields from preferences above does not clear the
		// password.
		this.usernameField.addTextChangedListener(usernameWatcher);
	}
}
