package com.brirador.neuron.client;

import com.aldavio.exception.AlgorithmError;
import com.aldavio.exception.AldavioRuntimeException;

public class AlgorithmException extends AldavioRuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an exception from the message of the given algorithm error and an underlying cause.
     *
     * @param err the error associated with the exception being thrown
     * @param th the throwable that caused the exception
     * @param replacements the values substituted into the error message
     */
    public AlgorithmException(AlgorithmError err, Throwable th, Object...replacements) {
        super(err.message, th, replacements);
    }
    
    /**
     * Same as the constructor above but with no cause; the error's message and the replacements
     * are passed on unchanged.
     */
    public AlgorithmException(AlgorithmError err, Object...replacements) {
        super(err.message, replacements);
    }
}
