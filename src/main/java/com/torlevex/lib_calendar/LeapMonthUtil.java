/*
 * Answers two questions about a fixed table of years from 1900 to 2050, each with one leap month
 * number: whether a given month is that year's leap month, and whether that leap month falls
 * strictly before a given month. Each question has an int overload that converts its arguments to
 * decimal strings and a String overload that holds the table as a chain of year comparisons. The
 * two String methods repeat the same 56 year/month pairs. A change to one table must be made in
 * the other, or the two answers will disagree. No state is kept between calls, and years absent
 * from the table get false.
 */
package com.torlevex.lib_calendar;

/**
 * Holds no fields, so both lookups are pure functions of their arguments and their results depend
 * only on the tables below.
 */
public class LeapMonthUtil {
    /**
     * 判断某个月是否是闰月
     */
    public static boolean isLeapMonth(int year, int month) {
        // The ints are turned into unpadded decimal strings, so a year of 2023 becomes "2023" and
        // a month of 2 becomes "2", matching the table form directly.
        return isLeapMonth(String.valueOf(year),
                String.valueOf(month));
    }

    /**
     * Returns true only when the year string exactly equals a table year and the month string,
     * after leading-zero handling, exactly equals that year's leap month. For example, ("2023",
     * "02") becomes ("2023", "2") and returns true, while ("2023", "3") returns false. Matching
     * uses String.equals, so the year must be plain digits with no padding or spaces, and "02023"
     * or " 2023" fall through to false. A null year matches no branch and returns false. A null
     * month throws NullPointerException at the startsWith call.
     */
    public static boolean isLeapMonth(String calendar_string_year,
                                      String calendar_string_month) {
        // Strips zero-padding so a value like "08" from a two-digit month field compares equal to
        // the table's unpadded "8". "10" and "11" do not start with zero and are left intact, so
        // the two-digit entries for 1984 and 2033 can still match.
        if (calendar_string_month.startsWith("0")) {
            // replace removes every '0' character in the string, not only the first, so "05"
            // becomes "5".
            calendar_string_month = calendar_string_month.replace("0", "");
        }
        // Each year has one branch, and inside it only one month returns true. Because of the
        // else-if chain, once a year matches no later year is tested. A matched year with any
        // other month drops through to the final return false.
        if ("1900".equals(calendar_string_year)) {
            if ("8".equals(calendar_string_month)) {
                // Returning here ends the method at once, so none of the remaining year
                // comparisons run.
                return true;
            }
        } else if ("1903".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1906".equals(calendar_string_year)) {
            if ("4".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1909".equals(calendar_string_year)) {
            if ("2".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1911".equals(calendar_string_year)) {
            if ("6".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1914".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1917".equals(calendar_string_year)) {
            if ("2".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1919".equals(calendar_string_year)) {
            if ("7".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1922".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1925".equals(calendar_string_year)) {
            if ("4".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1928".equals(calendar_string_year)) {
            if ("2".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1930".equals(calendar_string_year)) {
            if ("6".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1933".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1936".equals(calendar_string_year)) {
            if ("3".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1938".equals(calendar_string_year)) {
            if ("7".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1941".equals(calendar_string_year)) {
            if ("6".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1944".equals(calendar_string_year)) {
            if ("4".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1947".equals(calendar_string_year)) {
            if ("2".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1949".equals(calendar_string_year)) {
            if ("7".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1952".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1955".equals(calendar_string_year)) {
            if ("3".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1957".equals(calendar_string_year)) {
            if ("8".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1960".equals(calendar_string_year)) {
            if ("6".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1963".equals(calendar_string_year)) {
            if ("4".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1966".equals(calendar_string_year)) {
            if ("3".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1968".equals(calendar_string_year)) {
            if ("7".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1971".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1974".equals(calendar_string_year)) {
            if ("4".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1976".equals(calendar_string_year)) {
            if ("8".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1979".equals(calendar_string_year)) {
            if ("6".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1982".equals(calendar_string_year)) {
            if ("4".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1984".equals(calendar_string_year)) {
            // 1984's leap month is the two-digit "10", which stays reachable because the stripping
            // step above only acts on strings that start with zero.
            if ("10".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1987".equals(calendar_string_year)) {
            if ("6".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1990".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1993".equals(calendar_string_year)) {
            if ("3".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1995".equals(calendar_string_year)) {
            if ("8".equals(calendar_string_month)) {
                return true;
            }
        } else if ("1998".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2001".equals(calendar_string_year)) {
            if ("4".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2004".equals(calendar_string_year)) {
            if ("2".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2006".equals(calendar_string_year)) {
            if ("7".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2009".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2012".equals(calendar_string_year)) {
            if ("3".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2014".equals(calendar_string_year)) {
            // Thanks to the earlier stripping, both "9" and "09" match 2014's entry.
            if ("9".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2017".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2020".equals(calendar_string_year)) {
            if ("4".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2023".equals(calendar_string_year)) {
            // ("2023", "2") returns true here. The int call isLeapMonth(2023, 2) reaches the same
            // line through String.valueOf.
            if ("2".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2025".equals(calendar_string_year)) {
            if ("6".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2028".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2031".equals(calendar_string_year)) {
            if ("3".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2033".equals(calendar_string_year)) {
            // 2033 holds the highest leap month number in the table, 11.
            if ("11".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2036".equals(calendar_string_year)) {
            if ("6".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2039".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2042".equals(calendar_string_year)) {
            if ("2".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2044".equals(calendar_string_year)) {
            if ("7".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2047".equals(calendar_string_year)) {
            if ("5".equals(calendar_string_month)) {
                return true;
            }
        } else if ("2050".equals(calendar_string_year)) {
            if ("3".equals(calendar_string_month)) {
                return true;
            }
        }
        // Reached for any year outside the table, including every year before 1900 or after 2050,
        // and for a table year whose month differs from its entry.
        return false;
    }

    /**
     * 判断该年在给定月份之前是否已有闰月
     */
    public static boolean isHasLeapMonth(int year, int month) {
        // Converts both ints to decimal strings for the String overload, which parses the month
        // back to an int. For example, (2023, 3) becomes ("2023", "3"), the month parses to 3, and
        // since 3 > 2 for 2023 the result is true.
        return isHasLeapMonth(String.valueOf(year),
                String.valueOf(month));
    }

    /**
     * Returns true when the year is in the table and the given month is strictly greater than that
     * year's leap month, meaning the leap month has already passed by this month. The leap month
     * itself gives false. Together with isLeapMonth, a table (year, month) pair therefore falls
     * into one of three cases: before the leap month (both false), the leap month (only
     * isLeapMonth true), or after it (only this method true).
     */
    public static boolean isHasLeapMonth(String calendar_string_year,
                                         String calendar_string_month) {
        // Parsing happens before any year check, so a non-numeric or null month throws
        // NumberFormatException even for a year outside the table. Unlike isLeapMonth, zero-padded
        // input needs no stripping here, because "08" parses to 8.
        int month = Integer.parseInt(calendar_string_month);
        // The years and thresholds match the isLeapMonth table one for one. Each threshold is that
        // year's leap month number, and the strict greater-than comparison excludes the leap month
        // itself.
        if ("1900".equals(calendar_string_year)) {
            // For 1900 the leap month is 8, so months 9 to 12 return true and months 1 to 8 return
            // false.
            if (month > 8) {
                return true;
            }
        } else if ("1903".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("1906".equals(calendar_string_year)) {
            if (month > 4) {
                return true;
            }
        } else if ("1909".equals(calendar_string_year)) {
            if (month > 2) {
                return true;
            }
        } else if ("1911".equals(calendar_string_year)) {
            if (month > 6) {
                return true;
            }
        } else if ("1914".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("1917".equals(calendar_string_year)) {
            if (month > 2) {
                return true;
            }
        } else if ("1919".equals(calendar_string_year)) {
            if (month > 7) {
                return true;
            }
        } else if ("1922".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("1925".equals(calendar_string_year)) {
            if (month > 4) {
                return true;
            }
        } else if ("1928".equals(calendar_string_year)) {
            if (month > 2) {
                return true;
            }
        } else if ("1930".equals(calendar_string_year)) {
            if (month > 6) {
                return true;
            }
        } else if ("1933".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("1936".equals(calendar_string_year)) {
            if (month > 3) {
                return true;
            }
        } else if ("1938".equals(calendar_string_year)) {
            if (month > 7) {
                return true;
            }
        } else if ("1941".equals(calendar_string_year)) {
            if (month > 6) {
                return true;
            }
        } else if ("1944".equals(calendar_string_year)) {
            if (month > 4) {
                return true;
            }
        } else if ("1947".equals(calendar_string_year)) {
            if (month > 2) {
                return true;
            }
        } else if ("1949".equals(calendar_string_year)) {
            if (month > 7) {
                return true;
            }
        } else if ("1952".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("1955".equals(calendar_string_year)) {
            if (month > 3) {
                return true;
            }
        } else if ("1957".equals(calendar_string_year)) {
            if (month > 8) {
                return true;
            }
        } else if ("1960".equals(calendar_string_year)) {
            if (month > 6) {
                return true;
            }
        } else if ("1963".equals(calendar_string_year)) {
            if (month > 4) {
                return true;
            }
        } else if ("1966".equals(calendar_string_year)) {
            if (month > 3) {
                return true;
            }
        } else if ("1968".equals(calendar_string_year)) {
            if (month > 7) {
                return true;
            }
        } else if ("1971".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("1974".equals(calendar_string_year)) {
            if (month > 4) {
                return true;
            }
        } else if ("1976".equals(calendar_string_year)) {
            if (month > 8) {
                return true;
            }
        } else if ("1979".equals(calendar_string_year)) {
            if (month > 6) {
                return true;
            }
        } else if ("1982".equals(calendar_string_year)) {
            if (month > 4) {
                return true;
            }
        } else if ("1984".equals(calendar_string_year)) {
            // 1984's threshold is 10, so only months above 10, such as 11 and 12, report that the
            // leap month has passed.
            if (month > 10) {
                return true;
            }
        } else if ("1987".equals(calendar_string_year)) {
            if (month > 6) {
                return true;
            }
        } else if ("1990".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("1993".equals(calendar_string_year)) {
            if (month > 3) {
                return true;
            }
        } else if ("1995".equals(calendar_string_year)) {
            if (month > 8) {
                return true;
            }
        } else if ("1998".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("2001".equals(calendar_string_year)) {
            if (month > 4) {
                return true;
            }
        } else if ("2004".equals(calendar_string_year)) {
            if (month > 2) {
                return true;
            }
        } else if ("2006".equals(calendar_string_year)) {
            if (month > 7) {
                return true;
            }
        } else if ("2009".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("2012".equals(calendar_string_year)) {
            if (month > 3) {
                return true;
            }
        } else if ("2014".equals(calendar_string_year)) {
            if (month > 9) {
                return true;
            }
        } else if ("2017".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("2020".equals(calendar_string_year)) {
            if (month > 4) {
                return true;
            }
        } else if ("2023".equals(calendar_string_year)) {
            // For 2023, month 2 gives 2 > 2, which is false because month 2 is the leap month
            // itself. Month 3 gives 3 > 2, which is true.
            if (month > 2) {
                return true;
            }
        } else if ("2025".equals(calendar_string_year)) {
            if (month > 6) {
                return true;
            }
        } else if ("2028".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("2031".equals(calendar_string_year)) {
            if (month > 3) {
                return true;
            }
        } else if ("2033".equals(calendar_string_year)) {
            // With a threshold of 11, 2033 returns true only for months above 11, which in a
            // twelve-month year is just month 12.
            if (month > 11) {
                return true;
            }
        } else if ("2036".equals(calendar_string_year)) {
            if (month > 6) {
                return true;
            }
        } else if ("2039".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("2042".equals(calendar_string_year)) {
            if (month > 2) {
                return true;
            }
        } else if ("2044".equals(calendar_string_year)) {
            if (month > 7) {
                return true;
            }
        } else if ("2047".equals(calendar_string_year)) {
            if (month > 5) {
                return true;
            }
        } else if ("2050".equals(calendar_string_year)) {
            // 2050 is the last table year, so any later year skips every branch and reaches the
            // final return.
            if (month > 3) {
                return true;
            }
        }
        // Reached for years outside the table and for months at or before the year's leap month.
        // For table years, zero or negative month values also land here, since they never exceed a
        // threshold.
        return false;
    }
}
