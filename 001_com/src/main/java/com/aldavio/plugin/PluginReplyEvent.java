/*
 * Gathers per-user outcomes of a plugin event in a map keyed by user id, so replies from several
 * users can be merged into one.
 */
package com.aldavio.plugin;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PluginReplyEvent implements Serializable
{
	private Map<String, OutcomeEvent> userIdToOutcomeEvent = new HashMap<String, OutcomeEvent>();
	
	public PluginReplyEvent()
	{
	}
	
	public PluginReplyEvent(String userId, OutcomeEvent outcomeEvent)
	{
		this.userIdToOutcomeEvent.put(userId, outcomeEvent);
	}	
	
	/**
	 * Returns the live map, so changes made through it are kept.
	 */
	public Map<String, OutcomeEvent> getUserIdToOutcomeEvent() 
	{
		return userIdToOutcomeEvent;
	}
	
	/**
	 * Merges another reply into this one; an outcome for an existing user id replaces the earlier
	 * one.
	 */
	public void put(PluginReplyEvent replyEvent)
	{
		this.userIdToOutcomeEvent.putAll(replyEvent.getUserIdToOutcomeEvent());
	}
	
	public void put(String userId, OutcomeEvent outcomeEvent)
	{
		this.userIdToOutcomeEvent.put(userId, outcomeEvent);
	}
}
