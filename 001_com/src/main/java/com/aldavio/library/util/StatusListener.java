package com.aldavio.library.util;

/**
 * Receives the outcome of an operation that reports back instead of throwing.
 */
public interface StatusListener {

    /**
     * The operation succeeded; result is what it produced (may be null).
     */
    public void succeeded(Object result);

    /**
     * The operation failed; message describes what failed, t is the cause (may be null).
     */
    public void failed(Object message, Throwable t);
}
