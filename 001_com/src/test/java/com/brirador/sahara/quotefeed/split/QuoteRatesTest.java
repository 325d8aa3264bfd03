/*
 * Checks QuoteRates mid rates for currency pairs: quoted directly, inverted, or crossed through a
 * shared currency. Boot lists EURUSD, GBPUSD and USDJPY under one FX entry of the global SplitXml
 * and plays one fixed line per pair through the playback feed. firstRate registers a listener,
 * takes the first rate within 5 s, then unregisters. A direct rate is the mid of bid and ask:
 * EURUSD gives (1.10 + 1.12) / 2 = 1.11.
 */
package com.brirador.sahara.quotefeed.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.QuoteManagerTest;
import com.brirador.utils.properties.PropertyFile;

/**
 * Currency rates (mid price) for the FX pair screens: quoted directly, inverted, or made from two
 * cross legs. The quoted pairs come from splitadapter.xml (global SplitXml); the quotes from
 * the playback feed.
 */
public class QuoteRatesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        // Pair symbols are written without a slash; QuoteRates is asked by the two currency codes.
        Properties props = QuoteManagerTest.rootWithSecurityMaster(tmp.getRoot(), "EURUSD", "GBPUSD", "USDJPY");
        File xml = new File(tmp.getRoot(), "conf/split.xml");
        Files.write(xml.toPath(), Arrays.asList(
                "<Config><MainAdapter><Main name='FXAGGREGATE'><adapter name='FX'>",
                "<Symbol name='EURUSD'/><Symbol name='GBPUSD'/><Symbol name='USDJPY'/>",
                "</adapter></Main></MainAdapter></Config>"));
        File quotes = tmp.newFolder("quotes");
        // In each line the bid is the second field and the ask the fifth: for example GBPUSD has
        // bid 1.30 and ask 1.32.
        Files.write(new File(quotes, "quotes.csv").toPath(), Arrays.asList(
                "EURUSD,1.10,1,X,1.12,1,X", "GBPUSD,1.30,1,X,1.32,1,X", "USDJPY,150.0,1,X,150.2,1,X"));
        props.setProperty("SplitXml", xml.getPath());
        props.setProperty("PLAYBACK_SYMBOL_FILES_DIRECTORY", quotes.getPath());
        // Lines are replayed with a PLAYBACK_DELAY of 10.
        props.setProperty("PLAYBACK_DELAY", "10");
        props.setProperty("QUOTE_FEED1QADAPTER_NAME", "com.brirador.sahara.quotefeed.testfeed.PlaybackQuoteFeed");
        PropertyFile.getInstance().init(props);
        QuoteManager.getInstance().init(new QuoteAdapterFactory());
    }

    /** The first rate a new listener hears (rates are sent at most every 500 ms). */
    private static double firstRate(String c1, String c2) throws InterruptedException {
        // The rate arrives on another thread, hence the blocking queue.
        final BlockingQueue<Double> rates = new LinkedBlockingQueue<Double>();
        IQuoteRateListener listener = new IQuoteRateListener() {
            public void onRate(double rate, QuoteRate quoteRate) {
                rates.add(rate);
            }
        };
        QuoteRates.register(c1, c2, listener);
        Double rate = rates.poll(5, TimeUnit.SECONDS);
        // The listener is unregistered before the assertion, so a missing rate leaves no listener
        // behind.
        QuoteRates.unregister(c1, c2, listener);
        assertNotNull("no rate " + c1 + "/" + c2, rate);
        return rate;
    }

    @Test(timeout = 20000)
    public void quotedPairGivesItsMidAndTheInverse() throws Exception {
        assertEquals(1.11, firstRate("EUR", "USD"), 1e-9);
        // The inverse is 1 / 1.11 ≈ 0.9009.
        assertEquals(1 / 1.11, firstRate("USD", "EUR"), 1e-9);
        // getRate answers synchronously once the pair has been registered above.
        assertEquals(1.11, QuoteRates.getRate("EUR", "USD"), 1e-9);
    }

    /**
     * The cross divides the two USD legs, with bid over ask for the bid: 1.10/1.32 ≈ 0.8333 and
     * 1.12/1.30 ≈ 0.8615, for a mid of about 0.8474.
     */
    @Test(timeout = 20000)
    public void crossOfTwoPairsQuotedAgainstTheSameCurrency() throws Exception {
        // EUR/GBP from EURUSD and GBPUSD: bid 1.10/1.32, ask 1.12/1.30
        assertEquals((1.10 / 1.32 + 1.12 / 1.30) / 2, firstRate("EUR", "GBP"), 1e-9);
    }

    /**
     * Here the legs multiply, bid with bid and ask with ask: 1.10 × 150.0 = 165.0 and 1.12 × 150.2
     * = 168.224, for a mid of 166.612.
     */
    @Test(timeout = 20000)
    public void crossThroughAPairQuotedTheOtherWay() throws Exception {
        // EUR/JPY from EURUSD and USDJPY: bid 1.10*150.0, ask 1.12*150.2
        assertEquals((1.10 * 150.0 + 1.12 * 150.2) / 2, firstRate("EUR", "JPY"), 1e-9);
    }

    @Test
    public void pairWithoutARouteHasNoRate() {
        // A pair with no quoted leg gives 0.0 rather than an error.
        assertEquals(0.0, QuoteRates.getRate("CHF", "AUD"), 0);
    }
}
