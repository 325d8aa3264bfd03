/*
 * Mutable bean pairing a subid with a basketid, with chaining setters that return this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Unarchiveindextbl  implements Serializable, Cloneable{
 
	private String subid; 
	private String basketid; 
		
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

	

	public String getSubid() {
		return subid;
	}

	public Unarchiveindextbl setSubid(String subid) {
		this.subid= subid;
		return this;
	}

	

	public String getBasketid() {
		return basketid;
	}

	public Unarchiveindextbl setBasketid(String basketid) {
		this.basketid= basketid;
		return this;
	}

	
	}
