/*
 * Boots the quote service once for the class through ZConnection.initializeQuoteAdapter. The boot
 * uses a file security master in a temporary root and the random test feed as QUOTE_FEED1. The
 * tests then exercise the level 1 API of the shared QuoteManager singleton. A status listener is
 * installed on QuoteFeedStatusController before the boot, so early status reports land in a queue
 * the tests can poll. The tests wait on blocking queues with timeouts instead of sleeping, because
 * the feed delivers quotes on its own thread. The other feed tests reuse rootWithSecurityMaster to
 * build their configuration.
 */
package com.brirador.sahara.quotefeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.neuron.client.StatusInfo;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2;
import com.brirador.utils.QuoteCollectionListener;
import com.brirador.utils.properties.PropertyFile;

/**
 * Quote service boot (ZConnection.initializeQuoteAdapter with the shipped default test feed) and
 * the level 1 API of QuoteManager: register, quote events, getters, unregister, feed status.
 */
public class QuoteManagerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static because the listener set in boot fills it and the tests drain it.
     */
    private static final BlockingQueue<StatusInfo> statuses = new LinkedBlockingQueue<StatusInfo>();

    /** Root with a file security master that knows the given symbols (equities). */
    public static Properties rootWithSecurityMaster(File root, String... symbols) throws Exception {
        // Writes conf/smf.csv with a header and one row per symbol, then returns properties that
        // point FileSecurityMaster at that table. With no symbols the table holds only the header.
        new File(root, "conf").mkdirs();
        List<String> lines = new ArrayList<String>();
        lines.add("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,INDUSTRY,MULTIPLIER,EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME");
        for (String symbol : symbols) {
            // For MSFT this gives MSFT,MSFT,1,N,MSFT.N,,Tech,IT,1,1,USD,0.01,1,100,MSFT. The empty
            // sixth field fills the CUSIP column so the fields line up with the header.
            lines.add(symbol + "," + symbol + ",1,N," + symbol + ".N,,Tech,IT,1,1,USD,0.01,1,100," + symbol);
        }
        Files.write(new File(root, "conf/smf.csv").toPath(), lines);
        Properties props = new Properties();
        props.setProperty("Root", root.getPath());
        props.setProperty("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        props.setProperty("SMFTABLE", "smf.csv");
        return props;
    }

    @BeforeClass
    public static void boot() throws Exception {
        Properties props = rootWithSecurityMaster(tmp.getRoot(), "IBM", "MSFT");
        props.setProperty("QUOTE_FEED1Quote_SourceQADAPTER_NAME", RandomQuoteFeed2.class.getName());
        // A short status period, so a status report arrives well inside the 10 second poll in the
        // boot test.
        props.setProperty("QUOTE_FEED_STATUS_PERIOD", "100");
        PropertyFile.getInstance().init(props);
        // The listener is set before initializeQuoteAdapter so no status event raised during the
        // boot is lost.
        QuoteFeedStatusController.getInstance().setListener(new QuoteEngineListener() {
            public void onQuoteEngineStatusEvent(StatusInfo statusInfo) {
                statuses.add(statusInfo);
            }
        });
        ZConnection.getInstance().initializeQuoteAdapter();
    }

    /**
     * Puts each quote event on a queue the test can poll with a timeout; special action events are
     * ignored.
     */
    static class Recorder implements TickerListener {
        final BlockingQueue<Quote> quotes = new LinkedBlockingQueue<Quote>();

        public void onQuoteEvent(Quote quote) {
            quotes.add(quote);
        }

        public void onSpecialActionEvent(Quote quote) {
        }
    }

    @Test(timeout = 20000)
    public void bootLoadsTheConfiguredFeedAndReportsItConnected() throws Exception {
        assertTrue(QuoteManager.getInstance().getQuoteAdapter() instanceof RandomQuoteFeed2);
        assertTrue(QuoteManager.getInstance().isAlive());
        StatusInfo status = statuses.poll(10, TimeUnit.SECONDS);
        assertEquals(2, status.getStatus());
    }

    @Test(timeout = 20000)
    public void registeredSymbolGetsQuoteEventsUntilUnregistered() throws Exception {
        QuoteManager manager = QuoteManager.getInstance();
        final List<String> registered = new ArrayList<String>();
        final List<String> unregistered = new ArrayList<String>();
        // Records the first symbol of each register and unregister notification, so the test can
        // check that each was raised exactly once for IBM.
        manager.addListener(new QuoteCollectionListener() {
            public void quoteRegistered(QuoteEvent event) {
                registered.add(event.getQuotes()[0].getSymbol());
            }

            public void quoteUnregistered(QuoteEvent event) {
                unregistered.add(event.getQuotes()[0].getSymbol());
            }
        });
        Recorder recorder = new Recorder();
        assertTrue(manager.register("IBM", recorder));
        Quote first = recorder.quotes.poll(5, TimeUnit.SECONDS);
        assertEquals("IBM", first.getSymbol());
        // The test feed sets ask to last + 1.15 and bid to last − 1.58. For a last of 100.00 that
        // gives an ask of 101.15 and a bid of 98.42; the 1e-9 tolerance absorbs floating-point
        // rounding.
        assertEquals(first.getLast() + 1.15, first.getAsk(), 1e-9);
        assertEquals(first.getLast() - 1.58, first.getBid(), 1e-9);
        // the feed thread keeps updating it (every 500 ms)
        assertEquals("IBM", recorder.quotes.poll(5, TimeUnit.SECONDS).getSymbol());
        // getAsk has to match the ask inside the quote object that getQuote returns for the same
        // symbol.
        assertEquals(manager.getQuote("IBM", false).getAsk(), manager.getAsk("IBM"), 0);
        assertEquals(Arrays.asList("IBM"), registered);
        assertTrue(manager.getSymbols().contains("IBM"));

        assertTrue(manager.unregister("IBM", recorder));
        assertFalse(manager.isRegistered("IBM"));
        assertEquals(Arrays.asList("IBM"), unregistered);
        // Quotes queued before the unregister are cleared. The 1200 ms of silence that follows is
        // longer than two of the feed's 500 ms updates, so it shows the feed stopped sending IBM.
        recorder.quotes.clear();
        assertEquals(null, recorder.quotes.poll(1200, TimeUnit.MILLISECONDS));
    }

    @Test(timeout = 20000)
    public void symbolUnknownToTheSecurityMasterIsNotSubscribed() throws Exception {
        Recorder recorder = new Recorder();
        // NOPE is not in the security master. The manager still records it as registered, but no
        // quote ever arrives and getLast reports 0.
        QuoteManager.getInstance().register(new String[] {"NOPE"}, recorder);
        assertTrue(QuoteManager.getInstance().isRegistered("NOPE"));
        assertEquals(null, recorder.quotes.poll(1200, TimeUnit.MILLISECONDS));
        assertEquals(0, QuoteManager.getInstance().getLast("NOPE"), 0);
    }

    @Test(timeout = 20000)
    public void adapterThatCannotBeMadeIsReportedToTheCaller() throws Exception {
        QuoteManager manager = QuoteManager.getInstance();
        try {
            // No class has this name, so setQuoteAdapter has to throw. The finally block puts the
            // random feed back, because the manager is shared and later tests need a live adapter.
            manager.setQuoteAdapter("com.brirador.sahara.quotefeed.testfeed.NoSuchFeed", new Properties());
            fail("no adapter was made");
        } catch (Exception expected) {
        } finally {
            manager.setQuoteAdapter(RandomQuoteFeed2.class.getName(), new Properties());
        }
        assertTrue(manager.isAlive());
    }

    @Test
    public void testFeedGivesSyntheticChartHistory() throws Exception {
        Properties query = new Properties();
        // The field sets are put as Set objects, not strings, so put is used instead of
        // setProperty. Fields named in doubleFields come back as double[] and other fields as
        // String[].
        query.put("doubleFields", new HashSet<String>(Arrays.asList("1012", "1013")));
        query.put("integerFields", new HashSet<String>());
        // With 9004=5 the daily chart has 5 rows. Each row falls on a weekday, since Date.getDay
        // gives 0 for Sunday and 6 for Saturday, and each row's low is at or below its high.
        query.setProperty("query", "DAILY 9004=5, 9005=0, 1003='IBM'");
        Map daily = QuoteManager.getInstance().getLiveChart(query);
        String[] dates = (String[]) daily.get("1016");
        double[] highs = (double[]) daily.get("1012");
        double[] lows = (double[]) daily.get("1013");
        assertEquals(5, dates.length);
        for (int i = 0; i < 5; i++) {
            assertTrue(lows[i] <= highs[i]);
            int day = new SimpleDateFormat("MM/dd/yyyy").parse(dates[i]).getDay();
            assertTrue(dates[i], day != 0 && day != 6);
        }
        // fields not asked for as numbers come as text
        assertEquals(5, ((String[]) daily.get("1032")).length);

        // With 9004=2 the intraday chart has 26 time rows, and the first one is 09:30:00.
        query.setProperty("query", "INTRADAY 9004=2, 1003='IBM'");
        Map intraday = QuoteManager.getInstance().getLiveChart(query);
        assertEquals(26, ((String[]) intraday.get("1018")).length);
        assertEquals("09:30:00", ((String[]) intraday.get("1018"))[0]);
    }
}
