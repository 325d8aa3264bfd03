/*
 * Pairs a string basketid and an int algorithmtype with a string data value in a mutable,
 * serializable, cloneable bean whose setters return this for chaining.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Algorithmdatatbl implements Serializable, Cloneable
{
    private String basketid;
    /**
     * Defaults to 0 until setAlgorithmtype is called; any int is accepted.
     */
    private int algorithmtype;
    private String data;


    /**
     * A shallow copy suffices because the fields are an int and immutable Strings.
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


    public String getBasketid()
    {
        return basketid;
    }


    public Algorithmdatatbl setBasketid(String basketid)
    {
        this.basketid = basketid;

        return this;
    }


    public int getAlgorithmtype()
    {
        return algorithmtype;
    }


    public Algorithmdatatbl setAlgorithmtype(int algorithmtype)
    {
        this.algorithmtype = algorithmtype;

        return this;
    }


    public String getData()
    {
        return data;
    }


    public Algorithmdatatbl setData(String data)
    {
        this.data = data;

        return this;
    }
}
