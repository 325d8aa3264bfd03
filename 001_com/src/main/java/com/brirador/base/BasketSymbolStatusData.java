/*
 * Serializable holder of one symbol's data within a basket. It keeps the symbol, share count and
 * user quantity (both mutable IQuantity objects), strike and limit prices, descriptive strings, a
 * user-defined field map, optional VWAP data and, for inbound baskets, the inbound ticket IDs. It
 * can be built from a share count and symbol, or from ticket IDs alone. In the second case the
 * symbol stays null and shares stay zero.
 */
package com.brirador.base;

import com.brirador.neuron.algorithm.vwap.VwapSymbolData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BasketSymbolStatusData implements Serializable
{
	private static final long serialVersionUID = 0;

	private String symbol;
	/**
	 * Country defaults to "USA" and the other strings default to empty, so their getters return
	 * non-null values unless a setter was given null.
	 */
	private String country = "USA";
	private String currency = "";
	private String sector = "";
	private String industry = "";
	private String userGroup = "";
	private double userPrice = 0.0;
	private String userDest = "";
	/**
	 * Each instance gets its own quantity object, which setUserQty and setUserQuantity change in
	 * place. getUserQty reads it as a long and getUserQuantity as a double.
	 */
	private IQuantity userQty = Quant.createZeroQuantity();
	private boolean actionHeld = false;
	/**
	 * No initializer, so it starts at 0.0 like the other prices.
	 */
	private double strikePrice;
	private double strike2 = 0.0;
	private double strike3 = 0.0;
	private double maxPrice = 0.0;

	private IQuantity shares = Quant.createZeroQuantity();
	private float weight = 0.0f;
	/**
	 * Stays null for objects built with the share-count constructors.
	 */
	private String[] inboundTicketIDArray;
	/**
	 * Raw map of UDF name to value. getAllUdf returns this map itself, so callers' changes show up
	 * here.
	 */
	private HashMap udfMap = new HashMap();
	private VwapSymbolData vwapSymbolData;

	public BasketSymbolStatusData(double shares, String symbol)
	{
		this.symbol = symbol;
		// Writes into the zero quantity created by the field initializer rather than replacing it.
		this.shares.setDouble(shares);
	}

	public BasketSymbolStatusData(long shares, String symbol)
	{
		// The long is widened to double, so counts above 2^53 lose precision; for example,
		// 9007199254740993 becomes 9007199254740992.
		this((double)shares, symbol);
	}

	/**
	 * Constructs this BasketSymbolStatus data for an inbound basket.
	 * This constructor initializes the inbound ticket id array for this BSS.
	 */
	public BasketSymbolStatusData(String[] inboundTicketIDArray)
	{
		// A null or empty array is rejected, so an inbound object always has at least one ticket
		// ID.
		if (inboundTicketIDArray == null || inboundTicketIDArray.length == 0)
			throw new RuntimeException("inboundTicketIDArray must contain inbound ticket ID");

		// The caller's array is kept, not copied, and getInboundTicketIDArray returns that same
		// array.
		this.inboundTicketIDArray = inboundTicketIDArray;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency(String currency)
	{
		this.currency = currency;
	}

	public String getIndustry()
	{
		return industry;
	}

	public void setIndustry(String industry)
	{
		this.industry = industry;
	}

	public String getSector()
	{
		return sector;
	}

	public void setSector(String sector)
	{
		this.sector = sector;
	}

	public double getShares()
	{
		return shares.doubleValue();
	}

	public double getStrikePrice()
	{
		return strikePrice;
	}

	public void setStrikePrice(double strikePrice)
	{
		this.strikePrice = strikePrice;
	}

	public String getSymbol()
	{
		return symbol;
	}

	public double getUserPrice()
	{
		return userPrice;
	}

	public void setUserPrice(double userPrice)
	{
		this.userPrice = userPrice;
	}

	public long getUserQty()
	{
		return userQty.longValue();
	}

	public double getUserQuantity(){ return userQty.doubleValue(); }

	public void setUserQty(long userQty)
	{
		this.userQty.setLong(userQty);
	}

	public void setUserQuantity(double userQty){this.userQty.setDouble(userQty); }

	public float getWeight()
	{
		return weight;
	}

	public void setWeight(float weight)
	{
		this.weight = weight;
	}

	public Map getAllUdf()
	{
		return udfMap;
	}

	public String getUdf(String udfName)
	{
		// The cast to String throws ClassCastException if a non-String value was put into the map
		// through getAllUdf.
		return (String)udfMap.get(udfName);
	}

	public void setUdf(String udfName, String udfValue)
	{
		udfMap.put(udfName, udfValue);
	}

	public String[] getInboundTicketIDArray()
	{
		return inboundTicketIDArray;
	}

	public boolean isActionHeld()
	{
		return actionHeld;
	}

	public void setActionHeld(boolean actionHeld)
	{
		this.actionHeld = actionHeld;
	}

	public double getMaxPrice()
	{
		return maxPrice;
	}

	public void setMaxPrice(double maxPrice)
	{
		this.maxPrice = maxPrice;
	}

	public double getStrike2()
	{
		return strike2;
	}

	public void setStrike2(double strike2)
	{
		this.strike2 = strike2;
	}

	public double getStrike3()
	{
		return strike3;
	}

	public void setStrike3(double strike3)
	{
		this.strike3 = strike3;
	}


	public String getUserDest()
	{
		return this.userDest;
	}


	public void setUserDest(String dest)
	{
		this.userDest = dest;
	}

	public String getUserGroup()
	{
		return this.userGroup;
	}

	public void setUserGroup(String group)
	{
		this.userGroup=group;
	}

	public VwapSymbolData getVwapSymbolData() {
		return vwapSymbolData;
	}

	public void setVwapSymbolData(VwapSymbolData vwapSymbolData) {
		this.vwapSymbolData = vwapSymbolData;
	}
}
