/*
 * Unchecked exception built from a WaveError. The error's message text and the replacement values
 * go to AldavioRuntimeException, with an optional cause.
 */
package com.brirador.base;

import com.aldavio.exception.AldavioRuntimeException;
import com.aldavio.exception.WaveError;

public class WaveException extends AldavioRuntimeException
{
    private static final long serialVersionUID = 1L;

    public WaveException(WaveError error, Throwable cause, Object... replacements)
    {
        super(error.message, cause, replacements);
    }

    public WaveException(WaveError error, Object... replacements)
    {
        super(error.message, replacements);
    }

}
