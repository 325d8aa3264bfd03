/*
 * Declares a single error that the factory registers as code 100001, with key prefix
 * exception.clientalreadyconnected.
 */
package com.aldavio.exception;

public enum ClientAlreadyConnectedError
{
    client_already_connected_error(1);

    public final ErrorMessage message;

    private ClientAlreadyConnectedError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(ClientAlreadyConnectedError.class, code, name());
    }
}
