/*
 * Holds one per-symbol wave status row as mutable fields. These are share totals and counts as
 * long, sent bid and ask prices as double, and sent sizes as int. Setters store each value
 * unchanged and return the same instance for chaining, getters return the stored value, and clone
 * makes a field-by-field copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Outbound_wavesymbolstatustbl implements Serializable, Cloneable {

	/**
	 * Object.clone copies each primitive and String field. Changing the copy's leavesshares from
	 * 200 to 0 leaves the original at 200. If the copy fails, null is returned.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * The class keeps no relation among the share fields: setting executedshares does not
	 * recompute leavesshares, and nothing checks that executed plus leaves equals totalshares.
	 */
	private long totalshares;
	private String symbol;
	private int buysell;
	private long volume;
	private long executedshares;
	private long leavesshares;
	private String waveid;
	private double sentbid;
	private double sentask;
	/**
	 * The sent sizes are ints while the share counts are longs. A size above 2147483647 cannot be
	 * stored here even though the counts can hold it.
	 */
	private int sentbidsize;
	private int sentasksize;

	public long getTotalshares() {
		return totalshares;
	}

	public Outbound_wavesymbolstatustbl setTotalshares(long p_totalshares) {
		totalshares = p_totalshares;
		return this;
	}

	public String getSymbol() {
		return symbol;
	}

	public Outbound_wavesymbolstatustbl setSymbol(String p_symbol) {
		symbol = p_symbol;
		return this;
	}

	public int getBuysell() {
		return buysell;
	}

	public Outbound_wavesymbolstatustbl setBuysell(int p_buysell) {
		buysell = p_buysell;
		return this;
	}

	public long getVolume() {
		return volume;
	}

	public Outbound_wavesymbolstatustbl setVolume(long p_volume) {
		volume = p_volume;
		return this;
	}

	public long getExecutedshares() {
		return executedshares;
	}

	public Outbound_wavesymbolstatustbl setExecutedshares(long p_executedshares) {
		executedshares = p_executedshares;
		return this;
	}

	public long getLeavesshares() {
		return leavesshares;
	}

	public Outbound_wavesymbolstatustbl setLeavesshares(long p_leavesshares) {
		leavesshares = p_leavesshares;
		return this;
	}

	public String getWaveid() {
		return waveid;
	}

	public Outbound_wavesymbolstatustbl setWaveid(String p_waveid) {
		waveid = p_waveid;
		return this;
	}

	public double getSentbid() {
		return sentbid;
	}

	public Outbound_wavesymbolstatustbl setSentbid(double p_sentbid) {
		sentbid = p_sentbid;
		return this;
	}

	public double getSentask() {
		return sentask;
	}

	public Outbound_wavesymbolstatustbl setSentask(double p_sentask) {
		sentask = p_sentask;
		return this;
	}

	public int getSentbidsize() {
		return sentbidsize;
	}

	public Outbound_wavesymbolstatustbl setSentbidsize(int p_sentbidsize) {
		sentbidsize = p_sentbidsize;
		return this;
	}

	public int getSentasksize() {
		return sentasksize;
	}

	/**
	 * It returns this instance, so a chain like setSentbid(b).setSentbidsize(n) sets both fields
	 * on one object.
	 */
	public Outbound_wavesymbolstatustbl setSentasksize(int p_sentasksize) {
		sentasksize = p_sentasksize;
		return this;
	}
}
