/*
 * Starts the process-wide services when the app launches and tears them down on exit. onCreate
 * sets up AppContext (preferences and database), both map SDKs and the crash handler. It then
 * starts a location client whose fixes LocationReceiver writes to preferences. exitApp stops that
 * client and kills the process.
 */
package com.calnelix.carbox.app;

import android.app.Application;
import android.os.Process;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.calnelix.carbox.crash.CrashHandler;

/**
 * Application实例
 * 
 * @className App
 */
public class App extends Application {

	private static App instance;
	/**
	 * Last "latitude:longitude" text stored; LocationReceiver compares each fix against it, so a
	 * repeated position skips the preference write.
	 */
	static String lastLocation = "";
	private final int scanSpan = 10000;
	private LocationClient locationClient;

	public static App getInstance() {
		return instance;
	}

	public final void exitApp() {
		// Stops location updates only while the client is still running; the process is killed
		// either way.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	/**
	 * 繼承Application類重写onCreate方法，缺省情況下App在開啟後會首先啟動並實例化
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.getInstance().init(getApplicationContext());
		instance = this;
		SDKInitializer.initialize(this);
		com.normetor.sdk.android.SDKInitializer.initialize(getApplicationContext());
		// 捕获异常
		CrashHandler.getInstance().init(this);
		// 定位开启
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("CarBox");
		option.setScanSpan(scanSpan);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new LocationReceiver(this));
		locationClient.start();
		locationClient.requestLocation();
	}
}
