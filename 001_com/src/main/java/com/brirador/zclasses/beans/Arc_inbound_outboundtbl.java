/*
 * Holds four string fields, ticketid, basketid, time_received and symbol, in a mutable
 * serializable bean with chaining setters and a shallow clone.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Arc_inbound_outboundtbl implements Serializable, Cloneable
{
    private String ticketid;
    private String basketid;
    /**
     * Kept as a string; the bean neither parses nor validates its format.
     */
    private String time_received;
    private String symbol;


    /**
     * Copying field by field is enough because all four fields are immutable Strings; the null
     * return is unreachable since the class implements Cloneable.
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


    public String getTicketid()
    {
        return ticketid;
    }


    public Arc_inbound_outboundtbl setTicketid(String ticketid)
    {
        this.ticketid = ticketid;

        return this;
    }


    public String getBasketid()
    {
        return basketid;
    }


    public Arc_inbound_outboundtbl setBasketid(String basketid)
    {
        this.basketid = basketid;

        return this;
    }


    public String getTime_received()
    {
        return time_received;
    }


    public Arc_inbound_outboundtbl setTime_received(String time_received)
    {
        this.time_received = time_received;

        return this;
    }


    public String getSymbol()
    {
        return symbol;
    }


    public Arc_inbound_outboundtbl setSymbol(String symbol)
    {
        this.symbol = symbol;

        return this;
    }
}
