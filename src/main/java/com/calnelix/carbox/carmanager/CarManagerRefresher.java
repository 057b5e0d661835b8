/*
 * Calls requestCurrentDy, then reposts itself on the fragment's handler to run again 60 000 ms
 * later, so the request repeats each minute.
 */
package com.calnelix.carbox.carmanager;

/**
 * 
 *         爱车管理的刷信息服务
 */
final class CarManagerRefresher implements Runnable {
	final CarManagerFragment fragment;
	
	CarManagerRefresher(CarManagerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.callbackPosted = true;
		fragment.requestCurrentDy();
		fragment.handler.postDelayed(this, 1 * 60 * 1000);
	}
}
