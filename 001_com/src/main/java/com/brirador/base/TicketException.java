/*
 * Runtime ticket exception whose message comes from a TicketError, with an optional cause and
 * arguments passed on to the parent.
 */
package com.brirador.base;

import com.aldavio.exception.AldavioRuntimeException;
import com.aldavio.exception.TicketError;

/** Ticket exception
 */
public class TicketException extends AldavioRuntimeException{

	private static final long serialVersionUID = 1L;
	
	public TicketException(TicketError ticketError, Throwable t, Object ... args){
		super(ticketError.message, t, args);
	}
	
	public TicketException(TicketError ticketError, Object ... args){
		super(ticketError.message, args);
	}

}
