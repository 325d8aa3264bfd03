/*
 * Describes one FIX field by tag, name and type, with an ordered set of allowed values. It writes
 * itself out as XML either as a reference inside a message or as a full definition.
 */
package com.aldavio.message.spec;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Object contains information of a field from provider XMLs.  This includes its tag, name,
 * type and a list of Value objects that contains all valid value constraint.
 */
public class Field implements IField {
	private final int tag;
	private final String name;
	private final String type;

	/**
	 * Keyed by each value's num in insertion order; adding the same num again replaces its
	 * description but keeps its place.
	 */
	private Map<String, Value> numValueMap;

	public Field(int tag, String name, String type) {
		this.numValueMap = new LinkedHashMap<String, Value>();
		this.tag = tag;
		this.name = name;
		this.type = type;
	}
	
	@Override
	public int getTag() {
		return this.tag;
	}
	
	@Override
	public String getName() {
		return this.name;
	}

	public String getType() {
		return this.type;
	}
	
	public void clearValues() {
		this.numValueMap.clear();
	}	
	
	public void addValue(String num, String description) {
		this.numValueMap.put(num, new Value(num, description));
	}
	
	public Collection<Value> getValues() {
		return this.numValueMap.values();
	}

	@Override
	public String toIFieldXml(boolean required, String prefix) {
		StringBuffer buffer = new StringBuffer();
		// The reference form carries only the name and the required flag from XmlFixDataUtils; tag
		// and type are left out.
		buffer.append(prefix).append("<field name=\""+name+"\" required=\""+XmlFixDataUtils.getStringFromBool(required)+"\" />\n");
		return buffer.toString();
	}
	
	public String toFieldXml(String prefix) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(prefix)
			.append("<field number=\"").append(tag)
			.append("\" name=\"").append(name)
			.append("\" type=\"").append(type);
		// A field with no values closes on the same line: tag 54, name Side, type CHAR and an
		// empty prefix give one self-closing field element with those three attributes.
		if(numValueMap.size() == 0) {
			buffer.append("\" />\n");
		}
		else {
			buffer.append("\" >\n");
			Iterator<Value> it = numValueMap.values().iterator();
			while(it.hasNext()) {
				Value value = it.next();
				// Value lines get two more spaces than the field line.
				buffer.append(value.toValueXml("  "+prefix));
			}
			buffer.append(prefix).append("</field>\n");
		}
		return buffer.toString();
	}
		
	/**
	 * An inner class rather than a static one, so each Value is tied to the Field instance that
	 * created it.
	 */
	public class Value {
		public final String num;
		public final String description;
		
		public Value(String num, String description) {
			this.num = num;
			this.description = description;
		}

		public String toValueXml(String prefix) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(prefix)
				.append("<value enum=\"").append(num)
				.append("\" description=\"").append(description)
				.append("\" />\n");
			return buffer.toString();
		}
	}
}
