/*
 * Pairs a customer with an account under a subid and compid, all four as Strings. The object is
 * serializable, its setters chain, and clone gives a shallow copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Customer_account_tbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String subid;
	public String getSubid() {
		return subid;
	}
	public Customer_account_tbl setSubid(String newSubid) {
		subid = newSubid;
		return this;
	}
	private String compid;
	public String getCompid() {
		return compid;
	}
	public Customer_account_tbl setCompid(String newCompid) {
		compid = newCompid;
		return this;
	}
	/**
	 * Setters store null or empty strings as given, and getters return null for any field that was
	 * never set.
	 */
	private String customer;
	public String getCustomer() {
		return customer;
	}
	public Customer_account_tbl setCustomer(String newCustomer) {
		customer = newCustomer;
		return this;
	}
	private String account;
	public String getAccount() {
		return account;
	}
	public Customer_account_tbl setAccount(String newAccount) {
		account = newAccount;
		return this;
	}
}
