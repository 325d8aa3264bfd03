package com.aldavio.plugin;

import java.io.Serializable;
import java.util.List;

/**
 * This class is used to talk from the application to the plugin
 * and pass something back to it. You can subclass this class
 * to pass fine grained information. Additionally, this class contains
 * fields (targetUserIdList) that allow plugin to deal with fine grained
 * information. To begin with, plugin will filter a plugin event by target user
 * id list. For example, it ignores plugin events whose target user ids
 * do not contain the user id of the logged in user to this application.
 * Plugins may have more intelligence later. For example, a plugin may
 * intelligently, buffer, queue, combine or summarize user information
 * in a suitable way that is supported by the nature of the data
 *
 */
public abstract class PluginEvent implements Serializable {

	/**
	 * Required for serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Name of the plugin that this event is intended for.
	 */
	private String pluginName;

	/**
	 * list of user ids (or server user id like "server") that this
	 * event is targeted at
	 */
	private List<String> targetUserIdList;
	
	/**
	 * This id can be used by the plugin to differentiate messages from 
	 * each other.
	 */
	private String messageId;

	/**
	 * The list is stored as passed, not copied. getTargetUserIds returns this same instance, so
	 * edits from either side change which users the event targets.
	 */
	public PluginEvent(String pluginName, List<String> targetUserIdList) {
		this.pluginName = pluginName;
		this.targetUserIdList = targetUserIdList;
	}

	public String getPluginName() {
		return pluginName;
	}

	/**
	 * Returns modifiable list of strings
	 * @return the target user id list
	 */
	public List<String> getTargetUserIds() {
		return targetUserIdList;
	}

	/**
	 * Used by PluginManager to figure out whether a particular application instance
	 * should look at this event. This is useful to see whether an event is really
	 * targeted at an app instance
	 * @param targetUserId user id of a app instance
	 * @return true if the event is targeted at the app instance. false otherwise
	 */
	public boolean containsTargetUserId(String targetUserId) {
		// Matching uses equals, so ids must match exactly, case included. A null list throws
		// NullPointerException.
		return targetUserIdList.contains(targetUserId);

	}

	public String getMessageId() {
		return messageId;
	}

	/**
	 * Not set by the constructor, so the id stays null until assigned here.
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	
	
}
