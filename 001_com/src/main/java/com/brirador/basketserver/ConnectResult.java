package com.brirador.basketserver;

import java.io.Serializable;

public class ConnectResult
        implements Serializable
{
    /**
     * Both sides must use the same value and fields, or deserialization fails.
     */
    private static final long serialVersionUID = 0;
    /**
     * Stays 0 until setBasketServerTime is called.
     */
    private long time;

    /**
     * Constructor.
     */
    public ConnectResult()
    {}

    /**
     * @return Returns the time.
     */
    public long getBasketServerTime()
    {
        return time;
    }

    /**
     * @param time The time to set.
     */
    public void setBasketServerTime(long time)
    {
        this.time = time;
    }
}
