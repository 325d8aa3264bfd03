/*
 * Holds four user and login errors with explicit codes 1 to 4. Each constant builds its
 * ErrorMessage once, from this class, its code and its name.
 */
package com.aldavio.exception;

public enum InvalidUserError {
    
    invalid_user_or_password_error(1),
    server_user_not_found_error(2),
    no_data_found_error(3),
    properties_not_set_error(4),;
    
    public final ErrorMessage message;

    InvalidUserError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(InvalidUserError.class, code, this.name());
    }
}
