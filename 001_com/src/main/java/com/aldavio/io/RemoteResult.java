package com.aldavio.io;

import java.io.Serializable;

/**
 * The answer to a RemoteCall: the value the method returned, or what it threw.
 */
public class RemoteResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object value;
    private final Throwable throwable;

    public RemoteResult(Object value, Throwable throwable) {
        this.value = value;
        this.throwable = throwable;
    }

    public Object getValue() {
        return value;
    }

    /** Null when the method returned normally. */
    public Throwable getThrowable() {
        return throwable;
    }
}
