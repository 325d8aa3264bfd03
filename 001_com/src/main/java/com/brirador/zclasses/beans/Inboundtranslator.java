/*
 * Associates a usercompid and a remotecompid with a classname. The three Strings sit in a
 * chainable serializable object with a shallow clone.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Inboundtranslator implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String usercompid;
	public String getUsercompid() {
		return usercompid;
	}
	public Inboundtranslator setUsercompid(String newUsercompid) {
		usercompid = newUsercompid;
		return this;
	}
	private String remotecompid;
	public String getRemotecompid() {
		return remotecompid;
	}
	public Inboundtranslator setRemotecompid(String newRemotecompid) {
		remotecompid = newRemotecompid;
		return this;
	}
	/**
	 * This class only stores classname: it does not load or check it, and the field reads null
	 * until set.
	 */
	private String classname;
	public String getClassname() {
		return classname;
	}
	public Inboundtranslator setClassname(String newClassname) {
		classname = newClassname;
		return this;
	}
}
