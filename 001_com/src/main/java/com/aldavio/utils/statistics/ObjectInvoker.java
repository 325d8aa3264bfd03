package com.aldavio.utils.statistics;

/**
 * Interface for Method invocation
 * @exclude
 */
public interface ObjectInvoker
{
    /**
     * Lets an invoker signal that no further invoke calls are wanted.
     */
    boolean shouldStopInvoking ();
    void invoke (Object objectToInvoke) throws Exception;
}
