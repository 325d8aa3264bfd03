/*
 * Checks Scheduler's daily, one-time and repetitive tasks using Counting, which counts its runs. A
 * daily task is expected to run at its time and then move getScheduledExecutinTime to the same
 * time one calendar day later. It should skip days outside its day-of-week list while still moving
 * forward, and stay put when cancelled during its run. Tests wait by polling under JUnit timeouts,
 * and the After method cancels the scheduler so no task carries over into later tests.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class SchedulerTest {

    private final Scheduler scheduler = new Scheduler();

    /** Counts its runs. */
    static class Counting extends Scheduler.ScheduleTask {
        final AtomicInteger runs = new AtomicInteger();
        @Override
        public void run() {
            runs.incrementAndGet();
        }
    }

    @After
    public void stop() {
        scheduler.cancel();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        while (!done.getAsBoolean()) {
            Thread.sleep(20);
        }
    }

    /**
     * Adds a calendar day in the default time zone, so across a daylight-saving change the gap is
     * 23 or 25 hours rather than 86,400,000 ms.
     */
    private static long plusOneDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(Calendar.DATE, 1);
        return c.getTimeInMillis();
    }

    @Test(timeout = 10000)
    public void aDailyTaskRunsAtItsTimeAndIsSetForTheSameTimeNextDay() throws Exception {
        final Counting task = new Counting();
        final long first = System.currentTimeMillis() + 500;
        scheduler.scheduleDailyTask(task, new Date(first));
        assertEquals(first, task.getScheduledExecutinTime());
        // Waiting for both the run and the changed time avoids reading the time before the
        // scheduler has moved it.
        waitFor(() -> task.runs.get() == 1 && task.getScheduledExecutinTime() != first);
        assertEquals(plusOneDay(first), task.getScheduledExecutinTime());
    }

    @Test(timeout = 10000)
    public void aDailyTaskSkipsADayNotInItsListButStaysScheduled() throws Exception {
        final Counting task = new Counting();
        final long first = System.currentTimeMillis() + 300;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(first);
        List<Integer> days = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        // Calendar numbers days from 1 (Sunday) to 7 (Saturday). Removing the first run's weekday
        // leaves six allowed days, so the first date is skipped.
        days.remove(Integer.valueOf(c.get(Calendar.DAY_OF_WEEK)));
        scheduler.scheduleDailyTask(task, new Date(first), days);
        waitFor(() -> task.getScheduledExecutinTime() != first);
        // The scheduled time moves a day ahead, yet the task body never ran.
        assertEquals(0, task.runs.get());
        assertEquals(plusOneDay(first), task.getScheduledExecutinTime());
    }

    @Test(timeout = 10000)
    public void aDailyTaskCancelledInItsRunIsNotSetForTheNextDay() throws Exception {
        final Counting task = new Counting() {
            @Override
            public void run() {
                super.run();
                cancel();
            }
        };
        final long first = System.currentTimeMillis() + 1000;
        scheduler.scheduleDailyTask(task, new Date(first));
        final Counting after = new Counting(); // same timer thread: runs once the first run is done
        scheduler.scheduleDailyTask(after, new Date(first + 100));
        waitFor(() -> after.runs.get() == 1);
        assertEquals(1, task.runs.get());
        // The cancelled task keeps its first time instead of moving to the next day.
        assertEquals(first, task.getScheduledExecutinTime());
    }

    @Test
    public void aDailyTimeMoreThanADayPastIsRefused() {
        try {
            // Two days back is more than a day in the past, so scheduling is expected to throw.
            scheduler.scheduleDailyTask(new Counting(), new Date(System.currentTimeMillis() - 2 * 86400000L));
            fail("scheduled in the past");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().startsWith("Cannot schedule event for a past date"));
        }
    }

    @Test(timeout = 10000)
    public void aOneTimeTaskRunsOnceAndAPastTimeMeansTomorrow() throws Exception {
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        final Counting soon = new Counting();
        // Times are passed as HH:mm:ss text, so only the time of day counts.
        scheduler.scheduleOneTimeTask(soon, hms.format(new Date(System.currentTimeMillis() + 1000)));
        Counting past = new Counting();
        long now = System.currentTimeMillis();
        // A time one minute ago is taken as tomorrow, so the wait lies between 23 and 24 hours.
        scheduler.scheduleOneTimeTask(past, hms.format(new Date(now - 60000)));
        long wait = past.getScheduledExecutinTime() - now;
        assertTrue(wait > 23 * 3600000L && wait < 24 * 3600000L);
        waitFor(() -> soon.runs.get() == 1);
        // The extra pause shows that the one-time task does not run a second time.
        Thread.sleep(300);
        assertEquals(1, soon.runs.get());
    }

    @Test(timeout = 10000)
    public void aRoundTheClockRepetitiveTaskRunsEveryInterval() throws Exception {
        final Counting task = new Counting();
        String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
        scheduler.scheduleRepetitiveTask(task, now, now, 1); // equal start and end: 24x7
        waitFor(() -> task.runs.get() >= 2);
    }

    @Test
    public void aWindowWithoutRoomForOneRunOrAZeroIntervalIsRefused() throws Exception {
        try {
            // A 3600-second interval cannot fit inside a 30-minute window, so not even one run
            // fits and the call is refused.
            scheduler.scheduleRepetitiveTask(new Counting(), "09:00:00", "09:30:00", 3600);
            fail("no run fits the window");
        } catch (IllegalArgumentException expected) {
            assertEquals("Either End Time (or) Repeat Interval are incorrect", expected.getMessage());
        }
        try {
            scheduler.scheduleRepetitiveTask(new Counting(), "09:00:00", "10:00:00", 0);
            fail("zero interval");
        } catch (IllegalArgumentException expected) {
            assertEquals("Repeat Interval is incorrect", expected.getMessage());
        }
    }
}
