/*
 * Ticket subclass adding nothing but a public no-argument constructor.
 */
package com.brirador.base;

public class GlobalTicket extends Ticket {

	public GlobalTicket() {
	}
}
