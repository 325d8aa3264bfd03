/*
 * Formats logging records as one line of the form <time>-<thread>-<LEVEL>-message, and when the
 * record carries a throwable adds a framed stack trace and, if enabled, a system status dump.
 * Thread names come from a static map that threads fill through setThreadInfo, falling back to the
 * formatting thread's name. For four exception types carrying an error code, the simple class name
 * and code are spliced into the message as a >-< separated field.
 */
package com.brirador.utils.logging;

import com.brirador.utils.Log;
import com.brirador.utils.StatusGatherer;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.PluginException;
import com.aldavio.exception.PluginRuntimeException;
import com.aldavio.exception.AldavioException;
import com.aldavio.exception.AldavioRuntimeException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.AccessController;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import sun.security.action.GetPropertyAction;

public class CustomFormatter extends SimpleFormatter {

	/**
	 * Evaluates to ">-<"; used both as the regex for splitting messages and as the field separator
	 * when rebuilding them.
	 */
	public static final String MESSAGE_SPLITTER = new StringBuilder(">").append("-").append("<").toString();

	/**
	 * One SimpleDateFormat per thread, since that class is not safe for concurrent use; the public
	 * static formatTime methods share it.
	 */
	private static ThreadLocal<DateFormat> dateFormatter = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			return new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");
		}
	};

	/**
	 * Keyed by the int thread ID that LogRecord reports; the shown code only adds entries.
	 */
	private static Map<Integer, String> threadInfoMap = new ConcurrentHashMap<Integer, String>();

	private String lineSeparator = AccessController.doPrivileged(new GetPropertyAction("line.separator"));
	private boolean propertyLoaded = false;
	private boolean logThreadName = true;

	/**
	 * Must be called on the thread being registered, because it stores the current thread's name;
	 * the first name stored for an ID is kept.
	 */
	public static void setThreadInfo(int threadId) {
		threadInfoMap.putIfAbsent(threadId, Thread.currentThread().getName());
	}

	/**
	 * Add thread info to message - debugging purposes
	 * of logging.
	 * @param record
	 * @param sb
	 */
	private void addThreadInfo(LogRecord record, StringBuilder sb) {
		if (logThreadName) {
			// Try to get thread identifier. First from Map. If unable then from current
			// thread. Last option may not provide identifier if initiated message comes from
			// Pool Thread and it was reused to serve task from another system App-1, 
			// App-2 for App-2 it will contain information about initial system (App-1) as currentThread will be reported as pool-<no>-thread-<no> 
			String threadInfo = threadInfoMap.get(record.getThreadID());
			if (threadInfo == null) {
				threadInfo = Thread.currentThread().getName();
			}
			sb.append("<").append(threadInfo).append(">");
		}
	}

	@Override
	public synchronized String format(LogRecord record) {
		final StringBuilder sb = new StringBuilder();
		// Until the property file reports initialized, thread names stay on by default and the
		// check repeats on every call; after one successful read the setting is fixed for this
		// formatter.
		if (!propertyLoaded) {
			if(PropertyFile.getInstance().isInitialized()) {
				logThreadName       = PropertyFile.getInstance().getBoolean("LOG_THREAD_NAME", true);
				propertyLoaded      = true;
			}
		}
		addLine(record, sb);
		sb.append(lineSeparator);
		if (record.getThrown() != null) {
			sb.append("[LOGGED STACK TRACE BEGIN] ");
			sb.append(lineSeparator);
			// A failure while printing the trace is only written to stderr; the begin and end
			// markers are still emitted.
			try {
				try ( final StringWriter sw = new StringWriter();
					  final PrintWriter pw = new PrintWriter(sw) ) {
					record.getThrown().printStackTrace(pw);
					sb.append(sw.toString());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			sb.append("[LOGGED STACK TRACE END]");
			sb.append(lineSeparator);
			// The status text is appended as is, with no line separator after it.
			if (Log.isStatusGatherer()) {
				final String systemStatus = StatusGatherer.getInstance().toString();
				sb.append(systemStatus);
			}
		}
		return sb.toString();
	}

	/**
	 * Yields SimpleName>-<errorCode, e.g. PluginException>-<42, for the four code-bearing types,
	 * and an empty string for any other throwable or none, which addMessage treats as no code.
	 */
	private String getAldavioExceptionMessage(LogRecord record) {
		final StringBuilder returnValue = new StringBuilder();
		if (record.getThrown() != null) {
			if (record.getThrown() instanceof AldavioException) {
				returnValue.append(record.getThrown().getClass().getSimpleName()).append(MESSAGE_SPLITTER).append(((AldavioException) record.getThrown()).getErrorCode());
			} else if (record.getThrown() instanceof AldavioRuntimeException) {
				returnValue.append(record.getThrown().getClass().getSimpleName()).append(MESSAGE_SPLITTER).append(((AldavioRuntimeException) record.getThrown()).getErrorCode());
			} else if (record.getThrown() instanceof PluginException) {
				returnValue.append(record.getThrown().getClass().getSimpleName()).append(MESSAGE_SPLITTER).append(((PluginException) record.getThrown()).getErrorCode());
			} else if (record.getThrown() instanceof PluginRuntimeException) {
				returnValue.append(record.getThrown().getClass().getSimpleName()).append(MESSAGE_SPLITTER).append(((PluginRuntimeException) record.getThrown()).getErrorCode());
			}
		}
		return returnValue.toString();
	}

	/**
	 * When thread names are off the thread field is empty, giving <time>--<LEVEL>-message.
	 */
	private void addLine(LogRecord record, StringBuilder sb) {
		addDate(record.getMillis(), sb);
		sb.append("-");
		addThreadInfo(record, sb);
		sb.append("-");
		addLogLevelInfo(record, sb);
		sb.append("-");
		addMessage(record, sb);
	}

	private void addMessage(LogRecord record, StringBuilder sb) {
		final String message = record.getMessage();
		final String aldavioExceptionMessage = this.getAldavioExceptionMessage(record);
		// If the record carries an exception with an error code, it is inserted into the log message
		if (!StringUtils.isNullOrWhitespace(aldavioExceptionMessage)) {
			// Example: message a>-<b with a code-bearing exception becomes a>-<Name>-<code>-<b,
			// and message a becomes a>-<Name>-<code> with a closing bracket added. Because split
			// drops trailing empty strings, a message ending in >-< is handled as a single token.
			final String[] tokens = message.split(MESSAGE_SPLITTER);
			// If log message contains exception and other elements then exception is
			// inserted as second element otherwise second bracket is added
			if (tokens.length > 1) {
				sb.append(tokens[0])
				.append(CustomFormatter.MESSAGE_SPLITTER)
				.append(aldavioExceptionMessage);
				for (int i = 1; i < tokens.length; i++) {
					sb.append(CustomFormatter.MESSAGE_SPLITTER)
					.append(tokens[i]);
				}
			} else {
				sb.append(tokens[0])
				.append(CustomFormatter.MESSAGE_SPLITTER)
				.append(aldavioExceptionMessage)
				.append(">");
			}

		} else {
			sb.append(message);
		}
	}

	private void addLogLevelInfo(LogRecord record, StringBuilder sb) {
		sb.append("<").append(record.getLevel().getName()).append(">");
	}

	private void addDate(long time, StringBuilder sb) {
		sb.append("<").append(formatTime(time)).append(">");
	}

	/**
	 * Public helpers reuse the per-thread formatter; the no-argument form formats the current
	 * time.
	 */
	public static String formatTime(long timeinMills) {
		return dateFormatter.get().format(new Date(timeinMills));
	}
	public static String formatTime() {
		return dateFormatter.get().format(new Date());
	}
}
