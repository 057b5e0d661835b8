/*
 * Builds the full version string from the installed package's versionName plus the fixed build
 * number and channel, and stores it in a static field.
 */
package com.calnelix.carbox.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public final class VersionInfo {
	/** 内部版本号 **/
	private static String buildNumber = "131022";
	/** 版本渠道号 **/
	private static String channel = "beta";
	/** 完整版本号 **/
	private static String fullVersion;

	public static void loadVersionName(Context context) {
		PackageInfo info = null;
		StringBuilder sb = new StringBuilder();

		try {
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (Exception e) {

		}
		// Uses "0.0.1" when package info is missing or has no name; for example, versionName "1.2"
		// gives "1.2.131022_beta".
		if (info != null && !TextUtils.isEmpty(info.versionName)) {
			sb.append(info.versionName);
		} else {
			sb.append("0.0.1");
		}
		sb.append(".").append(buildNumber).append("_").append(channel);

		fullVersion = sb.toString();
	}
}
