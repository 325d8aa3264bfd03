/*
 * Holds one kill switch broadcast on the KILL_SWITCH_TOPIC as a map from StatusKey to serializable
 * values; PublisherUtil fills instances through addValues, and the typed getters read them back,
 * giving null for absent keys.
 */
package com.aldavio.killswitch.data;

import com.brirador.utils.SharedObject;
import com.aldavio.killswitch.core.RequestType;
import com.aldavio.killswitch.utils.Constants;
import com.aldavio.library.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class KillSwitchSharedObject extends SharedObject {

	private static final long serialVersionUID = 1L;
	private Map<StatusKey, Serializable> map = new HashMap<>();

	public KillSwitchSharedObject(RequestType reqType) {
		super(Constants.KILL_SWITCH_TOPIC);
		// Checked only when assertions are enabled; otherwise a null request type is stored as is.
		assert reqType != null;
		map.put(StatusKey.REQUEST_TYPE, reqType);
	}

	public KillSwitchSharedObject() {
		super(Constants.KILL_SWITCH_TOPIC);
	}
	
	public RequestType getReqType() {
		return (RequestType) map.get(StatusKey.REQUEST_TYPE);
	}
	
	public String getTargetUser() {
		String val = MapUtils.getString(map, StatusKey.TARGET_USER);
		// An absent or empty target falls back to "ALL", the same text as
		// Constants.GLOBAL_TARGET_USER.
		return StringUtils.nullOrEmpty(val) ? "ALL" : val;
	}
	
	public String getMessage() {
		return MapUtils.getString(map, StatusKey.MESSAGE);
	}
	
	public List<String> getTickets() {
		Object obj = map.get(StatusKey.TICKETS);
		// A missing value or one of another type yields null rather than a ClassCastException.
		if(!(obj instanceof List)) {
			return null;
		}else {
			return (List) obj;
		}
	}
	
	public Map<StatusKey, Serializable> getUpdateMap() {
		// Shallow copy: adding keys to the result leaves this object unchanged.
		return new HashMap<>(map);
	}

	public void addValues(Map<StatusKey, Serializable> dataMap) {
		map.putAll(dataMap);
	}
	
	public String toShortString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		sb.append(" : ");
		sb.append("ReqType = ");
		sb.append(getReqType());
		sb.append(" | ");
		sb.append("TargetUser = ");
		sb.append(getTargetUser());
		return sb.toString();
	}

}
