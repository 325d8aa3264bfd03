/*
 * Exception built from an InvalidXmlError: its message text is passed to AldavioException with
 * optional replacements and, in the first constructor, a cause.
 */
package com.aldavio.message.spec;

import com.aldavio.exception.InvalidXmlError;
import com.aldavio.exception.AldavioException;

public class InvalidXmlException extends AldavioException {

	private static final long serialVersionUID = 1L;

	public InvalidXmlException(final InvalidXmlError error, final Throwable t, final Object... replacements) 
	{
		super(error.message , t, replacements);
	}

	public InvalidXmlException(final InvalidXmlError error, final Object... replacements) 
	{
		super(error.message, replacements);
	}
}
