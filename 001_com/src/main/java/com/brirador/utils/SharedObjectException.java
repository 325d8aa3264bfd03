/*
 * Exception built from a SharedObjectError's message, an optional cause and format replacements.
 * It also carries the topics that failed registration, which the getter returns as the same array
 * reference the constructor received.
 */
package com.brirador.utils;

import com.aldavio.exception.AldavioException;
import com.aldavio.exception.SharedObjectError;

public class SharedObjectException extends AldavioException 
{
	private static final long serialVersionUID = 1L;
	private String[] topicsFailedRegistration;
	
	public SharedObjectException(SharedObjectError error, Throwable th, String[] topicsFailedRegistration, Object... replacements)
	{
		super(error.message,th,replacements);
		this.topicsFailedRegistration = topicsFailedRegistration;
	}
	public SharedObjectException(SharedObjectError error, String[] topicsFailedRegistration, Object... replacements)
	{
		super(error.message,replacements);
		this.topicsFailedRegistration = topicsFailedRegistration;
	}
	public String[] getTopicsFailedRegistration(){
		return topicsFailedRegistration;
	}
	
}
