/*
 * Checks that FlatFileStatisticsHandler writes a complete statistical message to a flat file in
 * the configured directory. The test builds two grouped messages, disk info and log info, each
 * with two entries. It wraps them in one complete message, hands that to the singleton, and reads
 * back the single file written. The file starts with a STATISTICS line and then a group line
 * holding server, user and type. Entry lines follow, each holding its number within the group, its
 * key and its value, with every field followed by DELIMITER.
 */
package com.aldavio.utils.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.aldavio.utils.statistics.data.Constants.MESSAGE_TYPE;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;
import com.brirador.utils.properties.PropertyFile;

public class FlatFileStatisticsHandlerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by the class; writtenLines expects exactly one file in it, so only one test here
     * writes.
     */
    private static File dir;

    @BeforeClass
    public static void properties() throws Exception {
        // Property setup runs once for the class: Root is the temporary folder and the output
        // folder is pmon inside it.
        dir = tmp.newFolder("pmon");
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getPath());
        p.setProperty("PMON_STATISTICS_FLAT_FILE_DIRECTORY", dir.getPath());
        PropertyFile.getInstance().init(p);
    }

    /**
     * One entry: a message of the given type from trader on SERVER1, holding a single key-value
     * pair.
     */
    private static IMessage message(String type, String key, String value) {
        IMessage m = new StatisticalMessage("trader", new Date(), type, "SERVER1");
        m.setString(key, value);
        return m;
    }

    /**
     * The wrapper has no type; its parts are listed under the COMPLETE_STATISTICAL_MESSAGE key.
     */
    private static IMessage complete(IMessage... parts) {
        IMessage complete = new StatisticalMessage("trader", new Date(), null, "SERVER1");
        complete.setList(MESSAGE_TYPE.COMPLETE_STATISTICAL_MESSAGE.toString(), Arrays.asList(parts));
        return complete;
    }

    private static List<String> writtenLines() throws Exception {
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // The name must be statistics, then fourteen digits, then .dat; the name doubles as the
        // assertion message.
        assertTrue(files[0].getName(), files[0].getName().matches("statistics\\d{14}\\.dat"));
        return FileUtils.readLines(files[0], StandardCharsets.UTF_8);
    }

    @Test
    public void statisticsAndLogInfoEntriesAreWrittenNumberedWithinTheirGroup() throws Exception {
        IMessage disk = new StatisticalMessage("trader", new Date(), MESSAGE_TYPE.DISK_INFO.name(), "SERVER1");
        disk.setList(MESSAGE_TYPE.GROUPED_MESSAGE_ID.toString(), Arrays.asList(
                message(MESSAGE_TYPE.DISK_INFO.name(), "FreeMem", "20"),
                message(MESSAGE_TYPE.DISK_INFO.name(), "FreeMem", "30")));
        IMessage log = new StatisticalMessage("trader", new Date(), MESSAGE_TYPE.LOG_INFO.name(), "SERVER1");
        log.setList(MESSAGE_TYPE.GROUPED_MESSAGE_ID.toString(), Arrays.asList(
                message(MESSAGE_TYPE.LOG_INFO.name(), "NullPointerException", "at A"),
                message(MESSAGE_TYPE.LOG_INFO.name(), "ClassCastException", "at B")));

        // The handler takes an array, here holding the one complete message.
        FlatFileStatisticsHandler.getInstance().handleStatistics(new IMessage[] {complete(disk, log)});

        String d = FlatFileStatisticsHandler.DELIMITER;
        List<String> lines = writtenLines();
        assertEquals("STATISTICS", lines.get(0));
        // The third line describes the disk group: it starts with server and user, and ends with
        // the type and a trailing delimiter. The second line is not checked.
        assertTrue(lines.get(2), lines.get(2).startsWith("SERVER1" + d + "trader" + d));
        assertTrue(lines.get(2), lines.get(2).endsWith(d + "DISK_INFO" + d));
        // Entry lines hold number, key and value, each followed by the delimiter, and the disk
        // entries are numbered 1 and 2.
        assertTrue(lines.contains("1" + d + "FreeMem" + d + "20" + d));
        assertTrue(lines.contains("2" + d + "FreeMem" + d + "30" + d));
        // each log-info entry of a group has its own number
        assertTrue(lines.toString(), lines.contains("1" + d + "NullPointerException" + d + "at A" + d));
        assertTrue(lines.toString(), lines.contains("2" + d + "ClassCastException" + d + "at B" + d));
    }
}
