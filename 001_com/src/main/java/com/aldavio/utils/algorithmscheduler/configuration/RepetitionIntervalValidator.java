/*
 * Validates a repeating schedule's repetition interval, called through IPropertyValidator.validate
 * on the interval's own Config node. validate reads sibling nodes under the same parent and goes
 * on only when the repeat flag is true and the frequency is "Daily more than once". It then passes
 * the interval, start and end nodes to the Config overload, which checks presence and time unit,
 * turns the interval into whole seconds and calls the Integer overload. That overload enforces a
 * minimum and checks that one interval fits between start and end, treating an end at or before
 * the start as the next day. Each check returns an error string, or null when it passes or does
 * not apply.
 */
package com.aldavio.utils.algorithmscheduler.configuration;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.ui.editor.TimeUnitEditor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RepetitionIntervalValidator implements IPropertyValidator{
	private static final long serialVersionUID = 1L;
	
	//SimpleDateFormat obj to convert time string to Date
	public static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	//Error when repetition Interval is more than End Time-Start Time
	public static String repetitionIntervaltooLong = "Repetition Interval is too long. It should be shorter than difference between Start Time and End Time";
	//Error when Repetition Interval is not specified , when all other required parameters are specified.
	public static String repetitionIntervalMandatory = "Repetition Interval should be specified if End time is specified."; 
	/**
	 * Lower bound in seconds; an interval below it fails before any time is parsed, while exactly
	 * 5 passes.
	 */
	public static int MINIMUM_REPETITION_INTERVAL_SECONDS = 5;
	/**
	 * Built once at class load from the constant's value at that moment, so reassigning the public
	 * field later does not change this text.
	 */
	public static String minimumRepetitionIntervalMessage = "Repetition interval should be more than " + MINIMUM_REPETITION_INTERVAL_SECONDS;
	public static String invalidTimeUnitMessage = "Repetition Interval : Invalid Time Unit :  ";
	/**
	 * Lists the accepted units from TIME_UNIT_ENUM.getAll() at class load; the Config overload
	 * appends it after the rejected unit.
	 */
	public static String validUnitsMessage = ". Time Unit should be one of the following : " + TimeUnitEditor.TIME_UNIT_ENUM.getAll();
	/**
	 * Implements the interface : IpropertyValidator
	 */
	public String validate(Config config) {
		if(config == null) {
			return null;
		}
		
		// The repeat, frequency, start and end values are siblings of this node under the same
		// parent, so without a parent there is nothing to check against.
		Config parent = config.getParent();
		if(parent == null) {
			return null;
		}
		
		Config repeatConfig = parent.getChild(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_REPEATS.getKey());
		if(repeatConfig == null) {
			return null;
		}
		
		Boolean repeats = repeatConfig.getBooleanValue();
		// Only repeating schedules are checked; a false flag means no error.
		if(!repeats) {
			return null;
		}
		
		Config scheduleFrequencyConfig = parent.getChild(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_SCHEDULE_FREQUENCY.getKey());
		if(scheduleFrequencyConfig == null) {
			return null;
		}
		
		String frequency = scheduleFrequencyConfig.getStringValue();
		// Putting the literal on the left means a null frequency simply skips validation, as does
		// any other frequency.
		if(!"Daily more than once".equals(frequency)) {
			return null;
		}
		
		// Start and end nodes may be absent; the Config overload treats that as nothing to check.
		Config startTimeConfig = parent.getChild(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_START_TIME.getKey());
		Config endTimeConfig = parent.getChild(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_END_TIME.getKey());
	
		return validateRepetitionInterval(config, startTimeConfig, endTimeConfig);
		
	}
	
	/***
	 * Validates Repetition Interval
	 * @param repetitionInterval
	 * @param startTimeStr
	 * @param endTimeStr
	 * @return
	 * <p>Returns an error string when validations fail</p>
	 * <p>Returns null when validations succeed.</p>
	 */
	public static String validateRepetitionInterval(Integer repetitionInterval, String startTimeStr, String endTimeStr) {
		// Checked first, so a too-short interval is reported even when the times would not parse.
		if(repetitionInterval < MINIMUM_REPETITION_INTERVAL_SECONDS) return minimumRepetitionIntervalMessage;
		
		Date startTimeDate;
		Date endTimeDate;
		try {
			startTimeDate = formatter.parse(startTimeStr);
			endTimeDate = formatter.parse(endTimeStr);
			
			// Created now but set to the start time below, which replaces the current date it
			// holds.
			Calendar firstRepetitionTime = Calendar.getInstance();
			
			Calendar endTimeCalendar = Calendar.getInstance();
			endTimeCalendar.setTime(endTimeDate);
			//Adding one Day to end time since if end time is not after start time then end date should be next day
			if (endTimeDate.before(startTimeDate) || endTimeDate.equals(startTimeDate)){				
				endTimeCalendar.add(Calendar.DATE, 1);
			}

			Calendar startTimeCalendar = Calendar.getInstance();
			startTimeCalendar.setTime(startTimeDate);
			
			long endTimeMillis = endTimeCalendar.getTimeInMillis();
			long startTimeMillis = startTimeCalendar.getTimeInMillis();
			// This difference only appears in the error text; pass or fail is decided by the
			// calendar comparison below.
			long millisDiff = endTimeMillis-startTimeMillis;
			long secondsDiff = millisDiff/1000L;
			
			firstRepetitionTime.setTime(startTimeDate);
			// Start plus one interval is the first repetition, and only a time strictly after the
			// end fails. Example: start 09:00:00, end 10:00:00, interval 3601 gives 10:00:01, so
			// the message ends in " : 3600".
			firstRepetitionTime.add(Calendar.SECOND, repetitionInterval);
			
			if (firstRepetitionTime.after(endTimeCalendar)) {
				return repetitionIntervaltooLong + " : " + secondsDiff;
			}
			return null;
		} catch (ParseException e) {
			//unparsable times are not reported by this validator
		}
	
		return null;
	}
	
	public static String validateRepetitionInterval(Config repetitionIntervalConfig, Config startTimeConfig, Config endTimeConfig) {
		// A missing start or end means the window is incomplete and nothing is checked, but once
		// both are present a missing interval is an error.
		if(startTimeConfig == null  || startTimeConfig.getValue() == null) return null;
		if(endTimeConfig == null || endTimeConfig.getValue() == null) return null;
		if(repetitionIntervalConfig == null ||repetitionIntervalConfig.getValue() == null) return repetitionIntervalMandatory;
	
		Object repInterval = repetitionIntervalConfig.getValue();
		if(repInterval == null) {
			return null;
		}
		
		// Values of any other type pass here unchecked.
		if(! (repInterval instanceof TimeUnitEditor.TimeUnit)) {
			return null;
		}
	
		TimeUnitEditor.TimeUnit repetitionIntervalTimeUnit = (TimeUnitEditor.TimeUnit) repInterval;
		// The unit must be one the enum lists; otherwise the error names the rejected unit
		// followed by the valid ones.
		if(!TimeUnitEditor.TIME_UNIT_ENUM.getAll().contains(repetitionIntervalTimeUnit.getUnit())) {
			return invalidTimeUnitMessage + repetitionIntervalTimeUnit.getUnit() + validUnitsMessage;
		}
		// intValue truncates toward zero, so 4.9 seconds becomes 4 and then fails the minimum
		// check.
		int repetitionInterval = Double.valueOf(repetitionIntervalTimeUnit.getSeconds()).intValue();
		String startTimeStr = startTimeConfig.getStringValue();
		String endTimeStr = endTimeConfig.getStringValue();
		
		return validateRepetitionInterval(Integer.valueOf(repetitionInterval), startTimeStr, endTimeStr);
	}
	/**
	 * test method
	 * @param args
	 */
	public static void main(String[] args) {
		// Trace: interval 86400 with equal start and end moves the end to the next day, the first
		// repetition lands exactly on it, so null is printed.
		Integer intvl = new Integer(86400);
		String start = "9:00:00";
		String end = "9:00:00";
		
		String error = validateRepetitionInterval(intvl, start, end);
		System.out.println("Errors : " + error);
	}
}
