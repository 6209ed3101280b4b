/*
 * Drives the person screens through Robolectric: MainActivity's list, RegisterInfoActivity's form
 * and ShareActivity. Each test clicks views as a user would. It then checks the person and history
 * tables with query, the result code the form set, and the list after the result is handed back
 * with answer. The static helpers are shared building blocks; registerBaby saves a baby born 60
 * days ago through a form started with no intent.
 */
package com.torlevex.vaccination.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlevex.vaccination.R;
import com.torlevex.vaccination.db.VaccineDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

	/**
	 * Runs raw SQL and returns each row as |-joined values ending in a newline; a null value
	 * prints as null, and no rows gives "".
	 */
	public static String query(String sql) {
		VaccineDBManager db = new VaccineDBManager(RuntimeEnvironment.getApplication());
		Cursor c = db.selectQuery(sql);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				sb.append(i == 0 ? "" : "|").append(c.getString(i));
			}
			sb.append('\n');
		}
		c.close();
		db.close();
		return sb.toString();
	}

	/**
	 * The date days away from today in the given SimpleDateFormat pattern; negative days go back.
	 */
	public static String daysFromToday(int days, String pattern) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}

	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles the main looper so work posted during setup has run before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** the first person row, as the list makes it (position 0 is the header) */
	static View row(MainActivity main) {
		ListView list = main.findViewById(R.id.list_person);
		return list.getAdapter().getView(1, null, list);
	}

	static RegisterInfoActivity form(Intent intent) {
		return Robolectric.buildActivity(RegisterInfoActivity.class, intent).setup().get();
	}

	/** fills in the form and taps save */
	static void save(RegisterInfoActivity form, String name, int dateView, String date) {
		((EditText) form.findViewById(R.id.ev_name)).setText(name);
		// A dateView of 0 leaves every date field as it is, for a missing date or for an edit that
		// keeps the date.
		if (dateView != 0) {
			((TextView) form.findViewById(dateView)).setText(date);
		}
		form.findViewById(R.id.btn_save).performClick();
	}

	/** hands the form's result back to the list that asked for it */
	static void answer(MainActivity main, ShadowActivity.IntentForResult request, RegisterInfoActivity form) {
		// Delivers the form's result code and intent to MainActivity as the reply to its original
		// request.
		shadowOf(main).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void registerBaby(String name) {
		// A form with no intent saves a new person, which the edit, delete and share tests start
		// from.
		save(form(null), name, R.id.tv_birth, daysFromToday(-60, "yyyy-MM-dd"));
	}

	@Test
	public void registerBabyFromEmptyListAddsPersonHistoryAndRow() {
		MainActivity main = main();
		main.findViewById(R.id.btn_add_info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RegisterInfoActivity.class.getName(), request.intent.getComponent().getClassName());

		RegisterInfoActivity form = form(request.intent);
		save(form, "지우", R.id.tv_birth, daysFromToday(-60, "yyyy-MM-dd"));
		assertTrue(form.isFinishing());
		// Result code 16 after adding; an edit gives 18.
		assertEquals(16, shadowOf(form).getResultCode());
		String birth = daysFromToday(-60, "yyyyMMdd");
		// The yyyy-MM-dd input is stored as yyyyMMdd, the first person gets id 1, and the start
		// date stays null for a baby.
		assertEquals("1|지우|" + birth + "|null|B\n", query("SELECT * FROM PERSON_TABLE"));
		// A single group over 14 rows means every new row starts as 미완료.
		assertEquals("14|미완료\n", query("SELECT COUNT(*), vaccine_division FROM VACCINE_HISTORY_TABLE WHERE id=1 AND name='지우'"));
		// BCG dose 1 starts on the birth date; only the first eight characters are compared.
		assertEquals(birth, query("SELECT vaccine_start_period FROM VACCINE_HISTORY_TABLE WHERE uid='B01-1'").substring(0, 8));

		answer(main, request, form);
		assertEquals(View.GONE, main.findViewById(R.id.layout_empty).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_list).getVisibility());
		assertTrue(main.findViewById(R.id.btn_add_info).isEnabled());
		View row = row(main);
		assertEquals("지우", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(daysFromToday(-60, "yyyy년 MM월 dd일생"), ((TextView) row.findViewById(R.id.tv_birth)).getText().toString());
	}

	@Test
	public void motherIsStoredByDueDateLess280DaysAndEmptyNameOrDateSavesNothing() {
		RegisterInfoActivity form = form(null);
		save(form, "", R.id.tv_birth, "2024-01-01");
		// Neither an empty name nor an empty date closes the form.
		save(form, "지우", R.id.tv_birth, "");
		assertFalse(form.isFinishing());
		// btn_parent switches to the mother form, which shows the due date field.
		form.findViewById(R.id.btn_parent).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_birth_plans).getVisibility());
		// A mother with no due date entered is rejected too, and nothing has been written.
		save(form, "엄마", 0, null);
		assertFalse(form.isFinishing());
		assertEquals("", query("SELECT * FROM PERSON_TABLE") + query("SELECT * FROM VACCINE_HISTORY_TABLE"));

		save(form, "엄마", R.id.tv_birth_plans, daysFromToday(100, "yyyy-MM-dd"));
		assertEquals(16, shadowOf(form).getResultCode());
		// The due date is stored as a start date 280 days earlier, and birth stays null.
		assertEquals("엄마|null|" + daysFromToday(100 - 280, "yyyyMMdd") + "|M\n",
				query("SELECT name, birth, birth_plans, kind FROM PERSON_TABLE"));
		assertEquals("3\n", query("SELECT COUNT(*) FROM VACCINE_HISTORY_TABLE WHERE name='엄마' AND kind='M'"));
	}

	@Test
	public void editRenamesPersonAndHistoryRows() {
		registerBaby("지우");
		MainActivity main = main();
		row(main).findViewById(R.id.btn_modify).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		RegisterInfoActivity form = form(request.intent);
		assertEquals("지우", ((EditText) form.findViewById(R.id.ev_name)).getText().toString());
		assertEquals(daysFromToday(-60, "yyyy-MM-dd"), ((TextView) form.findViewById(R.id.tv_birth)).getText().toString());
		// On edit the date field and the kind switch are disabled, so only the name can change.
		assertFalse(form.findViewById(R.id.tv_birth).isEnabled());
		assertFalse(form.findViewById(R.id.btn_parent).isEnabled());

		save(form, "서연", 0, null);
		// The person keeps id 1, and all 14 history rows take the new name.
		assertEquals(18, shadowOf(form).getResultCode());
		assertEquals("1|서연\n", query("SELECT id, name FROM PERSON_TABLE"));
		assertEquals("14|서연\n", query("SELECT COUNT(*), name FROM VACCINE_HISTORY_TABLE GROUP BY name"));
		answer(main, request, form);
		assertEquals("서연", ((TextView) row(main).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void deleteAsksFirstThenRemovesPersonAndHistory() {
		registerBaby("지우");
		MainActivity main = main();
		View row = row(main);
		row.findViewById(R.id.btn_del).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("삭제하면 접종 기록도 모두 지워집니다. 삭제하시겠습니까?",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The negative button cancels, and the person stays.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1\n", query("SELECT COUNT(*) FROM PERSON_TABLE"));

		row.findViewById(R.id.btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button removes the person and every history row, and the empty layout shows
		// again.
		assertEquals("0\n0\n", query("SELECT COUNT(*) FROM PERSON_TABLE") + query("SELECT COUNT(*) FROM VACCINE_HISTORY_TABLE"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_empty).getVisibility());
	}

	@Test
	public void shareOnePersonOpensChooserWithSubjectAndSchedule() {
		registerBaby("지우");
		MainActivity main = main();
		row(main).findViewById(R.id.iv_show_vaccine_history).performClick();
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		String msg = share.getStringExtra("msg");
		// The message starts with the name in brackets and the schedule title, and includes the
		// BCG row's share text.
		assertTrue(msg, msg.startsWith("[지우] 아기 예방접종 일정\n\n"));
		assertTrue(msg, msg.contains("\nBCG (결핵)"));

		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		// ShareActivity displays exactly the message it was given.
		assertEquals(msg, ((TextView) screen.findViewById(R.id.tv_share_content)).getText().toString());
		screen.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("아기 예방접종 일정을 공유합니다", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The sent text puts a bracketed heading before the message and blank lines after it.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("\n[예방접종 도우미]\n\n" + msg + "\n\n"));
	}
}
