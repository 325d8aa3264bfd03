/*
 * Pairs a boolean msgtype with an int msgid. They start as false and 0, and the setters return
 * this for chaining.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Msgidtbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private boolean msgtype;
	public boolean getMsgtype() {
		return msgtype;
	}
	public Msgidtbl setMsgtype(boolean newMsgtype) {
		msgtype = newMsgtype;
		return this;
	}
	/**
	 * msgid is an int, so it covers -2,147,483,648 to 2,147,483,647.
	 */
	private int msgid;
	public int getMsgid() {
		return msgid;
	}
	public Msgidtbl setMsgid(int newMsgid) {
		msgid = newMsgid;
		return this;
	}
}
