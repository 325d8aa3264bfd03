/*
 * Serializable holder for one trader's routing and account settings: the getters and setters read
 * and write private fields directly, with no validation, so the last value set wins, and print
 * writes most of them to standard output. Until set, the string fields are null, the order
 * quantity is -1, the rule flag is false and the order-report flag is true. No method derives one
 * field from another.
 */
package com.brirador.zclasses;

import java.io.Serializable;

public class TraderList implements Serializable {
	/**
	 * A fixed serialVersionUID means Java serialization checks this value instead of a hash
	 * computed from the class, so adding or removing fields does not by itself reject earlier
	 * serialized instances.
	 */
	private static final long serialVersionUID = 0;
	private String remoteid = null;
	private String traderName = null;
	private String compid = null;
	private String routeid = null;
	/**
	 * getOrderQty returns -1 until setOrderQty is called; setOrderQty stores any int, negatives
	 * included, without a check.
	 */
	private int OrderQty = -1;
	private String fixAccnt = null;
	private String accntname = null;
	private boolean ruleflag = false;                                        //true if indigo rules need to be applied
	private String exDestination = null;
	private String OnBehalfOfCompID = null;
	private String deliverToCompID = null;
	private String ecnid = null;
	/**
	 * Starts true, unlike ruleflag, so isOrdRepAccepted reports true for a newly constructed
	 * instance.
	 */
	private boolean ordRepAccepted = true;
	/**
	 * Has no initializer, but as an object field it is still null until setSenderCompID is called.
	 */
	private String senderCompID;

	/**
	 * Constructor for TraderList.
	 */
	public TraderList() {
		super();
	}

	public String getRemoteId() {
		return remoteid;
	}

	public String getTrader() {
		return traderName;
	}

	public String getCompId() {
		return compid;
	}

	public String getRouteId() {
		return routeid;
	}

	public int getOrderQty() {
		return OrderQty;
	}

	public String getAccntName() {
		return accntname;
	}

	public String getFIXAccnt() {
		return fixAccnt;
	}

	public String getExDestination() {
		return exDestination;
	}

	public String getOnBehalfOfCompID() {
		return OnBehalfOfCompID;
	}

	public String getDeliverToCompID() {
		return deliverToCompID;
	}

	public boolean getRuleFlag() {
		return ruleflag;
	}

	public String getECNId() {
		return this.ecnid;
	}

	public String getSenderCompID() {
		return senderCompID;
	}

	public void setRemoteId(String _remoteid) {
		remoteid = _remoteid;
	}

	public void setTrader(String _traderName) {
		traderName = _traderName;
	}

	public void setCompId(String _compid) {
		compid = _compid;
	}

	public void setRouteId(String _routeid) {
		routeid = _routeid;
	}

	public void setOrderQty(int qty) {
		OrderQty = qty;
	}

	public void setAccntName(String _accntname) {
		accntname = _accntname;
	}

	public void setFIXAccnt(String _fixAccnt) {
		fixAccnt = _fixAccnt;
	}

	public void setExDestination(String exDesti) {
		this.exDestination = exDesti;
	}
	public void setOnBehalfOfCompID(String OnBehalfOfCompID) {
		this.OnBehalfOfCompID = OnBehalfOfCompID;
	}
	public void setDeliverToCompID(String deliverToCompID) {
		this.deliverToCompID = deliverToCompID;
	}
	public void setRuleFlag(boolean flag) {
		ruleflag = flag;
	}
	public void setECNId(String _ecnid) {
		ecnid = _ecnid;
	}
	public void setSenderCompID(String _senderCompID) {
		senderCompID = _senderCompID;
	}
	/**
	 * Only the first five fields are followed by "|"; AccntName through deliverToCompID are
	 * printed back to back on one line, and ECNID and SenderCompID each end a line. The rule flag,
	 * the account set by setFIXAccnt and the order-report flag are not printed.
	 */
	public void print() {
		System.out.println("inside TraderList.print");
		System.out.print("RemoteId=" + this.remoteid + "|");
		System.out.print("Trader=" + this.traderName + "|");
		System.out.print("CompId=" + this.compid + "|");
		System.out.print("RouteId=" + this.routeid + "|");
		System.out.print("OrderQty=" + this.OrderQty + "|");
		System.out.print("AccntName=" + this.accntname);
		System.out.print("ExDestination=" + this.exDestination);
		System.out.print("OnBehalfOfCompID=" + this.OnBehalfOfCompID);
		System.out.print("deliverToCompID=" + this.deliverToCompID);
		System.out.println("ECNID=" + this.ecnid);
		System.out.println("SenderCompID=" + this.senderCompID);
	}
    public void setOrdRepAccepted(boolean accepted) {
        this.ordRepAccepted = accepted;
    }
    public boolean isOrdRepAccepted() {
        return this.ordRepAccepted;
    }

}
