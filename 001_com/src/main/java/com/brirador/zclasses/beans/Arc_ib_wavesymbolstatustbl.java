/*
 * Holds a symbol and a waveid string together with five doubles, totalshares, buysell, volume,
 * executedshares and leavesshares, in a mutable, serializable bean. Setters return this for
 * chaining, and clone returns a shallow copy that is still independent because no field refers to
 * a mutable object.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_ib_wavesymbolstatustbl implements Serializable, Cloneable
{
    /**
     * Numeric fields start at 0.0 until set; nothing here derives one from another, so each holds
     * whatever its own setter last received.
     */
    private double totalshares;
    private String symbol;
    private double buysell;
    private double volume;
    private double executedshares;
    private double leavesshares;
    private String waveid;


    /**
     * Object.clone copies all seven fields; the catch is not reached since the class implements
     * Cloneable.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            return null;
        }
    }


    public double getTotalshares()
    {
        return totalshares;
    }


    public Arc_ib_wavesymbolstatustbl setTotalshares(double totalshares)
    {
        this.totalshares = totalshares;

        return this;
    }


    public String getSymbol()
    {
        return symbol;
    }


    public Arc_ib_wavesymbolstatustbl setSymbol(String symbol)
    {
        this.symbol = symbol;

        return this;
    }


    public double getBuysell()
    {
        return buysell;
    }


    public Arc_ib_wavesymbolstatustbl setBuysell(double buysell)
    {
        this.buysell = buysell;

        return this;
    }


    public double getVolume()
    {
        return volume;
    }


    public Arc_ib_wavesymbolstatustbl setVolume(double volume)
    {
        this.volume = volume;

        return this;
    }


    public double getExecutedshares()
    {
        return executedshares;
    }


    public Arc_ib_wavesymbolstatustbl setExecutedshares(double executedshares)
    {
        this.executedshares = executedshares;

        return this;
    }


    public double getLeavesshares()
    {
        return leavesshares;
    }


    public Arc_ib_wavesymbolstatustbl setLeavesshares(double leavesshares)
    {
        this.leavesshares = leavesshares;

        return this;
    }


    public String getWaveid()
    {
        return waveid;
    }


    public Arc_ib_wavesymbolstatustbl setWaveid(String waveid)
    {
        this.waveid = waveid;

        return this;
    }
}
