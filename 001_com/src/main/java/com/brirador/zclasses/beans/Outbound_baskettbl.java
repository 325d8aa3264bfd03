/*
 * Holds the basket-level settings of one row as mutable fields. These cover identifiers, account
 * and client text, commission settings, settlement days, several int codes, a cash limit and flags
 * for unsolicited, agency and hold. Each setter stores its argument as given and returns the same
 * instance, so a row can be filled in a single chain and then read through the getters. clone
 * produces a field-by-field copy. Serializable works with default Java serialization because every
 * field is a primitive or a String.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Outbound_baskettbl implements Serializable, Cloneable {

	/**
	 * super.clone copies each field's value into a new object. Since the fields are primitives and
	 * immutable Strings, setting a field on the copy, such as changing settledays from 3 to 2,
	 * does not change the original. If the copy fails, the catch returns null rather than
	 * propagating the exception.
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
	 * An unset String field stays null, an unset int or long stays 0 and an unset boolean stays
	 * false. A partly filled row therefore holds nulls and zeros rather than throwing when it is
	 * read.
	 */
	private String basketid;
	private String userid;
	private String side;
	private String compid;
	private String subid;
	private String customername;
	private String strategy;
	private String accountno;
	private String relatedindex;
	/**
	 * The load date and time are kept as separate raw Strings with no parsing or format check.
	 * Comparing or sorting them happens on text, where "9" sorts after "10", unless the stored
	 * format keeps a fixed width.
	 */
	private String dateloaded;
	private String timeloaded;
	private String baskettype;
	/**
	 * decimals and settledays are plain ints with no bounds. A negative value or a very large one
	 * is stored and returned without complaint.
	 */
	private int decimals;
	/**
	 * Commission amounts are held as Strings, not numbers, so no conversion or rounding happens
	 * here. The text is compared as text, which makes "0.05" and ".05" different values under
	 * equals.
	 */
	private String commission;
	private String commisiontype;
	private String billingtype;
	private String progtradingcode;
	private String indexlevelcal;
	private boolean unsolicited;
	private boolean agency;
	private String taxid;
	/**
	 * cashlimit is a long and is kept as a whole number; a fractional amount cannot be stored in
	 * it.
	 */
	private long cashlimit;
	private String clientshortname;
	private String clientdescription;
	private int settledays;
	private String brassshortname;
	private String accountshortname;
	private String accountdescription;
	private String clearingaccount;
	private int oasys;
	private int globaloasys;
	private String oasysshortname;
	private String alertid;
	private String alertaccesscode;
	private int secfees;
	/**
	 * Each commission group pairs a String value with two int type fields, and this pattern
	 * repeats for the listed, agency and mm groups. The class does not link these fields to one
	 * another: setting a value leaves its type fields untouched, and the reverse holds too.
	 */
	private String listedcommvalue;
	private int listedcommtype;
	private int listedcommtype2;
	private String agencycommvalue;
	private int agencycommtype;
	private int agencycommtype2;
	private String mmcommvalue;
	private int mmcommtype;
	private int mmcommtype2;
	private String equitymarketaction;
	/**
	 * algo_type keeps its underscore in both the field and the accessor names, giving getAlgo_type
	 * and setAlgo_type. Code that looks accessors up by name must use that exact spelling.
	 */
	private int algo_type;
	private String udf;
	private boolean hold;

	public String getBasketid() {
		return basketid;
	}

	/**
	 * Every setter here returns this, so calls can be chained, as in new
	 * Outbound_baskettbl().setBasketid(id).setSide(s).setHold(true). Each call overwrites the
	 * previous value with no check for null or duplicates.
	 */
	public Outbound_baskettbl setBasketid(String p_basketid) {
		basketid = p_basketid;
		return this;
	}

	public String getUserid() {
		return userid;
	}

	public Outbound_baskettbl setUserid(String p_userid) {
		userid = p_userid;
		return this;
	}

	public String getSide() {
		return side;
	}

	public Outbound_baskettbl setSide(String p_side) {
		side = p_side;
		return this;
	}

	public String getCompid() {
		return compid;
	}

	public Outbound_baskettbl setCompid(String p_compid) {
		compid = p_compid;
		return this;
	}

	public String getSubid() {
		return subid;
	}

	public Outbound_baskettbl setSubid(String p_subid) {
		subid = p_subid;
		return this;
	}

	public String getCustomername() {
		return customername;
	}

	public Outbound_baskettbl setCustomername(String p_customername) {
		customername = p_customername;
		return this;
	}

	public String getStrategy() {
		return strategy;
	}

	public Outbound_baskettbl setStrategy(String p_strategy) {
		strategy = p_strategy;
		return this;
	}

	public String getAccountno() {
		return accountno;
	}

	public Outbound_baskettbl setAccountno(String p_accountno) {
		accountno = p_accountno;
		return this;
	}

	public String getRelatedindex() {
		return relatedindex;
	}

	public Outbound_baskettbl setRelatedindex(String p_relatedindex) {
		relatedindex = p_relatedindex;
		return this;
	}

	public String getDateloaded() {
		return dateloaded;
	}

	public Outbound_baskettbl setDateloaded(String p_dateloaded) {
		dateloaded = p_dateloaded;
		return this;
	}

	public String getTimeloaded() {
		return timeloaded;
	}

	public Outbound_baskettbl setTimeloaded(String p_timeloaded) {
		timeloaded = p_timeloaded;
		return this;
	}

	public String getBaskettype() {
		return baskettype;
	}

	public Outbound_baskettbl setBaskettype(String p_baskettype) {
		baskettype = p_baskettype;
		return this;
	}

	public int getDecimals() {
		return decimals;
	}

	public Outbound_baskettbl setDecimals(int p_decimals) {
		decimals = p_decimals;
		return this;
	}

	public String getCommission() {
		return commission;
	}

	public Outbound_baskettbl setCommission(String p_commission) {
		commission = p_commission;
		return this;
	}

	public String getCommisiontype() {
		return commisiontype;
	}

	public Outbound_baskettbl setCommisiontype(String p_commisiontype) {
		commisiontype = p_commisiontype;
		return this;
	}

	public String getBillingtype() {
		return billingtype;
	}

	public Outbound_baskettbl setBillingtype(String p_billingtype) {
		billingtype = p_billingtype;
		return this;
	}

	public String getProgtradingcode() {
		return progtradingcode;
	}

	public Outbound_baskettbl setProgtradingcode(String p_progtradingcode) {
		progtradingcode = p_progtradingcode;
		return this;
	}

	public String getIndexlevelcal() {
		return indexlevelcal;
	}

	public Outbound_baskettbl setIndexlevelcal(String p_indexlevelcal) {
		indexlevelcal = p_indexlevelcal;
		return this;
	}

	/**
	 * Boolean accessors are named get rather than is: getUnsolicited, getAgency and getHold.
	 * Reflection-based readers have to use those names.
	 */
	public boolean getUnsolicited() {
		return unsolicited;
	}

	public Outbound_baskettbl setUnsolicited(boolean p_unsolicited) {
		unsolicited = p_unsolicited;
		return this;
	}

	public boolean getAgency() {
		return agency;
	}

	public Outbound_baskettbl setAgency(boolean p_agency) {
		agency = p_agency;
		return this;
	}

	public String getTaxid() {
		return taxid;
	}

	public Outbound_baskettbl setTaxid(String p_taxid) {
		taxid = p_taxid;
		return this;
	}

	public long getCashlimit() {
		return cashlimit;
	}

	/**
	 * The setter takes a long, so a caller passing an int widens it without loss. A double
	 * argument will not compile without an explicit cast, and that cast drops the fraction.
	 */
	public Outbound_baskettbl setCashlimit(long p_cashlimit) {
		cashlimit = p_cashlimit;
		return this;
	}

	public String getClientshortname() {
		return clientshortname;
	}

	public Outbound_baskettbl setClientshortname(String p_clientshortname) {
		clientshortname = p_clientshortname;
		return this;
	}

	public String getClientdescription() {
		return clientdescription;
	}

	public Outbound_baskettbl setClientdescription(String p_clientdescription) {
		clientdescription = p_clientdescription;
		return this;
	}

	public int getSettledays() {
		return settledays;
	}

	public Outbound_baskettbl setSettledays(int p_settledays) {
		settledays = p_settledays;
		return this;
	}

	public String getBrassshortname() {
		return brassshortname;
	}

	public Outbound_baskettbl setBrassshortname(String p_brassshortname) {
		brassshortname = p_brassshortname;
		return this;
	}

	public String getAccountshortname() {
		return accountshortname;
	}

	public Outbound_baskettbl setAccountshortname(String p_accountshortname) {
		accountshortname = p_accountshortname;
		return this;
	}

	public String getAccountdescription() {
		return accountdescription;
	}

	public Outbound_baskettbl setAccountdescription(String p_accountdescription) {
		accountdescription = p_accountdescription;
		return this;
	}

	public String getClearingaccount() {
		return clearingaccount;
	}

	public Outbound_baskettbl setClearingaccount(String p_clearingaccount) {
		clearingaccount = p_clearingaccount;
		return this;
	}

	public int getOasys() {
		return oasys;
	}

	public Outbound_baskettbl setOasys(int p_oasys) {
		oasys = p_oasys;
		return this;
	}

	public int getGlobaloasys() {
		return globaloasys;
	}

	public Outbound_baskettbl setGlobaloasys(int p_globaloasys) {
		globaloasys = p_globaloasys;
		return this;
	}

	public String getOasysshortname() {
		return oasysshortname;
	}

	public Outbound_baskettbl setOasysshortname(String p_oasysshortname) {
		oasysshortname = p_oasysshortname;
		return this;
	}

	public String getAlertid() {
		return alertid;
	}

	public Outbound_baskettbl setAlertid(String p_alertid) {
		alertid = p_alertid;
		return this;
	}

	public String getAlertaccesscode() {
		return alertaccesscode;
	}

	public Outbound_baskettbl setAlertaccesscode(String p_alertaccesscode) {
		alertaccesscode = p_alertaccesscode;
		return this;
	}

	public int getSecfees() {
		return secfees;
	}

	public Outbound_baskettbl setSecfees(int p_secfees) {
		secfees = p_secfees;
		return this;
	}

	public String getListedcommvalue() {
		return listedcommvalue;
	}

	public Outbound_baskettbl setListedcommvalue(String p_listedcommvalue) {
		listedcommvalue = p_listedcommvalue;
		return this;
	}

	public int getListedcommtype() {
		return listedcommtype;
	}

	public Outbound_baskettbl setListedcommtype(int p_listedcommtype) {
		listedcommtype = p_listedcommtype;
		return this;
	}

	public int getListedcommtype2() {
		return listedcommtype2;
	}

	public Outbound_baskettbl setListedcommtype2(int p_listedcommtype2) {
		listedcommtype2 = p_listedcommtype2;
		return this;
	}

	public String getAgencycommvalue() {
		return agencycommvalue;
	}

	public Outbound_baskettbl setAgencycommvalue(String p_agencycommvalue) {
		agencycommvalue = p_agencycommvalue;
		return this;
	}

	public int getAgencycommtype() {
		return agencycommtype;
	}

	public Outbound_baskettbl setAgencycommtype(int p_agencycommtype) {
		agencycommtype = p_agencycommtype;
		return this;
	}

	public int getAgencycommtype2() {
		return agencycommtype2;
	}

	public Outbound_baskettbl setAgencycommtype2(int p_agencycommtype2) {
		agencycommtype2 = p_agencycommtype2;
		return this;
	}

	public String getMmcommvalue() {
		return mmcommvalue;
	}

	public Outbound_baskettbl setMmcommvalue(String p_mmcommvalue) {
		mmcommvalue = p_mmcommvalue;
		return this;
	}

	public int getMmcommtype() {
		return mmcommtype;
	}

	public Outbound_baskettbl setMmcommtype(int p_mmcommtype) {
		mmcommtype = p_mmcommtype;
		return this;
	}

	public int getMmcommtype2() {
		return mmcommtype2;
	}

	public Outbound_baskettbl setMmcommtype2(int p_mmcommtype2) {
		mmcommtype2 = p_mmcommtype2;
		return this;
	}

	public String getEquitymarketaction() {
		return equitymarketaction;
	}

	public Outbound_baskettbl setEquitymarketaction(String p_equitymarketaction) {
		equitymarketaction = p_equitymarketaction;
		return this;
	}

	public int getAlgo_type() {
		return algo_type;
	}

	public Outbound_baskettbl setAlgo_type(int p_algo_type) {
		algo_type = p_algo_type;
		return this;
	}

	public String getUdf() {
		return udf;
	}

	public Outbound_baskettbl setUdf(String p_udf) {
		udf = p_udf;
		return this;
	}

	public boolean getHold() {
		return hold;
	}

	/**
	 * hold is a boolean, so there is no unset state apart from its default of false. A row whose
	 * hold was never set reads the same as one explicitly set to false.
	 */
	public Outbound_baskettbl setHold(boolean p_hold) {
		hold = p_hold;
		return this;
	}
}
