/*
 * Holds one per-symbol basket status row as plain mutable fields. Share counts are long, prices
 * and strikes are double, codes and labels are String, and there is a buy/sell int and a hold
 * flag. Callers fill or update an instance by chaining setters, because each setter stores its
 * argument unchanged and returns the same object, and they read values back through the matching
 * getters. clone gives a separate copy of every field. Serializable lets the row be written out
 * with default Java serialization, since every field is a primitive or a String.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Outbound_basketsymbolstatustbl implements Serializable, Cloneable {

	/**
	 * Object.clone copies the object field by field, and every field here is a primitive or an
	 * immutable String. Changing the copy therefore leaves the original alone: if the copy's
	 * openshares goes from 300 to 0, the original still reads 300. If the copy fails, the catch
	 * returns null instead of throwing, so a caller that casts the result gets null.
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
	 * A field that is never set keeps its Java default: 0 for the counts, 0.0 for the prices and
	 * strikes, false for hold and null for each String. A freshly built row therefore reports 0
	 * shares rather than failing.
	 */
	private long commitedshares;
	private double strikeprice;
	private long openshares;
	private long stoppedshares;
	private String basketid;
	private long totalshares;
	private String symbol;
	private int buysell;
	private long executedshares;
	private long leavesshares;
	private String country;
	private String currency;
	private String sector;
	private String industry;
	private String udf1;
	private String udf2;
	private String usergroup;
	private boolean hold;
	private long userqty;
	private double userprice;
	private String userdest;
	private double strike2;
	private double strike3;
	private String udf;
	private double maxprice;

	public long getCommitedshares() {
		return commitedshares;
	}

	/**
	 * No setter validates its argument. Negative counts, NaN prices and null strings are stored
	 * exactly as given, so any range rule has to be enforced before the call.
	 */
	public Outbound_basketsymbolstatustbl setCommitedshares(long p_commitedshares) {
		commitedshares = p_commitedshares;
		return this;
	}

	public double getStrikeprice() {
		return strikeprice;
	}

	public Outbound_basketsymbolstatustbl setStrikeprice(double p_strikeprice) {
		strikeprice = p_strikeprice;
		return this;
	}

	public long getOpenshares() {
		return openshares;
	}

	public Outbound_basketsymbolstatustbl setOpenshares(long p_openshares) {
		openshares = p_openshares;
		return this;
	}

	public long getStoppedshares() {
		return stoppedshares;
	}

	public Outbound_basketsymbolstatustbl setStoppedshares(long p_stoppedshares) {
		stoppedshares = p_stoppedshares;
		return this;
	}

	public String getBasketid() {
		return basketid;
	}

	public Outbound_basketsymbolstatustbl setBasketid(String p_basketid) {
		basketid = p_basketid;
		return this;
	}

	public long getTotalshares() {
		return totalshares;
	}

	public Outbound_basketsymbolstatustbl setTotalshares(long p_totalshares) {
		totalshares = p_totalshares;
		return this;
	}

	public String getSymbol() {
		return symbol;
	}

	public Outbound_basketsymbolstatustbl setSymbol(String p_symbol) {
		symbol = p_symbol;
		return this;
	}

	public int getBuysell() {
		return buysell;
	}

	/**
	 * buysell is not limited to any set of values here; any int passed in comes back unchanged
	 * from getBuysell.
	 */
	public Outbound_basketsymbolstatustbl setBuysell(int p_buysell) {
		buysell = p_buysell;
		return this;
	}

	public long getExecutedshares() {
		return executedshares;
	}

	public Outbound_basketsymbolstatustbl setExecutedshares(long p_executedshares) {
		executedshares = p_executedshares;
		return this;
	}

	public long getLeavesshares() {
		return leavesshares;
	}

	public Outbound_basketsymbolstatustbl setLeavesshares(long p_leavesshares) {
		leavesshares = p_leavesshares;
		return this;
	}

	public String getCountry() {
		return country;
	}

	public Outbound_basketsymbolstatustbl setCountry(String p_country) {
		country = p_country;
		return this;
	}

	public String getCurrency() {
		return currency;
	}

	public Outbound_basketsymbolstatustbl setCurrency(String p_currency) {
		currency = p_currency;
		return this;
	}

	public String getSector() {
		return sector;
	}

	public Outbound_basketsymbolstatustbl setSector(String p_sector) {
		sector = p_sector;
		return this;
	}

	public String getIndustry() {
		return industry;
	}

	public Outbound_basketsymbolstatustbl setIndustry(String p_industry) {
		industry = p_industry;
		return this;
	}

	public String getUdf1() {
		return udf1;
	}

	public Outbound_basketsymbolstatustbl setUdf1(String p_udf1) {
		udf1 = p_udf1;
		return this;
	}

	public String getUdf2() {
		return udf2;
	}

	public Outbound_basketsymbolstatustbl setUdf2(String p_udf2) {
		udf2 = p_udf2;
		return this;
	}

	public String getUsergroup() {
		return usergroup;
	}

	public Outbound_basketsymbolstatustbl setUsergroup(String p_usergroup) {
		usergroup = p_usergroup;
		return this;
	}

	/**
	 * The boolean getter uses the get prefix rather than is, so code that finds accessors by name
	 * has to look for getHold.
	 */
	public boolean getHold() {
		return hold;
	}

	public Outbound_basketsymbolstatustbl setHold(boolean p_hold) {
		hold = p_hold;
		return this;
	}

	public long getUserqty() {
		return userqty;
	}

	public Outbound_basketsymbolstatustbl setUserqty(long p_userqty) {
		userqty = p_userqty;
		return this;
	}

	public double getUserprice() {
		return userprice;
	}

	public Outbound_basketsymbolstatustbl setUserprice(double p_userprice) {
		userprice = p_userprice;
		return this;
	}

	public String getUserdest() {
		return userdest;
	}

	public Outbound_basketsymbolstatustbl setUserdest(String p_userdest) {
		userdest = p_userdest;
		return this;
	}

	public double getStrike2() {
		return strike2;
	}

	public Outbound_basketsymbolstatustbl setStrike2(double p_strike2) {
		strike2 = p_strike2;
		return this;
	}

	public double getStrike3() {
		return strike3;
	}

	public Outbound_basketsymbolstatustbl setStrike3(double p_strike3) {
		strike3 = p_strike3;
		return this;
	}

	public String getUdf() {
		return udf;
	}

	public Outbound_basketsymbolstatustbl setUdf(String p_udf) {
		udf = p_udf;
		return this;
	}

	public double getMaxprice() {
		return maxprice;
	}

	/**
	 * Like the other setters, it returns this same instance. A chain such as
	 * setSymbol(s).setMaxprice(p) ends with both fields set on one object, not on a copy.
	 */
	public Outbound_basketsymbolstatustbl setMaxprice(double p_maxprice) {
		maxprice = p_maxprice;
		return this;
	}
}
