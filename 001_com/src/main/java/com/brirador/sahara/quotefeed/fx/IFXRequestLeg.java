package com.brirador.sahara.quotefeed.fx;

/**
 * A single leg of a quote request: settlement date, quantity and leg number.
 */
public interface IFXRequestLeg
{
    /**
     * The settlement date is kept as text and the quantity as a double.
     */
    public String getRequestSettlementDate();
    public double getRequestQuantity();
    public int getRequestLegNumber();
    
}
