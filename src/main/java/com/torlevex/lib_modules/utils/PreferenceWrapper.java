/*
 * Reads and writes int and string values in the SharedPreferences file named by Conf.PREF_NAME,
 * opening it on every call.
 */
package com.torlevex.lib_modules.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlevex.vaccination.conf.Conf;

/**
 * 앱 설정값(Conf.PREF_NAME 파일) 읽기/쓰기
 */
public class PreferenceWrapper {

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(Conf.PREF_NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPref(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		// commit is synchronous, so the value is on disk before the method returns.
		getPref(context).edit().putInt(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getPref(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPref(context).edit().putString(key, value).commit();
	}
}
