/*
 * Mutable bean pairing a subid with a ticketid, with chaining setters that return this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Unarchiveinboundtickettbl  implements Serializable, Cloneable{
 
	private String subid; 
	private String ticketid; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// Only immutable Strings are shared, so the shallow copy is independent of the source.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getSubid() {
		return subid;
	}

	public Unarchiveinboundtickettbl setSubid(String subid) {
		this.subid= subid;
		return this;
	}

	

	public String getTicketid() {
		return ticketid;
	}

	public Unarchiveinboundtickettbl setTicketid(String ticketid) {
		this.ticketid= ticketid;
		return this;
	}

	
	}
