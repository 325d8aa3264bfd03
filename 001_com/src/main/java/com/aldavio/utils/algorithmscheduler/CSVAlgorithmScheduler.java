package com.aldavio.utils.algorithmscheduler;

import com.brirador.utils.Log;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.event.ErrorObject;
import com.aldavio.library.util.ExceptionCollection;
import com.aldavio.utils.algorithmscheduler.configuration.ConfigConstants;
import com.aldavio.utils.algorithmscheduler.configuration.RepetitionIntervalValidator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Parse a simple text file of schedules into a list of ScheduleItems. The CSV File format is described below.
 * The following is the format 09:00:00, Algo1, start, no 13:34:34, MDH_Hacked_algo, Stop, Stop, 13:35:00, 60, SUN|MON|SAT,
 * Optional Time Zone
 * 
 * If input line contains the only 3 elements like 13:34:34, MDH_Hacked_algo, stop, stop action will scheduled to run on all days.
 * If input line contains the only 5 elements like 13:34:34, MDH_Hacked_algo, start, Repeat , 13:35:00 repetition interval will set to 1 day.
 */

public class CSVAlgorithmScheduler implements IAlgorithmSchedulesRetriever {

    private String filePath;
    public static final String LOCATION = "/data/workspace/algoschedule/"; //$NON-NLS-1$
    public static final String NAME = "schedule.csv"; //$NON-NLS-1$

    /**
     * LinkedHashMap keeps insertion order, so values() yields the weekday ids Sunday through
     * Saturday, and the default day list follows that order.
     */
    private static final Map<String, Integer> dayNameToIdMap = getDayNameToIdMapping();
    /**
     * String.split takes a regex, so the pipe must be escaped. A bare "|" would match the empty
     * string and split between every character.
     */
    public static final String DAYS_SEPARATOR = "\\|";

    public CSVAlgorithmScheduler() {

        this(PropertyFile.getInstance().getRootDir() + LOCATION + NAME);

    }

    public CSVAlgorithmScheduler(String filePath) {

        this.filePath = filePath;

    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public ScheduleResult getSchedule() throws Exception {

        /* 00:00:00, MDH_Example_algo, start, no
         * 09:15:00, MDH_Example_algo, stop, no
         * 09:00:00, MDH_Example_algo, start, repeat
         * 16:05:00, MDH_Example_algo, stop, repeat */
        List<ScheduleItem> schedule = new ArrayList<ScheduleItem>();

        BufferedReader reader = null;
        ExceptionCollection exceptions = new ExceptionCollection();
        try {

            reader = new BufferedReader(new FileReader(filePath));

            String line = null;
            while ((line = reader.readLine()) != null) {

                // Any malformed line throws an IOException. The catch below then clears the whole
                // list, so one bad line discards the entire file.
                ScheduleItem item = createItemFromRecord(line);
                Log.info("CSVAlgorithmScheduler", "getSchedule", "Adding the record to Schedular: " + item.toString()); //$NON-NLS-1$

                schedule.add(item);

            }

        } catch (IOException e) {
            //This catch will handle the common exception if thrown.
            exceptions.addException(new ErrorObject(e.getMessage(), e));
            Log.error("AlgorithmScheduler", "getSchedule", "Error processing schedule file!", e); //$NON-NLS-1$
            //This operation performed to avoid adding items if any of the records are not processable.
            schedule.clear();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    /* Nothing to do  */
                }
            }
        }

        // Either every line parsed and there are no exceptions, or the list is empty and the
        // exception is recorded. Exceptions other than IOException propagate to the caller.
        return new ScheduleResult(schedule, exceptions);

    }

    private static ScheduleItem createItemFromRecord(String record) throws IOException {

        // StringTokenizer skips empty fields. An input like "a,,b" shifts later values left
        // instead of leaving a blank, and a blank line has zero tokens, so it fails the whole
        // file.
        StringTokenizer st = new StringTokenizer(record, ","); //$NON-NLS-1$
        if (st.countTokens() < 3) {
            throw new IOException("Cannot parse record: " + record); //$NON-NLS-1$
        }

        String timeString = st.nextToken().trim();
        String nameString = st.nextToken().trim();
        String opString = st.nextToken().trim();
        String repeatString = ""; //$NON-NLS-1$
        String endTimeString = null;
        String repetionIntervalString = null;
        String excludedDaysString = null;
        String timeZoneString = null;
        // Start and end times both take their date from this one instant, so both fall on the day
        // of parsing.
        Calendar currentTime = Calendar.getInstance();

        if (st.hasMoreTokens()) {
            repeatString = st.nextToken().trim();
        }

        if (st.hasMoreTokens()) {
            endTimeString = st.nextToken().trim();
        }

        if (st.hasMoreTokens()) {
            repetionIntervalString = st.nextToken().trim();
        }

        if (st.hasMoreTokens()) {
            excludedDaysString = st.nextToken().trim();
        }

        if (st.hasMoreTokens()) {
            timeZoneString = st.nextToken().trim();
        }

        // The times are read in the record's zone, the zone the item is scheduled in.
        if (ConfigConstants.getTimeZone(timeZoneString) != null) {
            currentTime = Calendar.getInstance(ConfigConstants.getTimeZone(timeZoneString));
        }

        // Scratch calendar used only to read the hour, minute and second of the parsed time.
        Calendar bad = Calendar.getInstance();
        Date time = Dates.parseDisplayLocalTime(timeString);
        if (time == null) {
            throw new IOException("Cannot parse time in record: " + record); //$NON-NLS-1$
        }
        // Only the hour, minute and second are overwritten. The date and milliseconds stay those
        // of the moment of parsing.
        Calendar startTime = (Calendar) currentTime.clone();
        bad.setTime(time);
        startTime.set(Calendar.HOUR_OF_DAY, bad.get(Calendar.HOUR_OF_DAY));
        startTime.set(Calendar.MINUTE, bad.get(Calendar.MINUTE));
        startTime.set(Calendar.SECOND, bad.get(Calendar.SECOND));

        // Operation codes are 0 for start and 1 for stop.
        int operation = -1;

        if (opString.equalsIgnoreCase("start")) { //$NON-NLS-1$
            operation = SchedulerUtils.START;
        } else if (opString.equalsIgnoreCase("stop")) { //$NON-NLS-1$
            operation = SchedulerUtils.STOP;
        } else {
            throw new IOException("Cannot parse operation in record: " + record); //$NON-NLS-1$
        }

        boolean repeat = false;
        // Any other value, including "no" or a missing field, gives a one-shot item, and the end
        // time, interval and excluded days are then ignored.
        if (repeatString.equalsIgnoreCase("repeat")) { //$NON-NLS-1$
            repeat = true;
        }

        // Without a repeat end time, endTime is the same Calendar object as startTime.
        Calendar endTime = startTime;
        if (repeat && (endTimeString != null)) {
            bad = Calendar.getInstance();
            Date endTimeDate = Dates.parseDisplayLocalTime(endTimeString);
            if (endTimeDate == null) {
                throw new IOException("Cannot parse endtime in record: " + record); //$NON-NLS-1$
            }

            bad.setTime(endTimeDate);
            endTime = (Calendar) currentTime.clone();

            endTime.set(Calendar.HOUR_OF_DAY, bad.get(Calendar.HOUR_OF_DAY));
            endTime.set(Calendar.MINUTE, bad.get(Calendar.MINUTE));
            endTime.set(Calendar.SECOND, bad.get(Calendar.SECOND));

            // Handle times cross midnight
            if (endTime.before(startTime) || endTime.equals(startTime)) {
                endTime.add(Calendar.DATE, 1);
            }
        }

        // Default of one day in seconds, kept whenever repeat or the end time is absent.
        int repeatInterval = SchedulerUtils.DAY_INTERVAL_IN_SECS;

        if (repeat && (endTimeString != null) && (repetionIntervalString != null)) {
            try {
                repeatInterval = Integer.parseInt(repetionIntervalString);
            } catch (NumberFormatException e) {
                throw new IOException("Cannot parse repeat interval in record: " + record); //$NON-NLS-1$
            }

            Calendar firstRepetitionTime = (Calendar) startTime.clone();
            // The first repetition must fit the window. With start 09:00, end 09:30 and an
            // interval of 3600, start plus interval is 10:00, which is after the end, so the line
            // is rejected. An interval exactly equal to the window is accepted.
            firstRepetitionTime.add(Calendar.SECOND, repeatInterval);
            if (firstRepetitionTime.after(endTime)) {
                throw new IOException("Either End Time (or) Repeat Interval are incorrect in record: " + record); //$NON-NLS-1$
            }
            String error = RepetitionIntervalValidator.validateRepetitionInterval(repeatInterval, timeString, endTimeString);

            if (error != null) {
                throw new IOException("Error : " + error + " while parsing record: " + record);
            }

        } else if (repeat && (endTimeString != null) && (repetionIntervalString == null)) {
            // If End time parameter specified, repeat interval is a mandatory field.
            throw new IOException("If EndTime is specified, RepeatInterval is a mandatory field in record: " + record); //$NON-NLS-1$
        }

        // Compute the days on which this event is repeat event.
        // Start with all the days returned.
        List<Integer> days = new ArrayList<Integer>(dayNameToIdMap.values());
        // For each excluded day in the excludedDays, remove it from the list.
        // Also check for an invalid day, and log a message about it.
        if (repeat && excludedDaysString != null) {
            // Excluded days apply only to repeating items. Unknown names are logged and skipped
            // rather than rejected, and a repeated name is harmless because its second removal
            // finds nothing.
            for (String day : excludedDaysString.split(DAYS_SEPARATOR)) {
                if (dayNameToIdMap.containsKey(day.trim().toUpperCase())) {
                    // get returns an Integer, so List.remove(Object) removes that weekday value.
                    // Unboxing to int would instead remove by index.
                    days.remove(dayNameToIdMap.get(day.trim().toUpperCase()));
                } else {
                    Log.error("AlgorithmScheduler", "createItemFromRecord", "Invalid day in days list: " + day + ". Please specify in the format SUN|MON etc."); //$NON-NLS-1$
                }
            }
        }

        List<String> names = new ArrayList<String>();
        names.add(nameString);

        ScheduleItem item = new ScheduleItem(names, startTime.getTime(), operation, repeat, null);

        item.setEndTime(endTime.getTime());
        item.setRepeatInterval(repeatInterval);
        item.setDays(days);
        TimeZone timeZone = ConfigConstants.getTimeZone(timeZoneString);

        // The item's time zone is set only when getTimeZone returns a non-null zone.
        if (timeZone != null) {
            item.setTimeZone(timeZone);
        }

        return item;

    }

    /**
     * Values are the Calendar weekday constants. Keys are upper case because lookups upper-case
     * the input.
     */
    private static Map<String, Integer> getDayNameToIdMapping() {
        Map<String, Integer> daysMap = new LinkedHashMap<String, Integer>();
        daysMap.put("SUN", Calendar.SUNDAY);
        daysMap.put("MON", Calendar.MONDAY);
        daysMap.put("TUE", Calendar.TUESDAY);
        daysMap.put("WED", Calendar.WEDNESDAY);
        daysMap.put("THU", Calendar.THURSDAY);
        daysMap.put("FRI", Calendar.FRIDAY);
        daysMap.put("SAT", Calendar.SATURDAY);
        return daysMap;
    }

    @Override
    public void init(Object object) throws Exception {
        //No initialization needed
    }

    @Override
    public void cleanup() throws Exception {
        //No cleanup needed
    }

} //end CSVAlgorithmScheduler
