/*
 * Holds one record carrying a basket id and a symbol, along with share counts, strikes, prices and
 * free-text classification fields. Getters read the private fields and chaining setters write
 * them; nothing is computed or checked. Every field is either a String or a double, so clone
 * returns a copy that shares no mutable state with the original.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list alters the computed one and stops
 * earlier serialized instances from being read back.
 */
public class Arc_ob_indexbsstbl implements Serializable, Cloneable{

	private String basketid;
	private String symbol;
	private double sharesout;
	private double strikeprice;
	private String country;
	private String currency;
	private String sector;
	private String industry;
	private String udf1;
	private String udf2;
	private double weight;
	/**
	 * The four share fields that follow are independent doubles: setting buyshares to 100 leaves
	 * buyresidualshares at whatever it held, 0.0 if never set, since no setter updates another
	 * field.
	 */
	private double buyshares;
	private double sellshares;
	private double buyresidualshares;
	private double sellresidualshares;
	private String usergroup;
	private double hold;
	/**
	 * userqty, userprice and userdest are stored apart from the share and price fields above; this
	 * class never chooses between them, so any precedence is decided by the caller.
	 */
	private double userqty;
	private double userprice;
	private String userdest;
	private double strike2;
	private double strike3;
	private String udf;
	private double maxprice;
	
	/**
	 * Same shallow copy as the other records in this package: cast the returned Object back, and
	 * expect a non-null result because the class implements Cloneable.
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
	/**
	 * Returns this so calls chain, e.g. new
	 * Arc_ob_indexbsstbl().setBasketid("B1").setSymbol("XYZ"); null is stored as given.
	 */
	public Arc_ob_indexbsstbl setBasketid(String basketid) {
		this.basketid = basketid;
		return this;
	}
	public String getSymbol() {
		return symbol;
	}
	public Arc_ob_indexbsstbl setSymbol(String symbol) {
		this.symbol = symbol;
		return this;
	}
	public double getSharesout() {
		return sharesout;
	}
	public Arc_ob_indexbsstbl setSharesout(double sharesout) {
		this.sharesout = sharesout;
		return this;
	}
	public double getStrikeprice() {
		return strikeprice;
	}
	public Arc_ob_indexbsstbl setStrikeprice(double strikeprice) {
		this.strikeprice = strikeprice;
		return this;
	}
	public String getCountry() {
		return country;
	}
	public Arc_ob_indexbsstbl setCountry(String country) {
		this.country = country;
		return this;
	}
	public String getCurrency() {
		return currency;
	}
	public Arc_ob_indexbsstbl setCurrency(String currency) {
		this.currency = currency;
		return this;
	}
	public String getSector() {
		return sector;
	}
	public Arc_ob_indexbsstbl setSector(String sector) {
		this.sector = sector;
		return this;
	}
	public String getIndustry() {
		return industry;
	}
	public Arc_ob_indexbsstbl setIndustry(String industry) {
		this.industry = industry;
		return this;
	}
	public String getUdf1() {
		return udf1;
	}
	public Arc_ob_indexbsstbl setUdf1(String udf1) {
		this.udf1 = udf1;
		return this;
	}
	public String getUdf2() {
		return udf2;
	}
	public Arc_ob_indexbsstbl setUdf2(String udf2) {
		this.udf2 = udf2;
		return this;
	}
	public double getWeight() {
		return weight;
	}
	public Arc_ob_indexbsstbl setWeight(double weight) {
		this.weight = weight;
		return this;
	}
	public double getBuyshares() {
		return buyshares;
	}
	public Arc_ob_indexbsstbl setBuyshares(double buyshares) {
		this.buyshares = buyshares;
		return this;
	}
	public double getSellshares() {
		return sellshares;
	}
	public Arc_ob_indexbsstbl setSellshares(double sellshares) {
		this.sellshares = sellshares;
		return this;
	}
	public double getBuyresidualshares() {
		return buyresidualshares;
	}
	public Arc_ob_indexbsstbl setBuyresidualshares(double buyresidualshares) {
		this.buyresidualshares = buyresidualshares;
		return this;
	}
	public double getSellresidualshares() {
		return sellresidualshares;
	}
	public Arc_ob_indexbsstbl setSellresidualshares(double sellresidualshares) {
		this.sellresidualshares = sellresidualshares;
		return this;
	}
	public String getUsergroup() {
		return usergroup;
	}
	public Arc_ob_indexbsstbl setUsergroup(String usergroup) {
		this.usergroup = usergroup;
		return this;
	}
	public double getHold() {
		return hold;
	}
	public Arc_ob_indexbsstbl setHold(double hold) {
		this.hold = hold;
		return this;
	}
	public double getUserqty() {
		return userqty;
	}
	public Arc_ob_indexbsstbl setUserqty(double userqty) {
		this.userqty = userqty;
		return this;
	}
	public double getUserprice() {
		return userprice;
	}
	public Arc_ob_indexbsstbl setUserprice(double userprice) {
		this.userprice = userprice;
		return this;
	}
	public String getUserdest() {
		return userdest;
	}
	public Arc_ob_indexbsstbl setUserdest(String userdest) {
		this.userdest = userdest;
		return this;
	}
	public double getStrike2() {
		return strike2;
	}
	public Arc_ob_indexbsstbl setStrike2(double strike2) {
		this.strike2 = strike2;
		return this;
	}
	public double getStrike3() {
		return strike3;
	}
	public Arc_ob_indexbsstbl setStrike3(double strike3) {
		this.strike3 = strike3;
		return this;
	}
	public String getUdf() {
		return udf;
	}
	public Arc_ob_indexbsstbl setUdf(String udf) {
		this.udf = udf;
		return this;
	}
	public double getMaxprice() {
		return maxprice;
	}
	/**
	 * No check ties maxprice to userprice or the strikes; a maxprice of 0.0 is also what an unset
	 * record reports.
	 */
	public Arc_ob_indexbsstbl setMaxprice(double maxprice) {
		this.maxprice = maxprice;
		return this;
	}

	
}
