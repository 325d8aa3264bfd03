/*
 * StatisticalMessage holds a statistics message as two ordered maps: a plain tag-to-string map,
 * and a tag-to-collection map whose entries are nested messages, which form a tree. Setters fill
 * these maps, and the string methods walk the tree depth-first into one flat line, using the
 * key/value delimiter and the pair delimiter chosen at construction. readExternal and
 * writeExternal move the header fields and both maps through the ObjectExternalizer helpers, so
 * the two methods must keep the same field order.
 */
package com.aldavio.utils.statistics.data;

import static com.aldavio.utils.statistics.StatisticsUtil.readNullableObject;
import static com.aldavio.utils.statistics.StatisticsUtil.writeNullableObject;
import static com.aldavio.utils.statistics.data.Constants.DEFAULT_KEY_VALUE_DELIMITER;
import static com.aldavio.utils.statistics.data.Constants.DEFAULT_PAIR_DELIMITER;
import static com.aldavio.utils.statistics.data.Constants.MULTI_MESSAGE_DELIMITER;

import com.aldavio.library.io.ObjectExternalizer;
import com.aldavio.library.io.ObjectExternalizer.CharExternalizer;
import com.aldavio.library.io.ObjectExternalizer.CollectionExternalizer;
import com.aldavio.library.io.ObjectExternalizer.DateExternalizer;
import com.aldavio.library.io.ObjectExternalizer.ExternalizableExternalizer;
import com.aldavio.library.io.ObjectExternalizer.MapExternalizer;
import com.aldavio.library.io.ObjectExternalizer.StringExternalizer;
import com.aldavio.library.object.AbstractKeyedObject;
import com.aldavio.library.util.Array;
import com.aldavio.utils.statistics.data.Constants.MESSAGE_TYPE;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class StatisticalMessage extends AbstractKeyedObject implements IMessage{


	private String serverID ;

	private String user;

	private Date sendingTime;

	private String messageType;

	private char keyValueDelimiter;

	private String pairDelimiter;

	/**
	 * Insertion order is kept, so flat strings list tags in the order they were set.
	 */
	private Map<String,String> keyValueMap = new LinkedHashMap<String,String>();

	/**
	 * Each value is a collection of nested messages, rendered after all plain pairs of this
	 * message.
	 */
	private Map<String,Collection<IMessage>> keyListMap = new LinkedHashMap <String,Collection<IMessage>>();

	@SuppressWarnings("unchecked")
	private final ObjectExternalizer keyValExternalizer = new MapExternalizer(LinkedHashMap.class, new StringExternalizer(), new StringExternalizer());

	/**
	 * Nested collections are read back as LinkedHashSet of StatisticalMessage, whatever collection
	 * type was passed to setList.
	 */
	@SuppressWarnings("unchecked")
	private final ObjectExternalizer keyListExternalizer = new MapExternalizer(LinkedHashMap.class, new StringExternalizer(), new CollectionExternalizer(LinkedHashSet.class, new ExternalizableExternalizer(StatisticalMessage.class)));

	/**
	 * Default constructor which sets the default pair delimiter.
	 */
	public StatisticalMessage(){
		// The chain fills in DEFAULT_KEY_VALUE_DELIMITER and DEFAULT_PAIR_DELIMITER, leaving user,
		// time, type and serverID null.
		this(null, null, null);
	}

	/**
	 * @param user
	 * @param sendingTime
	 */
	public StatisticalMessage(String user, Date sendingTime, String msgType) {
		this(user,sendingTime,msgType,null);
	}

	/**
	 * @param user
	 * @param sendingTime
	 * @param serverID
	 */
	public StatisticalMessage(String user, Date sendingTime, String msgType, String serverID) {
		this(user, sendingTime, msgType, serverID, DEFAULT_KEY_VALUE_DELIMITER);		
	}

	/**
	 * @param user
	 * @param sendingTime
	 * @param serverID
	 * @param keyValueDelimiter
	 */
	public StatisticalMessage(String user, Date sendingTime, String msgType, String serverID, char keyValueDelimiter) {
		this(user, sendingTime, msgType, serverID, keyValueDelimiter, DEFAULT_PAIR_DELIMITER);		
	}

	/**
	 * @param user
	 * @param sendingTime
	 * @param serverID
	 * @param keyValueDelimiter
	 * @param pairDelimiter
	 */
	public StatisticalMessage(String user, Date sendingTime, String msgType, String serverID, char keyValueDelimiter, String pairDelimiter) {
		// Only header fields are set here; both maps start empty from their field initializers.
		super();
		this.user = user;
		this.sendingTime = sendingTime;
		this.messageType = msgType;
		this.serverID = serverID;
		this.keyValueDelimiter = keyValueDelimiter;
		this.pairDelimiter = pairDelimiter;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return the sendingTime
	 */
	public Date getSendingTime() {
		// Returns a copy so callers cannot change this message's time. Returns null when no sending
		// time is set, as with the no-argument constructor.
		return sendingTime == null ? null : new Date(sendingTime.getTime());
	}

	/**
	 * @return Immutable message type.
	 */
	public String getMessageType() {
		return messageType;
	}

	/**
	 * @return the serverID
	 */
	public String getServerID() {
		return serverID;
	}

	/**
	 * @return the keyValueDelimiter
	 */
	public char getKeyValueDelimiter() {
		return keyValueDelimiter;
	}

	/**
	 * @return the pairDelimiter
	 */
	public String getPairDelimiter() {
		return pairDelimiter;
	}

	/**
	 * @return Set of String which represent the list keys.
	 */
	public Set<String> getListTags(){
		// A HashSet copy is returned, so the map's tag order is not kept and changes to the set do
		// not reach this message.
		Set<String> list = new HashSet<String>();
		list.addAll(keyListMap.keySet());
		return list;

	}

	/***
	 * Returns the String of the message, without any of the data being chopped or truncated.
	 */
	public String getMessageString() {
		return getMessageString(new StringBuffer()).toString();
	}

	@Override
	public String toString(){
		return getMessageString();
	}
	/***
	 * Appends the key/value pairs of this message followed by those of all list messages
	 * to the buffer, each message terminated by MULTI_MESSAGE_DELIMITER.
	 */
	public StringBuffer getFlatMessageString(StringBuffer buffer, String pairDelimiter) {

		// The start index lets the trim below act only on text appended by this call, not on text
		// already in the buffer.
		int start = buffer.length();
		Set<Entry<String, String>> valueEntrySet = keyValueMap.entrySet();
		for (Entry<String, String> entry : valueEntrySet) {
			String key = entry.getKey();
			// Entries with a null key are skipped; a null value is appended as the text null.
			if (key != null) {					
				buffer.append(key).append(keyValueDelimiter).append(entry.getValue()).append(pairDelimiter);
			}
		}
		// For pairs Name to C and FreeMem to 30, the loop leaves Name=C, the pair delimiter,
		// FreeMem=30 and a trailing pair delimiter. The trailing pair delimiter is cut and
		// MULTI_MESSAGE_DELIMITER added. A message with no plain pairs adds nothing, not even the
		// message delimiter.
		if (buffer.length() > start) {
			buffer.setLength(buffer.length() - pairDelimiter.length());
			buffer.append(MULTI_MESSAGE_DELIMITER);
		}

		Set<Map.Entry<String, Collection<IMessage>>> listEntrySet = keyListMap.entrySet();
		for (Map.Entry<String, Collection<IMessage>> entry : listEntrySet) {
			Collection<? extends IMessage> msgList = entry.getValue();
			// Nested messages recurse depth-first with the caller's pairDelimiter, not their own,
			// so one delimiter is used through the whole tree.
			for (IMessage msg : msgList) {
				if(msg != null) {
					msg.getFlatMessageString(buffer, pairDelimiter);//this appends MULTI_MESSAGE_DELIMITER if the IMesage is Statistical message.
				}
			}
		}
		return buffer;
	}

	/***
	 * Returns the flat message string without a trailing MULTI_MESSAGE_DELIMITER.
	 */
	public StringBuffer getMessageString(StringBuffer buffer) {
		// The instance's own pairDelimiter is passed, so nested messages use it too.
		StringBuffer tempBuff = getFlatMessageString(buffer, pairDelimiter);
		int index =tempBuff.lastIndexOf(MULTI_MESSAGE_DELIMITER); 
		// Only a message delimiter in the last position is removed, so delimiters between messages
		// stay.
		if(index == tempBuff.length()-1){
			tempBuff.deleteCharAt(tempBuff.length()-1);
		}

		return tempBuff;
	}

	public List<String> getNonlistTags(){
		// An ArrayList copy keeps the insertion order of the plain tags.
		List<String> list = new ArrayList<String>();
		list.addAll(keyValueMap.keySet());
		return list;
	}

	/**
	 * Not implemented; always returns null.
	 * @param tag
	 */
	public String getString(String tag) {
		return null;
	}

	/**
	 * REturns a list of values.
	 * @param tag
	 * @return - returns a list of values
	 * @throws RuntimeException if the tag does not exist or the key does not have a List.
	 */
	public Collection<IMessage> getValueList(String tag){
		// A tag set to null through setList passes this check and fails on the null check below.
		if(!keyListMap.containsKey(tag)){
			throw new RuntimeException("Tag " + tag + " does not exist as a List tag.");

		}

		Collection<IMessage> list = keyListMap.get(tag);
		if(list == null){
			throw new RuntimeException("Value does not exist for List tag " + tag);
		}

		return list;
	}


	public IMessage setList(String tag, Collection<IMessage> value){
		// The collection is stored as given, not copied, so later changes by the caller show in
		// this message.
		keyListMap.put(tag, value);
		return this;
	}

	public IMessage setString(String tag, String value){
		keyValueMap.put(tag, value);
		return this;
	}

	public IMessage setObject(String tag, Object value){
		// toString is called on the value, so value must not be null.
		keyValueMap.put(tag, value.toString());
		return this;
	}

	public void setMessageString(String msg){}

	public boolean containsListTag(String tag){
		return keyListMap.containsKey(tag);
	}

	public boolean containsTag(String tag){
		return keyValueMap.containsKey(tag);
	}

	public Map<String,String> getKeyValueMap() {
		// The live map is returned; changes by the caller change this message directly.
		return keyValueMap;
	}

	public Map<String,Collection<IMessage>> getKeyListMap() {
		return keyListMap;
	}

	public void setKeyValueMap(Map<String,String> map){
		// The map replaces the current one and is used as given, so a map that does not keep
		// insertion order changes the flat string's tag order.
		keyValueMap = map;
	}

	public void setKeyListMap(Map<String,Collection<IMessage>> map) {
		keyListMap = map;
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Each field is read in the same order writeExternal writes it; changing one side without
		// the other breaks reading.
		user = (String)readNullableObject(in, new StringExternalizer());
		sendingTime = (Date)readNullableObject(in, new DateExternalizer());
		messageType = (String)readNullableObject(in, new StringExternalizer());
		serverID = (String)readNullableObject(in, new StringExternalizer());
		// The stored delimiter is a primitive char, written boxed and never null, so the cast and
		// unboxing here get a value.
		keyValueDelimiter =(Character)readNullableObject(in, new CharExternalizer());
		pairDelimiter = (String)readNullableObject(in, new StringExternalizer());

		keyValueMap	= (Map<String,String>)keyValExternalizer.readExternal(in);
		// The raw cast is needed because the externalizer returns Object and the map holds
		// IMessage collections.
		keyListMap =  (Map) keyListExternalizer.readExternal(in);
	}

	/**
	 * Header fields go through the nullable helpers because any of them may be null; both maps are
	 * written after them.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		writeNullableObject(out, user, new StringExternalizer());
		writeNullableObject(out, sendingTime, new DateExternalizer());
		writeNullableObject(out, messageType, new StringExternalizer());
		writeNullableObject(out, serverID, new StringExternalizer());
		writeNullableObject(out, keyValueDelimiter, new CharExternalizer());
		writeNullableObject(out, pairDelimiter, new StringExternalizer());

		keyValExternalizer.writeExternal(out, keyValueMap);
		keyListExternalizer.writeExternal(out, keyListMap);

	}

	@Override
	public Object getKey(){
		// The key is built from user, sendingTime, messageType and both maps; serverID and the
		// delimiters are left out.
		return new Array(new Object[]{user, sendingTime,messageType, keyValueMap, keyListMap});
	}

	public static void main(String[] args) {
		// drive1 and drive2 use the no-argument constructor, so they have no header fields and use
		// the default delimiters.
		IMessage drive1 = new StatisticalMessage();
		drive1.setString("Name", "D:\\");
		drive1.setString("FreeMem", "20");
		drive1.setString("TotalMem", "60");

		IMessage drive2 = new StatisticalMessage();
		drive2.setString("Name", "C:\\");
		drive2.setString("FreeMem", "30");
		drive2.setString("TotalMem", "80");
		List<IMessage> drList2 = new ArrayList<IMessage>();
		IMessage drList2Message = new StatisticalMessage();
		drList2Message.setString("DR2-Key1", "DR2-Val1");
		drList2Message.setString("DR2-Key2", "DR2-Val2");
		drList2Message.setString("DR2-Key3", "DR2-Val3");

		drList2.add(drList2Message);
		drive2.setList("DR2_Tag", drList2);

		IMessage driveInfoMessage = new StatisticalMessage( "testuser", new Date(), MESSAGE_TYPE.DISK_INFO.name());
		driveInfoMessage.setString("Key1", "Val1");
		driveInfoMessage.setString("Key2", "Val2");
		Set<IMessage> list = new LinkedHashSet<IMessage>();
		list.add(drive1);
		list.add(drive2);		
		// Both drives go under the tag given by GROUPED_MESSAGE_ID's toString, which is its
		// number.
		driveInfoMessage.setList(MESSAGE_TYPE.GROUPED_MESSAGE_ID.toString(), list);

		// String concatenation calls toString, which prints Key1 and Key2 first, then drive1's
		// pairs, then drive2's pairs, then drive2's nested DR2 pairs, each message split by
		// MULTI_MESSAGE_DELIMITER.
		System.out.println("driveInfoMessage : " + driveInfoMessage);
	}

}
