/*
 * Keeps a subid, a numeric blotternum and a layoutname in one mutable serializable object. Each
 * setter assigns its field and returns this, so calls chain.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Blotter_layout_current_layout implements Serializable, Cloneable {

	/**
	 * Object.clone succeeds because the class is Cloneable, and it copies every field. The copies
	 * share the same String values, which cannot be changed in place.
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
	public Blotter_layout_current_layout setSubid(String newSubid) {
		subid = newSubid;
		return this;
	}
	private double blotternum;
	public double getBlotternum() {
		return blotternum;
	}
	public Blotter_layout_current_layout setBlotternum(double newBlotternum) {
		blotternum = newBlotternum;
		return this;
	}
	private String layoutname;
	public String getLayoutname() {
		return layoutname;
	}
	public Blotter_layout_current_layout setLayoutname(String newLayoutname) {
		layoutname = newLayoutname;
		return this;
	}
}
