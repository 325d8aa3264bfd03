/*
 * Holds the routing details for one remote table entry: remote and local sub/comp IDs,
 * destination, account, rule, route, ECN and related FIX identity values. Callers fill it through
 * setters and read it back through getters. No setter checks its input. The local IDs are set only
 * by splitting a dotted identifier in setRemoteTableId.
 */
package com.brirador.server;

import java.util.StringTokenizer;

public class RemoteTableEntry 
{
	private  String				destname ="";
    private  String				rsubid ="";
    private  String				rcompid ="";
    private  String				lsubId ="";
    private  String				lcompId ="";
    private  String				acctname ="";
    /**
     * Stays -1 until setRuleId is called, and orderQty stays 0 until setOrderQty is called.
     */
    private int 				ruleid = -1 ;
    private String				exdestination ="";
    private String				OnBehalfOFCompID ="";
    private String              deliverToCompID ="";
    private String 				FIXAccnt = "";
    private String 				routeId = "";
    private int 				orderQty = 0 ;
    private String 				ecnId = "";
    /**
     * Defaults to true, so isOrdRepAccepted reports accepted unless setOrdRepAccepted(false) is
     * called.
     */
    private boolean ordRepAccepted = true;
	/**
	 * Has no initializer, unlike the other strings, so getSenderCompID returns null until
	 * setSenderCompID is called.
	 */
	private String senderCompID;
    public RemoteTableEntry()
    {
    	
    }
    public void setRemoteTableId(String remoteTableId)
    {
    	// The tokenizer splits on '.' and skips empty tokens. For example, "A.B.C" gives lsubId
    	// "A" and lcompId "B", and "C" is ignored. ".B" gives lsubId "B".
    	StringTokenizer strtok = new StringTokenizer(remoteTableId,".",false);
    	if(strtok.hasMoreTokens())
    		lsubId =strtok.nextToken();
    	// With a single token such as "A", lcompId keeps its earlier value. An empty string leaves
    	// both fields unchanged.
    	if(strtok.hasMoreTokens())
    		lcompId  = strtok.nextToken();
    }
    
    public void setDestName(String _destname)
    {
    	destname = _destname; 
    }
    public void setSubId(String _subid)
    {
    	rsubid = _subid ;
    }
    public void setCompId(String _compid)
    {
    	rcompid = _compid ;
    }
    public void setFIXAccnt(String _fixAccnt)
    {
    	FIXAccnt = _fixAccnt ;
    }
    public void setAcctName(String _acctname)
    {
    	acctname = _acctname ;
    } 
    public void setRuleId(int _ruleid)
    {
    	ruleid = _ruleid ;
    }
    public void setExDestination(String _exdestination)
    {
    	exdestination = _exdestination ;
    }
    public void setOnBehalfOFCompID(String _OnBehalfOFCompID)
    {
    	OnBehalfOFCompID = _OnBehalfOFCompID;
    }
    public void setRouteId(String _routeid)
    {
    	routeId = _routeid ;
    }
    public void setOrderQty(int _orderQty)
    {
    	orderQty = _orderQty ;
    }   

    public void setEcnId(String _ecnId)
    {
    	ecnId = _ecnId ;
    }
    public void setOrdRepAccepted(boolean accepted)
    {
    	ordRepAccepted = accepted ;
    } 
    public void setDeliverToCompID(String _deliverToCompID)
    {
    	deliverToCompID = _deliverToCompID ;
    }
    public void setSenderCompID(String _senderCompID)
    {
    	senderCompID = _senderCompID ;
    }
    public String getDestinationName()
    {
    	return destname ;
    }
    /**
     * Returns the value stored by setSubId.
     */
    public String getRemoteSubId()
    {
    	return rsubid ;
    }
    /**
     * Returns the value stored by setCompId.
     */
    public String getRemoteCompId()
    {
    	return rcompid ;
    }
    public String getLocalSubId()
    {
    	return lsubId ;
    }
    public String getLocalCompId()
    {
    	return lcompId ;
    }
    public String getFIXAccnt()
    {
    	return FIXAccnt ;
    }
    public String getAcctName()
    {
    	return acctname ;
    }
    public int getRuleId()
    {
    	return ruleid ;
    }
    public String getExDestination()
    {
    	return exdestination ;
    }
    public String getOnBehalfOFCompID()
    {
    	return OnBehalfOFCompID ;
    }
    public String getRouteId()
    {
    	return routeId ;
    }
    public int getOrderQty()
    {
    	return orderQty ;
    }   

    public String getEcnId()
    {
    	return ecnId ;
    } 
    public boolean isOrdRepAccepted()
    {
    	return ordRepAccepted ;
    }     
    public String getDeliverToCompID()
    {
       return deliverToCompID;	
    }
    public String getSenderCompID()
    {
        return senderCompID;	
    }
}
