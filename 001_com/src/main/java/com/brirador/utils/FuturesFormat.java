package com.brirador.utils;

import java.util.Calendar;

/**
 * Turns the month and year codes at the end of a futures symbol into report fields, e.g. "H" gives
 * "03" and, in 2024, "5" gives "2025".
 */
public final class FuturesFormat {

    private FuturesFormat() {
    }

    /**
     * The two-digit month of a futures month code (F=01 ... Z=12), or "" for an unknown code.
     */
    public static String getMM(String monthCode) {
        String month = (String) MaturityMonthYearUtil.monthMap.get(monthCode);
        return (month == null) ? "" : month;
    }

    /**
     * The four-digit year of a one-digit year code: the first year from the current one on that
     * ends in the digit. Anything but a single digit gives "".
     */
    public static String getYYYY(String yearCode) {
        if (yearCode == null || yearCode.length() != 1 || !Character.isDigit(yearCode.charAt(0))) {
            return "";
        }
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int year = currentYear - (currentYear % 10) + Character.digit(yearCode.charAt(0), 10);
        if (year < currentYear) {
            year += 10;
        }
        return Integer.toString(year);
    }
}
