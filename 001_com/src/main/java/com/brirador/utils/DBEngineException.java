/*
 * Runtime exception built from a DBEngineError's message and optional replacement values, with or
 * without a cause.
 */
package com.brirador.utils;

import com.aldavio.exception.DBEngineError;
import com.aldavio.exception.AldavioRuntimeException;

public class DBEngineException extends AldavioRuntimeException {

    private static final long serialVersionUID = 1L;

    public DBEngineException(DBEngineError error, Throwable th, Object... replacements) {
        super(error.message, th, replacements);
    }

    public DBEngineException(DBEngineError error, Object... replacements) {
        super(error.message, replacements);

    }

}
