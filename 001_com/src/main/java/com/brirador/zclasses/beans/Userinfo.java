/*
 * Mutable bean holding one user's record as nine String fields: names, subid, compid, side,
 * password, usrlevel, userid and licensekey. Each setter returns this, so a record can be built in
 * one chained expression. clone gives a field-by-field copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Userinfo  implements Serializable, Cloneable{
 
	private String firstname; 
	private String lastname; 
	private String subid; 
	private String compid; 
	private String side; 
	private String password; 
	private String usrlevel; 
	private String userid; 
	private String licensekey; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// Every field is a String, so the copy shares only immutable values and setting a
			// field on either object leaves the other unchanged.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getFirstname() {
		return firstname;
	}

	/**
	 * Stores the value as given, including null; no field is validated or trimmed anywhere in the
	 * class.
	 */
	public Userinfo setFirstname(String firstname) {
		this.firstname= firstname;
		return this;
	}

	

	public String getLastname() {
		return lastname;
	}

	public Userinfo setLastname(String lastname) {
		this.lastname= lastname;
		return this;
	}

	

	public String getSubid() {
		return subid;
	}

	public Userinfo setSubid(String subid) {
		this.subid= subid;
		return this;
	}

	

	public String getCompid() {
		return compid;
	}

	public Userinfo setCompid(String compid) {
		this.compid= compid;
		return this;
	}

	

	public String getSide() {
		return side;
	}

	public Userinfo setSide(String side) {
		this.side= side;
		return this;
	}

	

	public String getPassword() {
		return password;
	}

	public Userinfo setPassword(String password) {
		this.password= password;
		return this;
	}

	

	public String getUsrlevel() {
		return usrlevel;
	}

	public Userinfo setUsrlevel(String usrlevel) {
		this.usrlevel= usrlevel;
		return this;
	}

	

	public String getUserid() {
		return userid;
	}

	public Userinfo setUserid(String userid) {
		this.userid= userid;
		return this;
	}

	

	public String getLicensekey() {
		return licensekey;
	}

	public Userinfo setLicensekey(String licensekey) {
		this.licensekey= licensekey;
		return this;
	}

	
	}
