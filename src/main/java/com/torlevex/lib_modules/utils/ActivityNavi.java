/*
 * Opens an email compose screen for a bug report. The subject comes from a string resource, and
 * the body resource is filled with the device model, the Android release and the app package name.
 */
package com.torlevex.lib_modules.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.torlevex.vaccination.R;

public class ActivityNavi {

	private static final String BUG_MAIL = "bug@babynote.example";

	private static ActivityNavi instance;

	/**
	 * Created on first use and synchronized. The instance holds no state, so every caller shares
	 * it.
	 */
	public static synchronized ActivityNavi getInstance() {
		if (instance == null) instance = new ActivityNavi();
		return instance;
	}

	/**
	 * 버그 신고 메일 작성 화면. requestCode 가 음수면 결과를 받지 않는다.
	 */
	public void bugRequest(Activity activity, int requestCode) {
		// ACTION_SENDTO with a mailto: uri limits the choice to email apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + BUG_MAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.lib_bug_report_title));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.lib_bug_report_body,
				Build.MODEL, Build.VERSION.RELEASE, activity.getPackageName()));
		activity.startActivityForResult(intent, requestCode);
	}
}
