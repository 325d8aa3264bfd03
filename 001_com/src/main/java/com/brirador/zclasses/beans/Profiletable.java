/*
 * Groups four text ids (profileid, listedid, otcid and remotetableid) for one row, each null until
 * set. Setters return this so calls chain, and clone gives an independent copy because Strings
 * cannot be changed in place.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Profiletable implements Serializable, Cloneable{

    private String profileid;
    private String listedid;
    private String otcid;
    /**
     * Remotetable also has a remotetableid field held as a String, so the two values can be
     * matched with equals without any conversion.
     */
    private String remotetableid;


    public Object clone(){
        try{
            return super.clone();
        }catch(CloneNotSupportedException e){
            return null;
        }
    }


    public Profiletable(){}


    public String getProfileid()      {        return this.profileid;   }
    public Profiletable setProfileid(String profileid)      {        this.profileid = profileid;        return this;     }


    public String getListedid()      {        return this.listedid;   }
    public Profiletable setListedid(String listedid)      {        this.listedid = listedid;        return this;     }


    public String getOtcid()      {        return this.otcid;   }
    public Profiletable setOtcid(String otcid)      {        this.otcid = otcid;        return this;     }


    public String getRemotetableid()      {        return this.remotetableid;   }
    public Profiletable setRemotetableid(String remotetableid)      {        this.remotetableid = remotetableid;        return this;     }

}
