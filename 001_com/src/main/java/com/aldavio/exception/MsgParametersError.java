/*
 * Holds four message parameter errors with explicit codes 1 to 4. Each constant keeps the
 * ErrorMessage created from this class, its code and its name.
 */
package com.aldavio.exception;

public enum MsgParametersError {
    invalid_symbol_price_error(1),
    destination_not_set_error(2),
    invalid_price_error(3),
    invalid_quantity_error(4),
    ;
    
    public final ErrorMessage message;

    MsgParametersError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(MsgParametersError.class, code, this.name());
    }
}
