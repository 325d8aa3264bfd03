/*
 * Named set of fields that renders itself as XML in two forms: a one-line reference carrying a
 * required flag, and a full definition listing its member fields.
 */
package com.aldavio.message.spec;

import java.util.Collection;

/**
 * Component is a container of IField objects.
 */
public class Component extends AbstractIFieldParent {
	public final String name;
	
	public Component(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String toIFieldXml(boolean required, String prefix) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(prefix).append("<component name=\"").append(this.name).append("\" required=\"").append(XmlFixDataUtils.getStringFromBool(required)).append("\" />\n");
		return buffer.toString();
	}
	
	public String toComponentXml(String prefix) {
		StringBuffer buffer = new StringBuffer();
		// For a component C with no fields and an empty prefix, this gives an opening component
		// line naming C followed directly by the closing line; each member line is indented two
		// spaces deeper.
		buffer.append(prefix).append("<component name=\"").append(this.name).append("\" >\n");

		Collection<MessageField> fieldList = getAllMessageFields();
		for(MessageField field : fieldList) {
			buffer.append(field.toIFieldXml(prefix+"  "));
		}
		
		buffer.append(prefix).append("</component>\n");
		return buffer.toString();
	}
}
