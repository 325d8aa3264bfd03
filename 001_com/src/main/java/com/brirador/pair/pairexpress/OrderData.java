package com.brirador.pair.pairexpress;

/**The purpose of this data is to determine the order price and order type when we send Non-Initiate Orders*/
public class OrderData 
{
	/**
	 * Stays 0.0 when built with the order type alone, until setPrice is called.
	 */
	private double price=0.0;
	private String orderType;
	
	public OrderData(String orderType)
	{
		this.orderType= orderType;
	}
	public OrderData(String orderType, double price)
	{
		this.orderType= orderType;
		this.price = price;
	}
	public double getPrice()
	{
		return price;
	}
	public String getOrderType()
	{
		return orderType;
	}
	
	public void setPrice(double price)
	{
		this.price = price;
	}
	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}
	

}
