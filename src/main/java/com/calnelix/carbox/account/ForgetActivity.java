/*
 * Password recovery screen: it reads an email address, validates it and sends it to the server as
 * a "rebackpassword" request. The submit button and the Enter key both go through submitForm. The
 * reply arrives in onEvent and goes to ForgetResultRunnable, which hides the progress bar and
 * shows the server's tip.
 */
package com.calnelix.carbox.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;

/**
 * 密码找回
 */
public class ForgetActivity extends BaseActivity {

	private EditText emailField;
	
	@SuppressWarnings("boxing")
	private void submitForm() {
		// Checks run in order and stop at the first failure, each with its own toast: empty
		// address first, then bad format. Only an address that passes both is sent, and it is sent
		// untrimmed.
		String email = emailField.getText().toString();
		if(TextUtils.isEmpty(email)) {
			this.showToast(getString(R.string.input_mail)); 
		} else if (!CarUtils.isEmail(email)) {
			this.showToast(getString(R.string.error_email_format)); 
		} else {
			requestMethodWithValue("rebackpassword", RequestType.REQ_REBACKPASSWORD_DATA, email);
		}
		
	}
	
	@Override
	public final void onEvent(final ResultCode status, final BaseRequest request) {
    	// Every reply is posted, whatever its status or request type, so the view changes run
    	// through the activity's handler.
    	this.handler.post(new ForgetResultRunnable(this, request));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatchSuccess;
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// One press brings a key-down and a key-up: only the key-up submits, both are consumed.
			if(event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
			// Hides the soft keyboard of the focused window before submitting.
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						0);
			}
			
			submitForm();
			
			dispatchSuccess = true;
		} else {
			dispatchSuccess = super.dispatchKeyEvent(event);
		}
		
		return dispatchSuccess;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_submit:
			this.submitForm();
			break;
			
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		
		View submitButton = findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		
		emailField = (EditText) findViewById(R.id.edit_username);
		
		// ForgetResultRunnable hides this bar when the reply comes.
		this.progressBar = (ProgressBar) findViewById(R.id.progressbar);

	    View backButton = findViewById(R.id.btn_back);
	    backButton.setOnClickListener(this);
	}

}
