/*
 * Mutable bean linking a ticketid to compid, clordid and subid. All four fields are Strings with
 * chaining setters that return this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Ticketidtbl  implements Serializable, Cloneable{
 
	private String ticketid; 
	private String compid; 
	private String clordid; 
	private String subid; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// The shallow copy shares only immutable Strings, so the copy and the source never
			// affect each other.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getTicketid() {
		return ticketid;
	}

	public Ticketidtbl setTicketid(String ticketid) {
		this.ticketid= ticketid;
		return this;
	}

	

	public String getCompid() {
		return compid;
	}

	public Ticketidtbl setCompid(String compid) {
		this.compid= compid;
		return this;
	}

	

	public String getClordid() {
		return clordid;
	}

	public Ticketidtbl setClordid(String clordid) {
		this.clordid= clordid;
		return this;
	}

	

	public String getSubid() {
		return subid;
	}

	public Ticketidtbl setSubid(String subid) {
		this.subid= subid;
		return this;
	}

	
	}
