package com.brirador.utils;

/**
 * <p>Title: Indigo</p>
 * <p>Description: exception that is not to be reported to user</p>
 */
public class IgnoreException extends RuntimeException {
    /**
     * It is unchecked, so it needs no throws clause, and it carries no message.
     */
    public IgnoreException() {
        super();
    }
}
