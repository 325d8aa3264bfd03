/*
 * Declares one connection-lost error, registered as code 90001 with key
 * exception.basketserverconnection.basketserver_connection_lost_error.
 */
package com.aldavio.exception;

public enum BasketServerConnectionError
{
    basketserver_connection_lost_error(1);

    public final ErrorMessage message;

    private BasketServerConnectionError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(BasketServerConnectionError.class, code, name());
    }
}
