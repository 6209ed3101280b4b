/*
 * Gives the logged-in user's id, read from the default SharedPreferences.
 */
package com.torlevex.lib_modules.vo;

import android.content.Context;

import com.torlevex.lib_modules.etc.lib_sharePreferences;

/**
 * 로그인한 사용자 정보
 */
public class MomsUserData {

	/**
	 * Public so that other code can write the id under this same key.
	 */
	public static final String PREF_KEY_USER_ID = "_MOMS_USER_ID_";

	private final Context context;

	public MomsUserData(Context context) {
		this.context = context;
	}

	/** 로그인한 사용자 아이디 (없으면 "") */
	public String getPrefId() {
		return lib_sharePreferences.getAppPreferences_str(context, PREF_KEY_USER_ID, "");
	}
}
