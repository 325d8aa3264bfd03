/*
 * Boots QuoteManager with PlaybackQuoteFeed over quotes.csv and options.csv, with options on and a
 * delay of 20. The tests check three things: IBM's lines replay in a loop, a line after an
 * unticked symbol is still published, and the IBM option chain gets its option quote. Recorder
 * turns each event into text at once because the Quote object is reused. Each test unregisters its
 * recorder, so later events do not pile up in it.
 */
package com.brirador.sahara.quotefeed.testfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.Option;
import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.QuoteManagerTest;
import com.brirador.sahara.quotefeed.TickerListenerAdapter;
import com.brirador.utils.properties.PropertyFile;

/**
 * PlaybackQuoteFeed replays recorded quotes (quotes.csv, options.csv in
 * PLAYBACK_SYMBOL_FILES_DIRECTORY) to the registered symbols and option chains, looping at the end.
 */
public class PlaybackQuoteFeedTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The four trailing fields of a non-option line are dashes; the option line carries real
     * values there.
     */
    private static final String NO_OPTION = ",-,-,-";

    @BeforeClass
    public static void boot() throws Exception {
        // IBM and BBB are in the security master; AAA is not.
        Properties props = QuoteManagerTest.rootWithSecurityMaster(tmp.getRoot(), "IBM", "BBB");
        File quotes = tmp.newFolder("quotes");
        // Field order, as the assertions show: symbol, bid, bid size, ask, ask size, last, last
        // size, and volume as the eleventh field. Example: IBM 150.10, 150.20, 150.15, volume
        // 10000.
        Files.write(new File(quotes, "quotes.csv").toPath(), Arrays.asList(
                "AAA,1.0,100,N,1.1,200,N,1.05,10,N,1000,1,1,1.2,0.9" + NO_OPTION,
                "BBB,2.5,300,N,2.6,400,N,2.55,20,N,2000,2,2,2.7,2.4" + NO_OPTION,
                "IBM,150.10,500,N,150.20,600,N,150.15,100,N,10000,149,148,151,147" + NO_OPTION,
                "IBM,150.30,500,N,150.40,600,N,150.35,100,N,10100,149,148,151,147" + NO_OPTION,
                "IBM_C150,5.1,10,C,5.3,20,C,5.2,1,C,50,5,5,5.5,4.9,IBM,IBM_C150,CBOE,0.01,0.55"));
        // Defines IBM_C150 as a CALL on IBM with strike 150.
        Files.write(new File(quotes, "options.csv").toPath(), Arrays.asList(
                "IBM_C150,IBM,2025/01/17 00:00:00,150,CALL,AMERICAN,CBOE"));
        props.setProperty("PLAYBACK_SYMBOL_FILES_DIRECTORY", quotes.getPath());
        props.setProperty("PLAYBACK_DELAY", "20");
        props.setProperty("PLAYBACK_OPTIONS", "true");
        props.setProperty("QUOTE_FEED1QADAPTER_NAME", PlaybackQuoteFeed.class.getName());
        PropertyFile.getInstance().init(props);
        QuoteManager.getInstance().init(new QuoteAdapterFactory());
    }

    /** Records "symbol bid ask last volume" at each event (the Quote object itself is reused). */
    static class Recorder extends TickerListenerAdapter {
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

        public void onQuoteEvent(Quote q) {
            // Delta comes from getAsText; the option line's last field, 0.55, shows up here.
            events.add(q.getSymbol() + " " + q.getBid() + " " + q.getAsk() + " " + q.getLast() + " " + q.getVolume()
                    + " " + q.getAsText("Delta"));
        }

        /**
         * Fails the test if no event arrives within 5 s.
         */
        String next() throws InterruptedException {
            String event = events.poll(5, TimeUnit.SECONDS);
            assertNotNull("no quote event", event);
            return event;
        }
    }

    @Test(timeout = 30000)
    public void registeredSymbolReplaysItsLinesInALoop() throws Exception {
        Recorder recorder = new Recorder();
        QuoteManager.getInstance().register("IBM", recorder);
        String event = recorder.next();
        // Skips events until the second IBM line; the trailing space requires the bid to print as
        // exactly 150.3.
        while (!event.startsWith("IBM 150.3 ")) {
            event = recorder.next();
        }
        assertTrue(event, event.startsWith("IBM 150.3 150.4 150.35 10100"));
        // after the end of the file it starts again at the top
        assertTrue(recorder.next().startsWith("IBM 150.1 150.2 150.15 10000"));
        QuoteManager.getInstance().unregister("IBM", recorder);
    }

    @Test(timeout = 30000)
    public void lineAfterASymbolWithoutTickerIsStillPublished() throws Exception {
        // AAA is subscribed straight at the adapter, so it has no ticker: its line is skipped and
        // the next line (BBB's) is read in its place; that quote was once updated but not published
        QuoteManager.getInstance().getQuoteAdapter().register(new Security("AAA", "AAA", 1));
        Recorder recorder = new Recorder();
        QuoteManager.getInstance().register("BBB", recorder);
        // BBB's quote must be the first event this recorder hears.
        assertTrue(recorder.next().startsWith("BBB 2.5 2.6 2.55 2000"));
        QuoteManager.getInstance().unregister("BBB", recorder);
    }

    @Test(timeout = 30000)
    public void optionChainGetsItsOptionQuotes() throws Exception {
        QuoteManager manager = QuoteManager.getInstance();
        // The chain comes from options.csv, keyed by underlying and exchange.
        Set<Option> options = manager.getOptionsByUnderlying("IBM", "CBOE");
        Option option = options.iterator().next();
        assertEquals("IBM_C150", option.getSymbol());
        assertEquals(150, option.getStrikePrice(), 0);
        assertEquals(Option.OptionType.CALL, option.getType());

        Recorder recorder = new Recorder();
        manager.registerOptionsByUnderlying("IBM", "CBOE", recorder);
        // Symbol, bid, ask, last and volume come from the option line, followed by the delta of
        // 0.55.
        assertEquals("IBM_C150 5.1 5.3 5.2 50 0.55", recorder.next());
        manager.unregisterOptionsByUnderlying("IBM", "CBOE", recorder);
    }
}
