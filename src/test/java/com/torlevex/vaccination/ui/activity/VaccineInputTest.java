/*
 * Opens VaccineInputActivity on the first B02 row of the baby registered before each test and
 * reads rows back from the database to see what each status tab saves: done with a date and memo,
 * not doing, not done, and a reservation that also sets an alarm. Saving the first dose changes
 * the windows of the later doses, so series() is queried again after each save. open() passes the
 * row as the info extra and presses a tab. save() expects result 16 and a finishing activity,
 * while closing without saving returns 17.
 */
package com.torlevex.vaccination.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VaccineInputTest {

	@Before
	public void baby() {
		VaccineListTest.register("지우", "2024-03-10", false);
	}

	/** 지우(id 1)의 B형간염 1~3차 */
	private static List<VaccineHistoryInfo> series() {
		return new VaccineHistoryInfo().getVaccineHistoryList(RuntimeEnvironment.getApplication(),
				VaccineHistoryTable.query_select_where_id_jid("1", "B02"));
	}

	/**
	 * With false the date getters return compact yyyyMMdd strings, as the assertions show; the two
	 * dates are joined by ~.
	 */
	private static String window(VaccineHistoryInfo row) {
		return row.getVaccine_s_date(false) + "~" + row.getVaccine_e_date(false);
	}

	/**
	 * In these tests btn_vaccine_1 is not done, 2 is done, 3 is reservation and 4 is not doing, as
	 * the saved divisions show.
	 */
	private static VaccineInputActivity open(VaccineHistoryInfo info, int button) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccineInputActivity.class).putExtra("info", info);
		VaccineInputActivity a = Robolectric.buildActivity(VaccineInputActivity.class, intent).setup().get();
		a.findViewById(button).performClick();
		return a;
	}

	private static void save(VaccineInputActivity a) {
		a.findViewById(R.id.btn_save).performClick();
		// 16 is the result code for a saved change.
		assertEquals(16, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void doneThenNotDoingThenNotDoneRederiveLaterDoses() {
		VaccineInputActivity a = open(series().get(0), R.id.btn_vaccine_2);
		// DatePicker months start at 0, so updateDate(2024, 3, 1) below picks 1 April and shows
		// 2024-04-01.
		a.findViewById(R.id.tv_date).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.dp_date)).updateDate(2024, 3, 1);
		picker.findViewById(R.id.btn_save).performClick();
		assertEquals("2024-04-01", ((TextView) a.findViewById(R.id.tv_date)).getText().toString());
		((EditText) a.findViewById(R.id.ev_memo)).setText("열 없음");
		save(a);
		List<VaccineHistoryInfo> rows = series();
		assertEquals("완료", rows.get(0).getVaccine_division());
		// Done is stored as state "3".
		assertEquals("3", rows.get(0).getState());
		assertEquals("20240401", rows.get(0).getJusa_date(false));
		assertEquals("열 없음", rows.get(0).getMemo());
		// 2차는 1차 접종일 + 1개월, 3차는 2차 시작 + 5개월
		assertEquals("20240501~20240531", window(rows.get(1)));
		// Second dose: 2024-04-01 plus one month gives 20240501~20240531, and its month index is
		// 202405.
		assertEquals("202405", rows.get(1).getVaccine_start_period_idx());
		// Third dose: the second's start plus five months, 20240501 to 20241001.
		assertEquals("20241001~20241031", window(rows.get(2)));

		// 안함: 접종일은 남고 다음 차수는 생일 기준으로
		save(open(rows.get(0), R.id.btn_vaccine_4));
		rows = series();
		assertEquals("안함", rows.get(0).getVaccine_division());
		assertEquals("20240401", rows.get(0).getJusa_date(false));
		// With the first dose not done, the second dose counts from the birth date 20240310 plus
		// one month, giving 20240410~20240509.
		assertEquals("20240410~20240509", window(rows.get(1)));

		// 미완료: 접종일을 지우고 자기 시작일도 생일 기준으로
		save(open(rows.get(0), R.id.btn_vaccine_1));
		rows = series();
		assertEquals("미완료", rows.get(0).getVaccine_division());
		// Not done clears the shot date and moves the first dose back to the birth date.
		assertNull(rows.get(0).getJusa_date(false));
		assertEquals("20240310", rows.get(0).getVaccine_s_date(false));
		assertEquals("202403", rows.get(0).getVaccine_start_period_idx());
	}

	@Test
	public void reservationSavesDateTimeAndSetsAlarm() {
		VaccineInputActivity a = open(series().get(0), R.id.btn_vaccine_3);
		// The reservation date starts at the birth date, shown in dotted form.
		assertEquals("2024.03.10", ((TextView) a.findViewById(R.id.tv_datetime_date)).getText().toString());
		((TextView) a.findViewById(R.id.tv_datetime_date)).setText("2024-03-20");
		a.findViewById(R.id.tv_datetime_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker time = picker.findViewById(R.id.tp_time);
		time.setHour(14);
		time.setMinute(30);
		picker.findViewById(R.id.btn_save).performClick();
		// A time of 14:30 is shown as PM 02:30.
		assertEquals("PM 02:30", ((TextView) a.findViewById(R.id.tv_datetime_time)).getText().toString());
		save(a);

		List<VaccineHistoryInfo> rows = series();
		assertEquals("예약", rows.get(0).getVaccine_division());
		// Saved as date/AMPMhhmm, the same form reserve() in ReminderTest writes.
		assertEquals("20240320/PM0230", rows.get(0).getAlarm_datetime(false));
		// The reserved date 2024-03-20 plus one month moves the second dose to 20240420~20240519.
		assertEquals("20240420~20240519", window(rows.get(1)));

		ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
		// Exactly one alarm is scheduled, at 14:30 on 20 March 2024 local time.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.set(2024, Calendar.MARCH, 20, 14, 30, 0);
		at.set(Calendar.MILLISECOND, 0);
		assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
		// 알람 코드: id 1 + uid "B02-1" 에서 B, - 를 뺀 "021"
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(lib_alarm_utils.INTENT_ACTION, fired.getAction());
		assertEquals(1021, fired.getBundleExtra("extra_data").getInt("alarm_code"));
	}

	@Test
	public void memoPast255CharactersIsRefused() {
		VaccineInputActivity a = open(series().get(0), R.id.btn_vaccine_2);
		EditText memo = a.findViewById(R.id.ev_memo);
		// new char[255] holds 255 NUL characters, and replace turns them into 255 copies of one
		// syllable, filling the memo to its limit.
		String full = new String(new char[255]).replace('\0', '가');
		memo.setText(full);
		// The field refuses the 256th character, so the text and the count stay at 255.
		memo.append("나");
		assertEquals(full, memo.getText().toString());
		assertEquals("255자", ((TextView) a.findViewById(R.id.tv_memo_cnt)).getText().toString());
		save(a);
		assertEquals(full, series().get(0).getMemo());
	}

	@Test
	public void closeAsksOnlyWhenSomethingChanged() {
		// Pressing the not-done tab alone counts as no change, so close finishes at once with 17
		// and no dialog.
		VaccineInputActivity a = open(series().get(0), R.id.btn_vaccine_1);
		a.findViewById(R.id.btn_close).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(17, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		a = open(series().get(0), R.id.btn_vaccine_1);
		((EditText) a.findViewById(R.id.ev_memo)).setText("바꿈");
		a.findViewById(R.id.btn_close).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("바꾼 내용이 저장되지 않습니다. 닫으시겠습니까?", ((TextView) ask.findViewById(R.id.message)).getText());
		// The negative button keeps the screen open and the edit in place.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.btn_close).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button closes with 17 without saving, so the memo in the database stays
		// empty.
		assertEquals(17, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertEquals("", series().get(0).getMemo());
	}
}
