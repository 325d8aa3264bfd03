/*
 * Carries one row of four values: basketid, waveid, sendingtime kept as text, and an integer
 * wavetype. Each setter returns this, so a row can be built in one chained expression, and clone
 * copies every field.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Outbound_wavetbl implements Serializable, Cloneable{

    private String basketid;
    private String waveid;
    private String sendingtime;
    /**
     * A primitive int, so a row whose wavetype was never set reads as 0 rather than null.
     */
    private int wavetype;


    /**
     * Every field is a String or an int, so the copy from super.clone is independent: setting a
     * field on the clone leaves the original unchanged.
     */
    public Object clone(){
        try{
            return super.clone();
        }catch(CloneNotSupportedException e){
            return null;
        }
    }


    public Outbound_wavetbl(){}


    public String getBasketid()      {        return this.basketid;   }
    public Outbound_wavetbl setBasketid(String basketid)      {        this.basketid = basketid;        return this;     }


    public String getWaveid()      {        return this.waveid;   }
    public Outbound_wavetbl setWaveid(String waveid)      {        this.waveid = waveid;        return this;     }


    public String getSendingtime()      {        return this.sendingtime;   }
    public Outbound_wavetbl setSendingtime(String sendingtime)      {        this.sendingtime = sendingtime;        return this;     }


    public int getWavetype()      {        return this.wavetype;   }
    public Outbound_wavetbl setWavetype(int wavetype)      {        this.wavetype = wavetype;        return this;     }

}
