package com.brirador.events;

import com.aldavio.exception.DateInPastError;
import com.aldavio.exception.AldavioException;

/**
 * This class is to provide a convenient method of throwing exceptions which are
 * as a result of a "date in past" check fails. It takes DateInPastError and
 * Replacement Values as parameters to the constructor.
 */
public class DateInPastException extends AldavioException
{

    private static final long serialVersionUID = 1L;

    /**
     * Uses the error's message as the text and passes the cause and replacement values to
     * AldavioException. err must not be null.
     */
    public DateInPastException(DateInPastError err, Throwable t, Object... replacementValues)
    {
        super(err.message, t, replacementValues);
    }

    public DateInPastException(DateInPastError err, Object... replacementValues)
    {
        super(err.message, replacementValues);
    }
}
