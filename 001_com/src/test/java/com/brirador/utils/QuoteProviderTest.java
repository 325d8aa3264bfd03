/*
 * Checks QuoteProvider against the random test feed in two ways. A ticker listener receives
 * quotes, and the getters find quotes whatever the case of the symbol. A registered basket's
 * symbols get quotes until the basket is unregistered. The class setup writes a two-symbol
 * security master and names RandomQuoteFeed2 as the quote adapter in the property file, and the
 * property file must be initialized before initializeQuoteAdapter is called. The feed produces
 * quotes on its own, so both tests poll under timeouts instead of relying on fixed waits.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2;
import com.brirador.utils.properties.PropertyFile;

/** Quotes for baskets and listeners, with the in-tree random test feed as the quote source. */
public class QuoteProviderTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        File conf = tmp.newFolder("conf");
        Files.write(new File(conf, "smf.csv").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,INDUSTRY,MULTIPLIER,"
                + "EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\nIBM,IBM,1,N,IBM.N,,Tech,IT,1,1,USD,0.01,1,100,IBM\n"
                + "MSFT,MSFT,1,Q,MSFT.O,,Tech,IT,1,1,USD,0.01,1,100,MSFT\n").getBytes(StandardCharsets.US_ASCII));
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getPath());
        p.setProperty("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        p.setProperty("SMFTABLE", "smf.csv");
        p.setProperty("QUOTE_FEED1Quote_SourceQADAPTER_NAME", RandomQuoteFeed2.class.getName());
        PropertyFile.getInstance().init(p);
        ZConnection.getInstance().initializeQuoteAdapter();
    }

    @Test(timeout = 20000)
    public void aListenerGetsQuotesAndTheGettersReadThemWhateverTheCase() throws Exception {
        final LinkedBlockingQueue<Quote> quotes = new LinkedBlockingQueue<Quote>();
        // addTickerListener is expected to return true when it accepts the listener.
        assertTrue(QuoteProvider.addTickerListener("IBM", new TickerListener() {
            public void onQuoteEvent(Quote quote) {
                quotes.add(quote);
            }
            public void onSpecialActionEvent(Quote quote) {
            }
        }));
        assertEquals("IBM", quotes.poll(5, TimeUnit.SECONDS).getSymbol());
        // Lower-case "ibm" is still expected to find the IBM quote and a positive ask.
        assertTrue(QuoteProvider.getAsk("ibm") > 0);
        assertEquals(QuoteManager.getInstance().getBid("IBM"), QuoteProvider.getQuote("ibm", QuoteProvider.QUOTE_TYPE.BID), 0);
        // For this stock quote, both the STRIKE type and the unknown numeric type 99 read as 0.
        assertEquals(0, QuoteProvider.getQuote("IBM", QuoteProvider.QUOTE_TYPE.STRIKE), 0);
        assertEquals(0, QuoteProvider.getQuote("IBM", 99), 0);
    }

    @Test(timeout = 20000)
    public void aRegisteredBasketGetsQuotesForItsSymbolsUntilUnregistered() throws Exception {
        Basket b = new Basket();
        b.setID("B1");
        b.setBasketType("1");
        BasketSymbolStatus bss = new BasketSymbolStatus(b);
        bss.setSymbol("MSFT");
        bss.setBasketID("B1");
        b.addSymbols(new BasketSymbolStatus[] {bss}, false);
        QuoteProvider.register(b);
        while (bss.getQuote() == null || bss.getQuote().getLast() <= 0) { // filled by the feed
            Thread.sleep(20);
        }
        assertTrue(QuoteManager.getInstance().isRegistered("MSFT"));
        QuoteProvider.unregister(b);
        // Unregistering may not take effect at once, so the test polls until MSFT is no longer
        // registered. The 20-second timeout bounds both loops.
        while (QuoteManager.getInstance().isRegistered("MSFT")) {
            Thread.sleep(20);
        }
        assertFalse(QuoteManager.getInstance().isRegistered("MSFT"));
    }
}
