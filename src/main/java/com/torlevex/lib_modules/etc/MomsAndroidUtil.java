/*
 * Returns the application package name of the given Context.
 */
package com.torlevex.lib_modules.etc;

import android.content.Context;

public class MomsAndroidUtil {

	public static String getAndroidAppPackageName(Context context) {
		return context.getPackageName();
	}
}
