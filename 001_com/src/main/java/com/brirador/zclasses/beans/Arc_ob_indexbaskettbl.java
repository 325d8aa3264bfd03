/*
 * Holds one basket-level record as plain mutable state: each attribute is a private field, read by
 * a getter and written by a setter that returns the same object, so writes can be chained.
 * Identifiers, names, dates and times are kept as Strings and every numeric attribute as a double,
 * and no method parses, validates or derives anything. Until set, String fields read as null and
 * double fields as 0.0. clone yields an independent copy, because every field is a primitive or an
 * immutable String.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class's
 * structure; adding, removing or retyping a field changes that value, and bytes serialized before
 * the change then fail to deserialize with InvalidClassException.
 */
public class Arc_ob_indexbaskettbl implements Serializable, Cloneable{
	
	/**
	 * A field of the same name is on Arc_ob_indexbsstbl and Arc_ob_indexwavetbl; all three hold it
	 * as a plain String and nothing here ties the records together, so matching them by this
	 * value, null and case included, is up to the caller.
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
	 * Date and time sit in two separate Strings with no format imposed, so code that sorts or
	 * compares them must know how they were written and parse them; this class only stores what it
	 * is given.
	 */
	private String dateloaded;
	private String timeloaded;
	private String baskettype;
	/**
	 * Whole numbers stored in this and the other double fields come back exactly, e.g.
	 * setDecimals(2) then getDecimals() gives 2.0, since a double holds every integer up to 2^53
	 * without rounding.
	 */
	private double decimals;
	private String commission;
	private String commisiontype;
	private String billingtype;
	private String progtradingcode;
	private String indexlevelcal;
	private double unsolicited;
	private double agency;
	private String taxid;
	private double cashlimit;
	private String indexsymbol;
	private String commoditysymbol;
	private double weightingindex;
	private double weightingpriceindex;
	private double deltas;
	/**
	 * Held as given, including its default of 0.0; nothing in this class divides by it, and double
	 * division by zero yields Infinity or NaN rather than an exception, so a caller that divides
	 * must check for zero itself.
	 */
	private double divisor;
	private double fairvalue;
	private String clientshortname;
	private String clientdescription;
	private double settledays;
	private String brassshortname;
	private String accountshortname;
	private String accountdescription;
	private String clearingaccount;
	private double oasys;
	private double globaloasys;
	private String oasysshortname;
	private String alertid;
	private String alertaccesscode;
	private double secfees;
	/**
	 * Three groups follow, listed, agency and mm, each pairing one String value field with two
	 * double type fields; the value stays text, so a caller doing arithmetic on it must parse it
	 * and handle null or non-numeric content.
	 */
	private String listedcommvalue;
	private double listedcommtype;
	private double listedcommtype2;
	private String agencycommvalue;
	private double agencycommtype;
	private double agencycommtype2;
	private String mmcommvalue;
	private double mmcommtype;
	private double mmcommtype2;
	private String equitymarketaction;
	private double algo_type;
	private String udf;
	/**
	 * hold is also declared on Arc_ob_indexbsstbl as a separate double; setting one never changes
	 * the other.
	 */
	private double hold;
	
	/**
	 * Copies every field via Object.clone and returns the copy typed as Object, so callers cast it
	 * back; the copy's setters never affect the original, since doubles are copied by value and
	 * Strings cannot be changed.
	 */
	public Object clone()
	{  
	    try{  
	        return super.clone();  
	    }catch(CloneNotSupportedException e){  
	        // Object.clone throws only for classes that do not implement Cloneable, and this class
	        // and its subclasses do, so in practice a non-null copy is returned.
	        return null;
	    }  
	}
	public String getBasketid() {
		return basketid;
	}
	/**
	 * Each setter stores the argument as passed, null and empty strings included, and returns
	 * this; e.g. new Arc_ob_indexbaskettbl().setBasketid("B1").setSide("S") returns the one object
	 * with both fields set.
	 */
	public Arc_ob_indexbaskettbl setBasketid(String basketid) {
		this.basketid = basketid;
		return this;
	}
	public String getUserid() {
		return userid;
	}
	public Arc_ob_indexbaskettbl setUserid(String userid) {
		this.userid = userid;
		return this;
	}
	public String getSide() {
		return side;
	}
	public Arc_ob_indexbaskettbl setSide(String side) {
		this.side = side;
		return this;
	}
	public String getCompid() {
		return compid;
	}
	public Arc_ob_indexbaskettbl setCompid(String compid) {
		this.compid = compid;
		return this;
	}
	public String getSubid() {
		return subid;
	}
	public Arc_ob_indexbaskettbl setSubid(String subid) {
		this.subid = subid;
		return this;
	}
	public String getCustomername() {
		return customername;
	}
	public Arc_ob_indexbaskettbl setCustomername(String customername) {
		this.customername = customername;
		return this;
	}
	public String getStrategy() {
		return strategy;
	}
	public Arc_ob_indexbaskettbl setStrategy(String strategy) {
		this.strategy = strategy;
		return this;
	}
	public String getAccountno() {
		return accountno;
	}
	public Arc_ob_indexbaskettbl setAccountno(String accountno) {
		this.accountno = accountno;
		return this;
	}
	public String getRelatedindex() {
		return relatedindex;
	}
	public Arc_ob_indexbaskettbl setRelatedindex(String relatedindex) {
		this.relatedindex = relatedindex;
		return this;
	}
	public String getDateloaded() {
		return dateloaded;
	}
	public Arc_ob_indexbaskettbl setDateloaded(String dateloaded) {
		this.dateloaded = dateloaded;
		return this;
	}
	public String getTimeloaded() {
		return timeloaded;
	}
	public Arc_ob_indexbaskettbl setTimeloaded(String timeloaded) {
		this.timeloaded = timeloaded;
		return this;
	}
	public String getBaskettype() {
		return baskettype;
	}
	public Arc_ob_indexbaskettbl setBaskettype(String baskettype) {
		this.baskettype = baskettype;
		return this;
	}
	public double getDecimals() {
		return decimals;
	}
	public Arc_ob_indexbaskettbl setDecimals(double decimals) {
		this.decimals = decimals;
		return this;
	}
	public String getCommission() {
		return commission;
	}
	public Arc_ob_indexbaskettbl setCommission(String commission) {
		this.commission = commission;
		return this;
	}
	public String getCommisiontype() {
		return commisiontype;
	}
	public Arc_ob_indexbaskettbl setCommisiontype(String commisiontype) {
		this.commisiontype = commisiontype;
		return this;
	}
	public String getBillingtype() {
		return billingtype;
	}
	public Arc_ob_indexbaskettbl setBillingtype(String billingtype) {
		this.billingtype = billingtype;
		return this;
	}
	public String getProgtradingcode() {
		return progtradingcode;
	}
	public Arc_ob_indexbaskettbl setProgtradingcode(String progtradingcode) {
		this.progtradingcode = progtradingcode;
		return this;
	}
	public String getIndexlevelcal() {
		return indexlevelcal;
	}
	public Arc_ob_indexbaskettbl setIndexlevelcal(String indexlevelcal) {
		this.indexlevelcal = indexlevelcal;
		return this;
	}
	public double getUnsolicited() {
		return unsolicited;
	}
	public Arc_ob_indexbaskettbl setUnsolicited(double unsolicited) {
		this.unsolicited = unsolicited;
		return this;
	}
	public double getAgency() {
		return agency;
	}
	public Arc_ob_indexbaskettbl setAgency(double agency) {
		this.agency = agency;
		return this;
	}
	public String getTaxid() {
		return taxid;
	}
	public Arc_ob_indexbaskettbl setTaxid(String taxid) {
		this.taxid = taxid;
		return this;
	}
	public double getCashlimit() {
		return cashlimit;
	}
	/**
	 * Accepts any double, negative values, NaN and infinities included; no range is enforced here.
	 */
	public Arc_ob_indexbaskettbl setCashlimit(double cashlimit) {
		this.cashlimit = cashlimit;
		return this;
	}
	public String getIndexsymbol() {
		return indexsymbol;
	}
	public Arc_ob_indexbaskettbl setIndexsymbol(String indexsymbol) {
		this.indexsymbol = indexsymbol;
		return this;
	}
	public String getCommoditysymbol() {
		return commoditysymbol;
	}
	public Arc_ob_indexbaskettbl setCommoditysymbol(String commoditysymbol) {
		this.commoditysymbol = commoditysymbol;
		return this;
	}
	public double getWeightingindex() {
		return weightingindex;
	}
	public Arc_ob_indexbaskettbl setWeightingindex(double weightingindex) {
		this.weightingindex = weightingindex;
		return this;
	}
	public double getWeightingpriceindex() {
		return weightingpriceindex;
	}
	public Arc_ob_indexbaskettbl setWeightingpriceindex(double weightingpriceindex) {
		this.weightingpriceindex = weightingpriceindex;
		return this;
	}
	public double getDeltas() {
		return deltas;
	}
	public Arc_ob_indexbaskettbl setDeltas(double deltas) {
		this.deltas = deltas;
		return this;
	}
	public double getDivisor() {
		return divisor;
	}
	public Arc_ob_indexbaskettbl setDivisor(double divisor) {
		this.divisor = divisor;
		return this;
	}
	public double getFairvalue() {
		return fairvalue;
	}
	public Arc_ob_indexbaskettbl setFairvalue(double fairvalue) {
		this.fairvalue = fairvalue;
		return this;
	}
	public String getClientshortname() {
		return clientshortname;
	}
	public Arc_ob_indexbaskettbl setClientshortname(String clientshortname) {
		this.clientshortname = clientshortname;
		return this;
	}
	public String getClientdescription() {
		return clientdescription;
	}
	public Arc_ob_indexbaskettbl setClientdescription(String clientdescription) {
		this.clientdescription = clientdescription;
		return this;
	}
	public double getSettledays() {
		return settledays;
	}
	/**
	 * No rounding is applied, so a fractional value such as 2.5 is stored and returned as 2.5.
	 */
	public Arc_ob_indexbaskettbl setSettledays(double settledays) {
		this.settledays = settledays;
		return this;
	}
	public String getBrassshortname() {
		return brassshortname;
	}
	public Arc_ob_indexbaskettbl setBrassshortname(String brassshortname) {
		this.brassshortname = brassshortname;
		return this;
	}
	public String getAccountshortname() {
		return accountshortname;
	}
	public Arc_ob_indexbaskettbl setAccountshortname(String accountshortname) {
		this.accountshortname = accountshortname;
		return this;
	}
	public String getAccountdescription() {
		return accountdescription;
	}
	public Arc_ob_indexbaskettbl setAccountdescription(String accountdescription) {
		this.accountdescription = accountdescription;
		return this;
	}
	public String getClearingaccount() {
		return clearingaccount;
	}
	public Arc_ob_indexbaskettbl setClearingaccount(String clearingaccount) {
		this.clearingaccount = clearingaccount;
		return this;
	}
	public double getOasys() {
		return oasys;
	}
	public Arc_ob_indexbaskettbl setOasys(double oasys) {
		this.oasys = oasys;
		return this;
	}
	public double getGlobaloasys() {
		return globaloasys;
	}
	public Arc_ob_indexbaskettbl setGlobaloasys(double globaloasys) {
		this.globaloasys = globaloasys;
		return this;
	}
	public String getOasysshortname() {
		return oasysshortname;
	}
	public Arc_ob_indexbaskettbl setOasysshortname(String oasysshortname) {
		this.oasysshortname = oasysshortname;
		return this;
	}
	public String getAlertid() {
		return alertid;
	}
	public Arc_ob_indexbaskettbl setAlertid(String alertid) {
		this.alertid = alertid;
		return this;
	}
	public String getAlertaccesscode() {
		return alertaccesscode;
	}
	public Arc_ob_indexbaskettbl setAlertaccesscode(String alertaccesscode) {
		this.alertaccesscode = alertaccesscode;
		return this;
	}
	public double getSecfees() {
		return secfees;
	}
	public Arc_ob_indexbaskettbl setSecfees(double secfees) {
		this.secfees = secfees;
		return this;
	}
	public String getListedcommvalue() {
		return listedcommvalue;
	}
	public Arc_ob_indexbaskettbl setListedcommvalue(String listedcommvalue) {
		this.listedcommvalue = listedcommvalue;
		return this;
	}
	public double getListedcommtype() {
		return listedcommtype;
	}
	public Arc_ob_indexbaskettbl setListedcommtype(double listedcommtype) {
		this.listedcommtype = listedcommtype;
		return this;
	}
	public double getListedcommtype2() {
		return listedcommtype2;
	}
	public Arc_ob_indexbaskettbl setListedcommtype2(double listedcommtype2) {
		this.listedcommtype2 = listedcommtype2;
		return this;
	}
	public String getAgencycommvalue() {
		return agencycommvalue;
	}
	public Arc_ob_indexbaskettbl setAgencycommvalue(String agencycommvalue) {
		this.agencycommvalue = agencycommvalue;
		return this;
	}
	public double getAgencycommtype() {
		return agencycommtype;
	}
	public Arc_ob_indexbaskettbl setAgencycommtype(double agencycommtype) {
		this.agencycommtype = agencycommtype;
		return this;
	}
	public double getAgencycommtype2() {
		return agencycommtype2;
	}
	public Arc_ob_indexbaskettbl setAgencycommtype2(double agencycommtype2) {
		this.agencycommtype2 = agencycommtype2;
		return this;
	}
	public String getMmcommvalue() {
		return mmcommvalue;
	}
	public Arc_ob_indexbaskettbl setMmcommvalue(String mmcommvalue) {
		this.mmcommvalue = mmcommvalue;
		return this;
	}
	public double getMmcommtype() {
		return mmcommtype;
	}
	public Arc_ob_indexbaskettbl setMmcommtype(double mmcommtype) {
		this.mmcommtype = mmcommtype;
		return this;
	}
	public double getMmcommtype2() {
		return mmcommtype2;
	}
	public Arc_ob_indexbaskettbl setMmcommtype2(double mmcommtype2) {
		this.mmcommtype2 = mmcommtype2;
		return this;
	}
	public String getEquitymarketaction() {
		return equitymarketaction;
	}
	public Arc_ob_indexbaskettbl setEquitymarketaction(String equitymarketaction) {
		this.equitymarketaction = equitymarketaction;
		return this;
	}
	public double getAlgo_type() {
		return algo_type;
	}
	/**
	 * Stored as a double; a whole-number value set here compares exactly with ==, e.g.
	 * setAlgo_type(3) then getAlgo_type() == 3 is true.
	 */
	public Arc_ob_indexbaskettbl setAlgo_type(double algo_type) {
		this.algo_type = algo_type;
		return this;
	}
	public String getUdf() {
		return udf;
	}
	/**
	 * Free text stored without length or content checks; Arc_ob_indexbsstbl declares a field of
	 * the same name.
	 */
	public Arc_ob_indexbaskettbl setUdf(String udf) {
		this.udf = udf;
		return this;
	}
	public double getHold() {
		return hold;
	}
	/**
	 * Setting 0 leaves the record indistinguishable from one where this was never called, because
	 * the field's default is already 0.0.
	 */
	public Arc_ob_indexbaskettbl setHold(double hold) {
		this.hold = hold;
		return this;
	}
}
