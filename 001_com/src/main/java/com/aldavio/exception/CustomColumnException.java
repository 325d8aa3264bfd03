/*
 * Builds an AldavioRuntimeException from a CustomColumnError's registered message, the replacement
 * values and an optional cause.
 */
package com.aldavio.exception;

public class CustomColumnException extends AldavioRuntimeException
{
    private static final long serialVersionUID = 1L;
    
    public CustomColumnException(CustomColumnError error, Throwable cause, Object... replacements)
    {
        super(error.message, cause, replacements);
    }
    
    /**
     * If the first value passed is a Throwable, Java selects the cause overload above, so that
     * value is not treated as a replacement.
     */
    public CustomColumnException(CustomColumnError error, Object... replacements)
    {
        super(error.message, replacements);
    }
}
