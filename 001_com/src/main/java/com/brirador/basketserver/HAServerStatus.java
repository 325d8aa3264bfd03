/*
 * Holds a serializable snapshot of one server's name, host and high-availability state, set once
 * at construction, with a readable toString.
 */
package com.brirador.basketserver;

import java.io.Serializable;

public class HAServerStatus
        implements Serializable
{
    private static final long serialVersionUID = 0;
    private String name;
    private String host;
    private HAState state;

    /**
     * Parameter order is name, host, state; values are stored with no null checks.
     */
    public HAServerStatus(String name, String host, HAState state)
    {
        this.name = name;
        this.state = state;
        this.host = host;
    }

    public String getName()
    {
        return name;
    }

    public HAState getState()
    {
        return state;
    }

    public String getHost()
    {
        return host;
    }

    public String toString()
    {
        return "[name = " + name + ", host = " + host + ", state = " + state + "]";
    }
}
