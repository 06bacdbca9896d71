/*
 * Reports whether the context's current configuration is portrait; landscape or an undefined
 * orientation give false.
 */
package com.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕工具.
 */
public class ScreenUtils {

	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
