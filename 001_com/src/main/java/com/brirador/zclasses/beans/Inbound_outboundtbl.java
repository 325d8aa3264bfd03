/*
 * Groups a ticketid, a basketid, a time_received and a symbol, all Strings, in a serializable
 * object with chained setters and a shallow clone.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Inbound_outboundtbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String ticketid;
	public String getTicketid() {
		return ticketid;
	}
	public Inbound_outboundtbl setTicketid(String newTicketid) {
		ticketid = newTicketid;
		return this;
	}
	private String basketid;
	public String getBasketid() {
		return basketid;
	}
	public Inbound_outboundtbl setBasketid(String newBasketid) {
		basketid = newBasketid;
		return this;
	}
	/**
	 * time_received is stored as text with no format enforced. Any ordering a caller does on it
	 * follows string order, so "9:00" sorts after "10:00".
	 */
	private String time_received;
	public String getTime_received() {
		return time_received;
	}
	public Inbound_outboundtbl setTime_received(String newTime_received) {
		time_received = newTime_received;
		return this;
	}
	private String symbol;
	public String getSymbol() {
		return symbol;
	}
	public Inbound_outboundtbl setSymbol(String newSymbol) {
		symbol = newSymbol;
		return this;
	}
}
