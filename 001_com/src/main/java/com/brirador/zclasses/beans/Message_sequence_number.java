/*
 * Stores a long msgseqnum for one local_compid and remote_compid pair. Setters return this for
 * chaining, and clone copies all three fields.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Message_sequence_number implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String local_compid;
	public String getLocal_compid() {
		return local_compid;
	}
	public Message_sequence_number setLocal_compid(String newLocal_compid) {
		local_compid = newLocal_compid;
		return this;
	}
	private String remote_compid;
	public String getRemote_compid() {
		return remote_compid;
	}
	public Message_sequence_number setRemote_compid(String newRemote_compid) {
		remote_compid = newRemote_compid;
		return this;
	}
	/**
	 * The setter only assigns: it neither increments the number nor checks its order. The caller
	 * advances it, for example by reading 41 and setting 42.
	 */
	private long msgseqnum;
	public long getMsgseqnum() {
		return msgseqnum;
	}
	public Message_sequence_number setMsgseqnum(long newMsgseqnum) {
		msgseqnum = newMsgseqnum;
		return this;
	}
}
