/*
 * Mutable bean linking a userid to a remoteid, with chaining setters that return this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Userxremotetable  implements Serializable, Cloneable{
 
	private String userid; 
	/**
	 * The remoteid is kept as a double and reads as 0.0 until it is set.
	 */
	private double remoteid; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getUserid() {
		return userid;
	}

	public Userxremotetable setUserid(String userid) {
		this.userid= userid;
		return this;
	}

	

	public double getRemoteid() {
		return remoteid;
	}

	public Userxremotetable setRemoteid(double remoteid) {
		this.remoteid= remoteid;
		return this;
	}

	
	}
