/*
 * Builds an AldavioException from an InvalidConfigurationError's registered message, passing on
 * the replacement values and, in the first constructor, the underlying cause.
 */
package com.aldavio.exception;

public class InvalidConfigurationException extends AldavioException
{
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(InvalidConfigurationError error, Throwable cause, Object... replacements)
    {
        super(error.message, cause, replacements);
    }

    public InvalidConfigurationException(InvalidConfigurationError error, Object... replacements)
    {
        super(error.message, replacements);
    }
}
