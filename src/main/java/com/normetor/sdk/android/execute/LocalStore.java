/*
 * Wraps a private SharedPreferences file for the SDK. It holds a random device id saved by
 * generateImei and read back by getStoredImei, plain string lookups, and integer entries under
 * PARAM_PREFIX. The last known location is handed to ApiContext rather than stored here.
 */
package com.normetor.sdk.android.execute;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's own persistent store: device id, credentials, stored counters and the last location.
 */
final class LocalStore {

	private static final String PREFS = "com.normetor.juheapi";

	private static final String IMEI = "com.normetor.juheapi.imei";

	private static final String PARAM_PREFIX = "com.normetor.juheapi.param.";

	private final Context context;

	private final SharedPreferences prefs;

	LocalStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	String getStoredImei() {
		// Returns an empty string until generateImei has saved an id.
		return prefs.getString(IMEI, "");
	}

	String generateImei() {
		// A random UUID with its four dashes removed leaves 32 hex characters.
		String imei = UUID.randomUUID().toString().replace("-", "");
		// commit writes synchronously, so the id is saved before it is returned.
		prefs.edit().putString(IMEI, imei).commit();
		return imei;
	}

	String getString(String key) {
		return prefs.getString(key, "");
	}

	String getPname() {
		return context.getPackageName();
	}

	Map<String, Integer> getParams() {
		Map<String, Integer> params = new HashMap<String, Integer>();
		// Only entries whose key starts with PARAM_PREFIX and whose value is an Integer are kept,
		// under the rest of the key; for example, PARAM_PREFIX + "count" holding 3 becomes "count"
		// -> 3.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getKey().startsWith(PARAM_PREFIX) && entry.getValue() instanceof Integer) {
				params.put(entry.getKey().substring(PARAM_PREFIX.length()), (Integer) entry.getValue());
			}
		}
		return params;
	}

	void updateLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// GPS is asked first, and the network provider is the fallback when GPS has no last
			// fix.
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
		}
		// If location permission is missing, the SecurityException is swallowed and null is passed
		// on, the same as when neither provider has a location.
		ApiContext.setLocation(location);
	}
}
