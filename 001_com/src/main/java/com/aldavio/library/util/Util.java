package com.aldavio.library.util;

import com.brirador.utils.Log;
import com.aldavio.library.format.RecordFormatter;
import com.aldavio.library.object.PropertiedObject;
import com.aldavio.library.object.property.Property;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.time.DateUtils;

/**
 * General helpers of the library: argument checks, null-safe equality, property dumps, daily
 * timers and reading record files.
 */
public class Util {

    private Util() {
    }

    /**
     * A StatusListener whose methods do nothing; subclasses override what they need.
     */
    public static abstract class AbstractStatusListener implements StatusListener {

        public void succeeded(Object result) {
        }

        public void failed(Object message, Throwable t) {
        }
    }

    /**
     * Throws IllegalArgumentException when any of the arguments is null.
     */
    public static void assertNotNull(Object... objects) {
        Validate.notNull(objects, "The argument array is null");
        for (int i = 0; i < objects.length; i++) {
            Validate.notNull(objects[i], "Argument " + (i + 1) + " of " + objects.length + " is null");
        }
    }

    /**
     * Null-safe equality: two nulls are equal, null never equals a value.
     */
    public static boolean equals(Object o1, Object o2) {
        return ObjectUtils.equals(o1, o2);
    }

    /**
     * Lists the properties of a PropertiedObject as "[Name=value, ...]" in the order of its
     * property map; any other object is listed field by field.
     */
    public static String toString(Object object) {
        if (!(object instanceof PropertiedObject)) {
            return ReflectionToStringBuilder.toString(object);
        }
        StringBuilder builder = new StringBuilder("[");
        Property[] properties = ((PropertiedObject) object).getPropertyMap().getProperties();
        for (int i = 0; i < properties.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(properties[i].getName()).append('=').append(properties[i].getValue(object));
        }
        return builder.append(']').toString();
    }

    /**
     * Runs the task every day at the given local time ("HH:mm:ss") on a daemon timer thread with
     * the given name. A time not after the present moment today first runs tomorrow. Each run
     * is scheduled from the wall-clock time, so the task keeps its hour across daylight-saving
     * changes.
     */
    public static void scheduleDaily(final Runnable task, String time, String name) throws ParseException {
        Util.assertNotNull(task, time, name);
        Date timeOfDay = DateUtils.parseDateStrictly(time, new String[] {"HH:mm:ss"});
        final Calendar timeFields = Calendar.getInstance();
        timeFields.setTime(timeOfDay);
        final Timer timer = new Timer(name, true);
        timer.schedule(new DailyTask(timer, task, timeFields), nextRun(timeFields));
    }

    /**
     * Midnight (local time) at the start of the day that contains the given time.
     */
    public static long getDateInMillis(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return DateUtils.truncate(calendar, Calendar.DATE).getTimeInMillis();
    }

    /**
     * Reads a file of records, one a line, and returns the objects the formatter parses from them,
     * in file order. Blank lines are skipped, and so are lines that start with commentPrefix when
     * it is not empty. A line that does not parse throws a ParseException naming the file and
     * line.
     */
    @SuppressWarnings("unchecked")
    public static <T> Collection<T> readFile(String fileName, RecordFormatter formatter, String commentPrefix) throws Exception {
        Util.assertNotNull(fileName, formatter);
        List<T> records = new ArrayList<T>();
        LineIterator lines = FileUtils.lineIterator(new File(fileName));
        try {
            int lineNumber = 0;
            while (lines.hasNext()) {
                String line = lines.next();
                lineNumber++;
                if (line.trim().length() == 0
                        || (StringUtils.notNullOrEmpty(commentPrefix) && line.startsWith(commentPrefix))) {
                    continue;
                }
                try {
                    records.add((T) formatter.parseObject(line));
                } catch (ParseException e) {
                    ParseException located = new ParseException(fileName + ", line " + lineNumber + ": " + e.getMessage(), e.getErrorOffset());
                    located.initCause(e);
                    throw located;
                }
            }
        } finally {
            lines.close();
        }
        return records;
    }

    private static Date nextRun(Calendar timeFields) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, timeFields.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, timeFields.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, timeFields.get(Calendar.SECOND));
        next.set(Calendar.MILLISECOND, 0);
        if (!next.getTime().after(new Date())) {
            next.add(Calendar.DATE, 1);
        }
        return next.getTime();
    }

    /**
     * Runs the task once and schedules the next day's run on the same timer.
     */
    private static class DailyTask extends TimerTask {
        private final Timer timer;
        private final Runnable task;
        private final Calendar timeFields;

        DailyTask(Timer timer, Runnable task, Calendar timeFields) {
            this.timer = timer;
            this.task = task;
            this.timeFields = timeFields;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (RuntimeException e) {
                // Logged so that the timer thread lives on and the next day still runs.
                Log.logException(Log.ERROR, e);
            }
            timer.schedule(new DailyTask(timer, task, timeFields), nextRun(timeFields));
        }
    }
}
