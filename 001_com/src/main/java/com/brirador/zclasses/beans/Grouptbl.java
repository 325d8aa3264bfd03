/*
 * Maps a numeric groupid to a groupname in a chainable, serializable, cloneable object.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Grouptbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	/**
	 * The id is a double, so 5 and 5.0 are the same value, and an unset id reads 0.0.
	 */
	private double groupid;
	public double getGroupid() {
		return groupid;
	}
	public Grouptbl setGroupid(double newGroupid) {
		groupid = newGroupid;
		return this;
	}
	private String groupname;
	public String getGroupname() {
		return groupname;
	}
	public Grouptbl setGroupname(String newGroupname) {
		groupname = newGroupname;
		return this;
	}
}
