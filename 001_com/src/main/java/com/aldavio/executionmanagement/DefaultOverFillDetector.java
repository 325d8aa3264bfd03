/*
 * Decides whether an execution would take a ticket past the quantity it has committed, looking the
 * ticket up by the execution's ticket ID in the ZConnection ticket store. isOverFill first asks
 * isPostDFDExecution whether the execution's sending time falls between the basket symbol's last
 * DFD time and the following midnight, and flags such fills on GTC or GTD tickets with reason "Z"
 * and a text. Otherwise, for new and corrected executions, it compares the ticket's cumulative
 * quantity plus the fill against getCommittedQty. An unknown ticket, a zero fill or any other case
 * gives a result that is not an overfill.
 */
package com.aldavio.executionmanagement;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.FillInfo;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.aldavio.utils.AldavioAnnotation;

/**
 * Default implementation that is used to determine if an execution had overfilled 
 * the total ticket quantity  
 */
@AldavioAnnotation(description = "Determines if the execution is an overfill based on available quantity in ticket."
        , nameToDisplay = "Consider ticket open quantity."
        , version = "v1.0_20150330")
public class DefaultOverFillDetector extends AbstractOverFillDetector
{
    /**
     * Name of the basket symbol status UDF that holds "<dfd time>|<time to midnight>"; both parts
     * are parsed as longs.
     */
    private final static String BSS_DFD_UDF = "LAST_DFD";
    
    @Override
    public OverFillResult isOverFill(Execution exec)
    {
        Ticket ticket = ZConnection.getTicketStore().get(exec.TicketID);
        if (ticket != null)
        {
            // A post-DFD execution on a ticket whose time in force is neither "1" nor "6" matches
            // neither branch here. It reaches the non-overfill return without running the quantity
            // checks below.
            if (isPostDFDExecution(ticket, exec))
            {
                // An execution received after a DFD on a GTC/GTD order is reported as an overfill
                if ("1".equals(ticket.getTimeInForce()))
                {
                    return new OverFillResult(true, "Z", "Received an execution after DFD is issued on a GTC order.");
                }
                else if ("6".equals(ticket.getTimeInForce()))
                {
                    return new OverFillResult(true, "Z", "Received an execution after DFD is issued on a GTD order.");
                }
            }
            else if (Quant.greater(exec.getLastQuantity(), 0))
            {   
                if (exec.ExecTransType.equals("0"))
                {
                    // Order quantity 100, cumulative 90, last 15 gives 105 > 100, which is an
                    // overfill. A last of 10 gives exactly 100, which is not.
                    if ( Quant.greater(Quant.add(ticket.getCumQuantity(), exec.getLastQuantity())
                                      , getCommittedQty(ticket)) )
                    {
                        return new OverFillResult(true);
                    }
                }
                else if (exec.ExecTransType.equals("2"))
                {
                    // For a correction, the referenced fill's quantity is removed from the
                    // cumulative total before the corrected quantity is added. Cumulative 90 with
                    // a referenced fill of 20 and a corrected quantity of 25 gives 70 + 25 = 95,
                    // within an order of 100. An unknown reference leaves the result as not an
                    // overfill.
                    FillInfo fillInfo = ticket.getFillInfo(exec.getExecRefID());
                    if (fillInfo != null)
                    {
                        double priorCumQuantity = Quant.subtract(ticket.getCumQuantity(), fillInfo.getQuantity());
                        if ( Quant.greater(Quant.add(priorCumQuantity, exec.getLastQuantity())
                                          , getCommittedQty(ticket)) )
                        {
                            return new OverFillResult(true);    
                        }   
                    }
                }
            }
        }
        return new OverFillResult(false);
    }
    
    /**
     * Once the order has expired, the ceiling is what was filled plus what was still open
     * (cumulative 60 plus leaves 0 gives 60). Otherwise it is the full order quantity.
     */
    private double getCommittedQty(Ticket ticket)
    {
        return ticket.orderExpired() ? Quant.add(ticket.getCumQuantity(), ticket.getLeavesQuantity()) : 
                                       ticket.getOrderQuantity() ;
    }
    
    private boolean isPostDFDExecution(Ticket tkt, Execution exec)
    {
        // Day orders ("0") are never checked for post-DFD executions, nor tickets outside a basket
        // (no basket symbol status holds a DFD time for them).
        if ("0".equals(tkt.getTimeInForce()) || tkt.getBasket() == null)
            return false;
        
        BasketSymbolStatus bss = tkt.getBasket().getSymbol(tkt.getSymbol());
        String dfdTimeStr = bss.getUDF(BSS_DFD_UDF);
        
        if (StringUtils.isNullOrWhitespace(dfdTimeStr))
            return false;
        
        try
        {
            String[] tokens = bss.getUDF(BSS_DFD_UDF).split("\\|");
            // With "1000|500" the window runs from 1000 to 1500, both ends exclusive. A sending
            // time of 1200 counts as post-DFD; 1500 does not.
            long dfdTime = Long.parseLong(tokens[0]);
            long midnightTime = dfdTime + Long.parseLong(tokens[1]);
            
            long execTime = Dates.parseFixUtcTimestamp(exec.getSendingTime()).getTime();
            
            if (execTime > dfdTime && execTime < midnightTime)
            {
                String msg = "Found post done for day execution '" + exec.ExecID + "' "
                        + " for ticket '" + tkt.getID() + "'."
                        + "Last DFD time:" + dfdTime + " | Execution sending time:" + execTime;
                Log.notice(getClass().getName(), "isPostDFDExecution", msg);
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            String msg = "Cannot parse '" + dfdTimeStr 
                         + "' for last DFD time for basket '" + bss.getBasketID() 
                         + "' and symbol '"+ bss.getSymbol() 
                         +"'. Expecting udf value to be in <dfd time | time to midnight>.";
            Log.error(getClass().getName(), "isPostDFDExecution", msg);
            return false;   
        }
    }
}
