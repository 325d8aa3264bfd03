/*
 * Trailer section of a specification: toTrailerXml wraps each member's XML, in the order
 * AbstractIFieldParent returns them, in a trailer element indented two spaces less than its
 * children.
 */
package com.aldavio.message.spec;

import java.util.Collection;
import java.util.Iterator;

/**
 * Trailer. Represents a Fix trailer.
 * 
 */
public class Trailer extends AbstractIFieldParent
{
	public String toTrailerXml(String prefix)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(prefix).append("<trailer>\n");
		
		Collection<MessageField> fieldList = getAllMessageFields();
		Iterator<MessageField> it = fieldList.iterator();
		while(it.hasNext())
		{
			MessageField field = it.next();
			buffer.append(field.toIFieldXml("  " + prefix));
		}
		
		buffer.append(prefix).append("</trailer>\n");
		return buffer.toString();
	}
}
