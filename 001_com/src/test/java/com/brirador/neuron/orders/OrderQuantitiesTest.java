/*
 * Tests OrderQuantities: lot sizes from the security master, rounding to whole lots, and
 * quantities from execution options. Setup writes IBM with a lot of 100 and TEN with a lot of 10,
 * and an unknown symbol gets 100. Rounding code 99 is unknown and gives 0.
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

/** A wave's order quantity: from the exec option, then rounded to the symbol's lot (14 near, 15 up, 16 down, 17 odd lots). */
public class OrderQuantitiesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void securityMaster() throws Exception {
        CurrencyConverterTest.securityMaster(tmp.getRoot(), "IBM,IBM,1,,,,,,1,1,USD,0.01,1,100,IBM\n"
                + "TEN,TEN,1,,,,,,1,1,USD,0.01,1,10,TEN\n");
    }

    @Test
    public void quantitiesAreRoundedToTheSymbolsLot() {
        assertEquals(10, OrderQuantities.getLotSize("TEN"));
        assertEquals(100, OrderQuantities.getLotSize("UNKNOWN"));
        // 250 is 2.5 lots and rounds down to 200, while 251 rounds up to 300, so an exact half
        // goes down.
        assertEquals(200, OrderQuantities.getRoundedQuantity("IBM", 14, 250), 0);
        assertEquals(300, OrderQuantities.getRoundedQuantity("IBM", 14, 251), 0);
        assertEquals(300, OrderQuantities.getRoundedQuantity("IBM", 15, 201), 0);
        assertEquals(200, OrderQuantities.getRoundedQuantity("IBM", 16, 299), 0);
        // 251 rounded up to lots of 10 gives 260.
        assertEquals(260, OrderQuantities.getRoundedQuantity("TEN", 15, 251), 0);
        // With odd lots 12.5 rounds to the nearest share, 13.
        assertEquals(13, OrderQuantities.getRoundedQuantity("IBM", 17, 12.5), 0);   // odd lots: nearest share
        assertEquals(0, OrderQuantities.getRoundedQuantity("IBM", 99, 250), 0);
        // 254 rounded near to TEN's lot of 10 gives 250; the two-argument form with odd lots
        // leaves 254.
        assertEquals(250, OrderQuantities.getRounded("TEN", 14, 254));
        assertEquals(254, OrderQuantities.getRounded(17, 254));
    }

    @Test
    public void execOptionsGiveTheQuantity() throws Exception {
        BasketSymbolStatus bss = new BasketSymbolStatus();
        bss.setSymbol("IBM");
        bss.setTotalQuantity(1000);
        // Option 2 takes shares directly and drops the fraction, so 99.9 gives 99.
        assertEquals(99, OrderQuantities.getQuantity(2, 0, 99.9, bss, 0, null));     // shares
        // Basis 6 takes 25 percent of the total 1000, giving 250.
        assertEquals(250, OrderQuantities.getQuantity(0, 6, 25, bss, 0, null));      // % of total
        assertEquals(0, OrderQuantities.getQuantity(0, 99, 25, bss, 0, null));       // unknown % basis
        // 5000 of a value of 10000 is half, so half of the 1000 total, 500.
        assertEquals(500, OrderQuantities.getQuantity(28, 0, 5000, bss, 10000, null)); // share of a value
        try {
            // Option 30 with a null strategy throws BasketException.
            OrderQuantities.getQuantity(30, 0, 0, bss, 0, null);
            fail();
        } catch (BasketException e) {
            // quantity strategy option without a strategy
        }
    }
}
