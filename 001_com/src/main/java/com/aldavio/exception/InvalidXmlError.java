/*
 * Holds a single XML parse error, code 1, with an ErrorMessage built from this class, its code and
 * its name.
 */
package com.aldavio.exception;

public enum InvalidXmlError {
    xml_parse_error(1),
    ;
    
    public final ErrorMessage message;

    InvalidXmlError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(InvalidXmlError.class, code, this.name());
    }
}
