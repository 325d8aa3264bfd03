/*
 * Pairs a ticket with the flat file it was written to and the offset where its message starts,
 * plus a connection ping status. compareTo orders pointers by file name and then by offset, while
 * equals and hashCode look only at the ticket ID, so two pointers to different positions for one
 * ticket count as equal.
 */
package com.aldavio.utils.messages;

import com.brirador.base.Ticket;

import java.io.Serializable;

public class FlatFilePointer implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * FlatFile name of the ticket message.
	 */
	private String flatFileName;
	
	/**
	 * Start Index of the ticket in above flatfile.
	 */
	private long flatFilePointer;
	
	/**
	 * Ticket object.
	 */
	private Ticket ticket;
	
	/**
	 * Connection Status pingStatus
	 */
	public int pingStatus;
	
	public FlatFilePointer(String flatFileName, long flatFilePointer, Ticket ticket){
		// When no ping status is supplied, it defaults to -1.
		this(flatFileName, flatFilePointer, ticket, -1);
	}
	
	public FlatFilePointer(String flatFileName, long flatFilePointer, Ticket ticket, int pingStatus){
		this.flatFileName = flatFileName;
		this.flatFilePointer = flatFilePointer;
		this.ticket = ticket;
		this.pingStatus = pingStatus;
	}
	
	public String getFlatFileName(){
		return flatFileName;
	}
	
	public long getFlatFilePointer(){
		return flatFilePointer;
	}
	
	public Ticket getTicket(){
		return ticket;
	}

	public int getPingStatus(){
		return pingStatus;
	}
	
	public int compareTo(FlatFilePointer that){
		if(this.getFlatFileName().compareTo(that.getFlatFileName()) > 0){
			return 1;
		} else if (this.getFlatFileName().compareTo(that.getFlatFileName()) < 0) {
			return -1;
		} else {
			// Within the same file, the larger offset sorts after the smaller one; for example,
			// offset 200 against 100 gives 1.
			return this.getFlatFilePointer() > that.getFlatFilePointer() ? 1: -1;
		}
	}
	
	public boolean equals(Object obj){
		if((obj != null) && (obj instanceof FlatFilePointer)) {
			FlatFilePointer other = (FlatFilePointer) obj;
			// File name and offset play no part here; only the ticket IDs are compared.
			return ticket.getID().equals(other.getTicket().getID());
		}
		return false;
	}
	
	public int hashCode(){
		// Without a ticket there is no ID to hash, so the identity hash is used.
		if(ticket!=null) return ticket.getID().hashCode();
		return super.hashCode();
	}
	
	public String toString(){
		if(ticket!=null) {
			StringBuilder returnString = new StringBuilder();
			returnString.append("Ticket ID : ").append(ticket.getID()).append(" | ");
			returnString.append("FlatFilePointer : ").append(flatFilePointer).append(" | ");
			returnString.append("FlatFileName : ").append(flatFileName);
			return returnString.toString();
		} 
		return null;
	}
}
