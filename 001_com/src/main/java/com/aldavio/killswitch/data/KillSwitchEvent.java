/*
 * Carries one kill switch notification to listeners as a serializable value; each constructor
 * fills only the fields for one kind (message, status or ticket list) and leaves the others null.
 */
package com.aldavio.killswitch.data;

import com.aldavio.killswitch.core.RequestType;

import java.io.Serializable;
import java.util.List;

public class KillSwitchEvent implements Serializable{

	private static final long serialVersionUID = -4006473857552707692L;
	private RequestType reqType;
	private String message;
	private KillSwitchStatus status;
	private List<String> tickets;

	public KillSwitchEvent() {
	}

	public KillSwitchEvent(String message) {
		this.message = message;
	}
	
	public KillSwitchEvent(RequestType reqType, KillSwitchStatus status) {
		this.reqType = reqType;
		this.status = status;
	}
	
	public KillSwitchEvent(RequestType reqType, List<String> tickets) {
		this.reqType = reqType;
		this.tickets = tickets;
	}
	
	public RequestType getRequestType() {
		return reqType;
	}

	public String getMessage() {
		return message;
	}

	public KillSwitchStatus getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself, not a copy; null unless built with the tickets constructor.
	 */
	public List<String> getCancelReqTickets() {
		return tickets;
	}

}
