/*
 * Logs messages to Logcat under the tag Carbox. When external storage is mounted, it also appends
 * each message to a per-day file under carbox/cache/log. Each entry is prefixed with the calling
 * class and method, taken from the stack, and the file line also gets a timestamp.
 */
package com.calnelix.carbox.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CarboxLogger {
	
	private static final String logDirectory = Environment
			.getExternalStorageDirectory().toString() + "/carbox/cache/log";
	
	/**
	 * While this is false, debug, info and error do nothing: no Logcat output and no file write.
	 */
	private static boolean enabled = false;
	
	public static void debug(String content) {
		if (enabled) {
			Log.d("Carbox", writeLog(content));
		}
	}

	public static void info(String content) {
		if (enabled) {
			Log.i("Carbox", writeLog(content));
		}
	}

	public static void error(String content) {
		if (enabled) {
			Log.e("Carbox", writeLog(content));
		}
	}
	
	private static String writeLog(String content) {
		// element 2 is the caller of debug/info/error
		StackTraceElement caller = new Throwable().fillInStackTrace()
				.getStackTrace()[2];
		StringBuffer logContent = new StringBuffer();
		logContent.append(caller.getClassName()).append(".")
				.append(caller.getMethodName()).append("(): ").append(content);
		String log = logContent.toString();
		if (!TextUtils.isEmpty(logDirectory)) {
			boolean sdCardExist = Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState());
			if (sdCardExist) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String date = sdf
						.format(new Date(System.currentTimeMillis()));
				
				File dir = new File(logDirectory);
				File logFile = new File(logDirectory + "/carbox_" + date + ".txt");
				
				// The file is pre-created only when the directory was just made. Otherwise
				// FileWriter in append mode creates a missing file itself. A failed createNewFile
				// returns without writing the line.
				if (!dir.exists()) {
					if (dir.mkdirs()) {
						try {
							if (!logFile.exists()) {
								logFile.createNewFile();
							}
						} catch (IOException e) {
							e.printStackTrace();
							return logContent.toString();
						}
					}
				}
				
				// remove the log file from one week ago
				Date currentDate = new Date();
				// 1000 × 3600 × 24 × 7 = 604,800,000 ms, which fits in an int. Only the file dated
				// exactly seven days back is deleted; files from other days are left alone.
				String deleteDate = sdf.format(new Date(currentDate.getTime() - 1000 * 3600
						* 24 * 7));
				File deleteLog = new File(logDirectory + "/carbox_"
						+ deleteDate + ".txt");
				if (deleteLog.exists()) {
					deleteLog.delete();
				}
				
				FileWriter writer = null;
				BufferedWriter bufferedWriter = null;
				try {
					SimpleDateFormat timeFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String currentTime = timeFormat
							.format(new Date(System.currentTimeMillis()));
					writer = new FileWriter(logFile, true);
					bufferedWriter = new BufferedWriter(writer);
					bufferedWriter.append(currentTime + " " + log);
					bufferedWriter.newLine();
					bufferedWriter.flush();
					writer.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (bufferedWriter != null) {
							bufferedWriter.close();
						}
						if (writer != null) {
							writer.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return logContent.toString();
	}
}
