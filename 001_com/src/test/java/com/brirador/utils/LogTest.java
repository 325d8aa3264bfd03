/*
 * Log.init runs once for the class, after PropertyFile sets the NOTICE level, a flush frequency
 * and SAVE_STDERR off, on a temporary folder holding one 20-day-old log. The tests poll for the
 * background flush to write records into a file named with 14 digits and ".log", and captured
 * standard output into a matching ".out" file. The old log must be gone after init.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;

/** Log.init(dir) as the processes start it: one init per JVM, so the class shares it. */
public class LogTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File dir;
    private static File oldLog;
    /**
     * System.out is saved before init and restored afterwards, since standard output is captured
     * once init has run.
     */
    private static PrintStream out;

    @BeforeClass
    public static void init() throws Exception {
        dir = tmp.newFolder("logs");
        oldLog = new File(dir, "20000101000000.log");
        oldLog.createNewFile();
        // 20 days of 86400000 ms each puts the file past the 14 days to live.
        oldLog.setLastModified(System.currentTimeMillis() - 20 * 86400000L); // LOG_DAYS_TO_LIVE is 14
        Properties p = new Properties();
        p.setProperty("LOG_LEVEL", "3"); // NOTICE
        p.setProperty("LOG_RECORDS_FLUSH_FREQUENCY", "50");
        p.setProperty("SAVE_STDERR", "false");
        PropertyFile.getInstance().init(p);
        out = System.out;
        Log.init(dir.getPath());
    }

    @AfterClass
    public static void restore() {
        System.setOut(out);
        Log.shutdown();
    }

    /** Waits for the flush thread to write the text into the file ending in suffix. */
    private static String waitForFile(String suffix, String text) throws Exception {
        while (true) {
            for (File f : dir.listFiles()) {
                // With suffix ".log" the pattern is \d{14}\.log: fourteen digits, then the suffix
                // with its dot escaped.
                if (f.getName().matches("\\d{14}\\" + suffix)) {
                    String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    if (s.contains(text)) {
                        return s;
                    }
                }
            }
            // Polling continues until the text shows up; the test's timeout bounds the wait.
            Thread.sleep(20);
        }
    }

    @Test(timeout = 10000)
    public void writesRecordsAtOrAboveTheLevelFormattedToADatedFile() throws Exception {
        Log.info("Probe", "quiet", "below the level");
        // The pattern follows MessageFormat rules: {0} and {1} take the arguments and '' yields a
        // single quote, giving hello world '7'.
        Log.notice("Probe", "run", "hello {0} ''{1}''", "world", 7);
        // An empty class name and a null method are shown as Class.method.
        Log.warning("", null, "no names");
        // The wait is for the last record; the assertions then look for the earlier ones in the
        // same file text.
        String text = waitForFile(".log", "no names");
        assertTrue(text, text.contains("<Probe.run>-<hello world '7'>"));
        assertTrue(text, text.contains("<Class.method>-<no names>"));
        assertFalse(text, text.contains("below the level"));
    }

    @Test(timeout = 10000)
    public void capturesStandardOutputInAFileBesideTheLog() throws Exception {
        System.out.println("printed by the program");
        // The flush pushes the printed text on into the capture.
        System.out.flush();
        waitForFile(".out", "printed by the program");
    }

    @Test
    public void deletesLogsOlderThanTheirDaysToLive() {
        assertFalse(oldLog.exists());
        // The level read back must be the one set through LOG_LEVEL.
        assertEquals(Log.getLevelForValue(Log.NOTICE), Log.getLogLevel());
    }
}
