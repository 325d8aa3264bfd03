/*
 * Refines the default overfill check for expired orders. When the parent reports an overfill on a
 * ticket whose orderExpired() is true, new and corrected fills are recomputed against a ceiling
 * that also counts the basket symbol's open quantity. Non-overfill results, tickets that are not
 * expired and zero fills keep the parent's answer unchanged.
 */
package com.aldavio.executionmanagement;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.FillInfo;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.sahara.communicator.ZConnection;
import com.aldavio.utils.AldavioAnnotation;

/**
 * Implementation for determining an overfill on cancelled, expired, rejected, 
 * stopped, DFD'ed on a Day or expired GTD order. If the bss has enough open quantity 
 * this implementation will not consider it as overfill.  
 */
@AldavioAnnotation(description="For cancelled, expired, rejected, stopped, "+
    "DFD'ed on a Day or expired GTD order , if bss has enough open quantity "+
    "this implementation will not consider it as overfill."
    , nameToDisplay="Consider BSS open quantity if order is closed."
    , version = "v1.0_20150330")
public class ExpiredOrdersOverFillDetector extends DefaultOverFillDetector
{
    @Override
    public OverFillResult isOverFill(Execution exec)
    {
        // The parent's call uses its own private getCommittedQty, not the one below, because
        // private methods are not overridden.
        OverFillResult overFillResult = super.isOverFill(exec);
        if (overFillResult.isOverfill())
        {
            Ticket ticket = ZConnection.getTicketStore().get(exec.TicketID);
            if (ticket != null && Quant.greater(exec.getLastQuantity(), 0)
                && ticket.orderExpired())
            {
                // The recomputed result carries the default reason and empty text, so it replaces
                // any post-DFD reason and text the parent had set.
                if (exec.ExecTransType.equals("0"))
                {
                    boolean isOverFill = Quant.greater(Quant.add(ticket.getCumQuantity(), exec.getLastQuantity()),
                                                       getCommittedQty(ticket));
                    return new OverFillResult(isOverFill);
                }
                else if (exec.ExecTransType.equals("2"))
                {
                    FillInfo fillInfo = ticket.getFillInfo(exec.getExecRefID());
                    if (fillInfo != null)
                    {
                        double priorCumQuantity = Quant.subtract(ticket.getCumQuantity(), 
                                                                 fillInfo.getQuantity());
                        boolean isOverFill = Quant.greater(Quant.add(priorCumQuantity, exec.getLastQuantity()),
                                                           getCommittedQty(ticket));
                        return new OverFillResult(isOverFill);    
                    }
                }
            }               
        }
        return overFillResult;
    }
    
    /**
     * The ceiling is unreleased plus cumulative quantity, raised by the basket symbol's open
     * quantity but capped at the order quantity. Order 100, unreleased 10, cumulative 50 and open
     * 30 give min(100, 90) = 90; with open 60 it caps at 100. Without a basket it is unreleased
     * plus cumulative, 60 in this example.
     */
    private double getCommittedQty(Ticket ticket)
    {
        Basket basket = ticket.getBasket();
        if (basket != null)
        {
            BasketSymbolStatus bss = basket.getSymbol(ticket.getSymbol());
            return Math.min(ticket.getOrderQuantity(), Quant.add(Quant.add(ticket.getUnReleasedQuantity(),ticket.getCumQuantity())
                    , bss.getOpenQuantity()));
        }
        return Quant.add(ticket.getUnReleasedQuantity(),ticket.getCumQuantity()); 
    }
}
