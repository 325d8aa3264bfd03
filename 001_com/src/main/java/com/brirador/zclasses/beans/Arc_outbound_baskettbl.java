/*
 * Mutable value holder for a basket record of forty-eight fields. Each field is private, is either
 * a String or a double, and is reached through a getter and a setter. Setters store the argument
 * unchanged, with no checks, and return the same instance, so a whole record can be filled in one
 * chained expression. Nothing is computed or derived: a getter returns exactly what the last
 * setter stored, or null for an unset String and 0.0 for an unset double. clone gives a copy that
 * changes independently of the source, because no field can be changed in place.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

/**
 * Serializable needs no custom code here because String and double fields both serialize by
 * default, and no field is transient. Implementing Cloneable is what lets the Object.clone call in
 * clone succeed.
 */
public class Arc_outbound_baskettbl implements Serializable, Cloneable {

    /**
     * String fields start as null, so a getter called before its setter returns null and callers
     * must handle that case.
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
    private String dateloaded;
    private String timeloaded;
    private String baskettype;
    /**
     * decimals is a double, so it starts at 0.0, and an explicit setDecimals(0) can't be told
     * apart from never having been set.
     */
    private double decimals;
    private String commission;
    private String commisiontype;
    private String billingtype;
    private String progtradingcode;
    private String indexlevelcal;
    /**
     * unsolicited and agency are doubles like decimals. Any value, whether negative, fractional or
     * NaN, is stored as given because no setter checks a range.
     */
    private double unsolicited;
    private double agency;
    private String taxid;
    /**
     * cashlimit has no bound check: setCashlimit(-1.5) stores -1.5, and getCashlimit then returns
     * -1.5.
     */
    private double cashlimit;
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
     * The listed, agency and mm fields come in matching triples of one String value and two double
     * type fields. Each field has its own setter and nothing keeps a triple consistent, so a
     * caller must set all three to change one group.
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
    /**
     * The underscore in algo_type carries into the accessor names getAlgo_type and setAlgo_type,
     * so bean-style tools that read those names see the property as algo_type.
     */
    private double algo_type;
    private String udf;
    private double hold;

    /**
     * Object.clone copies every field into a new instance of this class. That shallow copy is
     * enough here: doubles are copied by value and Strings can't be changed, so later setters on
     * the copy leave the source untouched. For example, after a.setBasketid("B1"), b =
     * (Arc_outbound_baskettbl) a.clone() and b.setBasketid("B2"), a.getBasketid() still returns
     * "B1". Callers must cast the Object result.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }


    /**
     * Getters return the stored reference as is, with no copy and no default substituted for null.
     */
    public String getBasketid() {
        return basketid;
    }

    /**
     * Each setter assigns and returns this, so calls chain: new
     * Arc_outbound_baskettbl().setBasketid("B1").setSide("X").setHold(1) builds one filled
     * instance. A null argument is accepted and simply returns the field to its unset state.
     */
    public Arc_outbound_baskettbl setBasketid(String basketid) {
        this.basketid = basketid;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public Arc_outbound_baskettbl setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getSide() {
        return side;
    }

    public Arc_outbound_baskettbl setSide(String side) {
        this.side = side;
        return this;
    }

    public String getCompid() {
        return compid;
    }

    public Arc_outbound_baskettbl setCompid(String compid) {
        this.compid = compid;
        return this;
    }

    public String getSubid() {
        return subid;
    }

    public Arc_outbound_baskettbl setSubid(String subid) {
        this.subid = subid;
        return this;
    }

    public String getCustomername() {
        return customername;
    }

    public Arc_outbound_baskettbl setCustomername(String customername) {
        this.customername = customername;
        return this;
    }

    public String getStrategy() {
        return strategy;
    }

    public Arc_outbound_baskettbl setStrategy(String strategy) {
        this.strategy = strategy;
        return this;
    }

    public String getAccountno() {
        return accountno;
    }

    public Arc_outbound_baskettbl setAccountno(String accountno) {
        this.accountno = accountno;
        return this;
    }

    public String getRelatedindex() {
        return relatedindex;
    }

    public Arc_outbound_baskettbl setRelatedindex(String relatedindex) {
        this.relatedindex = relatedindex;
        return this;
    }

    public String getDateloaded() {
        return dateloaded;
    }

    /**
     * dateloaded and timeloaded are plain Strings. No date or time format is parsed or checked, so
     * they keep whatever text the caller passes.
     */
    public Arc_outbound_baskettbl setDateloaded(String dateloaded) {
        this.dateloaded = dateloaded;
        return this;
    }

    public String getTimeloaded() {
        return timeloaded;
    }

    public Arc_outbound_baskettbl setTimeloaded(String timeloaded) {
        this.timeloaded = timeloaded;
        return this;
    }

    public String getBaskettype() {
        return baskettype;
    }

    public Arc_outbound_baskettbl setBaskettype(String baskettype) {
        this.baskettype = baskettype;
        return this;
    }

    public double getDecimals() {
        return decimals;
    }

    public Arc_outbound_baskettbl setDecimals(double decimals) {
        this.decimals = decimals;
        return this;
    }

    public String getCommission() {
        return commission;
    }

    /**
     * commission and commisiontype are Strings, unlike the double fields around them, so any
     * numeric conversion is left to callers.
     */
    public Arc_outbound_baskettbl setCommission(String commission) {
        this.commission = commission;
        return this;
    }

    public String getCommisiontype() {
        return commisiontype;
    }

    public Arc_outbound_baskettbl setCommisiontype(String commisiontype) {
        this.commisiontype = commisiontype;
        return this;
    }

    public String getBillingtype() {
        return billingtype;
    }

    public Arc_outbound_baskettbl setBillingtype(String billingtype) {
        this.billingtype = billingtype;
        return this;
    }

    public String getProgtradingcode() {
        return progtradingcode;
    }

    public Arc_outbound_baskettbl setProgtradingcode(String progtradingcode) {
        this.progtradingcode = progtradingcode;
        return this;
    }

    public String getIndexlevelcal() {
        return indexlevelcal;
    }

    public Arc_outbound_baskettbl setIndexlevelcal(String indexlevelcal) {
        this.indexlevelcal = indexlevelcal;
        return this;
    }

    public double getUnsolicited() {
        return unsolicited;
    }

    public Arc_outbound_baskettbl setUnsolicited(double unsolicited) {
        this.unsolicited = unsolicited;
        return this;
    }

    public double getAgency() {
        return agency;
    }

    public Arc_outbound_baskettbl setAgency(double agency) {
        this.agency = agency;
        return this;
    }

    public String getTaxid() {
        return taxid;
    }

    /**
     * taxid is kept exactly as given, with no trimming or format check.
     */
    public Arc_outbound_baskettbl setTaxid(String taxid) {
        this.taxid = taxid;
        return this;
    }

    public double getCashlimit() {
        return cashlimit;
    }

    public Arc_outbound_baskettbl setCashlimit(double cashlimit) {
        this.cashlimit = cashlimit;
        return this;
    }

    public String getClientshortname() {
        return clientshortname;
    }

    public Arc_outbound_baskettbl setClientshortname(String clientshortname) {
        this.clientshortname = clientshortname;
        return this;
    }

    public String getClientdescription() {
        return clientdescription;
    }

    public Arc_outbound_baskettbl setClientdescription(String clientdescription) {
        this.clientdescription = clientdescription;
        return this;
    }

    public double getSettledays() {
        return settledays;
    }

    /**
     * settledays is a double, so a fractional value such as 2.5 is stored and returned without
     * rounding.
     */
    public Arc_outbound_baskettbl setSettledays(double settledays) {
        this.settledays = settledays;
        return this;
    }

    public String getBrassshortname() {
        return brassshortname;
    }

    public Arc_outbound_baskettbl setBrassshortname(String brassshortname) {
        this.brassshortname = brassshortname;
        return this;
    }

    public String getAccountshortname() {
        return accountshortname;
    }

    public Arc_outbound_baskettbl setAccountshortname(String accountshortname) {
        this.accountshortname = accountshortname;
        return this;
    }

    public String getAccountdescription() {
        return accountdescription;
    }

    public Arc_outbound_baskettbl setAccountdescription(String accountdescription) {
        this.accountdescription = accountdescription;
        return this;
    }

    public String getClearingaccount() {
        return clearingaccount;
    }

    public Arc_outbound_baskettbl setClearingaccount(String clearingaccount) {
        this.clearingaccount = clearingaccount;
        return this;
    }

    public double getOasys() {
        return oasys;
    }

    public Arc_outbound_baskettbl setOasys(double oasys) {
        this.oasys = oasys;
        return this;
    }

    public double getGlobaloasys() {
        return globaloasys;
    }

    public Arc_outbound_baskettbl setGlobaloasys(double globaloasys) {
        this.globaloasys = globaloasys;
        return this;
    }

    public String getOasysshortname() {
        return oasysshortname;
    }

    public Arc_outbound_baskettbl setOasysshortname(String oasysshortname) {
        this.oasysshortname = oasysshortname;
        return this;
    }

    public String getAlertid() {
        return alertid;
    }

    public Arc_outbound_baskettbl setAlertid(String alertid) {
        this.alertid = alertid;
        return this;
    }

    public String getAlertaccesscode() {
        return alertaccesscode;
    }

    public Arc_outbound_baskettbl setAlertaccesscode(String alertaccesscode) {
        this.alertaccesscode = alertaccesscode;
        return this;
    }

    public double getSecfees() {
        return secfees;
    }

    /**
     * secfees takes any double. setSecfees(0.0) and leaving the field unset give the same
     * getSecfees result, 0.0.
     */
    public Arc_outbound_baskettbl setSecfees(double secfees) {
        this.secfees = secfees;
        return this;
    }

    public String getListedcommvalue() {
        return listedcommvalue;
    }

    public Arc_outbound_baskettbl setListedcommvalue(String listedcommvalue) {
        this.listedcommvalue = listedcommvalue;
        return this;
    }

    public double getListedcommtype() {
        return listedcommtype;
    }

    /**
     * Setting listedcommtype leaves listedcommtype2 and listedcommvalue as they were.
     */
    public Arc_outbound_baskettbl setListedcommtype(double listedcommtype) {
        this.listedcommtype = listedcommtype;
        return this;
    }

    public double getListedcommtype2() {
        return listedcommtype2;
    }

    public Arc_outbound_baskettbl setListedcommtype2(double listedcommtype2) {
        this.listedcommtype2 = listedcommtype2;
        return this;
    }

    public String getAgencycommvalue() {
        return agencycommvalue;
    }

    public Arc_outbound_baskettbl setAgencycommvalue(String agencycommvalue) {
        this.agencycommvalue = agencycommvalue;
        return this;
    }

    public double getAgencycommtype() {
        return agencycommtype;
    }

    public Arc_outbound_baskettbl setAgencycommtype(double agencycommtype) {
        this.agencycommtype = agencycommtype;
        return this;
    }

    public double getAgencycommtype2() {
        return agencycommtype2;
    }

    public Arc_outbound_baskettbl setAgencycommtype2(double agencycommtype2) {
        this.agencycommtype2 = agencycommtype2;
        return this;
    }

    public String getMmcommvalue() {
        return mmcommvalue;
    }

    public Arc_outbound_baskettbl setMmcommvalue(String mmcommvalue) {
        this.mmcommvalue = mmcommvalue;
        return this;
    }

    public double getMmcommtype() {
        return mmcommtype;
    }

    public Arc_outbound_baskettbl setMmcommtype(double mmcommtype) {
        this.mmcommtype = mmcommtype;
        return this;
    }

    public double getMmcommtype2() {
        return mmcommtype2;
    }

    public Arc_outbound_baskettbl setMmcommtype2(double mmcommtype2) {
        this.mmcommtype2 = mmcommtype2;
        return this;
    }

    public String getEquitymarketaction() {
        return equitymarketaction;
    }

    public Arc_outbound_baskettbl setEquitymarketaction(String equitymarketaction) {
        this.equitymarketaction = equitymarketaction;
        return this;
    }

    public double getAlgo_type() {
        return algo_type;
    }

    public Arc_outbound_baskettbl setAlgo_type(double algo_type) {
        this.algo_type = algo_type;
        return this;
    }

    public String getUdf() {
        return udf;
    }

    /**
     * udf is stored as a plain String, and nothing in this class reads or interprets it.
     */
    public Arc_outbound_baskettbl setUdf(String udf) {
        this.udf = udf;
        return this;
    }

    public double getHold() {
        return hold;
    }

    public Arc_outbound_baskettbl setHold(double hold) {
        this.hold = hold;
        return this;
    }

}
