/*
 * Wraps a PreferencesNotFoundError in an unchecked exception, passing the error's message text, an
 * optional cause and any format arguments up to AldavioRuntimeException.
 */
package com.brirador.basketserver;

import com.aldavio.exception.AldavioRuntimeException;
import com.aldavio.exception.PreferencesNotFoundError;

public class PreferencesNotFoundException extends AldavioRuntimeException {
   
	private static final long serialVersionUID = 7621552045775746882L;
	
	public PreferencesNotFoundException(PreferencesNotFoundError error, Throwable cause, Object... args) {
        super(error.message, cause, args);
    }
    
    public PreferencesNotFoundException(PreferencesNotFoundError error, Object... args) {
        super(error.message, args);
    }
    
}
