/*
 * Common view of plain fields and groups: a tag, a name and XML output.
 */
package com.aldavio.message.spec;

public interface IField
{
	public int getTag();
	public String getName();
	public String toIFieldXml(boolean required, String prefix);
}
