/*
 * Runnable that opens LoginActivity from the splash activity and then finishes the splash
 * activity, so it does not stay on the back stack.
 */
package com.calnelix.carbox;

import com.calnelix.carbox.account.LoginActivity;

/**
 * 欢迎界面后导航到登陆页面
 */
final class SplashNavigationTask implements Runnable {
	final SplashActivity activity;

	SplashNavigationTask(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public final void run() {
		activity.openActivity(LoginActivity.class);
		activity.finish();
	}
}
