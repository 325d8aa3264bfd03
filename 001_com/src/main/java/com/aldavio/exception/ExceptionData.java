package com.aldavio.exception;

import java.io.Serializable;

/**
 * The message and error code of a plugin exception, as PluginExceptionManager builds them from the
 * registered error bundles.
 */
public class ExceptionData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String message;
    private final int code;

    public ExceptionData(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
