/*
 * Holds one flat record of basket-level settings as plain mutable fields. Each field has a getter
 * and a setter; the setter stores the argument and returns the same instance, so several
 * assignments can be chained in one expression. No member reads another field, nothing is
 * validated or derived, and no setter depends on another, so fields can be set in any order.
 * Copies come from clone, which duplicates every field value into a new object of the same class.
 * The class is also Serializable, so its state can be written out by Java serialization.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Ob_indexbaskettbl implements Serializable, Cloneable {

	/**
	 * Delegates to Object.clone, which allocates a new instance and copies each field value. Every
	 * field here is a primitive or an immutable String, so later setter calls on the copy leave
	 * the source object unchanged. The result is typed Object, so callers cast it back to
	 * Ob_indexbaskettbl.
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
	 * Until a setter runs, every String field is null, every numeric field is zero and every
	 * boolean is false, following Java defaults. No constructor fills them.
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
	 * The load date and the load time are two separate Strings with no format enforced here, so
	 * any joining or parsing is left to the code that reads them.
	 */
	private String dateloaded;
	private String timeloaded;
	private String baskettype;
	/**
	 * decimals is a plain int that no member of this class reads, so it does not round divisor,
	 * fairvalue or any other stored value.
	 */
	private int decimals;
	/**
	 * commission and commisiontype are both text, while the listed, agency and mm commission type
	 * fields further down are ints. This class converts between none of them.
	 */
	private String commission;
	private String commisiontype;
	private String billingtype;
	private String progtradingcode;
	private String indexlevelcal;
	/**
	 * These flags default to false, so a record built without calling setUnsolicited or setAgency
	 * reads as neither.
	 */
	private boolean unsolicited;
	private boolean agency;
	private String taxid;
	/**
	 * cashlimit is a long, so values beyond the int range fit. Zero and negative values are stored
	 * without any check.
	 */
	private long cashlimit;
	private String indexsymbol;
	private String commoditysymbol;
	private int weightingindex;
	private int weightingpriceindex;
	private int deltas;
	/**
	 * divisor and fairvalue are doubles with no guard here. A zero divisor is stored as given, and
	 * any arithmetic with it happens outside this class.
	 */
	private double divisor;
	private double fairvalue;
	private String clientshortname;
	private String clientdescription;
	private int settledays;
	private String brassshortname;
	private String accountshortname;
	private String accountdescription;
	private String clearingaccount;
	/**
	 * oasys and globaloasys are independent ints; setting one changes neither the other nor
	 * oasysshortname.
	 */
	private int oasys;
	private int globaloasys;
	private String oasysshortname;
	private String alertid;
	private String alertaccesscode;
	private int secfees;
	/**
	 * Each of the three commission groups (listed, agency and mm) pairs a String value with two
	 * int type codes. The class stores them as given and never checks a value against its type
	 * codes.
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
	 * algo_type keeps its underscore, so its accessors are getAlgo_type and setAlgo_type.
	 * JavaBeans introspection therefore names the property algo_type.
	 */
	private int algo_type;
	private String udf;
	/**
	 * hold defaults to false and changes only through setHold. No other setter touches it.
	 */
	private boolean hold;

	/**
	 * Getters return the stored reference or value directly with no defaulting, so a field that
	 * was never set comes back as null, zero or false.
	 */
	public String getBasketid() {
		return basketid;
	}

	/**
	 * Each setter overwrites its field, even with null, and returns this. For example, new
	 * Ob_indexbaskettbl().setBasketid(id).setSide(side) yields one object with both fields set.
	 * The return type is the concrete class, so a chain keeps access to every setter.
	 */
	public Ob_indexbaskettbl setBasketid(String basketid) {
		this.basketid = basketid;
		return this;
	}

	public String getUserid() {
		return userid;
	}

	public Ob_indexbaskettbl setUserid(String userid) {
		this.userid = userid;
		return this;
	}

	public String getSide() {
		return side;
	}

	public Ob_indexbaskettbl setSide(String side) {
		this.side = side;
		return this;
	}

	public String getCompid() {
		return compid;
	}

	public Ob_indexbaskettbl setCompid(String compid) {
		this.compid = compid;
		return this;
	}

	public String getSubid() {
		return subid;
	}

	public Ob_indexbaskettbl setSubid(String subid) {
		this.subid = subid;
		return this;
	}

	public String getCustomername() {
		return customername;
	}

	public Ob_indexbaskettbl setCustomername(String customername) {
		this.customername = customername;
		return this;
	}

	public String getStrategy() {
		return strategy;
	}

	public Ob_indexbaskettbl setStrategy(String strategy) {
		this.strategy = strategy;
		return this;
	}

	public String getAccountno() {
		return accountno;
	}

	public Ob_indexbaskettbl setAccountno(String accountno) {
		this.accountno = accountno;
		return this;
	}

	public String getRelatedindex() {
		return relatedindex;
	}

	public Ob_indexbaskettbl setRelatedindex(String relatedindex) {
		this.relatedindex = relatedindex;
		return this;
	}

	public String getDateloaded() {
		return dateloaded;
	}

	public Ob_indexbaskettbl setDateloaded(String dateloaded) {
		this.dateloaded = dateloaded;
		return this;
	}

	public String getTimeloaded() {
		return timeloaded;
	}

	public Ob_indexbaskettbl setTimeloaded(String timeloaded) {
		this.timeloaded = timeloaded;
		return this;
	}

	public String getBaskettype() {
		return baskettype;
	}

	public Ob_indexbaskettbl setBaskettype(String baskettype) {
		this.baskettype = baskettype;
		return this;
	}

	public int getDecimals() {
		return decimals;
	}

	/**
	 * Any int is accepted here, including negative values; decimals is not limited to a range.
	 */
	public Ob_indexbaskettbl setDecimals(int decimals) {
		this.decimals = decimals;
		return this;
	}

	public String getCommission() {
		return commission;
	}

	public Ob_indexbaskettbl setCommission(String commission) {
		this.commission = commission;
		return this;
	}

	public String getCommisiontype() {
		return commisiontype;
	}

	public Ob_indexbaskettbl setCommisiontype(String commisiontype) {
		this.commisiontype = commisiontype;
		return this;
	}

	public String getBillingtype() {
		return billingtype;
	}

	public Ob_indexbaskettbl setBillingtype(String billingtype) {
		this.billingtype = billingtype;
		return this;
	}

	public String getProgtradingcode() {
		return progtradingcode;
	}

	public Ob_indexbaskettbl setProgtradingcode(String progtradingcode) {
		this.progtradingcode = progtradingcode;
		return this;
	}

	public String getIndexlevelcal() {
		return indexlevelcal;
	}

	public Ob_indexbaskettbl setIndexlevelcal(String indexlevelcal) {
		this.indexlevelcal = indexlevelcal;
		return this;
	}

	/**
	 * Boolean getters use the get prefix instead of is. JavaBeans introspection still treats a
	 * get-prefixed method as a read method, so unsolicited is still seen as a property.
	 */
	public boolean getUnsolicited() {
		return unsolicited;
	}

	public Ob_indexbaskettbl setUnsolicited(boolean unsolicited) {
		this.unsolicited = unsolicited;
		return this;
	}

	public boolean getAgency() {
		return agency;
	}

	public Ob_indexbaskettbl setAgency(boolean agency) {
		this.agency = agency;
		return this;
	}

	public String getTaxid() {
		return taxid;
	}

	public Ob_indexbaskettbl setTaxid(String taxid) {
		this.taxid = taxid;
		return this;
	}

	public long getCashlimit() {
		return cashlimit;
	}

	/**
	 * Stores the long exactly as passed. A caller that needs a positive limit must enforce it
	 * before calling.
	 */
	public Ob_indexbaskettbl setCashlimit(long cashlimit) {
		this.cashlimit = cashlimit;
		return this;
	}

	public String getIndexsymbol() {
		return indexsymbol;
	}

	public Ob_indexbaskettbl setIndexsymbol(String indexsymbol) {
		this.indexsymbol = indexsymbol;
		return this;
	}

	public String getCommoditysymbol() {
		return commoditysymbol;
	}

	public Ob_indexbaskettbl setCommoditysymbol(String commoditysymbol) {
		this.commoditysymbol = commoditysymbol;
		return this;
	}

	public int getWeightingindex() {
		return weightingindex;
	}

	public Ob_indexbaskettbl setWeightingindex(int weightingindex) {
		this.weightingindex = weightingindex;
		return this;
	}

	public int getWeightingpriceindex() {
		return weightingpriceindex;
	}

	public Ob_indexbaskettbl setWeightingpriceindex(int weightingpriceindex) {
		this.weightingpriceindex = weightingpriceindex;
		return this;
	}

	public int getDeltas() {
		return deltas;
	}

	public Ob_indexbaskettbl setDeltas(int deltas) {
		this.deltas = deltas;
		return this;
	}

	public double getDivisor() {
		return divisor;
	}

	/**
	 * Zero, negative, NaN and infinite values are all stored unchanged.
	 */
	public Ob_indexbaskettbl setDivisor(double divisor) {
		this.divisor = divisor;
		return this;
	}

	public double getFairvalue() {
		return fairvalue;
	}

	public Ob_indexbaskettbl setFairvalue(double fairvalue) {
		this.fairvalue = fairvalue;
		return this;
	}

	public String getClientshortname() {
		return clientshortname;
	}

	public Ob_indexbaskettbl setClientshortname(String clientshortname) {
		this.clientshortname = clientshortname;
		return this;
	}

	public String getClientdescription() {
		return clientdescription;
	}

	public Ob_indexbaskettbl setClientdescription(String clientdescription) {
		this.clientdescription = clientdescription;
		return this;
	}

	public int getSettledays() {
		return settledays;
	}

	public Ob_indexbaskettbl setSettledays(int settledays) {
		this.settledays = settledays;
		return this;
	}

	public String getBrassshortname() {
		return brassshortname;
	}

	public Ob_indexbaskettbl setBrassshortname(String brassshortname) {
		this.brassshortname = brassshortname;
		return this;
	}

	public String getAccountshortname() {
		return accountshortname;
	}

	public Ob_indexbaskettbl setAccountshortname(String accountshortname) {
		this.accountshortname = accountshortname;
		return this;
	}

	public String getAccountdescription() {
		return accountdescription;
	}

	public Ob_indexbaskettbl setAccountdescription(String accountdescription) {
		this.accountdescription = accountdescription;
		return this;
	}

	public String getClearingaccount() {
		return clearingaccount;
	}

	public Ob_indexbaskettbl setClearingaccount(String clearingaccount) {
		this.clearingaccount = clearingaccount;
		return this;
	}

	public int getOasys() {
		return oasys;
	}

	public Ob_indexbaskettbl setOasys(int oasys) {
		this.oasys = oasys;
		return this;
	}

	public int getGlobaloasys() {
		return globaloasys;
	}

	public Ob_indexbaskettbl setGlobaloasys(int globaloasys) {
		this.globaloasys = globaloasys;
		return this;
	}

	public String getOasysshortname() {
		return oasysshortname;
	}

	public Ob_indexbaskettbl setOasysshortname(String oasysshortname) {
		this.oasysshortname = oasysshortname;
		return this;
	}

	public String getAlertid() {
		return alertid;
	}

	public Ob_indexbaskettbl setAlertid(String alertid) {
		this.alertid = alertid;
		return this;
	}

	public String getAlertaccesscode() {
		return alertaccesscode;
	}

	public Ob_indexbaskettbl setAlertaccesscode(String alertaccesscode) {
		this.alertaccesscode = alertaccesscode;
		return this;
	}

	public int getSecfees() {
		return secfees;
	}

	public Ob_indexbaskettbl setSecfees(int secfees) {
		this.secfees = secfees;
		return this;
	}

	public String getListedcommvalue() {
		return listedcommvalue;
	}

	/**
	 * The value is kept as text without parsing, so a non-numeric string is stored as is.
	 */
	public Ob_indexbaskettbl setListedcommvalue(String listedcommvalue) {
		this.listedcommvalue = listedcommvalue;
		return this;
	}

	public int getListedcommtype() {
		return listedcommtype;
	}

	public Ob_indexbaskettbl setListedcommtype(int listedcommtype) {
		this.listedcommtype = listedcommtype;
		return this;
	}

	public int getListedcommtype2() {
		return listedcommtype2;
	}

	public Ob_indexbaskettbl setListedcommtype2(int listedcommtype2) {
		this.listedcommtype2 = listedcommtype2;
		return this;
	}

	public String getAgencycommvalue() {
		return agencycommvalue;
	}

	public Ob_indexbaskettbl setAgencycommvalue(String agencycommvalue) {
		this.agencycommvalue = agencycommvalue;
		return this;
	}

	public int getAgencycommtype() {
		return agencycommtype;
	}

	public Ob_indexbaskettbl setAgencycommtype(int agencycommtype) {
		this.agencycommtype = agencycommtype;
		return this;
	}

	public int getAgencycommtype2() {
		return agencycommtype2;
	}

	public Ob_indexbaskettbl setAgencycommtype2(int agencycommtype2) {
		this.agencycommtype2 = agencycommtype2;
		return this;
	}

	public String getMmcommvalue() {
		return mmcommvalue;
	}

	public Ob_indexbaskettbl setMmcommvalue(String mmcommvalue) {
		this.mmcommvalue = mmcommvalue;
		return this;
	}

	public int getMmcommtype() {
		return mmcommtype;
	}

	public Ob_indexbaskettbl setMmcommtype(int mmcommtype) {
		this.mmcommtype = mmcommtype;
		return this;
	}

	public int getMmcommtype2() {
		return mmcommtype2;
	}

	public Ob_indexbaskettbl setMmcommtype2(int mmcommtype2) {
		this.mmcommtype2 = mmcommtype2;
		return this;
	}

	public String getEquitymarketaction() {
		return equitymarketaction;
	}

	public Ob_indexbaskettbl setEquitymarketaction(String equitymarketaction) {
		this.equitymarketaction = equitymarketaction;
		return this;
	}

	/**
	 * Returns the int stored by setAlgo_type, or zero if it was never set.
	 */
	public int getAlgo_type() {
		return algo_type;
	}

	public Ob_indexbaskettbl setAlgo_type(int algo_type) {
		this.algo_type = algo_type;
		return this;
	}

	public String getUdf() {
		return udf;
	}

	public Ob_indexbaskettbl setUdf(String udf) {
		this.udf = udf;
		return this;
	}

	public boolean getHold() {
		return hold;
	}

	/**
	 * As with the other flags, only this setter changes hold, and it returns this so a chain can
	 * continue.
	 */
	public Ob_indexbaskettbl setHold(boolean hold) {
		this.hold = hold;
		return this;
	}

}
