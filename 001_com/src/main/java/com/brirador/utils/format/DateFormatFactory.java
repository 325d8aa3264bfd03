package com.brirador.utils.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * DateFormat factory. This class simplifies the creation of common date formats. Since
 * DateFormat object are not thread-safe this class creates a new object with each request.
 */
public class DateFormatFactory {
    /**
     * Private class to contain default formatting string for
     * {@link DateFormatFactory}.
     */
    private static final class Defaults {
        static final String FIX_DATE_PATTERN = "yyyyMMdd";
        static final String FIX_TIME_PATTERN = "HH:mm:ss";
        /**
         * Joining the date and time patterns with '-' gives "yyyyMMdd-HH:mm:ss". The display stamp
         * likewise becomes "MM/dd/yyyy-HH:mm:ss".
         */
        static final String FIX_STAMP_PATTERN = FIX_DATE_PATTERN + '-' + FIX_TIME_PATTERN;

        static final String DISPLAY_DATE_PATTERN = "MM/dd/yyyy";
        /**
         * This is the same 24-hour pattern as the FIX time, kept separate so display and FIX can
         * differ.
         */
        static final String DISPLAY_TIME_PATTERN = "HH:mm:ss";
        static final String DISPLAY_STAMP_PATTERN = DISPLAY_DATE_PATTERN + '-' + DISPLAY_TIME_PATTERN;
    }

    /**
     * Private constructor in order to simulate a static class.
     */
    private DateFormatFactory() {
        // this method does nothing
    }

    /**
     * Creates a new {@link DateFormat} instance for parsing/formatting
     * <em>yyyyMMdd</em> styled FIX date strings.
     */
    public static DateFormat createFixDateFormat() {
        // The new instance uses the JVM default time zone. Callers needing GMT or another zone
        // must set it themselves.
        SimpleDateFormat format = new SimpleDateFormat(Defaults.FIX_DATE_PATTERN);
        // Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 instead of
        // rolling them into the next month or year. Every factory method keeps this setting.
        format.setLenient(false);
        return format;
    }

    /**
     * Creates a new {@link DateFormat} instance for parsing/formatting
     * <em>HH:mm:ss</em> styled FIX time strings.
     */
    public static DateFormat createFixTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat(Defaults.FIX_TIME_PATTERN);
        format.setLenient(false);
        return format;
    }

    /**
     * Creates a new {@link DateFormat} instance for parsing/formatting
     * <em>yyyyMMdd-HH:mm:ss</em> styled FIX date/time strings.
     */
    public static DateFormat createFixStampFormat() {
        SimpleDateFormat format = new SimpleDateFormat(Defaults.FIX_STAMP_PATTERN);
        format.setLenient(false);
        return format;
    }

    /**
     * Creates a new {@link DateFormat} instance for parsing/formatting
     * <em>MM/dd/yyyy</em> styled date strings for display in the user interface.
     */
    public static DateFormat createDisplayDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(Defaults.DISPLAY_DATE_PATTERN);
        format.setLenient(false);
        return format;
    }

    /**
     * Creates a new {@link DateFormat} instance for parsing/formatting
     * <em>HH:mm:ss</em> styled time strings for display in the user interface.
     */
    public static DateFormat createDisplayTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat(Defaults.DISPLAY_TIME_PATTERN);
        format.setLenient(false);
        return format;
    }

    /**
     * Creates a new {@link DateFormat} instance for parsing/formatting
     * <em>MM/dd/yyyy-HH:mm:ss</em> styled date/time strings for display in the
     * user interface.
     */
    public static DateFormat createDisplayStampFormat() {
        SimpleDateFormat format = new SimpleDateFormat(Defaults.DISPLAY_STAMP_PATTERN);
        format.setLenient(false);
        return format;
    }
}
