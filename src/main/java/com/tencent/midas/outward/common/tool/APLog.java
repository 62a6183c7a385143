/*
 * Writes Android log lines under one shared tag, each prefixed by the caller's prefix and " | ". A
 * static switch silences debug, info and verbose output, while e and w always log.
 */
package com.tencent.midas.outward.common.tool;

import android.util.Log;

/**
 * Log 日记模块
 */
public class APLog {

	private static boolean logEnabled = true;
	private static final String LOG_TAG = "ExamplePay";

	

	public static void d(String prefix, String content) {
		if(logEnabled){
			Log.d(LOG_TAG, prefix + " | " + content);
		}
	}
	
	public static void e(String prefix, String content){
		Log.e(LOG_TAG, prefix + " | " + content);
	}

	public static String getLine() {
		// Index 1 is the caller's frame, so the result names the file and line that called
		// getLine.
		StackTraceElement ste = new Throwable().getStackTrace()[1];
		int lineNumber = ste.getLineNumber();
		return ste.getFileName() + " Line:" + lineNumber + " ";
	}

	// the get function of logEnabled
	public static boolean getLogEnable() {
		return logEnabled;
	}

	public static void i(String prefix, String content) {
		if(logEnabled){
			Log.i(LOG_TAG, prefix + " | " + content);
		}
	}

	// the set function of logEnabled
	public static void setLogEnable(boolean enabled) {
		logEnabled = enabled;
	}

	public static void v(String prefix, String content) {
		if(logEnabled){
			Log.v(LOG_TAG, prefix + " | " + content);
		}
	}

	public static void w(String prefix, String content) {
		Log.w(LOG_TAG, prefix + " | " + content);
	}

}
