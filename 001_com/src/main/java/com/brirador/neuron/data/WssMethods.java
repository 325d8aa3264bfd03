/*
 * Defines the table columns for wave symbol status rows: each constant is an anonymous
 * WssAccessMethod subclass that pairs a header label, an expression string, a value class and a
 * fourth argument (a small integer or Quant.getColumnSpecs()) with a getValue that casts the row
 * object and extracts or derives a cell value. Two arrays put these constants in view order, and
 * the static block registers each array with AccessMethodUtilities under an IPTSData source id.
 * Static fields initialize in text order, so every constant and WSS_ROLLUP already exists when the
 * arrays and the registration run. AVERAGE_PRICE and QUICK_CANCEL also carry rollup logic that
 * folds a group of rows into one value.
 */
package com.brirador.neuron.data;

import com.brirador.base.IPTSData;
import com.brirador.base.Quant;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.neuron.client.IRollup;
import com.brirador.neuron.client.RollupIterator;
import com.brirador.utils.Fields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WssMethods {
    /**
     * Every member is static, so the private constructor blocks instances and the class serves
     * only as a holder of constants.
     */
    private WssMethods() { }

    // Wave Symbol Status Access Methods

    public static final WssAccessMethod WAVE_ID =
            new WssAccessMethod("WaveID", "wss.getID()", String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    // Each getValue casts its argument to WaveSymbolStatus, so passing any other
                    // row type throws ClassCastException instead of returning a value.
                    return ((WaveSymbolStatus) instance).getID();
                }
            };


    public static final WssAccessMethod CUSTOMER =
            new WssAccessMethod("Cust", "wss.getCustomer()", String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    return ((WaveSymbolStatus) instance).getCustomer();
                }
            };

    public static final WssAccessMethod ACCOUNT =
            new WssAccessMethod("A/C", "wss.getAccount()", String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    return ((WaveSymbolStatus) instance).getAccount();
                }
            };

    public static final WssAccessMethod STRATEGY =
            new WssAccessMethod("Strat", "wss.getStrategy()", String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    return ((WaveSymbolStatus) instance).getStrategy();
                }
            };

    public static final WssAccessMethod SYMBOL = 
    		new WssAccessMethod("Symbol", "wss.getSymbol()", String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    return ((WaveSymbolStatus) instance).getSymbol();
                }
            };

    public static final WssAccessMethod SIDE =
            new WssAccessMethod("Side", "Fields.getSideDisplay(wss.getSide())", String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    // The raw side is passed through Fields.getSideDisplay, so the cell holds
                    // display text rather than the side code; the expression string names the same
                    // call.
                    return Fields.getSideDisplay(((WaveSymbolStatus)instance).getSide());
                }
            };

    public static final WssAccessMethod DESTINATION =
            new WssAccessMethod("Dest", "wss.getDestination()", String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    return ((WaveSymbolStatus)instance).getDestination();
                }
            };

    public static final WssAccessMethod ORDER_TYPE =
            new WssAccessMethod("OrdType", "Fields.getDisplay(Fields.ORDTYPE, wss.getOrderType())", String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    // Order type is translated through the Fields.ORDTYPE display lookup, so the
                    // String column shows display text rather than the stored code.
                    return Fields.getDisplay(Fields.ORDTYPE, ((WaveSymbolStatus)instance).getOrderType());
                }
            };

    public static final WssAccessMethod LIMIT_PRICE =
            new WssAccessMethod("LmtPrx", "wss.getLimitPrice()", Double.class, 3) {
                @Override
                public Object getValue(Object instance) {
                    // The primitive price is boxed into a Double to match the declared
                    // Double.class value type.
                    return new Double(((WaveSymbolStatus) instance).getLimitPrice());
                }
            };

    /**
     * Share columns declare Number.class and take Quant.getColumnSpecs() instead of an integer,
     * and their values come from Quant.getDisplayQuantity; COMMITTED_SHARES, LEAVES_SHARES and
     * EXECUTED_SHARES follow the same pattern.
     */
    public static final WssAccessMethod TOTAL_SHARES = 
    		new WssAccessMethod("TtlShs", "wss.getTotalQuantity()", Number.class, 
    				Quant.getColumnSpecs()) {
                @Override
                public Object getValue(Object instance) {
                    return Quant.getDisplayQuantity(((WaveSymbolStatus) instance).getTotalQuantity());
                }
            };

    public static final WssAccessMethod COMMITTED_SHARES =
            new WssAccessMethod("SentShs", "wss.getCommitedQuantity()", Number.class, Quant.getColumnSpecs()) {
                @Override
                public Object getValue(Object instance) {
                    return Quant.getDisplayQuantity(((WaveSymbolStatus) instance).getCommitedQuantity());
                }
            };

    public static final WssAccessMethod EXPECTED_VALUE = 
    		new WssAccessMethod("ExpVal", "wss.getExpectedValue()", Long.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    // The (long) cast drops the fraction toward zero, so 1234.99 becomes 1234 and
                    // -5.7 becomes -5; values beyond the long range clamp to Long.MIN_VALUE or
                    // Long.MAX_VALUE, as Java narrowing defines.
                    return new Long((long) ((WaveSymbolStatus) instance).getExpectedValue());
                }
            };

    public static final WssAccessMethod EXPECTED_PRICE =
            new WssAccessMethod("ExpPrx", "wss.getExpectedPrice()", Double.class, 3) {
                @Override
                public Object getValue(Object instance) {
                    return new Double(((WaveSymbolStatus) instance).getExpectedPrice());
                }
            };

    public static final WssAccessMethod EXPECTED_PROFIT =
            new WssAccessMethod("ExpP&L", "wss.getExpectedPL()", Long.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    // Same truncating cast as the other Long money columns, so cents never reach
                    // this column.
                    return new Long((long)((WaveSymbolStatus) instance).getExpectedPL());
                }
            };


    public static final WssAccessMethod LEAVES_SHARES = 
    		new WssAccessMethod("LvsShs", "wss.getLeavesQuantity()", Number.class, Quant.getColumnSpecs()) {
                @Override
                public Object getValue(Object instance) {
                    return Quant.getDisplayQuantity(((WaveSymbolStatus) instance).getLeavesQuantity());
                }
            };

    public static final WssAccessMethod LEAVES_VALUE = 
    		new WssAccessMethod("LvsMV", "wss.getLeavesMV()", Long.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    return new Long((long) ((WaveSymbolStatus) instance).getLeavesMV());
                }
            };

    public static final WssAccessMethod LEAVES_PROFIT = 
    		new WssAccessMethod("LvsP&L", "wss.getLeavesPL()", Long.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    return new Long((long) ((WaveSymbolStatus) instance).getLeavesPL());
                }
            };

    public static final WssAccessMethod PERCENT_EXECUTED = 
    		new WssAccessMethod("%Exec", "wss.getPctExecuted()", Double.class, 1) {
                @Override
                public Object getValue(Object instance) {
                    // getPctExecuted is read once into a local so that it can be clamped before
                    // boxing.
                    double finalNumber = ((WaveSymbolStatus) instance).getPctExecuted();
                    // Values in [99.99, 100.0) are pinned to 99.99, so 99.996 shows as 99.99 and
                    // only an exact 100.0 reaches 100; values below 99.99 or at or above 100.0
                    // pass through unchanged.
                    if(finalNumber >= 99.99 && finalNumber < 100.0)
                    	finalNumber = 99.99;
                    // The primitive double autoboxes to Double, matching the declared
                    // Double.class.
                    return finalNumber;
                }
            };

    public static final WssAccessMethod EXECUTED_SHARES = 
    		new WssAccessMethod("ExecShs", "wss.getExecQuantity()", Number.class, Quant.getColumnSpecs()) {
                @Override
                public Object getValue(Object instance) {
                    return Quant.getDisplayQuantity(((WaveSymbolStatus) instance).getExecQuantity());
                }
            };

    public static final WssAccessMethod EXECUTED_VALUE = 
    		new WssAccessMethod("ExecVal", "wss.getExecMV()", Long.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    return new Long((long) ((WaveSymbolStatus) instance).getExecMV());
                }
            };

    public static final WssAccessMethod EXECUTED_PROFIT =
            new WssAccessMethod("ExecP&L", "wss.getExecutedPL()", Long.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    return new Long((long) ((WaveSymbolStatus) instance).getExecutedPL());
                }
            };

    public static final WssAccessMethod AVERAGE_PRICE = 
    		new WssAccessMethod("AvgPrx", "wss.getAvgPrice()", Double.class, 3, new IRollup() {
                @Override
                public Object rollup(RollupIterator values, RollupIterator rowObjs, int columnIndex, int depth) {
                    double avgPr = 0.0;
                    double sum = 0.0;
                    double execSh = 0.0;
                    boolean isContra = false;
                    boolean isFirstWss = true;

                    // Rows are consumed in iterator order; each iteration adds one row's executed
                    // value and quantity to the running totals.
                    while (rowObjs.hasNext()) { // For contra WSS's, average price is shares executed/executed value
                        WaveSymbolStatus other = (WaveSymbolStatus) rowObjs.next();
                        //Although the object should never be null, it's cleaner to just check than to cause a NPE
                        if(other == null)
                        	continue;
                        // The first non-null row fixes the contra flag that every later row in the
                        // group must match.
                        if(isFirstWss) {
                        	isContra = other.isContra();
                        	isFirstWss = false;
                        }
                        // don't mix contra underlyings, just roll-up those with same isContra value
                        if (isContra != other.isContra()) 
                        	return 0;
                        
                        // Executed market value and executed quantity are summed across the group
                        // so the result is weighted by size, not a plain mean of prices.
                        sum += other.getExecMV();
                        execSh += other.getExecQuantity();
                    }
                    // Division happens only when total executed value is positive; an empty group
                    // or one with no executed value keeps 0.0. For example, rows with 1000
                    // value/10 shares and 3000 value/30 shares give 4000/40 = 100.0, or 40/4000 =
                    // 0.01 when the group is contra.
                    if (sum > 0.0) {
                        if(isContra)
                        	avgPr = execSh/sum;
                        else
                        	avgPr = sum/execSh;
                    }
                    return new Double(avgPr);
                } }) {
                @Override
                public Object getValue(Object instance) {
                    // A single, un-rolled row shows the row's own stored average price; the
                    // computed figure appears only on rollup.
                    return new Double(((WaveSymbolStatus) instance).getAvgPrice());
                }
            };

    public static final WssAccessMethod SENT_BID =
            new WssAccessMethod("SentBid", "wss.getSentBid()", Double.class, 3) {
                @Override
                public Object getValue(Object instance) {
                    return new Double(((WaveSymbolStatus)instance).getSentBid());
                }
            };
    
    public static final WssAccessMethod SENT_BID_SIZE =
            new WssAccessMethod("SentBidSize", "wss.getSentBidSize()", Integer.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    // Size columns box the int into an Integer to match Integer.class.
                    return new Integer(((WaveSymbolStatus)instance).getSentBidSize());
                }
            };
    
    public static final WssAccessMethod SENT_ASK =
            new WssAccessMethod("SentAsk", "wss.getSentAsk()", Double.class, 3) {
                @Override
                public Object getValue(Object instance) {
                    return new Double(((WaveSymbolStatus)instance).getSentAsk());
                }
            };

    public static final WssAccessMethod SENT_ASK_SIZE =
            new WssAccessMethod("SentAskSize", "wss.getSentAskSize()", Integer.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    return new Integer(((WaveSymbolStatus)instance).getSentAskSize());
                }
            };

    public static final WssAccessMethod BID =
            new WssAccessMethod("Bid", "wss.getQuote().getBid()", Double.class, 3) {
                @Override
                public Object getValue(Object instance) {
                    // Market data columns read through the row's quote object, unlike the Sent*
                    // columns above, which read values held on the row itself.
                    return new Double(((WaveSymbolStatus)instance).getQuote().getBid());
                }
            };

    public static final WssAccessMethod BID_SIZE =
            new WssAccessMethod("BidSize", "wss.getQuote().getBidSize()", Integer.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    return new Integer(((WaveSymbolStatus)instance).getQuote().getBidSize());
                }
            };

    public static final WssAccessMethod ASK =
            new WssAccessMethod("Ask", "wss.getQuote().getAsk()", Double.class, 3) {
                @Override
                public Object getValue(Object instance) {
                    return new Double(((WaveSymbolStatus)instance).getQuote().getAsk());
                }
            };

    public static final WssAccessMethod ASK_SIZE =
            new WssAccessMethod("AskSize", "wss.getQuote().getAskSize()", Integer.class, 2) {
                @Override
                public Object getValue(Object instance) {
                    return new Integer(((WaveSymbolStatus)instance).getQuote().getAskSize());
                }
            };

    public static final WssAccessMethod LAST =
            new WssAccessMethod("Last", "wss.getQuote().getLast()", Double.class, 3) {
                @Override
                public Object getValue(Object instance) {
                    return new Double(((WaveSymbolStatus)instance).getQuote().getLast());
                }
            };

    public static final WssAccessMethod ZERO =
            new WssAccessMethod("Zero", null, String.class, 0) {
                @Override
                public Object getValue(Object instance) {
                    return ((WaveSymbolStatus)instance).getZero();
                }
            };

    /**
     * Shared by QUICK_CANCEL, so it must stay declared above that field: moved below, it would
     * still be null when QUICK_CANCEL is built, because static fields initialize in text order.
     */
    private static final IRollup WSS_ROLLUP = new IRollup() {
        @Override
        public Object rollup(RollupIterator values, RollupIterator rows, int columnIndex, int depth) {
            // A new list is built on every call, holding the group's rows in iterator order;
            // values, columnIndex and depth are unused.
            List<WaveSymbolStatus> wssList = new ArrayList<WaveSymbolStatus>();
            while(rows.hasNext()) {
                wssList.add((WaveSymbolStatus) rows.next());
            }
            return wssList;
        }
    };

    public static final WssAccessMethod QUICK_CANCEL =
            new WssAccessMethod("Quick_Cancel", "", List.class, 0, true, WSS_ROLLUP) {
                @Override
                public Object getValue(Object instance) {
                    // Wrapping the single row in a one-element list keeps the result shape the
                    // same as the rollup's.
                    return Arrays.asList((WaveSymbolStatus) instance);
                }
                @Override
                public void setValue(Object instance, Object value) throws Exception { }
                @Override
                public boolean returnsUsableData() {
                    return false;
                }
            };

    public static final WssAccessMethod QUICK_REPLACE =
            new WssAccessMethod("Quick_Replace_Wave", "", WaveSymbolStatus.class, 0, true, AbstractAccessMethod.DEFAULT_ROLLUP) {
                @Override
                public Object getValue(Object instance) {
                    // The row object itself is the cell value, so a consumer of this column
                    // receives the whole status record.
                    return (WaveSymbolStatus) instance;
                }
                @Override
                public void setValue(Object instance, Object value) throws Exception {}
                @Override
                public boolean returnsUsableData() {
                    return false;
                }
            };

    public static final WssAccessMethod STATUS = 
    		new WssAccessMethod("Status", "wss.getStatusString()", String.class, 
    				0) {
                @Override
                public Object getValue(Object instance) {
                    return ((WaveSymbolStatus) instance).getStatusString();
                }
            };

    /**
     * Array order is the column order registered for WAVESYMBOLSTATUS; this set includes the
     * QUICK_REPLACE and QUICK_CANCEL columns and places STATUS before them.
     */
    public static final WssAccessMethod[] WAVE_DETAIL_BLOTTER_COLUMNS = {
        // order for view
        
            WAVE_ID,
            ACCOUNT,
            SIDE,
            TOTAL_SHARES,
            SYMBOL,
            ORDER_TYPE,
            LIMIT_PRICE,
            DESTINATION,
            COMMITTED_SHARES,
            LEAVES_SHARES,
            PERCENT_EXECUTED,
            EXECUTED_SHARES,
            AVERAGE_PRICE,
            STATUS,
            QUICK_REPLACE,
            QUICK_CANCEL,
            STRATEGY,
            CUSTOMER,
            LEAVES_VALUE,
            LEAVES_PROFIT,
            EXPECTED_VALUE,
            EXPECTED_PRICE,
            EXPECTED_PROFIT,
            EXECUTED_VALUE,
            EXECUTED_PROFIT,
            SENT_BID,
            SENT_BID_SIZE,
            SENT_ASK,
            SENT_ASK_SIZE,
            BID,
            BID_SIZE,
            ASK,
            ASK_SIZE,
            LAST, 
            ZERO };

    /**
     * The index set lists the same data columns in a different order, leaves out QUICK_REPLACE and
     * QUICK_CANCEL, and puts STATUS last.
     */
    public static final WssAccessMethod[] INDEX_WAVE_DETAIL_BLOTTER_COLUMNS = {
        // order for view
        
            WAVE_ID,
            CUSTOMER,
            ACCOUNT,
            STRATEGY,
            SYMBOL,
            SIDE,
            DESTINATION,
            ORDER_TYPE,
            LIMIT_PRICE,
            TOTAL_SHARES,
            COMMITTED_SHARES,
            EXPECTED_VALUE,
            EXPECTED_PRICE,
            EXPECTED_PROFIT,
            LEAVES_SHARES,
            LEAVES_VALUE,
            LEAVES_PROFIT,
            PERCENT_EXECUTED,
            EXECUTED_SHARES,
            EXECUTED_VALUE,
            EXECUTED_PROFIT,
            AVERAGE_PRICE,
            SENT_BID,
            SENT_BID_SIZE,
            SENT_ASK,
            SENT_ASK_SIZE,
            BID,
            BID_SIZE,
            ASK,
            ASK_SIZE,
            LAST, 
            ZERO,
            STATUS };

    static {
        // Copying into an ArrayList gives the registered list its own storage instead of a
        // fixed-size view backed by the array, so changes to the list cannot reach the public
        // array.
        List<WssAccessMethod> tradeableWssMethods = new ArrayList<WssAccessMethod>(Arrays.asList(WAVE_DETAIL_BLOTTER_COLUMNS));
        List<WssAccessMethod> indexWssMethods = new ArrayList<WssAccessMethod>(Arrays.asList(INDEX_WAVE_DETAIL_BLOTTER_COLUMNS));

        // register the column sets under their source ids
        AccessMethodUtilities.registerMethods(IPTSData.INDEXWAVESYMBOLSTATUS,    indexWssMethods);
        // Registration runs once, when the class initializes, and only after both arrays are
        // filled, because the static block follows all field initializers.
        AccessMethodUtilities.registerMethods(IPTSData.WAVESYMBOLSTATUS,   tradeableWssMethods);
    }
}
