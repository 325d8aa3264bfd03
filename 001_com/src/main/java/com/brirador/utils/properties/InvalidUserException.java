package com.brirador.utils.properties;

import com.aldavio.exception.AldavioException;
import com.aldavio.exception.InvalidUserError;

/**
 * Thrown when a user cannot log in or has no stored properties. The message is the bundle text of
 * the InvalidUserError with the replacements filled in.
 */
public class InvalidUserException extends AldavioException {

    private static final long serialVersionUID = 1L;

    public InvalidUserException(InvalidUserError error, Object... replacements) {
        super(error.message, replacements);
    }
}
