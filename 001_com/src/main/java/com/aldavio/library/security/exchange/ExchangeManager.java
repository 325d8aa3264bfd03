package com.aldavio.library.security.exchange;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.security.exchange.data.Exchange;

import java.time.ZoneId;
import java.util.TimeZone;

/**
 * Finds exchanges by the names the security master gives them. An exchange is defined in the
 * application properties by its time zone and closing time (names are not case-sensitive):
 * <pre>
 * EXCHANGE.&lt;name&gt;.TIMEZONE=America/New_York
 * EXCHANGE.&lt;name&gt;.CLOSING_TIME=16:00:00
 * </pre>
 * The closing time is the exchange's local time of day. The properties are read on each lookup,
 * so changed properties take effect at once.
 */
public class ExchangeManager {

    private static final String CLASS_NAME = ExchangeManager.class.getName();
    private static final String PREFIX = "EXCHANGE.";
    private static final String TIMEZONE = ".TIMEZONE";
    private static final String CLOSING_TIME = ".CLOSING_TIME";

    private static final ExchangeManager INSTANCE = new ExchangeManager();

    private ExchangeManager() {
    }

    public static ExchangeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The exchange of that name, or null when neither its time zone nor its closing time is set.
     * An unknown time zone id or a malformed closing time is logged and left unset.
     */
    public Exchange getExchange(String exchangeName) {
        if (exchangeName == null) {
            return null;
        }
        String name = exchangeName.trim();
        PropertyFile properties = PropertyFile.getInstance();
        String zoneId = properties.getProperty(PREFIX + name + TIMEZONE);
        String closingTime = properties.getProperty(PREFIX + name + CLOSING_TIME);
        if (zoneId == null && closingTime == null) {
            return null;
        }
        TimeZone timeZone = null;
        if (zoneId != null) {
            try {
                timeZone = TimeZone.getTimeZone(ZoneId.of(zoneId.trim()));
            } catch (Exception e) {
                Log.error(CLASS_NAME, "getExchange", "Unknown time zone '" + zoneId + "' for exchange " + name);
            }
        }
        try {
            return new Exchange(name, timeZone, closingTime);
        } catch (IllegalArgumentException e) {
            Log.error(CLASS_NAME, "getExchange", e.getMessage());
            return new Exchange(name, timeZone, null);
        }
    }
}
