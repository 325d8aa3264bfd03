/*
 * Holds three string fields, type, name and value, in a mutable serializable bean whose setters
 * return the same instance so calls can be chained; clone gives a field-by-field copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Admin_info implements Serializable, Cloneable
{
    private String type;
    private String name;
    private String value;


    /**
     * The class implements Cloneable, so super.clone cannot throw here and the null return is not
     * reached.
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


    public String getType()
    {
        return type;
    }


    public Admin_info setType(String type)
    {
        this.type = type;

        return this;
    }


    public String getName()
    {
        return name;
    }


    public Admin_info setName(String name)
    {
        this.name = name;

        return this;
    }


    public String getValue()
    {
        return value;
    }


    public Admin_info setValue(String value)
    {
        this.value = value;

        return this;
    }
}
