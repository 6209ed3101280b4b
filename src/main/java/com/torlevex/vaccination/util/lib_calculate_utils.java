/*
 * Performs date arithmetic on birth dates whose first eight characters are yyyyMMdd, measured
 * against the device's current date. Each method reads year, month and day by fixed substring
 * positions. A shorter string throws StringIndexOutOfBoundsException, and non-digits throw
 * NumberFormatException. The results are full-year age, year difference plus one, days lived,
 * month of life, completed months, and a date window built from month-and-day offsets.
 */
package com.torlevex.vaccination.util;

import java.util.Calendar;

public class lib_calculate_utils {
    /**
     * Subtracts one from the year difference if the birthday has not yet come this year. E.g. born
     * 20100815 gives 13 on 20240310 and 14 from 20240815.
     */
    public static int calculateManAge(String strBirthDay) {
        // Starts as now, so hour and minute keep the current time; only the date fields are
        // compared.
        Calendar cal = Calendar.getInstance();

        String birth_year = strBirthDay.substring(0, 4);
        String birth_month = strBirthDay.substring(4, 6);
        String birth_day = strBirthDay.substring(6, 8);

        cal.set(Calendar.YEAR, Integer.parseInt(birth_year));
        cal.set(Calendar.MONTH, Integer.parseInt(birth_month) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(birth_day));

        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - cal.get(Calendar.YEAR);

        if (cal.get(Calendar.MONTH) > today.get(Calendar.MONTH)
                || (cal.get(Calendar.MONTH) == today.get(Calendar.MONTH) && cal.get(Calendar.DATE) > today.get(Calendar.DATE))) {
            age--;
        }
        return age;
    }

    public static int calculateAge(String strBirthDay) {
        Calendar cal = Calendar.getInstance();

        String birth_year = strBirthDay.substring(0, 4);
        String birth_month = strBirthDay.substring(4, 6);
        String birth_day = strBirthDay.substring(6, 8);

        cal.set(Calendar.YEAR, Integer.parseInt(birth_year));
        cal.set(Calendar.MONTH, Integer.parseInt(birth_month) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(birth_day));

        Calendar today = Calendar.getInstance();

        // Ignores month and day entirely. E.g. born 20231231 gives 2 on 20240101.
        return today.get(Calendar.YEAR) - cal.get(Calendar.YEAR) + 1;
    }

    public static int calulateLifeDayCount(String strBirthDay) {
        int lifeCount = 0;
        Calendar cal = Calendar.getInstance();

        String birth_year = strBirthDay.substring(0, 4);
        String birth_month = strBirthDay.substring(4, 6);
        String birth_day = strBirthDay.substring(6, 8);

        cal.set(Calendar.YEAR, Integer.parseInt(birth_year));
        cal.set(Calendar.MONTH, Integer.parseInt(birth_month) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(birth_day));

        Calendar today = Calendar.getInstance();

        long b_time = cal.getTimeInMillis();
        long t_time = today.getTimeInMillis();

        // Divides by 86,400,000 ms per day, truncating toward zero. Both calendars carry nearly
        // the same time of day, so born yesterday gives 1, and a future date gives zero or a
        // negative count.
        lifeCount = (int) ((t_time - b_time) / (1000 * 60 * 60 * 24));

        return lifeCount;
    }

    /**
     * Returns 0 only on the birth date itself; otherwise the month of life that today falls in,
     * counting from 1. Today's day of month reaching the birth day starts the next month, e.g.
     * born 20240110 gives 2 on 20240309 and 3 on 20240310.
     */
    public static int calculateLifeMonthCount(String strBirthDay) {
        Calendar _cal = Calendar.getInstance();
        int curr_year = _cal.get(Calendar.YEAR);
        int curr_month = _cal.get(Calendar.MONTH) + 1;
        int curr_day = _cal.get(Calendar.DAY_OF_MONTH);

        String birth_year = strBirthDay.substring(0, 4);
        String birth_month = strBirthDay.substring(4, 6);
        String birth_day = strBirthDay.substring(6, 8);

        int ret = 0;

        if ((curr_year == Integer.parseInt(birth_year)
                && curr_month == Integer.parseInt(birth_month)
                && curr_day == Integer.parseInt(birth_day))) {
            ret = 0;
        } else {
            int diffYear = curr_year - Integer.parseInt(birth_year);
            int diffMonth = 0;
            // Borrows a year when the birth month is later in the year. E.g. born 20231105 on
            // 20240310: diffYear 1-1=0, diffMonth 12-11+3=4, then 10>=5 adds one, giving 5.
            if (Integer.parseInt(birth_month) > curr_month) {
                diffMonth = 12 - Integer.parseInt(birth_month) + curr_month;
                diffYear--;
            } else {
                diffMonth = curr_month - Integer.parseInt(birth_month);
            }

            if (curr_day >= Integer.parseInt(birth_day)) {
                diffMonth++;
            }

            // A current day before the birth day adds nothing, so the count rises on the day of
            // month that matches the birth day.
            ret = diffYear * 12 + diffMonth;
        }
        return ret;
    }

    /**
     * Returns completed months as a string, with no +1 and no birth-date special case, so the
     * birth date gives "0". E.g. born 20240110 gives "1" on 20240309 and "2" on 20240310.
     */
    public static String calculateOnlyLifeMonthCount(String strBirthDay) {
        Calendar _cal = Calendar.getInstance();
        int curr_year = _cal.get(Calendar.YEAR);
        int curr_month = _cal.get(Calendar.MONTH) + 1;
        int curr_day = _cal.get(Calendar.DAY_OF_MONTH);

        String birth_year = strBirthDay.substring(0, 4);
        String birth_month = strBirthDay.substring(4, 6);
        String birth_day = strBirthDay.substring(6, 8);

        int ret = 0;

        if (!(curr_day >= Integer.parseInt(birth_day))) {
            Calendar cal = Calendar.getInstance();
            cal.set(curr_year, curr_month - 2, curr_day);
            int max_day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            // The current day is still before the birth day, so the month in progress is not
            // complete and one is taken off the raw month difference.
            ret = (curr_year - Integer.parseInt(birth_year)) * 12 + (curr_month - Integer.parseInt(birth_month)) - 1;
        } else {
            ret = (curr_year - Integer.parseInt(birth_year)) * 12 + (curr_month - Integer.parseInt(birth_month));
        }
        return String.valueOf(ret);
    }


    /**
     * _month_from and _month_to are "months-days" offsets such as "2-0". With no '-', indexOf
     * returns -1 and substring(0, -1) throws. E.g. born 20240110 with both offsets "2-0" gives
     * {"20240310", "20240509"}.
     */
    public static String[] getVaccinePeriod(String strBirthDay, String _month_from, String _month_to) {
        /* _month_from 파싱 */
        String strMonthFrom = "";
        String strDayFrom = "";

        int i = _month_from.indexOf("-");
        strMonthFrom = _month_from.substring(0, i);
        strDayFrom = _month_from.substring(i + 1, _month_from.length());

        /* _month_to 파싱 */
        String strMonthTo = "";
        String strDayTo = "";

        i = _month_to.indexOf("-");
        strMonthTo = _month_to.substring(0, i);
        strDayTo = _month_to.substring(i + 1, _month_to.length());

        /* 생일 파싱 */
        String birth_year = strBirthDay.substring(0, 4);
        String birth_month = strBirthDay.substring(4, 6);
        String birth_day = strBirthDay.substring(6, 8);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(birth_year));
        cal.set(Calendar.MONTH, Integer.parseInt(birth_month) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(birth_day));
        // Months are added before days. Calendar.add clamps to the month's last day, e.g. 20240131
        // plus one month is 20240229.
        cal.add(Calendar.MONTH, Integer.parseInt(strMonthFrom));
        cal.add(Calendar.DATE, Integer.parseInt(strDayFrom));
        int mon_from_y = cal.get(Calendar.YEAR);
        int mon_from_m = cal.get(Calendar.MONTH) + 1;
        int mon_from_d = cal.get(Calendar.DATE);

        StringBuffer mon_from = new StringBuffer();
        mon_from.append(String.valueOf(mon_from_y))
                .append(String.format("%02d", mon_from_m))
                .append(String.format("%02d", mon_from_d));

        // The end offset counts from the start date just computed, not from the birth date.
        cal.add(Calendar.MONTH, Integer.parseInt(strMonthTo));
        // The minus one makes the end date the last day inside the window rather than the first
        // day after it.
        cal.add(Calendar.DATE, (Integer.parseInt(strDayTo) - 1));

        int mon_to_y = cal.get(Calendar.YEAR);
        int mon_to_m = cal.get(Calendar.MONTH) + 1;
        int mon_to_d = cal.get(Calendar.DATE);

        StringBuffer mon_to = new StringBuffer();
        mon_to.append(String.valueOf(mon_to_y))
                .append(String.format("%02d", mon_to_m))
                .append(String.format("%02d", mon_to_d));


        // Both entries are yyyyMMdd strings: index 0 is the start, index 1 the end.
        String retVal[] = {mon_from.toString(), mon_to.toString()};
        return retVal;
    }
}
