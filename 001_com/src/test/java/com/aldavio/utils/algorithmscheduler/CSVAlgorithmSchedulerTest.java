/*
 * Checks how CSVAlgorithmScheduler turns the lines of a schedule file into ScheduleItem objects
 * and how it refuses bad input. Each test writes its lines to a fresh temporary file through
 * schedule, parses that file with getSchedule, and then inspects the ScheduleResult. It looks
 * either at the successful items, which come back in file order, or at the errors collected in the
 * result's failure exception. The tests show that one bad record empties the whole result rather
 * than dropping only that record. They also show that each error message begins with a fixed text
 * naming the problem.
 */
package com.aldavio.utils.algorithmscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.aldavio.library.event.ErrorObject;
import com.aldavio.utils.algorithmscheduler.configuration.ConfigConstants;

public class CSVAlgorithmSchedulerTest {

    /**
     * The rule gives each test its own folder, so the fixed name schedule.csv never clashes
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes one record per line in UTF-8 and parses the file through the scheduler's path
     * constructor. A test calls this only once, because a second newFile with the same name
     * throws.
     */
    private ScheduleResult schedule(String... lines) throws Exception {
        File csv = tmp.newFile("schedule.csv");
        FileUtils.writeLines(csv, StandardCharsets.UTF_8.name(), Arrays.asList(lines));
        return new CSVAlgorithmScheduler(csv.getPath()).getSchedule();
    }

    /**
     * Reads one Calendar field of a date in the JVM's default zone; the parsed start and end times
     * are checked this way.
     */
    private static int field(java.util.Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    @Test
    public void eachRecordBecomesAScheduleItem() throws Exception {
        // A one-off record has four fields: time, algorithm, action and no. A repeating record
        // adds an end time, an interval and a day list.
        ScheduleResult result = schedule(
                "09:15:00, Algo_A, start, no",
                "09:00:00, Algo_B, stop, repeat, 16:00:00, 3600, SAT|sun");
        assertFalse(result.getFailureException().hasException());
        List<ScheduleItem> items = result.getSuccessfulItems();
        assertEquals(2, items.size());

        ScheduleItem once = items.get(0);
        assertEquals(Arrays.asList("Algo_A"), once.getAlgorithmNames());
        // start maps to action 0; the second item shows that stop maps to action 1.
        assertEquals(0, once.getAction());
        assertFalse(once.isRepeatable());
        assertEquals(9, field(once.getStartTime(), Calendar.HOUR_OF_DAY));
        assertEquals(15, field(once.getStartTime(), Calendar.MINUTE));
        // A record marked no still reports an interval of 86400.
        assertEquals(Integer.valueOf(86400), once.getRepeatInterval());

        ScheduleItem repeating = items.get(1);
        assertEquals(1, repeating.getAction());
        assertTrue(repeating.isRepeatable());
        assertEquals(16, field(repeating.getEndTime(), Calendar.HOUR_OF_DAY));
        assertEquals(Integer.valueOf(3600), repeating.getRepeatInterval());
        // The day field SAT|sun yields Monday to Friday, so the listed days are the ones left out,
        // and their letter case does not matter.
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY), repeating.getDays());
    }

    @Test
    public void aTimeZoneWhoseIdHoldsAHyphenIsKept() throws Exception {
        // The zone string is built by the same ConfigConstants helper, and the assertion shows
        // that the ID, hyphen included, is read back whole.
        String zone = ConfigConstants.getTimeZoneDisplayString(TimeZone.getTimeZone("America/Port-au-Prince"));
        ScheduleResult result = schedule("09:00:00, Algo_A, start, repeat, 16:00:00, 3600, SAT|SUN, " + zone);
        assertEquals("America/Port-au-Prince", result.getSuccessfulItems().get(0).getTimeZone().getID());
    }

    /** Once: the times of a record with a zone were read in the JVM's zone. */
    @Test
    public void theTimesOfARecordAreInItsZone() throws Exception {
        // Picks a zone whose raw offset differs from the JVM's: Tokyo when the default offset is
        // zero, otherwise UTC. Reading the times in the JVM's zone would then give hours other
        // than 09:00:00 and 16:00:00.
        TimeZone zone = TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() == 0 ? "Asia/Tokyo" : "UTC");
        ScheduleItem item = schedule("09:00:00, Algo_A, start, repeat, 16:00:00, 3600, SAT|SUN, "
                + ConfigConstants.getTimeZoneDisplayString(zone)).getSuccessfulItems().get(0);
        SimpleDateFormat inZone = new SimpleDateFormat("HH:mm:ss");
        inZone.setTimeZone(zone);
        assertEquals("09:00:00", inZone.format(item.getStartTime()));
        assertEquals("16:00:00", inZone.format(item.getEndTime()));
    }

    @Test
    public void oneBadRecordDiscardsTheWholeFileAndIsReported() throws Exception {
        // The first record is valid, but the unknown action pause in the second leaves the result
        // with no items and exactly one error.
        ScheduleResult result = schedule(
                "09:15:00, Algo_A, start, no",
                "09:20:00, Algo_A, pause, no");
        assertTrue(result.getSuccessfulItems().isEmpty());
        Iterator<ErrorObject> errors = result.getFailureException().getExceptions().iterator();
        assertTrue(errors.next().getThrowable().getMessage().startsWith("Cannot parse operation in record"));
        assertFalse(errors.hasNext());
    }

    @Test
    public void aRepeatIntervalLongerThanTheWindowIsRefused() throws Exception {
        // An interval of 3600 does not fit the window from 09:00:00 to 09:30:00, so the record is
        // refused.
        ScheduleResult result = schedule("09:00:00, Algo_A, start, repeat, 09:30:00, 3600");
        assertTrue(result.getSuccessfulItems().isEmpty());
        assertTrue(result.getFailureException().getExceptions().iterator().next().getThrowable().getMessage()
                .startsWith("Either End Time (or) Repeat Interval are incorrect"));
    }

    @Test
    public void anEndTimeWithoutRepeatIntervalIsRefused() throws Exception {
        // An end time given without an interval field is refused, even though the rest of the
        // record is complete.
        ScheduleResult result = schedule("09:00:00, Algo_A, start, repeat, 10:00:00");
        assertTrue(result.getSuccessfulItems().isEmpty());
        assertTrue(result.getFailureException().getExceptions().iterator().next().getThrowable().getMessage()
                .startsWith("If EndTime is specified, RepeatInterval is a mandatory field"));
    }

    @Test
    public void anIntervalUnderTheMinimumIsRefusedByTheValidator() throws Exception {
        // The interval 3 is below the validator's minimum. The message adds " while parsing
        // record: " and the whole record after the validator's own text.
        ScheduleResult result = schedule("09:00:00, Algo_A, start, repeat, 10:00:00, 3");
        assertTrue(result.getSuccessfulItems().isEmpty());
        assertEquals("Error : Repetition interval should be more than 5 while parsing record: "
                + "09:00:00, Algo_A, start, repeat, 10:00:00, 3",
                result.getFailureException().getExceptions().iterator().next().getThrowable().getMessage());
    }
}
