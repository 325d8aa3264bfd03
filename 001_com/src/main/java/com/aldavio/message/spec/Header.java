/*
 * Header section of a specification: toHeaderXml wraps each member's XML, in the order
 * AbstractIFieldParent returns them, in a header element indented two spaces less than its
 * children.
 */
package com.aldavio.message.spec;

import java.util.Collection;
import java.util.Iterator;

/**
 * Header. Represents a Fix header.
 * 
 */
public class Header extends AbstractIFieldParent
{
	public String toHeaderXml(String prefix)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(prefix).append("<header>\n");
		
		Collection<MessageField> fieldList = getAllMessageFields();
		Iterator<MessageField> it = fieldList.iterator();
		while(it.hasNext())
		{
			MessageField field = it.next();
			buffer.append(field.toIFieldXml("  " + prefix));
		}
		
		buffer.append(prefix).append("</header>\n");
		return buffer.toString();
	}
}
