package com.brirador.base;

import com.brirador.neuron.algorithm.vwap.VwapSymbolData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.SymbolPreferences;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class is intended to contain details for editing all the security items
 * of a basket
 */
public class EditBSS extends HashMap implements Serializable {
	
    /**
     * Fields live under single-letter keys, and the getters below read the same keys, so a setter
     * and its getter must stay on one key.
     */
    private static final long serialVersionUID = 0L;
    
    public enum Action {
    	ADD_ORDER,
    	REMOVE_ORDER,
    	NONE
    }
    
    /**
     * Constructor
     */
    public EditBSS() {
    	// Every constructor records the current user id as the LAST_UPDATE_USER UDF.
    	setUDF("LAST_UPDATE_USER", ZConnection.getInstance().getUserProfile().getUserId());
    	// The action defaults to NONE; only the ticket-ID constructors set another.
    	put("x", Action.NONE);
    }
    
    public EditBSS(String symbol) {
        setUDF("LAST_UPDATE_USER", ZConnection.getInstance().getUserProfile().getUserId());
    	setSymbol(symbol);
    	put("x", Action.NONE);
    }
    
    /**
     * Ticket IDs given without an action mean ADD_ORDER.
     */
    public EditBSS(String[] inboundTicketIDArray) {
    	this(inboundTicketIDArray, Action.ADD_ORDER);
    }
    
    public EditBSS(String[] inboundTicketIDArray, Action action) {
    	setUDF("LAST_UPDATE_USER", ZConnection.getInstance().getUserProfile().getUserId());
    	put("t", inboundTicketIDArray);
    	put("x", action); 
    }
    
    /**
     * Set the symbol.
     * 
     * @param symbol stock symbol.
     */
    public void setSymbol(String symbol) {
    	put("a", SymbolPreferences.applyPreference(symbol));
    }
    
    /**
     * Set the shares.
     * 
     * @param shares number of shares.
     */
    public void setShares(long shares) {
    	// "b" holds whole shares and "v" the same amount as a Double; setQuantity writes both too.
    	put("b", shares);
    	put("v", new Double(shares));
    }
    
    /**
     * Set the quantity.
     * 
     * @param shares number of shares.
     */
    public void setQuantity(double shares) {
    	// "b" gets Quant's rounded value while "v" keeps the exact quantity.
    	put("b", Quant.roundDoubleQuantity(shares));
    	put("v", new Double(shares));
    }
    
	/**
	 * Declared after the constructors but initialised before their bodies run, so their setUDF
	 * calls find it.
	 */
	private HashMap udfMap = new HashMap();
    
    
    /**
     * Set the udf1.
     * 
     * @param udf1 udf1.
     */
    public void setUDF1(String udf1) {
    	setUDF("UDF1", udf1);
    }
    
    /**
     * Set the udf2.
     * 
     * @param udf2 udf2.
     */
    public void setUDF2(String udf2) {
    	setUDF("UDF2", udf2);
    }
    
    public void setUDF(String udfName, String udfValue) {
    	// Both branches store the value; the first call also puts this map under "c", so later
    	// entries reach it by reference.
    	if (containsKey("c")) {
    		udfMap.put(udfName, udfValue);
    	} else {
    		udfMap.put(udfName, udfValue);
    		put("c", udfMap);
    	}
    }
    
    /**
     * Numbers are stored in Quant's fixed string form, so all UDF values are strings.
     */
    public void setUDF(String udfName, double udfValue) { 
    	String udfValueStr = Quant.getFixQuantityInString(udfValue); 
    	setUDF(udfName, udfValueStr);
    }
    
    /**
     * Non-null once constructed, since every constructor sets a UDF.
     */
    public HashMap getUDF() {
    	return (HashMap)get("c");
    }
    
    /**
     * Set the strike price.
     * 
     * @param strikePrice strike price.
     */
    public void setStrikePrice(double strikePrice) {
    	put("e", new Double(strikePrice));
    }
    
    /**
     * Set the strike2.
     * 
     * @param price strike2 price.
     */
    public void setStrike2(double price) {
    	put("r", new Double(price));
    }
    
    /**
     * Set the strike3.
     * 
     * @param price strike3 price.
     */
    public void setStrike3(double price) {
    	put("s", new Double(price));
    }
    
    /**
     * Set the max price.
     * 
     * @param price max price.
     */
    public void setMaxPrice(double price) {
    	put("d", new Double(price));
    }
    
    /**
     * Set the country.
     * 
     * @param country country.
     */
    public void setCountry(String country) {
    	put("f", country);
    }
    
    /**
     * Set the currency.
     * 
     * @param currency currency.
     */
    public void setCurrency(String currency) {
    	put("g", currency);
    }
    
    /**
     * Set the sector.
     * 
     * @param sector sector.
     */
    public void setSector(String sector) {
    	put("h", sector);
    }
    
    /**
     * Set the industry.
     * 
     * @param industry industry.
     */
    public void setIndustry(String industry) {
    	put("i", industry);
    }
    
    /**
     * Set the weight percent.
     * 
     * @param weight weight percent.
     */
    public void setWeight(float weight) {
    	put("j", new Float(weight));
    }
    
    /**
     * Set the user group.
     * 
     * @param userGroup user group.
     */
    public void setUserGroup(String userGroup) {
    	put("k", userGroup);
    }
    
    /**
     * Set the user quantity.
     * 
     * @param userQty user quantity.
     */
    public void setUserQty(long userQty) {
    	put("l", userQty);
    	put("w", new Double(userQty));
    }
    
    /**
     * Set the user quantity.
     * 
     * @param userQty user quantity.
     */
    public void setUserQuantity(double userQty) {
    	// "l" is rounded down for the whole quantity, while "w" keeps the exact value.
    	put("l", (long) Quant.getRoundQuantity(userQty, Quant.RoundType.ROUND_DOWN));
    	put("w", new Double(userQty));
    }
    
    /**
     * Set the user price.
     * 
     * @param userPrice user price.
     */
    public void setUserPrice(double userPrice) {
    	put("m", new Double(userPrice));
    }
    
    /**
     * Set the user destination.
     * 
     * @param userDest user destination.
     */
    public void setUserDest(String userDest) {
    	put("n", userDest);
    }
   
    
    public void setHold(boolean held) {
    	put("o", held);
    }
    
    public void setVwap(VwapSymbolData vwapSymbolData) {
    	put("p", vwapSymbolData);
    }
  
    /**
     * Trimmed before preferences apply, so a null symbol throws NullPointerException here.
     */
    public void setNewSymbol(String symbol) {
    	put("q", SymbolPreferences.applyPreference(symbol.trim()));
    }
    
    public void setAutoIncreaseShares(Boolean autoIncreaseShares) {
    	put("u", autoIncreaseShares);
    }

    /**
     * Edited only when a non-empty new symbol differs from the old one; both have symbol
     * preferences applied, but only the new one is trimmed.
     */
    public boolean isSymbolEdited() {
    	if (containsKey("q")) {
    		String newSymbol = (String)get("q");
    		if (newSymbol != null && newSymbol.length() > 0) {
    			String oldSymbol = (String)get("a");
    			return !newSymbol.equals(oldSymbol);
    		}
    	}
    	return false;
    }
    
    public String getOldSymbol() {
    	return (String)get("a");
    }
    
    /**
     * Falls back to the old symbol, so callers get the current symbol either way.
     */
    public String getNewSymbol() {
    	if (isSymbolEdited()) {
    		return (String)get("q");
    	}
    	return (String)get("a");
    }
    
    /**
     * NONE when "x" is unset or holds null.
     */
    public Action getEditAction() {
    	Action action = (Action)get("x");
    	return (action == null ? Action.NONE: action);
    }
 
}
