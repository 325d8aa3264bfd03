package com.aldavio.message.spec;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Abstract superclass for classes that contain IField objects.  It contains a LinkedHashMap
 * so that the order of processing is preserved.  Subclasses includes Message, Trailer, Header,
 * Group and component.
 */
public abstract class AbstractIFieldParent {
	protected final Map<Integer , MessageField> tagFieldMap;
		
	protected AbstractIFieldParent() {
		this.tagFieldMap = new LinkedHashMap<Integer , MessageField>();
	}
	
	/**
	 * Keyed by tag. Adding a tag that is already present replaces its MessageField but keeps its
	 * original position.
	 */
	public void addIField(IField iField, boolean required) {
		MessageField msgField = new MessageField(iField, required);
		this.tagFieldMap.put(Integer.valueOf(iField.getTag()), msgField);
	}
	
	/**
	 * Live view in insertion order.
	 */
	public Collection<MessageField> getAllMessageFields() {
		return this.tagFieldMap.values();
	}
	
	public MessageField getMessageField(Integer tag) {
		return this.tagFieldMap.get(tag);
	}
}
