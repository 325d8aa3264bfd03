package com.aldavio.exception;

/**
 * Application trading rule exceptions should extend  from this class. 
 */
public abstract class PluginRuntimeException extends RuntimeException {

    /**
     * Same contract as PluginException for failures that need not be declared.
     */
    private static final long serialVersionUID = 1L;
    
    private ExceptionData exceptionData;
    /**
     * -1 returned if exceptionData not registered.
     */
    public int getErrorCode() {
        // Stays -1 until init supplies data.
        return exceptionData == null? PluginExceptionManager.ERROR_CODE : exceptionData.getCode();
    }
    
    public void init(ExceptionData exceptionData, Throwable oCause) {
        init(exceptionData);
        // initCause throws IllegalStateException if a cause was already set, so this form can be
        // used only once per exception.
        initCause(oCause);
    }

    public void init(ExceptionData exceptionData) {
        this.exceptionData = exceptionData;
    }
    
    /*
     * Returns empty string for message if exceptionData not registered.
     */
     @Override
    public String getMessage() {
        return exceptionData == null? "" : exceptionData.getMessage();
    }
}
