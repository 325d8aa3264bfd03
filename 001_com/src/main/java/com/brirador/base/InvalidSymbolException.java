/*
 * Runtime exception for invalid symbols: the InvalidSymbolError's message and the replacements go
 * to the superclass, optionally with a cause, and the symbol array is kept for getInvalidSymbols.
 */
package com.brirador.base;

import com.aldavio.exception.InvalidSymbolError;
import com.aldavio.exception.AldavioRuntimeException;

public class InvalidSymbolException extends AldavioRuntimeException
{
	private static final long serialVersionUID = 1L;
	private String[] invalidSymbols;

	public String[] getInvalidSymbols()
	{
		// Returns the stored array itself, so callers share it with the exception.
		return invalidSymbols;
	}

	public InvalidSymbolException(String[] invalidSymbols, InvalidSymbolError invalidSymbolError, Throwable t,
	        Object... replacements)
	{
		super(invalidSymbolError.message, t, replacements);
		this.invalidSymbols = invalidSymbols;
	}

	public InvalidSymbolException(String[] invalidSymbols, InvalidSymbolError invalidSymbolError,
	        Object... replacements)
	{
		super(invalidSymbolError.message, replacements);
		this.invalidSymbols = invalidSymbols;
	}
}
