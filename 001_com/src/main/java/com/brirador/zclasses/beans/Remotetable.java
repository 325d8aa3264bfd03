/*
 * Holds one row of sixteen values: fourteen strings such as destname, compid, routeid and
 * translatorclass, and two doubles, id and ruleid. Values go in through setters that return this,
 * so a row can be built in one chained call, and come out through plain getters with no checks or
 * conversion. Because every field is a String or a primitive, clone produces a copy that can be
 * changed without affecting the original.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Remotetable implements Serializable, Cloneable{

    /**
     * A double, so an id that was never set reads as 0.0. Whole ids up to 2^53
     * (9,007,199,254,740,992) are held exactly; beyond that, neighbouring ids can collapse to the
     * same value.
     */
    private double id;
    private String destname;
    private String subid;
    private String compid;
    private String remotetableid;
    private String acctname;
    /**
     * Like id, a double defaulting to 0.0, so a row with no ruleid set cannot be told apart from
     * one whose ruleid is 0.
     */
    private double ruleid;
    private String exdestination;
    private String routeid;
    /**
     * Kept as plain text. Nothing in this class loads or checks the named class, so an empty or
     * misspelt value passes through unchanged.
     */
    private String translatorclass;
    private String onbehalfofcompid;
    /**
     * Stored as a String rather than a boolean, so any text, including null, is accepted, and the
     * reader of the getter decides what it means.
     */
    private String ordrepaccepted;
    private String delivertocompid;
    private String fixaccnt;
    private String sendercompid;
    private String orderdirection;


    /**
     * Returns Object, so callers cast the result back to Remotetable. The copy from super.clone
     * carries every field value over.
     */
    public Object clone(){
        try{
            return super.clone();
        }catch(CloneNotSupportedException e){
            return null;
        }
    }


    public Remotetable(){}


    public double getId()      {        return this.id;   }
    public Remotetable setId(double id)      {        this.id = id;        return this;     }


    public String getDestname()      {        return this.destname;   }
    public Remotetable setDestname(String destname)      {        this.destname = destname;        return this;     }


    public String getSubid()      {        return this.subid;   }
    public Remotetable setSubid(String subid)      {        this.subid = subid;        return this;     }


    public String getCompid()      {        return this.compid;   }
    public Remotetable setCompid(String compid)      {        this.compid = compid;        return this;     }


    public String getRemotetableid()      {        return this.remotetableid;   }
    public Remotetable setRemotetableid(String remotetableid)      {        this.remotetableid = remotetableid;        return this;     }


    public String getAcctname()      {        return this.acctname;   }
    public Remotetable setAcctname(String acctname)      {        this.acctname = acctname;        return this;     }


    public double getRuleid()      {        return this.ruleid;   }
    public Remotetable setRuleid(double ruleid)      {        this.ruleid = ruleid;        return this;     }


    public String getExdestination()      {        return this.exdestination;   }
    public Remotetable setExdestination(String exdestination)      {        this.exdestination = exdestination;        return this;     }


    public String getRouteid()      {        return this.routeid;   }
    public Remotetable setRouteid(String routeid)      {        this.routeid = routeid;        return this;     }


    public String getTranslatorclass()      {        return this.translatorclass;   }
    public Remotetable setTranslatorclass(String translatorclass)      {        this.translatorclass = translatorclass;        return this;     }


    public String getOnbehalfofcompid()      {        return this.onbehalfofcompid;   }
    public Remotetable setOnbehalfofcompid(String onbehalfofcompid)      {        this.onbehalfofcompid = onbehalfofcompid;        return this;     }


    public String getOrdrepaccepted()      {        return this.ordrepaccepted;   }
    public Remotetable setOrdrepaccepted(String ordrepaccepted)      {        this.ordrepaccepted = ordrepaccepted;        return this;     }


    public String getDelivertocompid()      {        return this.delivertocompid;   }
    public Remotetable setDelivertocompid(String delivertocompid)      {        this.delivertocompid = delivertocompid;        return this;     }


    public String getFixaccnt()      {        return this.fixaccnt;   }
    public Remotetable setFixaccnt(String fixaccnt)      {        this.fixaccnt = fixaccnt;        return this;     }


    public String getSendercompid()      {        return this.sendercompid;   }
    public Remotetable setSendercompid(String sendercompid)      {        this.sendercompid = sendercompid;        return this;     }


    public String getOrderdirection()      {        return this.orderdirection;   }
    public Remotetable setOrderdirection(String orderdirection)      {        this.orderdirection = orderdirection;        return this;     }

}
