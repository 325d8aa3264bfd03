/*
 * An event object that carries an optional exception and an optional message along with its
 * source. Any field a constructor doesn't set stays null, so callers must expect null from either
 * getter.
 */
package com.brirador.basketserver;

import java.util.EventObject;

public class BasketServerEvent extends EventObject
{
    private Exception exception;
    private Object result;
    private String message;

    public BasketServerEvent(Object source)
    {
        super(source);
    }

    public BasketServerEvent(Object source, String message)
    {
        super(source);
        this.message = message;
    }
    
    public BasketServerEvent(Object source, Exception ex)
    {
        super(source);
        exception = ex;
    }

    public BasketServerEvent(Object source, Exception ex, String message)
    {
        super(source);
        exception = ex;
        this.message = message;
    }

    public Exception getException()
    {
        // Null when the event was built without an exception.
        return exception;
    }

    public String getMessage()
    {
        return message;
    }
}
