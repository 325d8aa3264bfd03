/*
 * Runs a fresh QuoteManager with RandomQuoteFeed2 as the live source and trade logging on. It
 * waits for a header and three logged rows, checks their fields, then copies those lines into a
 * new file and switches the manager to LevelOneAdapter reading it. The one listener registered at
 * the start stays in place across the adapter switch, so a single events queue collects both live
 * and replayed quotes. The queue is cleared between the two phases.
 */
package com.brirador.sahara.quotefeed.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.QuoteManagerTest;
import com.brirador.sahara.quotefeed.TickerListenerAdapter;
import com.brirador.sahara.quotefeed.playback.LevelOneAdapter;
import com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2;
import com.brirador.utils.properties.PropertyFile;

/**
 * LOG_MARKET_DATA=TRADES records every trade (a rise in volume) to CLIENT_LOG_DIR/*.trd, and the
 * recording replays through the playback feed LevelOneAdapter (switched in with setQuoteAdapter).
 */
public class MarketDataLoggerTest {

    /**
     * Its root holds the security master, the log folder and the replay files.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds text in the same form the listener builds from a Quote, so CSV fields and events
     * compare as strings; e.g. bid "101.50" parses to 101.5 and prints as "101.5".
     */
    private static String values(String bid, String ask, String volume) {
        return Double.parseDouble(bid) + " " + Double.parseDouble(ask) + " " + Long.parseLong(volume);
    }

    @Test(timeout = 30000)
    public void recordedTradesReplayThroughTheLevelOneAdapter() throws Exception {
        Properties props = QuoteManagerTest.rootWithSecurityMaster(tmp.getRoot(), "IBM");
        File logDir = tmp.newFolder("log");
        props.setProperty("CLIENT_LOG_DIR", logDir.getPath());
        props.setProperty("LOG_MARKET_DATA", "TRADES");
        props.setProperty("QUOTE_FEED1Quote_SourceQADAPTER_NAME", RandomQuoteFeed2.class.getName());
        PropertyFile.getInstance().init(props);
        QuoteManager manager = QuoteManager.getInstance();
        // init follows PropertyFile.init so the feed and the logger see these keys.
        manager.init(new QuoteAdapterFactory());

        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        manager.register("IBM", new TickerListenerAdapter() {
            public void onQuoteEvent(Quote q) {
                // Events are queued as "bid ask volume", the same form values() produces.
                events.add(q.getBid() + " " + q.getAsk() + " " + q.getVolume());
            }
        });
        // header and three trades (the logger writes after the listeners are told)
        List<String> lines = null;
        // Each pass waits up to 5 s for one more quote event before rereading the log, because a
        // row is written only after the listeners are told; a silent feed fails the assertNotNull.
        while (lines == null || lines.size() < 4) {
            assertNotNull(events.poll(5, TimeUnit.SECONDS));
            File[] files = logDir.listFiles();
            assertEquals(1, files.length);
            // The only file must be named by fourteen digits plus .trd.
            assertTrue(files[0].getName().matches("\\d{14}\\.trd"));
            lines = Files.readAllLines(files[0].toPath());
        }
        // Stopping the random feed keeps live quotes from mixing into the replay events.
        manager.getQuoteAdapter().stop();
        assertEquals("time,millis,symbol,bid,bidsize,asksize,ask,last,lastsize,volume,open,high,low,close", lines.get(0));
        long volume = 0;
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",");
            assertEquals("IBM", f[2]);
            // Field 6 is ask and field 7 is last; every logged row has ask = last + 1.15, e.g.
            // last 100.0 gives ask 101.15.
            assertEquals(Double.parseDouble(f[7]) + 1.15, Double.parseDouble(f[6]), 1e-9);
            // Volume (field 9) must strictly rise from row to row, starting above 0, so a quote
            // with unchanged volume must not have been logged.
            assertTrue("only trades are logged", Long.parseLong(f[9]) > volume);
            volume = Long.parseLong(f[9]);
        }

        // replay the recording
        File recording = new File(tmp.getRoot(), "replay.trd");
        // The header is copied too, so the replay file has the same layout as the log.
        Files.write(recording.toPath(), lines);
        File config = new File(tmp.getRoot(), "level1playback.config");
        // Backslashes become forward slashes, so the FILE entry carries '/' separators even on
        // Windows.
        Files.write(config.toPath(), Arrays.asList("FILE=" + recording.getPath().replace('\\', '/'), "RATE=1000000"));
        Properties feed = new Properties();
        feed.setProperty("CONFIG_FILE", config.getPath());
        // Replaces the live adapter with the playback one, configured through CONFIG_FILE; the
        // listener registered earlier keeps receiving events.
        manager.setQuoteAdapter(LevelOneAdapter.class.getName(), feed);
        assertTrue(manager.getQuoteAdapter() instanceof LevelOneAdapter);
        events.clear();
        String[] first = lines.get(1).split(",");
        String[] last = lines.get(lines.size() - 1).split(",");
        // Only the first and last trades must be replayed; each is keyed by bid, ask and volume
        // (fields 3, 6 and 9), and replayed events that match neither are ignored.
        Set<String> expected = new HashSet<String>(Arrays.asList(values(first[3], first[6], first[9]), values(last[3], last[6], last[9])));
        while (!expected.isEmpty()) {
            String event = events.poll(5, TimeUnit.SECONDS);
            // Fails after 5 s without an event, naming the trades still missing.
            assertNotNull("replay missing " + expected, event);
            expected.remove(event);
        }
    }
}
