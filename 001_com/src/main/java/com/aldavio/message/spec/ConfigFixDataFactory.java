/*
 * Builds a FIX dictionary from a Config tree edited in the repeating-group tab, on top of a copy
 * of another factory. processConfig reads each message Config and seeds a new Message with the
 * default plain fields StaticFixDataManager holds for that msgType. It then adds the Config's
 * groups and tag fields by recursing through setParentField, processMessageGroup and
 * processMessageTagField. Fields unknown by name are created with type STRING and stored in
 * nameFieldMap, so later lookups reuse them. Each built message replaces any copied message with
 * the same msgType.
 */
package com.aldavio.message.spec;

import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.configuration.Config;
import com.aldavio.message.repeatinggroups.controller.RepeatingGroupTagFieldManager;
import com.aldavio.message.repeatinggroups.controller.RepeatingGroupUtility;
import com.aldavio.message.repeatinggroups.controller.StaticFixDataManager;
import com.aldavio.message.repeatinggroups.data.SupportedMessageType;

import java.util.List;

/**
 * Transform an Config from the Repeating Group tab to an AbstractFixDataFactory.
 * For migration case, we have both static and dynamic message to deal with
 */
public class ConfigFixDataFactory extends AbstractFixDataFactory {
	
	public ConfigFixDataFactory(Config rootConfig, AbstractFixDataFactory fixDataFactory) {
		try {
			initFromFactory(fixDataFactory);

			// A null root leaves a plain copy of the given factory.
			if(rootConfig != null) {
				processConfig(rootConfig);
			}
		}	
		catch (Exception e) {
			Log.error("ConfigFixDataFactory", "constructor", e.getMessage(), e);
			return;
		}
		
		Log.notice("ConfigFixDataFactory", "constructor", "loading complete");
	}

	private void processConfig(Config rootConfig) {
		List<Config> childList = rootConfig.getChildren();
		Config messagesConfig = null;
		
		// The root must have exactly one child, whose value is a Config listing the messages; any
		// other child count adds nothing.
		if(childList.size() == 1) {
			messagesConfig = childList.get(0);
		}
		else {
			return;
		}
		
		Config valueConfig = (Config)messagesConfig.getValue();
		List<Config> messagesList = valueConfig.getChildren();
		
		for(Config messageConfig : messagesList) {
			String name = RepeatingGroupTagFieldManager.getNameFromConfig(messageConfig);
			String type = RepeatingGroupTagFieldManager.getMessageTypeFromConfig(messageConfig);
			String category = RepeatingGroupTagFieldManager.getMessageCategoryFromConfig(messageConfig);

			// A message Config with a null or empty type is skipped entirely.
			if(StringUtils.isNullOrEmpty(type)) {
				continue;
			}
			//create message, and add fields
			else {
				Message message = new Message(name, type, category);
				// Defaults go in first; because fields are stored by tag in insertion order, a
				// Config field with the same tag then replaces the default's entry and keeps its
				// position.
				populateDefaultNonGroupField(type, message);
				setParentField(message, messageConfig);
				typeMessageMap.put(type, message);
			}
		}
		
	}

	private void populateDefaultNonGroupField(String type, Message message) {
		try {
			// getType throws IllegalArgumentException for a msgType missing from the default data;
			// the catch below logs it, and the message keeps only the fields from its Config.
			SupportedMessageType supportedMessageType = StaticFixDataManager.getInstance().getType(type);		
	
			if(supportedMessageType == null ) {
				//Invalid key
				return;
			}
			
			MessageField[] tagWrappers = StaticFixDataManager.getInstance().getDefaultNonRepeatingGroupBaseOnSupportedMessageType(supportedMessageType);
			for (MessageField tagWrapper : tagWrappers) {
				message.addIField(tagWrapper.field, tagWrapper.required);
			}
		}
		catch(IllegalArgumentException ile) {
			//Invalid key
			//file could have a message not included in the default file
			Log.notice("ConfigFixDataFactory", "populateDefaultNonGroupField", ile.getMessage(), ile);
		}
	}
	
	private void setParentField(AbstractIFieldParent fieldParent, Config messageConfig) {
		List<Config> childList = messageConfig.getChildren();
		
		// A child that is neither a group node nor a non-group node is ignored.
		for(Config childConfig : childList) {
			if(RepeatingGroupUtility.isGroupTypeNode(childConfig)) {
				processMessageGroup(fieldParent, childConfig);
			}
			else if(RepeatingGroupUtility.isNonGroupTypeNode(childConfig)) {
				processMessageTagField(fieldParent, childConfig);
			}
		}
	}
	
	/*
	 * Assuming messageGroupConfig is group of Group or Tag Field.
	 */
	private void processMessageGroup(AbstractIFieldParent fieldParent, Config messageGroupConfig) {
		//Get group field and group config
		String groupName = RepeatingGroupTagFieldManager.getNameFromConfig(messageGroupConfig);
		boolean required = RepeatingGroupTagFieldManager.isRequiredFromConfig(messageGroupConfig);
		String tag = RepeatingGroupTagFieldManager.getTagFromConfig(messageGroupConfig);
		// Lookup is by name, so when the name is already known the Config's tag is ignored: a
		// group named G with tag 999 reuses the stored G field and its tag.
		Field field = nameFieldMap.get(groupName);
		
		if(field == null) {
			try {
				 // A null or non-decimal tag makes parseInt throw; the group and all of its
				 // children are then dropped after logging.
				 field = new Field(Integer.parseInt(tag), groupName, "STRING");
			} 
			catch (Exception e) {
				Log.error("ConfigFixDataFactory", "processMessageGroup", groupName + ", " + tag + ", " + required + " is invalid", e);
				return;
			}
			nameFieldMap.put(groupName, field);
		}		
		
		//Add field to parent
		Group group = new Group(field);
		// Each group gets a fresh Group wrapper around the shared Field, and the recursion fills
		// that wrapper, so nesting in the Config becomes nesting of Groups.
		fieldParent.addIField(group, required);
		
		//Recursive call to setParentField() to set children Group or Field of this group field
		setParentField(group, messageGroupConfig);
	}

	private void processMessageTagField(AbstractIFieldParent fieldParent, Config tagFieldConfig) {
		//Get tag field and tag field config
		String name = RepeatingGroupTagFieldManager.getNameFromConfig(tagFieldConfig);
		boolean required = RepeatingGroupTagFieldManager.isRequiredFromConfig(tagFieldConfig);
		String tag = RepeatingGroupTagFieldManager.getTagFromConfig(tagFieldConfig);
		Field field = nameFieldMap.get(name);
		
		if(field == null) {
			try {
				 // Same rules as for groups: an unknown name becomes a STRING field, and a bad tag
				 // drops only this field.
				 field = new Field(Integer.parseInt(tag), name, "STRING");
			} 
			catch (Exception e) {
				Log.error("ConfigFixDataFactory", "processMessageTagField", name + ", " + tag + ", " + required + " is invalid", e);
				return;
			}
			nameFieldMap.put(name, field);
		}		
		
			fieldParent.addIField(field, required);
	}
}
