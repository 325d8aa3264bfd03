/*
 * Collects the values for replacing an order: global settings plus optional per-symbol overrides
 * of order type, price delta and stop price, whose symbol getters fall back to the global value.
 * Unset numeric fields hold sentinels, such as -1 for quantities and peg type and -1000 for peg
 * difference. setUserDefinedField routes numeric tags to the matching field and keeps other tags
 * in a map. isValid runs its checks in a fixed order, stops at the first failure and leaves the
 * reason in errorMessage.
 */
package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.utils.Fields;
import com.brirador.utils.IValidatable;
import com.brirador.utils.Log;
import com.brirador.utils.format.FormatUtil;
import com.brirador.utils.properties.PropertyFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the values used to replace an order, either globally or per symbol.
 */
public class ReplaceData implements IValidatable {
    /**
     * Options understood by validateDestination: CURRENT needs nothing more, SPECIFIC requires a
     * non-empty destinationName, and any other value fails.
     */
    public static int DEST_OPTION_CURRENT  = 1;
    public static int DEST_OPTION_SPECIFIC = 2;

    /**
     * -1000 is also what tag 211 sets when its value is empty.
     */
    private double pegDifference = -1000; // Pegged order    
    /**
     * A negative peg type means not pegged; validatePegged checks only values of 0 or more.
     */
    private int pegType = -1; // Pegged order
    private double discretionDistance = 0.0; //Disretionary order
    /**
     * Each instance owns its own QuantityDouble; the long and double setters overwrite the same
     * object, and -1 marks unset (tags 110 and 111 restore -1 for an empty value).
     */
    private IQuantity minQty = Quant.createQuantity(-1); // MinQty
    private IQuantity maxFloor = Quant.createQuantity(-1); // MaxFloor
    private double stopPrice = 0.0; // StopPx
    private String orderType = null; // OrdType
    private String timeInForce = null;
    private String expireTime = null;
    private String expireDate = null;
    private String handlInst = null;
    private String execInst = null;
    private String settlCurrency = null;
    private double priceDelta = 0; //Price increment / decrement for replace order.
    private int priceType = -1; 
    private String side;
    private int destinationOption = DEST_OPTION_CURRENT;
    private String destinationName = null;
    private String errorMessage = null;
    private IQuantity orderQty = Quant.createZeroQuantity(); // OrderQty

    /**
     * The three override maps stay null until the first per-symbol set; keys are symbols, and
     * price and stop values are stored as boxed Doubles.
     */
    private HashMap priceDeltaMap; // symbol -> price delta
    private HashMap orderTypeMap;  // symbol -> order type
    private HashMap stopPriceMap;  // symbol -> stop price

    /**
     * Keyed by Integer tag; created on the first tag that has no dedicated field.
     */
    private Map userDefinedFields = null;

    /**
     * The four-argument constructor overwrites this default; the three-argument one passes
     * WaveData.PRICEDELTA_TYPE_ABS instead.
     */
    private int priceDeltaType = 36;
    
    public ReplaceData() {
    }

    public ReplaceData(String orderType) {
        this.orderType = orderType; 
    }

    public ReplaceData(String orderType, String side) {
        this.orderType = orderType; 
        this.side = side;
    }

    public ReplaceData( String orderType, int priceType, double priceDelta) {
        this(orderType, priceType, WaveData.PRICEDELTA_TYPE_ABS, priceDelta);
    }
    
    public ReplaceData( String orderType, int priceType, int priceDeltaType, double priceDelta) {
        this.orderType = orderType; 
        this.priceType = priceType;
        this.priceDeltaType = priceDeltaType;
        this.priceDelta = priceDelta;
    }
    
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String symbol, String orderType) {
        if (orderTypeMap == null)
            orderTypeMap = new HashMap();
        orderTypeMap.put(symbol, orderType);
    }

    /**
     * Falls back to the global type only when the symbol has no entry: after setOrderType("2") and
     * setOrderType("XYZ", "1"), XYZ gives "1" and any other symbol "2". Because containsKey is
     * used, a symbol explicitly mapped to null returns null rather than the global type.
     */
    public String getOrderType(String symbol) {
        if (orderTypeMap == null || !orderTypeMap.containsKey(symbol))
            return orderType;
        return (String) orderTypeMap.get(symbol);
    }

    public void setSide( String side ) {
        this.side = side;
    }

    public String getSide() {
        return side;
    }

    public void setPriceDelta(double priceDelta) {
        this.priceDelta = priceDelta;
    }

    public double getPriceDelta() {
        return priceDelta;
    }

    public void setPriceDelta( String symbol, double priceDelta ) {
        if( priceDeltaMap == null )
            priceDeltaMap = new HashMap();

        priceDeltaMap.put( symbol, new Double( priceDelta ));
    }

    /**
     * Same fallback as getOrderType(String); an entry exists only after setPriceDelta(symbol, ...)
     * has been called for that symbol.
     */
    public double getPriceDelta( String symbol ) {
        if( priceDeltaMap == null || !priceDeltaMap.containsKey( symbol ))
            return priceDelta;
        return( (Double) priceDeltaMap.get( symbol )).doubleValue();
    }

    public void setPriceDeltaType(int priceDeltaType) {
        this.priceDeltaType = priceDeltaType;
    }

    public int getPriceDeltaType() {
        return priceDeltaType;
    }
    
    public void setStopPrice(double stopPrice) {
        this.stopPrice  = stopPrice;
    }

    /**
     * Fills the override map read by getStopPrice(String) and validateStopPrice; the global
     * stopPrice stays as the fallback.
     */
    public void setStopPrice(String symbol, double stopPrice) {
        if (stopPriceMap == null)
            stopPriceMap = new HashMap();
        stopPriceMap.put(symbol, new Double(stopPrice));
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public double getStopPrice(String symbol) {
        if (stopPriceMap == null || !stopPriceMap.containsKey(symbol))
            return stopPrice;
        Double d = (Double) stopPriceMap.get(symbol);
        return d.doubleValue();
    }
   
    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPegDifference(double pegDifference) {
        this.pegDifference = pegDifference;
    }

    public double getPegDifference() {
        return pegDifference;
    }

    public void setPegType(int pegType) {
        this.pegType = pegType;
    }

    public int getPegType() {
        return pegType;
    }

    public void setTimeInForce(String timeInForce) {
        this.timeInForce = timeInForce;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public void setMinQty(long minQty) {
        this.minQty.setLong(minQty);
    }
    
    public void setMinQuantity(double minQty) {
        this.minQty.setDouble(minQty);
    }
    
    /**
     * Rounds half-up through QuantityDouble.longValue: a min quantity of 150.5 reads back as 151,
     * while getMinQuantity returns 150.5.
     */
    public long getMinQty() {
        return minQty.longValue();
    }    

    public double getMinQuantity() {
        return minQty.doubleValue();
    }    

    /**
     * MaxFloor and display quantity are the same field: getMaxFloor rounds it to a long,
     * getDisplayQuantity returns it unrounded.
     */
    public long getMaxFloor() {
        return maxFloor.longValue();
    }    

    public double getDisplayQuantity() {
        return maxFloor.doubleValue();
    }    
    
    public void setMaxFloor(long maxFloor) {
        this.maxFloor.setLong(maxFloor);
    }

    public void setDisplayQuantity(double maxfloor) {
        this.maxFloor.setDouble(maxfloor);
    }
    
    public void setDestinationName(String destinationName) {
        this.destinationName  = destinationName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationOption(int destinationOption) {
        this.destinationOption  = destinationOption;
    }

    public int getDestinationOption() {
        return destinationOption;
    }

    public void setDiscretionDistance(double discretionDistance) {
        this.discretionDistance = discretionDistance;
    }

    public double getDiscretionDistance() {
        return discretionDistance;
    }

    public void setOrderQty(long orderQty) {
        this.orderQty.setLong(orderQty);
    }
    
    public void setOrderQuantity(double orderQty) {
        this.orderQty.setDouble(orderQty);
    }

    /**
     * Rounded half-up like getMinQty; reads 0 until set.
     */
    public long getOrderQty() {
        return orderQty.longValue();
    }
    
    public double getOrderQuantity() {
        return orderQty.doubleValue();
    }

    public void setHandInst( String handlInst ) {
        this.handlInst = handlInst;
    }

    public String getHandInst() {
        return handlInst;
    }
	
    public String getExecInst() {
        return execInst;
    }

    public void setExecInst(String execInst) {
        this.execInst = execInst;
    }

    public String getSettlCurrency() {
        return settlCurrency;
    }

    public void setSettlCurrency(String settlCurrency) {
        this.settlCurrency = settlCurrency;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String date) {
        expireDate = date;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String time) {
        expireTime = time;
    }

    /**
     * Set only by a failing check and never cleared, so after a later successful isValid it still
     * holds the earlier message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * The checks are joined with &&, so they stop at the first failure and errorMessage reports
     * only that problem.
     */
    public boolean isValid(){
        return validateOrderType() &&
               validatePriceType() &&
               validateDestination() &&
               validatePegged() &&
               validateStopPrice() &&
               validateTimeInForce();
    }
	
    private boolean validateBasic() {
        if (Quant.equals(orderQty.doubleValue()%100, 0.0) && 
            Quant.greater(getDisplayQuantity(), 0.0) 
            && Quant.greater(getDisplayQuantity()%100, 0.0)) {
            errorMessage = "Display quantity must be a multiple of 100.";
            return false;
        } else if (Quant.greater(minQty.doubleValue(), 0.0) 
            && Quant.greater(minQty.doubleValue()%100, 0.0)) {
            errorMessage = "Minimum quantity must be a multiple of 100.";
            return false;
        } else {
            return true;
        }
    }

    /**
     * When any per-symbol order types exist, only those are checked and the global orderType is
     * not; a code for which Fields.getDisplay returns an empty string is rejected.
     */
    private boolean validateOrderType() {
        if (orderTypeMap != null && orderTypeMap.size() > 0) {
            Iterator ite = orderTypeMap.keySet().iterator();
            while (ite.hasNext()) {
                String symbol = (String) ite.next();
                String symbolOrderType = (String) orderTypeMap.get(symbol);
                if (Fields.getDisplay(Fields.ORDTYPE, symbolOrderType).equals("")){
                    errorMessage = symbolOrderType + " is an invalid order type for symbol: " + symbol + ".";
                    return false;
                }
            }
        } else if (Fields.getDisplay(Fields.ORDTYPE, orderType).equals("")) {
            errorMessage = orderType + " is an invalid order type.";
            return false;
        }
        return true;
    }

    /**
     * Each per-symbol stop price is checked against that symbol's effective order type from
     * getOrderType(symbol), and only stop order types need a valid price; PropertyFile's
     * allowZeroNegativePrice setting is passed to Fields.validatePrice. Without per-symbol stops,
     * the global stop price and global order type are used.
     */
    private boolean validateStopPrice(){
        String ordType;
        if (stopPriceMap != null && stopPriceMap.size() > 0) {
            Iterator ite = stopPriceMap.keySet().iterator();
            while (ite.hasNext()) {
                String symbol = (String) ite.next();
                Double stopPx = (Double) stopPriceMap.get(symbol);
                ordType = getOrderType(symbol);
                if (ZOrder.isStop(ordType) 
                    && !Fields.validatePrice(stopPx.doubleValue(), PropertyFile.getInstance().allowZeroNegativePrice())) {
                    errorMessage = stopPx + " is an invalid stop price for symbol: " + symbol + ".";
                    return false;
                }
            }
        } else {
            ordType = getOrderType();
            if (ZOrder.isStop(ordType) 
                && !Fields.validatePrice(stopPrice, PropertyFile.getInstance().allowZeroNegativePrice())) {
                errorMessage = stopPrice + " is an invalid stop price.";
                return false;
            }
        }

        return true;
    }

    /**
     * Only limit types, "4" and "I" restrict priceType, and then only to the WaveData constants
     * listed below.
     */
    private boolean validatePriceType() {
        if (orderType == null) {
            return true; //order type is not being replaced
        } else if (ZOrder.isLimit(orderType) 
            || "4".equals(orderType) //Stop limit order
            || "I".equals(orderType)) {
            if (priceType == WaveData.PRICE_ASK
                || priceType == WaveData.PRICE_BID
                || priceType == WaveData.PRICE_LAST
                || priceType == WaveData.PRICE_MID_MARKET
                || priceType == WaveData.PRICE_PRIOR_CLOSE
                || priceType == WaveData.PRICE_STRIKE
                || priceType == WaveData.PRICE_ABSOLUTE
                || priceType == WaveData.PRICE_CURRENT_LIMIT
                || priceType == WaveData.PRICE_USER) {
                return true;
            } else {
                errorMessage = priceType + " is an invalid value for price type.";
                return false;
            }
        } else { //priceType is not relevant to the ordType
            return true;
        }
    }


    /**
     * Unknown time-in-force codes are detected the same way as order types, by an empty display
     * string from Fields.getDisplay.
     */
    private boolean validateTimeInForce() {
        if (timeInForce == null) {
            return true; //time in force is not being replaced
        } else {
            if (Fields.getDisplay(Fields.TIMEINFORCE, timeInForce).equals("")) {
                errorMessage = timeInForce + " is an invalid value for time in force.";
                return false;
            }
        }
        return true;
    }

    /**
     * Example: option 2 with destinationName "" fails with "Destination name is not set."; option
     * 3 fails as an invalid destination option.
     */
    private boolean validateDestination() {
        if (destinationOption == DEST_OPTION_CURRENT) {
            return true;
        } else if (destinationOption == DEST_OPTION_SPECIFIC) {
            if (destinationName != null && !"".equals(destinationName)) {
                return true;
            } else {
                errorMessage = "Destination name is not set.";
                return false;
            }
        } else {
            errorMessage = destinationOption + " is an invalid destination option.";
            return false;
        }
    }

    /**
     * Peg types 0 through 4 are accepted; 5 fails with "5 is an invalid peg type."
     */
    private boolean validatePegged() {
        if (pegType >= 0) { // pegged order
            if (pegType == 1
                || pegType == 0
                || pegType == 4
                || pegType == 2
                || pegType == 3) {
                return true;
            } else {
                errorMessage = pegType + " is an invalid peg type.";
                return false;
            }
        } else {
            return true; //not a pegged order
        }
    }

    public String toString(){
        return null;
    }
    
    /**
     * Null or empty text yields the caller's default; any other text goes to Double.parseDouble,
     * whose NumberFormatException is caught in setUserDefinedField before the field is assigned.
     */
    private double getDouble(String value, double initialValue) { 
        if (value == null || value.length() == 0) { 
            return initialValue;
        } else { 
            return Double.parseDouble(value);
        }
    }
    
    private long getLong(String value, long initialValue) { 
        if (value == null || value.length() == 0) { 
            return initialValue;
        } else { 
            return Long.parseLong(value);
        }
    }

    /**
     * Tags listed in the switch set their dedicated field, and every other tag goes to
     * userDefinedFields. Example: tag 99 with "12.5" sets stopPrice to 12.5, tag 99 with "" resets
     * it to 0.0, and tag 99 with "abc" is logged and leaves stopPrice unchanged.
     */
    public void setUserDefinedField(int tag, String value) {
        try {
            switch (tag) {
                case 18: // ExecInst
                    execInst = value;
                    break;
                case 21: // HandlInst
                    handlInst = value;
                    break;
                case 38: // OrderQty
                    FormatUtil.parseQuantity(value, orderQty, 0.0);
                    break;
                case 40: // OrdType
                    orderType = value;
                    break;                    
                case 54: // Side
                    side = value;
                    break;
                case 59: // TimeInForce
                    timeInForce = value;
                    break;
                case 99: // StopPx
                    stopPrice = getDouble(value, 0.0);
                    break;
                case 110: // MinQty
                    minQty.setDouble(getDouble(value, -1.0));
                    break;
                case 111: // MaxFloor
                    maxFloor.setDouble(getDouble(value, -1.0));
                    break;
                case 126: // ExpireTime
                    expireTime = value;
                    break;
                case 211: // PegDifference
                    pegDifference = getDouble(value, -1000.0);
                    break;
                case 389: // DiscretionOffset
                    discretionDistance = getDouble(value, 0.0);
                    break;
                case 432: // ExpireDate
                    expireDate =value;
                    break;
                default: 
                    if (userDefinedFields == null)
                        userDefinedFields = new HashMap();

                    // A null or empty value removes the tag, so the map never stores empty
                    // strings.
                    if (value == null || value.length() == 0)
                        userDefinedFields.remove(new Integer(tag));
                    else
                        userDefinedFields.put(new Integer(tag), value);
            }
        } catch (Exception ex) {
            // Parse failures are logged and swallowed; the caller gets no signal that the value
            // was not applied.
            Log.error("ReplaceData", "setUserDefinedField", "Error in setting ReplaceData setUserDefinedField: tag="+tag+", value="+value, ex);
        }
    }

    /**
     * Returns "" when no custom tag was ever stored, but null for a missing tag once the map
     * exists: after setUserDefinedField(9999, "x"), getUserDefinedField(1234) returns null.
     */
    public String getUserDefinedField(int tag) {
        //tags without a dedicated field are kept in this map.
        return (userDefinedFields == null) ? "" : (String) userDefinedFields.get(new Integer(tag));
    }

    /**
     * Returns the live internal map, null until a custom tag is stored; changes made through it
     * affect this object.
     */
    public Map getUserDefinedFields() {
        //tags without a dedicated field are kept in this map.
        return userDefinedFields;
    }
}
