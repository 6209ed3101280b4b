/*
 * Checks helper libraries the app uses: lunar leap-month lookups, removal of posted notifications,
 * the two-button alert dialog, and creation and upgrade of the user database tables. Every test
 * works on the shared application context. The tables helper turns sqlite_master into one sorted,
 * comma-joined string of table names, so a whole set of tables compares as a single value.
 */
package com.torlevex.vaccination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.torlevex.lib_calendar.LeapMonthUtil;
import com.torlevex.lib_modules.db.inf.DatabaseHelper;
import com.torlevex.lib_modules.ui.dialog.DpUtil;
import com.torlevex.vaccination.db.Moms_Vaccine_User_DB_Info;
import com.torlevex.vaccination.db.PersonTable;
import com.torlevex.vaccination.db.VaccineHistoryTable;
import com.torlevex.vaccination.gcm.util.util_notification;
import com.torlevex.vaccination.vo.PersonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/** LeapMonthUtil: 2023 has 윤2월, 2025 윤6월, 2033 윤11월, 2024 none; isHasLeapMonth counts months after it. */
	@Test
	public void leapMonths() {
		assertTrue(LeapMonthUtil.isLeapMonth(2023, 2));
		assertFalse(LeapMonthUtil.isLeapMonth(2023, 3));
		assertTrue(LeapMonthUtil.isLeapMonth("2025", "06"));
		assertTrue(LeapMonthUtil.isLeapMonth("2033", "11"));
		assertFalse(LeapMonthUtil.isLeapMonth(2024, 6));
		// In 2023 the leap month follows month 2, so month 2 itself is false and month 3 is true.
		// 2024 has no leap month, so even month 12 is false.
		assertFalse(LeapMonthUtil.isHasLeapMonth(2023, 2));
		assertTrue(LeapMonthUtil.isHasLeapMonth(2023, 3));
		assertTrue(LeapMonthUtil.isHasLeapMonth("2033", "12"));
		assertFalse(LeapMonthUtil.isHasLeapMonth(2024, 12));
	}

	/** util_notification removes one notification by id, one by tag and id, then all. */
	@Test
	public void notificationRemoval() {
		NotificationManager manager = ctx.getSystemService(NotificationManager.class);
		Notification n = new Notification.Builder(ctx, "push").setSmallIcon(R.drawable.ic_launcher).build();
		manager.notify(util_notification.NOTIFICATION_ID_ETC, n);
		// Posted with the tag "talk". A tagged notification is only found and cancelled through
		// the same tag and id pair.
		manager.notify("talk", util_notification.NOTIFICATION_ID_TALK, n);
		manager.notify(util_notification.NOTIFICATION_ID_ANN, n);
		ShadowNotificationManager shadow = shadowOf(manager);

		util_notification.f_notification_remove(ctx, util_notification.NOTIFICATION_ID_ETC);
		assertNull(shadow.getNotification(util_notification.NOTIFICATION_ID_ETC));
		util_notification.f_notification_remove(ctx, "talk", util_notification.NOTIFICATION_ID_TALK);
		assertNull(shadow.getNotification("talk", util_notification.NOTIFICATION_ID_TALK));
		// After the id removal and the tag-and-id removal, only the NOTIFICATION_ID_ANN
		// notification is left.
		assertEquals(1, shadow.size());
		util_notification.f_notification_remove_all(ctx);
		// Removing all notifications clears the one that was left.
		assertEquals(0, shadow.size());
	}

	/** DpUtil.alert (CAlertDialog): title, message and button texts shown; yes and no reach their listeners. */
	@Test
	public void alertCallsYesOrNo() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> clicks = new ArrayList<>();
		AlertDialog first = alert(activity, clicks);
		assertEquals("알림", ((TextView) first.findViewById(R.id.alertTitle)).getText().toString());
		assertEquals("지울까요?", ((TextView) first.findViewById(R.id.message)).getText().toString());
		assertEquals(activity.getString(R.string.common_yes), first.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.common_no), first.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The false passed as the fourth argument of alert yields a dialog that cannot be
		// cancelled.
		assertFalse(shadowOf(first).isCancelable());
		// Yes is clicked on the first dialog. A second dialog is built for no, so each listener is
		// exercised on its own dialog.
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		alert(activity, clicks).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs any click handling posted to the main looper before the recorded clicks are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The clicks list records the order, so this checks both that each listener ran and that
		// yes came first.
		assertEquals("[yes, no]", clicks.toString());
		// Clicking the positive button dismisses the first dialog.
		assertFalse(first.isShowing());
	}

	/**
	 * Passes the title, message, cancel flag, button strings, button backgrounds, and two lambdas
	 * that append "yes" or "no" to the shared list.
	 */
	private static AlertDialog alert(Activity activity, final List<String> clicks) {
		return DpUtil.alert(activity, "알림", "지울까요?", false, R.string.common_yes, R.string.common_no,
				R.drawable.selector_btn_positive, R.drawable.selector_btn_negative,
				(dialog, which) -> clicks.add("yes"), (dialog, which) -> clicks.add("no"));
	}

	/** Moms_Vaccine_User_DB_Info through DatabaseHelper: its tables are created; an upgrade drops and recreates them. */
	@Test
	public void userDatabaseTables() {
		Moms_Vaccine_User_DB_Info info = new Moms_Vaccine_User_DB_Info();
		// Both tables are added before the helper is built, so the first writable open creates
		// them.
		info.addTable(new PersonTable());
		info.addTable(new VaccineHistoryTable());
		DatabaseHelper helper = new DatabaseHelper(ctx, info);
		SQLiteDatabase db = helper.getWritableDatabase();
		// The database file exists once getWritableDatabase has opened it.
		assertTrue(ctx.getDatabasePath(Moms_Vaccine_User_DB_Info.DB_FILE_NAME).exists());
		assertEquals("PERSON_TABLE,VACCINE_HISTORY_TABLE", tables(db));

		PersonInfo person = new PersonInfo();
		person.setName("아기");
		person.setKind("B");
		person.setBirth("20240105");
		// Inserts one person so the upgrade below has a row that must disappear.
		db.insert(PersonTable.TABLE_NAME, null, person.getContentValue());
		// Called directly with versions 1 to 2. The empty PERSON_TABLE afterwards shows the tables
		// are dropped and recreated, and the data is not migrated.
		helper.onUpgrade(db, 1, 2);
		assertEquals("PERSON_TABLE,VACCINE_HISTORY_TABLE", tables(db));
		Cursor rows = db.rawQuery("SELECT * FROM " + PersonTable.TABLE_NAME, null);
		assertEquals(0, rows.getCount());
		rows.close();
		helper.close();
	}

	private static String tables(SQLiteDatabase db) {
		// The filter keeps only names ending in TABLE (the underscore is a one-character LIKE
		// wildcard), so the list is limited to the app's tables. The inner ORDER BY gives
		// group_concat the names in alphabetical order.
		Cursor c = db.rawQuery("SELECT group_concat(name) FROM (SELECT name FROM sqlite_master"
				+ " WHERE type = 'table' AND name LIKE '%_TABLE' ORDER BY name)", null);
		c.moveToFirst();
		// If no table matches, group_concat yields NULL and this returns null.
		String names = c.getString(0);
		c.close();
		return names;
	}
}
