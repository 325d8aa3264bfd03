package com.aldavio.executionmanagement;

import com.brirador.message.Execution;
import com.brirador.message.ZOrder;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;

/**
 * Helpers and states used for price breach and overfill handling
 */
public class ExecutionReportUtils
{
    public final static int PROCESS_OVERFILL = -9201;
    public final static int PROCESS_PRICEBREACH = -9202;
    /**
     * UDF key under which setPriceBreachThreshold stamps the threshold on an order.
     * hasPriceBreachThreshold reads it back.
     */
    public final static int PRICE_BREACH_THRESHOLD_IN_PERCENT = -9203;
    
    public final static int QUANTITY_TO_COMMIT = -9204;
    /**
     * UDF key read by getQuantityToRelease.
     */
    public final static int QUANTITY_TO_RELEASE = -9205;
    
    //Overfill states 
    public enum OverfillState{
        /**
         * Initial state before the detector has run.
         */
        UNDETERMINED,
        PROCESS_OVERFILL, //we are guaranteed that this execution is an overfill 
        DONOTPROCESS_OVERFILL, // we got an overfill , but configuration says do not process the overfill. 
        NOT_OVERFILL // it is guaranteed that this is not an overfill execution.
    }
    //PriceBreach states
    public enum PricebreachState{
        UNDETERMINED,
        PROCESS_PRICEBREACH,
        DONOTPROCESS_PRICEBREACH,
        NOT_PRICEBREACH
    }
    
    private static final String CLASS_NAME = ExecutionReportUtils.class.getSimpleName();
    
    /**
     * Sets the price breach threshold from the configuration to a user defined field in the ZOrder object
     */
    public static void setPriceBreachThreshold(ZOrder order)
    {
        try
        {
            ExecutionReportConfigManager configManager = ExecutionReportConfigManager.getInstance();
            double priceBreachThreshold = configManager.getPriceBreachThreshold();
            if (!Double.isNaN(priceBreachThreshold))
            {
                order.setUserDefinedField(PRICE_BREACH_THRESHOLD_IN_PERCENT, Double.toString(priceBreachThreshold));
            }
            else
            {
                Log.notice(CLASS_NAME, "setPriceBreachThreshold", String.format("Price breach threshold is not configured at the time the order[clordid = %s] is routed out.", order.getClOrdID()));
            }
        }catch(Throwable t)
        {
            Log.error(CLASS_NAME, "setPriceBreachThreshold", "Failed to set price breach threshold on order whose clordid = "+order.getClOrdID(), t);
        }
    }
    /**
     * If this order has the price breach threshold set
     */
    public static boolean hasPriceBreachThreshold(ZOrder order)
    {
        // Whitespace-only values count as not set.
        return !StringUtils.isNullOrWhitespace(order.getUserDefinedField(PRICE_BREACH_THRESHOLD_IN_PERCENT));
    }
    /**
     * A blank or missing UDF returns 0. A non-numeric value throws NumberFormatException to the
     * caller.
     */
    public static double getQuantityToRelease(Execution exec){
        String quantityToRelease = exec.getUserDefinedField(QUANTITY_TO_RELEASE);
        if(!StringUtils.isNullOrWhitespace(quantityToRelease)){
            return Double.parseDouble(quantityToRelease);
        }
        else
            return 0;
    }
}
