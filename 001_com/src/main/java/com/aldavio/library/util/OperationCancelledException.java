package com.aldavio.library.util;

/**
 * Thrown when the user or a caller cancels an operation that is under way.
 */
public class OperationCancelledException extends Exception {

    private static final long serialVersionUID = 1L;

    public OperationCancelledException(String message) {
        super(message);
    }
}
