package com.torlevex.vaccination.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.torlevex.vaccination.vo.PersonInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

/** Vaccination windows and the age texts of the person list, checked against java.time. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {
	/**
	 * BASIC_ISO_DATE is yyyyMMdd with no separators, the form these dates are passed and stored
	 * in, e.g. 20240115.
	 */
	private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
	private TimeZone saved;

	// The day counts divide milliseconds; a zone without DST keeps them whole days.
	@Before
	public void seoul() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
	}

	@After
	public void restore() {
		// Puts back the zone saved before each test, so later tests in the same JVM do not run in
		// Seoul.
		TimeZone.setDefault(saved);
	}

	@Test
	public void vaccinePeriodAddsMonthsThenDaysAndEndsTheDayBefore() {
		// Start is birth plus 2 months, 20240315; the end adds 1 month, 20240415, then takes one
		// day off.
		assertArrayEquals(new String[]{"20240315", "20240414"},
				lib_calculate_utils.getVaccinePeriod("20240115", "2-0", "1-0"));
		// month ends clamp (leap and common February), across a year end
		assertArrayEquals(new String[]{"20240229", "20240328"},
				lib_calculate_utils.getVaccinePeriod("20231130", "3-0", "1-0"));
		assertArrayEquals(new String[]{"20230228", "20230327"},
				lib_calculate_utils.getVaccinePeriod("20230131", "1-0", "1-0"));
		// day offsets: BCG within 4 weeks of birth in a leap February, Tdap at 27-36 weeks
		assertArrayEquals(new String[]{"20240215", "20240313"},
				lib_calculate_utils.getVaccinePeriod("20240215", "0-0", "0-28"));
		// 2023-12-01 plus 189 days is 2024-06-07; 70 more days reach 08-16, and one day less gives
		// 08-15.
		assertArrayEquals(new String[]{"20240607", "20240815"},
				lib_calculate_utils.getVaccinePeriod("20231201", "0-189", "0-70"));
	}

	@Test
	public void babyAgeTextCountsYearsDaysAndMonthsFromToday() {
		LocalDate today = LocalDate.now();
		// birthday tomorrow: not yet a full year / month more
		LocalDate[] births = {today, today.minusMonths(5), today.minusYears(3).plusDays(1)};
		// The birth of three years less a day is over 1,000 days old, so %,d puts in a grouping
		// comma.
		for (LocalDate birth : births) {
			PersonInfo baby = person("B", birth);
			Period p = Period.between(birth, today);
			// The first age is the year difference plus one; the day count includes the day of
			// birth.
			String expected = (today.getYear() - birth.getYear() + 1) + "세(만 " + p.getYears() + "세) "
					+ String.format("%,d", ChronoUnit.DAYS.between(birth, today) + 1) + "일째 / "
					+ p.toTotalMonths() + "개월";
			assertEquals(expected, baby.getLongAge());
			assertEquals(birth.format(DateTimeFormatter.ofPattern("yyyy년 MM월 dd일생")), baby.getFormatBirth(true));
		}
		assertEquals("1세(만 0세) 1일째 / 0개월", person("B", today).getLongAge());
	}

	@Test
	public void motherWeeksCountFromDueDateLess280Days() {
		LocalDate today = LocalDate.now();
		// 80 days pregnant: week 12 (11 weeks + 3 days); 14 days: exactly week 2
		PersonInfo mom = person("M", today.plusDays(200));
		// Due in 200 days puts the stored date 80 days back; unlike the baby's count, no day is
		// added.
		assertEquals("80일째 / 12주차", mom.getLongAge());
		assertEquals(today.plusDays(200).format(DateTimeFormatter.ofPattern("yyyy년 MM월 dd일예정")),
				mom.getFormatBirth(false));
		// 14 days giving week 2, not 3, shows the week is the day count over 7 rounded up, not
		// whole weeks plus one.
		assertEquals("14일째 / 2주차", person("M", today.plusDays(266)).getLongAge());
		// 280 days on, with and without 29 February
		assertEquals("20241007", mom.getAdd280Count("20240101"));
		assertEquals("20231008", mom.getAdd280Count("20230101"));
	}

	/** A person as RegisterInfoActivity stores one: a birth date, or the due date less 280 days. */
	private static PersonInfo person(String kind, LocalDate date) {
		PersonInfo info = new PersonInfo();
		info.setKind(kind);
		if ("B".equals(kind)) {
			info.setBirth(date.format(YMD));
		} else {
			info.setBirth_plans(date.minusDays(280).format(YMD));
		}
		return info;
	}
}
