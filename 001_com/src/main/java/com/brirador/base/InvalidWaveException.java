/*
 * Runtime exception for wave errors; the InvalidWaveError supplies the message, and the
 * replacements, with or without a cause, are passed to the superclass.
 */
package com.brirador.base;

import com.aldavio.exception.InvalidWaveError;
import com.aldavio.exception.AldavioRuntimeException;

public class InvalidWaveException extends AldavioRuntimeException
{
	private static final long serialVersionUID = 1L;

	public InvalidWaveException(InvalidWaveError invalidWaveError, Throwable t, Object... replacements)
	{
		super(invalidWaveError.message, t, replacements);
	}

	public InvalidWaveException(InvalidWaveError invalidWaveError, Object... replacements)
	{
		super(invalidWaveError.message, replacements);
	}
}
