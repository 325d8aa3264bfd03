/*
 * Carries one cash alert for a basket to CashAlertListener implementations: the basket's ID, its
 * cash value, and the limit and limit type it was checked against, each with a getter and setter.
 */
package com.brirador.neuron.gui.cashalerts;

public class CashAlertEvent
{
	private String basketID;
	private int cashLimitType;
	private long cashLimit;
	private double basketCashValue;

	/**
	 * Argument order differs from field order: the limit comes before the cash value, and the
	 * limit type comes last.
	 */
	public CashAlertEvent(String basketID,long cashLimit,double basketCashValue,int cashLimitType)
	{
		this.basketID = basketID;
		this.cashLimit = cashLimit;
		this.basketCashValue = basketCashValue;
		this.cashLimitType = cashLimitType;
	}
	public double getBasketCashValue()
	{
		return basketCashValue;
	}
	public void setBasketCashValue(double basketCashValue)
	{
		this.basketCashValue = basketCashValue;
	}
	public String getBasketID()
	{
		return basketID;
	}
	public void setBasketID(String basketID)
	{
		this.basketID = basketID;
	}
	public long getCashLimit()
	{
		return cashLimit;
	}
	public void setCashLimit(long cashLimit)
	{
		this.cashLimit = cashLimit;
	}
	public int getCashLimitType()
	{
		return cashLimitType;
	}
	public void setCashLimitType(int cashLimitType)
	{
		this.cashLimitType = cashLimitType;
	}
}
