/*
 * Drives a StatisticalLogHandler with a two-keyword map, a formatter that ends each message with a
 * bar, and a context of 3, then gathers its reports. Records go in through publish and come back
 * in batches from getStatisticalLogInfo, and the reports may come back over several calls, so the
 * test keeps collecting batches.
 */
package com.aldavio.utils.statistics.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

/**
 * Log records are searched for keywords and exceptions; each hit is reported with the records
 * before it.
 */
public class StatisticalLogHandlerTest {

    /**
     * Builds an INFO record with an optional throwable; the plain records pass null and serve only
     * as context before a hit.
     */
    private static LogRecord record(String message, Throwable thrown) {
        LogRecord r = new LogRecord(Level.INFO, message);
        r.setThrown(thrown);
        return r;
    }

    @Test(timeout = 20000)
    public void keywordAndExceptionRecordsAreReportedWithTheirContextAndRepeatsOnlyWhereAllowed() throws Exception {
        Map<String, Boolean> keywords = new HashMap<String, Boolean>();
        // The second ORDER_REJECTED record adds no report of its own, which goes with this false
        // value.
        keywords.put("ORDER_REJECTED", false);
        keywords.put("Heartbeat missed", true);
        StatisticalLogHandler handler = new StatisticalLogHandler(keywords, Level.ALL, new Formatter() {
            public String format(LogRecord r) {
                return r.getMessage() + "|";
            }
        }, 3);
        // Both pricing records share this throwable, so they give the same exception key and only
        // the first one is reported.
        IllegalStateException failure = new IllegalStateException("book closed");

        handler.publish(record("line a", null));
        handler.publish(record("line b", null));
        handler.publish(record("ORDER_REJECTED id=1", null));
        handler.publish(record("ORDER_REJECTED id=2", null));
        handler.publish(record("pricing failed", failure));
        handler.publish(record("pricing failed again", failure));
        handler.publish(record("Heartbeat missed", null));

        List<TriggeringRecordDetails> reported = new ArrayList<TriggeringRecordDetails>();
        // The heartbeat record is published last, so its report ends the loop; the JUnit timeout
        // stops the test if it never arrives.
        while (reported.isEmpty() || !reported.get(reported.size() - 1).getKey().equals("Heartbeat missed")) {
            reported.addAll(handler.getStatisticalLogInfo());
            Thread.sleep(10);
        }

        // Seven records with five hits give three reports: the first rejection, the first pricing
        // failure and the heartbeat.
        assertEquals(3, reported.size());
        TriggeringRecordDetails rejected = reported.get(0);
        assertEquals("ORDER_REJECTED", rejected.getKey());
        assertFalse(rejected.isException());
        assertEquals("line a|line b|ORDER_REJECTED id=1|", rejected.getDetails());

        TriggeringRecordDetails exception = reported.get(1);
        assertTrue(exception.isException());
        // The key is the throwable's message, a dash, then the file name of the stack frame where
        // it was created, which is this test class.
        assertTrue(exception.getKey(), exception.getKey().startsWith("book closed-StatisticalLogHandlerTest.java"));
        assertTrue(exception.getDetails(), exception.getDetails().endsWith("pricing failed|"));
    }
}
