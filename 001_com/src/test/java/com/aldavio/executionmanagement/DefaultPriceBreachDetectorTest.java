/*
 * Tests the price breach check of a fill against the price of its stored order. It uses the
 * over-fill tests' helpers to register a 100 at 10 order and to build fills.
 */
package com.aldavio.executionmanagement;

import static com.aldavio.executionmanagement.DefaultOverFillDetectorTest.fill;
import static com.aldavio.executionmanagement.DefaultOverFillDetectorTest.ticket;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefaultPriceBreachDetectorTest {

    private final DefaultPriceBreachDetector detector = new DefaultPriceBreachDetector();

    @Test
    public void aBuyBreachesAboveTheLimitPlusTheThreshold() throws Exception {
        ticket("P1", "0", null); // buy 100 at 10

        // With a limit of 10 and a threshold of 0.05, 10.05 is still allowed and 10.06 breaches,
        // so the bound itself passes. A lower price never breaches for a buy.
        assertTrue(detector.isPriceBreach(fill("P1", 10, 10.06), 0.05).isPriceBreach());
        assertFalse(detector.isPriceBreach(fill("P1", 10, 10.05), 0.05).isPriceBreach());
        assertFalse(detector.isPriceBreach(fill("P1", 10, 9.0), 0.05).isPriceBreach());
    }

    @Test
    public void aSellBreachesBelowTheLimitMinusTheThreshold() throws Exception {
        ticket("P2", "2", "2", "0", null); // sell 100 at 10

        // For a sell the check is mirrored: 9.94 is below 10 minus 0.05 and breaches, while a
        // higher price such as 11 passes.
        assertTrue(detector.isPriceBreach(fill("P2", 10, 9.94), 0.05).isPriceBreach());
        assertFalse(detector.isPriceBreach(fill("P2", 10, 11.0), 0.05).isPriceBreach());
    }

    @Test
    public void aMarketOrderNeverBreaches() throws Exception {
        ticket("P3", "1", "1", "0", null);

        // With order type 1, a fill at 99, far above the order's price of 10, is still not a
        // breach.
        assertFalse(detector.isPriceBreach(fill("P3", 10, 99), 0.05).isPriceBreach());
    }
}
