/*
 * Checked exception that carries only a message describing a reporting failure.
 */
package com.brirador.utils.reports;

public class ReportingException extends Exception
{
	public ReportingException(String message)
	{
		super(message);
	}
}
