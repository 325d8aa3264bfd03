/*
 * Pairs a String waveid with a numeric basketid in a chainable serializable object.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Inbound_wavetbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String waveid;
	public String getWaveid() {
		return waveid;
	}
	public Inbound_wavetbl setWaveid(String newWaveid) {
		waveid = newWaveid;
		return this;
	}
	/**
	 * basketid is a double here, while the ticket record holds its basketid as a String, so moving
	 * a value between the two needs a conversion.
	 */
	private double basketid;
	public double getBasketid() {
		return basketid;
	}
	public Inbound_wavetbl setBasketid(double newBasketid) {
		basketid = newBasketid;
		return this;
	}
}
