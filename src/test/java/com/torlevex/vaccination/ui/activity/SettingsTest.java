/*
 * Drives the settings screens through their views. Clicks on SettingActivity rows are each checked
 * against the intent they start. PushActivity's four toggle rows, do-not-disturb days and start
 * time are changed, compared with the preference singleton, and checked again after a full
 * stop-and-restart cycle. WebBrowserActivity is checked for its title, the url it loads and how
 * back behaves.
 */
package com.torlevex.vaccination.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.lib_modules.ui.activity.WebBrowserActivity;
import com.torlevex.vaccination.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Job 11: each settings row starts its own intent; the close button ends the screen. */
	@Test
	public void menuRowsStartTheirIntents() {
		// setup() brings the activity to resumed, so the list adapter and its click listener are
		// in place.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = settings.findViewById(R.id.layout_setting);

		assertEquals(PushActivity.class.getName(), click(settings, list, 0).getComponent().getClassName());

		// The notice row opens the in-app browser, with the page passed as the url extra.
		Intent notice = click(settings, list, 1);
		assertEquals(WebBrowserActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("http://mapp.babynote.example/w/customer/notice.html", notice.getStringExtra("url"));

		Intent partner = click(settings, list, 2);
		// The partner row builds an email send with a recipient array and a subject taken from
		// resources.
		assertEquals(Intent.ACTION_SEND, partner.getAction());
		assertEquals("message/rfc822", partner.getType());
		assertArrayEquals(new String[]{"partner@babynote.example"}, partner.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(settings.getString(R.string.str_business_title), partner.getStringExtra(Intent.EXTRA_SUBJECT));

		Intent bug = click(settings, list, 3);
		// Bug report uses SENDTO with a mailto: data URI rather than an EXTRA_EMAIL array.
		assertEquals(Intent.ACTION_SENDTO, bug.getAction());
		assertEquals("mailto:bug@babynote.example", bug.getDataString());
		assertEquals(settings.getString(R.string.lib_bug_report_title), bug.getStringExtra(Intent.EXTRA_SUBJECT));

		assertEquals(BackupActivity.class.getName(), click(settings, list, 4).getComponent().getClassName());

		// The privacy row also opens the in-app browser and passes a title extra as well.
		Intent privacy = click(settings, list, 5);
		assertEquals(WebBrowserActivity.class.getName(), privacy.getComponent().getClassName());
		assertEquals("http://mapp.babynote.example/w/customer/privacy.html", privacy.getStringExtra("url"));
		assertEquals("개인정보 취급방침", privacy.getStringExtra("title"));

		settings.findViewById(R.id.ib_setting_close).performClick();
		assertTrue(settings.isFinishing());
	}

	/**
	 * The view passed is null, so the row handler must work from the position alone;
	 * getNextStartedActivity takes the intent off the queue, so each call sees only what its own
	 * click started.
	 */
	private static Intent click(Activity activity, ListView list, int position) {
		list.performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Job 12: the four rows flip and stay flipped after leaving and coming back; sleep days and hours are kept. */
	@Test
	public void pushRowsAndSleepModeAreKept() {
		// The controller is kept so the same activity can be taken through its lifecycle later.
		ActivityController<PushActivity> controller = Robolectric.buildActivity(PushActivity.class).setup();
		PushActivity push = controller.get();
		LinearLayout rows = push.findViewById(R.id.settiglist);
		// By default the first three rows are on and sleep mode is off; ● marks a row that is on.
		assertEquals("●●●○", checks(rows));
		assertEquals(4, rows.getChildCount());

		for (int i = 0; i < 4; i++) {
			rows.getChildAt(i).performClick();
		}
		assertEquals("○○○●", checks(rows));
		Setting_SharePreferences sp = Setting_SharePreferences.getInstance();
		// The preferences hold the same flips as 0/1 strings, joined in row order: popup,
		// vibration, sound, sleep mode.
		assertEquals("0001", sp.get_SETTING_GETPOPUP_WHENUSEPHONE(push) + sp.get_SETTING_VIBRATION(push)
				+ sp.get_SETTING_SOUND(push) + sp.get_SETTING_SLEEPMODE(push));
		// Turning sleep mode on adds a fifth child to the list.
		assertEquals(5, rows.getChildCount());

		// 방해금지: 월요일을 빼고, 시작 시간을 23:05 로
		push.findViewById(R.id.cb_yoil_1).performClick();
		// Seven comma-separated day flags; index 1 follows cb_yoil_1.
		assertEquals("1,0,1,1,1,1,1", sp.get_SETTING_YOILCHEK(push));
		push.findViewById(R.id.tv_sleep_start_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker time = picker.findViewById(R.id.tp_time);
		// The picker opens at the stored start hour, 22 here.
		assertEquals(22, (int) time.getCurrentHour());
		time.setCurrentHour(23);
		time.setCurrentMinute(5);
		picker.findViewById(R.id.btn_save).performClick();
		// Minutes are stored without zero padding, so 23:05 is saved as 23:5.
		assertEquals("23:5", sp.get_SETTING_STARTTIME_HOUR(push) + ":" + sp.get_SETTING_STARTTIME_MIN(push));

		// A full stop-and-restart cycle, after which the list is looked up again in case the views
		// were rebuilt from preferences.
		controller.pause().stop().restart().start().resume();
		rows = push.findViewById(R.id.settiglist);
		assertEquals("○○○●", checks(rows));
		assertTrue(((CheckBox) push.findViewById(R.id.cb_yoil_0)).isChecked());
		assertFalse(((CheckBox) push.findViewById(R.id.cb_yoil_1)).isChecked());
		// Shown in 12-hour form with two-digit fields: 23:5 reads PM 11:05.
		assertEquals("PM 11:05", ((TextView) push.findViewById(R.id.tv_sleep_start_time)).getText().toString());
		assertEquals("AM 07:00", ((TextView) push.findViewById(R.id.tv_sleep_end_time)).getText().toString());

		// Turning sleep mode off again drops the fifth child.
		rows.getChildAt(3).performClick();
		assertEquals(4, rows.getChildCount());
	}

	/**
	 * Reads only the first four rows, so the extra sleep-mode child is never cast or read.
	 */
	private static String checks(LinearLayout rows) {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			marks.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_alarm_setting_check)).getText());
		}
		return marks.toString();
	}

	/** Job 18: the in-app browser shows the title, loads the url; back walks the page history, then closes. */
	@Test
	public void browserShowsTitleAndLoadsUrl() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)
				.putExtra("url", "http://127.0.0.1/notice.html").putExtra("title", "공지사항");
		WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
		assertEquals("공지사항", ((TextView) browser.findViewById(R.id.lib_tv_title)).getText().toString());
		WebView web = browser.findViewById(R.id.lib_webview);
		// The shadow WebView records the requested url without any network access.
		assertEquals("http://127.0.0.1/notice.html", shadowOf(web).getLastLoadedUrl());

		// Back first goes back in the page history; the activity finishes only when the WebView
		// reports it cannot go back.
		shadowOf(web).setCanGoBack(true);
		browser.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(browser.isFinishing());
		shadowOf(web).setCanGoBack(false);
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}
}
