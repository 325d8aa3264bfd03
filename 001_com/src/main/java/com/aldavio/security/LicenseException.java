/*
 * Unchecked license failure whose text is the message template of a LicenseError, filled with the
 * given arguments and optional cause.
 */
package com.aldavio.security;

import com.aldavio.exception.LicenseError;
import com.aldavio.exception.AldavioRuntimeException;

public class LicenseException extends AldavioRuntimeException {
	private static final long serialVersionUID = 1L;
	public LicenseException(LicenseError error, Throwable cause, Object... args) {
		super(error.message, cause, args);
	}
	public LicenseException(LicenseError error, Object... args) {
		super(error.message, args);
	}

}
