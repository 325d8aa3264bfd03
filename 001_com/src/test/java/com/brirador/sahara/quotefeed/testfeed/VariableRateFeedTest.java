/*
 * Boots the shared QuoteManager once with VariableRateFeed as its feed, then checks two things:
 * that level 1 updates rotate through the registered symbols, and that the level 2 book matches
 * the level 1 bid. Both tests use the singleton set up in boot, so each unregisters its listener
 * when done. Both wait for data by polling with 20 ms sleeps and rely on the JUnit timeout to fail
 * rather than hang.
 */
package com.brirador.sahara.quotefeed.testfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.QuoteManagerTest;
import com.brirador.sahara.quotefeed.TickerListenerAdapter;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.utils.properties.PropertyFile;

/**
 * VariableRateFeed as the quote feed: registered symbols are updated in turn at FREQUENCY a
 * second, and with LEVEL2 on it gives a one-row book per side built from the level 1 quote.
 */
public class VariableRateFeedTest {

    /**
     * A class rule, so the folder exists before boot runs and can hold the security master for all
     * four symbols.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        // DDD is in the security master but is never registered by the rotation test, so only the
        // level 2 test brings it into play.
        Properties props = QuoteManagerTest.rootWithSecurityMaster(tmp.getRoot(), "AAA", "BBB", "CCC", "DDD");
        props.setProperty("QUOTE_FEED1QADAPTER_NAME", VariableRateFeed.class.getName());
        // At 50 updates a second, the twelve updates the first test waits for take about 240 ms,
        // far inside its 20 s timeout.
        props.setProperty("QUOTE_FEED1FREQUENCY", "50");
        props.setProperty("QUOTE_FEED1LEVEL2", "true");
        // The properties are loaded before init so that init sees the QUOTE_FEED1 keys when the
        // adapter is built.
        PropertyFile.getInstance().init(props);
        QuoteManager.getInstance().init(new QuoteAdapterFactory());
    }

    @Test(timeout = 20000)
    public void registeredSymbolsAreUpdatedInTurn() throws Exception {
        // Synchronized because the feed's thread adds to the list while the test thread reads its
        // size.
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        // A one-element array gives the anonymous listener a flag it can read but that the test
        // can still flip after register.
        final boolean[] recording = new boolean[1];
        TickerListenerAdapter listener = new TickerListenerAdapter() {
            public void onQuoteEvent(Quote quote) {
                // Events that arrive during register, before the flag is set, are left out of the
                // recorded order.
                if (recording[0]) {
                    order.add(quote.getSymbol());
                }
            }
        };
        QuoteManager.getInstance().register(new String[] {"AAA", "BBB", "CCC"}, listener);
        recording[0] = true;
        while (order.size() < 12) {
            Thread.sleep(20);
        }
        // Copying snapshots the list while the feed keeps appending; only the first twelve
        // entries, four rounds of three, are checked.
        List<String> seen = new ArrayList<String>(order).subList(0, 12);
        // every run of three updates covers the three symbols (after a wrap symbol 0 once came twice)
        for (int i = 0; i + 3 <= seen.size(); i++) {
            // Each sliding window of three must hold three distinct symbols, e.g. AAA,BBB,CCC
            // passes but AAA,BBB,AAA gives a set of size 2 and fails, printing the whole sequence.
            assertEquals(seen.toString(), 3, new HashSet<String>(seen.subList(i, i + 3)).size());
        }
        QuoteManager.getInstance().unregister(new String[] {"AAA", "BBB", "CCC"}, listener);
    }

    @Test(timeout = 20000)
    public void level2BookMirrorsTheLevel1Quote() throws Exception {
        QuoteManager manager = QuoteManager.getInstance();
        // True only because LEVEL2 was set in boot.
        assertTrue(manager.getQuoteAdapter().hasLevel2Data());
        manager.getQuoteAdapter().getLevel2QuoteAdapter().register(new String[] {"DDD"});
        TickerListenerAdapter listener = new TickerListenerAdapter();
        manager.register("DDD", listener);
        try {
            checkBook(manager);
        } finally {
            // In finally so the listener is removed from the shared manager even when an assertion
            // fails.
            manager.unregister("DDD", listener);
        }
    }

    private static void checkBook(QuoteManager manager) throws Exception {
        // A zero bid means no quote for DDD has arrived yet.
        while (manager.getBid("DDD") == 0) {
            Thread.sleep(20);
        }
        Quote quote = manager.getQuote("DDD", false);
        // the feed keeps moving the quote: retry until no update fell between the reads
        for (int tries = 0; tries < 50; tries++) {
            // The bid is read before and after getLevel2; if it is unchanged, the book was taken
            // while the quote held that price.
            double bidBefore = quote.getBid();
            OrderedQuoteBook book = manager.getLevel2("DDD");
            if (bidBefore != quote.getBid()) {
                continue;
            }
            // The book has one row per side, so row 0 is the whole bid side.
            Level2Quote bid = book.getBidList().getRow(0);
            assertEquals("MM0", bid.getMarketMaker());
            assertEquals(1, book.getBidList().getSize());
            assertEquals(bidBefore, bid.getPrice(), 0);
            return;
        }
        // Reached only if all 50 tries saw the bid move during the book read.
        fail("the quote never held still");
    }
}
