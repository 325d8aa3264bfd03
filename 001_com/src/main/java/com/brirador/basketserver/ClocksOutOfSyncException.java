/*
 * Wraps a ClocksOutOfSyncError in an unchecked exception by passing the error's message, plus an
 * optional cause and format arguments, to AldavioRuntimeException.
 */
package com.brirador.basketserver;

import com.aldavio.exception.ClocksOutOfSyncError;
import com.aldavio.exception.AldavioRuntimeException;

/**
 * Thrown when clocks are out of sync.
 */
public class ClocksOutOfSyncException extends AldavioRuntimeException
{
    private static final long serialVersionUID = 1L;

    public ClocksOutOfSyncException(ClocksOutOfSyncError error,
            Throwable cause, Object... args)
    {
        // Only the error's message is passed up; the error object itself is not kept.
        super(error.message, cause, args);
    }

    public ClocksOutOfSyncException(ClocksOutOfSyncError error, Object... args)
    {
        super(error.message, args);
    }      

}
