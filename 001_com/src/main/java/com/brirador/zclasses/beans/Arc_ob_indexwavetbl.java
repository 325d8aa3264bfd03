/*
 * Holds one record carrying a basket id, a wave id and the numbers recorded with that wave, such
 * as bid, ask and fill levels. Getters and chaining setters carry no logic of their own, and clone
 * copies the record field by field.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_ob_indexwavetbl implements Serializable, Cloneable{

	private String basketid;
	/**
	 * A plain String also declared on Arc_ob_wavesymbolstatustbl; no link between the two is kept
	 * here.
	 */
	private String waveid;
	private String sendingtime;
	private double baskets;
	private double deltas;
	/**
	 * Bid and ask are stored independently, so nothing stops sentindexbid from exceeding
	 * sentindexask; both read 0.0 until set.
	 */
	private double sentindexbid;
	private double sentindexask;
	private double expindexfill;
	private double userindexfill;
	private String side;
	/**
	 * Held as a double, so a whole-number code like 2 round-trips exactly as 2.0.
	 */
	private double wavetype;
	
	/**
	 * Returns an Object the caller must cast; the copy is independent because all fields are
	 * doubles or immutable Strings.
	 */
	public Object clone()
	{  
	    try{  
	        return super.clone();  
	    }catch(CloneNotSupportedException e){  
	        return null;
	    }  
	}
	public String getBasketid() {
		return basketid;
	}
	public Arc_ob_indexwavetbl setBasketid(String basketid) {
		this.basketid = basketid;
		return this;
	}
	public String getWaveid() {
		return waveid;
	}
	public Arc_ob_indexwavetbl setWaveid(String waveid) {
		this.waveid = waveid;
		return this;
	}
	public String getSendingtime() {
		return sendingtime;
	}
	public Arc_ob_indexwavetbl setSendingtime(String sendingtime) {
		this.sendingtime = sendingtime;
		return this;
	}
	public double getBaskets() {
		return baskets;
	}
	public Arc_ob_indexwavetbl setBaskets(double baskets) {
		this.baskets = baskets;
		return this;
	}
	public double getDeltas() {
		return deltas;
	}
	public Arc_ob_indexwavetbl setDeltas(double deltas) {
		this.deltas = deltas;
		return this;
	}
	public double getSentindexbid() {
		return sentindexbid;
	}
	public Arc_ob_indexwavetbl setSentindexbid(double sentindexbid) {
		this.sentindexbid = sentindexbid;
		return this;
	}
	public double getSentindexask() {
		return sentindexask;
	}
	public Arc_ob_indexwavetbl setSentindexask(double sentindexask) {
		this.sentindexask = sentindexask;
		return this;
	}
	public double getExpindexfill() {
		return expindexfill;
	}
	public Arc_ob_indexwavetbl setExpindexfill(double expindexfill) {
		this.expindexfill = expindexfill;
		return this;
	}
	public double getUserindexfill() {
		return userindexfill;
	}
	public Arc_ob_indexwavetbl setUserindexfill(double userindexfill) {
		this.userindexfill = userindexfill;
		return this;
	}
	public String getSide() {
		return side;
	}
	public Arc_ob_indexwavetbl setSide(String side) {
		this.side = side;
		return this;
	}
	public double getWavetype() {
		return wavetype;
	}
	public Arc_ob_indexwavetbl setWavetype(double wavetype) {
		this.wavetype = wavetype;
		return this;
	}
}
