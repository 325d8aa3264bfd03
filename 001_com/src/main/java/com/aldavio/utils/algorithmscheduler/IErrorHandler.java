package com.aldavio.utils.algorithmscheduler;

/**
 * Callback that receives error text as a single message string.
 */
public interface IErrorHandler {

    /**
     * Send an error message
     * 
     * @param message
     */
    public void handleErrorMessage(String message);

}
