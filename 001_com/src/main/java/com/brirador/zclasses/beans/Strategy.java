/*
 * Mutable bean that links subid, compid, customer and account to a strategy name, with two numeric
 * fields, agency and unsolicited. Each setter returns this so calls can be chained.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Strategy  implements Serializable, Cloneable{
 
	private String subid; 
	private String compid; 
	private String customer; 
	private String account; 
	private String strategy; 
	/**
	 * agency and unsolicited are doubles and read as 0.0 until set.
	 */
	private double agency; 
	private double unsolicited; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// A field-by-field copy is enough because every field is a String, which is immutable,
			// or a primitive double.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getSubid() {
		return subid;
	}

	public Strategy setSubid(String subid) {
		this.subid= subid;
		return this;
	}

	

	public String getCompid() {
		return compid;
	}

	public Strategy setCompid(String compid) {
		this.compid= compid;
		return this;
	}

	

	public String getCustomer() {
		return customer;
	}

	public Strategy setCustomer(String customer) {
		this.customer= customer;
		return this;
	}

	

	public String getAccount() {
		return account;
	}

	public Strategy setAccount(String account) {
		this.account= account;
		return this;
	}

	

	public String getStrategy() {
		return strategy;
	}

	public Strategy setStrategy(String strategy) {
		this.strategy= strategy;
		return this;
	}

	

	public double getAgency() {
		return agency;
	}

	public Strategy setAgency(double agency) {
		this.agency= agency;
		return this;
	}

	

	public double getUnsolicited() {
		return unsolicited;
	}

	public Strategy setUnsolicited(double unsolicited) {
		this.unsolicited= unsolicited;
		return this;
	}

	
	}
