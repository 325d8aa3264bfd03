/*
 * Declares one error that the factory registers as code 260001, with key prefix
 * exception.invalidsymbol.
 */
package com.aldavio.exception;

public enum InvalidSymbolError
{
    invalid_symbol_not_in_securitymaster(1);

    public final ErrorMessage message;

    private InvalidSymbolError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(InvalidSymbolError.class, code, name());
    }
}
