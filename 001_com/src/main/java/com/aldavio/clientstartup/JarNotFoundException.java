package com.aldavio.clientstartup;

/**
 * A jar named in a user's classpath is in neither the external nor the internal library directory.
 */
public class JarNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public JarNotFoundException(String message) {
        super(message);
    }
}
