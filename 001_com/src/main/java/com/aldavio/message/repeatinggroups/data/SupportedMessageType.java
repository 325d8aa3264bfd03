/*
 * Copies a Message's name, msgType and category into a type that sorts and prints by msgType.
 */
package com.aldavio.message.repeatinggroups.data;

import com.aldavio.message.spec.Message;

/**
 * A supported FIX message type, ordered by its message type.
 */

public class SupportedMessageType extends Message implements Comparable<SupportedMessageType>{
	
	public SupportedMessageType(String name, String msgType, String msgCat) {
		super(name, msgType, msgCat);
	}
	
	public SupportedMessageType(Message message) {
		super(message.name, message.msgType, message.msgCat);
	}

	@Override
	public int compareTo(SupportedMessageType o) {
		// Ordering uses msgType alone in String order, so "D" sorts before "a"; a null argument
		// makes this instance compare as the smaller one.
		if(o == null) {
			return -1;
		}
		
		return msgType.compareTo(o.msgType);
	}
	
	@Override
	public String toString() {
		return msgType + " (" + name + ")";
	}

}
