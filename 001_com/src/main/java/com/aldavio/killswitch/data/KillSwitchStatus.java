/*
 * Keeps kill switch flags in a synchronized StatusKey map and copies entries in and out, so
 * callers only ever hold copies of the private map.
 */
package com.aldavio.killswitch.data;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class KillSwitchStatus implements Serializable{

	private static final long serialVersionUID = 1L;
	private Map<StatusKey, Serializable> map = Collections.synchronizedMap(new HashMap<StatusKey, Serializable>()); 

	public boolean allowOutboundActitivity() {
		// An unset flag means outbound activity is allowed; MapUtils also converts a stored String
		// or Number to a Boolean.
		Boolean bool = MapUtils.getBoolean(map, StatusKey.OUTBOUND_ACTIVITY);
		if(bool != null)
			return bool;
		else
			return true;
	}

	public void setOutBoundActitivity(boolean outBoundActitivity) {
		map.put(StatusKey.OUTBOUND_ACTIVITY, outBoundActitivity);
	}

	public Map<StatusKey, Serializable> getMap() {
		return new HashMap<>(map);
	}

	public void setMap(Map<StatusKey, Serializable> map) {
		setValues(map, true);
	}

	public void setValues(Map<StatusKey, Serializable> dataMap, boolean overrideExistingMap) {
		if (overrideExistingMap) {
			map.clear();
			if (dataMap != null) {
				map.putAll(dataMap);
			}
		} else {
			// Merge mode overwrites matching keys and keeps the rest; a null dataMap is tolerated
			// only in override mode.
			map.putAll(dataMap);
		}
	}

	public KillSwitchStatus copy() {
		KillSwitchStatus status = new KillSwitchStatus();
		status.setValues(map, true);
		return status;
	}
}
