/*
 * Mutable bean pairing a basketid with a vwapdata string, with chaining setters that return this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Vwapbasketdatatbl  implements Serializable, Cloneable{
 
	private String basketid; 
	private String vwapdata; 
		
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

	

	public String getBasketid() {
		return basketid;
	}

	public Vwapbasketdatatbl setBasketid(String basketid) {
		this.basketid= basketid;
		return this;
	}

	

	public String getVwapdata() {
		return vwapdata;
	}

	public Vwapbasketdatatbl setVwapdata(String vwapdata) {
		this.vwapdata= vwapdata;
		return this;
	}

	
	}
