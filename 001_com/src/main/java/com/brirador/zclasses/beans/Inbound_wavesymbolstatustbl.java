/*
 * Holds a symbol and a waveid alongside five numeric fields: totalshares, buysell, volume,
 * executedshares and leavesshares. Setters only assign and return this, so no field is ever
 * derived from another.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Inbound_wavesymbolstatustbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private double totalshares;
	public double getTotalshares() {
		return totalshares;
	}
	public Inbound_wavesymbolstatustbl setTotalshares(double newTotalshares) {
		totalshares = newTotalshares;
		return this;
	}
	private String symbol;
	public String getSymbol() {
		return symbol;
	}
	public Inbound_wavesymbolstatustbl setSymbol(String newSymbol) {
		symbol = newSymbol;
		return this;
	}
	/**
	 * buysell is a double, and no set of allowed values is enforced here.
	 */
	private double buysell;
	public double getBuysell() {
		return buysell;
	}
	public Inbound_wavesymbolstatustbl setBuysell(double newBuysell) {
		buysell = newBuysell;
		return this;
	}
	private double volume;
	public double getVolume() {
		return volume;
	}
	public Inbound_wavesymbolstatustbl setVolume(double newVolume) {
		volume = newVolume;
		return this;
	}
	/**
	 * leavesshares is not recomputed. After setExecutedshares(40) on an object whose leavesshares
	 * was 100, it still reads 100.0.
	 */
	private double executedshares;
	public double getExecutedshares() {
		return executedshares;
	}
	public Inbound_wavesymbolstatustbl setExecutedshares(double newExecutedshares) {
		executedshares = newExecutedshares;
		return this;
	}
	private double leavesshares;
	public double getLeavesshares() {
		return leavesshares;
	}
	public Inbound_wavesymbolstatustbl setLeavesshares(double newLeavesshares) {
		leavesshares = newLeavesshares;
		return this;
	}
	private String waveid;
	public String getWaveid() {
		return waveid;
	}
	public Inbound_wavesymbolstatustbl setWaveid(String newWaveid) {
		waveid = newWaveid;
		return this;
	}
}
