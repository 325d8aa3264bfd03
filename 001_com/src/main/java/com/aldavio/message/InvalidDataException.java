/*
 * Unchecked error raised for missing or unconvertible message data. It passes the InvalidFixError
 * message text and any replacement values, and in the first constructor the underlying cause, to
 * AldavioRuntimeException.
 */
package com.aldavio.message;

import com.aldavio.exception.InvalidFixError;
import com.aldavio.exception.AldavioRuntimeException;

public class InvalidDataException extends AldavioRuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidDataException(InvalidFixError error, Throwable th, Object... replacements) {
        super(error.message, th, replacements);
    }

    public InvalidDataException(InvalidFixError error, Object ... replacements) {
        super(error.message, replacements);
    }

    public InvalidDataException(InvalidFixError error) {
        super(error.message);
    }
}
