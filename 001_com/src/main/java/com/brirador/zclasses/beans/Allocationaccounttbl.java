/*
 * Holds one allocation row: string fields subid, basketid, symbol, side, accountname and
 * allocation_time, double price and commission, and a share amount kept in an IQuantity object
 * that can be read and written either as a long or as a double. The long and double accessors all
 * go through that one object, so a value set one way is read back through whichever view the
 * caller picks. clone gives the copy a fresh quantity object, so later share updates on either
 * instance stay separate.
 */
package com.brirador.zclasses.beans;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;

import java.io.Serializable;

public class Allocationaccounttbl implements Serializable, Cloneable
{
    private String subid;
    private String basketid;
    private String symbol;
    private String side;
    private String accountname;
    /**
     * Created once per instance (a clone gets its own); the share setters write into this object
     * instead of replacing it.
     */
    private IQuantity shares = Quant.createZeroQuantity();
    private double price;
    private String allocation_time;
    private double commission;


    /**
     * super.clone copies the reference, so the copy is given its own shares object holding the same value.
     */
    public Object clone()
    {
        try
        {
            Allocationaccounttbl copy = (Allocationaccounttbl) super.clone();
            copy.shares = Quant.createZeroQuantity();
            // Picks the setter from the value: a fractional amount such as 150.5 can never equal
            // any long, so it goes through setDouble, while a value whose long reading matches,
            // such as 200.0 against 200, is copied with setLong.
            if(shares.doubleValue() == shares.longValue())
                copy.shares.setLong(shares.longValue());
            else
                copy.shares.setDouble(shares.doubleValue());
            return copy;
        }
        catch(CloneNotSupportedException e)
        {
            return null;
        }
    }


    public String getSubid()
    {
        return subid;
    }


    public Allocationaccounttbl setSubid(String subid)
    {
        this.subid = subid;

        return this;
    }


    public String getBasketid()
    {
        return basketid;
    }


    public Allocationaccounttbl setBasketid(String basketid)
    {
        this.basketid = basketid;

        return this;
    }


    public String getSymbol()
    {
        return symbol;
    }


    public Allocationaccounttbl setSymbol(String symbol)
    {
        this.symbol = symbol;

        return this;
    }


    public String getSide()
    {
        return side;
    }


    public Allocationaccounttbl setSide(String side)
    {
        this.side = side;

        return this;
    }


    public String getAccountname()
    {
        return accountname;
    }


    public Allocationaccounttbl setAccountname(String accountname)
    {
        this.accountname = accountname;

        return this;
    }


    /**
     * Reads the quantity as a long; getQuantity below reads the same object as a double.
     */
    public long getShares()
    {
        return shares.longValue();
    }


    public double getQuantity()
    {
        return shares.doubleValue();
    }


    /**
     * setShares and setQuantity overwrite the same stored amount, so whichever is called last
     * wins.
     */
    public Allocationaccounttbl setShares(long shares)
    {
        this.shares.setLong(shares);

        return this;
    }


    public Allocationaccounttbl setQuantity(double shares)
    {
        this.shares.setDouble(shares);

        return this;
    }


    public double getPrice()
    {
        return price;
    }


    public Allocationaccounttbl setPrice(double price)
    {
        this.price = price;

        return this;
    }


    public String getAllocation_time()
    {
        return allocation_time;
    }


    public Allocationaccounttbl setAllocation_time(String allocation_time)
    {
        this.allocation_time = allocation_time;

        return this;
    }


    public double getCommission()
    {
        return commission;
    }


    public Allocationaccounttbl setCommission(double commission)
    {
        this.commission = commission;

        return this;
    }
}
