/*
 * Static helpers for date and duration formatting, manifest meta-data lookup, whole-stream
 * reading, URL encoding and simple input checks. None keep state. readStream and urlEncode print
 * errors and return an empty string, while getMetaData throws instead.
 */
package com.calnelix.carbox.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calnelix.carbox.log.CarboxLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public final class CarUtils {
	public static String getCurrentDate() {
		// Uses the device's default time zone and locale, so the date follows the device clock.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}

	/**
	 * The count is treated as seconds. Under an hour gives minutes and seconds: 125 gives min 2
	 * and sec 5, so "02分05秒". An hour or more drops the seconds: 3725 gives min 62, hour 1 and
	 * leftMin 2, so "01小时02分". Zero or negative gives "0秒".
	 */
	public static String formatDuration(int duration) {
		String formattedTime;
		if (duration <= 0) {
			formattedTime = "0秒";
		} else {
			int min = duration / 60;
			if (min < 60) {
				int sec = duration % 60;
				formattedTime = padTwoDigits(min) + "分" + padTwoDigits(sec) + "秒";
			} else {
				int hour = min / 60;
				int leftMin = min % 60;
				formattedTime = padTwoDigits(hour) + "小时" + padTwoDigits(leftMin) + "分";
			}
		}
		return formattedTime;
	}

	public static String getMetaData(Context context, String key) {
		PackageManager packageManager = context.getPackageManager();
		Object value = null;
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}
		// A missing key and a key with a null value both end here. Non-string values such as
		// integers come back through toString.
		if (value == null) {
			throw new RuntimeException("The name '" + key + "' is not defined in the manifest file's meta data.");
		}
		return value.toString();
	}

	public static String readStream(InputStream inputStream) {
		String result = "";
		int len = 0;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			// Reads in 1024-byte chunks until read returns -1, then decodes all bytes as UTF-8 at
			// once, so multi-byte characters split across chunks stay intact. The stream is closed
			// in finally, and an IOException yields "".
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			byte[] data = outputStream.toByteArray();
			result = new String(data, "UTF-8");
			CarboxLogger.debug("response = " + result);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	public static String urlEncode(String value) {
		String encodeStr = "";
		try {
			// Form encoding turns spaces into "+".
			encodeStr = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeStr;
	}

	private static String padTwoDigits(int val) {
		// Pads 0 to 9 to two digits; 10 and up, and negatives, print as they are.
		return (val >= 0 && val < 10) ? ("0" + Integer.toString(val)) : ("" + val);
	}

	public static boolean isEmail(String email) {
		Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		return pattern.matcher(email).matches();
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		// matches() needs the whole string to fit: a 1 followed by exactly ten more digits, 11 in
		// all.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		return pattern.matcher(phoneNumber).matches();
	}

	/**
	 * Drops the first two characters: "abc" gives "c" and "ab" gives "". Null, empty and
	 * one-character input also give "".
	 */
	public static String stripPrefix(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		if (text.length() < 2) {
			return "";
		} else {
			return text.substring(2, text.length());
		}
	}
}
