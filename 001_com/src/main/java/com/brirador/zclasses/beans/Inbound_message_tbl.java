/*
 * Gathers twelve fields about one inbound message: nine Strings, a long sendingdate, an int
 * msgseqno, a boolean transmit and a double rpkid. Each setter assigns its field and returns this,
 * so a caller can fill a whole record in one chained expression. clone returns a shallow copy that
 * shares the String values.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Inbound_message_tbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String msgtype;
	public String getMsgtype() {
		return msgtype;
	}
	public Inbound_message_tbl setMsgtype(String newMsgtype) {
		msgtype = newMsgtype;
		return this;
	}
	private String ticketid;
	public String getTicketid() {
		return ticketid;
	}
	public Inbound_message_tbl setTicketid(String newTicketid) {
		ticketid = newTicketid;
		return this;
	}
	private String clordid;
	public String getClordid() {
		return clordid;
	}
	public Inbound_message_tbl setClordid(String newClordid) {
		clordid = newClordid;
		return this;
	}
	private String execid;
	public String getExecid() {
		return execid;
	}
	public Inbound_message_tbl setExecid(String newExecid) {
		execid = newExecid;
		return this;
	}
	/**
	 * fixmsg is held whole as one String: this class neither parses nor splits it.
	 */
	private String fixmsg;
	public String getFixmsg() {
		return fixmsg;
	}
	public Inbound_message_tbl setFixmsg(String newFixmsg) {
		fixmsg = newFixmsg;
		return this;
	}
	/**
	 * sendingtime and sendingdate are independent fields. Setting one does not update the other,
	 * so keeping them consistent is up to the caller.
	 */
	private String sendingtime;
	public String getSendingtime() {
		return sendingtime;
	}
	public Inbound_message_tbl setSendingtime(String newSendingtime) {
		sendingtime = newSendingtime;
		return this;
	}
	private long sendingdate;
	public long getSendingdate() {
		return sendingdate;
	}
	public Inbound_message_tbl setSendingdate(long newSendingdate) {
		sendingdate = newSendingdate;
		return this;
	}
	private String compid;
	public String getCompid() {
		return compid;
	}
	public Inbound_message_tbl setCompid(String newCompid) {
		compid = newCompid;
		return this;
	}
	private String subid;
	public String getSubid() {
		return subid;
	}
	public Inbound_message_tbl setSubid(String newSubid) {
		subid = newSubid;
		return this;
	}
	/**
	 * The int range tops out at 2,147,483,647. A long passed in through an explicit cast keeps
	 * only its low 32 bits.
	 */
	private int msgseqno;
	public int getMsgseqno() {
		return msgseqno;
	}
	public Inbound_message_tbl setMsgseqno(int newMsgseqno) {
		msgseqno = newMsgseqno;
		return this;
	}
	/**
	 * transmit is false until it is set.
	 */
	private boolean transmit;
	public boolean getTransmit() {
		return transmit;
	}
	public Inbound_message_tbl setTransmit(boolean newTransmit) {
		transmit = newTransmit;
		return this;
	}
	private double rpkid;
	public double getRpkid() {
		return rpkid;
	}
	public Inbound_message_tbl setRpkid(double newRpkid) {
		rpkid = newRpkid;
		return this;
	}
}
