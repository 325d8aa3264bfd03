/*
 * Identifies a position by customer, account, strategy and symbol held in plain fields, while the
 * edits go into the map itself. The opening position is stored under "a", its price under "b", and
 * user-defined fields in a nested map under "c".
 */
package com.brirador.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is intended to contain details for editing a position item.
 */
public class EditPosition extends HashMap implements Serializable {
    
	private static final long serialVersionUID = 0L;
    
	/**
	 * These are fields rather than map entries, so the map's equals and hashCode ignore them.
	 */
	private String customer;
	private String account;
	private String strategy;
	private String symbol;
	
	public EditPosition(String customer, String account, String strategy, String symbol) {
		this.customer = customer;
		this.account = account;
		this.strategy = strategy;
		this.symbol = symbol;
	}
	
	public String getCustomer() {
		return customer;
	}
	public String getAccount() {
		return account;
	}
	public String getStrategy() {
		return strategy;
	}
	public String getSymbol() {
		return symbol;
	}
    
    public void setUDF(String key, String val) {
    	// Both setUDF forms create the "c" map on first use and then add to it; getUDF returns
    	// null until one of them runs.
    	HashMap udfMap = (HashMap)get("c");
    	if (udfMap == null) {
    		udfMap = new HashMap();
    		put("c", udfMap);
    	}
    	udfMap.put(key, val);
    }

    
    public void setUDF(Map udf) {
    	HashMap udfMap = (HashMap)get("c");
    	if (udfMap == null) {
    		udfMap = new HashMap();
    		put("c", udfMap);
    	}
    	// A null udf makes putAll throw NullPointerException after "c" has already been created.
    	udfMap.putAll(udf);
    }
    
    public HashMap getUDF() {
    	return (HashMap)get("c");
    }


    
    public void setOpeningPos(double openPosition) {
    	put("a", new Double(openPosition));
    }
    
    public void setOpeningPosPrx(double openPosPrx) {
    	put("b", new Double(openPosPrx));
    }
   
}
