/*
 * Tests level 2 playback. The first test sets global properties so the level 1 playback adapter
 * runs with LEVEL2 ON. It then polls the IBM book from QuoteManager until the replayed update
 * lines show up sorted, and keeps polling until a later delete line removes one bid. The second
 * test drives a LevelTwoAdapter directly through a CONFIG_FILE property. It disconnects, empties
 * the book by hand, and checks that a new connect replays the file from the start. The books fill
 * asynchronously, so both tests poll every 5 ms under a 20 s timeout.
 */
package com.brirador.sahara.quotefeed.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.QuoteManagerTest;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.utils.properties.PropertyFile;

/**
 * The playback feed with LEVEL2=ON: LevelOneAdapter hands out a LevelTwoAdapter that replays
 * level2playback.config's FILE (U/D lines) into per-symbol books, best price first.
 */
public class LevelTwoAdapterTest {

    /**
     * The folder is shared by both tests and deleted after the class; the first test writes into
     * its root, the second into the subfolder "again".
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the folder if needed (the mkdirs result is ignored) and writes each argument as one
     * line, replacing any existing file of that name.
     */
    private static File write(File dir, String name, String... lines) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), Arrays.asList(lines));
        return file;
    }

    @Test(timeout = 20000)
    public void level2PlaybackBuildsSortedBooks() throws Exception {
        File root = tmp.getRoot();
        Properties props = QuoteManagerTest.rootWithSecurityMaster(root, "IBM");
        // The playback config files go into data/workspace/sim under the same root that was given
        // to rootWithSecurityMaster.
        File sim = new File(root, "data/workspace/sim");
        // A header plus one IBM row with an empty id column.
        File level1 = write(sim, "l1.csv", "id,millis,symbol,bid,bidSz,askSz,ask,last,lastSz,vol,open,high,low,close",
                ",1000,IBM,150.1,100,300,150.3,150.2,10,1000,149,151,148,147");
        // Backslashes become forward slashes so the FILE value has the same form when the
        // temporary path is a Windows path.
        write(sim, "level1playback.config", "FILE=" + level1.getPath().replace('\\', '/'));
        // The three U lines make two bids (MM1 at 150.0, MM2 at 150.1) and one ask (MM3, 300 at
        // 150.3) at MS 0. The D line at MS 2000 removes MM1 and leaves price and size empty.
        File level2 = write(sim, "l2.csv", "U/D,SYMBOL,A/B,SOURCE,MM,PRICE,SIZE,MS,DATETIME",
                "U,IBM,B,NSDQ,MM1,150.0,100,0,20240102-10:00:00",
                "U,IBM,B,NSDQ,MM2,150.1,200,0,20240102-10:00:00",
                "U,IBM,A,NSDQ,MM3,150.3,300,0,20240102-10:00:00",
                "D,IBM,B,NSDQ,MM1,,,2000,20240102-10:00:02");
        // REPEAT=NO plays the file once, so MM1 does not come back after the D line.
        write(sim, "level2playback.config", "FILE=" + level2.getPath().replace('\\', '/'), "REPEAT=NO");
        // Every key carries the QUOTE_FEED1 prefix: these lines pick the level 1 adapter class,
        // switch level 2 on, and name the level 2 adapter class.
        props.setProperty("QUOTE_FEED1QADAPTER_NAME", LevelOneAdapter.class.getName());
        props.setProperty("QUOTE_FEED1LEVEL2", "ON");
        props.setProperty("QUOTE_FEED1LEVEL2_QUOTE_ADAPTER", LevelTwoAdapter.class.getName());
        // PropertyFile must be initialised before QuoteManager.init, which builds the adapters
        // from these properties.
        PropertyFile.getInstance().init(props);
        QuoteManager.getInstance().init(new QuoteAdapterFactory());

        assertTrue(QuoteManager.getInstance().getQuoteAdapter().hasLevel2Data());
        ILevel2QuoteAdapter adapter = QuoteManager.getInstance().getQuoteAdapter().getLevel2QuoteAdapter();
        assertTrue(adapter instanceof LevelTwoAdapter);
        // the lists are snapshots, taken by refreshData (as the level 2 table does)
        OrderedQuoteList bids;
        OrderedQuoteList asks;
        // Asks are refreshed before bids: the ask line comes after both bid lines in the file, so
        // once the ask snapshot is non-empty, the bid snapshot taken after it holds both bids.
        // Without refreshData, getSize keeps the old snapshot's count.
        do {
            Thread.sleep(5);
            OrderedQuoteBook book = adapter.getQuoteBook("IBM");
            bids = book.getBidList();
            asks = book.getAskList();
            asks.refreshData();
            bids.refreshData();
        } while (asks.getSize() == 0);
        // best bid first
        assertEquals(2, bids.getSize());
        // MM2 at 150.1 outranks MM1 at 150.0, so it is row 0.
        assertEquals("MM2", bids.getRow(0).getMarketMaker());
        assertEquals(150.0, bids.getRow(1).getPrice(), 0);
        // The size of 300 is compared as a double with zero tolerance.
        assertEquals(300, asks.getRow(0).getSize(), 0);
        // the D line 2 s later removes MM1
        while (bids.getSize() == 2) {
            Thread.sleep(5);
            bids.refreshData();
        }
        assertEquals(1, bids.getSize());
        assertEquals("MM2", bids.getRow(0).getMarketMaker());
    }

    /**
     * Refreshes the snapshot every 5 ms until it holds exactly the given count; it has no timeout
     * of its own and relies on the test's.
     */
    private static void waitForSize(OrderedQuoteList list, int size) throws Exception {
        do {
            Thread.sleep(5);
            list.refreshData();
        } while (list.getSize() != size);
    }

    @Test(timeout = 20000)
    public void connectAfterDisconnectPlaysTheFileAgain() throws Exception {
        File dir = tmp.newFolder("again");
        File level2 = write(dir, "l2.csv", "U/D,SYMBOL,A/B,SOURCE,MM,PRICE,SIZE,MS,DATETIME",
                "U,MSFT,B,NSDQ,MM1,50.0,100,1000,20240102-10:00:00",
                "U,MSFT,B,NSDQ,MM2,50.1,200,1100,20240102-10:00:00");
        File config = write(dir, "level2playback.config", "FILE=" + level2.getPath().replace('\\', '/'), "REPEAT=NO");
        Properties props = new Properties();
        // The config path is passed straight to connect, not through the global PropertyFile.
        props.setProperty("CONFIG_FILE", config.getPath());
        LevelTwoAdapter adapter = new LevelTwoAdapter();
        adapter.connect(props);
        // The same list object is kept across the reconnect; the test expects the new connect to
        // refill this book.
        OrderedQuoteList bids = adapter.getQuoteBook("MSFT").getBidList();
        waitForSize(bids, 2);
        // After disconnect no more lines arrive, so the two quotes are removed by hand. Otherwise
        // waitForSize(bids, 2) after the reconnect would pass at once.
        adapter.disconnect();
        bids.removeQuote("NSDQ", "MM1");
        bids.removeQuote("NSDQ", "MM2");
        waitForSize(bids, 0);

        // a new connect plays the file from its first line again
        adapter.connect(props);
        waitForSize(bids, 2);
        // MM2 at 50.1 sorts ahead of MM1 at 50.0 again.
        assertEquals("MM2", bids.getRow(0).getMarketMaker());
    }
}
