/*
 * Checks quote feed fail-over end to end. The properties define two feed groups: group 1 uses
 * DownFeed, which is never alive, and group 2 uses the random test feed. QuoteManager is started
 * through a QuoteAdapterFactory, and restart is expected to move on to group 2. DownFeed counts
 * how often it is built and records the Host value it is connected with, so the test can see how
 * many times group 1 was tried and which properties reached connect. PropertyFile and QuoteManager
 * are process-wide singletons, so the configuration is loaded before init.
 */
package com.brirador.sahara.quotefeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2;
import com.brirador.utils.properties.PropertyFile;

/**
 * Quote feed fail-over: each QUOTE_FEED&lt;n&gt; group is an adapter, tried twice, then the next
 * group is used (QuoteManager.restart).
 */
public class QuoteAdapterFactoryTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static because the factory builds DownFeed by class name and the test has no handle on the
     * instances. A count of 2 at the end shows group 1 was built twice before the manager switched
     * groups.
     */
    static final AtomicInteger downFeeds = new AtomicInteger();
    static volatile String downFeedHost;

    /** Stand-in for an outside feed whose source is unreachable: never alive. */
    public static class DownFeed extends AbstractQuoteAdapter {
        public DownFeed() {
            downFeeds.incrementAndGet();
        }

        public void connect(Properties properties) {
            // The test sets the key QUOTE_FEED1Host but reads Host here, which shows the group
            // prefix is stripped before the properties reach connect.
            downFeedHost = properties.getProperty("Host");
        }

        public boolean isAlive() {
            // Always false, so the manager never treats this feed as up.
            return false;
        }

        public void stop() {
        }

        public void reConnect() {
        }

        public void register(Security security) {
        }

        public void register(Security[] securities) {
        }

        public void unregister(Security security) {
        }

        public void unregister(Security[] securities) {
        }
    }

    @Test(timeout = 30000)
    public void restartTriesTheFirstFeedTwiceThenFailsOverToTheNext() throws Exception {
        Properties props = QuoteManagerTest.rootWithSecurityMaster(tmp.getRoot(), "MSFT");
        // Keys are QUOTE_FEED<n> followed by the adapter's own key. Group 2's adapter key carries
        // the extra Quote_Source part, as the other feed tests also configure it.
        props.setProperty("QUOTE_FEED1QADAPTER_NAME", DownFeed.class.getName());
        props.setProperty("QUOTE_FEED1Host", "localhost");
        props.setProperty("QUOTE_FEED2Quote_SourceQADAPTER_NAME", RandomQuoteFeed2.class.getName());
        PropertyFile.getInstance().init(props);

        QuoteManager manager = QuoteManager.getInstance();
        manager.init(new QuoteAdapterFactory());
        assertTrue(manager.getQuoteAdapter() instanceof DownFeed);
        assertEquals("localhost", downFeedHost);

        final BlockingQueue<Quote> quotes = new LinkedBlockingQueue<Quote>();
        manager.register("MSFT", new TickerListenerAdapter() {
            public void onQuoteEvent(Quote quote) {
                quotes.add(quote);
            }
        });
        // No quote within 300 ms confirms that the dead feed delivers nothing for the registered
        // symbol before restart.
        assertEquals(null, quotes.poll(300, TimeUnit.MILLISECONDS));

        manager.restart();
        // the symbol is registered again with the second feed, which sends quotes
        Quote quote = quotes.poll(10, TimeUnit.SECONDS);
        assertEquals("MSFT", quote.getSymbol());
        assertTrue(manager.getQuoteAdapter() instanceof RandomQuoteFeed2);
        // Two constructions means the initial init plus one retry of group 1 before the manager
        // moved on.
        assertEquals(2, downFeeds.get());
    }
}
