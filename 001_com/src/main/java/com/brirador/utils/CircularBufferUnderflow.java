/*
 * Unchecked exception CircularBuffer throws from its constructor for a negative initial capacity;
 * each constructor passes its message and cause to RuntimeException.
 */
package com.brirador.utils;

/**
 * Thrown by <code>CircularBuffer</code>, e.g. for a negative initial capacity.
 */
public class CircularBufferUnderflow extends RuntimeException {

    public CircularBufferUnderflow() {
    }

    public CircularBufferUnderflow(String string) {
        super(string);
    }

    public CircularBufferUnderflow(String string, Throwable throwable) {
        super(string, throwable);
    }

    public CircularBufferUnderflow(Throwable throwable) {
        super(throwable);
    }
}
