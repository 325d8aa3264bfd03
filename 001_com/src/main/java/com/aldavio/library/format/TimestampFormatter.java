package com.aldavio.library.format;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.time.FastDateFormat;

/**
 * A thread-safe date and time format of a SimpleDateFormat pattern in the default time zone. It
 * formats Dates, Calendars and Longs (milliseconds), handing on to commons-lang's FastDateFormat,
 * and parses text of the same pattern back to a Date.
 */
public class TimestampFormatter extends FastDateFormat {

    private static final long serialVersionUID = 1L;

    /** e.g. 20240131235959 */
    public static final TimestampFormatter YYYYMMDDHHMMSS_FORMATTER = new TimestampFormatter("yyyyMMddHHmmss");
    /** e.g. 20240131 */
    public static final TimestampFormatter YYYYMMDD_FORMATTER = new TimestampFormatter("yyyyMMdd");
    /** e.g. 235959 */
    public static final TimestampFormatter HHMMSS_FORMATTER = new TimestampFormatter("HHmmss");

    public TimestampFormatter(String pattern) {
        super(pattern, TimeZone.getDefault(), Locale.getDefault());
        init();
    }

    /**
     * Parses strictly (not leniently) from the parse position, in this format's zone and locale.
     * On failure the position's error index is set and null is returned.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        SimpleDateFormat parser = new SimpleDateFormat(getPattern(), getLocale());
        parser.setTimeZone(getTimeZone());
        parser.setLenient(false);
        return parser.parseObject(source, pos);
    }
}
