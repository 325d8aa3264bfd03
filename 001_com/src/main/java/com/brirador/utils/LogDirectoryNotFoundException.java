package com.brirador.utils;

import com.aldavio.exception.LogDirectoryNotFoundError;
import com.aldavio.exception.AldavioRuntimeException;

public class LogDirectoryNotFoundException extends AldavioRuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new exception with an error and an array of string objects representing values that are to be replaced in the error message.
	 */
	public LogDirectoryNotFoundException(LogDirectoryNotFoundError error, Throwable cause, Object... replacements) {
		super(error.message, cause, replacements);
	}

	/**
	 * Constructs a new exception with an error and an array of string objects representing values that are to be replaced in the error message.
	 */
	public LogDirectoryNotFoundException(LogDirectoryNotFoundError error, Object... replacements) {
		super(error.message, replacements);
	}
}
