/*
 * Holds one flat record with a basketid, a waveid, and price and count fields, each read through a
 * getter and set through a setter that returns the same instance for chaining. The fields are
 * independent: no setter derives or validates another, and clone copies them all into a new
 * instance.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Ob_indexwavetbl implements Serializable, Cloneable {

	/**
	 * Makes a field-by-field copy via Object.clone; the caller casts the result back to
	 * Ob_indexwavetbl.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	private String basketid;
	private String waveid;
	/**
	 * sendingtime is a String with no format checked, so ordering or parsing it is left to
	 * callers.
	 */
	private String sendingtime;
	/**
	 * baskets is a double, so fractional counts can be stored, while deltas is an int; both
	 * default to zero.
	 */
	private double baskets;
	private int deltas;
	/**
	 * The sent bid, sent ask, expected fill and user fill are four separate doubles, and this
	 * class computes none of them from the others.
	 */
	private double sentindexbid;
	private double sentindexask;
	private double expindexfill;
	private double userindexfill;
	private String side;
	/**
	 * wavetype is an int code stored as given. side is a String, like the side field in the basket
	 * record.
	 */
	private int wavetype;

	public String getBasketid() {
		return basketid;
	}

	public Ob_indexwavetbl setBasketid(String basketid) {
		this.basketid = basketid;
		return this;
	}

	public String getWaveid() {
		return waveid;
	}

	public Ob_indexwavetbl setWaveid(String waveid) {
		this.waveid = waveid;
		return this;
	}

	public String getSendingtime() {
		return sendingtime;
	}

	public Ob_indexwavetbl setSendingtime(String sendingtime) {
		this.sendingtime = sendingtime;
		return this;
	}

	public double getBaskets() {
		return baskets;
	}

	public Ob_indexwavetbl setBaskets(double baskets) {
		this.baskets = baskets;
		return this;
	}

	public int getDeltas() {
		return deltas;
	}

	public Ob_indexwavetbl setDeltas(int deltas) {
		this.deltas = deltas;
		return this;
	}

	public double getSentindexbid() {
		return sentindexbid;
	}

	public Ob_indexwavetbl setSentindexbid(double sentindexbid) {
		this.sentindexbid = sentindexbid;
		return this;
	}

	public double getSentindexask() {
		return sentindexask;
	}

	public Ob_indexwavetbl setSentindexask(double sentindexask) {
		this.sentindexask = sentindexask;
		return this;
	}

	public double getExpindexfill() {
		return expindexfill;
	}

	public Ob_indexwavetbl setExpindexfill(double expindexfill) {
		this.expindexfill = expindexfill;
		return this;
	}

	public double getUserindexfill() {
		return userindexfill;
	}

	public Ob_indexwavetbl setUserindexfill(double userindexfill) {
		this.userindexfill = userindexfill;
		return this;
	}

	public String getSide() {
		return side;
	}

	public Ob_indexwavetbl setSide(String side) {
		this.side = side;
		return this;
	}

	public int getWavetype() {
		return wavetype;
	}

	/**
	 * Accepts any int without a range check and returns this.
	 */
	public Ob_indexwavetbl setWavetype(int wavetype) {
		this.wavetype = wavetype;
		return this;
	}

}
