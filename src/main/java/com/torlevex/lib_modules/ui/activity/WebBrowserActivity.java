/*
 * Shows a page in a WebView with JavaScript on, under a header that shows the "title" extra, and
 * closes on the close button. Back steps through the page history first. A missing "title" extra
 * leaves the header empty.
 */
package com.torlevex.lib_modules.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torlevex.vaccination.R;

/**
 * 앱 내 브라우저. extra "url" 을 extra "title" 아래에 보여준다.
 */
public class WebBrowserActivity extends CActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_activity_web_browser);

		((TextView) findViewById(R.id.lib_tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.lib_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.lib_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 링크도 이 화면 안에서 연다
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// With no "url" extra the WebView stays blank instead of loading anything.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	// 뒤로 가기는 웹 페이지 기록부터
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
