/*
 * Reads a named asset as UTF-8 text and logs it. Lines are joined without line breaks because
 * readLine strips them. A failure while opening or reading prints its stack trace and returns an
 * empty string.
 */
package com.calnelix.carbox.util;

import android.content.Context;

import com.calnelix.carbox.log.CarboxLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetReader {

	public static String readAsset(Context context, String name) {
		String content = "";
		InputStream in;
		try {
			in = context.getResources().getAssets().open(name);
			StringBuilder buffer = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			reader.close();
			content = buffer.toString();
			CarboxLogger.error(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
