/*
 * Declares algorithm errors whose messages register under base 40000, keyed with prefix
 * exception.algorithm.
 */
package com.aldavio.exception;

public enum AlgorithmError
{
    singleton_error(1),
    wave_not_executed_error(2),
    /**
     * Number 3 becomes code 40003.
     */
    global_singleton(3);

    public final ErrorMessage message;

    private AlgorithmError(int code)
    {
        this.message = ErrorMessageFactory.createErrorMessage(AlgorithmError.class, code, name());
    }
}
