package com.brirador.sahara.quotefeed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The per-symbol share and P/L tally.
 */
public class SymbolStatusTest {

    @Test
    public void aBuySymbolTakesStrikeMinusPriceForBothProfitAndLoss() {
        // the side could once not be set, so a buy got the sell sign: -200 for both
        SymbolStatus status = new SymbolStatus();
        status.setSide("1");
        status.setTotalShares(100);
        status.setOpenShares();
        status.setStrikePrice(20);
        status.setMarketPrice(18);
        status.setUnrealPL();
        status.setRealPL(100, 18);

        assertEquals(200, status.getUnrealPL(), 0);
        assertEquals(200, status.getRealPL(), 0);
    }
}
