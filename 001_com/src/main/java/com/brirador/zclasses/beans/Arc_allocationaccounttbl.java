/*
 * Holds an allocation row with the same fields as Allocationaccounttbl, but shares is a plain
 * double instead of an IQuantity, so the default field-by-field clone already gives a fully
 * independent copy. Setters store their arguments without checks and return this so calls can be
 * chained.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_allocationaccounttbl implements Serializable, Cloneable
{
    private String subid;
    private String basketid;
    private String symbol;
    private String side;
    private String accountname;
    /**
     * Defaults to 0.0; fractional and whole amounts are stored alike, with no separate long view
     * as in Allocationaccounttbl.
     */
    private double shares;
    private double price;
    private String allocation_time;
    /**
     * Stored as a double like price, and starts at 0.0 until set.
     */
    private double commission;


    /**
     * No special handling is needed here because every field is a primitive or an immutable
     * String.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Not reached: the class implements Cloneable, so Object.clone does not throw.
            return null;
        }
    }


    public String getSubid()
    {
        return subid;
    }


    public Arc_allocationaccounttbl setSubid(String subid)
    {
        this.subid = subid;

        return this;
    }


    public String getBasketid()
    {
        return basketid;
    }


    public Arc_allocationaccounttbl setBasketid(String basketid)
    {
        this.basketid = basketid;

        return this;
    }


    public String getSymbol()
    {
        return symbol;
    }


    public Arc_allocationaccounttbl setSymbol(String symbol)
    {
        this.symbol = symbol;

        return this;
    }


    public String getSide()
    {
        return side;
    }


    public Arc_allocationaccounttbl setSide(String side)
    {
        this.side = side;

        return this;
    }


    public String getAccountname()
    {
        return accountname;
    }


    public Arc_allocationaccounttbl setAccountname(String accountname)
    {
        this.accountname = accountname;

        return this;
    }


    public double getShares()
    {
        return shares;
    }


    /**
     * Accepts any double, including negative values or NaN, unchanged.
     */
    public Arc_allocationaccounttbl setShares(double shares)
    {
        this.shares = shares;

        return this;
    }


    public double getPrice()
    {
        return price;
    }


    public Arc_allocationaccounttbl setPrice(double price)
    {
        this.price = price;

        return this;
    }


    public String getAllocation_time()
    {
        return allocation_time;
    }


    public Arc_allocationaccounttbl setAllocation_time(String allocation_time)
    {
        this.allocation_time = allocation_time;

        return this;
    }


    public double getCommission()
    {
        return commission;
    }


    public Arc_allocationaccounttbl setCommission(double commission)
    {
        this.commission = commission;

        return this;
    }
}
