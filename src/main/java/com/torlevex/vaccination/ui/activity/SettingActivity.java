/*
 * Shows the settings menu as a list backed by SettingAdapter and turns each tapped row into an
 * action. The actions are notification settings, the notice page in WebBrowserActivity, a
 * partnership email, a bug report, the backup screen, or the privacy page through lib_web_link.
 * Rows are told apart by comparing the item text with string resources, so the adapter's labels
 * must match those resources exactly. Each action also sends its own analytics event, and the
 * screen is tracked once when it is created.
 */
package com.torlevex.vaccination.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.torlevex.lib_modules.ui.activity.CActivity;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.lib_modules.utils.ActivityNavi;
import com.torlevex.lib_modules.utils.lib_web_link;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.adapter.SettingAdapter;
import com.torlevex.vaccination.conf.Conf;
import com.torlevex.vaccination.util.AnalyticsUtil;

public class SettingActivity extends CActivity {
	private Context mContext;
	
	private ListView mList;
	private SettingAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature has to come before setContentView, because the window rejects feature
		// requests after content is set.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
		mContext = this;
		setContentView(R.layout.activity_setting);
		
		uiInit();
		
		super.onCreate(savedInstanceState);
		AnalyticsUtil.sendScreenTracker(this, SettingActivity.class.getSimpleName());
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void uiInit() {
		adapter = new SettingAdapter(mContext);
		
		mList = (ListView)findViewById(R.id.layout_setting);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is cast to String. Text that matches none of the resources below does
				// nothing.
				String text = (String)adapter.getItem(position);
				if (getResources().getString(R.string.setting_menu_notification_setting).equals(text)) {
					Intent intent = new Intent(SettingActivity.this, PushActivity.class);
					startActivity(intent);
					AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_push");
				} else if (getResources().getString(R.string.setting_menu_notification).equals(text)) {
					Intent intent = new Intent(SettingActivity.this, WebBrowserActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("url", "http://mapp.babynote.example/w/customer/notice.html");
					startActivity(intent);
					AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_notice");
				} else if (getResources().getString(R.string.setting_menu_affiliates_enquiry).equals(text)) {
					Intent sendIt  = new Intent(Intent.ACTION_SEND);

					// The rfc822 type limits the chooser to apps that handle mail. EXTRA_EMAIL
					// takes the address as a String array.
					sendIt.setType("message/rfc822");
					sendIt.putExtra(Intent.EXTRA_SUBJECT,  getResources().getString(R.string.str_business_title));
					sendIt.putExtra(Intent.EXTRA_TEXT,  getResources().getString(R.string.str_business));

					sendIt.putExtra(Intent.EXTRA_EMAIL, new String[] { "partner@babynote.example" });

					startActivity(sendIt);
					AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_partnership");
				} else if (getResources().getString(R.string.setting_menu_bug).equals(text)) {
					// mContext is this activity, so the cast holds; -1 is passed to bugRequest as
					// it stands.
					ActivityNavi.getInstance().bugRequest((Activity)mContext,-1);
					AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_bugreport");
				} else if (getResources().getString(R.string.setting_menu_backup).equals(text)) {
					Intent intent = new Intent(mContext, BackupActivity.class);
					// No onActivityResult here, so the backup screen's result is not handled.
					startActivityForResult(intent, Conf.ACTIVITY_REQUEST);
					AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_backup");
				} else if (getResources().getString(R.string.setting_menu_person_info).equals(text)) {
					lib_web_link link = new lib_web_link();

					// The title text and the 3 and false arguments are handed to lib_web_link
					// unchanged.
					link.runWebBrowser(mContext, "http://mapp.babynote.example/w/customer/privacy.html", "개인정보 취급방침", 3, false);
					AnalyticsUtil.sendEventTracker(SettingActivity.this, SettingActivity.class.getSimpleName(), "tracker_common_setting_privacy");
				}
			}
		});
		
		ImageButton ib_setting_close = (ImageButton)findViewById(R.id.ib_setting_close);
		ib_setting_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
