/*
 * Supplies the day names in SchedulerUtils.DAYS_LIST as a fresh modifiable list on each call, so
 * callers can change it without touching the shared array. If building the list fails, the error
 * is logged and an empty list is returned.
 */
package com.aldavio.utils.algorithmscheduler.configuration;

import com.brirador.utils.Log;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.utils.algorithmscheduler.SchedulerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ExclusionDaysValueProvider implements ValueProvider {
 
	private static final long	serialVersionUID	= 1L;

	public List<String> getValue() {
		try {			
			return new ArrayList<String>(Arrays.asList(SchedulerUtils.DAYS_LIST));
		} catch (Exception e) {
			Log.logException(Log.ERROR, "Unable to get Exclusion Days List.", e);
		}
		return Collections.emptyList();
	}


	public boolean isSortable() {
		return true;
	}

}
