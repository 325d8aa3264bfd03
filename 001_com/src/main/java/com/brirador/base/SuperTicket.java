/*
 * Names a group of tickets and exposes them as the children of an IData node through the held
 * TicketVector.
 */
package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IData;
import com.brirador.neuron.client.TicketVector;

import java.util.HashMap;
import java.util.Observer;
import java.util.Vector;

/**
 * Generic class that holds a vector of tickets
 * 
 */
public class SuperTicket extends Object implements IData {
	/**
	 * Empty, so observers registered here are never called.
	 */
	public void addObserver(Observer obs) {
	}

	public void deleteObserver(Observer obs) {
	}

	protected TicketVector allTickets;
	protected HashMap TableModels = new HashMap(); // table models

	protected ZOrder order;
	protected String name; // name of the SuperTicket

	public SuperTicket() {
		allTickets = new TicketVector();
	}

	public SuperTicket(String _name) {
		allTickets = new TicketVector();
		name = _name;
	}

	public TicketVector getTicketVector() {
		return allTickets;
	}

	/**
	 * Replaces the held vector; getChildren reads from tv afterwards, so it must not be null.
	 */
	public void setTicketVector(TicketVector tv) {
		allTickets = tv;
	}

	public void setName(String _name) {
		name = _name;
	}

	/**
	 * A missing name shows as "No Name".
	 */
	public String getName() {
		return name == null ? ("No Name") : name;
	}

	/** Returns Children as a Vector */
	@Override
	public Vector getChildren() {
		return allTickets.getTickets();
	}
}
