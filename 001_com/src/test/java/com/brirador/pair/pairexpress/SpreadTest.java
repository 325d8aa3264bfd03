/*
 * Builds a Spread with ratio 2, constant 1 and hedge ratio 2, using the default converter so that
 * no currency conversion applies. It checks leg prices and hedge prices for absolute and percent
 * spread types. Given one leg's price, the getOrderPrice and getHedgePrice methods return the
 * other leg's price, and getSpread recovers the spread from both prices.
 */
package com.brirador.pair.pairexpress;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Order and hedge prices of the two legs from the spread settings (ratio 2, constant 1, same currency). */
public class SpreadTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** The converter's security master (made once) gets an empty file, though no pair is looked up here. */
    @BeforeClass
    public static void securityMaster() throws Exception {
        CurrencyConverterTest.securityMaster(tmp.getRoot(), "");
    }

    static Spread spread(int valueType, double buy, double sell) {
        Spread s = new Spread();
        // The fxConverter field is set directly. The default converter returns prices unchanged,
        // so the arithmetic below involves no rates.
        s.fxConverter = CurrencyConverter.getDefaultCurrencyConverter();
        s.setPairsDebugTrace(new PairsDebugTrace("P1"));
        s.setRatio(2);
        s.setConstant(1);
        s.setSpreadValueType(valueType);
        s.setBuySpread(buy);
        s.setSellSpread(sell);
        s.setHedgeRatio(2);
        return s;
    }

    @Test
    public void absoluteSpreadPricesAndHedgesBothLegs() {
        Spread s = spread(SpreadValueType.ABSOLUTE, 0.5, -0.5);
        OrderData leg1 = s.getOrderPriceWhenInitLeg1(10, SpreadType.BUY_SPREAD);
        // Absolute buy: 2 × 10 + 1 + 0.5 = 21.5, and the sell spread of −0.5 gives 20.5. Going
        // back from leg 1: (21.5 − 1 − 0.5) / 2 = 10. getSpread(21.5, 10) = 21.5 − (2 × 10 + 1) =
        // 0.5.
        assertEquals(21.5, leg1.getPrice(), 1e-9);
        assertEquals(20.5, s.getOrderPriceWhenInitLeg1(10, SpreadType.SELL_SPREAD).getPrice(), 1e-9);
        assertEquals(10, s.getHedgePriceWhenInitLeg1(21.5, SpreadType.BUY_SPREAD), 1e-9);
        assertEquals(10, s.getOrderPriceWhenInitLeg2(21.5, SpreadType.BUY_SPREAD).getPrice(), 1e-9);
        assertEquals(0.5, s.getSpread(21.5, 10), 1e-9);
        assertEquals(3, s.getSharesA(5));
        assertEquals(10, s.getSharesB(5));
    }

    @Test
    public void percentSpreadScalesTheRelation() {
        Spread s = spread(SpreadValueType.PERCENT, 2, 0);
        // Percent buy: (2 × 10 + 1) × 1.02 = 21.42, and getSpread recovers 21.42 / 21 − 1 as 2
        // percent.
        assertEquals(21.42, s.getOrderPriceWhenInitLeg1(10, SpreadType.BUY_SPREAD).getPrice(), 1e-9);
        assertEquals(10, s.getHedgePriceWhenInitLeg1(21.42, SpreadType.BUY_SPREAD), 1e-9);
        assertEquals(2, s.getSpread(21.42, 10), 1e-9);
        // A leg-2 price of 0 is expected to give exactly 0, checked with no tolerance.
        assertEquals(0, s.getSpread(21.42, 0), 0);
    }
}
