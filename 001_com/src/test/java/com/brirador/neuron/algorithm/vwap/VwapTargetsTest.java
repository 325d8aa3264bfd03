package com.brirador.neuron.algorithm.vwap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.utils.ScratchPad;

/** The cumulative target a VWAP basket should have executed by now, per symbol and for the basket. */
public class VwapTargetsTest {

    static String clock(long offsetMinutes) {
        long t = System.currentTimeMillis() + offsetMinutes * 60000;
        // the schedule's times are of today: keep the window inside one day
        assumeTrue(new SimpleDateFormat("yyyyMMdd").format(new Date(t))
                .equals(new SimpleDateFormat("yyyyMMdd").format(new Date())));
        return new SimpleDateFormat("HH:mm:ss").format(new Date(t));
    }

    static Basket vwapBasket(String id, String start, String end) throws Exception {
        Basket b = new Basket(null, id);
        b.setAlgorithmType(1);
        b.setAlgorithmData(new VwapData(id, 2, 6, start, end));
        BasketSymbolStatus ibm = new BasketSymbolStatus();
        ibm.setSymbol("IBM");
        ibm.setTotalQuantity(1000);
        // no open or close part; 40% in the first bucket, 60% in the second
        ibm.setVwap(new VwapSymbolData("IBM", 1000L, "S", new double[] {0, 0, 40, 60}, "SIM"));
        BasketSymbolStatus msft = new BasketSymbolStatus();
        msft.setSymbol("MSFT");
        msft.setTotalQuantity(1000);
        b.addSymbols(new BasketSymbolStatus[] {ibm, msft}, false);
        return b;
    }

    /** 42 minutes into a one-hour, 2-bucket schedule: bucket 2, wave 3 of 6. */
    @Test
    public void targetGrowsWithTheBucketsAndWavesPassed() throws Exception {
        Basket b = vwapBasket("V1", clock(-42), clock(18));
        VwapTargets.getInstance().updateTargetPercent(b);
        assertEquals("2-3", ScratchPad.get("V1" + VwapTargets.CURRENT_BUCKET));
        assertEquals("2-3", VwapTargets.getInstance().getBasketVwapInfo("V1").getBucketInfo());
        // first bucket's 40% plus 3/6 of the second bucket's 60%
        assertEquals(70, VwapTargets.getInstance().getTargetPercent("V1", "IBM"), 1e-9);
        assertEquals(70.0, ScratchPad.get("V1IBM" + VwapTargets.TGT_PERCENT));
        // MSFT has no VWAP settings: the basket target weighs IBM's 700 shares against all 2000
        assertEquals(35, VwapTargets.getInstance().getTargetPercent("V1"), 1e-9);
    }

    @Test
    public void nothingIsDueBeforeTheStart() throws Exception {
        Basket b = vwapBasket("V2", clock(10), clock(70));
        VwapTargets.getInstance().updateTargetPercent(b);
        assertEquals("0-0", ScratchPad.get("V2" + VwapTargets.CURRENT_BUCKET));
        assertEquals(0, VwapTargets.getInstance().getTargetPercent("V2", "IBM"), 0);
        assertEquals(0, VwapTargets.getInstance().getTargetPercent("V2"), 0);
    }
}
