package com.torlevex.lib_modules.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 날짜는 "yyyy-MM-dd", 시간은 "AM 10:30" 형태 (오전/오후 표시 + 0~11시 두 자리 + 분).
 */
public class lib_date_utils {

	/** 오늘 날짜 (format 이 null 이면 "yyyy-MM-dd") */
	public static String getCurrentDate(String format) {
		if (format == null) format = "yyyy-MM-dd";
		// Locale.US keeps ASCII digits whatever the device locale is.
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}

	/** (2018, 4, 12) => "2018-05-12" (month 는 0부터) */
	public static String getDateFormString(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
	}

	/** 현재 시각, "hh:mm" => "PM 02:05" (12시는 00시로 적는다) */
	public static String getInitTime(String format) {
		Calendar cal = Calendar.getInstance();
		// 'K' is the 0 to 11 hour, so 12:05 PM prints "PM 00:05".
		String time = new SimpleDateFormat(format.replace('h', 'K'), Locale.US).format(cal.getTime());
		return (cal.get(Calendar.AM_PM) == Calendar.AM ? "AM " : "PM ") + time;
	}

	/** (14, 5) => "PM 02:05", (0, 30) => "AM 00:30" */
	public static String getTimeFormString(int hourOfDay, int minute) {
		// (12, 0) gives "PM 00:00". hourOfDay must be between 0 and 23.
		return String.format(Locale.US, "%s %02d:%02d", hourOfDay < 12 ? "AM" : "PM", hourOfDay % 12, minute);
	}

	/** "20180512" => Date (형식이 틀리면 null) */
	public static Date StringToDate(String date) {
		try {
			// Parsing is lenient, so "20181301" rolls over to 2019-01-01 instead of returning
			// null.
			return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
