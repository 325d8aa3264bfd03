/*
 * Checks a parsed FIX message against a definition tree in two separate passes, each recursing
 * into repeating groups. validateRequired finds missing required tags and groups, and
 * validateGroup finds list tags not defined as groups. Both stop at the first problem by throwing
 * InvalidFixException.
 */
package com.aldavio.message.spec;

import com.aldavio.exception.InvalidFixError;
import com.aldavio.message.IFixMessage;

import java.util.Collection;
import java.util.List;

public class FixMessageValidator {

	
	public static void validateRequired(AbstractIFieldParent parent, IFixMessage fixMessage) throws InvalidFixException {
		Collection<MessageField> messageFields = parent.getAllMessageFields();
		for(MessageField msgField : messageFields) {
			int tag = msgField.field.getTag();
			if(msgField.field instanceof Group ) {
				// An absent optional group is not checked; a present one is checked entry by entry
				// against the Group's own fields, whatever its required flag.
				if(fixMessage.containsListTag(tag)) {
					Group group = (Group) msgField.field;
					for(IFixMessage childFixMsg : fixMessage.getList(tag)) {
						validateRequired(group, childFixMsg);
					}
				}
				else if(msgField.required) {
					throw new InvalidFixException(InvalidFixError.group_tag_missing_error , Integer.valueOf(tag));
				}
			}
			else if(msgField.required && !fixMessage.containsTag(tag)) {
				throw new InvalidFixException(InvalidFixError.required_tag_missing_error , Integer.valueOf(tag));
			}
		}
	}
	
	public static void validateGroup(AbstractIFieldParent parent, IFixMessage fixMessage) throws InvalidFixException {
		List<Integer> listTags = fixMessage.getListTags();
		for(int listTag : listTags) {
			// Lookup is by tag at this level only, so a group tag defined only inside a nested
			// group is reported here as not a group.
			MessageField msgField = parent.getMessageField(listTag);
			if(msgField == null || !(msgField.field instanceof Group)) {
				throw new InvalidFixException(InvalidFixError.not_group_tag_error, Integer.valueOf(listTag));
			}
			List<IFixMessage> repeatingGroup = fixMessage.getList(listTag);
			for(IFixMessage repeating : repeatingGroup) {
				validateGroup((Group)msgField.field, repeating);
			}
		}
	}
}
