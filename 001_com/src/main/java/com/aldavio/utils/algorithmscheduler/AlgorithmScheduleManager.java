/*
 * Reads algorithm schedules from a source obtained through SchedulerFactory, turns each into a
 * ScheduleItem, and registers a Scheduler task whose run starts or stops the named algorithms
 * through AlgorithmManager. startSchedule rebuilds the state with init, reads the ScheduleResult
 * and schedules each successful item. It then throws a single Exception that lists both the items
 * it could not schedule and the failures the source reported. stop cancels every registered task,
 * cleans up the source and cancels the Scheduler. The static getScheduleItem turns a Config row
 * into a ScheduleItem, and getConfig and getCompleteConfig write items back into the same keyed
 * Config layout.
 */
package com.aldavio.utils.algorithmscheduler;

import com.brirador.main.AlgorithmManager;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.utils.Log;
import com.brirador.utils.Scheduler;
import com.brirador.utils.format.Dates;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ui.editor.TimeUnitEditor;
import com.aldavio.library.event.ErrorObject;
import com.aldavio.library.util.ExceptionCollection;
import com.aldavio.utils.algorithmscheduler.configuration.ConfigConstants;
import com.aldavio.utils.algorithmscheduler.configuration.RepetitionIntervalValidator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.collections.CollectionUtils;

/**
 * The AlgorithmScheduleManager will manage the startup and shutdown for agents.
 * It reads in the configured schedules and runs these jobs as appropriate.
 */
public class AlgorithmScheduleManager {
    /**
     * Logger name used by most Log calls here; some calls in the static parsing code pass a
     * literal name instead.
     */
    private static String CLASS_NAME = AlgorithmScheduleManager.class.getName();

    /**
     * Every item passed to createScheduleEvent is appended here before its scheduler call;
     * deleteScheduleEvent removes it again.
     */
    private List<ScheduleItem> schedules;

    /**
     * Maps each scheduled item to its task, so lookups rely on ScheduleItem equality. Its key set
     * is what getAllSchedules and scheduleAlreadyPresent report, and the map is also the lock that
     * keeps adding and removing an item paired with its task.
     */
    private Map<ScheduleItem, Scheduler.ScheduleTask> scheduledEventMap;

    /**
     * Replaced on every init. stop cancels it and sets it to null, so startSchedule, which calls
     * init, must run before any new events are created.
     */
    private Scheduler scheduler;

    /**
     * Taken from SchedulerFactory on each start and initialised before getSchedule is called; stop
     * calls cleanup on it.
     */
    private IAlgorithmSchedulesRetriever schedulerSource;

    /**
     * Blocks a second startSchedule. It becomes true once a non-null result is read, even when
     * that result holds no items, and only stop clears it.
     */
    private boolean isManagerStarted = false;

    /**
     * Single instance, created on the first getInstance call.
     */
    private static AlgorithmScheduleManager instance;
    /**
     * Built once when the class loads. Its values are the Calendar day constants in Sunday-first
     * order, so a full days list is 1 to 7.
     */
    private static final Map<String, Integer> dayNameToIdMap = getDayNameToIdMapping();
    /**
     * Receives the message for every algorithm that fails to start. It defaults to
     * ServerErrorHandler and can be replaced through the setter.
     */
    private IErrorHandler errorHandler = new ServerErrorHandler();
    
    public IErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(IErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
    
    /**
     * Calls init so the list, the map and the Scheduler exist before any start, letting
     * getAllSchedules and createScheduleEvent work on a new instance.
     */
    private AlgorithmScheduleManager() {
        init();
    }

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static AlgorithmScheduleManager getInstance() {
        if(instance == null) {
            instance = new AlgorithmScheduleManager();
        }
        return instance;
    }
    
    /**
     * Throws both when the manager is already started and when any item could not be scheduled or
     * the source reported failures. In the second case, the items that did schedule stay
     * scheduled.
     */
    public synchronized void startSchedule() throws Exception {
        if(isManagerStarted) {
            throw new Exception("Can't startSchedule. AlgorithmSchedule allready running. Please stop the Schedule.");
        }
        
        Log.notice(CLASS_NAME, "startSchedule", "Starting Algorithm Scheduler");
        // Replaces the list, the map and the Scheduler with fresh, empty ones before the new
        // schedule is read.
        init();
        
        SchedulerFactory factory = SchedulerFactory.getInstance();
        this.schedulerSource = factory.getAlgorithmScheduler();
        // The source is initialised with a null argument before its schedule is requested.
        this.schedulerSource.init(null);
        
        //Get the algorithm schedule
        ScheduleResult result = this.schedulerSource.getSchedule();
        // A null result means nothing is configured. The method returns before isManagerStarted is
        // set, so a later startSchedule is still allowed.
        if (result == null) {
            Log.notice(CLASS_NAME, "startSchedule", "No Configuration found for Algorithm Scheduler");
            return;
        }
        
        List<ScheduleItem> schedule = result.getSuccessfulItems();
        ExceptionCollection exceptions = result.getFailureException();
        // Set before the empty check, so a configuration with no items still counts as started
        // until stop is called.
        isManagerStarted = true;
        
        if (CollectionUtils.isEmpty(schedule)) {
            Log.notice(CLASS_NAME, "startSchedule", "No Schedules found..");
            return;
        }

        Log.debug(CLASS_NAME, "startSchedule", "ALGORITHM SCHEDULE : \n" + schedule + "\n");
        
        // Each failing item is recorded and the loop carries on, so one bad item does not keep the
        // others from being scheduled.
        List<ScheduleItem> unschedulable = new ArrayList<ScheduleItem>();
        for (ScheduleItem item : schedule) {
            try {
                createScheduleEvent(item);
            }
            catch(Exception e) {
                unschedulable.add(item);
                Log.error(CLASS_NAME, "startSchedule", e.getMessage());
            }
        }

        // Report unschedulable items
        StringBuilder errorMsg = new StringBuilder();
        // Unschedulable items go first, one toString per line.
        if (unschedulable.size() > 0) {
            errorMsg.append(getUnScheduledErrorMessage(unschedulable));
        }
        
        //Report failed items 
        if ((exceptions != null) && exceptions.hasException()) {
            // For each reported failure, the throwable's message is used when there is one;
            // otherwise the attached object is used. An entry with neither adds nothing.
            for (ErrorObject obj : exceptions.getExceptions()) {
                if (obj.getThrowable() != null) {
                    errorMsg.append(obj.getThrowable().getMessage()).append("\n");
                }
                else if (obj.getObject() != null) {
                    errorMsg.append(obj.getObject()).append("\n");
                }
            }
        }
        // All messages travel in one Exception. For example, two unschedulable items and one
        // source failure give three lines.
        if(errorMsg.length() > 0) {
            Log.debug(CLASS_NAME, "startSchedule", "ERRORS : " + errorMsg);
            throw new Exception(errorMsg.toString());
        }
    }

    /**
     * Events are deleted first, so every task is cancelled while the map still holds it. Then the
     * source is cleaned up and the Scheduler is cancelled and dropped.
     */
    public synchronized void stop() throws Exception {
        deleteAllEvents();

        if (this.schedulerSource != null) {
            this.schedulerSource.cleanup();
        }
        if (this.scheduler != null) {
            this.scheduler.cancel();
            this.scheduler = null;
        }
        
        // Clearing the flag lets startSchedule run again.
        this.isManagerStarted = false;
        Log.notice(CLASS_NAME, "stop", "Stopped");
    }
    
    /**
     * Formats the item's times as HH:mm:ss wall-clock strings in its time zone and picks which
     * Scheduler call registers the task. The task is recorded only after that call succeeds.
     */
    public void createScheduleEvent(ScheduleItem item) throws Exception {
        Scheduler.ScheduleTask task = new AlgorithScheduleTask(item);

        synchronized (scheduledEventMap) {
            this.schedules.add(item);
            try {
                // A null zone means none was configured, so the default zone is used, matching the
                // zone getScheduleItem parsed the times in.
                TimeZone timeZone = item.getTimeZone();
                if (timeZone == null) {
                    timeZone = TimeZone.getDefault();
                }
                DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(timeZone);
                
                String startTime = formatter.format(item.getStartTime());
                // A non-repeatable item becomes a one-time task. A repeatable item whose start
                // equals its end runs once a day on its days. Otherwise it repeats between start
                // and end every repeat interval, which getScheduleItem stores in seconds; for
                // example, 08:00:00 to 18:00:00 with 3600.
                if(item.isRepeatable()) {
                    // getScheduleItem reuses the start Calendar as the end for "Daily once" rows
                    // and rows with no end time, which is how such items reach the daily branch.
                    if(item.getStartTime().equals(item.getEndTime())) {
                        scheduler.scheduleDailyTask(task, startTime, item.getDays(), timeZone);
                    }
                    else {
                        String endTime = formatter.format(item.getEndTime());
                        scheduler.scheduleRepetitiveTask(task, startTime, endTime, item.getRepeatInterval().intValue(), item.getDays(), timeZone);
                    }
                }
                else {
                    scheduler.scheduleOneTimeTask(task, startTime, timeZone);
                }
                
                // Reached only when the scheduler call returned normally, so a failed call leaves
                // no map entry.
                this.scheduledEventMap.put(item, task);
            }
            catch (Exception e) {
                Log.error(CLASS_NAME, "createScheduleEvent", e);
                // Rethrown so startSchedule can add the item to its unschedulable list.
                throw e;
            }
        }
    }
    
    /**
     * True only when a task is registered for an item equal to this one.
     */
    public boolean scheduleAlreadyPresent(ScheduleItem item) {
        if (this.scheduledEventMap == null || this.scheduledEventMap.isEmpty()) {
            return false;
        }
        if (this.scheduledEventMap.containsKey(item)) {
            return true;
        }
        return false;
    }

    /**
     * A read-only view of the live key set, so it reflects later additions and deletions. It is an
     * empty set when nothing is scheduled.
     */
    public Collection<ScheduleItem> getAllSchedules() {
        if(this.scheduledEventMap == null || this.scheduledEventMap.isEmpty()) {
            return Collections.emptySet();
        }

        return Collections.unmodifiableSet(this.scheduledEventMap.keySet());
    }
    
    private void init() {
        // Both collections are synchronized wrappers, because tasks and callers may reach them
        // from different threads.
        this.schedules = Collections.synchronizedList(new ArrayList<ScheduleItem>());
        this.scheduledEventMap = Collections.synchronizedMap(new HashMap<ScheduleItem, Scheduler.ScheduleTask>());
        this.scheduler = new Scheduler();
    }
    
    /**
     * Called from a task's run. A START item starts each named algorithm and reports each one that
     * fails; a STOP item stops the running instances of each name. Any other action value does
     * nothing.
     */
    private void executeTask(ScheduleItem item) {
        // determine whether to start or stop at this time
        if (item.getAction() == SchedulerUtils.START) {
            for (String algo : item.getAlgorithmNames()) {
                // A fresh map for each algorithm. It stays null unless the item has a
                // configuration list, which is passed under a single key.
                HashMap options = null;
                if (CollectionUtils.isNotEmpty(item.getConfiguration())) {
                    options = new HashMap();
                    options.put("Algorithm Configurations",item.getConfiguration());
                }
                boolean success = startAlgorithm(algo, options);
                if(!success) {
                    notifyOfUnstartable(algo);
                }
            }
        }
        else if (item.getAction() == SchedulerUtils.STOP) {
            for (String algo : item.getAlgorithmNames()) {
                stopAlgorithm(algo);
            }
        }
    }
    
    /**
     * Throws IllegalArgumentException for an item with no map entry. The task is cancelled and
     * removed under the map lock; the list removal happens afterwards through the list's own
     * synchronization.
     */
    public void deleteScheduleEvent(ScheduleItem item){
        
        synchronized (scheduledEventMap) {
            if (!scheduledEventMap.containsKey(item)) {
                throw new IllegalArgumentException("Cannot unschedule for item: " + item);
            }
            
            Scheduler.ScheduleTask task = this.scheduledEventMap.get(item);

            if(task != null) {
                task.cancel();
                this.scheduledEventMap.remove(item);
            }
        }
        this.schedules.remove(item);
        Log.info(CLASS_NAME, "deleteScheduleEvent", "Unscheduling item: " + item);
        
    }
    
    public void deleteAllEvents() {
        // Iterates over a copy because deleteScheduleEvent removes entries from the live map,
        // which would break iteration over its own key set.
        Map<ScheduleItem, Scheduler.ScheduleTask> deleteMap = new HashMap<ScheduleItem, Scheduler.ScheduleTask>(this.scheduledEventMap);
        for(ScheduleItem item : deleteMap.keySet()) {
            deleteScheduleEvent(item);
        }
    }
  
    /**
     * One toString line per item. The text is logged and returned for startSchedule's exception
     * message.
     */
    private String getUnScheduledErrorMessage(List<ScheduleItem> unschedulable) {
        StringBuffer sb = new StringBuffer();
        for(ScheduleItem item : unschedulable) {
            sb.append(item.toString());
            sb.append("\n");
        }
        
        String msg = sb.toString();
        Log.info(CLASS_NAME, "notifyOfUnschedulable", "Cannot schedule for the following events: " + msg);
        return msg;
    }
    
    /**
     * Sends the message to the error handler first, then logs it as a warning.
     */
    private void notifyOfUnstartable(String algoName) {
        StringBuilder part1 = new StringBuilder();
        part1.append("Could not start the following algorithm: ");
        part1.append(algoName);
        
        String message = part1.toString();
        this.errorHandler.handleErrorMessage(message);
        Log.warning(CLASS_NAME, "notifyOfUnstartable", message);
    }
    
    private boolean startAlgorithm(String algorithmName, HashMap options) {
        // Returns AlgorithmManager's result; false makes executeTask call notifyOfUnstartable.
        return AlgorithmManager.startAlgorithm(algorithmName, 0, 0, null, options);
    }
    
    private void stopAlgorithm(String algorithmName) {
        // Every running instance matching the name is stopped. The list is untyped, so each
        // element is cast.
        List algorithms = AlgorithmManager.getRunningAlgorithms(0, 0, algorithmName);
        for(Object obj : algorithms) {
            AbstractAlgorithm algo = (AbstractAlgorithm) obj;
            algo.stopAlgorithm();
        }
    }

    /**
     * A null config returns null rather than the default. A missing child or a null child value
     * returns the constant's default value.
     */
    public static Object getChilgConfigValue(Config config,ConfigConstants.AlgorithmSchedulerConfig algoScheduleConfig) {
        if (config == null) {
            return null;
        }

        Config childConfig = config.getChild(algoScheduleConfig.getKey());
        if (childConfig == null) {
            return algoScheduleConfig.getDefaultValue();
        }
        Object value = childConfig.getValue();
        if (value == null) {
        	value =  algoScheduleConfig.getDefaultValue();
        }
        return value;
    }

    /**
     * Turns one Config row into a ScheduleItem. It throws for an unparsable start or end time, an
     * action other than Start or Stop, or a repetition interval that RepetitionIntervalValidator
     * rejects.
     */
    public static ScheduleItem getScheduleItem(Config config) throws Exception {

        List<String> algorithmNames = (List<String>) getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_ALGO_NAME);
        String action = (String) getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_ACTION);

        List<String> configuration = null;
        // Accepts either a single String, wrapped in a one-element list, or a List. Any other type
        // leaves the configuration null.
        Object configurationObj = getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_CONFIG);
        if(configurationObj != null)
        {
	        if(configurationObj instanceof String) {
	        	configuration = new ArrayList<String>();
	        	configuration.add((String)configurationObj);
	        }
	        else if(configurationObj instanceof List)
	        {
	        	configuration = (List<String>)configurationObj;
	        }
        }
        
        String startTimeStr = (String) getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_START_TIME);
        // Unboxing cast, so the REPEATS value, or its default, must be a non-null Boolean.
        boolean isRepetable = (Boolean) getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_REPEATS);
        String scheduleFrequency = (String) getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_SCHEDULE_FREQUENCY);
        String endTimeStr = (String) getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_END_TIME);

        Object repeatIntervalValueObject = getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_REPETITION_INTERVAL);
        Integer repeatitionInterval = null;
        if(repeatIntervalValueObject != null )
        {
        	// An Integer is taken as seconds as it stands. Any other value is cast to TimeUnit and
        	// truncated to whole seconds, so 90.7 becomes 90.
        	if(repeatIntervalValueObject instanceof Integer)
        	{
        		repeatitionInterval = (Integer)repeatIntervalValueObject;
        		Log.debug(CLASS_NAME, "getScheduleItem", "RepetitionInterval is of type Integer for config : " + config.toString(true));
        	}
        	else
        	{
        		 TimeUnitEditor.TimeUnit repeatIntervalTimeUnit = (TimeUnitEditor.TimeUnit) repeatIntervalValueObject;
        		 Double repeatIntervalDouble = repeatIntervalTimeUnit.getSeconds();
        		 repeatitionInterval = repeatIntervalDouble.intValue();
        	}
        }
        
        Object excludedDaysObj = getChilgConfigValue(config,ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_EXCLUSION_DAYS);
        List<String> excludedDays = new ArrayList<String>();
        // Only a List value is used; anything else leaves no days excluded.
        if (excludedDaysObj != null && excludedDaysObj instanceof List) {
            List<String> excludedDaysList = (List<String>) excludedDaysObj;
            excludedDays.addAll(excludedDaysList);
        }
        
        // inputTimeZone stays null when no usable zone is configured, so the item carries a null
        // zone and later code falls back to the default. timeZone is non-null from here on for
        // parsing.
        TimeZone inputTimeZone = null;
        TimeZone defaultTimeZone = TimeZone.getDefault();
        TimeZone timeZone = null;
        Object timeZoneObj = getChilgConfigValue(config, ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_TIME_ZONE);
        if (timeZoneObj != null && timeZoneObj instanceof String) {
            timeZone = ConfigConstants.getTimeZone((String) timeZoneObj);
        }
        // A missing or non-String zone, or a null result from getTimeZone, falls back to the
        // system zone.
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
            Log.debug(CLASS_NAME, "getScheduleItem", "Timezone is null, hence falling back to system time zone : {0}", new Object[]{timeZone.getDisplayName()});
        }
        else {
            inputTimeZone = timeZone;
        }
        
        // Null means the string was missing or could not be parsed; the exception built here adds
        // the config id.
        Date time = parseDisplayTime(startTimeStr, timeZone);
        if(time == null) {
            String errMsg = "Cannot parse StartTime: " + startTimeStr + " for Config: " + config.getId();
            Log.error("AlgorithmSchedulerManager", "getScheduleItem", errMsg);
            throw new Exception(errMsg);
        }
        
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(time);
        // Logs the converted time only when the configured zone differs from the system zone.
        if(defaultTimeZone.equals(timeZone) == false) {
            Log.notice("AlgorithmSchedulerManager", "getScheduleItem", "After converting to  : {0} from : {1}, start time : {2} is : {3}", defaultTimeZone.getDisplayName(), timeZone.getDisplayName(), startTimeStr, Dates.formatDisplayLocalTime(startTime.getTime()));
        }
        int operation = -1;
        // Matching ignores case, so "start" and "STOP" are both accepted.
        if (action.equalsIgnoreCase("Start")) {
            operation = SchedulerUtils.START;
        }
        else if (action.equalsIgnoreCase("Stop")) {
            operation = SchedulerUtils.STOP;
        }
        else {
            String errMsg = "Cannot parse action: " + action + " for Config: " + config.getId();
            Log.error("AlgorithmSchedulerManager", "getScheduleItem", errMsg);
            throw new Exception(errMsg);
        }

        // One day in seconds (24*60*60 = 86400). It is kept unless the several-times-a-day branch
        // validates a configured interval.
        int repeatInterval = 24 * 60 * 60;
        // Non-repeating items are built without an end time, an interval or days.
        if (!isRepetable) {
            ScheduleItem scheduleItem = new ScheduleItem(algorithmNames, startTime.getTime(), operation, isRepetable, configuration);
            scheduleItem.setTimeZone(inputTimeZone);
            return scheduleItem;
        }

        // The same Calendar as the start, so unless the branch below replaces it, the end equals
        // the start and createScheduleEvent treats the item as a daily task.
        Calendar endTime = startTime;
        if (scheduleFrequency.equals("Daily more than once") && endTimeStr != null) {
            Date endTimeDate = parseDisplayTime(endTimeStr, timeZone);
            if(endTimeDate == null) {
                String errMsg = "Cannot parse endtime: " + endTimeStr + " for Config: " + config.getId();
                Log.error("AlgorithmSchedulerManager", "getScheduleItem", errMsg);
                throw new Exception(errMsg);
            }
            endTime = Calendar.getInstance();
            endTime.setTime(endTimeDate);
            // An end at or before the start rolls to the next day. For example, start 22:00 and
            // end 02:00 give an end at 02:00 tomorrow, so the window crosses midnight.
            if(endTime.before(startTime) || endTime.equals(startTime)) {
                endTime.add(Calendar.DATE, 1);
            }
            if(defaultTimeZone.equals(timeZone) == false) {
                Log.notice("AlgorithmSchedulerManager", "getScheduleItem", "After converting to  : {0} from : {1}, end time : {2} is : {3}", defaultTimeZone.getDisplayName(), timeZone.getDisplayName(), endTimeStr, Dates.formatDisplayLocalTime(endTime.getTime()));
            }
        }

        // A configured interval is used only for "Daily more than once" rows that have an end
        // time. A non-null validator message rejects the row.
        if (scheduleFrequency.equals("Daily more than once") && endTimeStr != null && repeatitionInterval != null) {
            String error = RepetitionIntervalValidator.validateRepetitionInterval(repeatitionInterval, startTimeStr, endTimeStr);
            if (error != null) {
                Log.error("AlgorithmSchedulerManager", "getScheduleItem", error);
                throw new Exception(error);
            }
            repeatInterval = repeatitionInterval;
        }

        // Starts from all seven days and removes each excluded name after trimming and
        // upper-casing, so " saturday" removes 7. Because the Integer from the map is passed,
        // remove(Object) runs, not remove by index. Unknown names are logged and skipped.
        List<Integer> days = new ArrayList<Integer>(dayNameToIdMap.values());
        if (excludedDays != null && !excludedDays.isEmpty()) {
            for (String day : excludedDays) {
                String key = day.trim().toUpperCase();
                if (dayNameToIdMap.get(key) != null) {
                    days.remove(dayNameToIdMap.get(key));
                }
                else {
                    Log.error("AlgorithmSchedulerManager", "getScheduleItem", "Invalid day in days list: " + day + "for config: " + config.getId());
                }
            }
        }

        ScheduleItem scheduleItem = new ScheduleItem(algorithmNames, startTime.getTime(), operation, isRepetable, endTime.getTime(), Integer.valueOf(repeatInterval), days, configuration);
        scheduleItem.setTimeZone(inputTimeZone);
        return scheduleItem;
    }

    /**
     * Reads the hour, minute and second from the parsed display time and sets them on today's date
     * in the given zone. The result is the instant when that zone's clock shows the time. Returns
     * null for a null or unparsable string.
     */
    private static Date parseDisplayTime(String displayTime, TimeZone timeZone) {
        if(displayTime == null) {
            return null;
        }
        try {
            Date localTime = Dates.parseDisplayLocalTime(displayTime);
            Calendar scheduleTime = Calendar.getInstance(timeZone);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(localTime);
            scheduleTime.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            scheduleTime.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            scheduleTime.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
            return scheduleTime.getTime();
        }
        catch (Exception e) {
            // The failure is logged and null is returned, so callers raise their own error that
            // includes the config id.
            Log.error(CLASS_NAME, "parseDisplayTime", "Error while parsing the time", e);
        }
        return null;
    }


    /**
     * A new insertion-ordered map on each call, Sunday first; the static field keeps one copy.
     */
    public static Map<String, Integer> getDayNameToIdMapping() {
        
        Map<String, Integer> daysMap = new LinkedHashMap<String, Integer>();
        daysMap.put("SUNDAY", Calendar.SUNDAY);
        daysMap.put("MONDAY", Calendar.MONDAY);
        daysMap.put("TUESDAY", Calendar.TUESDAY);
        daysMap.put("WEDNESDAY", Calendar.WEDNESDAY);
        daysMap.put("THURSDAY", Calendar.THURSDAY);
        daysMap.put("FRIDAY", Calendar.FRIDAY);
        daysMap.put("SATURDAY", Calendar.SATURDAY);
        return daysMap;
    }
    
    /**
     * Wraps each item's row under a single table Config. An item whose conversion throws is logged
     * and left out.
     */
    public Config getCompleteConfig(List<ScheduleItem> schedules) {
        Config mainConfig = new Config();
        mainConfig.setKey("/Agents/Utility/Agent Scheduler");
        
        Config tableConfig = new Config();
        tableConfig.setKey("Schedules");
        
        for(ScheduleItem item : schedules) {
            Config row = null;
            try {
                row = getConfig(item);
            }
            catch(Exception e) {
                Log.error(CLASS_NAME, "getCompleteConfig", "Could not parse Config for Schedule Item : " + item + ". Reason : " + e.getMessage(), e);
            }
            if(row != null) {
                // Each row's key is replaced with the table key.
                row.setKey("Schedules");
                tableConfig.addChild(row);
            }
        }
        mainConfig.addChild(tableConfig);
        
        return mainConfig;
    }

    /**
     * Writes an item in the child-key layout that getScheduleItem reads, so the row can be parsed
     * back.
     */
    public Config getConfig(ScheduleItem item) throws Exception {
        Config config = new Config();
        config.setKey("/Agents/Utility/Agent Scheduler");
        
        Config algoName = new Config();
        algoName.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_ALGO_NAME.getKey());
        algoName.setValue(item.getAlgorithmNames());
        config.addChild(algoName);
        
        // Any action other than START or STOP is written as "Start".
        String actionStr = "Start";
        switch(item.getAction()) {
            case SchedulerUtils.START :
                actionStr = "Start";
                break;
            case SchedulerUtils.STOP :
                actionStr = "Stop";
                break;
        }
        
        Config disable = new Config();
        disable.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_DISABLE.getKey());
        // Every row is written as enabled.
        disable.setValue(false);
        config.addChild(disable);
        
        Config action = new Config();
        action.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_ACTION.getKey());
        action.setValue(actionStr);
        config.addChild(action);

        
        Config agentConfigurations = new Config();
        agentConfigurations.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_CONFIG.getKey());
        agentConfigurations.setValue(Collections.emptyList());
        config.addChild(agentConfigurations);
        
        
        // Times are written in the item's zone, the zone getScheduleItem reads them in.
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // A null zone formats in the default zone, matching the fallback used when the times were
        // parsed.
        formatter.setTimeZone(item.getTimeZone() == null ? TimeZone.getDefault() : item.getTimeZone());
        Config startTime = new Config();
        startTime.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_START_TIME.getKey());
        if(item.getStartTime() != null) {
            startTime.setValue(formatter.format(item.getStartTime()));
        }
        
        config.addChild(startTime);

        Config repeats = new Config();
        repeats.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_REPEATS.getKey());
        repeats.setValue(item.isRepeatable());
        config.addChild(repeats);

        Config endTime = new Config();
        endTime.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_END_TIME.getKey());
        if(item.getEndTime() != null) {
            endTime.setValue(formatter.format(item.getEndTime()));
        }
        config.addChild(endTime);
        
        Config repetitionInterval = new Config();
        repetitionInterval.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_REPETITION_INTERVAL.getKey());
        // Seconds are converted back to a TimeUnit, the non-Integer form that getScheduleItem
        // accepts.
        repetitionInterval.setValue(TimeUnitEditor.TimeUnit.getTimeUnitFromSeconds(item.getRepeatInterval().intValue()));
        config.addChild(repetitionInterval);

        // Excluded days are all known day ids minus the item's days. For example, days 2 to 6
        // leave ids 1 and 7, written as their mapped names.
        Map<Integer, String> idToNameMap = ScheduleItem.getDayIdToNameMapping();
        Set<Integer> allDays = idToNameMap.keySet();
        Set<Integer> allDaysClone = new LinkedHashSet<Integer>();
        allDaysClone.addAll(allDays);
        allDaysClone.removeAll(item.getDays());
        List<String> excludedDays = new ArrayList<String>();
        for(Integer day : allDaysClone) {
            excludedDays.add(idToNameMap.get(day));
        }
        
        Config exclusionDays = new Config();
        exclusionDays.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_EXCLUSION_DAYS.getKey());
        exclusionDays.setValue(excludedDays);
        config.addChild(exclusionDays);
        
        
        // "Daily once" is chosen only for a repeatable item with an end time and an interval of
        // exactly 86400 seconds; every other item gets "Daily more than once". For example, 3600
        // gives "Daily more than once". Reading ignores the frequency when repeats is false.
        String schedulerFrequency = "Daily more than once";
        if(item.isRepeatable() == true && item.getEndTime() != null && item.getRepeatInterval().intValue() == (24 * 60 * 60)) {
            schedulerFrequency = "Daily once";
        }
        
        Config scheduleFrequency = new Config();
        scheduleFrequency.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_SCHEDULE_FREQUENCY.getKey());
        scheduleFrequency.setValue(schedulerFrequency);
        config.addChild(scheduleFrequency);

        Config timeZone = new Config();
        timeZone.setKey(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_TIME_ZONE.getKey());
        // Written as the display string that ConfigConstants.getTimeZone parses back when the row
        // is read.
        timeZone.setValue(ConfigConstants.getTimeZoneDisplayString(item.getTimeZone()));
        config.addChild(timeZone);

        return config;
    }

    /**
     * Inner, non-static class, so run can call the enclosing manager's executeTask for its item.
     */
    private class AlgorithScheduleTask extends Scheduler.ScheduleTask {
        ScheduleItem item;

        public AlgorithScheduleTask(ScheduleItem item) {
            this.item = item;
        }
        public void run() {
            executeTask(item);
        }
        
        @Override
        public String toString() {
            // Text used for logging: "Startup" for START items and "Shutdown" for any other
            // action.
            String type = "Shutdown";
            if(item.getAction() == SchedulerUtils.START) {
                type = "Startup";
            }
            
            return item.getAlgorithmNames() + " Operation=" + type + " Repeat=" + item.isRepeatable();
        }
    }
}
