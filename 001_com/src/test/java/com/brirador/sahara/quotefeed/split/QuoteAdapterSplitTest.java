/*
 * Boots QuoteManager once with QuoteAdapterSplit over a three-entry split file. The tests then
 * check symbol routing, level 2 through the default entry, and SplitInformationManager lookups.
 * RATES runs VariableRateFeed for EUR/USD and has a sub-provider. EQUITY is the DEFAULT entry,
 * with level 2 and RandomQuoteFeed2. OFF is bypassed and its destination must not be listed. All
 * tests share the singletons set up in boot.
 */
package com.brirador.sahara.quotefeed.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.QuoteManagerTest;
import com.brirador.sahara.quotefeed.TickerListenerAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2;
import com.brirador.sahara.quotefeed.testfeed.VariableRateFeed;
import com.brirador.utils.properties.PropertyFile;

/**
 * The split quote adapter: splitadapter.xml (section MainAdapter.Main.FXAGGREGATE) names one
 * sub-adapter per entry; symbols go to the entry that lists them, others by security type to the
 * DEFAULT entry. SplitInformationManager answers from the same configuration.
 */
public class QuoteAdapterSplitTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        // Both symbols go into the security master, so each can be registered.
        Properties props = QuoteManagerTest.rootWithSecurityMaster(tmp.getRoot(), "EUR/USD", "IBM");
        // Files.write creates no folders, so conf must already exist under the root.
        File xml = new File(tmp.getRoot(), "conf/split.xml");
        // The Quote_Source prefix carries each sub-adapter's class name; FREQUENCY and the
        // SubProvider destination are read back in the last test.
        Files.write(xml.toPath(), Arrays.asList(
                "<Config><MainAdapter><Main name='FXAGGREGATE'>",
                " <adapter name='RATES' Dest='RatesDest' Quote_SourceQADAPTER_NAME='" + VariableRateFeed.class.getName() + "' FREQUENCY='50'>",
                "  <Symbol name='EUR/USD'/>",
                "  <SubProvider provider='BANKX' Dest='BankXDest'/>",
                " </adapter>",
                " <adapter name='EQUITY' Dest='EquityDest' DEFAULT='true' LEVEL2='true' Quote_SourceQADAPTER_NAME='" + RandomQuoteFeed2.class.getName() + "'/>",
                " <adapter name='OFF' Dest='OffDest' Bypass='yes' Quote_SourceQADAPTER_NAME='no.such.Adapter'/>",
                "</Main></MainAdapter></Config>"));
        // The split file path is given under the QUOTE_FEED1 prefix of the adapter.
        props.setProperty("QUOTE_FEED1QADAPTER_NAME", QuoteAdapterSplit.class.getName());
        props.setProperty("QUOTE_FEED1SplitXml", xml.getPath());
        PropertyFile.getInstance().init(props);
        QuoteManager.getInstance().init(new QuoteAdapterFactory());
    }

    /**
     * Registers a new listener on each call and never unregisters it; it fails if no quote arrives
     * within 5 s.
     */
    private static Quote firstQuote(String symbol) throws Exception {
        final BlockingQueue<Quote> quotes = new LinkedBlockingQueue<Quote>();
        QuoteManager.getInstance().register(symbol, new TickerListenerAdapter() {
            public void onQuoteEvent(Quote quote) {
                quotes.add(quote);
            }
        });
        Quote quote = quotes.poll(5, TimeUnit.SECONDS);
        assertNotNull(symbol + " got no quote", quote);
        return quote;
    }

    @Test(timeout = 20000)
    public void listedSymbolGoesToItsEntryOthersToTheDefault() throws Exception {
        assertTrue(QuoteManager.getInstance().getQuoteAdapter() instanceof QuoteAdapterSplit);
        // the default feed (RandomQuoteFeed2) quotes ask = last + 1.15; the rate feed does not
        Quote ibm = firstQuote("IBM");
        // An ask-minus-last of exactly 1.15 (within 1e-9) shows the quote came from the default
        // feed.
        assertEquals(1.15, ibm.getAsk() - ibm.getLast(), 1e-9);
        Quote eur = firstQuote("EUR/USD");
        // A different spread and a positive volume show EUR/USD went to the rate feed.
        assertNotEquals(1.15, eur.getAsk() - eur.getLast(), 1e-6);
        assertTrue(eur.getVolume() > 0);
    }

    @Test(timeout = 20000)
    public void level2OfAnUnsplitSymbolComesFromTheDefaultAdapter() throws Exception {
        QuoteManager manager = QuoteManager.getInstance();
        assertTrue(manager.getQuoteAdapter().hasLevel2Data());
        // The symbol is registered at level 1 first, then with the level 2 adapter.
        manager.register("IBM", new TickerListenerAdapter());
        manager.getQuoteAdapter().getLevel2QuoteAdapter().register(new String[] {"IBM"});
        OrderedQuoteBook book = manager.getLevel2("IBM");
        assertNotNull(book);
        // Polls until the default feed posts a bid, bounded by the test timeout.
        while (book.getBidList().getSize() == 0) {
            Thread.sleep(50);
        }
        // Market maker names of the default feed start with "MM".
        assertTrue(book.getBidList().getRow(0).getMarketMaker().startsWith("MM"));
    }

    @Test
    public void splitInformationAnswersFromTheConfiguration() {
        ISplitInformationManager info = SplitInformationManager.getInstance();
        List<String> destinations = info.getAllDestinationNames();
        assertTrue(destinations.toString(), destinations.containsAll(Arrays.asList("RatesDest", "EquityDest")));
        // The bypassed OFF entry contributes no destination.
        assertTrue(!destinations.contains("OffDest"));
        assertEquals("RATES", info.getProviderByDestination("RatesDest"));
        // A SubProvider destination resolves to its provider attribute, not to the entry name.
        assertEquals("BANKX", info.getProviderByDestination("BankXDest"));
        // Entry attributes are available as properties of that provider.
        assertEquals("50", info.getPropertyByProvider("RATES").getProperty("FREQUENCY"));
        assertEquals("EquityDest", Quote2DestinationInfo.getDestination("EQUITY"));
    }
}
