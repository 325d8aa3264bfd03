/*
 * Unit tests for the over-fill detectors, built on three helpers: ticket registers an order of 100
 * IBM at 10 in the shared ticket store, basketWithIbm makes a basket with an IBM line, and fill
 * makes an execution for a ticket ID. Each test stores its tickets before it builds fills, because
 * the detectors find the order through the TicketID on the fill. A fill for an ID that was never
 * stored is not an overfill. The cases cover plain quantity checks, a recent done-for-day on a
 * basket symbol, and a cancelled order under the default and expired-orders detectors.
 */
package com.aldavio.executionmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.message.Execution;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.format.Dates;

public class DefaultOverFillDetectorTest {

    /** An outbound limit buy of 100 IBM at 10, under a basket when one is given, in the ticket store. */
    static Ticket ticket(String id, String timeInForce, Basket basket) throws Exception {
        return ticket(id, "1", "2", timeInForce, basket);
    }

    /**
     * Side and order type are FIX codes set directly on the order. Without a basket the ticket is
     * built with true; with one it sits under a new wave named W plus the ID. Adding the ticket to
     * the store is what lets a later fill with the same TicketID reach it.
     */
    static Ticket ticket(String id, String side, String ordType, String timeInForce, Basket basket) throws Exception {
        ZOrder order = new ZOrder();
        order.setOrderQty(100);
        order.setPrice(10);
        order.setOrdType(ordType);
        order.Side = side;
        order.Symbol = "IBM";
        order.TicketID = id;
        order.setClOrdID("C" + id);
        order.setTimeInForce(timeInForce);
        Ticket ticket = basket == null ? new Ticket(order, true) : new Ticket(order, new Wave(basket, "W" + id));
        ZConnection.getTicketStore().add(ticket);
        return ticket;
    }

    static Basket basketWithIbm(String id, double shares) throws Exception {
        Basket basket = new Basket(null, id);
        basket.addSymbol(BasketSymbolStatus.createBasketSymbolStatus("IBM", shares, 0.0, 1), false);
        return basket;
    }

    /**
     * Builds an execution of lastShares at lastPx for the given ticket, with ExecTransType 0, an
     * ExecID of E plus the ticket ID, and the current time as a FIX UTC sending time.
     */
    static Execution fill(String ticketId, double lastShares, double lastPx) {
        Execution exec = new Execution();
        exec.TicketID = ticketId;
        exec.ExecID = "E" + ticketId;
        exec.ExecTransType = "0";
        exec.setLastShares(lastShares);
        exec.LastPx = lastPx;
        exec.setSendingTime(Dates.formatFixUtcTimestamp(new Date()));
        return exec;
    }

    @Test
    public void aFillBeyondTheOrderQuantityIsAnOverfill() throws Exception {
        ticket("T1", "0", null);
        DefaultOverFillDetector detector = new DefaultOverFillDetector();

        // The order is for 100, so a fill of 150 exceeds it and a fill of exactly 100 does not. A
        // fill whose ticket is not in the store is not flagged.
        assertTrue(detector.isOverFill(fill("T1", 150, 10)).isOverfill());
        assertFalse(detector.isOverFill(fill("T1", 100, 10)).isOverfill());
        assertFalse(detector.isOverFill(fill("UNKNOWN", 150, 10)).isOverfill());
    }

    /** A good-till-cancel order that is not part of a basket has no done-for-day to look at. */
    @Test
    public void aGoodTillCancelOrderWithoutBasketIsCheckedByQuantity() throws Exception {
        ticket("T2", "1", null);

        assertTrue(new DefaultOverFillDetector().isOverFill(fill("T2", 150, 10)).isOverfill());
    }

    @Test
    public void aFillAfterDoneForDayOnAGoodTillCancelOrderIsRefused() throws Exception {
        Basket basket = basketWithIbm("B3", 100);
        ticket("T3", "1", basket);
        long now = System.currentTimeMillis();
        // LAST_DFD holds a millisecond timestamp and 3600000, joined by a bar. Stamped one minute
        // ago, it makes the detector refuse a fill of only 10 out of 100 and give DK reason Z.
        basket.getSymbol("IBM").setUDF("LAST_DFD", (now - 60000) + "|" + 3600000);

        OverFillResult result = new DefaultOverFillDetector().isOverFill(fill("T3", 10, 10));
        assertTrue(result.isOverfill());
        assertEquals("Z", result.getDkReason());

        // Stamped two hours ago, the same fill of 10 passes.
        basket.getSymbol("IBM").setUDF("LAST_DFD", (now - 7200000) + "|" + 3600000);
        assertFalse(new DefaultOverFillDetector().isOverFill(fill("T3", 10, 10)).isOverfill());
    }

    /** A cancelled order may still take fills up to the open quantity of its basket symbol. */
    @Test
    public void aClosedOrderMayBeFilledUpToTheOpenBasketQuantity() throws Exception {
        // Cancelled, with 80 IBM shares on the basket. The default detector flags a fill of 50
        // although 50 is within the order's 100. The expired-orders detector allows 50 but flags
        // 90, which is above 80.
        ticket("T4", "0", basketWithIbm("B4", 80)).setStatus(Ticket.STATUS.CANCELLED);

        assertTrue(new DefaultOverFillDetector().isOverFill(fill("T4", 50, 10)).isOverfill());
        assertFalse(new ExpiredOrdersOverFillDetector().isOverFill(fill("T4", 50, 10)).isOverfill());
        assertTrue(new ExpiredOrdersOverFillDetector().isOverFill(fill("T4", 90, 10)).isOverfill());
    }
}
