/*
 * Holds a single queue overflow error, code 1, whose ErrorMessage is built from this class, its
 * code and its name.
 */
package com.aldavio.exception;

public enum QueueOverflowError {
    queue_overflow_error(1),
    ;
    
    public final ErrorMessage message;

    QueueOverflowError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(QueueOverflowError.class, code, this.name());
    }
}
