/*
 * Simulates order fills by checking each ticket against a quote: buy sides fill against the ask,
 * sell sides against the bid, and the order type decides which price and stop conditions must
 * hold. Every fill uses the whole displayed size on that side of the quote and its price, not the
 * order quantity. Cancel, replace and status requests go to the BasicDecision processing methods,
 * while indications, executions, cancel rejects and tickets are ignored.
 */
package com.brirador.main;

import com.brirador.base.Ticket;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;
import com.brirador.sahara.quotefeed.Quote;

public class Decision extends BasicDecision {

    public Decision() {
    }

    public void handleOrder(ZOrder zo) {
        handleNewOrder(zo, true);
    }

    /**
     * Synchronized so fill decisions run one at a time on this instance. Sides other than the buy
     * and sell constants listed produce no fill.
     */
    public synchronized void processOrder(Ticket t, Quote q) {
        if (t.getOrder().getOrdType().equals("1")) // Market Order
        {
            if (t.getSide().equals(ZOrder.SIDE.BUY) || t.getSide().equals(ZOrder.SIDE.BUY_MINUS)) //BUY
            {
                // A zero or negative ask counts as no market, so nothing is filled.
                if (q.getAsk() > 0)
                    sendFill(t.getOrder(), q.getAskSize(), q.getAsk());
            } else if (t.getSide().equals(ZOrder.SIDE.SELL) || t.getSide().equals(ZOrder.SIDE.SELL_PLUS) || t.getSide().equals(ZOrder.SIDE.SELL_SHORT) || t.getSide().equals(ZOrder.SIDE.SS_E)) //SELL|SELL_SHORT|SELL_SHORT_EXEMPT
            {
                if (q.getBid() > 0)
                    sendFill(t.getOrder(), q.getBidSize(), q.getBid());
            }
        } else if (t.getOrder().getOrdType().equals("2")) // Limit Order
        {
            if (t.getSide().equals(ZOrder.SIDE.BUY) || t.getSide().equals(ZOrder.SIDE.BUY_MINUS))//BUY
            {
                // Example: a buy limit at 10.00 fills when the ask is 9.95, at 9.95 for the ask
                // size, but not when the ask is 10.05.
                if (q.getAsk() > 0 && q.getAsk() <= t.getDoublePrice())
                    sendFill(t.getOrder(), q.getAskSize(), q.getAsk());
            } else if (t.getSide().equals(ZOrder.SIDE.SELL) || t.getSide().equals(ZOrder.SIDE.SELL_PLUS) || t.getSide().equals(ZOrder.SIDE.SELL_SHORT) || t.getSide().equals(ZOrder.SIDE.SS_E)) //SELL|SELL_SHORT|SELL_SHORT_EXEMPT
            {
                // Mirrors the buy case: the bid must be at or above the limit, so a sell limit at
                // 10.00 fills on a bid of 10.02 at 10.02.
                if (q.getBid() > 0 && q.getBid() >= t.getDoublePrice())
                    sendFill(t.getOrder(), q.getBidSize(), q.getBid());
            }
        } else if (t.getOrder().getOrdType().equals("4")) // Stop Limit Order
        {
            if (t.getSide().equals(ZOrder.SIDE.BUY) || t.getSide().equals(ZOrder.SIDE.BUY_MINUS))//BUY
            {
                // The stop triggers on the last trade price: a buy stop at 10.50 with limit 10.60
                // fills when the last trade is 10.50 or higher and the ask is positive and no
                // higher than 10.60.
                if (q.getLast() > 0 && q.getLast() >= t.getStopPx() && q.getAsk() > 0 && q.getAsk() <= t.getDoublePrice())
                    sendFill(t.getOrder(), q.getAskSize(), q.getAsk());
            } else if (t.getSide().equals(ZOrder.SIDE.SELL) || t.getSide().equals(ZOrder.SIDE.SELL_PLUS) || t.getSide().equals(ZOrder.SIDE.SELL_SHORT) || t.getSide().equals(ZOrder.SIDE.SS_E)) //SELL|SELL_SHORT|SELL_SHORT_EXEMPT
            {
                // A sell stop triggers when the last trade falls to or below the stop price, and
                // the bid must then be at or above the limit price.
                if (q.getLast() > 0 && q.getLast() <= t.getStopPx() && q.getBid() >= t.getDoublePrice())
                    sendFill(t.getOrder(), q.getBidSize(), q.getBid());
            }
        } else if (t.getOrder().getOrdType().equals("3")) // Stop Market Order
        {
            if (t.getSide().equals(ZOrder.SIDE.BUY) || t.getSide().equals(ZOrder.SIDE.BUY_MINUS))//BUY
            {
                // Once the last trade reaches the stop, the buy fills at the ask just as a market
                // order would.
                if (q.getLast() > 0 && q.getLast() >= t.getStopPx() && q.getAsk() > 0)
                    sendFill(t.getOrder(), q.getAskSize(), q.getAsk());
            } else if (t.getSide().equals(ZOrder.SIDE.SELL) || t.getSide().equals(ZOrder.SIDE.SELL_PLUS) || t.getSide().equals(ZOrder.SIDE.SELL_SHORT) || t.getSide().equals(ZOrder.SIDE.SS_E)) //SELL|SELL_SHORT|SELL_SHORT_EXEMPT
            {
                if (q.getLast() > 0 && q.getLast() <= t.getStopPx() && q.getBid() > 0)
                    sendFill(t.getOrder(), q.getBidSize(), q.getBid());
            }

        } else {
            // Any other order type is treated like a market order.
            if (t.getSide().equals(ZOrder.SIDE.BUY) || t.getSide().equals(ZOrder.SIDE.BUY_MINUS)) //BUY
            {
                if (q.getAsk() > 0)
                    sendFill(t.getOrder(), q.getAskSize(), q.getAsk());
            } else if (t.getSide().equals(ZOrder.SIDE.SELL) || t.getSide().equals(ZOrder.SIDE.SELL_PLUS) || t.getSide().equals(ZOrder.SIDE.SELL_SHORT) || t.getSide().equals(ZOrder.SIDE.SS_E)) //SELL|SELL_SHORT|SELL_SHORT_EXEMPT
            {
                if (q.getBid() > 0)
                    sendFill(t.getOrder(), q.getBidSize(), q.getBid());
            }
        }
    }

    public void handleOrderCancelRequest(OrderCancel oc) {
        processOrderCancelRequest(oc);
    }

    public void handleOrderReplaceRequest(OrderReplace or) {
        processOrderReplaceRequest(or);
    }

    public void handleOrderStatusRequest(OrderStatus os) {
        sendOrderStatus(os);
    }

    public void handleIndication(IOI ioi) {
    }

    public void handleExecution(Execution ex) {
    }

    public void handleOrderCancelReject(CancelReject cr) {
    }

    public void handleTicket(Ticket t)
    {}

}
