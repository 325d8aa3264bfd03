package com.aldavio.utils.statistics.data;

import java.io.Externalizable;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/***
 * Interface defines methods for building a message which has multiple listTags with List 
 * objects or single value tags where the objects would be of Strings, primitives, wrapper classes or externalizable objects.
 *
 */
public interface IMessage extends Externalizable{

	/**
	 * Returns the whole message, including nested list messages, as one string.
	 */
	public String getMessageString();

	public StringBuffer getMessageString(StringBuffer buff);

	/**
	 * Appends this message and its nested list messages to the given buffer and returns that same
	 * buffer, so one buffer can collect a whole tree of messages.
	 */
	public StringBuffer getFlatMessageString(StringBuffer buffer, String pairDelimiter);

	public String getServerID();

	public String getUser();

	public Date getSendingTime();

	public String getMessageType();

	/**
	 * REturns a list of non-list tag values or single value tag values.
	 * @param tag
	 * @return - returns a list of non-list tag values or single value tag values of IMessage.
	 * <b>This should return null is the tag does not exist OR contains listTag</b>
	 */
	public String getString(String tag);

	/**
	 * REturns a list of values.
	 * @param tag
	 * @return - returns a list of values
	 * @throws RuntimeException if the tag does not exist or the key does not have a List.
	 */
	@SuppressWarnings("rawtypes")
	public Collection<IMessage> getValueList(String tag);

	public Collection<String> getNonlistTags();

	public Collection<String> getListTags();

	public Map<String, String> getKeyValueMap();

	public Map<String, Collection<IMessage>> getKeyListMap();

	public void setMessageString(String msg);

	public IMessage setList(String tag, Collection<IMessage> value);

	public IMessage setString(String tag, String string);

	/**
	 * Stores obj as a single-value tag in its string form.
	 */
	public IMessage setObject(String tag, Object obj);

	/**
	 * @param tag
	 * @return
	 *<b> Does not check for List key.</b>
	 */
	public boolean containsTag(String tag);

	/**
	 * Checks list tags only; containsTag covers single-value tags, so a full check calls both.
	 */
	public boolean containsListTag(String tag);


}
