/*
 * Mutable bean linking a userid to a groupid, with chaining setters that return this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Userxgrouptbl  implements Serializable, Cloneable{
 
	private String userid; 
	/**
	 * The groupid is kept as a double and reads as 0.0 until it is set.
	 */
	private double groupid; 
		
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

	public Userxgrouptbl setUserid(String userid) {
		this.userid= userid;
		return this;
	}

	

	public double getGroupid() {
		return groupid;
	}

	public Userxgrouptbl setGroupid(double groupid) {
		this.groupid= groupid;
		return this;
	}

	
	}
