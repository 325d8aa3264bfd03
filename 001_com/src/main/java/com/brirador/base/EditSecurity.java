package com.brirador.base;

import com.brirador.utils.SecurityMaster;
import com.brirador.utils.SymbolPreferences;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class is intended to contain details for editing a security item.
 */
public class EditSecurity extends HashMap implements Serializable {
    
	/**
	 * Keys come from SecurityMaster column names looked up by index, so each setter writes
	 * whatever column that index names.
	 */
	private static final long serialVersionUID = 0L;
    
    /**
     * Constructor
     */
    public EditSecurity() {}
    
    public EditSecurity(String symbol) {
    	setSymbol(symbol);
    }
    
    /**
     * @param symbol String
     */
    public void setSymbol(String symbol) {
    	// Only the symbol goes through symbol preferences; every other field is stored as given.
    	put(SecurityMaster.getColumnName(1), SymbolPreferences.applyPreference(symbol));
    }
    
    /**
     * @param ticker String
     */
    public void setTicker(String ticker) {
    	put(SecurityMaster.getColumnName(2), ticker);
    }
    
    /**
     * @param type int
     */
    public void setSecurityType(int type) {
    	// Type and lot size are stored as Integer, while multiplier, exchange rate, tick size and
    	// price multiplier are stored as Double.
    	put(SecurityMaster.getColumnName(3), type);
    }
    
    /**
     * @param exchange String
     */
    public void setExchange(String exchange) {
    	put(SecurityMaster.getColumnName(4), exchange);
    }
    
    /**
     * @param ric String
     */
    public void setRIC(String ric) {
    	put(SecurityMaster.getColumnName(5), ric);
    }
    
    /**
     * @param cusip String
     */
    public void setCUSIP(String cusip) {
    	put(SecurityMaster.getColumnName(6), cusip);
    }
    
    /**
     * @param sector String
     */
    public void setSector(String sector) {
    	put(SecurityMaster.getColumnName(7), sector);
    }
    
    /**
     * @param industry String
     */
    public void setIndustry(String industry) {
    	put(SecurityMaster.getColumnName(8), industry);
    }
    
    /**
     * @param multiplier double
     */
    public void setMultiplier(double multiplier) {
    	put(SecurityMaster.getColumnName(9), new Double(multiplier));
    }
    
    /**
     * @param exchangeRate double
     */
    public void setExchangeRate(double exchangeRate) {
    	put(SecurityMaster.getColumnName(10), new Double(exchangeRate));
    }
    
    /**
     * @param currency String
     */
    public void setCurrency(String currency) {
    	put(SecurityMaster.getColumnName(11), currency);
    }
    
    /**
     * @param tickSize double
     */
    public void setTickSize(double tickSize) {
    	put(SecurityMaster.getColumnName(12), new Double(tickSize));
    }
    
    /**
     * @param priceMultiplier double
     */
    public void setPriceMultiplier(double priceMultiplier) {
    	put(SecurityMaster.getColumnName(13), new Double(priceMultiplier));
    }
    
    /**
     * @param lotSize int
     */
    public void setLotSize(int lotSize) {
    	put(SecurityMaster.getColumnName(14), lotSize);
    }
    
    /**
     * @param displayName String
     */
    public void setDisplayName(String displayName) {
    	put(SecurityMaster.getColumnName(15), displayName);
    }
    
    /**
     * @param column String
     * @param value String
     */
    public void setValue(String column, String value) {
    	// Takes any column name. Used on a column that a typed setter also writes, it overwrites
    	// that value with a String even where the typed setter stores a number.
    	put(column, value);
    }
   
}
