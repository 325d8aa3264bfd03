/*
 * Tests OrderPrices, which computes a wave's limit price from a reference price plus a delta.
 * Setup writes a security master giving IBM a tick of 0.05 via CurrencyConverterTest. ibm() builds
 * a status with bid 50.00, ask 50.20 and last 50.10. Per the inline comments, reference codes are
 * 18 bid, 19 ask, 20 last, 21 mid and 32 strategy. Delta types are 36 absolute, 37 basis points
 * and 38 ticks.
 */
package com.brirador.neuron.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.BasketException;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.pair.pairexpress.CurrencyConverterTest;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.PriceStrategy;

/** A wave's limit price: a reference price (quote, strike, user, strategy) plus a delta (absolute, bp, ticks). */
public class OrderPricesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void securityMaster() throws Exception {
        CurrencyConverterTest.securityMaster(tmp.getRoot(), "IBM,IBM,1,,,,,,1,1,USD,0.05,1,100,IBM\n");
    }

    static BasketSymbolStatus ibm() {
        Quote q = new Quote("IBM");
        q.setBid(50.00);
        q.setAsk(50.20);
        q.setLast(50.10);
        BasketSymbolStatus bss = new BasketSymbolStatus();
        bss.setSymbol("IBM");
        bss.setQuote(q);
        return bss;
    }

    @Test
    public void referencePriceMovedByTheDelta() throws Exception {
        BasketSymbolStatus bss = ibm();
        assertEquals(50.03, OrderPrices.getPrice(bss, 36, 0.03, 18, null), 1e-9);   // bid + 0.03
        // 20 bp of 50.20 is 50.20*20/10000 = 0.1004, so the price is 50.3004.
        assertEquals(50.3004, OrderPrices.getPrice(bss, 37, 20, 19, null), 1e-9);   // ask + 20 bp
        // Minus 2 ticks of 0.05 is -0.10, taking last 50.10 down to 50.00.
        assertEquals(50.00, OrderPrices.getPrice(bss, 38, -2, 20, null), 1e-9);     // last - 2 ticks of 0.05
        // Mid is (50.00+50.20)/2 = 50.10; delta type 99 is unknown, so no delta is added.
        assertEquals(50.10, OrderPrices.getPrice(bss, 99, 5, 21, null), 1e-9);      // mid, unknown delta type
        assertEquals(0, OrderPrices.getPrice(bss, 36, 0, 99, null), 0);             // unknown reference
        // Two ticks of 0.05 give 0.10.
        assertEquals(0.10, OrderPrices.getPriceDelta("IBM", 50, 2, 38), 1e-9);
        // 25 bp gives 25/10000 = 0.0025, a fraction not scaled by any price.
        assertEquals(0.0025, OrderPrices.getPegDelta(bss, 25, 37), 1e-12);
    }

    @Test
    public void strategyPriceNeedsAStrategy() throws Exception {
        final BasketSymbolStatus bss = ibm();
        // The expected 51.00 is ask 50.20 minus 0.2, plus the absolute delta of 1; bss inside the
        // strategy is its own field, not the local.
        assertEquals(51.00, OrderPrices.getPrice(bss, 36, 1, 32, new PriceStrategy() {
            public double getPrice() {
                return this.bss.getQuote().getAsk() - 0.2;
            }
        }), 1e-9);
        try {
            // Reference 32 with a null strategy throws BasketException instead of returning a
            // price.
            OrderPrices.getPrice(bss, 32, null);
            fail();
        } catch (BasketException e) {
            // no price strategy specified
        }
    }
}
