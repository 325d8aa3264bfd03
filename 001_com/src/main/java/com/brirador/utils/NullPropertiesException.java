/*
 * A checked exception with an optional message; callers must catch or declare it.
 */
package com.brirador.utils;

public class NullPropertiesException extends Exception {

    public NullPropertiesException() {
    }

    public NullPropertiesException( String s ) {
        super( s );
    }
}
