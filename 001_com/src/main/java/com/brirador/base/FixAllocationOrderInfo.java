/*
 * Value holder for an order's ClOrdID and OrderID, set by constructor or setters, plus three
 * public id fields that callers read and write directly.
 */
package com.brirador.base;

import java.io.Serializable;

public class FixAllocationOrderInfo implements Serializable {
	private static final long serialVersionUID = 0L;

	/**
	 * Null until set, whereas the public fields start as empty strings.
	 */
	private String ClOrdID = null;
	private String OrderID = null;
	public String SecondaryOrderID = "";//used for Secondary Order ID
	public String ListID = "";//List ID
	public String WaveNo = "";

	public FixAllocationOrderInfo() {
	}

	public FixAllocationOrderInfo(String ClOrdID, String OrderID) {
		this.ClOrdID = ClOrdID;
		this.OrderID = OrderID;
	}

	/**
	 * Copies all five fields into a new instance, so later assignments on either object do not
	 * affect the other.
	 */
	public FixAllocationOrderInfo copy() {
		FixAllocationOrderInfo clone = new FixAllocationOrderInfo();
		clone.ClOrdID = ClOrdID;
		clone.OrderID = OrderID;
		clone.SecondaryOrderID = SecondaryOrderID;
		clone.ListID = ListID;
		clone.WaveNo=WaveNo;
		return clone;
	}

	public void setClOrdID(String ClOrdID) {
		this.ClOrdID = ClOrdID;
	}

	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}

	public String getClOrdID() {
		return ClOrdID;
	}

	public String getOrderID() {
		return OrderID;
	}
}
