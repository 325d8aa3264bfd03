package com.brirador.base;

import com.brirador.utils.ErrorListException;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * ChainedException sets an existing exception on top of this exception chain.
 */
public class ChainedException extends ErrorListException {
	
	/**
	 * When set, this cause supplies the message and stack trace in place of this exception's own.
	 */
	private Throwable exception;
	
	public ChainedException() {
		super();
	}
	
	/**
	 * Constructs exception with the specified detail message.
	 * @param message message.
	 */
	public ChainedException(String message) {
		super(message);
	}
	
	/**
	 * Constructs exception with the specified detail exception.
	 * @param exception exception.
	 */
	public ChainedException(Throwable exception) {
	    super();
		this.exception = exception;
	}
	
	/**
	 * Constructs exception with the specified detail message and exception.
	 * @param message message.
	 * @param exception exception.
	 */
	public ChainedException(String message, Throwable exception) {
		super(message);
		this.exception = exception;
	}
	
	public void printStackTrace() {
		if (exception == null) {
			super.printStackTrace();
		} else {
			// Locking the stream keeps the header and the cause's trace together against other
			// writers holding the same lock.
			synchronized(System.err) {
				System.err.print(this);
				exception.printStackTrace(System.err);
			}
		}
	}
	
	public void printStackTrace(PrintStream s) {
		if (exception == null) {
			super.printStackTrace(s);
		} else {
			synchronized(s) {
				s.print(this);
				exception.printStackTrace(s);
			}
		}
	}

	public void printStackTrace(PrintWriter s) {
		if (exception == null) {
			super.printStackTrace(s);
		} else {
			synchronized(s) {
				s.print(this);
				exception.printStackTrace(s);
			}
		}
	}
	
	public String toString() {
		if (exception == null) {
			return super.toString();
		}
		
		String message = getMessage();
		String clazz = getClass().getName();
		// Example: with cause message "x" this gives "com.brirador.base.ChainedException (x)
		// orginated from ", and printing puts the cause's trace right after it.
		return clazz + (message != null ? " (" + message + ")" : "") + " orginated from ";
	}
	
	/**
	 * Whenever a cause is set, its message wins over this exception's own, even if the cause's
	 * message is null.
	 */
	public String getMessage() {
		if (exception == null) {
			return super.getMessage();
		}
		return exception.getMessage();
	}
}
