/*
 * Holds a pair strategy's settings as public fields. It also checks an order's limit price against
 * the live quote before the order is sent, moving a marketable price to the current quote.
 */
package com.brirador.pair.pairexpress;

import com.brirador.message.ZOrder;
import com.brirador.utils.QuoteProvider;

public class Strategy {
    public Initiate forward_InitiateBuy;
    public Initiate forward_InitiateSell;
    public Initiate reverse_InitiateBuy;
    public Initiate reverse_InitiateSell;
    public boolean startForward;
    public boolean startReverse;

    /**
     * checkThresholdAndSetPrice treats any value other than ABSOLUTE as percent.
     */
    public int thresholdType = THRESHOLD_TYPE.ABSOLUTE;
    public double threshold;
    public Size size;
    public double percentOfCounter;
    public double initiateTime;
    public double initiateMarket;
    public boolean initiateTimeActive;
    public boolean initiateMarketActive;
    public Reference hedgeInitiateReference;

    public Side reverseSide(Side aSide)
    {
        // BUY maps to SELL, SELL and SELL_SHORT both map to BUY, and any other side returns null.
        Side mySide = null;

        if( aSide == Side.BUY )
            mySide = Side.SELL;
        if( aSide == Side.SELL )
            mySide = Side.BUY;
        if( aSide == Side.SELL_SHORT )
            mySide = Side.BUY;

        return mySide;
    }

    public double getPercentOfCounter()
    {
        return percentOfCounter;
    }

    public Size getSize()
    {
        return size;
    }

    public boolean checkThresholdAndSetPrice(PairsDebugTrace trace, Side side, String symbol, OrderData orderData) {
        //If order doesn't require a price and no price is given, then just send the
        //order out without performing threshold check
        if (!ZOrder.requiresPrice(orderData.getOrderType()) && orderData.getPrice() == 0)
            return true;

        // Rejects the order when the quote is zero, or when the limit is more than threshold below
        // the ask for a buy, or above the bid for a sell. A price that passes but lies past the
        // quote is set to that quote. Example, absolute threshold 0.05: a buy at 10.00 with ask
        // 10.10 fails because 0.10 > 0.05, while a buy at 10.20 passes and is lowered to 10.10.
        double price = orderData.getPrice();
        if (side == Side.BUY) {
            double ask = QuoteProvider.getQuote(symbol).getAsk();
            trace.log("Method checkThresholdAndSetPrice. Ask quote for " + symbol + "=" + ask);
            if (ask == 0)
                return false;
            if (thresholdType == THRESHOLD_TYPE.ABSOLUTE) {
                if (ask - price > threshold)
                    return false;
            } else {
                // Percent mode divides the buy gap by the order price, while the sell branch
                // divides by the bid.
                if (((ask - price) * 100)/price > threshold)
                    return false;
            }

            //Set marketable limit price
            if (price > ask) {
                orderData.setPrice(ask);
            }
        } else {
            double bid = QuoteProvider.getQuote(symbol).getBid();
            trace.log("Method checkThresholdAndSetPrice. Bid quote for " + symbol + "=" + bid);
            if (bid == 0)
                return false;
            if (thresholdType == THRESHOLD_TYPE.ABSOLUTE) {
                if (price - bid > threshold)
                    return false;
            } else {
                if (((price - bid) * 100)/bid > threshold)
                    return false;
            }

            //Set marketable limit price
            if (price < bid) {
                orderData.setPrice(bid);
            }
        }

        return true;
    }

    public interface THRESHOLD_TYPE {
        public final static int PERCENT = 1;
        public final static int ABSOLUTE = 2;
    }

}
