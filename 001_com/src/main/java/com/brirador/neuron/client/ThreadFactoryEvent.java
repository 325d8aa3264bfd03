/*
 * Event passed to ThreadFactoryListener callbacks, carrying whichever of a percentage, message or
 * exception the chosen constructor sets; unset fields stay 0 or null.
 */
package com.brirador.neuron.client;

import java.util.EventObject;

public class ThreadFactoryEvent extends EventObject {

    /**
     * percentage
     */
    private int percentage;

    /**
     * message
     */
    private String message;

    /**
     * exception
     */
    private Exception exception;

    /**
     * Constructor.
     */
    public ThreadFactoryEvent(Object source) {
        super(source);
    }

    public ThreadFactoryEvent(Object source, Exception exception) {
        super(source);
        this.exception = exception;
    }

    public ThreadFactoryEvent(Object source, String message) {
        super(source);
        this.message = message;
    }

    public ThreadFactoryEvent(Object source, String message, int percentage) {
        super(source);
        this.message = message;
        this.percentage = percentage;
    }

    public ThreadFactoryEvent(Object source, int percentage) {
        super(source);
        this.percentage = percentage;
    }

    /**
     * Return attribute value {@link #exception}.
     */
    public Exception getException() {
        return exception;
    }

    /**
     * Return attribute value {@link #percentage}.
     */
    public int getPercent() {
        // No range check is made; the value is whatever the reporter passed, for example through
        // percentNotify.
        return percentage;
    }

    /**
     * Return attribute value {@link #message}.
     */
    public String getMessage() {
        // Falls back to the exception's toString when the message is null or empty, so exception
        // events built without a message still give text. A message that is set takes priority.
        if ((message == null || message.length() == 0) && exception != null)
            return exception.toString();
        return message;
    }
}
