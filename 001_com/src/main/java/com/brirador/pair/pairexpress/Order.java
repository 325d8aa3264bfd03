package com.brirador.pair.pairexpress;

import com.brirador.base.Ticket;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;

/**
 * Class to contain all the data required to send an Order to an
 * Exchange. The order can be sell short, buy or sell, for a pair of orders.
 */
public class Order 
{
    public long shares;
    public double price;
    /**
     * priceUsedForSpread can be different from the price on which the
     * order is sent. priceUsedForSpread can be the hedge price.
     */
    public double priceUsedForSpread;
    public Side side;
    public Action action;
    public String symbol;
    /**
     * Passed unchanged to ZOrder.createOrder; only the side is mapped from an enum.
     */
    public String orderType = "2";
    public String currency;
    public String quoteID;
    public int cancelRejectCount =0;
    public Pair pair;
    public Ticket ticket;
    private PairsAlgorithm pairsExpress = null;

    public Order(PairsAlgorithm aPairsExpress)
    {
    	pairsExpress = aPairsExpress;
    }
    
    /**
     *@return ZOrder composed from the data in this object.
     */
    public ZOrder prepareZOrder()
    {
        // A side other than the three below leaves this empty, and the empty string is still
        // passed to createOrder.
        String mySide = "";
        if (side == Side.BUY)
        {
            mySide = ZOrder.SIDE.BUY;
        }
        else if (side == Side.SELL)
        {
            mySide = ZOrder.SIDE.SELL;
        }
        else if (side == Side.SELL_SHORT)
        {
            mySide = ZOrder.SIDE.SELL_SHORT;
        }

        // Any failure here, including a null pair or basket, is rethrown unchecked. send() calls
        // this before its own try, so its callers see the exception.
        try
        {
            ZOrder order = ZOrder.createOrder(
                    symbol, mySide, shares, orderType, price, ZOrder.HANDL_INST.AUTO_ORD_PVT,2, pair.getDestination(symbol));
            order.Account = pair.basket.getAccountNO();
            // Currency and QuoteID are copied only when non-empty; otherwise the ZOrder keeps
            // whatever createOrder set.
            if(currency !=null && currency.length()>0)
               order.Currency  = currency;
            if(quoteID !=null && quoteID.length()>0)
                order.QuoteID  = quoteID;

           
            return order;
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e);
        }
    }

    public void setAction(Action anAction)
    {
    	action = anAction;
    }
    /**
     * Sends the order to the market.
     * @return true if successfully sent. False is returned if the order could not be sent.
     * IMP NOTE: Preparing the order can throw a runtime exception;
     * the caller of this function should catch the exception.
     */
    public boolean send()
    {
        ZOrder zorder = prepareZOrder();
        zorder.Text = action+"";
        ZOrder[] myOrders = new ZOrder[]{ zorder };
        // FX hedge orders never touch the position's current bid or offer price; only stock-leg
        // orders record their price there.
        boolean isFX = (action == Action.HEDGE_FX1)||(action == Action.HEDGE_FX2);
        if( Log.isLogDebug() )
        	pairsExpress.log("ClOrdID = " + zorder.getClOrdID());
        try
        {
            if(side == Side.BUY)
            {
                // execute returns the wave that replaces the stored one. The price is recorded
                // only after it returns without throwing.
                pair.buyWave = pair.buyWave.execute(myOrders);
                if(!isFX)
                	pair.getPosition( symbol ).currentBidPrice = price;
            }
            else if(side == Side.SELL)
            {
                pair.sellWave = pair.sellWave.execute(myOrders);
                if(!isFX)
                	pair.getPosition( symbol ).currentOfferPrice = price;
            }
            else if( side == Side.SELL_SHORT )
            {
            	pair.sellShortWave = pair.sellShortWave.execute(myOrders);
            	if(!isFX)
                    pair.getPosition( symbol ).currentOfferPrice = price;
            	
            }
            // The ticket is set only on this success path. Callers must use ticket.getID() only
            // after send() returns true.
            ticket = ZConnection.getTicketStore().get( zorder.TicketID );
            logSend();
            return true;
        }
        catch(Exception e)
        {
        	// Any exception from the wave or the ticket lookup is logged and reported as false;
        	// ticket keeps its earlier value.
        	Log.error("Order", "BasketID: " + pair.basket.getID()+ " Sending " + side +" " + shares+"@"+price+ " " + action, e );
            return false;
        }
       
    }

    /**
     *To log all the data just sent on the order
     */
    private void logSend()
    {
        double bid1 = QuoteProvider.getBid( pair.pos1.symbol );
        double ask1 = QuoteProvider.getAsk( pair.pos1.symbol );
        double bid2 = QuoteProvider.getBid( pair.pos2.symbol );
        double ask2 = QuoteProvider.getAsk( pair.pos2.symbol );

        pairsExpress.log(
                pair.pos1.symbol+
                " Bid: " + bid1 +
                " Ask: " + ask1 +
                " , " + 
                pair.pos2.symbol+
                " Bid: " + bid2 +
                " Ask: " + ask2 
        );

        pairsExpress.log(
        "Sending: " +
        "BasketID: " + pair.basket.getID()+ " " +
        side +" " +
        shares+"@"+price+" "+action
               );

    }

}
