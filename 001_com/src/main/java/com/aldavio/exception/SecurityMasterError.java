/*
 * Holds three symbol add, update and delete errors with codes 1 to 3. Each constant keeps an
 * ErrorMessage built from this class, its code and its name.
 */
package com.aldavio.exception;

public enum SecurityMasterError {
    add_symbols_error(1),
    update_symbols_error(2),
    delete_symbols_error(3),
    ;
    
    public final ErrorMessage message;

    SecurityMasterError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(SecurityMasterError.class, code, this.name());
    }
}
