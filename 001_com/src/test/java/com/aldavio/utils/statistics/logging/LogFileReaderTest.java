/*
 * Checks that LogFileReader follows a log for keywords on its own thread and chooses keyword lists
 * by the log's folder. Each test replaces the PropertyFile contents through properties and creates
 * an x.log holding one old line. The reading tests poll getLogFileInfo until enough records arrive
 * and always stop the reader in finally. The timeouts bound those polling loops. The last two
 * tests stop the reader at once and look only at the keyword list it built.
 */
package com.aldavio.utils.statistics.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;

public class LogFileReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Values come as name-value pairs, and each init replaces the properties set by earlier tests.
     */
    private static void properties(String... keyValues) {
        Properties p = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        PropertyFile.getInstance().init(p);
    }

    /**
     * newFolder throws if the name was already used in the same test, so each test calls this
     * once.
     */
    private File log(String folder) throws Exception {
        File log = new File(tmp.newFolder(folder), "x.log");
        FileUtils.writeStringToFile(log, "old line\n", Charset.defaultCharset());
        return log;
    }

    @Test(timeout = 20000)
    public void aLineWithAKeywordIsReportedWithTheLinesAfterIt() throws Exception {
        // Exception search is off so that only the added keywords count, and at most 2 lines after
        // a keyword line are kept.
        properties("PMON_SEARCH_EXCEPTIONS", "false", "PMON_MAX_LOG_LINES", "2");
        File log = log("logs");
        LogFileReader reader = new LogFileReader(log, 20, false);
        try {
            reader.addSearchKeyWord("ORDER_REJECTED", true);
            reader.addSearchKeyWord("Heartbeat", false);
            // Waiting here means the lines appended next are new to the reader.
            while (reader.getLinesQueueSize() == 0) {
                Thread.sleep(5); // the last line present at the start is loaded first
            }
            // Written with the append flag; context 3 lies beyond the limit of 2 lines.
            FileUtils.writeStringToFile(log, "12:00 ORDER_REJECTED id=7\ncontext 1\ncontext 2\ncontext 3\n"
                    + "12:01 Heartbeat ok\n", Charset.defaultCharset(), true);
            LinkedList<LogFileReader.Record> records = new LinkedList<LogFileReader.Record>();
            while (records.size() < 2) {
                // Records can arrive over several polls, so they are gathered until two are
                // present.
                records.addAll(reader.getLogFileInfo());
                Thread.sleep(20);
            }
            assertEquals("ORDER_REJECTED", records.get(0).getKeyword());
            String detail = records.get(0).getDetail();
            assertTrue(detail, detail.startsWith("12:00 ORDER_REJECTED id=7\n"));
            assertTrue(detail, detail.contains("context 1\ncontext 2\n"));
            // Only the two lines allowed by PMON_MAX_LOG_LINES follow the keyword line.
            assertTrue(detail, !detail.contains("context 3"));
            assertEquals("Heartbeat", records.get(1).getKeyword());
            // Heartbeat was added with false, and its detail is just its own line.
            assertEquals("12:01 Heartbeat ok\n", records.get(1).getDetail());
        } finally {
            reader.stopReading();
        }
    }

    @Test(timeout = 20000)
    public void readingOnLoadReportsTheKeywordLinesAlreadyInTheLogAndCachesThem() throws Exception {
        properties("PMON_SEARCH_EXCEPTIONS", "false");
        File log = log("logs");
        FileUtils.writeStringToFile(log, "12:00 ORDER_REJECTED id=7\nlast line\n", Charset.defaultCharset(), true);
        // The extra true argument makes the reader report keyword lines already in the file, which
        // the first test's reader does not do.
        LogFileReader reader = new LogFileReader(log, 20, false, true);
        try {
            reader.addSearchKeyWord("ORDER_REJECTED", false);
            LinkedList<LogFileReader.Record> records = new LinkedList<LogFileReader.Record>();
            while (records.isEmpty()) {
                records.addAll(reader.getLogFileInfo());
                Thread.sleep(20);
            }
            assertEquals("12:00 ORDER_REJECTED id=7\n", records.get(0).getDetail());
            // The reported detail is also cached under its keyword.
            assertEquals(records.get(0).getDetail(), reader.getCachedErrorMessages().get("ORDER_REJECTED"));
        } finally {
            reader.stopReading();
        }
    }

    @Test
    public void aLogInAnAppserverFolderIsSearchedForTheAppServerKeywords() throws Exception {
        // Both the app-server exception keywords and the generic search keywords are set, and the
        // log lies in a folder named appserver.
        properties("PMON_SEARCH_EXCEPTIONS", "true", "PMON_EXCEPTION_KEY_WORDS_JBOSS", "JbossErr",
                "PMON_SEARCH_KEYWORDS", "GenericErr");
        // The reader is stopped at once, since only its keyword list is checked.
        LogFileReader reader = new LogFileReader(log("appserver"), 1000, false);
        reader.stopReading();
        assertTrue(reader.getAllSearchKeyWords().toString(), reader.getAllSearchKeyWords().contains("JbossErr"));
        assertTrue(reader.getAllSearchKeyWords().toString(), !reader.getAllSearchKeyWords().contains("GenericErr"));
    }

    @Test
    public void aLogNamedWithoutAFolderIsReadFromTheWorkingDirectory() throws Exception {
        properties("PMON_SEARCH_EXCEPTIONS", "true", "PMON_EXCEPTION_KEY_WORDS", "GeneralErr");
        // A relative name with no parent folder; nanoTime keeps the name unique, and the file is
        // deleted in finally.
        File log = new File("LogFileReaderTest-" + System.nanoTime() + ".log");
        FileUtils.writeStringToFile(log, "old line\n", Charset.defaultCharset());
        try {
            LogFileReader reader = new LogFileReader(log, 1000, false);
            reader.stopReading();
            assertTrue(reader.getAllSearchKeyWords().toString(), reader.getAllSearchKeyWords().contains("GeneralErr"));
        } finally {
            log.delete();
        }
    }
}
