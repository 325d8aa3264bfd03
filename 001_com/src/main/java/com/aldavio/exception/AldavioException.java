package com.aldavio.exception;

/**
 * Application Exceptions which will be thrown by the underlying Destinations etc. extends from this class. 
 */
public abstract class AldavioException extends Exception {

    private static final long serialVersionUID = 1L;
    private int errorCode;

    public AldavioException(ErrorMessage message, Throwable oCause, Object ... replacements){
        // The message text is formatted once here; replacements cannot be changed afterwards.
        super(message.getMessage(replacements), oCause);
        // The code comes from the ErrorMessage, not from the replacements.
        this.errorCode = message.getCode();
    }
    public AldavioException(ErrorMessage message, Object ... replacements){
        super(message.getMessage(replacements));
        this.errorCode = message.getCode();
    }
    public int getErrorCode(){ return errorCode;}
}
