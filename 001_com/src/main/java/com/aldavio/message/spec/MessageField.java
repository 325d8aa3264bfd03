/*
 * Pairs an IField with whether it is required in its parent and passes that flag to the field's
 * XML output.
 */
package com.aldavio.message.spec;

public class MessageField
{
	public final IField field;
	public final boolean required;
	
	public MessageField(IField field, boolean required)	
	{
		this.field = field;
		this.required = required;
	}
	
	public String toIFieldXml(String prefix)
	{
		return field.toIFieldXml(required, prefix);
	}
	
	public String toString()
	{
		return field.getName() + ":" + required;
	}
}
