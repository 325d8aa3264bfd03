/*
 * Checks AlgorithmLogger's level filter and its roll-over: lines below the set level are dropped,
 * lines go through a write buffer to a file whose name starts with a in the algorithms log
 * directory, and once that file passes the configured size the next line lands in the next
 * numbered file. Writes reach the disk asynchronously, so the test polls the files instead of
 * reading them at once.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;

/** The algorithms' own log: buffered lines written to numbered files that roll on size. */
public class AlgorithmLoggerTest {

    /**
     * One folder for the whole class, since the logger is a singleton configured once in init.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static AlgorithmLogger logger;

    @BeforeClass
    public static void init() {
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getPath());
        // A 1 KB limit lets one long line push the file past its size, and a 50 ms buffer time
        // keeps the polling short.
        p.setProperty("MAX_ALGORITHM_LOG_SIZE_IN_KB", "1");
        p.setProperty("MAX_WRITE_BUFFER_ACCUMULATE_TIME_IN_MS", "50");
        PropertyFile.getInstance().init(p);
        logger = AlgorithmLogger.getInstance();
        logger.setLogLevel(AlgorithmLogger.INFO);
    }

    /**
     * Polls every 20 ms until the file exists and holds the text; only the test timeout ends a
     * wait that never succeeds.
     */
    private static String waitFor(String file, String text) throws Exception {
        while (true) {
            File f = new File(file);
            if (f.exists()) {
                String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                if (s.contains(text)) {
                    return s;
                }
            }
            Thread.sleep(20);
        }
    }

    @Test(timeout = 10000)
    public void writesLinesAtOrAboveItsLevelAndRollsToTheNextFileWhenFull() throws Exception {
        // FINE is below the INFO level set in init, so this line must never reach the file.
        logger.log(AlgorithmLogger.FINE, "too fine");
        logger.log(AlgorithmLogger.WARNING, "first line");
        String first = logger.getLogName();
        assertTrue(first.startsWith(PropertyFile.getInstance().getAlgorithmsLogDir() + File.separator + "a"));
        String text = waitFor(first, "+WARNING@first line");
        assertFalse(text.contains("too fine"));
        StringBuilder filler = new StringBuilder();
        // 1100 characters exceed the 1 KB limit on their own.
        for (int i = 0; i < 1100; i++) {
            filler.append('x');
        }
        logger.log(AlgorithmLogger.INFO, filler.toString());
        waitFor(first, "xxxx");
        logger.log(AlgorithmLogger.INFO, "after the roll"); // the first file is now past 1 KB
        // The switch to a new file shows only as a change in getLogName, so poll for it.
        while (logger.getLogName().equals(first)) {
            Thread.sleep(20);
        }
        // After one roll the current file is the one getSelectedLogFileName gives for index 1.
        assertEquals(logger.getSelectedLogFileName(1), logger.getLogName());
        waitFor(logger.getLogName(), "after the roll");
        assertFalse(new String(Files.readAllBytes(new File(first).toPath()), StandardCharsets.UTF_8).contains("after the roll"));
    }
}
