/*
 * Records a localcompid, a remotecompid and a numeric queueinfixengine in a mutable serializable
 * object whose setters return this for chaining.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Fixsession implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String localcompid;
	public String getLocalcompid() {
		return localcompid;
	}
	public Fixsession setLocalcompid(String newLocalcompid) {
		localcompid = newLocalcompid;
		return this;
	}
	private String remotecompid;
	public String getRemotecompid() {
		return remotecompid;
	}
	public Fixsession setRemotecompid(String newRemotecompid) {
		remotecompid = newRemotecompid;
		return this;
	}
	/**
	 * This is stored as a double, so a value of 12 comes back as 12.0. Nothing here limits it to
	 * whole or non-negative numbers.
	 */
	private double queueinfixengine;
	public double getQueueinfixengine() {
		return queueinfixengine;
	}
	public Fixsession setQueueinfixengine(double newQueueinfixengine) {
		queueinfixengine = newQueueinfixengine;
		return this;
	}
}
