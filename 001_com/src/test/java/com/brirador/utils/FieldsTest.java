/*
 * Checks Fields' helpers for tick-size rounding, sides, prices and tickers. Setup runs once for
 * the class. It writes a one-row security master CSV that gives IBM a tick size of 0.05, then
 * points PropertyFile at it through SMF_CLASS and SMFTABLE, with FORMAT_PRICE_BASED_ON_SIDE on.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;

public class FieldsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void tickSizesFromTheSecurityMaster() throws Exception {
        File conf = tmp.newFolder("conf");
        // The header names fifteen columns and the IBM row fills all fifteen, with CUSIP left
        // empty; TICKSIZE is 0.05.
        Files.write(new File(conf, "smf.csv").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,INDUSTRY,MULTIPLIER,"
                + "EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\nIBM,IBM,1,N,IBM.N,,Tech,IT,1,1,USD,0.05,1,100,IBM\n")
                .getBytes(StandardCharsets.US_ASCII));
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getPath());
        p.setProperty("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        p.setProperty("SMFTABLE", "smf.csv");
        p.setProperty("FORMAT_PRICE_BASED_ON_SIDE", "true");
        PropertyFile.getInstance().init(p);
    }

    @Test
    public void roundsPricesToTheSymbolsTickAndBySideBuysDownSellsUp() {
        // 10.03 is nearer 10.05 than 10.00, so plain tick rounding gives 10.05. With side "1",
        // 10.07 drops to 10.05; with side "2", 10.06 rises to 10.10.
        assertEquals(10.05, Fields.formatPriceToTicksize(10.03, "IBM"), 0);
        assertEquals(10.05, Fields.formatPriceToTickSizeBasedOnSide(10.07, "IBM", "1"), 0);
        assertEquals(10.10, Fields.formatPriceToTickSizeBasedOnSide(10.06, "IBM", "2"), 0);
        assertEquals(10.05, Fields.formatPriceToTickSizeBasedOnSide(10.05, "IBM", "2"), 0); // already on a tick
        // An empty symbol finds no tick size, so the price comes back unchanged.
        assertEquals(10.03, Fields.formatPriceToTicksize(10.03, ""), 0);
    }

    @Test
    public void readsSidesAndRefusesBadPricesAndSides() throws Exception {
        // The spaces around the input do not stop it being read as a side.
        assertEquals("Buy", Fields.correctSide(" bl "));
        // getValueIgnoreCase looks up a side name without regard to case and returns its code,
        // here "1".
        assertEquals("1", Fields.getValueIgnoreCase(Fields.SIDE, "buy"));
        assertTrue(Fields.isBuySide("3") && Fields.isSellSide("5") && Fields.isSellShort("6"));
        // A zero price fails when the flag is false, while -1 passes when it is true; NaN fails
        // the one-argument form.
        assertFalse(Fields.validatePrice(0, false));
        assertTrue(Fields.validatePrice(-1, true));
        assertFalse(Fields.validatePrice(Double.NaN));
        Fields.validateFixSide("2");
        try {
            Fields.validateFixSide("b");
            fail("BuyToCover accepted as a FIX side");
        } catch (Exception expected) {
        }
        // A slash inside a ticker becomes a dot, but a leading slash is kept.
        assertEquals("BRK.B", Fields.formatTicker("BRK/B"));
        assertEquals("/ND", Fields.formatTicker("/ND"));
        assertFalse(Fields.validateTicker("AB?C"));
    }

    @Test
    public void roundingDownKeepsAPriceAlreadyOnTheStep() {
        // In double arithmetic 0.29 * 100 is 28.999999999999996, so a bare floor would give 0.28
        // instead of keeping 0.29.
        assertEquals(0.29, Fields.formatPrice(0.29, 2, Fields.ROUNDING.DOWN), 0);
    }

    @Test
    public void aFractionWithoutAWholePartReadsAsZero() {
        // A bare "3/8" gives 0.0, not 0.375.
        assertEquals(0.0, Fields.getDouble("3/8"), 0);
    }
}
