/*
 * Has the same shape as the current-layout record, plus a numeric bnlnindex. It holds four fields,
 * with chained setters that return this and a field-by-field clone.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Blotter_layout_names implements Serializable, Cloneable {

	/**
	 * The copy is made field by field, so setting a field on the clone leaves the original as it
	 * was.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	private String subid;
	public String getSubid() {
		return subid;
	}
	public Blotter_layout_names setSubid(String newSubid) {
		subid = newSubid;
		return this;
	}
	private double blotternum;
	public double getBlotternum() {
		return blotternum;
	}
	public Blotter_layout_names setBlotternum(double newBlotternum) {
		blotternum = newBlotternum;
		return this;
	}
	private String layoutname;
	public String getLayoutname() {
		return layoutname;
	}
	public Blotter_layout_names setLayoutname(String newLayoutname) {
		layoutname = newLayoutname;
		return this;
	}
	/**
	 * Unset, bnlnindex reads 0.0. As a double it holds whole numbers exactly up to 2^53, so an
	 * index of 7 comes back as 7.0.
	 */
	private double bnlnindex;
	public double getBnlnindex() {
		return bnlnindex;
	}
	public Blotter_layout_names setBnlnindex(double newBnlnindex) {
		bnlnindex = newBnlnindex;
		return this;
	}
}
