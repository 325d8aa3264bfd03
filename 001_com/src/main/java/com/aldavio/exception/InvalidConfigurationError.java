/*
 * Declares one configuration error, registered as code 280001 under the key prefix
 * exception.invalidconfiguration.
 */
package com.aldavio.exception;

public enum InvalidConfigurationError
{
    fix_msg_cache_combination_discrepancy_error(1);

    public final ErrorMessage message;

    private InvalidConfigurationError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(InvalidConfigurationError.class, code, name());
    }
}
