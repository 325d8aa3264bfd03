/*
 * Tests QuoteList, a named list of symbols read from a file or an array, and its quote
 * subscription. Setup builds a root with a security master of IBM and MSFT via QuoteManagerTest.
 * It names RandomQuoteFeed2 as the quote adapter and starts the adapter on ZConnection. A list
 * built without subscription must leave symbols unregistered with QuoteManager. A subscribed list
 * registers symbols as they are merged, feeds quotes to its ticker listener, and unregisters
 * symbols as they are removed.
 */
package com.brirador.neuron.gui.quotewatchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.QuoteManagerTest;
import com.brirador.sahara.quotefeed.TickerListenerAdapter;
import com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2;
import com.brirador.utils.properties.PropertyFile;

/** A watch list: unique symbols from a file, optionally subscribed to quotes (the shipped test feed here). */
public class QuoteListTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void quoteFeed() throws Exception {
        // The adapter is started only after PropertyFile holds these properties, including the
        // adapter class name.
        Properties props = QuoteManagerTest.rootWithSecurityMaster(tmp.getRoot(), "IBM", "MSFT");
        props.setProperty("QUOTE_FEED1Quote_SourceQADAPTER_NAME", RandomQuoteFeed2.class.getName());
        PropertyFile.getInstance().init(props);
        ZConnection.getInstance().initializeQuoteAdapter();
    }

    /**
     * Each call writes a new temporary file with one symbol per line.
     */
    static File symbols(String... lines) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), Arrays.asList(lines));
        return f;
    }

    @Test
    public void fileGivesTrimmedUniqueSymbols() throws Exception {
        // Lines are trimmed, blank ones dropped and duplicates kept once in first-seen order, so
        // the result is IBM then MSFT.
        QuoteList list = new QuoteList("Tech", symbols(" IBM ", "", "MSFT", "IBM"), false);
        assertEquals("Tech", list.toString());
        assertEquals(Arrays.asList("IBM", "MSFT"), Arrays.asList(list.toArray()));
        // Merging skips the null and symbols already present, so only ORCL is appended.
        list.merge(new QuoteList("other", new Object[] {"MSFT", "ORCL", null}));
        assertEquals(Arrays.asList("IBM", "MSFT", "ORCL"), Arrays.asList(list.toArray()));
        // removeElement trims its argument too. The list was built with subscription off, so MSFT
        // was never registered.
        assertTrue(list.removeElement(" IBM "));
        assertFalse(QuoteManager.getInstance().isRegistered("MSFT"));
        try {
            new QuoteList("x", new File(tmp.getRoot(), "none.txt"));
            fail();
        } catch (RuntimeException e) {
            // the file cannot be read
        }
    }

    @Test(timeout = 20000)
    public void subscribedListGetsQuotesUntilASymbolLeaves() throws Exception {
        final BlockingQueue<Quote> quotes = new LinkedBlockingQueue<Quote>();
        // Built with subscription on; the listener is set before the merge that registers IBM.
        QuoteList list = new QuoteList("Live", true);
        list.setTickerListener(new TickerListenerAdapter() {
            public void onQuoteEvent(Quote quote) {
                quotes.add(quote);
            }
        });
        list.merge(symbols("IBM"));
        assertTrue(QuoteManager.getInstance().isRegistered("IBM"));
        // poll returns null after five seconds without a quote, and getSymbol then fails the test.
        assertEquals("IBM", quotes.poll(5, TimeUnit.SECONDS).getSymbol());
        // Removing every element also unregisters IBM from QuoteManager.
        list.removeAllElements();
        assertFalse(QuoteManager.getInstance().isRegistered("IBM"));
    }
}
