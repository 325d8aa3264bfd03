/*
 * Holds one schedule entry: which algorithms to start or stop, when to act, whether and how the
 * entry repeats, the configurations it uses and its time zone. toString builds a readable form.
 * getKey joins most of the same fields into one string. copy builds a new item that has its own
 * days list and the same time zone. Day names for printing come from a static map that is filled
 * from the Calendar day constants.
 */
package com.aldavio.utils.algorithmscheduler;

import com.brirador.utils.StringUtils;
import com.aldavio.library.object.AbstractKeyedObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ScheduleItem extends AbstractKeyedObject {
    /**
     * getKey places this separator between fields. It is public and not final, so changing it
     * changes every key built afterwards.
     */
    public static String keyDelimiter = " | ";

    /**
     * Built once when the class loads. It maps Calendar day numbers, from SUNDAY as 1 to SATURDAY
     * as 7, to upper-case names for toString.
     */
    private static final Map<Integer, String> dayIdToNameMap = getDayIdToNameMapping();

    private List<String> algorithmNames;
    private Date startTime;
    /**
     * toString compares this with SchedulerUtils.START, so any other value prints as Shutdown.
     */
    private int action;
    private boolean repeatable;
    /**
     * Holds Calendar day numbers. toString and getKey read it only when repeatable is true.
     */
    private List<Integer> days;
    private Date endTime;
    /**
     * toString prints this with a secs suffix, so it is taken as a count of seconds.
     */
    private Integer repeatInterval;
    private List<String> configurations;
    /**
     * No constructor sets this, so it stays null until setTimeZone is called. A null value shows
     * as the JVM default zone in both toString and getKey.
     */
    private TimeZone timeZone;

    /**
     * Leaves days, endTime and repeatInterval null. toString and getKey read those fields only
     * when repeatable is true.
     */
    public ScheduleItem(List<String> algorithmNames, Date startTime, int operation,
            boolean repeatable, List<String> configurations) {
        this.algorithmNames = algorithmNames;
        this.startTime = startTime;
        this.action = operation;
        this.repeatable = repeatable;
        this.configurations = configurations;
    }

    public ScheduleItem(List<String> algorithmNames, Date timeOfEffect, int operation,
            boolean repeatable, Date endTime, Integer repeatInterval, List<Integer> days, List<String> configurations) {
        // Passes the shared fields to the first constructor, which stores timeOfEffect as
        // startTime.
        this(algorithmNames, timeOfEffect, operation, repeatable, configurations);
        this.days = days;
        this.endTime = endTime;
        this.repeatInterval = repeatInterval;
    }

    public List<String> getAlgorithmNames() {
        return algorithmNames;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getAction() {
        return action;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public List<Integer> getDays() {
        return days;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Integer getRepeatInterval() {
        return repeatInterval;
    }

    public List<String> getConfiguration() {
        return configurations;
    }

    public void setAlgorithmName(List<String> algorithmNames) {
        this.algorithmNames = algorithmNames;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void setDays(List<Integer> days) {
        this.days = days;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setRepeatInterval(Integer repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public void setConfiguration(List<String> configuration) {
        this.configurations = configuration;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Only subclasses and classes in this package can call this. copy uses it to carry the zone
     * over.
     */
    protected void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        String type = action == SchedulerUtils.START ? "Startup" : "Shutdown";

        StringBuilder sb = new StringBuilder();
        sb.append(" Algorithms=").append(algorithmNames)
                .append(" StartTime=").append(startTime)
                .append(" Operation=").append(type)
                .append(" Repeat=").append(repeatable)
                .append(" Time Zone=").append(getTimeZoneDisplayName())
                .append("\n");

        // The repeat details go after the newline. For example, days [2, 4] print as
        // MONDAY,WEDNESDAY, and a day number missing from the map prints as null.
        if (repeatable) {
            StringBuilder sb1 = new StringBuilder();
            for (Integer day : days) {
                sb1.append(dayIdToNameMap.get(day)).append(",");
            }

            String daysString = sb1.toString();
            // Cuts the trailing comma left by the loop. An empty days list gives an empty string,
            // which this check skips, so substring is never given the -1 that lastIndexOf returns
            // when there is no comma.
            if (!StringUtils.isNullOrWhitespace(daysString)) {
                daysString = daysString.substring(0, daysString.lastIndexOf(","));
            }

            sb.append(" EndTime=").append(endTime)
                    .append(" RepeatInterval=").append(repeatInterval).append("secs")
                    .append(" Scheduled Days=").append(daysString);
        }
        return sb.toString();
    }

    public String getTimeZoneDisplayName() {
        // Falls back to the JVM default zone when none is set. An unset zone and an explicitly set
        // default zone therefore show the same name.
        return timeZone == null ? TimeZone.getDefault().getDisplayName() : timeZone.getDisplayName();
    }

    /**
     * Only the days list gets a new list; the algorithm and configuration lists are shared with
     * this item. A null days list stays null in the copy.
     */
    public ScheduleItem copy() {
        // Uses the longer constructor so endTime and repeatInterval carry over. The time zone has
        // to be set separately because no constructor takes it.
        ScheduleItem duplicate = new ScheduleItem(algorithmNames, startTime, action, repeatable,
                endTime, repeatInterval,
                days == null ? null : new ArrayList<Integer>(days), configurations);
        duplicate.setTimeZone(timeZone);
        return duplicate;
    }

    @Override
    public Object getKey() {
        // Fields are joined with keyDelimiter. For example, names [A] with action 0 give a key
        // that starts "[A] | 0 | profile=". Repeat fields are added only for repeatable items, so
        // changing endTime, interval or days on a non-repeating item leaves its key unchanged.
        StringBuffer buffer = new StringBuffer();
        buffer.append(algorithmNames).append(keyDelimiter);
        buffer.append(action).append(keyDelimiter);
        buffer.append("profile=" + configurations).append(keyDelimiter);
        buffer.append("startTime=" + startTime).append(keyDelimiter);
        buffer.append("repeat=" + repeatable).append(keyDelimiter);
        // Uses the display name rather than the zone id, so a null zone and the default zone give
        // the same key.
        buffer.append("timeZone=").append(getTimeZoneDisplayName()).append(keyDelimiter);

        if (repeatable) {
            buffer.append("endTime=" + endTime).append(keyDelimiter);
            buffer.append("repInterval=" + repeatInterval);

            buffer.append("runDays=" + days).append(keyDelimiter);
        }
        return buffer.toString();
    }

    /**
     * Each call builds a new HashMap, so callers can change the result without touching
     * dayIdToNameMap.
     */
    public static Map<Integer, String> getDayIdToNameMapping() {
        Map<Integer, String> daysMap = new HashMap<Integer, String>();

        daysMap.put(Calendar.SUNDAY, "SUNDAY");
        daysMap.put(Calendar.MONDAY, "MONDAY");
        daysMap.put(Calendar.TUESDAY, "TUESDAY");
        daysMap.put(Calendar.WEDNESDAY, "WEDNESDAY");
        daysMap.put(Calendar.THURSDAY, "THURSDAY");
        daysMap.put(Calendar.FRIDAY, "FRIDAY");
        daysMap.put(Calendar.SATURDAY, "SATURDAY");

        return daysMap;
    }
}
