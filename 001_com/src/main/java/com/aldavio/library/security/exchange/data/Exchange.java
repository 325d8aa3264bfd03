package com.aldavio.library.security.exchange.data;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A trading venue: its name, its time zone and the time of day it closes (in that zone).
 */
public class Exchange {

    private final String exchangeName;
    private final TimeZone timeZone;
    private final int closingHour;
    private final int closingMinute;
    private final int closingSecond;
    private final boolean closingTimeKnown;

    /**
     * @param exchangeName the name the securities give as their exchange
     * @param timeZone     the exchange's zone; null if unknown
     * @param closingTime  the closing time of day as HH:mm:ss in that zone; null if unknown
     */
    public Exchange(String exchangeName, TimeZone timeZone, String closingTime) {
        this.exchangeName = exchangeName;
        this.timeZone = timeZone;
        if (closingTime == null) {
            closingTimeKnown = false;
            closingHour = closingMinute = closingSecond = 0;
        } else {
            String[] fields = closingTime.trim().split(":");
            if (fields.length != 3) {
                throw new IllegalArgumentException("Closing time of " + exchangeName + " is not HH:mm:ss: " + closingTime);
            }
            closingHour = parseField(fields[0], 23, closingTime);
            closingMinute = parseField(fields[1], 59, closingTime);
            closingSecond = parseField(fields[2], 59, closingTime);
            closingTimeKnown = true;
        }
    }

    public String getExchangeName() {
        return exchangeName;
    }

    /**
     * The exchange's time zone, or null if unknown.
     */
    public TimeZone getTimeZone() {
        return timeZone == null ? null : (TimeZone) timeZone.clone();
    }

    /**
     * Today's closing time as a new Calendar in the exchange's zone, or null when the closing time
     * or the zone is unknown. Only its time-of-day fields describe the exchange.
     */
    public Calendar getClosingCalendar() {
        if (!closingTimeKnown || timeZone == null) {
            return null;
        }
        Calendar closing = Calendar.getInstance(timeZone);
        closing.set(Calendar.HOUR_OF_DAY, closingHour);
        closing.set(Calendar.MINUTE, closingMinute);
        closing.set(Calendar.SECOND, closingSecond);
        closing.set(Calendar.MILLISECOND, 0);
        return closing;
    }

    private static int parseField(String field, int max, String closingTime) {
        int value;
        try {
            value = Integer.parseInt(field.trim());
        } catch (NumberFormatException e) {
            value = -1;
        }
        if (value < 0 || value > max) {
            throw new IllegalArgumentException("Closing time is not HH:mm:ss: " + closingTime);
        }
        return value;
    }
}
