/*
 * Runs ScheduleTask callbacks on one shared java.util.Timer in three modes: daily at a wall-clock
 * time filtered by day of week, once at the next occurrence of a time, and every N seconds inside
 * a daily window. Each public overload turns its inputs into a Calendar in the given zone (the JVM
 * default when none is given). It then builds a NewTimerTask or RepetitiveTimerTask, stores it in
 * the ScheduleTask's task field and schedules it. Repeating timer tasks reschedule themselves:
 * each run builds a successor, swaps it into task.task under task.lock, and schedules it unless
 * cancel() was called.
 */
package com.brirador.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections.CollectionUtils;

public class Scheduler
{
	private String			CLASS_NAME	= Scheduler.class.getSimpleName();
	/**
	 * java.util.Timer runs every task on a single background thread in turn, and NewTimerTask
	 * calls task.run() directly on it, so a slow daily task delays the others.
	 */
	private Timer					timer;
	
	/**
	 * Maps Calendar.SUNDAY..SATURDAY (1..7) to short names; its key set is the default "all days"
	 * collection and the reference for validating day numbers.
	 */
	private static final Map<Integer,String> dayIdToNameMap = getDayIdToNameMapping();
	
	/**
	 * Captured once at class load and used whenever a caller passes no zone, and in every log line
	 * as the zone Date values print in.
	 */
	private static final TimeZone LOCAL = TimeZone.getDefault();
	
	public Scheduler()
	{
		Log.notice(Scheduler.class.getName(), "version", getVersion());
		timer=new Timer();
	}
	private String getVersion()
	{
		return "1.0_06-28-2012";
	}
	/**
	 * Defaults to all seven days.
	 */
	public void scheduleDailyTask(ScheduleTask task,int hour,int min,int second) throws Exception
	{
		scheduleDailyTask(task,hour,min,second,dayIdToNameMap.keySet());
	}
	
	public void scheduleDailyTask(ScheduleTask task,int hour,int min,int second,Collection<Integer> days) throws Exception
	{
		scheduleDailyTask(task, hour, min, second, days, LOCAL);
	}

	/**
	 * Sets hour, minute and second on today's date in timeZone, leaving milliseconds at the
	 * current value. The unpadded string, e.g. 9,5,0 -> "9:5:0", is what setCalendarTime parses
	 * back for later days.
	 */
	public void scheduleDailyTask(ScheduleTask task,int hour,int min,int second,Collection<Integer> days,TimeZone timeZone) throws Exception
	{
		Calendar scheduleTime=Calendar.getInstance(timeZone);
		
		scheduleTime.set(Calendar.HOUR_OF_DAY,hour);
		scheduleTime.set(Calendar.MINUTE,min);
		scheduleTime.set(Calendar.SECOND,second);
		
		String startTime = hour+":"+min+":"+second;
		scheduleDailyTask(task, scheduleTime.getTime(), startTime, days, timeZone);
	}
	
	/**
	 * Core of every daily overload. A firstTime already past is moved one day ahead; if it is
	 * still past (e.g. two days ago), scheduling fails. Example: now 10:00, firstTime 08:00 today
	 * -> first run 08:00 tomorrow.
	 */
	private void scheduleDailyTask(ScheduleTask task,Date firstTime,String startTime,Collection<Integer> days,TimeZone timeZone) throws Exception
	{
		Log.notice(CLASS_NAME, "scheduleDailyTask", "Inputs are startTime : {0} {1} , firstTime : {2} {3}", startTime,timeZone.getID(),firstTime,LOCAL.getID());
		Calendar scheduleTime=Calendar.getInstance(timeZone);
		scheduleTime.setTime(firstTime);
		
		if(scheduleTime.before(Calendar.getInstance(timeZone)))
		{
			scheduleTime.add(Calendar.DATE, 1);
			
			if(scheduleTime.before(Calendar.getInstance(timeZone)))
			{
				throw new Exception("Cannot schedule event for a past date :" + scheduleTime.getTime());
			}
			Log.notice(CLASS_NAME, "scheduleDailyTask", "Creating scheduled task. Time scheduled is in the past, schedule for the next day. Start time is : {0} {1} , Scheduled time : {2} {3}",
					startTime,timeZone.getID(), scheduleTime.getTime(),LOCAL.getID());
		}
		else
		{
			Log.notice(CLASS_NAME, "scheduleDailyTask", "Creating scheduled task. Start time is : {0} {1} , Scheduled time : {2} {3}", startTime,timeZone.getID(), scheduleTime.getTime(),LOCAL.getID());	
		}
		
		NewTimerTask t=new NewTimerTask(task,scheduleTime.getTime(),startTime,days,timeZone);
		// Pointing the ScheduleTask at its pending TimerTask lets ScheduleTask.cancel and
		// getScheduledExecutinTime reach whichever firing is current.
		task.task=t;
		timer.schedule(t,scheduleTime.getTime());
	}
	
	public void scheduleDailyTask(ScheduleTask task,Date firstTime) throws Exception
	{
		scheduleDailyTask(task,firstTime,dayIdToNameMap.keySet());
	}
	
	public void scheduleDailyTask(ScheduleTask task,Date firstTime,Collection<Integer> days) throws Exception
	{
		scheduleDailyTask(task, firstTime, days, LOCAL);
	}
	
	/**
	 * Extracts hour, minute and second of firstTime as seen in timeZone, so every later day reuses
	 * that same wall-clock time.
	 */
	public void scheduleDailyTask(ScheduleTask task,Date firstTime,Collection<Integer> days,TimeZone timeZone) throws Exception
	{
		Calendar cal = Calendar.getInstance(timeZone);
		cal.setTime(firstTime);
		
		String startTime = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
		
		scheduleDailyTask(task, cal.getTime(), startTime, days, timeZone);
	}
	
	/**
	 * Overwrites only the time-of-day fields from an "H:M:S" string; a null or empty string leaves
	 * the calendar unchanged. A wrong token count throws IllegalArgumentException, a non-numeric
	 * token NumberFormatException.
	 */
	private static void setCalendarTime(String startTime, Calendar scheduleTime)
	{
		if(com.aldavio.library.util.StringUtils.notNullOrEmpty(startTime))
		{
			String[] tokens=startTime.split(":");
			if(tokens.length!=3) 
				throw new IllegalArgumentException("The scheduled time for scheduleDailyTask is incorrect. "+startTime);
			
			int hour=Integer.parseInt(tokens[0].trim());
			int min=Integer.parseInt(tokens[1].trim());
			int second=Integer.parseInt(tokens[2].trim());
			
			scheduleTime.set(Calendar.HOUR_OF_DAY,hour);
			scheduleTime.set(Calendar.MINUTE,min);
			scheduleTime.set(Calendar.SECOND,second);
		}
	} 
	
	/**
	 * One firing of a daily or one-time schedule. It keeps the date it was planned for, so the
	 * day-of-week check uses that date, not the moment the timer actually fires.
	 */
	private class NewTimerTask extends TimerTask
	{
		private static final String	NEW_TIMER_TASK			= "com.brirador.utils.Scheduler.NewTimerTask";
		private Date				date;
		private ScheduleTask		task;
		private boolean				isRepeatable;
		private String				startTime;
		private Collection<Integer>	days;
		private TimeZone			timeZone;
		/**
		 * Set by cancel() and read under task.lock in run(), so a cancelled firing never installs
		 * a successor.
		 */
		private boolean				cancelled;
		
		public boolean cancel()
		{
			cancelled = true;
			return super.cancel();
		}
		
		/**
		 * One-time form: not repeatable, no startTime, all days, default zone.
		 */
		public NewTimerTask(ScheduleTask t,Date d,boolean repeatable)
		{
			this(t, d, repeatable, null, dayIdToNameMap.keySet(),LOCAL);
		}
		
		public NewTimerTask(ScheduleTask t, Date d, String startTime,Collection<Integer> days, TimeZone timeZone)
		{
			this(t, d, true, startTime, days, timeZone);
		}
		
		/**
		 * Days are validated before being stored, so run() can assume at least one valid day.
		 */
		private NewTimerTask(ScheduleTask t, Date d, boolean repeatable, String startTime,Collection<Integer> days, TimeZone timeZone)
		{
			this.date = d;
			this.task = t;
			this.isRepeatable = repeatable;
			this.startTime = startTime;
			
			validate(days, t);
			this.days = days;
			this.timeZone = timeZone;
		}
		/**
		 * Runs the callback only when the planned date's DAY_OF_WEEK is in days; otherwise it logs
		 * the excluded day. A task exception is logged and does not stop rescheduling. Repeatable
		 * tasks then re-apply startTime and add one day. Example: planned Mon 09:00 -> next Tue
		 * 09:00, even when Tue is excluded.
		 */
		public void run()
		{
			Calendar scheduleTime = Calendar.getInstance(timeZone);
			scheduleTime.setTime(date);
			
			try
			{
				int day = scheduleTime.get(Calendar.DAY_OF_WEEK);
				
				if(days.contains(day))
				{
					Log.info(NEW_TIMER_TASK, "run", "Running the task: {0}", task.toString());
					task.run();			
				}
				else
				{
					Log.info(NEW_TIMER_TASK, "run", "{0} : is under exclusion days, so not running the task : {1}", new Object[]{dayIdToNameMap.get(day), task.toString()});
				}
			}
			catch(Exception e)
			{
				Log.error(NEW_TIMER_TASK, "run", e);
			}
			
			if(isRepeatable)
			{
				setCalendarTime(startTime, scheduleTime);
				scheduleTime.add(Calendar.DATE, 1);
				NewTimerTask t=new NewTimerTask(task,scheduleTime.getTime(),isRepeatable,startTime,days,timeZone);
				// Shares the lock with ScheduleTask.cancel. A cancel that runs first sets
				// cancelled and stops the swap; one that runs after sees the successor in
				// task.task and cancels it.
				synchronized(task.lock)
				{
					if(cancelled) return;
					task.task=t;
					timer.schedule(t,scheduleTime.getTime());
				}
				
				Log.notice(NEW_TIMER_TASK, "run", "Creating daily scheduled task to run at {0}", scheduleTime.getTime());
			}
		}
		
		/**
		 * Rejects a null or empty collection, then logs any number outside 1..7 and removes it
		 * from the caller's collection itself. It throws only if nothing valid remains. Example:
		 * {2, 9} -> 9 logged and removed, {2} kept; {0, 8} -> exception.
		 */
		private void validate(Collection<Integer> days, ScheduleTask task)
		{
			if(CollectionUtils.isEmpty(days))
				throw new IllegalArgumentException("Days list can't be empty");
			
			List<Integer> invalidDaysList = new ArrayList<Integer>();
			
			for(Integer day: days)
				if(!dayIdToNameMap.containsKey(day))
				{
					Log.error(NEW_TIMER_TASK, "validate", "{0} is not in days list for the scheduled task: {1}", day, task.toString());
					invalidDaysList.add(day);
				}
			
			if(!invalidDaysList.isEmpty())
			{
				days.removeAll(invalidDaysList);
				if(days.isEmpty())
					throw new IllegalArgumentException("Days list is Invalid");
			}
		}
	}
	
	public void scheduleDailyTask(ScheduleTask task,String time) throws Exception
	{
		scheduleDailyTask(task, time, dayIdToNameMap.keySet());
	}
	
	public void scheduleDailyTask(ScheduleTask task,String time,Collection<Integer> days) throws Exception
	{
		scheduleDailyTask(task, time, days, LOCAL);
	}
	
	/**
	 * Parses "H:M:S" with each token trimmed, e.g. "09:30:00" -> 9, 30, 0, then goes through the
	 * hour/min/second path.
	 */
	public void scheduleDailyTask(ScheduleTask task,String time,Collection<Integer> days,TimeZone timeZone) throws Exception
	{
		String[] tokens=time.split(":");
		if(tokens.length!=3) 
			throw new IllegalArgumentException("The scheduled time for scheduleDailyTask is incorrect. "+time);
		
		int hour=Integer.parseInt(tokens[0].trim());
		int min=Integer.parseInt(tokens[1].trim());
		int second=Integer.parseInt(tokens[2].trim());
		
		scheduleDailyTask(task,hour,min,second,days, timeZone);
	}
	
	public void scheduleOneTimeTask(ScheduleTask task,String startTime) throws Exception
	{
		scheduleOneTimeTask(task, startTime, LOCAL);
	}
	
	/**
	 * Targets the next occurrence of the time in timeZone: today if it has not passed, else
	 * tomorrow. Example: now 14:00 and "03:00:00" -> tomorrow 03:00. The non-repeatable
	 * NewTimerTask fires once and does not reschedule.
	 */
	public void scheduleOneTimeTask(ScheduleTask task,String startTime,TimeZone timeZone)
	{
		String[] tokens=startTime.split(":");
		if(tokens.length!=3)
			throw new IllegalArgumentException("The scheduled time for scheduleDailyTask is incorrect. "+startTime);
		
		Calendar scheduleTime=Calendar.getInstance(timeZone);
		
		scheduleTime.set(Calendar.HOUR_OF_DAY,Integer.parseInt(tokens[0]));
		scheduleTime.set(Calendar.MINUTE,Integer.parseInt(tokens[1]));
		scheduleTime.set(Calendar.SECOND,Integer.parseInt(tokens[2]));
		
		if(scheduleTime.before(Calendar.getInstance(timeZone))) 
			scheduleTime.add(Calendar.DATE, 1);
		
		Log.info("Scheduler", "scheduleOneTimeTask", "Scheduling item: "+task.toString()+" ScheduleTime : " + startTime + " " + timeZone.getID() + ". Schedule Time in Local TimeZone :" +scheduleTime.getTime());
		
		NewTimerTask t=new NewTimerTask(task,scheduleTime.getTime(),false);
		task.task=t;
		timer.schedule(t,scheduleTime.getTime());
	}
	
	public void scheduleRepetitiveTask(ScheduleTask task,String startTime,String endTime,int repeatInterval) throws Exception
	{
		scheduleRepetitiveTask(task, startTime, endTime, repeatInterval, new ArrayList<Integer>(dayIdToNameMap.keySet()));
	}
	
	public void scheduleRepetitiveTask(ScheduleTask task,String startTime,String endTime,int repeatInterval,List<Integer> days) throws Exception
	{
		scheduleRepetitiveTask(task, startTime, endTime, repeatInterval, days, LOCAL);
	}
	
	/**
	 * Start and end are built on today's date. An end not after start moves one day ahead, so
	 * 22:00-02:00 becomes an overnight window. Equal start and end means 24x7: the end check is
	 * then skipped and firings continue every repeatInterval seconds.
	 */
	public void scheduleRepetitiveTask(ScheduleTask task,String startTime,String endTime,int repeatInterval,List<Integer> days,TimeZone timeZone) throws Exception
	{
		String[] tokens=startTime.split(":");
		if(tokens.length!=3)
			throw new IllegalArgumentException("The scheduled time for scheduleDailyTask is incorrect. "+startTime);
		
		Calendar currentTime = Calendar.getInstance(timeZone);
		Calendar startTimeCal = (Calendar) currentTime.clone();
		
		startTimeCal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(tokens[0]));
		startTimeCal.set(Calendar.MINUTE,Integer.parseInt(tokens[1]));
		startTimeCal.set(Calendar.SECOND,Integer.parseInt(tokens[2]));
		
		String[] endTokens=endTime.split(":"); 
		if(endTokens.length!=3) 
			throw new IllegalArgumentException("The scheduled time for scheduleDailyTask is incorrect. "+endTime);
		
		Calendar endTimeCal = (Calendar) currentTime.clone();
		
		endTimeCal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(endTokens[0]));
		endTimeCal.set(Calendar.MINUTE,Integer.parseInt(endTokens[1]));
		endTimeCal.set(Calendar.SECOND,Integer.parseInt(endTokens[2]));
		
		// Check if the start time and end time are equal. If they are equal, this represents the 24x7 schedule
		boolean is24x7Schedule = isTimePartEqual(startTimeCal, endTimeCal);
		
		//If endTime is not after startTime then increment endTime by 1 day
		if(endTimeCal.before(startTimeCal) || endTimeCal.equals(startTimeCal)) endTimeCal.add(Calendar.DATE, 1);
		
		// repeatInterval is in seconds and must be 1..86400 (24*60*60).
		if(repeatInterval <= 0 || repeatInterval > 24*60*60)
			throw new IllegalArgumentException("Repeat Interval is incorrect");
		
		if(days==null || days.isEmpty())
			throw new IllegalArgumentException("Days list can't be empty");
		
		List<Integer> invalidDaysList = new ArrayList<Integer>();
		
		for(Integer day: days)
			if(!dayIdToNameMap.containsKey(day))
			{
				Log.error(Scheduler.class.getName(), "scheduleRepetitiveTask()", day + " is not in days list for the scheduled task: " + task.toString());
				invalidDaysList.add(day);
			}
		
		if(!invalidDaysList.isEmpty())
		{
			days.removeAll(invalidDaysList);
			if(days.isEmpty())
				throw new IllegalArgumentException("Days list is Invalid");
		}
		
		if(task == null)
			throw new IllegalArgumentException("Invalid task");
		
		// At least one firing must fit in the window. Example: start 09:00, end 09:30, interval
		// 3600 -> 10:00 is after 09:30 -> rejected.
		Calendar temp = (Calendar) startTimeCal.clone();
		
		//Check if atleast a job will get scheduled if not throw an exception
		temp.add(Calendar.SECOND, repeatInterval);
		if(temp.after(endTimeCal))
			throw new IllegalArgumentException("Either End Time (or) Repeat Interval are incorrect");	
		
		// A start not yet reached is the first firing. Otherwise it steps from start by the
		// interval to the first slot not before now. It uses that slot if it is within the window
		// or the schedule is 24x7, else shifts the window to tomorrow. Example: 08:00-18:00, 900
		// s, now 10:07 -> 10:15; now 19:05 -> 08:00 tomorrow.
		Calendar scheduleTime = Calendar.getInstance(timeZone);
		if(!startTimeCal.before(Calendar.getInstance(timeZone)))
			scheduleTime = startTimeCal;
		else
		{
			temp = (Calendar)startTimeCal.clone();
			while(true)
			{
				temp.add(Calendar.SECOND, repeatInterval);
				if(!temp.before(Calendar.getInstance(timeZone))) break;
			}
			
			if(is24x7Schedule)
				scheduleTime = temp;
			else if(temp.before(endTimeCal) || temp.equals(endTimeCal))
				scheduleTime = temp;
			else
			{
				// Set 24hr timer to the next day 
				startTimeCal.add(Calendar.DATE, 1);
				endTimeCal.add(Calendar.DATE, 1);
				scheduleTime = startTimeCal;
			}
		}
		
		// The timer task receives the Calendar objects themselves; when the first firing is the
		// start, scheduleTime and startTimeCal are the same object.
		RepetitiveTimerTask t=new RepetitiveTimerTask(task,startTime,endTime,startTimeCal,scheduleTime,endTimeCal,repeatInterval,days,is24x7Schedule);
		task.task=t;
		Log.notice("Scheduler", "scheduleRepetitiveTask", "First Scheduled Time: "+t + " This schedule would be skipped if the execution day is not in days list");
		timer.schedule(t, scheduleTime.getTime());
	}
	
	/**
	 * One firing of an interval schedule; the next firing is a new instance built in run().
	 */
	private class RepetitiveTimerTask extends TimerTask
	{
		private Calendar startTimeCal, endTimeCal;
		private int repeatInterval;
		private List<Integer> days;
		private ScheduleTask task;
		private Calendar scheduleTime;
		private boolean is24x7Schedule;
		private String startTime;
		private String endTime;
		private boolean cancelled;
		
		public boolean cancel()
		{
			cancelled = true;
			return super.cancel();
		}
		
		public RepetitiveTimerTask(ScheduleTask t,String startTime,String endTime,Calendar startDate, Calendar scheduleTime,Calendar endDate,int repeatInterval,List<Integer> days,boolean is24x7Schedule)
		{
			this.startTime = startTime;
			this.endTime = endTime;
			this.startTimeCal = startDate;
			this.scheduleTime = scheduleTime;
			this.endTimeCal=endDate;
			this.repeatInterval=repeatInterval;
			this.days=days;
			this.task=t;
			this.is24x7Schedule = is24x7Schedule;
		}
		
		/**
		 * Starts a separate thread for the callback so the timer thread can schedule the next
		 * firing at once, whatever the callback's duration. The day filter uses this firing's
		 * planned scheduleTime. Example: window 09:00-17:00, interval 3600 -> the firing at 17:00
		 * computes 18:00, past the end, so next is 09:00 tomorrow.
		 */
		public void run()
		{
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
						if(days.contains(scheduleTime.get(Calendar.DAY_OF_WEEK)))
						{
							Log.info("RepetitiveTimerTask", "run", "Running the task: "+task.toString());
							task.run();
						}
					}
					catch(Exception e)
					{
						Log.error("com.brirador.utils.Scheduler.RepetitiveTimerTask", "run()", e);
					}
				}
			};
			t.start();
			
			RepetitiveTimerTask t1 = new RepetitiveTimerTask(this.task, startTime, endTime, this.startTimeCal, this.scheduleTime, this.endTimeCal, this.repeatInterval, this.days, this.is24x7Schedule);
    		Calendar temp = (Calendar)t1.scheduleTime.clone();
    		temp.add(Calendar.SECOND, t1.repeatInterval);
    		
    		if(is24x7Schedule) // Set next interval time
    			t1.scheduleTime = temp;
    		else
    		{
    			if(temp.before(t1.endTimeCal) || temp.equals(t1.endTimeCal))
        			t1.scheduleTime = temp;
        		else // Set 24hr timer to the next day
        		{
        			t1.startTimeCal.add(Calendar.DATE, 1);
					t1.endTimeCal.add(Calendar.DATE, 1);
					
					// Re-applies the configured wall-clock start and end after the one-day shift,
					// so the new window starts exactly at the requested times.
					setCalendarTime(startTime, t1.startTimeCal);
        			setCalendarTime(endTime, t1.endTimeCal);
        			
        			t1.scheduleTime = t1.startTimeCal;
        		}
    		}
    		
			// Same handshake as NewTimerTask.run: cancel() either blocks the successor through
			// cancelled or cancels it through task.task.
			synchronized(this.task.lock)
			{
				if(cancelled) return;
				this.task.task = t1;
				Log.notice("RepetitiveTimerTask", "run", "Next Scheduled Time: "+t1 + " This schedule would be skipped if the execution day is not in days list");
				timer.schedule(t1, t1.scheduleTime.getTime());
			}
		}
		
		/**
		 * Describes the task, next and window start times, interval and allowed days by short
		 * name; the end time is omitted for 24x7 schedules.
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append(task.toString()).append(" ScheduledTime=").append(scheduleTime.getTime()).append(" StartTime=").append(startTimeCal.getTime());
			
			StringBuilder sb1 = new StringBuilder();
			for(Integer day: days)
				sb1.append(dayIdToNameMap.get(day)).append(",");
			
			if(!is24x7Schedule)
				sb.append(" EndTime=").append(endTimeCal.getTime());
			
			sb.append(" RepeatInterval=").append(repeatInterval).append("secs Scheduled Days=").append(sb1.substring(0, sb1.lastIndexOf(",")));
			return sb.toString();
		}
	}
	
	/**
	 * Compares hour, minute and second only. Both values are copied onto clones of one base
	 * Calendar, so date, milliseconds and zone match and equals() decides on time of day alone.
	 * Example: 00:00:00 today vs 00:00:00 tomorrow -> true.
	 */
	private boolean isTimePartEqual(Calendar startTime, Calendar endTime)
	{
		Calendar timePartInStartTime = Calendar.getInstance();
		Calendar timePartInEndTime = (Calendar)timePartInStartTime.clone();
		
		timePartInStartTime.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
		timePartInStartTime.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
		timePartInStartTime.set(Calendar.SECOND, startTime.get(Calendar.SECOND));
		
		timePartInEndTime.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
		timePartInEndTime.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
		timePartInEndTime.set(Calendar.SECOND, endTime.get(Calendar.SECOND));
		
		return timePartInStartTime.equals(timePartInEndTime);
	}
	
	private static Map<Integer, String> getDayIdToNameMapping()
	{
		Map<Integer,String> daysMap = new HashMap<Integer, String>();
		daysMap.put(Calendar.SUNDAY, "SUN");
		daysMap.put(Calendar.MONDAY, "MON");
		daysMap.put(Calendar.TUESDAY, "TUE");
		daysMap.put(Calendar.WEDNESDAY, "WED");
		daysMap.put(Calendar.THURSDAY, "THU");
		daysMap.put(Calendar.FRIDAY, "FRI");
		daysMap.put(Calendar.SATURDAY, "SAT");
		
		return daysMap;
	}
	
	/**
	 * Demo: one-time run at the next 03:00 local time; the Timer's non-daemon thread keeps the JVM
	 * alive until then.
	 */
	public static void main(String[] args)
	{
		Scheduler scheduler = new Scheduler();
		List<Integer> days = new ArrayList<Integer>();
		days.add(Calendar.SUNDAY);
		days.add(Calendar.MONDAY);
		days.add(Calendar.TUESDAY);
		days.add(Calendar.WEDNESDAY);
		days.add(Calendar.THURSDAY);
		days.add(Calendar.FRIDAY);
		days.add(Calendar.SATURDAY);
		
		ScheduleTask task = new ScheduleTask()
		{
			
			int i = 0;
			@Override
			public void run()
			{
				System.out.println("Running test task" + i++ + " at: " + Calendar.getInstance().getTime().toString());
			}
		};
		
		try
		{
			scheduler.scheduleOneTimeTask(task, "03:00:00");
		}
		catch(Exception e)
		{
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Cancels the whole Timer, dropping every pending firing of every task on this Scheduler.
	 */
	public void cancel()
	{
		timer.cancel();
	}
	
	
	
	/**
	 * Base class for callbacks. task points at the currently pending TimerTask and is replaced on
	 * each reschedule; volatile makes the newest one visible to any thread.
	 */
	public static abstract class ScheduleTask
	{
		private volatile TimerTask task;
		private final Object lock = new Object();
		public abstract void run();
		
		/**
		 * Must be called only after scheduling, since task is null until then.
		 */
		public boolean cancel()
		{
			synchronized(lock)
			{
				return task.cancel();
			}
			
		}
		
		/**
		 * Delegates to TimerTask.scheduledExecutionTime of the current pending firing.
		 */
		public final long getScheduledExecutinTime()
		{
			return task.scheduledExecutionTime();
		}
		
		/**
		 * Used in every log line; subclasses override it to make log entries identifiable.
		 */
		public String toString()
		{
			return "";
		}
	}
}
