/*
 * Holds a single error, code 1, whose ErrorMessage is created once from this class, its code and
 * its constant name.
 */
package com.aldavio.exception;

public enum MethodNotImplementedError {
    method_not_implemented_error(1),
    ;
    
    public final ErrorMessage message;

    MethodNotImplementedError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(MethodNotImplementedError.class, code, this.name());
    }
}
