/*
 * Exception built from an InvalidFixError: its message text is passed to AldavioException with
 * optional replacements and, in the first constructor, a cause.
 */
package com.aldavio.message.spec;

import com.aldavio.exception.InvalidFixError;
import com.aldavio.exception.AldavioException;

public class InvalidFixException extends AldavioException {

	private static final long serialVersionUID = 1L;

	public InvalidFixException(final InvalidFixError error, final Throwable th, final Object... replacements) 
	{
		super(error.message, th, replacements);
	}

	public InvalidFixException(final InvalidFixError error, final Object... replacements) 
	{
		super(error.message, replacements);
	}
}
