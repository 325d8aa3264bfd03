/*
 * Holds one record of four values (viewname, a raw byte array, a double id and a userid), filled
 * through setters that each return this so calls chain, and read back through plain getters. clone
 * makes a shallow copy, so the clone and the original share the same byte array.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Aldavio_views implements Serializable, Cloneable{

    private String viewname;
    /**
     * The setter stores the caller's array as given and the getter returns that same array, so a
     * change made through either reference shows in this object.
     */
    private byte[] data;
    /**
     * A double, so an id that was never set reads as 0.0.
     */
    private double id;
    private String userid;


    public Object clone(){
        try{
            return super.clone();
        }catch(CloneNotSupportedException e){
            return null;
        }
    }


    public Aldavio_views(){}


    public String getViewname()      {        return this.viewname;   }
    public Aldavio_views setViewname(String viewname)      {        this.viewname = viewname;        return this;     }


    public byte[] getData()      {        return this.data;   }
    public Aldavio_views setData(byte[] data)      {        this.data = data;        return this;     }


    public double getId()      {        return this.id;   }
    public Aldavio_views setId(double id)      {        this.id = id;        return this;     }


    public String getUserid()      {        return this.userid;   }
    public Aldavio_views setUserid(String userid)      {        this.userid = userid;        return this;     }

}
