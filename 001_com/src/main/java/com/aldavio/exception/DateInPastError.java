/*
 * Declares one error, registered by the factory as code 70001 with key
 * exception.dateinpast.date_in_past_error.
 */
package com.aldavio.exception;

public enum DateInPastError
{
    date_in_past_error(1);

    public final ErrorMessage message;

    private DateInPastError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(DateInPastError.class, code, name());
    }
}
