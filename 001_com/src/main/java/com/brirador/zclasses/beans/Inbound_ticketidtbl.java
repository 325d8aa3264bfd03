/*
 * Links a ticketid to a clordid under a compid and subid: four Strings in a chainable serializable
 * object with a shallow clone.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Inbound_ticketidtbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	/**
	 * Nothing here requires ticketid or clordid to be unique. Two objects with equal fields are
	 * still unequal under the inherited Object.equals.
	 */
	private String ticketid;
	public String getTicketid() {
		return ticketid;
	}
	public Inbound_ticketidtbl setTicketid(String newTicketid) {
		ticketid = newTicketid;
		return this;
	}
	private String compid;
	public String getCompid() {
		return compid;
	}
	public Inbound_ticketidtbl setCompid(String newCompid) {
		compid = newCompid;
		return this;
	}
	private String clordid;
	public String getClordid() {
		return clordid;
	}
	public Inbound_ticketidtbl setClordid(String newClordid) {
		clordid = newClordid;
		return this;
	}
	private String subid;
	public String getSubid() {
		return subid;
	}
	public Inbound_ticketidtbl setSubid(String newSubid) {
		subid = newSubid;
		return this;
	}
}
