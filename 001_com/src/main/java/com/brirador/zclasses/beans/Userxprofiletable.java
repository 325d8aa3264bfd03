/*
 * Mutable bean linking a userid to a profileid, both Strings, with chaining setters that return
 * this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Userxprofiletable  implements Serializable, Cloneable{
 
	private String userid; 
	private String profileid; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// Only immutable Strings are shared, so the shallow copy is independent of the source.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getUserid() {
		return userid;
	}

	public Userxprofiletable setUserid(String userid) {
		this.userid= userid;
		return this;
	}

	

	public String getProfileid() {
		return profileid;
	}

	public Userxprofiletable setProfileid(String profileid) {
		this.profileid= profileid;
		return this;
	}

	
	}
