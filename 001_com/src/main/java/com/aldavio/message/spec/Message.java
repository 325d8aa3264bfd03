/*
 * Message definition with a name, a type and a category, plus member fields held by
 * AbstractIFieldParent. toMessageXml writes the three values as the name, msgtype and msgcat
 * attributes, followed by the members indented two spaces deeper.
 */
package com.aldavio.message.spec;

import java.util.Collection;
import java.util.Iterator;

/**
 * Message. Represents a fix message
 * 
 */
public class Message extends AbstractIFieldParent
{
	public final String name;
	/**
	 * FixSpecification uses this value as the typeMessageMap key and to name the generated init
	 * method.
	 */
	public final String msgType;
	public final String msgCat;
	
	public Message(String name, String msgType, String msgCat)
	{
		this.name = name;
		this.msgType = msgType;
		this.msgCat = msgCat;
	}
	
	public String toMessageXml(String prefix)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(prefix).append("<message name=\"").append(name)
				.append("\" msgtype=\"").append(msgType)
				.append("\" msgcat=\"").append(msgCat).append("\">\n");
		
		Collection<MessageField> fieldList = getAllMessageFields();
		Iterator<MessageField> it = fieldList.iterator();
		while(it.hasNext())
		{
			MessageField field = it.next();
			buffer.append(field.toIFieldXml("  " + prefix));
		}
		
		buffer.append(prefix).append("</message>\n");
		return buffer.toString();
	}
}
