/*
 * Keeps the SDK's process-wide static state: the application context, a device id, stored id
 * strings, the last location and the LocalStore they come from. init must run first. Until then
 * storage is null and isNetworkAvailable throws. Request building reads these values through the
 * protected getters, and getDispatcher lazily creates one shared RequestDispatcher.
 */
package com.normetor.sdk.android.execute;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.normetor.sdk.android.common.JuheException;

import java.util.Map;

/**
 * This class provides the environment context of the API client used by the
 * SDK.
 */
public final class ApiContext {

	/**
	 * The shared dispatcher instance.
	 */
	private static RequestDispatcher dispatcherInstance;

	private static Context context = null;

	private static String imei;

	private static String openId;
	
	private static String pname;

	private static Location lastLocation;

	private static LocalStore storage;

	protected static String getImei() {
		return imei;
	}

	/**
	 * Initialize the environment
	 */
	public static void init(Context context) {
		ApiContext.context = context;		
		storage = new LocalStore(context);	
		imei = storage.getStoredImei();
		// A stored id that is null or empty is replaced by one the store generates.
		if (imei ==null||imei.equals("")) {
			imei = storage.generateImei();			
		 }
		openId = storage.getString("com.normetor.juheapi.openid");
		pname = storage.getPname();

	}

	protected static void setLocation(Location location) {
        lastLocation = location;
    }
	
	protected static String getOpenId() {
		return openId;
	}
	
	protected static String getPname() {
		return pname;
	}
	
	protected static Map<String, Integer> getStoredParams()
	{
		return storage.getParams();
		
	}
	
	protected static LocalStore getStorage()
	{
		return storage;		
	}
	
	/**
	 * Asks the store to update the location, then returns lastLocation. That field changes only
	 * through setLocation, so the result may be an older fix or null.
	 */
	protected static Location refreshLocation() {
		storage.updateLocation();		
		return lastLocation;
	}

	protected static RequestDispatcher getDispatcher() {

		if (dispatcherInstance == null) {
			dispatcherInstance = new RequestDispatcher();
		}
		return dispatcherInstance;

	}

	/**
	 * Counts as available when either the mobile or the Wi-Fi network reports CONNECTED. A null
	 * NetworkInfo for a type counts as not connected, and other transports are not checked.
	 */
	protected static boolean isNetworkAvailable() throws JuheException {

		if (context == null) {
			throw new JuheException();
		}

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean gprs = false;
		boolean wifi = false;
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (networkInfo != null) {
			gprs = (networkInfo.getState() == NetworkInfo.State.CONNECTED);
		}

		networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (networkInfo != null) {
			wifi = (networkInfo.getState() == NetworkInfo.State.CONNECTED);
		}

		return (gprs || wifi);

	}

}
