/*
 * Checks whether WRITE_EXTERNAL_STORAGE is already granted. It does not request the permission.
 */
package com.torlevex.support.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class MomsRuntimePermission {

	/** 저장공간 쓰기 권한을 받았으면 true */
	public static boolean isGrantedOfExternalStorage(Activity activity) {
		return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}
}
