/*
 * Holds one message row as mutable fields. These include message type, ticket and order
 * identifiers, the message text, sending time and date, sender ids, a sequence number, a transmit
 * flag, a numeric id and a destination name. Setters store values unchanged and return the same
 * instance for chaining. clone gives an independent field-by-field copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Outbound_message_tbl implements Serializable, Cloneable {

	/**
	 * Object.clone copies all fields, and they are primitives or immutable Strings. Editing the
	 * copy's msgseqno or fixmsg therefore never changes the original. If the copy fails, null is
	 * returned.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	private String msgtype;
	private String ticketid;
	private String clordid;
	private String execid;
	private String fixmsg;
	/**
	 * The sending time is kept as a String and the sending date as a long. The class does not tie
	 * the two together, so each must be set on its own.
	 */
	private String sendingtime;
	private long sendingdate;
	private String compid;
	private String subid;
	private int msgseqno;
	private boolean transmit;
	/**
	 * rpkid is a double. Whole numbers stored in it are exact only up to 9007199254740992; above
	 * that, neighbouring integers round to the same value.
	 */
	private double rpkid;
	private String destname;

	public String getMsgtype() {
		return msgtype;
	}

	public Outbound_message_tbl setMsgtype(String p_msgtype) {
		msgtype = p_msgtype;
		return this;
	}

	public String getTicketid() {
		return ticketid;
	}

	public Outbound_message_tbl setTicketid(String p_ticketid) {
		ticketid = p_ticketid;
		return this;
	}

	public String getClordid() {
		return clordid;
	}

	public Outbound_message_tbl setClordid(String p_clordid) {
		clordid = p_clordid;
		return this;
	}

	public String getExecid() {
		return execid;
	}

	public Outbound_message_tbl setExecid(String p_execid) {
		execid = p_execid;
		return this;
	}

	public String getFixmsg() {
		return fixmsg;
	}

	public Outbound_message_tbl setFixmsg(String p_fixmsg) {
		fixmsg = p_fixmsg;
		return this;
	}

	public String getSendingtime() {
		return sendingtime;
	}

	public Outbound_message_tbl setSendingtime(String p_sendingtime) {
		sendingtime = p_sendingtime;
		return this;
	}

	public long getSendingdate() {
		return sendingdate;
	}

	public Outbound_message_tbl setSendingdate(long p_sendingdate) {
		sendingdate = p_sendingdate;
		return this;
	}

	public String getCompid() {
		return compid;
	}

	public Outbound_message_tbl setCompid(String p_compid) {
		compid = p_compid;
		return this;
	}

	public String getSubid() {
		return subid;
	}

	public Outbound_message_tbl setSubid(String p_subid) {
		subid = p_subid;
		return this;
	}

	public int getMsgseqno() {
		return msgseqno;
	}

	/**
	 * msgseqno is an int, so values above 2147483647 cannot be held. The setter stores any int,
	 * including zero and negatives, without checking.
	 */
	public Outbound_message_tbl setMsgseqno(int p_msgseqno) {
		msgseqno = p_msgseqno;
		return this;
	}

	public boolean getTransmit() {
		return transmit;
	}

	/**
	 * transmit defaults to false, so a row reads as not transmitted until this setter is called
	 * with true.
	 */
	public Outbound_message_tbl setTransmit(boolean p_transmit) {
		transmit = p_transmit;
		return this;
	}

	public double getRpkid() {
		return rpkid;
	}

	public Outbound_message_tbl setRpkid(double p_rpkid) {
		rpkid = p_rpkid;
		return this;
	}

	public String getDestname() {
		return destname;
	}

	public Outbound_message_tbl setDestname(String p_destname) {
		destname = p_destname;
		return this;
	}
}
