/*
 * Exercises the reminder path under Robolectric. Setup registers a baby. reserve() writes a
 * reservation onto the first B02 row and schedules its alarm through lib_alarm_utils. fire() makes
 * the app look foregrounded, fires the next scheduled alarm and builds the popup from the intent
 * that was started. The shadow fields read the alarm, notification and preference state that the
 * app under test writes to the one test application.
 */
package com.torlevex.vaccination.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlevex.lib_modules.cpi.Setting_SharePreferences;
import com.torlevex.vaccination.R;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.ui.fragment.VaccineListTest;
import com.torlevex.vaccination.util.lib_alarm_utils;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.security.Permission;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow views over the real system services: they expose what the app scheduled and posted
	 * without any device.
	 */
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	private final ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));
	/**
	 * The same preference singleton the app reads, so values written here are what checkSetting
	 * sees.
	 */
	private final Setting_SharePreferences settings = Setting_SharePreferences.getInstance();

	@Before
	public void baby() {
		// Registers a baby born 2024-03-10 through RegisterInfoActivity, which creates the vaccine
		// history rows that person id "1" is queried for below.
		VaccineListTest.register("지우", "2024-03-10", false);
	}

	/** 지우의 B형간염 1차를 VaccineInputActivity 가 저장하듯 예약하고 알람을 건다 (코드 1021) */
	private void reserve() {
		// Takes the first row for person "1" and code "B02", whose uid the later assertions read
		// as B02-1.
		VaccineHistoryInfo info = new VaccineHistoryInfo().getVaccineHistoryList(app,
				VaccineHistoryTable.query_select_where_id_jid("1", "B02")).get(0);
		info.setVaccine_division("예약");
		// Stored as yyyyMMdd/AMPMhhmm; setAlarm gets the same date and time as two separate
		// strings.
		info.setAlarm_datetime("20240320/PM0230");
		info.setMemo("소아과");
		// The request code becomes 1021: id 1 followed by the digits 021 from uid B02-1.
		new lib_alarm_utils(app).setAlarm(info, "20240320", "PM0230");
	}

	/** 알람이 울리면 (앱이 맨 위) NotificationReceiver 가 여는 팝업 */
	private AlarmNotiActivity fire() {
		// The popup is opened on the path where the app is on top, so a fake running task with
		// MainActivity as topActivity is installed before firing.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		// Sends the earliest scheduled alarm's PendingIntent as if its time had come.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Runs the queued main-looper work so the receiver finishes and the activity start is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmNotiActivity.class.getName(), popup.getComponent().getClassName());
		// setup() runs create, start and resume, so the popup's views are filled from the intent's
		// extras.
		return Robolectric.buildActivity(AlarmNotiActivity.class, popup).setup().get();
	}

	@Test
	public void alarmShowsPopupAndNotificationWhoseCloseButtonCancelsIt() {
		reserve();
		// Captured before firing so this same PendingIntent can be checked for cancellation
		// afterwards.
		PendingIntent alarm = alarms.peekNextScheduledAlarm().operation;
		AlarmNotiActivity popup = fire();
		assertTrue(shadowOf(alarm).isCanceled());
		assertEquals("B형간염 1차", ((TextView) popup.findViewById(R.id.tv_vaccine_name)).getText().toString());
		// The stored 20240320/PM0230 is shown as 2024-03-20 PM 02:30.
		assertEquals("2024-03-20 PM 02:30", ((TextView) popup.findViewById(R.id.tv_vaccine_period)).getText().toString());
		assertEquals("소아과", ((TextView) popup.findViewById(R.id.tv_memo)).getText().toString());

		// The notification id is the alarm code itself, 1021.
		Notification n = notes.getNotification(1021);
		assertEquals("지우 B형간염 1차", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// 소리와 진동 설정(기본 켬)은 알림 채널이 정한다
		NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId());
		assertEquals("android.resource://com.torlevex.vaccination/2131558400", String.valueOf(channel.getSound()));
		assertTrue(channel.shouldVibrate());

		// Inflates the notification's custom RemoteViews into a throwaway parent so that a click
		// on the close button sends its PendingIntent.
		n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.btn_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the click has been handled, no notification with id 1021 remains.
		assertNull(notes.getNotification(1021));
	}

	@Test
	public void doneOpensMainActivityOnThatVaccine() {
		reserve();
		AlarmNotiActivity popup = fire();
		// 접종완료는 새 화면을 연 뒤 프로세스를 끝낸다 (Runtime.exit): 테스트 JVM 은 막는다
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check passes, including the one needed to remove this manager
			// in finally.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			popup.findViewById(R.id.btn_confirm).performClick();
		} catch (SecurityException exit) {
			// The confirm handler exits with status 0.
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Removed even on failure, so later tests run without the exit block.
			System.setSecurityManager(null);
		}
		// The popup finished and started MainActivity before it exited, so that intent is still
		// recorded.
		assertTrue(popup.isFinishing());
		Intent main = shadowOf(popup).getNextStartedActivity();
		// The "detail" type makes MainActivity go straight to the input screen for the vaccine the
		// intent carries.
		assertEquals("detail", main.getStringExtra("type"));
		MainActivity shown = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Lets MainActivity's posted work run so that it starts VaccineInputActivity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent input = shadowOf(shown).getNextStartedActivity();
		assertEquals(VaccineInputActivity.class.getName(), input.getComponent().getClassName());
		assertEquals("B02-1", ((VaccineHistoryInfo) input.getParcelableExtra("info")).getUid());
	}

	@Test
	public void alarmTimeIsTwelveHourClockAndCodeIsIdWithUidDigits() {
		// Code derivation: id 12 followed by the digits of M01-1, which are 011, gives 12011.
		VaccineHistoryInfo info = new VaccineHistoryInfo();
		info.setId(12);
		info.setUid("M01-1");
		lib_alarm_utils utils = new lib_alarm_utils(app);
		// The dotted date form is accepted as well; AM1030 triggers at 10:30 on 12 May 2024.
		utils.setAlarm(info, "2024.05.12", "AM1030");
		assertEquals(at(10, 30), alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals(12011, shadowOf(alarms.peekNextScheduledAlarm().operation).getRequestCode());
		// 같은 코드로 다시 걸면 앞의 알람을 바꾼다
		utils.setAlarm(info, "20240512", "pm0230");
		// The same request code 12011 replaces the earlier alarm rather than adding one, and
		// lowercase pm still reads as afternoon: 02:30 becomes 14:30.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(at(14, 30), alarms.peekNextScheduledAlarm().triggerAtTime);
		// 12시는 그날 낮 12시
		utils.setAlarm(info, "20240512", "PM1230");
		// PM1230 is 12:30, not 00:30 or 24:30.
		assertEquals(at(12, 30), alarms.peekNextScheduledAlarm().triggerAtTime);
		// releaseAlarm takes the same code that setAlarm derived.
		utils.releaseAlarm(12011);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	/**
	 * Expected trigger time on 12 May 2024 in the JVM default time zone; seconds and milliseconds
	 * are zeroed because triggerAtTime is compared exactly.
	 */
	private static long at(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MAY, 12, hour, minute, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** 방해금지 켜고 요일과 시작/끝(0시부터 분)을 저장한 뒤 checkSetting */
	private boolean sleep(String days, int from, int to) {
		// from and to are minutes after midnight, stored as hour and minute strings; for example
		// 1385 is stored as 23 and 5.
		settings.put_SETTING_SLEEPMODE(app, "1");
		settings.put_SETTING_YOILCHEK(app, days);
		settings.put_SETTING_STARTTIME_HOUR(app, String.valueOf(from / 60));
		settings.put_SETTING_STARTTIME_MIN(app, String.valueOf(from % 60));
		settings.put_SETTING_ENDTIME_HOUR(app, String.valueOf(to / 60));
		settings.put_SETTING_ENDTIME_MIN(app, String.valueOf(to % 60));
		return AlarmNotiActivity.checkSetting(app);
	}

	@Test
	public void sleepModeHoldsInsideItsWindowOnCheckedDaysOnly() {
		Calendar c = Calendar.getInstance();
		// The windows below are built around the real current minute of the day.
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		String all = "1,1,1,1,1,1,1";
		// A window from now to two minutes later, with all seven days checked, is in effect.
		assertTrue(sleep(all, now, now + 2));
		settings.put_SETTING_SLEEPMODE(app, "0");
		// With the mode switched off, checkSetting is false even though the stored window covers
		// now.
		assertFalse(AlarmNotiActivity.checkSetting(app));
		// A window that starts three minutes from now has not begun yet.
		assertFalse(sleep(all, now + 3, now + 6));
		// Equal start and end is an empty window, not a whole day.
		assertFalse(sleep(all, now, now));
		// 자정을 넘는 구간 (시작 > 끝)
		assertTrue(sleep(all, now - 1, now - 3));
		// This overnight window runs from now+3 to now-3, so it skips the minutes around now.
		assertFalse(sleep(all, now + 3, now - 3));
		String[] days = all.split(",");
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so index 0 is Sunday; unchecking today turns a
		// window that would hold into one that doesn't.
		days[c.get(Calendar.DAY_OF_WEEK) - 1] = "0";
		assertFalse(sleep(String.join(",", days), now, now + 2));
	}
}
