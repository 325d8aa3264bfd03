/*
 * Holds seven connection and basket-file errors with explicit codes 1 to 7. Each constant holds an
 * ErrorMessage that is created once, during enum initialisation, from this class, its code and its
 * constant name.
 */
package com.aldavio.exception;

public enum ThreadFactoryError {
    unable_to_connect_to_aldavio(1),
    file_not_properly_formatted(2),
    basket_file_not_found(3),
    empty_token_on_line_of_the_basket_file(4),
    line_of_the_basket_file_contains_an_insufficient_number_of_tokens(5),
    number_format_exception_attempting_to_set_on_row_to_value(6),
    error_reading_file(7);
    
    public final ErrorMessage message;

    ThreadFactoryError(int code){
        this.message = ErrorMessageFactory.createErrorMessage(ThreadFactoryError.class, code, this.name());
    }
}
