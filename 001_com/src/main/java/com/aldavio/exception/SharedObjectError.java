/*
 * Holds two topic registration errors with codes 1 and 2. Each constant holds an ErrorMessage
 * created from this class, its code and its name.
 */
package com.aldavio.exception;

public enum SharedObjectError {
    registering_topics_error(1),
    unregistering_topics_error(2),
    ;
    
    public final ErrorMessage message;

    SharedObjectError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(SharedObjectError.class, code, this.name());
    }
}
