/*
 * Writes a comma-separated security master file into a temporary folder and points the
 * PropertyFile singleton at it. It then builds converters from a fixed rate map and checks prices
 * in each direction. securityMaster is public and static because other tests call it with no rows
 * to get a usable, empty master. The class rule must create the folder before @BeforeClass runs,
 * which JUnit guarantees for class rules.
 */
package com.brirador.pair.pairexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.pair.pairexpress.CurrencyConverter.QuoteType;
import com.brirador.utils.properties.PropertyFile;

/**
 * Leg prices converted between the legs' currencies through the dealt currency; which direction a
 * currency pair is quoted in comes from the security master (a SMFTABLE file here).
 */
public class CurrencyConverterTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static final PairsDebugTrace TRACE = new PairsDebugTrace("P1");

    /** A file security master under root holding the given rows. */
    public static void securityMaster(File root, String rows) throws Exception {
        // The conf directory must exist first, because Files.write does not create missing parent
        // directories.
        new File(root, "conf").mkdirs();
        // Rows must give their values in the header's column order; the two rows below put the
        // quote currency (USD, JPY) in the CURRENCY column.
        Files.write(new File(root, "conf/SMFTABLE").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,"
                + "INDUSTRY,MULTIPLIER,EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\n" + rows).getBytes());
        Properties p = new Properties();
        p.setProperty("Root", root.getAbsolutePath());
        // Root is the folder holding conf/SMFTABLE, and SMF_CLASS names the file-backed security
        // master that reads it.
        p.setProperty("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        PropertyFile.getInstance().init(p);
    }

    @BeforeClass
    public static void currencyPairs() throws Exception {
        securityMaster(tmp.getRoot(), "EUR/USD,EUR/USD,4,,,,,,1,1,USD,0.0001,1,1,EUR/USD\n"
                + "USD/JPY,USD/JPY,4,,,,,,1,1,JPY,0.01,1,1,USD/JPY\n");
    }

    static Map<String, Double> rates() {
        Map<String, Double> rates = new HashMap<String, Double>();
        rates.put("EUR/USD", 1.25);
        rates.put("USD/JPY", 100.0);
        return rates;
    }

    /** EUR/USD is quoted EUR in USD (multiply), USD/JPY is quoted the other way round (divide). */
    @Test
    public void pricesGoThroughTheDealtCurrencyInTheQuotedDirection() {
        // EUR/USD is quoted in USD, so EUR goes to USD by multiplying: 10 × 1.25 = 12.5. USD/JPY
        // is quoted in JPY, so JPY goes to USD by dividing: 50 / 100 = 0.5. EUR to JPY chains both
        // steps: 10 × 1.25 × 100 = 1250.
        CurrencyConverter c = CurrencyConverter.getStaticCurrencyConverter("EUR", "JPY", "USD", rates());
        assertEquals(12.5, c.convertFirstCurPxToDealtCur(10, QuoteType.MidMarket, TRACE), 1e-9);
        assertEquals(10, c.convertDealtCurPxToFirstCur(12.5, QuoteType.Bid, TRACE), 1e-9);
        assertEquals(0.5, c.convertSecondCurPxToDealtCur(50, QuoteType.Ask, TRACE), 1e-9);
        assertEquals(1250, c.convertFirstCurPxToSecondCur(10, QuoteType.MidMarket, TRACE), 1e-9);
        assertEquals(10, c.convertSecondCurPxToFirstCur(1250, QuoteType.MidMarket, TRACE), 1e-9);

        // When all three currencies are the same, no pair is looked up, so an empty rate map is
        // enough and prices pass through unchanged.
        CurrencyConverter same = CurrencyConverter.getStaticCurrencyConverter("USD", "USD", "USD", new HashMap<String, Double>());
        assertEquals(7, same.convertFirstCurPxToSecondCur(7, QuoteType.MidMarket, TRACE), 0);
        assertEquals(7, CurrencyConverter.getDefaultCurrencyConverter().convertDealtCurPxToSecondCur(7, QuoteType.Bid, TRACE), 0);
    }

    @Test
    public void currencyWithoutAPairToTheDealtOneIsRefused() {
        try {
            // GBP has neither a security master row nor a rate, so it is refused while the
            // converter is being built, not later during a conversion. The message names the leg
            // currency and then the dealt currency.
            CurrencyConverter.getStaticCurrencyConverter("EUR", "GBP", "USD", rates());
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("GBP and USD do not form a valid FX currency pair.", e.getMessage());
        }
    }
}
