/*
 * Reads and writes string values in the app's default SharedPreferences file, which is separate
 * from the files used by the other preference classes here.
 */
package com.torlevex.lib_modules.etc;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 앱 공용 설정값 (기본 SharedPreferences)
 */
public class lib_sharePreferences {

	public static String getAppPreferences_str(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setAppPreferences_str(Context context, String key, String value) {
		// commit is synchronous, so the value is on disk before the method returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
