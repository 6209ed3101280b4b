package com.torlevex.lib_modules.utils;

import android.content.Context;
import android.content.Intent;

import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;

public class lib_web_link {

	/**
	 * 앱 내 브라우저로 url 을 연다. menu, isExternal 은 호출한 쪽의 구분값으로 브라우저는 쓰지 않는다.
	 */
	public void runWebBrowser(Context context, String url, String title, int menu, boolean isExternal) {
		Intent intent = new Intent(context, WebBrowserActivity.class);
		// These extra keys must match the ones WebBrowserActivity reads. menu and isExternal are
		// not passed on.
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
}
