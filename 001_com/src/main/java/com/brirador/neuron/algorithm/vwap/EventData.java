/*
 * Holds one event, keyed by eventID, for the VWAP named by vwapID, in public fields with no
 * behavior; newBucketEvent starts false until a caller sets it.
 */
package com.brirador.neuron.algorithm.vwap;

public class EventData
{
    public String eventID;
    public int eventType;
    public String vwapID;
    public boolean newBucketEvent=false;
    
    
    public static final int AT_OPEN=1;
    public static final int DURING_DAY=2;
    public static final int AT_CLOSE_LISTED=3;
    public static final int AT_CLOSE_OTC=4;

    public EventData(String id,int type,String vwap_id)
    {
        eventID=id;
        eventType=type;
        vwapID=vwap_id;
    }
    
    

}
