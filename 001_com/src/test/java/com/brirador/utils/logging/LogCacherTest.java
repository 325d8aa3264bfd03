/*
 * Checks how LogCacher holds back repeats, with LogCacher_Usage set to 3 and a large
 * LogCacher_Time. The first of a run of equal messages is logged at once; later ones are counted
 * and logged as a summary every third reception. The handler keeps only records containing
 * Message: so other log output does not upset the count.
 */
package com.brirador.utils.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

/** A repeated message is logged once, then again only after LogCacher_Usage receptions. */
public class LogCacherTest {

    /**
     * Static because the handler that fills it is installed once for the class.
     */
    static final List<String> logged = new ArrayList<String>();

    @BeforeClass
    public static void listen() {
        Properties p = new Properties();
        p.put("LogCacher_Usage", "3");
        p.put("LogCacher_Time", "3600");
        PropertyFile.getInstance().init(p);
        Log.addHandler(new Handler() {
            public void publish(LogRecord r) {
                if (r.getMessage().contains("Message: ")) {
                    logged.add(r.getLevel().getName() + " " + r.getMessage());
                }
            }
            public void flush() { }
            public void close() { }
        });
    }

    @Test
    public void repeatsAreCountedNotLogged() {
        for (int i = 0; i < 7; i++) {
            LogCacher.warning("C", "f", "disk full");
        }
        LogCacher.notice("C", "f", "disk full");
        // Seven warnings give three lines: reception 1, then a summary after receptions 2 to 4 and
        // another after 5 to 7. The notice is a separate message and adds the fourth.
        assertEquals(4, logged.size());
        assertTrue(logged.get(0), logged.get(0).startsWith("WARNING ") && logged.get(0).endsWith("Message: disk full - was received 1 time>"));
        assertTrue(logged.get(1), logged.get(1).endsWith("Message: disk full - was received 3 times in last 0 seconds>"));
        assertTrue(logged.get(2), logged.get(2).endsWith("was received 3 times in last 0 seconds>"));
        // another level is another message
        assertTrue(logged.get(3), logged.get(3).startsWith("NOTICE ") && logged.get(3).endsWith("was received 1 time>"));
    }
}
