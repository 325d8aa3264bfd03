/*
 * Holds a boolean msgtype together with an int msgid_min and an int msgid_max, in a chainable
 * serializable object.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Msgid_range implements Serializable, Cloneable {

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
	public Msgid_range setMsgtype(boolean newMsgtype) {
		msgtype = newMsgtype;
		return this;
	}
	/**
	 * The setters do not compare the two bounds, so setting min 10 and max 5 is accepted and kept
	 * as given.
	 */
	private int msgid_min;
	public int getMsgid_min() {
		return msgid_min;
	}
	public Msgid_range setMsgid_min(int newMsgid_min) {
		msgid_min = newMsgid_min;
		return this;
	}
	private int msgid_max;
	public int getMsgid_max() {
		return msgid_max;
	}
	public Msgid_range setMsgid_max(int newMsgid_max) {
		msgid_max = newMsgid_max;
		return this;
	}
}
