/*
 * Holds one entry of a bid-response repeating group as a plain mutable bean. It has fifteen
 * fields, each with a getter and a setter, plus a two-argument constructor for the commission
 * fields and copy() for making a duplicate. It implements Serializable, so instances can go
 * through Java object streams. Nothing validates the values or links one field to another.
 */
package com.brirador.message;

import java.io.Serializable;

public class BidResponseRepeatingGroup implements Serializable {
	
	/**
	 * Fixed explicitly, so the JVM does not compute a serial version from the class shape; streams
	 * are accepted while this value and the fields match.
	 */
	private static final long serialVersionUID = 0L;
	
	private double Commision;
	private String CommType;
	private String ListID;
	private String Country;
	private String Side;
	private double Price;
	private int PriceType;
	private double FairValue;
	private int NetGrossInd;
	private String SettlmntTyp;
	private String FutSettDate;
	private String TradingSessionID;
	private String Text;
	private int EncodedTextLen;
	private String EncodedText;

	public BidResponseRepeatingGroup() {
	}

	/**
	 * Sets only the commission and its type; every other field keeps its Java default, null for
	 * strings and 0 or 0.0 for numbers.
	 */
	public BidResponseRepeatingGroup(double Commision, String CommType) {
		this.Commision = Commision;
		this.CommType = CommType;
	}

	/**
	 * Builds a fresh instance through the no-argument constructor and assigns all fifteen fields
	 * one by one. String references are shared, but because String is immutable, a setter call on
	 * one object never changes the other.
	 */
	public BidResponseRepeatingGroup copy() {
		BidResponseRepeatingGroup clone = new BidResponseRepeatingGroup();

		clone.Commision = Commision;
		clone.CommType = CommType;
		clone.ListID = ListID;
	    clone.Country = Country;
	    clone.Side = Side;
	    clone.Price = Price;
	    clone.PriceType = PriceType;
	    clone.FairValue = FairValue;
	    clone.NetGrossInd = NetGrossInd;
	    clone.SettlmntTyp = SettlmntTyp;
	    clone.FutSettDate = FutSettDate;
	    clone.TradingSessionID = TradingSessionID;
	    clone.Text = Text;
	    clone.EncodedTextLen = EncodedTextLen;
	    clone.EncodedText = EncodedText;
	
		return clone;
	}

	// Commission
	public double getCommision() {
		return Commision;
	}

	public void setCommision(double Commision) {
		this.Commision = Commision;
	}

	// Commission Type
	public String getCommType() {
		return CommType;
	}

	public void setCommType(String CommType) {
		this.CommType = CommType;
	}

	// ListID
	public String getListID() {
		return ListID;
	}

	public void setListID(String ListID) {
		this.ListID = ListID;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String Country) {
		this.Country = Country;
	}

	public String getSide() {
		return Side;
	}

	public void setSide(String Side) {
		this.Side = Side;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double Price) {
		this.Price = Price;
	}

	public int getPriceType() {
		return PriceType;
	}

	public void setPriceType(int PriceType) {
		this.PriceType = PriceType;
	}

	public double getFairValue() {
		return FairValue;
	}

	public void setFairValue(double FairValue) {
		this.FairValue = FairValue;
	}
	
	public int getNetGrossInd() {
		return NetGrossInd;
	}

	public void setNetGrossInd(int NetGrossInd) {
		this.NetGrossInd = NetGrossInd;
	}

	public String getSettlmntTyp() {
		return SettlmntTyp;
	}

	public void setSettlmntTyp(String SettlmntTyp) {
		this.SettlmntTyp = SettlmntTyp;
	}
	
	public String getFutSettDate() {
		return FutSettDate;
	}

	public void setFutSettDate(String FutSettDate) {
		this.FutSettDate = FutSettDate;
	}
	
	public String getTradingSessionID() {
		return TradingSessionID;
	}

	public void setTradingSessionID(String TradingSessionID) {
		this.TradingSessionID = TradingSessionID;
	}
	
	public String getText() {
		return Text;
	}

	public void setText(String Text) {
		this.Text = Text;
	}
	
	public String getEncodedText() {
		return EncodedText;
	}

	/**
	 * Does not update EncodedTextLen, so a new text needs a separate setEncodedTextLen call to
	 * keep the two in step.
	 */
	public void setEncodedText(String EncodedText) {
		this.EncodedText = EncodedText;
	}
	
	public int getEncodedTextLen() {
		return EncodedTextLen;
	}

	public void setEncodedTextLen(int EncodedTextLen) {
		this.EncodedTextLen = EncodedTextLen;
	}

}
