/*
 * Last fill details for an allocation: share count and price held privately behind accessors, with
 * exec ID and capacity as public fields. The share count is kept in an IQuantity so callers can
 * use long or double views, and copy duplicates it by value.
 */
package com.brirador.base;

import java.io.Serializable;

public class FixAllocationExecInfo implements Serializable {
private static final long serialVersionUID = 0;

    private IQuantity LastShares = Quant.createZeroQuantity();
    private double LastPx = 0;
    public String ExecID = "";
    public String LastCapacity = "";
    
    public FixAllocationExecInfo() {
    }
    
	public FixAllocationExecInfo(long LastShares, double LastPx) {
		this.LastShares.setLong(LastShares);
		this.LastPx = LastPx;
	}
	
	public FixAllocationExecInfo(double LastShares, double LastPx) {
		this.LastShares.setDouble(LastShares);
		this.LastPx = LastPx;
	}
	
	public FixAllocationExecInfo copy() {
		FixAllocationExecInfo clone = new FixAllocationExecInfo();
		// Copying through doubleValue gives the clone its own quantity rather than a shared one,
		// so setting shares on one never changes the other.
		clone.LastShares.setDouble(this.LastShares.doubleValue());
		clone.LastPx = this.LastPx;
		clone.ExecID = this.ExecID; // String is immutable
		clone.LastCapacity = this.LastCapacity; // String is immutable
		return clone;
	}
	
	public void setLastShares(long LastShares) {
		this.LastShares.setLong(LastShares);
	}

	public void setLastQuantity(double LastShares) {
		this.LastShares.setDouble(LastShares);
	}

	public long getLastShares() {
		return LastShares.longValue();
	}

	public double getLastQuantity() {
		return LastShares.doubleValue();
	}

	public void setLastPx(double LastPx) {
		this.LastPx = LastPx;
	}

	public double getLastPx() {
		return LastPx;
	}

}
