/*
 * Exercises the vaccine history rules against a Robolectric database. Each test registers persons
 * the way the app saves them, which also creates their history rows, and reads rows back either by
 * person id and vaccine jid or by name and status filter. Recording a dose as done, reserved, not
 * done or not doing goes through updateJusaDateVaccineHistory. The tests then check how the later
 * doses of that series move, what share and detail text a row produces, and what the list and
 * month-group queries return. All dates are built from today, and windows are compared as yyyyMMdd
 * strings.
 */
package com.torlevex.vaccination.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torlevex.vaccination.vo.PersonInfo;
import com.torlevex.vaccination.vo.VaccineHistoryInfo;
import com.torlevex.vaccination.vo.VaccineInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** History rows of registered persons: re-derived windows, share texts and the list filters. */
@RunWith(RobolectricTestRunner.class)
public class VaccineHistoryRulesTest {
	/**
	 * Compact yyyyMMdd form, which the history rows store and which the getters return when passed
	 * false.
	 */
	private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
	/**
	 * Dotted form that the share texts use for dates.
	 */
	private static final DateTimeFormatter DOT = DateTimeFormatter.ofPattern("yyyy.MM.dd");
	private static final String COMPLETE = VaccineHistoryInfo.VACCINE_DIVISION_COMPLETE;
	private static final String RESERVATION = VaccineHistoryInfo.VACCINE_DIVISION_RESERVATION;
	private static final String NOT_COMPLETE = VaccineHistoryInfo.VACCINE_DIVISION_NOT_COMPLETE;
	private static final String NONE = VaccineHistoryInfo.VACCINE_DIVISION_NONE;
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Pinned to the 15th, so plusMonths always lands on the same day, because every month has a
	 * 15th and no date gets clipped to a month end.
	 */
	private final LocalDate birth = LocalDate.now().minusMonths(3).withDayOfMonth(15);

	@Test
	public void laterDosesFollowTheRecordedDose() {
		int id = register("아기", "B", birth);
		List<VaccineHistoryInfo> dtap = series(id, "B03");
		// Start month after birth and window length in months for each DTaP dose; for example,
		// dose 4 runs from birth + 15 months to the day before birth + 19 months.
		int[] months = {2, 4, 6, 15};
		int[] length = {1, 1, 1, 4};
		for (int i = 0; i < 4; i++) {
			assertWindow(dtap.get(i), birth.plusMonths(months[i]), birth.plusMonths(months[i] + length[i]).minusDays(1));
		}

		// done on D: dose 2 from D + 2 months, later doses chained from it
		LocalDate done = birth.plusMonths(2).plusDays(3);
		record(dtap.get(0), COMPLETE, done);
		dtap = series(id, "B03");
		// After a complete record the row's state reads "3", and the last-dose case below checks
		// the same.
		assertEquals("3", dtap.get(0).getState());
		assertEquals(done.format(YMD), dtap.get(0).getJusa_date(false));
		assertWindow(dtap.get(1), done.plusMonths(2), done.plusMonths(3).minusDays(1));
		// Doses 3 and 4 keep their birth-schedule gaps of 2 and 9 months, chained after the new
		// dose 2 start: D + 2 + 2 = D + 4 and D + 4 + 9 = D + 13.
		assertEquals(done.plusMonths(4).format(YMD), dtap.get(2).getVaccine_s_date(false));
		assertEquals(done.plusMonths(13).format(YMD), dtap.get(3).getVaccine_s_date(false));
		// another vaccine of the same person keeps its window
		assertWindow(series(id, "B04").get(1), birth.plusMonths(4), birth.plusMonths(5).minusDays(1));

		// reserved for R: dose 3 from R + 2 months
		LocalDate reserved = LocalDate.now().plusDays(10);
		// dtap still holds the rows read after the first record; saving dose 2 as reserved makes R
		// its start.
		record(dtap.get(1), RESERVATION, reserved);
		assertEquals(reserved.plusMonths(2).format(YMD), series(id, "B03").get(2).getVaccine_s_date(false));

		// the last dose has no next one: nothing else moves
		List<VaccineHistoryInfo> before = series(id, "B03");
		record(before.get(3), COMPLETE, LocalDate.now());
		List<VaccineHistoryInfo> after = series(id, "B03");
		// Doses 1 to 3 keep the start dates they had before the last dose was recorded.
		for (int i = 0; i < 3; i++) {
			assertEquals(before.get(i).getVaccine_s_date(false), after.get(i).getVaccine_s_date(false));
		}
		assertEquals("3", after.get(3).getState());

		// Hep B done on a date, then not done / not doing: doses 2 and 3 return to the birth-based schedule
		for (String state : new String[]{NOT_COMPLETE, NONE}) {
			// Each round first records dose 1 as done on birth + 10 days, which moves dose 2 to a
			// month later, so the reset that follows has something to undo.
			record(series(id, "B02").get(0), COMPLETE, birth.plusDays(10));
			assertEquals(birth.plusDays(10).plusMonths(1).format(YMD), series(id, "B02").get(1).getVaccine_s_date(false));
			// For NONE the helper leaves the dates as they are; for NOT_COMPLETE it clears the
			// done date and sets the start back to birth.
			record(series(id, "B02").get(0), state, birth);
			List<VaccineHistoryInfo> hepB = series(id, "B02");
			assertEquals(state, hepB.get(0).getVaccine_division());
			// The birth-based schedule puts dose 2 from birth + 1 month to the day before birth +
			// 2 months, and dose 3 at birth + 6 months.
			assertWindow(hepB.get(1), birth.plusMonths(1), birth.plusMonths(2).minusDays(1));
			assertEquals(birth.plusMonths(6).format(YMD), hepB.get(2).getVaccine_s_date(false));
		}
	}

	@Test
	public void shareTextsShowPriceEssentialAndStatusPerKind() {
		// A baby born on B has a BCG window from B to B + 27 days, four weeks counting both ends.
		register("아기", "B", birth);
		LocalDate due = LocalDate.now().plusDays(100);
		register("엄마", "M", due);
		VaccineHistoryInfo bcg = row("아기", "BCG (결핵)");
		// The heading is the vaccine name, two spaces, then the price tag and the essential tag.
		String head = "BCG (결핵)  [무료:보건소] [필수]";
		// An unrecorded baby row shows status [미완료] and then its window; with false, no person
		// name follows the heading.
		assertEquals(head + "\n[미완료] " + birth.format(DOT) + "~" + birth.plusDays(27).format(DOT) + "\n",
				bcg.getShareVaccineList(ctx, false));
		bcg.setVaccine_division(COMPLETE);
		bcg.setJusa_date(birth.plusDays(3).format(YMD));
		// With true, " : " and the person's name are appended to the heading, and a completed row
		// shows only its done date.
		assertEquals(head + " : 아기\n[완료] " + birth.plusDays(3).format(DOT) + "\n", bcg.getShareVaccineList(ctx, true));
		bcg.setVaccine_division(NONE);
		// A NONE row prints its status with nothing after it.
		assertEquals(head + "\n[안함] \n", bcg.getShareVaccineList(ctx, false));
		// Only the heading of Hep B dose 1 is checked; it carries a price tag without the place
		// suffix.
		assertTrue(row("아기", "B형간염 1차").getShareVaccineList(ctx, false).startsWith("B형간염 1차  [무료] [필수]\n"));

		// Mother dates count from the stored start date, which is the due date minus 280 days.
		// Tdap runs from start + 189 to start + 258 days, that is, 27 weeks to 36 weeks and 6
		// days.
		LocalDate plans = due.minusDays(280);
		VaccineHistoryInfo tdap = row("엄마", "Tdap (임신부)");
		// Mother rows use their own status words, here [접종 전] for a row not yet recorded.
		assertEquals("Tdap (임신부)  [유료] [선택]\n[접종 전] " + plans.plusDays(189).format(DOT) + "~"
				+ plans.plusDays(258).format(DOT) + "\n", tdap.getShareVaccineList(ctx, false));
		tdap.setVaccine_division(RESERVATION);
		// The alarm value is yyyyMMdd, a slash, then AM or PM and hhmm. The share text prints the
		// date in LocalDate.toString form (yyyy-MM-dd) and the time as PM 02:05.
		tdap.setAlarm_datetime(due.format(YMD) + "/PM0205");
		assertEquals("Tdap (임신부)  [유료] [선택] : 엄마\n[접종 예약] " + due + " PM 02:05\n", tdap.getShareVaccineList(ctx, true));
		VaccineHistoryInfo rubella = row("엄마", "풍진 항체 검사");
		rubella.setVaccine_division(COMPLETE);
		rubella.setJusa_date(plans.plusDays(30).format(YMD));
		assertEquals("풍진 항체 검사  [무료:일부] [추가]\n[접종 완료] " + plans.plusDays(30).format(DOT) + "\n",
				rubella.getShareVaccineList(ctx, false));
		rubella.setVaccine_division(NONE);
		assertEquals("풍진 항체 검사  [무료:일부] [추가]\n[접종 안함] \n", rubella.getShareVaccineList(ctx, false));
		tdap.setMemo("메모");
		// The detail text has one space before the tags and labels the reservation line. It ends
		// with a memo heading, a newline and the memo itself.
		assertEquals("Tdap (임신부) [유료] [선택]\n예약 날짜  : " + due + " PM 02:05\n\n메모 : \n메모", tdap.getShareVaccineDetail(ctx));
	}

	@Test
	public void historyFiltersReturnRowsOfPersonStatusAndKind() {
		// The vaccine table holds 14 baby entries and 3 mother entries, and every history count
		// below follows from these.
		assertEquals(14, new VaccineInfo().getVaccineList_kind(ctx, "B").size());
		assertEquals(3, new VaccineInfo().getVaccineList_kind(ctx, "M").size());
		int baby = register("아기", "B", birth);
		// A name containing an apostrophe must still be matched by the name filter query.
		register("O'Neil", "B", birth.minusYears(1));
		// The mother's stored start date, used for the expected month groups at the end.
		LocalDate plans = LocalDate.now().plusDays(100).minusDays(280);
		register("엄마", "M", LocalDate.now().plusDays(100));

		List<VaccineHistoryInfo> all = byName("전체", "전체");
		// Two babies and one mother give 14 + 14 + 3 = 31 rows, checked to be in ascending
		// start-date order.
		assertEquals(31, all.size());
		for (int i = 1; i < all.size(); i++) {
			assertTrue(all.get(i - 1).getVaccine_s_date(false).compareTo(all.get(i).getVaccine_s_date(false)) <= 0);
		}
		assertEquals(14, byName("O'Neil", "전체").size());
		List<VaccineHistoryInfo> mom = byName("엄마", "전체");
		assertEquals(3, mom.size());
		for (VaccineHistoryInfo v : mom) {
			assertEquals("M", v.getKind());
		}

		// Recording Hep B dose 1 makes it the only complete row across all persons.
		record(series(baby, "B02").get(0), COMPLETE, birth);
		List<VaccineHistoryInfo> done = byName("전체", "완료");
		assertEquals(1, done.size());
		assertEquals("B02-1", done.get(0).getUid());
		// The other 13 rows of that baby stay 미완료, and the mother has no complete rows.
		assertEquals(13, byName("아기", "미완료").size());
		assertEquals(0, byName("엄마", "완료").size());

		List<VaccineHistoryInfo> dtap = series(baby, "B03");
		// Series rows come back in dose order, with uid "jid-dose" and the person's name on each.
		assertEquals(4, dtap.size());
		for (int i = 0; i < 4; i++) {
			assertEquals("B03-" + (i + 1), dtap.get(i).getUid());
			assertEquals("아기", dtap.get(i).getName());
		}

		// months of the mother's windows: conception and 27 weeks on
		List<String> months = new ArrayList<>();
		VaccineDBManager db = new VaccineDBManager(ctx);
		// Groups the mother's rows by start month, one yyyyMM string per group, in order.
		android.database.Cursor c = db.selectQuery(
				VaccineHistoryTable.query_select_groupby_vaccine_s_date_idx_where_name_division("엄마", "전체"));
		while (c.moveToNext()) {
			months.add(c.getString(0));
		}
		c.close();
		db.close();
		List<String> expected = new ArrayList<>();
		expected.add(plans.format(DateTimeFormatter.ofPattern("yyyyMM")));
		String tdap = plans.plusDays(189).format(DateTimeFormatter.ofPattern("yyyyMM"));
		// Groups are distinct, so the Tdap month is expected only when it differs from the
		// start-date month.
		if (!expected.contains(tdap)) {
			expected.add(tdap);
		}
		assertEquals(expected, months);
	}

	/** Registers a person the way RegisterInfoActivity saves one; returns the new id. */
	private int register(String name, String kind, LocalDate date) {
		PersonInfo info = new PersonInfo();
		info.setName(name);
		if ("B".equals(kind)) {
			info.setBirth(date.format(YMD));
		} else {
			// A mother is given a due date and stored with a start date 280 days earlier.
			info.setBirth_plans(date.minusDays(280).format(YMD));
		}
		info.setKind(kind);
		VaccineDBManager db = new VaccineDBManager(ctx);
		// The row id returned by the insert becomes the person id, which addVaccineHistory uses
		// for the history rows.
		info.setId((int) db.insert(PersonTable.TABLE_NAME, info.getContentValue()));
		new VaccineHistoryInfo().addVaccineHistory(ctx, info);
		db.close();
		return info.getId();
	}

	/** Sets the row as VaccineInputActivity.saveData does for that state (date: done, reserved or
	 * the birth-based start), then saves it. */
	private void record(VaccineHistoryInfo v, String state, LocalDate date) {
		v.setVaccine_division(state);
		// For NONE only the status changes and every date stays as it was.
		if (!NONE.equals(state)) {
			v.setJusa_date(COMPLETE.equals(state) ? date.format(YMD) : null);
			v.setAlarm_datetime(RESERVATION.equals(state) ? date.format(YMD) + "/AM1030" : null);
			v.setVaccine_s_date(date.format(YMD));
			// The start month index is the first six characters of the date, yyyyMM.
			v.setVaccine_start_period_idx(date.format(YMD).substring(0, 6));
		}
		// The save also re-derives the later doses of the series, as the first test shows.
		v.updateJusaDateVaccineHistory(ctx, state);
	}

	private List<VaccineHistoryInfo> series(int id, String jid) {
		// All doses of one vaccine jid for a person id, in dose order.
		return new VaccineHistoryInfo().getVaccineHistoryList(ctx, VaccineHistoryTable.query_select_where_id_jid(String.valueOf(id), jid));
	}

	private List<VaccineHistoryInfo> byName(String name, String division) {
		return new VaccineHistoryInfo().getVaccineHistoryList(ctx, VaccineHistoryTable.query_select_where_name_division(name, division));
	}

	/**
	 * Returns the first row of the named person with that vaccine name, and fails the test with
	 * that name when no row matches.
	 */
	private VaccineHistoryInfo row(String name, String jusa) {
		for (VaccineHistoryInfo v : byName(name, "전체")) {
			if (jusa.equals(v.getJusa_name())) {
				return v;
			}
		}
		throw new AssertionError(jusa);
	}

	private static void assertWindow(VaccineHistoryInfo v, LocalDate start, LocalDate end) {
		// Start and end are joined into one string so a failure shows the whole window, with the
		// uid as the message; the month index must equal the start's yyyyMM.
		assertEquals(v.getUid(), start.format(YMD) + "~" + end.format(YMD),
				v.getVaccine_s_date(false) + "~" + v.getVaccine_e_date(false));
		assertEquals(start.format(YMD).substring(0, 6), v.getVaccine_start_period_idx());
	}
}
