/*
 * Writes error messages to the Android log under the app's single tag.
 */
package com.utils;

import android.util.Log;

/**
 * 日志工具.
 */
public class L {
	private static final String TAG = "teldarix";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
