/*
 * Carries seven fields under a compid and subid, mixing Strings with the numeric iptsdata,
 * columnno and type. Setters return this, so one chained expression can fill every field, and
 * clone gives a separate shallow copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Customcolumntbl implements Serializable, Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String compid;
	public String getCompid() {
		return compid;
	}
	public Customcolumntbl setCompid(String newCompid) {
		compid = newCompid;
		return this;
	}
	private String subid;
	public String getSubid() {
		return subid;
	}
	public Customcolumntbl setSubid(String newSubid) {
		subid = newSubid;
		return this;
	}
	/**
	 * Numeric fields default to 0.0 and String fields to null until set, so an unfilled object
	 * reads as zero, not as missing.
	 */
	private double iptsdata;
	public double getIptsdata() {
		return iptsdata;
	}
	public Customcolumntbl setIptsdata(double newIptsdata) {
		iptsdata = newIptsdata;
		return this;
	}
	private String columnname;
	public String getColumnname() {
		return columnname;
	}
	public Customcolumntbl setColumnname(String newColumnname) {
		columnname = newColumnname;
		return this;
	}
	private double columnno;
	public double getColumnno() {
		return columnno;
	}
	public Customcolumntbl setColumnno(double newColumnno) {
		columnno = newColumnno;
		return this;
	}
	/**
	 * classname is kept as plain text only: nothing in this class loads it or checks it.
	 */
	private String classname;
	public String getClassname() {
		return classname;
	}
	public Customcolumntbl setClassname(String newClassname) {
		classname = newClassname;
		return this;
	}
	private double type;
	public double getType() {
		return type;
	}
	public Customcolumntbl setType(double newType) {
		type = newType;
		return this;
	}
}
