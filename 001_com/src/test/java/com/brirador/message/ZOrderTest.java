/*
 * Checks that ZOrder.createOrder refuses a limit order, order type 2, whose price is 0, and that
 * the exception text names the price.
 */
package com.brirador.message;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.utils.properties.PropertyFile;

/**
 * Creating a new order: a limit order needs a price (orders routed and numbered: BasketTest).
 */
public class ZOrderTest {

    @BeforeClass
    public static void defaultProperties() throws Throwable {
        // Initialises PropertyFile with an empty Properties set so createOrder runs against a
        // loaded property file holding no entries.
        PropertyFile.getInstance().init(new Properties());
    }

    @Test
    public void aLimitOrderWithoutAPriceIsRefused() {
        // The return inside the catch is the only way to pass; falling through to the
        // AssertionError means no exception was thrown.
        try {
            ZOrder.createOrder("IBM", "1", 100L, "2", 0, "", 0, "BRKR");
        } catch (Exception e) {
            assertEquals("Invalid value for price: 0.0", e.getMessage());
            return;
        }
        throw new AssertionError("a limit order without price was created");
    }
}
