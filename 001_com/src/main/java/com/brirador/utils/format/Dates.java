package com.brirador.utils.format;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Provides a number of static methods for parsing and formatting <em>FIX</em> and {@code Date}
 * strings. FIX timestamps are handled when encoded in <em>UTC</em> format (Coordinated Universal
 * Time).
 */
public class Dates {
    /**
     * Provides a global reference to the {@code GMT} time zone for FIX formatting/parsing
     */
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /**
     * Provides a global reference to the local {@code LOCAL} (system default) time zone
     */
    public static final TimeZone LOCAL = TimeZone.getDefault();

    /**
     * Static {@link DateFormat} instance for date formatting/parsing.
     */
    private static DateFormat FIX_DATE_FORMAT = DateFormatFactory.createFixDateFormat();
    /**
     * One shared instance, used by all stamp methods; see the locking rule in the methods that use
     * it.
     */
    private static DateFormat FIX_STAMP_FORMAT = DateFormatFactory.createFixStampFormat();

    /**
     * Static {@link DateFormat} instance for date formatting/parsing.
     */
    private static DateFormat DISPLAY_DATE_FORMAT = DateFormatFactory.createDisplayDateFormat();
    private static DateFormat DISPLAY_TIME_FORMAT = DateFormatFactory.createDisplayTimeFormat();
    private static DateFormat DISPLAY_STAMP_FORMAT = DateFormatFactory.createDisplayStampFormat();

    /**
     * Private constructor to simulate a static class.
     */
    private Dates() {
        // this class does not need to be instantiated
    }

    /**
     * Formats the specified {@link Date date} into <em>yyyyMMdd</em> FIX date format for the local
     * system time zone.
     */
    public static String formatFixLocalDate(Date date) {
        return formatFixDate(date, LOCAL);
    }

    /**
     * Parses the specified <em>yyyyMMdd</em> FIX date format for the local system time zone into a
     * {@code Date} instance.
     */
    public static Date parseFixLocalDate(String fixDate) {
        return parseFixDate(fixDate, LOCAL);
    }

    /**
     * Formats the specified {@code Date} into <em>yyyyMMdd</em> FIX date format for UTC/GMT (
     * {@link #GMT}).
     */
    public static String formatFixUtcDate(Date date) {
        return formatFixDate(date, GMT);
    }

    /**
     * Parses the specified <em>yyyyMMdd</em> FIX date format for UTC/GMT ({@link #GMT}) into a
     * {@code Date} instance.
     */
    public static Date parseFixUtcDate(String fixDate) {
        return parseFixDate(fixDate, GMT);
    }

    /**
     * Formats the specified {@code Date} into the specified <em>yyyyMMdd</em> FIX date format.
     */
    private static String formatFixDate(final Date date, final TimeZone timeZone) {
        // A null date gives an empty string, not an exception; every format method here keeps this
        // rule.
        if (date == null) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, and setTimeZone changes the shared instance. All
        // callers of this formatter must lock on it.
        synchronized (FIX_DATE_FORMAT) {
            FIX_DATE_FORMAT.setTimeZone(timeZone);
            return FIX_DATE_FORMAT.format(date);
        }
    }

    /**
     * Parses the specified <em>yyyyMMdd</em> FIX date string using the specified {@code TimeZone}.
     */
    public static Date parseFixDate(final String fixDate, final TimeZone timeZone) {
        // A null string gives null, the same result as a parse failure.
        if (fixDate == null) {
            return null;
        }
        synchronized (FIX_DATE_FORMAT) {
            FIX_DATE_FORMAT.setTimeZone(timeZone);
            // Parsing with a ParsePosition returns null on failure instead of throwing. Text left
            // over after a full match is not rejected.
            return FIX_DATE_FORMAT.parse(fixDate, new ParsePosition(0));
        }
    }

    /**
     * Formats the specified {@link Date date} into <em>yyyyMMdd-HH:mm:ss</em> FIX date/time format
     * for the local system time zone.
     */
    public static String formatFixLocalTimestamp(Date date) {
        return formatFixTimestamp(date, LOCAL);
    }

    /**
     * Parses the specified <em>yyyyMMdd-HH:mm:ss</em> FIX date/time format for the local system
     * time zone into a {@code Date} instance.
     */
    public static Date parseFixLocalTimestamp(String fixStamp) {
        return parseFixTimestamp(fixStamp, LOCAL);
    }

    /**
     * Formats the specified {@code Date} into <em>yyyyMMdd-HH:mm:ss</em> FIX date/time format for
     * UTC/GMT ({@link #GMT}).
     */
    public static String formatFixUtcTimestamp(Date date) {
        return formatFixTimestamp(date, GMT);
    }

    /**
     * Parses the specified <em>yyyyMMdd-HH:mm:ss</em> FIX date/time format for UTC/GMT (
     * {@link #GMT}) into a {@code Date} instance.
     */
    public static Date parseFixUtcTimestamp(String fixStamp) {
        return parseFixTimestamp(fixStamp, GMT);
    }

    /**
     * Formats the specified {@code Date} into the specified <em>yyyyMMdd-HH:mm:ss</em> FIX
     * date/time format.
     */
    private static String formatFixTimestamp(final Date date, final TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        synchronized (FIX_STAMP_FORMAT) {
            FIX_STAMP_FORMAT.setTimeZone(timeZone);
            return FIX_STAMP_FORMAT.format(date);
        }
    }

    /**
     * Parses the specified <em>yyyyMMdd-HH:mm:ss</em> FIX date/time string using the specified
     * {@code TimeZone}.
     */
    private static Date parseFixTimestamp(final String fixStamp, final TimeZone timeZone) {
        if (fixStamp == null) {
            return null;
        }
        synchronized (FIX_STAMP_FORMAT) {
            // The zone is set and used inside the same lock. Moving setTimeZone outside the block
            // would let another thread switch the zone between set and parse.
            FIX_STAMP_FORMAT.setTimeZone(timeZone);
            return FIX_STAMP_FORMAT.parse(fixStamp, new ParsePosition(0));
        }
    }

    /**
     * Formats the specified {@link Date date} into <em>MM/dd/yyyy</em> display format for the
     * local system time zone.
     */
    public static String formatDisplayLocalDate(Date date) {
        return formatDisplayDate(date, LOCAL);
    }

    /**
     * Parses the specified <em>MM/dd/yyyy</em> display format for the local system time zone into a
     * {@code Date} instance.
     */
    public static Date parseDisplayLocalDate(String displayDate) {
        return parseDisplayDate(displayDate, LOCAL);
    }

    /**
     * Formats the specified {@code Date} into <em>MM/dd/yyyy</em> display format for UTC/GMT (
     * {@link #GMT}).
     */
    public static String formatDisplayUtcDate(Date date) {
        return formatDisplayDate(date, GMT);
    }

    /**
     * Parses the specified <em>MM/dd/yyyy</em> display format for UTC/GMT ({@link #GMT}) into a
     * {@code Date} instance.
     */
    public static Date parseDisplayUtcDate(String displayDate) {
        return parseDisplayDate(displayDate, GMT);
    }

    /**
     * Formats the specified {@code Date} into the specified <em>MM/dd/yyyy</em> display format.
     */
    private static String formatDisplayDate(final Date date, final TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        synchronized (DISPLAY_DATE_FORMAT) {
            DISPLAY_DATE_FORMAT.setTimeZone(timeZone);
            return DISPLAY_DATE_FORMAT.format(date);
        }
    }

    /**
     * Parses the specified <em>MM/dd/yyyy</em> display string using the specified {@code TimeZone}.
     */
    private static Date parseDisplayDate(final String displayDate, final TimeZone timeZone) {
        if (displayDate == null) {
            return null;
        }
        synchronized (DISPLAY_DATE_FORMAT) {
            DISPLAY_DATE_FORMAT.setTimeZone(timeZone);
            return DISPLAY_DATE_FORMAT.parse(displayDate, new ParsePosition(0));
        }
    }

    /**
     * Formats the specified {@link Date date} into <em>HH:mm:ss</em> display format for the
     * local system time zone.
     */
    public static String formatDisplayLocalTime(Date date) {
        return formatDisplayTime(date, LOCAL);
    }

    /**
     * Parses the specified <em>HH:mm:ss</em> display format for the local system time zone into a
     * {@code Date} instance.
     */
    public static Date parseDisplayLocalTime(String displayTime) {
        return parseDisplayTime(displayTime, LOCAL);
    }

    /**
     * Formats the specified {@code Date} into the specified <em>HH:mm:ss</em> display format.
     */
    private static String formatDisplayTime(final Date date, final TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        synchronized (DISPLAY_TIME_FORMAT) {
            DISPLAY_TIME_FORMAT.setTimeZone(timeZone);
            return DISPLAY_TIME_FORMAT.format(date);
        }
    }

    /**
     * Parses the specified <em>HH:mm:ss</em> display string using the specified {@code TimeZone}.
     */
    private static Date parseDisplayTime(final String displayTime, final TimeZone timeZone) {
        if (displayTime == null) {
            return null;
        }
        synchronized (DISPLAY_TIME_FORMAT) {
            // Only the time is in the pattern, so the parsed date lies on the epoch day in the
            // given zone. Combine it with a real date through mergeDateAndTime.
            DISPLAY_TIME_FORMAT.setTimeZone(timeZone);
            return DISPLAY_TIME_FORMAT.parse(displayTime, new ParsePosition(0));
        }
    }

    /**
     * Formats the specified {@link Date date} into <em>MM/dd/yyyy-HH:mm:ss</em> display format
     * for the local system time zone.
     */
    public static String formatDisplayLocalTimestamp(Date date) {
        return formatDisplayTimestamp(date, LOCAL);
    }

    /**
     * Parses the specified <em>MM/dd/yyyy-HH:mm:ss</em> display format for the local system time
     * zone into a {@code Date} instance.
     */
    public static Date parseDisplayLocalTimestamp(String displayStamp) {
        return parseDisplayTimestamp(displayStamp, LOCAL);
    }

    /**
     * Formats the specified {@code Date} into the specified <em>MM/dd/yyyy-HH:mm:ss</em>
     * display format.
     */
    private static String formatDisplayTimestamp(final Date date, final TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        synchronized (DISPLAY_STAMP_FORMAT) {
            DISPLAY_STAMP_FORMAT.setTimeZone(timeZone);
            return DISPLAY_STAMP_FORMAT.format(date);
        }
    }

    /**
     * Parses the specified <em>MM/dd/yyyy-HH:mm:ss</em> display string using the specified
     * {@code TimeZone}.
     */
    private static Date parseDisplayTimestamp(final String displayStamp, final TimeZone timeZone) {
        if (displayStamp == null) {
            return null;
        }
        synchronized (DISPLAY_STAMP_FORMAT) {
            DISPLAY_STAMP_FORMAT.setTimeZone(timeZone);
            return DISPLAY_STAMP_FORMAT.parse(displayStamp, new ParsePosition(0));
        }
    }

    /**
     * Merges the date of the first {@code Date} with the time of the second date. Both
     * {@code Date} objects are parsed with the local system default {@code Calendar} instance.
     */
    public static Date mergeDateAndTime(Date date, Date time) {
        // Both calendars use the default zone. Year, month and day come from date; hour, minute,
        // second and millisecond come from time. A null argument throws NullPointerException from
        // setTime.
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        int year = dateCal.get(Calendar.YEAR);
        int month = dateCal.get(Calendar.MONTH);
        int dayOfMonth = dateCal.get(Calendar.DAY_OF_MONTH);

        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(time);
        timeCal.set(year, month, dayOfMonth);

        return timeCal.getTime();
    }

    /**
     * Returns a default market open {@code Date} using the {@link #GMT UTC} time zone. This date
     * is set to 02:30:00 GMT.
     */
    public static Date getMarketOpenDefault() {
        // Only the time fields are set, so the date part is the current GMT day at the moment of
        // the call.
        Calendar cal = Calendar.getInstance(GMT);
        cal.set(Calendar.HOUR_OF_DAY, 2);
        cal.set(Calendar.MINUTE,     30);
        cal.set(Calendar.SECOND,      0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Returns a default market close time {@code Date} using the {@link #GMT UTC} time zone. This
     * date is set to 21:00:00 GMT.
     */
    public static Date getMarketCloseDefault() {
        Calendar cal = Calendar.getInstance(GMT);
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.MINUTE,       0);
        cal.set(Calendar.SECOND,       0);
        cal.set(Calendar.MILLISECOND,  0);
        return cal.getTime();
    }

    /**
     * Returns a default expire time {@code Date} using the {@link #GMT UTC} time zone.
     */
    public static Date getExpireTimeDefault() {
        // The millisecond field is set to 59, not 999. FIX stamps drop milliseconds, so the
        // formatted value ends in 19:59:59.
        Calendar cal = Calendar.getInstance(GMT);
        cal.set(Calendar.HOUR_OF_DAY, 19);
        cal.set(Calendar.MINUTE,      59);
        cal.set(Calendar.SECOND,      59);
        cal.set(Calendar.MILLISECOND, 59);
        return cal.getTime();
    }

    /**
     * Returns a <em>FIX</em> UTC/GMT formatted timestamp string for the current system time.
     */
    public static String getFixUtcTimestamp() {
        return formatFixUtcTimestamp(new Date());
    }

    /**
     * Returns a <em>FIX</em> UTC/GMT formatted date string for the current system date.
     */
    public static String getFixUtcDate() {
        return formatFixUtcDate(new Date());
    }

    /**
     * Returns the local system date of the current time as a string.
     */
    public static String getDisplayLocalDate() {
        return formatDisplayLocalDate(new Date());
    }

    /**
     * Returns the local system time of the current time as a string.
     */
    public static String getDisplayLocalTime() {
        return formatDisplayLocalTime(new Date());
    }

    /**
     * Returns the {@link #getExpireTimeDefault() default GTD timestamp} for use in creating
     * Good-Till-Date orders.
     */
    public static String getDefaultTimeForGoodTillDate() {
        // The result is the current GMT date followed by "-19:59:59".
        return getFixFromDate(getExpireTimeDefault());
    }

    /**
     * Returns the <em>yyyyMMdd-HH:mm:ss</em> FIX date/time format in GMT for the specified date.
     */
    public static String getFixFromDate(Date date) {
        // The zone is set before the null check, but a null date still returns "" without
        // formatting.
        synchronized (FIX_STAMP_FORMAT) {
            FIX_STAMP_FORMAT.setTimeZone(GMT);
            return (date == null) ? "" : FIX_STAMP_FORMAT.format(date);
        }
    }

    /**
     * Parses a <em>yyyyMMdd-HH:mm:ss</em> FIX date/time string in GMT.
     */
    public static Date getDateFromFix(String fixDateTime) {
        synchronized (FIX_STAMP_FORMAT) {
            FIX_STAMP_FORMAT.setTimeZone(GMT);
            return (fixDateTime == null) ? null : FIX_STAMP_FORMAT.parse(fixDateTime, new ParsePosition(0));
        }
    }

    /**
     * Returns a <em>FIX</em> UTC/GMT formatted timestamp string for the current system time.
     */
    public static String getFixDateTime() {
        return formatFixUtcTimestamp(new Date());
    }

    /**
     * Converts a GMT FIX date/time string into a local display date.
     */
    public static String getLocalDateFromFix(String fixDateTime) {
        // The string is parsed as GMT and formatted in the local zone, so the clock shifts. For
        // example, 21:00:00 GMT shows as 16:00:00 in a zone five hours behind GMT, and the date
        // changes when the shift crosses midnight. Null or unparseable input gives "".
        Date date = getDateFromFix(fixDateTime);
        synchronized (DISPLAY_DATE_FORMAT) {
            DISPLAY_DATE_FORMAT.setTimeZone(LOCAL);
            return (date == null) ? "" : DISPLAY_DATE_FORMAT.format(date);
        }
    }

    /**
     * Converts a GMT FIX date/time string into a local display time.
     */
    public static String getLocalTimeFromFix(String fixDateTime) {
        Date date = getDateFromFix(fixDateTime);
        synchronized (DISPLAY_TIME_FORMAT) {
            DISPLAY_TIME_FORMAT.setTimeZone(LOCAL);
            return (date == null) ? "" : DISPLAY_TIME_FORMAT.format(date);
        }
    }

    /**
     * Converts a GMT FIX date/time string into a local display date/time.
     */
    public static String getLocalDateTimeFromFix(String fixDateTime) {
        Date date = getDateFromFix(fixDateTime);
        synchronized (DISPLAY_STAMP_FORMAT) {
            DISPLAY_STAMP_FORMAT.setTimeZone(LOCAL);
            return (date == null) ? "" : DISPLAY_STAMP_FORMAT.format(date);
        }
    }
}
