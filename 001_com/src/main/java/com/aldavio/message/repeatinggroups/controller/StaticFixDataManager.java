/*
 * Builds lookup tables of default FIX message definitions from a StaticFixDataFactory and serves
 * them through one shared instance. The private constructor runs convertData, which walks every
 * message of the factory. It splits each message's fields into repeating groups and plain fields,
 * and turns each plain field into a Config. It also turns every field the factory knows into a
 * Config for one combined list. The tables are TreeMaps keyed by SupportedMessageType, so
 * iteration and the supported-type list come out sorted by msgType.
 */
package com.aldavio.message.repeatinggroups.controller;

import com.aldavio.configuration.Config;
import com.aldavio.message.repeatinggroups.data.SupportedMessageType;
import com.aldavio.message.spec.AbstractFixDataFactory;
import com.aldavio.message.spec.Field;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.IField;
import com.aldavio.message.spec.Message;
import com.aldavio.message.spec.MessageField;
import com.aldavio.message.spec.StaticFixDataFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class is being used to manage default fix data.
 */

public class StaticFixDataManager {
	
	/**
	 * Must stay above singleton: static initializers run in textual order, so the constructor sees
	 * a non-null factory; swapping the two lines would hand convertData null.
	 */
	private static AbstractFixDataFactory staticFactory = new StaticFixDataFactory();
	private static StaticFixDataManager singleton = new StaticFixDataManager();
	
	/**
	 * Maps each message type to the MessageFields whose field is a Group; keys compare by msgType
	 * alone, so a later message with the same msgType replaces the earlier one's lists.
	 */
	private Map<SupportedMessageType , List<MessageField>> messageToDefaultRepeatingGroupMap = Collections.synchronizedMap(new TreeMap<SupportedMessageType , List<MessageField>>());
	private Map<SupportedMessageType , List<MessageField>> messageToDefaultNonRepeatingGroupMap = Collections.synchronizedMap(new TreeMap<SupportedMessageType , List<MessageField>>());
	/**
	 * Kept parallel to the map above: entry i of a list here is the Config built from entry i of
	 * that type's plain MessageField list.
	 */
	private Map<SupportedMessageType , List<Config>> messageToDefaultNonRepeatingGroupConfigMap = Collections.synchronizedMap(new TreeMap<SupportedMessageType , List<Config>>());
	private List<SupportedMessageType> messageTypeList = Collections.synchronizedList(new ArrayList<SupportedMessageType>());
	/**
	 * Holds the Config form of every field in the factory, deduplicated by Config.equals, and is
	 * filled independently of the per-message maps.
	 */
	private List<Config> allDefaultFieldsConfigList = Collections.synchronizedList(new ArrayList<Config>());
	
	private StaticFixDataManager() {
		convertData(staticFactory);
	}

	public static AbstractFixDataFactory getStaticFactory() {
		return staticFactory;
	}

	public static StaticFixDataManager getInstance() {
		return singleton;
	}
	
	private void convertData(AbstractFixDataFactory factory) {
		// Clears first so the tables hold only what this factory supplies.
		cleanup();
		
		Map<String, Message> typeMessageMap = factory.getAllMessages();
		Set<Map.Entry<String, Message>> typeMessageEntrySet = typeMessageMap.entrySet();
		
		for(Map.Entry<String, Message> entry : typeMessageEntrySet) {
			Message message = entry.getValue();
			Collection<MessageField> messageCollection = message.getAllMessageFields(); 
			
			
			SupportedMessageType supportedMessageType = new SupportedMessageType(message);
			List<MessageField> messageGroupList = new ArrayList<MessageField>();
			List<MessageField> messageNonGroupList = new ArrayList<MessageField>();
			List<Config> messageNonGroupConfigList = new ArrayList<Config>();

			// An entry whose field is neither a Group nor a Field lands in none of the three
			// lists.
			for(MessageField messageField : messageCollection) {
				IField ifield = messageField.field;
				if(ifield instanceof Group) {					
					messageGroupList.add(messageField);
				}
				else if(ifield instanceof Field) {
					messageNonGroupList.add(messageField);					
					messageNonGroupConfigList.add(createConfigFromField(ifield));
				}
			}
			
			// mapping message to repeating group and non-repeating group
			messageToDefaultRepeatingGroupMap.put(supportedMessageType, messageGroupList);			
			messageToDefaultNonRepeatingGroupMap.put(supportedMessageType, messageNonGroupList);
			messageToDefaultNonRepeatingGroupConfigMap.put(supportedMessageType, messageNonGroupConfigList);
		}
		
		// Taken from the repeating-group map's keys, which include every message processed above
		// even when it has no groups, so the list is already in msgType order.
		messageTypeList.addAll(messageToDefaultRepeatingGroupMap.keySet());
		
		//configure all static fields
		Map<String, Field> allFields = factory.getAllFields();
		for (Field field : allFields.values()) {
			Config fieldConfig = createConfigFromField(field);
			// contains relies on Config.equals, so a field whose Config matches one already listed
			// is skipped.
			if (!allDefaultFieldsConfigList.contains(fieldConfig)) { 
				allDefaultFieldsConfigList.add(fieldConfig);
			}
		}
	}

	/**
	 * For a field named Price with tag 44 the value map is name=Price, tag=44, required=false, tag
	 * type=NA; the required entry is false for every field, whatever its message definition says.
	 */
	private Config createConfigFromField(IField field) {
		Config fieldConfig = new Config();
		fieldConfig.setKey(field.getName());
		
		Map<String, String> newMap = new HashMap<String, String>();
		newMap.put("name", field.getName());
		newMap.put("tag", Integer.valueOf(field.getTag()).toString());
		newMap.put("required", Boolean.valueOf(false).toString());
		newMap.put("tag type", "NA");

		fieldConfig.setValue(newMap);
		return fieldConfig;
	}
	
	public List<Config> getAllDefaultFieldsConfigList() {
		return Collections.unmodifiableList(allDefaultFieldsConfigList);
	}
	
	/**
	 * Returns the stored list itself rather than a view, so a caller's changes show up in later
	 * calls; an unknown type gives null.
	 */
	public List<Config> getDefaultNonRepeatingGroupConfigBaseOnSupportedMessageType(SupportedMessageType supportedMessageType) {
		return messageToDefaultNonRepeatingGroupConfigMap.get(supportedMessageType);
	}
	
	/**
	 * Requires a type present in the table: for an unknown one the lookup yields null and toArray
	 * throws NullPointerException. The returned array is a fresh copy.
	 */
	public MessageField[] getDefaultNonRepeatingGroupBaseOnSupportedMessageType(SupportedMessageType supportedMessageType) {
		List<MessageField> messageFieldList = messageToDefaultNonRepeatingGroupMap.get(supportedMessageType);
		return messageFieldList.toArray(new MessageField[0]);
	}
	
	/**
	 * The map view is read-only, but the lists inside it are the stored, modifiable ones.
	 */
	public Map<SupportedMessageType, List<MessageField>> getMessageToDefaultRepeatingGroup() {		
		return Collections.unmodifiableMap(messageToDefaultRepeatingGroupMap);
	}
	
	public List<SupportedMessageType> getSupportedMessageTypes() {
		return Collections.unmodifiableList(messageTypeList);
	}
	
	/**
	 * Matches msgType exactly ("a" is not "A"). Throws IllegalArgumentException for null or an unknown type,
	 * and never returns null.
	 */
	public SupportedMessageType getType(String type) {	
		List<SupportedMessageType> supportedMessageTypeList = getSupportedMessageTypes();
		if(type == null) {
			throw new IllegalArgumentException();
		}

		// Because the TreeMap compares keys on msgType alone, at most one entry can match.
		for(SupportedMessageType stype : supportedMessageTypeList) {
			if(type.equals(stype.msgType)) {
				return stype;
			}
		}
		
		throw new IllegalArgumentException();
	}
	
	/**
	 * Since convertData runs only from the constructor, nothing refills the tables afterwards, and
	 * getType then throws for every input.
	 */
	public void cleanup() {
		messageToDefaultRepeatingGroupMap.clear();
		messageToDefaultNonRepeatingGroupMap.clear();
		messageToDefaultNonRepeatingGroupConfigMap.clear();
		messageTypeList.clear();
		allDefaultFieldsConfigList.clear();
	}

}
