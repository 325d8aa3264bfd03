/*
 * Holds a waveid string with basketid and msgseqno doubles in a mutable serializable bean whose
 * setters return this.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_inbound_wavetbl implements Serializable, Cloneable
{
    private String waveid;
    /**
     * basketid is a double here, unlike the String basketid of the other beans, so it defaults to
     * 0.0 rather than null.
     */
    private double basketid;
    private double msgseqno;


    /**
     * A shallow copy via Object.clone, which is enough because no field refers to a mutable
     * object.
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


    public String getWaveid()
    {
        return waveid;
    }


    public Arc_inbound_wavetbl setWaveid(String waveid)
    {
        this.waveid = waveid;

        return this;
    }


    public double getBasketid()
    {
        return basketid;
    }


    public Arc_inbound_wavetbl setBasketid(double basketid)
    {
        this.basketid = basketid;

        return this;
    }


    public double getMsgseqno()
    {
        return msgseqno;
    }


    public Arc_inbound_wavetbl setMsgseqno(double msgseqno)
    {
        this.msgseqno = msgseqno;

        return this;
    }
}
