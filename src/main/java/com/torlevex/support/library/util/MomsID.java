package com.torlevex.support.library.util;

import android.content.Context;

import java.util.UUID;

public class MomsID {

	/**
	 * 이 설치의 새 고유 아이디 (저장은 호출한 쪽에서 한다)
	 */
	public static String getMomsUniqueID(Context context) {
		// Returns a new random id on every call, so the caller must keep the first one.
		return UUID.randomUUID().toString();
	}
}
