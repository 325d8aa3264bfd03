/*
 * Runtime exception whose text comes from a ThreadFactoryError's message field. The replacement
 * arguments, and the cause when one is given, are passed unchanged to AldavioRuntimeException.
 */
package com.brirador.neuron.client;

import com.aldavio.exception.AldavioRuntimeException;
import com.aldavio.exception.ThreadFactoryError;

public class ThreadFactoryException extends AldavioRuntimeException {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1L;

    public ThreadFactoryException(ThreadFactoryError threadFactoryError,
            Throwable cause, Object... replacements) {
        super(threadFactoryError.message, cause, replacements);
    }

    public ThreadFactoryException(ThreadFactoryError threadFactoryError,
            Object... replacements) {
        super(threadFactoryError.message, replacements);
    }

}
