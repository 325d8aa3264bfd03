/*
 * Holds a single log directory error, code 1, with its ErrorMessage built from this class, its
 * code and its name.
 */
package com.aldavio.exception;

public enum LogDirectoryNotFoundError {
    invalid_log_directory_error(1),
    ;
    
    public final ErrorMessage message;

    LogDirectoryNotFoundError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(LogDirectoryNotFoundError.class, code, this.name());
    }
}
