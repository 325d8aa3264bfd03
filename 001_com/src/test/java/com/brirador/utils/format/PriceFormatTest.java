/*
 * Sets up a file security master with one fractional and one decimal security, then checks
 * PriceFormat in both directions. Properties are given to PropertyFile before SecurityMaster.init,
 * as they name the master class and its table and columns under conf in the temp root. A security
 * with FRACTIONAL_PRICE_BASE 32 writes and reads whole units plus thirty-seconds, while the other
 * writes the decimals of its tick size with grouping.
 */
package com.brirador.utils.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;

/** Prices are written in fractions for securities with a FRACTIONAL_PRICE_BASE, else with their tick's decimals. */
public class PriceFormatTest {

    /**
     * Static because the folder must exist for the class-level setup.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void securityMasterFile() throws Exception {
        // The US locale fixes the comma grouping and the dot decimal that the expected texts use.
        Locale.setDefault(Locale.US);
        File root = tmp.getRoot();
        new File(root, "conf").mkdirs();
        String columns = "SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,INDUSTRY,MULTIPLIER,EXCHANGERATE,"
                + "CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME,FRACTIONAL_PRICE_BASE";
        // The first row has tick 0.03125, which is 1/32, and base 32; the second has tick 0.01 and
        // leaves FRACTIONAL_PRICE_BASE off.
        Files.write(new File(root, "conf/SMF.txt").toPath(), Arrays.asList(columns,
                "ZB,ZB,2,CBT,,,,,1,1,USD,0.03125,1,1,Bond,32",
                "IBM,IBM,1,NYSE,,,,,1,1,USD,0.01,1,100,IBM"), StandardCharsets.UTF_8);
        Properties p = new Properties();
        p.put("Root", root.getPath());
        p.put("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        p.put("SMFTABLE", "SMF.txt");
        p.put("SMF_COLUMNS", columns);
        p.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(p);
        SecurityMaster.getInstance().init(null);
    }

    // format(Object), as Swing formatters call it (format(double) takes the JDK's fast path)
    @Test
    public void fractionalSecurityIsWrittenAndReadInFractions() throws Exception {
        PriceFormat f = new PriceFormat("ZB");
        assertTrue(f.isFractional("ZB"));
        // Half a point is 0.5 × 32 = 16 thirty-seconds; -1.03125 is one point plus 0.03125 × 32 =
        // 1 thirty-second.
        assertEquals("99 16/32", f.format((Object) 99.5));
        assertEquals("-1 1/32", f.format((Object) (-1.03125)));
        // A whole number prints with no fraction part.
        assertEquals("100", f.format((Object) 100L));
        assertEquals(99.5, f.parse("99 16/32").doubleValue(), 0);
        assertEquals(0.25, f.parse("8/32").doubleValue(), 0);
        try {
            f.parse("99 x/32");
            throw new AssertionError("bad fraction parsed");
        } catch (ParseException expected) {
            // A bad numerator fails with the error offset at the start of the text.
            assertEquals(0, expected.getErrorOffset());
        }
    }

    @Test
    public void decimalSecurityUsesItsTickDecimals() throws Exception {
        PriceFormat f = new PriceFormat("IBM");
        assertFalse(f.isFractional("IBM"));
        // Tick 0.01 gives two decimals, so 1234.5 prints as 1,234.50.
        assertEquals("1,234.50", f.format((Object) 1234.5));
        assertEquals(1234.5, f.parse("1,234.50").doubleValue(), 0);
        // no symbol: the default tick of LIMIT_PRICE_DECIMALS (6) digits
        assertEquals("1.250000", new PriceFormat().format((Object) 1.25));
    }
}
