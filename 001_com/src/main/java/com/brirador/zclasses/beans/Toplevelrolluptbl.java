/*
 * Mutable bean that ties a compid and subid to a rolluppattern and a baskettype. All four fields
 * are Strings, and each setter returns this so calls can be chained.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Toplevelrolluptbl  implements Serializable, Cloneable{
 
	private String compid; 
	private String subid; 
	private String rolluppattern; 
	private String baskettype; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// A shallow copy is sufficient here because the copy only shares immutable String
			// values with its source.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getCompid() {
		return compid;
	}

	public Toplevelrolluptbl setCompid(String compid) {
		this.compid= compid;
		return this;
	}

	

	public String getSubid() {
		return subid;
	}

	public Toplevelrolluptbl setSubid(String subid) {
		this.subid= subid;
		return this;
	}

	

	public String getRolluppattern() {
		return rolluppattern;
	}

	public Toplevelrolluptbl setRolluppattern(String rolluppattern) {
		this.rolluppattern= rolluppattern;
		return this;
	}

	

	public String getBaskettype() {
		return baskettype;
	}

	public Toplevelrolluptbl setBaskettype(String baskettype) {
		this.baskettype= baskettype;
		return this;
	}

	
	}
