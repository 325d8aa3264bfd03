/*
 * Checks Dates in two zones. FIX texts are read and written in GMT with no lenient roll-over, and
 * display texts use the JVM's local zone, including how a FIX timestamp is shown locally and how a
 * day and a time are merged.
 */
package com.brirador.utils.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** FIX (GMT) and display (local) date texts. */
public class DatesTest {

    /**
     * Builds a GMT instant. clear zeroes every field, milliseconds included, so the result equals
     * a parsed instant; the month is lowered by one because Calendar months start at 0.
     */
    private static Date gmt(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance(Dates.GMT);
        c.clear();
        c.set(y, m - 1, d, h, min, s);
        return c.getTime();
    }

    @Test
    public void fixTimestampsAreGmtAndStrict() {
        Date noon = gmt(2024, 1, 5, 14, 30, 0);
        assertEquals("20240105-14:30:00", Dates.formatFixUtcTimestamp(noon));
        assertEquals(noon, Dates.parseFixUtcTimestamp("20240105-14:30:00"));
        assertEquals(noon, Dates.getDateFromFix("20240105-14:30:00"));
        assertEquals("20240105", Dates.formatFixUtcDate(noon));
        assertEquals(gmt(2024, 1, 5, 0, 0, 0), Dates.parseFixUtcDate("20240105"));
        // no lenient roll-over: month 13 and hour 25 are rejected
        assertNull(Dates.parseFixUtcDate("20241305"));
        assertNull(Dates.getDateFromFix("20240105-25:00:00"));
        assertEquals("", Dates.formatFixUtcTimestamp(null));
        assertNull(Dates.parseFixUtcTimestamp(null));
        // The default good-till time is 19:59:59 on some day, in FIX timestamp form.
        assertTrue(Dates.getDefaultTimeForGoodTillDate().matches("\\d{8}-19:59:59"));
        // substring(9) drops the eight date digits and the dash, leaving the time: 21:00:00 for
        // the default close and 02:30:00 for the default open.
        assertEquals("21:00:00", Dates.getFixFromDate(Dates.getMarketCloseDefault()).substring(9));
        assertEquals("02:30:00", Dates.getFixFromDate(Dates.getMarketOpenDefault()).substring(9));
    }

    @Test
    public void fixGmtIsShownInTheLocalZone() {
        Date noon = gmt(2024, 1, 5, 14, 30, 0);
        SimpleDateFormat local = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        local.setTimeZone(TimeZone.getDefault());
        // The expectation is formatted in the default zone, so the test holds wherever it runs.
        String[] expected = local.format(noon).split(" ");
        assertEquals(expected[0], Dates.getLocalDateFromFix("20240105-14:30:00"));
        assertEquals(expected[1], Dates.getLocalTimeFromFix("20240105-14:30:00"));
        assertEquals(expected[0] + "-" + expected[1], Dates.getLocalDateTimeFromFix("20240105-14:30:00"));
        // Unreadable FIX text gives an empty string, not null.
        assertEquals("", Dates.getLocalDateFromFix("garbage"));
        assertEquals(noon, Dates.parseDisplayLocalTimestamp(expected[0] + "-" + expected[1]));
    }

    @Test
    public void mergeTakesTheDayOfOneAndTheTimeOfTheOther() {
        Date day = Dates.parseDisplayLocalDate("03/15/2024");
        Date time = Dates.parseDisplayLocalTime("09:45:10");
        assertEquals("03/15/2024-09:45:10", Dates.formatDisplayLocalTimestamp(Dates.mergeDateAndTime(day, time)));
        assertEquals("03/15/2024", Dates.formatDisplayLocalDate(day));
        assertEquals("09:45:10", Dates.formatDisplayLocalTime(time));
        // Day-first text is refused because 15 is not a valid month in MM/dd/yyyy.
        assertNull(Dates.parseDisplayLocalDate("15/03/2024"));
    }
}
