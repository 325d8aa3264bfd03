package com.brirador.base;

import com.brirador.utils.SymbolPreferences;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Modification request for an order. Values are stored under one-letter WSS field keys.
 */
public class EditWSS extends HashMap implements Serializable {
/**
 * Field values are stored under one-letter keys, and each getter casts to one fixed type. Storing
 * a value of another type under a key makes the matching getter throw ClassCastException.
 */
private static final long serialVersionUID = 0;

    public EditWSS(){};

    /**
     *
     * @param symbol symbol name for the NEW OERequest
     */
    public EditWSS(String symbol) {
        setSymbol(symbol);
    }

    /**
     * Sets the symbol for the modified order.
     * @param symbol The symbol for the modified order.
     */
    public void setSymbol(String symbol) {
        // The symbol is stored after SymbolPreferences.applyPreference, so getSymbol returns that
        // result rather than the argument.
        put("a", SymbolPreferences.applyPreference(symbol));
    }

    /**
     * Set Shares with a long.
     * @param shares The new shares for the order.
     */
    public void setShares(long shares) {
        // Both keys are written so that getQuantity ("j", Double) and getShares ("b", Long) stay
        // in step. Writing only one would leave the other stale.
        put("j",new Double(shares));
        put("b",new Long(shares));
    }

    /**
     * Set Quantity with a double.
     * @param shares The new quantity for the order.
     */
    public void setQuantity(double shares) {
        put("j",new Double(shares));
        // "b" takes the quantity rounded by Quant.roundDoubleQuantity, while "j" keeps the exact
        // double.
        put("b",new Long(Quant.roundDoubleQuantity(shares)));
    }
    /**
     * Set Commited Shares with a long.
     * @param shares The new shares for the order.
     */
    public void setCommitedShares(long shares) {
        // The committed pair works like shares: "k" holds the Double and "i" the Long.
        put("k",new Double(shares));
        put("i",new Long(shares));
    }

    /**
     * Set Commited Quantity with a double.
     * @param shares The new commited quantity for the order.
     */
    public void setCommitedQuantity(double shares) {
        put("k",new Double(shares));
        put("i",new Long(Quant.roundDoubleQuantity(shares)));
    }

    public void setPegType(int pegType){
        // The int is autoboxed to Integer, which getPegType and getIntValue cast to.
        put("m",pegType);
    }
    
    public void setPegDifference(double pegDifference){
    	put("n",pegDifference);
    }
    
    public void setStopPrice(double stopPrice){
    	put("l",stopPrice);
    }

    /**
     * Get commited shares.
     * @return the commited shares.
     */
    public long getCommitedShares() {
        Long commitedSh = (Long) get("i");
        return commitedSh == null ? 0 : commitedSh.longValue();
    }

    /**
     * Get commited quantity.
     * @return the commited quantity.
     */
    public double getCommitedQuantity() {
        Double commitedSh = (Double) get("k");
        return commitedSh == null ? 0 : commitedSh.doubleValue();
    }

    /**
     * Get the symbol for the modified order.
     * @return The symbol for the modified order.
     */
    public String getSymbol() { return (String) get("a"); }

    /**
     * Get the new shares for the modified order
     * @return The new shares for the modified order
     */
    public long getShares() { 
        Long shares = (Long) get("b");
        return shares == null ? 0 : shares.longValue();
    }

    /**
     * Get the new quantity for the modified order
     * @return The new quantity for the modified order
     */
    public double getQuantity() { 
        Double shares = (Double) get("j");
        return shares == null ? 0 : shares.doubleValue();
    }

    /**
     * Set Order Type with a String
     * @param orderType The new order type for the order, can be null.
     */
    public void setOrderType(String orderType) { 
        // A null order type leaves any earlier value in place, so this setter cannot clear "c".
        if (orderType != null) {
            put("c",orderType); 
        }
    }

    /**
     * Get the new order type for the modified order.
     * @return The new order type for the modified order.
     */
     public String getOrderType() { return (String) get("c"); }

    /**
     * Get the new limit price for the order.
     * @return The new limit price for the order.
     */
    public double getLimitPrice() {
        return getDoubleValue("d");
    }

    /**
     * Set limit price with a double.
     * @param price The new limit price for the order.
     */
    public void setLimitPrice(double price) {
        put("d", new Double(price));
    }

    public int getPegType(){
        Integer value = (Integer)get("m");
        // Returns -1 when no peg type has been set.
        return value == null ? -1 : value.intValue();
    }

    public double getPegDifference(){
    	Double val = (Double) get("n");
    	// Returns -1000 when no peg difference has been set, so an unset value is kept apart from
    	// 0.
    	return val == null ? -1000 : val.doubleValue();
    }
    
    public double getStopPrice(){
    	return getDoubleValue("l");
    }

    /**
     * Get the value of a double in this object.
     * @param wssField The field for the double value.
     * @return The value of the double in this object.
     */
    public double getDoubleValue(String wssField) {
        // A missing field reads as 0.0, so an unset limit or stop price looks the same as 0.
        Double value = (Double) get(wssField);
        return value == null ? 0.0 : value.doubleValue();
    }

    /**
     * Get the value of an integer in this object. 
     * @param wssField The field name of the integer.
     * @return The value of the integer in this object.
     */
    public int getIntValue(String wssField) {
        Integer value = (Integer) get(wssField);
        return value == null ? 0 : value.intValue();
    }
}
