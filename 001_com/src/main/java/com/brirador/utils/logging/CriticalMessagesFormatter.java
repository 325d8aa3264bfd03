package com.brirador.utils.logging;

import java.security.AccessController;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import sun.security.action.GetPropertyAction;

/**
 * Custom formatter used to log given critical information only
 */
public class CriticalMessagesFormatter extends SimpleFormatter {
    private static String DATE_SEP = "+";
    private static String CLASS_SEP = "@";
    /**
     * One SimpleDateFormat per thread, since SimpleDateFormat keeps mutable state while
     * formatting.
     */
    private static ThreadLocal<DateFormat> dateFormatter = new ThreadLocal<DateFormat>() {
	@Override
	protected DateFormat initialValue() {
	    return new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");
	}
    };
    /**
     * Read under a privileged action so it still works when a security manager restricts property
     * access.
     */
    private String lineSeparator = AccessController.doPrivileged(new GetPropertyAction("line.separator"));

    @Override
    public synchronized String format(LogRecord record) {
	final StringBuffer sb = new StringBuffer();
	final String message = record.getMessage();

	// Output is "<yyyy/MM/dd-HH:mm:ss.SSS>+LEVEL@message" built from the raw message, so
	// parameters are not substituted and any attached exception is not printed.
	final String line = getDate(record.getMillis()) + DATE_SEP + record.getLevel().getName() + CLASS_SEP + message;
	sb.append(line);
	sb.append(lineSeparator);
	return sb.toString();
    }

    /**
     * @param time in miliseconds
     * @return formatted time enclosed in angle brackets
     */
    private String getDate(long time) {
	final StringBuilder sb = new StringBuilder();
	sb.append("<");
	sb.append(formatTime(time));
	sb.append(">");
	return sb.toString();
    }

    /**
     * @param timeinMills Milisecond representation of time
     * @return time formatted as yyyy/MM/dd-HH:mm:ss.SSS
     */
    private String formatTime(long timeinMills) {
	return dateFormatter.get().format(new Date(timeinMills));
    }
}
