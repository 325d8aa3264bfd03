/*
 * Checks CustomFormatter and the critical-message handler of Log. A line is the time, thread name,
 * level and message, joined by hyphens and each in angle brackets. For an exception with an error
 * code, its simple name and code are put after the first bracketed part of the message, and the
 * stack trace is appended between markers. A handler added through Log.addCriticalMessagesHandler
 * gets its own formatter and lets only emergencies through.
 */
package com.brirador.utils.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

import com.aldavio.exception.InvalidConfigurationError;
import com.aldavio.exception.InvalidConfigurationException;
import com.brirador.utils.Log;

/** Log line layouts: "&lt;time&gt;-&lt;thread&gt;-&lt;LEVEL&gt;-message" and the critical "&lt;time&gt;+LEVEL@message". */
public class CustomFormatterTest {

    /**
     * Regex for the bracketed time stamp: four-digit year, month, day, hours, minutes, seconds and
     * milliseconds.
     */
    private static final String TIME = "<\\d{4}/\\d\\d/\\d\\d-\\d\\d:\\d\\d:\\d\\d\\.\\d{3}>";

    @Test
    public void lineCarriesTimeThreadLevelAndMessage() {
        LogRecord r = new LogRecord(LogLevel.NOTICE, "<C.f>-<started>");
        String line = new CustomFormatter().format(r);
        // The line ends with the platform line separator.
        assertTrue(line, line.matches(TIME + "-<" + Thread.currentThread().getName() + ">-<NOTICE>-<C.f>-<started>" + System.lineSeparator()));
    }

    @Test
    public void errorCodeOfAnAldavioExceptionIsInsertedAndTheTraceAppended() {
        LogRecord r = new LogRecord(LogLevel.ERROR, "<C.f>-<failed>");
        InvalidConfigurationException e = new InvalidConfigurationException(InvalidConfigurationError.fix_msg_cache_combination_discrepancy_error);
        r.setThrown(e);
        String text = new CustomFormatter().format(r);
        // The message <C.f>-<failed> is split after its first part, so the exception name and code
        // sit between <C.f> and <failed>.
        assertTrue(text, text.contains("-<ERROR>-<C.f>-<InvalidConfigurationException>-<" + e.getErrorCode() + ">-<failed>"));
        assertTrue(text, text.contains("[LOGGED STACK TRACE BEGIN] "));
        assertTrue(text, text.contains("at " + getClass().getName()));
        assertTrue(text, text.contains("[LOGGED STACK TRACE END]"));

        // A message without bracketed parts is expected with a closing bracket after the whole
        // text, then the exception name and code.
        LogRecord plain = new LogRecord(LogLevel.ERROR, "no brackets");
        plain.setThrown(e);
        assertTrue(new CustomFormatter().format(plain).contains("-<ERROR>-no brackets>-<InvalidConfigurationException>-<" + e.getErrorCode() + ">"));
    }

    @Test
    public void criticalHandlerGetsOnlyEmergenciesInItsOwnLayout() {
        final StringBuilder out = new StringBuilder();
        Log.addCriticalMessagesHandler(new Handler() {
            public void publish(LogRecord r) {
                // isLoggable applies the level that Log gave the handler, which is what keeps the
                // error below out.
                if (isLoggable(r)) {
                    out.append(getFormatter().format(r));
                }
            }
            public void flush() { }
            public void close() { }
        });
        Log.error("C", "f", "only an error");
        Log.emergency("C", "f", "disk gone");
        // Only the emergency line is present, in the time+LEVEL@message layout.
        assertTrue(out.toString(), out.toString().matches(TIME + "\\+EMERGENCY@.*disk gone.*" + System.lineSeparator()));
        // EMERGENCY's level value is SEVERE's plus 8.
        assertEquals(Level.SEVERE.intValue() + 8, LogLevel.EMERGENCY.intValue());
    }
}
