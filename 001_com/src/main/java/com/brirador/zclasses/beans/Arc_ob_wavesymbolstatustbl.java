/*
 * Holds one record per symbol and wave id, with share totals, executed and leaves counts, and the
 * bid, ask and sizes recorded for it. Getters read the private fields and setters that return this
 * write them, with no arithmetic between fields.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_ob_wavesymbolstatustbl implements Serializable, Cloneable{

	private double totalshares;
	private String symbol;
	/**
	 * A double, unlike the String side field on Arc_ob_indexwavetbl, so callers compare it
	 * numerically.
	 */
	private double buysell;
	private double volume;
	/**
	 * executedshares and leavesshares are set separately and never recomputed: with totalshares
	 * 100 and executedshares 40, leavesshares stays at its last set value, or 0.0, until a caller
	 * sets it to 60.
	 */
	private double executedshares;
	private double leavesshares;
	private String waveid;
	private double sentbid;
	private double sentask;
	private double sentbidsize;
	private double sentasksize;
	
	/**
	 * Object.clone copies all fields; the result is typed as Object and is non-null, since the
	 * class implements Cloneable.
	 */
	public Object clone()
	{  
	    try{  
	        return super.clone();  
	    }catch(CloneNotSupportedException e){  
	        return null;
	    }  
	}
	
	public double getTotalshares() {
		return totalshares;
	}
	public Arc_ob_wavesymbolstatustbl setTotalshares(double totalshares) {
		this.totalshares = totalshares;
		return this;
	}
	public String getSymbol() {
		return symbol;
	}
	public Arc_ob_wavesymbolstatustbl setSymbol(String symbol) {
		this.symbol = symbol;
		return this;
	}
	public double getBuysell() {
		return buysell;
	}
	public Arc_ob_wavesymbolstatustbl setBuysell(double buysell) {
		this.buysell = buysell;
		return this;
	}
	public double getVolume() {
		return volume;
	}
	public Arc_ob_wavesymbolstatustbl setVolume(double volume) {
		this.volume = volume;
		return this;
	}
	public double getExecutedshares() {
		return executedshares;
	}
	public Arc_ob_wavesymbolstatustbl setExecutedshares(double executedshares) {
		this.executedshares = executedshares;
		return this;
	}
	public double getLeavesshares() {
		return leavesshares;
	}
	public Arc_ob_wavesymbolstatustbl setLeavesshares(double leavesshares) {
		this.leavesshares = leavesshares;
		return this;
	}
	public String getWaveid() {
		return waveid;
	}
	public Arc_ob_wavesymbolstatustbl setWaveid(String waveid) {
		this.waveid = waveid;
		return this;
	}
	public double getSentbid() {
		return sentbid;
	}
	public Arc_ob_wavesymbolstatustbl setSentbid(double sentbid) {
		this.sentbid = sentbid;
		return this;
	}
	public double getSentask() {
		return sentask;
	}
	public Arc_ob_wavesymbolstatustbl setSentask(double sentask) {
		this.sentask = sentask;
		return this;
	}
	public double getSentbidsize() {
		return sentbidsize;
	}
	public Arc_ob_wavesymbolstatustbl setSentbidsize(double sentbidsize) {
		this.sentbidsize = sentbidsize;
		return this;
	}
	public double getSentasksize() {
		return sentasksize;
	}
	public Arc_ob_wavesymbolstatustbl setSentasksize(double sentasksize) {
		this.sentasksize = sentasksize;
		return this;
	}
}
