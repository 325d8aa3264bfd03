/*
 * Checks that a ScheduleItem keeps its wall-clock start and end times through a round trip. The
 * item is set in a time zone other than the JVM default, written to a config with getConfig, and
 * read back with getScheduleItem. Its times must still read 09:15:00 and 16:00:00 in the item's
 * own zone.
 */
package com.aldavio.utils.algorithmscheduler;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.Test;

/** Schedule items written to their config row and read back from it. */
public class AlgorithmScheduleManagerTest {

    /** Once: times were written in the JVM's zone but read back in the item's. */
    @Test
    public void anItemInAnotherZoneKeepsItsTimesThroughItsConfig() throws Exception {
        // Picks a zone whose raw offset always differs from the default: Tokyo (+9 hours) when the
        // default offset is 0, otherwise UTC. A mix-up between the two zones therefore shifts the
        // times.
        TimeZone zone = TimeZone.getTimeZone(TimeZone.getDefault().getRawOffset() == 0 ? "Asia/Tokyo" : "UTC");
        Calendar start = Calendar.getInstance(zone);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 15);
        // Milliseconds are left as set; the HH:mm:ss comparison ignores them.
        start.set(Calendar.SECOND, 0);
        // A clone, so the end shares the start's date and zone and only the time is changed.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 16);
        end.set(Calendar.MINUTE, 0);
        ScheduleItem item = new ScheduleItem(Arrays.asList("Algo_A"), start.getTime(), SchedulerUtils.START, true,
                end.getTime(), Integer.valueOf(900), Arrays.asList(Calendar.MONDAY), Collections.<String>emptyList());
        item.setTimeZone(zone);

        ScheduleItem read = AlgorithmScheduleManager.getScheduleItem(AlgorithmScheduleManager.getInstance().getConfig(item));

        // Formats in the item's zone so the check compares wall-clock times, not instants rendered
        // in the JVM's zone.
        SimpleDateFormat inZone = new SimpleDateFormat("HH:mm:ss");
        inZone.setTimeZone(zone);
        assertEquals("09:15:00", inZone.format(read.getStartTime()));
        assertEquals("16:00:00", inZone.format(read.getEndTime()));
    }
}
