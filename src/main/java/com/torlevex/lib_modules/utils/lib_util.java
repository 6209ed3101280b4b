/*
 * Reports the current weekday, hour and minute as a three-element list, using the device's default
 * calendar and time zone.
 */
package com.torlevex.lib_modules.utils;

import java.util.ArrayList;
import java.util.Calendar;

public class lib_util {

	/**
	 * 현재 시각: 0 요일(0: 일요일 ~ 6: 토요일), 1 시(0~23), 2 분
	 */
	public static ArrayList<Integer> getToday() {
		Calendar cal = Calendar.getInstance();
		ArrayList<Integer> today = new ArrayList<Integer>();
		// DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives 0 to 6 from Sunday, the same order
		// as the day flags in the settings string.
		today.add(cal.get(Calendar.DAY_OF_WEEK) - 1);
		today.add(cal.get(Calendar.HOUR_OF_DAY));
		today.add(cal.get(Calendar.MINUTE));
		return today;
	}
}
