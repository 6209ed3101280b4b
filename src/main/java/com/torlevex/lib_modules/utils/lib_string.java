package com.torlevex.lib_modules.utils;

public class lib_string {

	/** null 이거나 공백뿐인 문자열이면 true */
	public static boolean isNull(String str) {
		// Input made only of spaces, such as "   ", also counts as null.
		return str == null || str.trim().length() == 0;
	}
}
