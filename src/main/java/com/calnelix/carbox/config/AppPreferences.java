/*
 * Process-wide wrapper around one private SharedPreferences file that holds both global settings
 * and per-user settings. Prefixed getters and setters put the current user name and an underscore
 * before the key. That user name is a fixed experience-user name when that flag is set; otherwise
 * it is the cached SharedState.userName, filled from the stored user_name when empty. The
 * preferences handle is created from AppContext on first use. Each method that reads or writes the
 * file catches AppException, prints it and returns a default, and writes use commit, so they
 * finish synchronously.
 */
package com.calnelix.carbox.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.calnelix.carbox.app.AppContext;
import com.calnelix.carbox.app.SharedState;
import com.calnelix.carbox.crash.AppException;

public class AppPreferences {
	private SharedPreferences preferences;
	private static AppPreferences instance;

	private AppPreferences() {
	}

	public static AppPreferences getInstance() {
		// Locking on the class ensures that concurrent first callers all get the same single
		// instance.
		synchronized (AppPreferences.class) {
			if (instance == null) {
				instance = new AppPreferences();
			}
			return instance;
		}
	}

	/**
	 * May be called early with a context; otherwise getPreferences calls it on first access.
	 */
	public final void init(Context aContext) {
		preferences = aContext.getSharedPreferences("carbox_shared", Context.MODE_PRIVATE);
	}

	public final void setFloat(String aKey, float aValue) {
		try {
			Editor edit = getPreferences().edit();

			// For example, user "u" with key "k" is stored as "u_k"; with an empty user name the
			// key becomes "_k".
			edit.putFloat(getKeyPrefix() + aKey, aValue);
			edit.commit();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public final void setString(String aKey, String aValue) {
		try {
			Editor edit = getPreferences().edit();

			edit.putString(getKeyPrefix() + aKey, aValue);
			edit.commit();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public final void setBoolean(String aKey, boolean aValue) {
		try {
			Editor edit = getPreferences().edit();

			edit.putBoolean(getKeyPrefix() + aKey, aValue);
			edit.commit();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public final void setOnline(boolean online) {
		try {
			Editor edit = getPreferences().edit();

			// Stored without the user prefix, so all users share one online flag.
			edit.putBoolean("isonline", online);
			edit.commit();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public final boolean getPrefixedBoolean(String aKey) {
		try {
			return getPreferences().getBoolean(getKeyPrefix() + aKey, false);
		} catch (AppException e) {
			e.printStackTrace();
		}

		// Returned when the file cannot be opened; it also matches getBoolean's default for a
		// missing key.
		return false;
	}

	public final String getPinCode() {
		return getPrefString("pin_code");
	}

	private boolean getPrefBoolean(String aKey) {
		try {
			return getPreferences().getBoolean(aKey, false);
		} catch (AppException e) {
			e.printStackTrace();
		}

		return false;
	}

	private String getPrefString(String aKey) {
		String result = "";

		try {
			result = getPreferences().getString(aKey, "");
		} catch (AppException e) {
			e.printStackTrace();
		}

		return result;
	}

	public final String getPrefixedString(String aKey) {
		try {
			return getPreferences().getString(getKeyPrefix() + aKey, "");
		} catch (AppException e) {
			e.printStackTrace();
		}

		return "";
	}

	private SharedPreferences getPreferences() throws AppException {
		if (preferences == null) {
			// Lazy set-up through AppContext when init was never called.
			init(AppContext.getInstance().getContext());
		}

		return preferences;
	}

	public static String getExperienceUserName() {
		return "示例CarBox体验用户";
	}

	public static String getDefaultPassword() {
		return "0000000000";
	}

	public final void setExperienceUser(boolean isExperienceUser) {
		try {
			Editor edit = getPreferences().edit();

			// Unprefixed, the same key isExperienceUser reads; it has to be global because it
			// decides the prefix itself.
			edit.putBoolean("experenceuser", isExperienceUser);
			edit.commit();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public final float getPrefixedFloat(String aKey) {
		try {
			// -1.0f is returned both for a missing key and when the file cannot be opened.
			return getPreferences().getFloat(getKeyPrefix() + aKey, -1.0f);
		} catch (AppException e) {
			e.printStackTrace();
		}

		return -1.0f;
	}

	public final String getDeviceCode() {
		return getPrefString("device_code");
	}

	public final String getRemoteSearchCar() {
		String searchCar = getPrefixedString("remote_searchcar");
		// A missing or empty value reads as "0".
		if (TextUtils.isEmpty(searchCar)) {
			searchCar = "0";
		}
		return searchCar;
	}

	private String getKeyPrefix() {
		String uniqueName = getUserName();

		if (TextUtils.isEmpty(uniqueName)) {
			uniqueName = getUserName();
		}
		return uniqueName + "_";
	}

	public final void setPinCode(String pinCode) {
		putString("pin_code", pinCode);
	}

	public final void setDeviceCode(String deviceCode) {
		putString("device_code", deviceCode);
	}

	private void putString(String key, String value) {
		try {
			Editor edit = getPreferences().edit();

			edit.putString(key, value);
			edit.commit();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public final boolean isOnline() {
		return getPrefBoolean("isonline");
	}

	public final String getUserName() {
		String userName = "";
		try {
			// Experience mode replaces the stored name, so that mode's prefixed keys stay separate
			// from a real user's keys.
			if (isExperienceUser()) {
				userName = getExperienceUserName();
			} else {
				// SharedState.userName works as an in-memory cache: the file is read only while
				// the cache is empty.
				if (TextUtils.isEmpty(SharedState.userName)) {
					SharedPreferences sp = getPreferences();

					SharedState.userName = sp.getString("user_name", "");
				}
				userName = SharedState.userName;
			}
		} catch (AppException e) {
			e.printStackTrace();
		}

		return userName;
	}

	public final void setUserName(String userName) {
		// An empty name is ignored, leaving both the stored name and the cache unchanged.
		if (!TextUtils.isEmpty(userName)) {
			try {
				Editor edit = getPreferences().edit();

				edit.putString("user_name", userName);
				edit.commit();
				// The cache is updated after commit, so getUserName sees the new name without
				// reading the file again.
				SharedState.userName = userName;
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	public final String getRemoteOperation() {
		return getPrefixedString("remote_operation");
	}

	public final void setRemoteOperation(String remoteOperation) {
		setString("remote_operation", remoteOperation);
	}

	public final void setPassword(String aPassword) {
		try {
			Editor editor = getPreferences().edit();

			editor.putString("password", aPassword);
			editor.commit();
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public final void setLatLong(String latLong) {
		putString("lat_long", latLong);
	}

	public final String getPassword() {
		try {
			// In experience mode, the fixed default password is returned instead of the stored
			// one.
			if (isExperienceUser()) {
				return getDefaultPassword();
			}
			return getPreferences().getString("password", "");
		} catch (AppException e) {
			e.printStackTrace();
		}

		return "";
	}

	public final boolean isExperienceUser() {
		try {
			return getPreferences().getBoolean("experenceuser", false);
		} catch (AppException e) {
			e.printStackTrace();
		}

		return false;
	}

	public final String getLatLong() {
		return getPrefString("lat_long");
	}
}
