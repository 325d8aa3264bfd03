/*
 * Checks whether a new or corrected fill on a limit ticket traded outside the order price widened
 * by a threshold the caller supplies. The result carries the default reason. Missing tickets,
 * non-limit tickets and zero-quantity fills are never a breach.
 */
package com.aldavio.executionmanagement;

import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.aldavio.utils.AldavioAnnotation;

/**
 * Default implementation that is used to determine if an execution breach price limit 
 */
@AldavioAnnotation(description = "Determines if the execution breached the price. Price Breach is determined using the Price Breach Threshold"
        , nameToDisplay = "Ensure last price of the fill is within the threshold"
        , version = "v1.0_20150330")
public class DefaultPriceBreachDetector extends AbstractPriceBreachDetector
{    
    @Override
    public PriceBreachResult isPriceBreach(Execution exec, double priceBreachthreshold)
    {
        Ticket ticket = ZConnection.getTicketStore().get(exec.TicketID);
        // Price breach behavior is applied only for limit orders
        // (execution trans type is new or correct)
        if (ticket != null
            && Quant.greater(exec.getLastQuantity(), 0)
            && ZOrder.isLimit(ticket.getOrdType()) 
            && (exec.ExecTransType.equals("0")
            || exec.ExecTransType.equals("2")))
        {
            // A buy at 10.00 with threshold 0.05 accepts up to 10.05, so 10.06 is a breach. Every
            // side that isBuy rejects takes the sell branch, where 10.00 − 0.05 = 9.95 and 9.94 is
            // a breach. A fill exactly at the bound is not.
            if(ZOrder.isBuy(ticket.getSide()))
            {
                double acceptablePrice = Quant.add(ticket.getOrderPrice(), priceBreachthreshold);
                boolean isPriceBreach = Quant.greater(exec.getLastPrice(), acceptablePrice);
                return new PriceBreachResult(isPriceBreach);
            }
            else
            {

                double acceptablePrice = Quant.subtract(ticket.getOrderPrice(), priceBreachthreshold);

                boolean isPriceBreach = Quant.less(exec.getLastPrice(), acceptablePrice);
                return new PriceBreachResult(isPriceBreach);
            }
        }
        return new PriceBreachResult(false);
    }
    
}
