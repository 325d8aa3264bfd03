/*
 * Carries an ErrorMessage as an ErrorListException. The superclass receives the message text
 * produced with the caller's replacements, with or without a cause. The message's numeric code is
 * kept in errorCode and returned by getErrorCode.
 */
package com.aldavio.exception;

import com.brirador.utils.ErrorListException;

/**
 * All trading rule exceptions should extend  from this class. 
 */
public abstract class AldavioRuntimeException extends ErrorListException {

    private static final long serialVersionUID = 1L;
    private int errorCode;

    public AldavioRuntimeException(ErrorMessage message, Throwable oCause, Object ... replacements){
        super(message.getMessage(replacements), oCause);
        this.errorCode = message.getCode();
    }
    
    public AldavioRuntimeException(ErrorMessage message, Object ... replacements){
        super(message.getMessage(replacements));
        this.errorCode = message.getCode();
    }
    public int getErrorCode(){ return errorCode;}
}
