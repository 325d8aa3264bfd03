/*
 * Parses a complete pair-settings line and checks the fields read from each column. It then writes
 * the result back with toString and checks that the output parses to the same text. The
 * @BeforeClass step puts an ExecutionStrategy named Passive into the memory config store, because
 * column 40 names the order strategy and parsing refuses names that are not there. The line helper
 * swaps a single column, so each invalid value can be tested alone.
 */
package com.brirador.pair.pairexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.neuron.MemoryConfigStore;
import com.brirador.neuron.algorithm.vwap.ExecutionStrategy;

/** A pair's settings as one CSV line in COLUMN_HEADINGS order, the order strategy checked in the config store. */
public class PairDataTest {

    /**
     * Column indices used below: 12 and 13 are the targets, 14 the first max unhedged, 19 the
     * ratio, 29 the order size option, 36 the forward initiate side, 38 the hedge quantity option,
     * 40 the order strategy, 46 the FX hedge flag, 47 and 48 the volume caps, and the last column
     * holds the UDFs.
     */
    static final String[] LINE = ("false,P1,cust,acct,strat,SIM,SIM2,ibm,USD,msft,USD,Quantity,1000,2000,500,500,USD,"
            + "Absolute,Diff,1.5,0.25,true,2.5,false,0,true,09:45,false,x,DEFAULT,100,0,0,Mid,Absolute,0.1,"
            + "BUY,x,Ratio,1.5,Passive,1,false,true,100,200,false,20,30,Desk:EQ;Note:a:b").split(",");

    @BeforeClass
    public static void strategyInTheStore() throws Exception {
        ExecutionStrategy s = new ExecutionStrategy();
        s.setName("Passive");
        MemoryConfigStore.install().objects.put("GLOBAL/vwap.executionstrategy/Passive", s);
    }

    static String line(int column, String value) {
        // The array is cloned so that the shared LINE stays intact for the other tests.
        String[] l = LINE.clone();
        l[column] = value;
        return String.join(",", l);
    }

    @Test
    public void lineIsReadByColumnAndWrittenBackTheSameWay() throws Exception {
        // Customer and symbols are stored upper-cased. DEFAULT in column 29 reads as
        // Size.CONSTANT. BUY in column 36 sets the forward buy side to YES and the sell side to
        // NO.
        PairData p = PairData.parsePairData(String.join(",", LINE));
        assertEquals("P1", p.basketID);
        assertEquals("CUST", p.customer);
        assertEquals("IBM", p.symbol_1);
        assertEquals("MSFT", p.symbol_2);
        assertEquals(2000, p.target2);
        assertEquals(2, p.spreadValueType);
        assertEquals(1.5, p.ratio_calc, 0);
        assertEquals(2.5, p.buy_spread, 0);
        assertEquals("09:45", p.beginTime);
        assertNull(p.endTime);
        assertSame(Size.CONSTANT, p.size_initiate);
        assertEquals(100, p.default_order);
        assertSame(Reference.MID, p.hedgeInitiateReference);
        assertSame(Initiate.YES, p.forward_InitiateBuy);
        assertSame(Initiate.NO, p.forward_InitiateSell);
        assertNull(p.reverse_InitiateBuy);
        assertFalse(p.dollar_neutral);
        assertEquals(PairData.SELL.SHORT, p.sellShort);
        assertFalse(p.allowOddLotOnSymbol1);
        assertEquals(30, p.vol_cap_2);
        // UDFs are split on ';' and then on the first ':' only, so "Note:a:b" gives the value
        // "a:b".
        assertEquals("a:b", p.getUDF("Note"));

        PairData back = PairData.parsePairData(p.toString());
        assertEquals(p.toString(), back.toString());
        assertEquals("EQ", back.getUDF("Desk"));
    }

    @Test
    public void fxColumnsAreReadOnlyWhenHedgingFx() throws Exception {
        // When the flag is true, three extra columns follow it: two FX symbols and a destination.
        // "null" reads as an empty string, and the later columns shift by three, which is why
        // vol_cap_1 still reads 20.
        String line = line(46, "true,EURUSD,null,FXDEST");
        PairData p = PairData.parsePairData(line);
        assertTrue(p.hedge_forex);
        assertEquals("EURUSD", p.fx_symbol_1);
        assertEquals("", p.fx_symbol_2);
        assertEquals("FXDEST", p.fx_destination);
        assertEquals(20, p.vol_cap_1);
        assertEquals(p.toString(), PairData.parsePairData(p.toString()).toString());
    }

    @Test
    public void blankCurrencyAndDestinationsKeepTheirColumnsWhenWrittenBack() throws Exception {
        // Blank cells (a single space) become empty strings, and toString must still write an
        // empty column for each one. Otherwise symbol_2 and the volume caps would be read from the
        // wrong positions.
        String line = line(46, "true,EURUSD,null, ").replace(",SIM2,ibm,USD,", ", ,ibm, ,");
        PairData p = PairData.parsePairData(line);
        assertEquals("", p.destination2);
        assertEquals("", p.currency1);
        assertEquals("", p.fx_destination);
        PairData back = PairData.parsePairData(p.toString());
        assertEquals("MSFT", back.symbol_2);
        assertEquals(20, back.vol_cap_1);
        assertEquals(30, back.vol_cap_2);
        assertEquals(p.toString(), back.toString());
    }

    @Test
    public void firstBadFieldIsNamed() {
        // Each line breaks exactly one column, so the message shows which check catches that
        // value.
        assertInvalid(line(19, "0"), "Invalid Value for Ratio");
        assertInvalid(line(29, "SOMETIMES"), "Invalid value for Order Size option");
        assertInvalid(line(14, "99"), "Invalid value for the max unhedged 1:");
        assertInvalid(line(12, "0"), "Invalid value for the target1");
        assertInvalid(line(36, "HOLD"), "ForwardLeg: Invalid value for Initiate with");
        assertInvalid(line(38, "Half"), "Invalid value for Hedge Qty Option");
        assertInvalid(line(40, "Unknown"), "Order Strategy:Unknown is not configured");
    }

    /**
     * The message is matched with startsWith, so a message can carry trailing detail such as the
     * bad value, and any Exception type counts as a refusal.
     */
    private static void assertInvalid(String line, String message) {
        try {
            PairData.parsePairData(line);
            fail(message);
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}
