/*
 * A runtime exception for a client that is already connected. The error's message text and any
 * replacement arguments go to the parent exception, and the user id is kept for getUserID.
 */
package com.brirador.basketserver;

import com.aldavio.exception.ClientAlreadyConnectedError;
import com.aldavio.exception.AldavioRuntimeException;

public class ClientAlreadyConnectedException extends AldavioRuntimeException {

	/**
	 * Serial Version ID
	 */
	private static final long serialVersionUID = 0L;

	private String userID;

	public ClientAlreadyConnectedException(ClientAlreadyConnectedError error, Throwable cause, String userID, Object... replacements) {
			// Only the error's message is passed up; the ClientAlreadyConnectedError object itself
			// is not stored.
			super(error.message, cause, replacements);
			this.userID = userID;
	}

	public ClientAlreadyConnectedException(ClientAlreadyConnectedError error, String userID, Object... replacements) {
			super(error.message, replacements);
			this.userID = userID;
	}
	
	/**
	 * Get the userID associated with this exception.
	 * 
	 * @return the user id.
	 */
	public String getUserID() {
		return userID;
	}
	
	}
