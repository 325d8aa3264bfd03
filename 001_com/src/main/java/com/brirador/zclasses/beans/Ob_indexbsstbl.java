/*
 * Holds one flat per-symbol record as mutable fields, each exposed through a getter and a chaining
 * setter that returns the same instance. The basketid field matches a field name in the basket
 * record class, but nothing here looks up or checks that link. Quantities use mixed types:
 * buyshares, sellshares and userqty are longs, while sharesout and the two residual fields are
 * doubles, so fractional residuals can be held. clone gives a field-by-field copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Ob_indexbsstbl implements Serializable, Cloneable {

	/**
	 * Copies all fields through Object.clone. Because the fields are only primitives and Strings,
	 * later setter calls on the copy leave the source unchanged. Callers cast the Object result
	 * back to Ob_indexbsstbl.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	private String basketid;
	private String symbol;
	/**
	 * sharesout is a double, while buyshares and sellshares are longs. Any rounding between these
	 * types happens outside this class.
	 */
	private double sharesout;
	private double strikeprice;
	private String country;
	private String currency;
	private String sector;
	private String industry;
	private String udf1;
	private String udf2;
	private double weight;
	private long buyshares;
	private long sellshares;
	/**
	 * The residual fields are doubles that default to 0.0. Nothing here derives them from
	 * buyshares or sellshares.
	 */
	private double buyresidualshares;
	private double sellresidualshares;
	private String usergroup;
	private boolean hold;
	/**
	 * userqty, userprice and userdest start as 0, 0.0 and null. They are set independently of the
	 * other share and price fields.
	 */
	private long userqty;
	private double userprice;
	private String userdest;
	/**
	 * To this class, strikeprice, strike2 and strike3 are three unrelated doubles; no ordering
	 * among them is enforced.
	 */
	private double strike2;
	private double strike3;
	private String udf;
	/**
	 * maxprice defaults to 0.0 and is never compared here with userprice or any strike.
	 */
	private double maxprice;

	public String getBasketid() {
		return basketid;
	}

	public Ob_indexbsstbl setBasketid(String basketid) {
		this.basketid = basketid;
		return this;
	}

	public String getSymbol() {
		return symbol;
	}

	public Ob_indexbsstbl setSymbol(String symbol) {
		this.symbol = symbol;
		return this;
	}

	public double getSharesout() {
		return sharesout;
	}

	public Ob_indexbsstbl setSharesout(double sharesout) {
		this.sharesout = sharesout;
		return this;
	}

	public double getStrikeprice() {
		return strikeprice;
	}

	public Ob_indexbsstbl setStrikeprice(double strikeprice) {
		this.strikeprice = strikeprice;
		return this;
	}

	public String getCountry() {
		return country;
	}

	public Ob_indexbsstbl setCountry(String country) {
		this.country = country;
		return this;
	}

	public String getCurrency() {
		return currency;
	}

	public Ob_indexbsstbl setCurrency(String currency) {
		this.currency = currency;
		return this;
	}

	public String getSector() {
		return sector;
	}

	public Ob_indexbsstbl setSector(String sector) {
		this.sector = sector;
		return this;
	}

	public String getIndustry() {
		return industry;
	}

	public Ob_indexbsstbl setIndustry(String industry) {
		this.industry = industry;
		return this;
	}

	public String getUdf1() {
		return udf1;
	}

	public Ob_indexbsstbl setUdf1(String udf1) {
		this.udf1 = udf1;
		return this;
	}

	public String getUdf2() {
		return udf2;
	}

	public Ob_indexbsstbl setUdf2(String udf2) {
		this.udf2 = udf2;
		return this;
	}

	public double getWeight() {
		return weight;
	}

	public Ob_indexbsstbl setWeight(double weight) {
		this.weight = weight;
		return this;
	}

	public long getBuyshares() {
		return buyshares;
	}

	/**
	 * Accepts any long, including negatives. Setting it leaves sellshares untouched.
	 */
	public Ob_indexbsstbl setBuyshares(long buyshares) {
		this.buyshares = buyshares;
		return this;
	}

	public long getSellshares() {
		return sellshares;
	}

	public Ob_indexbsstbl setSellshares(long sellshares) {
		this.sellshares = sellshares;
		return this;
	}

	public double getBuyresidualshares() {
		return buyresidualshares;
	}

	public Ob_indexbsstbl setBuyresidualshares(double buyresidualshares) {
		this.buyresidualshares = buyresidualshares;
		return this;
	}

	public double getSellresidualshares() {
		return sellresidualshares;
	}

	public Ob_indexbsstbl setSellresidualshares(double sellresidualshares) {
		this.sellresidualshares = sellresidualshares;
		return this;
	}

	public String getUsergroup() {
		return usergroup;
	}

	public Ob_indexbsstbl setUsergroup(String usergroup) {
		this.usergroup = usergroup;
		return this;
	}

	public boolean getHold() {
		return hold;
	}

	/**
	 * hold defaults to false and changes only through this setter.
	 */
	public Ob_indexbsstbl setHold(boolean hold) {
		this.hold = hold;
		return this;
	}

	public long getUserqty() {
		return userqty;
	}

	public Ob_indexbsstbl setUserqty(long userqty) {
		this.userqty = userqty;
		return this;
	}

	public double getUserprice() {
		return userprice;
	}

	public Ob_indexbsstbl setUserprice(double userprice) {
		this.userprice = userprice;
		return this;
	}

	public String getUserdest() {
		return userdest;
	}

	public Ob_indexbsstbl setUserdest(String userdest) {
		this.userdest = userdest;
		return this;
	}

	public double getStrike2() {
		return strike2;
	}

	public Ob_indexbsstbl setStrike2(double strike2) {
		this.strike2 = strike2;
		return this;
	}

	public double getStrike3() {
		return strike3;
	}

	public Ob_indexbsstbl setStrike3(double strike3) {
		this.strike3 = strike3;
		return this;
	}

	public String getUdf() {
		return udf;
	}

	public Ob_indexbsstbl setUdf(String udf) {
		this.udf = udf;
		return this;
	}

	public double getMaxprice() {
		return maxprice;
	}

	/**
	 * Stores the price as given, including zero or negative values, and returns this for chaining.
	 */
	public Ob_indexbsstbl setMaxprice(double maxprice) {
		this.maxprice = maxprice;
		return this;
	}

}
