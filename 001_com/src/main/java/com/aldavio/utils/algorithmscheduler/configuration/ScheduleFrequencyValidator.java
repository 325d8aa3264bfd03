/*
 * Requires a schedule frequency whenever its schedule repeats. validate runs on the frequency's
 * own Config node, finds the repeat flag among its parent's children, and returns the required
 * message only when the flag is true and the node's string value fails StringUtils.notNullOrEmpty.
 * A missing node, parent or flag returns null.
 */
package com.aldavio.utils.algorithmscheduler.configuration;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.library.util.StringUtils;

public class ScheduleFrequencyValidator implements IPropertyValidator{
	private static final long serialVersionUID = 1L;
	
	//Error when Schedule Frequency is not specified
	public static String scheduleFrequencyRequiredMessage = "Schedule Frequency is required when Repeat is enabled.";

	/**
	 * Implements the interface : IpropertyValidator
	 */
	public String validate(Config config) {
		if(config == null) {
			return null;
		}
		
		Config parent = config.getParent();
		if(parent == null) {
			return null;
		}
		
		Config repeatConfig = parent.getChild(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_REPEATS.getKey());
		if(repeatConfig == null) {
			return null;
		}
		
		Boolean repeats = repeatConfig.getBooleanValue();
		if(!repeats) {
			return null;
		}
		
		String frequency = config.getStringValue();
		if(!StringUtils.notNullOrEmpty(frequency)) {
			return scheduleFrequencyRequiredMessage;
		}
		
		return null;
	}
	
	
}
