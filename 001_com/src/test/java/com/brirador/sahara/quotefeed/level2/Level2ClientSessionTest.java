/*
 * Runs a level 2 server and client in one JVM over a loopback socket. startServer configures the
 * random test feed with level 2 turned on and starts QuoteManager through QuoteAdapterFactory. It
 * takes the feed's level 2 adapter as the session to serve and starts Server, which binds a free
 * port and accepts clients on a daemon thread. The client test connects a Level2ClientAdapter to
 * that port, registers IBM and polls until bids appear. It checks the first bid row, then
 * unregisters and waits until the server side no longer holds the book. The second test checks
 * that an unknown session class surfaces from connect as ClassNotFoundException.
 */
package com.brirador.sahara.quotefeed.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.QuoteManagerTest;
import com.brirador.sahara.quotefeed.testfeed.RandomLevel2Adapter;
import com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2;
import com.brirador.utils.properties.PropertyFile;

/**
 * Remote level 2 over TCP on localhost: a level 2 server (AbstractLevel2Server serving the test
 * feed's level 2 adapter) and the client adapter Level2ClientAdapter with its Level2ClientSession.
 */
public class Level2ClientSessionTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Assigned before Server.startUp. The accept thread reads it only when it runs, so clients are
     * served by the feed's level 2 adapter.
     */
    private static ILevel2ServerSession served;
    /**
     * Written by startUp, then read by the client test as SERVER_PORT.
     */
    private static int port;

    /** The server start-up the tree leaves abstract: accept clients on a local socket. */
    static class Server extends AbstractLevel2Server {
        public void startUp(Properties props) {
            try {
                // Port 0 lets the system choose a free port, with a backlog of 5. Binding to the
                // loopback address keeps the server reachable only from this machine.
                final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
                port = socket.getLocalPort();
                Thread accept = new Thread() {
                    public void run() {
                        try {
                            awaitClientConnections(socket, served);
                        } catch (Exception e) {
                            // socket closed with the JVM
                        }
                    }
                };
                // A daemon thread, so the accept loop blocked on the socket does not keep the JVM
                // alive after the tests.
                accept.setDaemon(true);
                accept.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        Properties props = QuoteManagerTest.rootWithSecurityMaster(tmp.getRoot(), "IBM");
        props.setProperty("QUOTE_FEED1Quote_SourceQADAPTER_NAME", RandomQuoteFeed2.class.getName());
        // Turns on level 2 for group 1, so the feed exposes the RandomLevel2Adapter asserted
        // below.
        props.setProperty("QUOTE_FEED1LEVEL2", "true");
        PropertyFile.getInstance().init(props);
        QuoteManager.getInstance().init(new QuoteAdapterFactory());
        served = QuoteManager.getInstance().getQuoteAdapter().getLevel2QuoteAdapter();
        assertTrue(served instanceof RandomLevel2Adapter);
        new Server().startUp(new Properties());
    }

    @Test(timeout = 20000)
    public void clientWatchesAndReceivesTheServersBook() throws Exception {
        Level2ClientAdapter client = new Level2ClientAdapter();
        Properties props = new Properties();
        props.setProperty("SERVER_HOST", "127.0.0.1");
        props.setProperty("SERVER_PORT", String.valueOf(port));
        client.connect(props);
        client.register(new String[] {"IBM"});

        // the server's adapter fills the book once a second around the level 1 quote
        OrderedQuoteBook book;
        // Loops until the first bid row arrives; the 20 s test timeout bounds the wait. A null
        // book fails at once instead of spinning.
        do {
            Thread.sleep(50);
            // the reply was once refused by the deserialization filter (null, reconnect)
            book = client.getQuoteBook("IBM");
            assertNotNull(book);
        } while (book.getBidList().getSize() == 0);
        assertEquals("IBM", book.getSymbol());
        Level2Quote best = book.getBidList().getRow(0);
        // Rows from the random level 2 adapter carry maker names starting with MM, the source
        // RANDOM and a size of at least 100.
        assertTrue(best.getMarketMaker().startsWith("MM"));
        assertEquals("RANDOM", best.getMarketSource());
        assertTrue(best.getSize() >= 100);

        client.unregister(new String[] {"IBM"});
        // The unregister reaches the server asynchronously. The loop waits until the served
        // adapter drops IBM's book, bounded by the test timeout.
        while (served.getQuoteBook("IBM") != null) {
            Thread.sleep(20);
        }
        client.disconnect();
    }

    @Test(expected = ClassNotFoundException.class)
    public void aSessionThatCannotBeMadeIsReportedToTheCaller() throws Exception {
        // connect once logged the failure and returned as if connected
        Properties props = new Properties();
        // SESSION names the session class that connect loads by name. A missing class has to reach
        // the caller as ClassNotFoundException.
        props.setProperty("SESSION", "com.brirador.sahara.quotefeed.level2.NoSuchSession");
        new Level2ClientAdapter().connect(props);
    }
}
