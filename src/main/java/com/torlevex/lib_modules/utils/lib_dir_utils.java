package com.torlevex.lib_modules.utils;

import android.content.Context;

import java.io.File;

public class lib_dir_utils {

	/**
	 * 백업 폴더 (앱 외부 저장소의 Download 폴더, 없으면 만든다)
	 */
	public static String getDBBackupPath(Context context) {
		// This is an app-specific folder, so it needs no storage permission. mkdirs does nothing
		// if the folder already exists.
		File dir = context.getExternalFilesDir("Download");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 앱 DB 파일
	 */
	public static File getDBPath(Context context, String dbName) {
		return context.getDatabasePath(dbName);
	}
}
