/*
 * Carries five string attributes of one object record in a mutable serializable bean; each setter
 * stores its argument unchecked and returns this for chaining, and clone yields an independent
 * copy.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Admin_objects implements Serializable, Cloneable
{
    private String object_name;
    private String object_type;
    private String rep_type;
    private String access_type;
    private String description;


    /**
     * Object.clone copies every field, and since all fields are immutable Strings, changing the
     * copy through its setters never affects the original.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // Unreachable in practice because the class implements Cloneable.
            return null;
        }
    }


    public String getObject_name()
    {
        return object_name;
    }


    /**
     * Null or empty values are stored as given; no setter in this class validates or trims its
     * input.
     */
    public Admin_objects setObject_name(String object_name)
    {
        this.object_name = object_name;

        return this;
    }


    public String getObject_type()
    {
        return object_type;
    }


    public Admin_objects setObject_type(String object_type)
    {
        this.object_type = object_type;

        return this;
    }


    public String getRep_type()
    {
        return rep_type;
    }


    public Admin_objects setRep_type(String rep_type)
    {
        this.rep_type = rep_type;

        return this;
    }


    public String getAccess_type()
    {
        return access_type;
    }


    public Admin_objects setAccess_type(String access_type)
    {
        this.access_type = access_type;

        return this;
    }


    public String getDescription()
    {
        return description;
    }


    public Admin_objects setDescription(String description)
    {
        this.description = description;

        return this;
    }
}
