/*
 * Mutable bean mapping a routeid to a classname string, with chaining setters that return this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Translatortable  implements Serializable, Cloneable{
 
	private String routeid; 
	private String classname; 
		
	/**
	* This method implements the clone() method.
	*/
	public Object clone(){
		try{
			// Both fields are Strings, so this shallow copy is independent of the source.
			return super.clone();
		}catch(CloneNotSupportedException e){
			return null;
		}
	}

	

	public String getRouteid() {
		return routeid;
	}

	public Translatortable setRouteid(String routeid) {
		this.routeid= routeid;
		return this;
	}

	

	public String getClassname() {
		return classname;
	}

	public Translatortable setClassname(String classname) {
		this.classname= classname;
		return this;
	}

	
	}
