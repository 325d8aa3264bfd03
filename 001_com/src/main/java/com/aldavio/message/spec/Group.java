/*
 * Represents a repeating group whose name and tag come from its head Field and whose members are
 * held by AbstractIFieldParent. As an IField it can sit inside a message, header, trailer or
 * another group, so toIFieldXml recurses through nested groups, indenting each level two spaces
 * deeper.
 */
package com.aldavio.message.spec;

import java.util.Collection;
import java.util.Iterator;

/**
 * Group. Represents a repeating group as a FIX field
 * 
 */
public class Group extends AbstractIFieldParent implements IField
{
	private final Field headField;
	
	public Group(Field headField)
	{
		this.headField = headField;
	}

	public String getName()
	{
		return headField.getName();
	}

	public int getTag()
	{
		return headField.getTag();
	}

	public String toIFieldXml(boolean required, String prefix)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(prefix)
			.append("<group name=\"" + headField.getName() + "\" required=\"" + XmlFixDataUtils.getStringFromBool(required) + "\">\n");
		
		Collection<MessageField> fieldList = getAllMessageFields();
		Iterator<MessageField> it = fieldList.iterator();
		while(it.hasNext())
		{
			MessageField field = it.next();
			buffer.append(field.toIFieldXml("  " + prefix));
		}
		
		buffer.append(prefix).append("</group>\n");
		return buffer.toString();
	}
}
