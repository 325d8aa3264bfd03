/*
 * Holds one row of staging data as a mutable bean. It has text fields such as symbol, sector, side
 * and account, numeric fields for strike price, weight, user quantity and user price, and a share
 * total kept in an IQuantity. Every setter returns the same instance, so calls chain as in new
 * Stagingtbl().setId(a).setSymbol(b). The share total is read and written as a double but lives in
 * its own quantity object, which clone replaces so that a copy and its source change their totals
 * separately.
 */
package com.brirador.zclasses.beans;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;

import java.io.Serializable;

public class Stagingtbl  implements Serializable, Cloneable{
 
	private String id; 

	/**
	 * Never null: assigned here (a clone gets its own) and otherwise only written through setDouble.
	 */
	private IQuantity totalshares = Quant.createZeroQuantity();
	private String symbol; 
	/**
	 * The primitive fields (strikeprice, weight, userprice as double, userqty as int) read as 0
	 * until their setters run.
	 */
	private double strikeprice; 
	private String sector; 
	private String industry; 
	private String udf1; 
	private String udf2; 
	private String country; 
	private String currency; 
	private String side; 
	private String origin; 
	private double weight; 
	private String subid; 
	private String usergroup; 
	private int userqty; 
	private double userprice; 
	private String account; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// super.clone copies the reference, so the copy is given its own totalshares object
			// holding the same value.
			Stagingtbl copy = (Stagingtbl) super.clone();
			// The new quantity takes the double the source reports at clone time; after that,
			// setTotalshares on either object changes only that object's quantity.
			copy.totalshares = Quant.createQuantity(totalshares.doubleValue());
			return copy;
		}catch(CloneNotSupportedException e){
			// Object.clone throws this only for classes that do not implement Cloneable; this
			// class implements it, so the branch is not reached here.
			return null;
		}
	}

	

	public String getId() {
		return id;
	}

	/**
	 * Returns this so setters can be chained; every setter in the class follows the same pattern.
	 */
	public Stagingtbl setId(String id) {
		this.id= id;
		return this;
	}

	

	/**
	 * Before any setTotalshares call, this reads the zero quantity created with the object.
	 */
	public double getTotalshares() {
		return totalshares.doubleValue();
	}

	/**
	 * Writes into the existing quantity object instead of replacing the reference; this is why the
	 * field stays non-null and why clone has to allocate a separate object for the copy.
	 */
	public Stagingtbl setTotalshares(double totalshares) {
		this.totalshares.setDouble(totalshares);
		return this;
	}

	

	public String getSymbol() {
		return symbol;
	}

	public Stagingtbl setSymbol(String symbol) {
		this.symbol= symbol;
		return this;
	}

	

	public double getStrikeprice() {
		return strikeprice;
	}

	public Stagingtbl setStrikeprice(double strikeprice) {
		this.strikeprice= strikeprice;
		return this;
	}

	

	public String getSector() {
		return sector;
	}

	public Stagingtbl setSector(String sector) {
		this.sector= sector;
		return this;
	}

	

	public String getIndustry() {
		return industry;
	}

	public Stagingtbl setIndustry(String industry) {
		this.industry= industry;
		return this;
	}

	

	public String getUdf1() {
		return udf1;
	}

	public Stagingtbl setUdf1(String udf1) {
		this.udf1= udf1;
		return this;
	}

	

	public String getUdf2() {
		return udf2;
	}

	public Stagingtbl setUdf2(String udf2) {
		this.udf2= udf2;
		return this;
	}

	

	public String getCountry() {
		return country;
	}

	public Stagingtbl setCountry(String country) {
		this.country= country;
		return this;
	}

	

	public String getCurrency() {
		return currency;
	}

	public Stagingtbl setCurrency(String currency) {
		this.currency= currency;
		return this;
	}

	

	public String getSide() {
		return side;
	}

	public Stagingtbl setSide(String side) {
		this.side= side;
		return this;
	}

	

	public String getOrigin() {
		return origin;
	}

	public Stagingtbl setOrigin(String origin) {
		this.origin= origin;
		return this;
	}

	

	public double getWeight() {
		return weight;
	}

	public Stagingtbl setWeight(double weight) {
		this.weight= weight;
		return this;
	}

	

	public String getSubid() {
		return subid;
	}

	public Stagingtbl setSubid(String subid) {
		this.subid= subid;
		return this;
	}

	

	public String getUsergroup() {
		return usergroup;
	}

	public Stagingtbl setUsergroup(String usergroup) {
		this.usergroup= usergroup;
		return this;
	}

	

	public int getUserqty() {
		return userqty;
	}

	public Stagingtbl setUserqty(int userqty) {
		this.userqty= userqty;
		return this;
	}

	

	public double getUserprice() {
		return userprice;
	}

	public Stagingtbl setUserprice(double userprice) {
		this.userprice= userprice;
		return this;
	}

	

	public String getAccount() {
		return account;
	}

	public Stagingtbl setAccount(String account) {
		this.account= account;
		return this;
	}

	
	}
