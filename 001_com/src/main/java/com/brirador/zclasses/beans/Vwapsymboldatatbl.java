/*
 * Mutable bean keyed by a basketid and a symbol that carries a vwapsymboldata string. Each setter
 * returns this so calls can be chained.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Vwapsymboldatatbl  implements Serializable, Cloneable{
 
	private String basketid; 
	private String symbol; 
	private String vwapsymboldata; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// All three fields are Strings, so this shallow copy shares only immutable values and
			// the copy and the source can be changed separately.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getBasketid() {
		return basketid;
	}

	public Vwapsymboldatatbl setBasketid(String basketid) {
		this.basketid= basketid;
		return this;
	}

	

	public String getSymbol() {
		return symbol;
	}

	public Vwapsymboldatatbl setSymbol(String symbol) {
		this.symbol= symbol;
		return this;
	}

	

	public String getVwapsymboldata() {
		return vwapsymboldata;
	}

	public Vwapsymboldatatbl setVwapsymboldata(String vwapsymboldata) {
		this.vwapsymboldata= vwapsymboldata;
		return this;
	}

	
	}
