/*
 * Holds one ticket row as mutable fields: several ticket identifiers, sender ids, a ticket type,
 * current and new destination names, and flags for cancel, replace, partial replace and reroute.
 * Setters store values unchanged and return the same instance so updates can be chained. clone
 * gives a field-by-field copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Outbound_tickettbl implements Serializable, Cloneable {

	/**
	 * super.clone copies every field. With only Strings and booleans present, setting a flag on
	 * the copy, for example replacerequested to true, leaves the original at false. If the copy
	 * fails, null is returned.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	private String waveid;
	private String ticketid;
	private String globalticketid;
	/**
	 * The flags all start false and are independent. The class allows both the cancel and replace
	 * flags to be true at once and does not clear one when another is set.
	 */
	private boolean canelrequested;
	private boolean replacerequested;
	private boolean partialreplacerequested;
	private String compid;
	private String subid;
	private String tickettype;
	/**
	 * The current and new destinations are separate Strings with no rule that they differ. Setting
	 * newdest leaves currentdest unchanged, and orderrerouted is not changed by either setter.
	 */
	private String currentdest;
	private String newdest;
	private boolean orderrerouted;
	private String neworderid;
	private String inboundticketid;

	public String getWaveid() {
		return waveid;
	}

	public Outbound_tickettbl setWaveid(String p_waveid) {
		waveid = p_waveid;
		return this;
	}

	public String getTicketid() {
		return ticketid;
	}

	public Outbound_tickettbl setTicketid(String p_ticketid) {
		ticketid = p_ticketid;
		return this;
	}

	public String getGlobalticketid() {
		return globalticketid;
	}

	public Outbound_tickettbl setGlobalticketid(String p_globalticketid) {
		globalticketid = p_globalticketid;
		return this;
	}

	/**
	 * The accessor names keep the field's spelling, getCanelrequested and setCanelrequested, so
	 * callers and any name-based mapping must use that exact form.
	 */
	public boolean getCanelrequested() {
		return canelrequested;
	}

	public Outbound_tickettbl setCanelrequested(boolean p_canelrequested) {
		canelrequested = p_canelrequested;
		return this;
	}

	public boolean getReplacerequested() {
		return replacerequested;
	}

	public Outbound_tickettbl setReplacerequested(boolean p_replacerequested) {
		replacerequested = p_replacerequested;
		return this;
	}

	public boolean getPartialreplacerequested() {
		return partialreplacerequested;
	}

	public Outbound_tickettbl setPartialreplacerequested(boolean p_partialreplacerequested) {
		partialreplacerequested = p_partialreplacerequested;
		return this;
	}

	public String getCompid() {
		return compid;
	}

	public Outbound_tickettbl setCompid(String p_compid) {
		compid = p_compid;
		return this;
	}

	public String getSubid() {
		return subid;
	}

	public Outbound_tickettbl setSubid(String p_subid) {
		subid = p_subid;
		return this;
	}

	public String getTickettype() {
		return tickettype;
	}

	public Outbound_tickettbl setTickettype(String p_tickettype) {
		tickettype = p_tickettype;
		return this;
	}

	public String getCurrentdest() {
		return currentdest;
	}

	public Outbound_tickettbl setCurrentdest(String p_currentdest) {
		currentdest = p_currentdest;
		return this;
	}

	public String getNewdest() {
		return newdest;
	}

	public Outbound_tickettbl setNewdest(String p_newdest) {
		newdest = p_newdest;
		return this;
	}

	public boolean getOrderrerouted() {
		return orderrerouted;
	}

	public Outbound_tickettbl setOrderrerouted(boolean p_orderrerouted) {
		orderrerouted = p_orderrerouted;
		return this;
	}

	public String getNeworderid() {
		return neworderid;
	}

	public Outbound_tickettbl setNeworderid(String p_neworderid) {
		neworderid = p_neworderid;
		return this;
	}

	public String getInboundticketid() {
		return inboundticketid;
	}

	/**
	 * Like the other setters, it returns this instance, so calls can be chained without
	 * reassigning the variable.
	 */
	public Outbound_tickettbl setInboundticketid(String p_inboundticketid) {
		inboundticketid = p_inboundticketid;
		return this;
	}
}
