/*
 * Shows the splash layout, then after a delay runs SplashNavigationTask on the handler from
 * BaseActivity; taps and request events are ignored.
 */
package com.calnelix.carbox;

import android.os.Bundle;
import android.view.View;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

/**
 * 欢迎界面: shows the welcome screen, then SplashNavigationTask opens the login screen.
 */
public class SplashActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The delay is in milliseconds, so the task runs two seconds after onCreate.
		handler.postDelayed(new SplashNavigationTask(this), 2000);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onEvent(ResultCode resultCode, BaseRequest request) {
	}
}
