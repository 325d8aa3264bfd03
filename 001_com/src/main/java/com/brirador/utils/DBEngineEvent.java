package com.brirador.utils;

import java.util.EventObject;

/**
 * Generic DBEngineEvent class, holds a String
 * message and/or exception and allows them to be retrieved
 */

public class DBEngineEvent extends EventObject
{
	/**
	 * Either field may be null, depending on which constructor was used, and the matching getter
	 * then returns null.
	 */
	private Exception exception;
	private String message;

	public DBEngineEvent(Object source, String message)
	{
		super(source);
		this.message = message;
	}
	
	public DBEngineEvent(Object source, Exception exception)
	{
		super(source);
		this.exception = exception;
	}
	
	public DBEngineEvent(Object source, Exception exception, String message)
	{
		super(source);
		this.exception = exception;
		this.message = message;
	}
	
	public Exception getException()
	{
		return exception;
	}
	
	public String getMessage()
	{
		return message;
	}
	
}
