/*
 * Tests ExecutionStrategy's pricing, order type and validation rules. A strategy holds three
 * parallel arrays with one entry per step: where the price comes from, how the increment is
 * measured, and its size. getOrderPrice takes the side, the symbol's quote status, the current
 * limit price and the step index. The quoted helper wraps a Quote in a BasketSymbolStatus because
 * pricing reads the quote through it.
 */
package com.brirador.neuron.algorithm.vwap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.neuron.algorithm.vwap.ExecutionStrategy.PRICE_INCREMENT_OPTIONS;
import com.brirador.neuron.algorithm.vwap.ExecutionStrategy.PRICE_OPTIONS;
import com.brirador.sahara.quotefeed.Quote;

/** The price and order type of each step (first order, then each replace) of a VWAP wave. */
public class ExecutionStrategyTest {

    static ExecutionStrategy strategy(int[] prices, int[] increments, double[] values) {
        ExecutionStrategy s = new ExecutionStrategy();
        s.setName("S");
        s.setPriceOptions(prices);
        s.setPriceIncrementOptions(increments);
        s.setPriceIncrementValues(values);
        return s;
    }

    static BasketSymbolStatus quoted(double bid, double ask, double last) {
        Quote q = new Quote("IBM");
        q.setBid(bid);
        q.setAsk(ask);
        q.setLast(last);
        BasketSymbolStatus bss = new BasketSymbolStatus();
        bss.setQuote(q);
        return bss;
    }

    @Test
    public void eachStepPricesFromItsOwnReferenceAndIncrement() {
        int abs = PRICE_INCREMENT_OPTIONS.ABSOLUTE;
        int pct = PRICE_INCREMENT_OPTIONS.PERCENT_OF_SPREAD;
        ExecutionStrategy s = strategy(
                new int[] {PRICE_OPTIONS.SAME, PRICE_OPTIONS.OPPOSITE, PRICE_OPTIONS.MID_MKT, PRICE_OPTIONS.LAST_TRADE,
                        PRICE_OPTIONS.CURRENT_LIMIT, PRICE_OPTIONS.MARKET},
                new int[] {abs, pct, abs, abs, abs, abs}, new double[] {0.02, 50, 0, 0.01, 0.05, 0.05});
        // The spread is 0.10. Buys add the increment to the reference price and sells subtract it,
        // as each buy/sell pair below shows.
        BasketSymbolStatus bss = quoted(10.00, 10.10, 10.07);
        assertEquals(10.02, s.getOrderPrice(true, bss, 0, 0), 1e-9);   // buy at bid + 0.02
        assertEquals(10.08, s.getOrderPrice(false, bss, 0, 0), 1e-9);  // sell at ask - 0.02
        assertEquals(10.15, s.getOrderPrice(true, bss, 0, 1), 1e-9);   // buy at ask + half the spread
        assertEquals(9.95, s.getOrderPrice(false, bss, 0, 1), 1e-9);   // sell at bid - half the spread
        // Mid market is (10.00 + 10.10) / 2 = 10.05, with a zero increment.
        assertEquals(10.05, s.getOrderPrice(true, bss, 0, 2), 1e-9);
        // Last trade 10.07 less the 0.01 increment for a sell.
        assertEquals(10.06, s.getOrderPrice(false, bss, 0, 3), 1e-9);
        // The current-limit step takes its reference from the third argument, 10.00, not from the
        // quote, and subtracts 0.05 for a sell.
        assertEquals(9.95, s.getOrderPrice(false, bss, 10.00, 4), 1e-9);
        assertEquals(0, s.getOrderPrice(true, bss, 10.00, 5), 0);      // market: no price
        // The current-limit step yields type 2 and the market step type 1, the FIX codes for limit
        // and market.
        assertEquals("2", s.getOrderType(4));
        assertEquals("1", s.getOrderType(5));
        // a crossed quote gives no spread increment
        assertEquals(9.90, s.getOrderPrice(true, quoted(10.00, 9.90, 0), 0, 1), 1e-9);
    }

    @Test
    public void userSpecifiedPriceClassMustExist() {
        ExecutionStrategy s = strategy(new int[] {PRICE_OPTIONS.USER_SPECIFIED}, new int[] {1}, new double[] {0});
        try {
            // The surrounding spaces show that the name is trimmed before loading; after the
            // failed load the trimmed name is kept but no price object exists.
            s.setOrderPriceClass(" NoSuchPricer ");
            fail();
        } catch (Throwable t) {
            assertTrue(t.getMessage(), t.getMessage().startsWith("Error loading Order Price Class:"));
        }
        assertNull(s.getOrderPrice());
        assertEquals("NoSuchPricer", s.getOrderPriceClass());
    }

    @Test
    public void validationNamesTheFirstProblem() {
        // Rules fail in this order: price options present, equal counts of price and increment
        // options, a pricing option for each replace, positive replace times, and a price class
        // for user-specified pricing.
        assertInvalid(strategy(null, new int[] {1}, new double[] {0}), "Invalid Price Options");
        assertInvalid(strategy(new int[] {1, 1}, new int[] {1}, new double[] {0}),
                "No of PirceOptions & PriceIncrementOptions are not same");
        ExecutionStrategy s = strategy(new int[] {1, 1}, new int[] {1, 1}, new double[] {0, 0});
        s.setReplaceTimes(new int[] {30, 30});
        // Two price options cover the first order and one replace, so two replace times are one
        // too many. A single replace time of 0 then fails as replace 1.
        assertInvalid(s, "Pricing Options are not set for replaces");
        s.setReplaceTimes(new int[] {0});
        assertInvalid(s, "Invalid ReplaceTime for Replace #: 1");
        assertInvalid(strategy(new int[] {PRICE_OPTIONS.USER_SPECIFIED}, new int[] {1}, new double[] {0}),
                "Order Price class is not set");
    }

    /**
     * fail() throws an AssertionError, which is an Error, so the catch of Exception does not
     * swallow it when validate passes.
     */
    private static void assertInvalid(ExecutionStrategy s, String message) {
        try {
            s.validate();
            fail(message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }
}
