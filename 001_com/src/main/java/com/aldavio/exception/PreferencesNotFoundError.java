/*
 * Holds two preferences errors with explicit codes 1 and 2. Each constant stores an ErrorMessage
 * built from this class, its code and its name.
 */
package com.aldavio.exception;

public enum PreferencesNotFoundError {
    configuration_not_found_to_copy_error(1),
    configutil_error(2),
    ;
    
    public final ErrorMessage message;

    PreferencesNotFoundError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(PreferencesNotFoundError.class, code, this.name());
    }
}
