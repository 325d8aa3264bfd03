package com.brirador.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.message.Message;
import com.brirador.server.AbstractFixConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionConfig;

/**
 * The FIX counterparty simulator (BasicDecision.main with SIMCLASS Decision) as a peer on a
 * localhost socket: the test plays the FIX engine, sends raw orders and reads the execution
 * reports the simulator answers (fills come from TwoQuoteFeed: bid = ask = 2, sizes 2).
 */
public class BasicDecisionTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static final char SOH = '\u0001';
    static ServerSocket engine;
    static Socket peer;
    static File simConfig;
    /** Messages read from the simulator, in order. */
    static final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();

    /**
     * The FIX engine side as the simulator's FIX_CON_CLASSNAME: a plain socket to FIX_HOST:FIX_PORT;
     * each framed message read is handed to the simulator, each message sent is framed (8/9/10).
     */
    public static class SocketFixConnection extends AbstractFixConnection {
        /** The config the simulator handed over. */
        static volatile FixConnectionConfig config;
        private OutputStream out;

        @Override
        public void init(final FixConnectionConfig config) {
            SocketFixConnection.config = config;
            try {
                final Socket s = new Socket(config.getHost(), config.getPort());
                out = s.getOutputStream();
                Thread reader = new Thread(new Runnable() {
                    public void run() {
                        try {
                            String m;
                            while ((m = readFix(s.getInputStream())) != null) {
                                config.getMessageProcessor().handleIncomingMessageObject(m);
                            }
                        } catch (Exception e) {
                            // socket closed
                        }
                    }
                });
                reader.setDaemon(true);
                reader.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public synchronized boolean sendMessage(Message message) {
            try {
                out.write(frame(message.toRawString()).getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    static String frame(String body) {
        String head = "8=FIX.4.2" + SOH + "9=" + body.length() + SOH;
        int sum = 0;
        for (char c : (head + body).toCharArray()) {
            sum += c;
        }
        return head + body + "10=" + String.format("%03d", sum % 256) + SOH;
    }

    /** Reads one message up to and with its 10=nnn field; null at end of stream. */
    static String readFix(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            sb.append((char) c);
            int tail = sb.lastIndexOf(SOH + "10=");
            if (c == SOH && tail >= 0 && tail < sb.length() - 1 - 3) {
                return sb.toString();
            }
        }
        return null;
    }

    @BeforeClass
    public static void startSimulator() throws Exception {
        File simDir = new File(tmp.getRoot(), "data/workspace/sim");
        simDir.mkdirs();
        simConfig = new File(simDir, "sim.config");
        Files.write(simConfig.toPath(), "#LOCALCOMPID, REMOTECOMPID, MESSAGESEQNO\nSIM,CLIENT,4\n".getBytes());
        engine = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        startMain(tmp.getRoot(), engine.getLocalPort(), simConfig);
        engine.setSoTimeout(10000);
        peer = engine.accept();
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    String m;
                    while ((m = readFix(peer.getInputStream())) != null) {
                        answers.add(m);
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Runs BasicDecision.main as the README says: a properties file naming the FIX connection, the
     * simulator class, a quote adapter and a file security master holding IBM.
     */
    static void startMain(File root, int port, File simConfig) throws Exception {
        new File(root, "conf").mkdirs();
        Files.write(new File(root, "conf/SMFTABLE").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,"
                + "INDUSTRY,MULTIPLIER,EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\n"
                + "IBM,IBM,1,,,,,,1,1,USD,0.01,1,100,IBM\n").getBytes());
        File props = new File(root, "sim.properties");
        FileWriter w = new FileWriter(props);
        w.write("Root=" + root.getAbsolutePath() + "\n"
                + "FIX_HOST=127.0.0.1\nFIX_PORT=" + port + "\n"
                + "FIX_CON_CLASSNAME=" + SocketFixConnection.class.getName() + "\n"
                + "SIMCLASS=com.brirador.main.Decision\n"
                + "CompID=CLIENT\n"
                + "SMF_CLASS=com.brirador.utils.securitymaster.FileSecurityMaster\n"
                + "Quote_SourceQADAPTER_NAME=com.brirador.sahara.quotefeed.testfeed.TwoQuoteFeed\n");
        w.close();
        BasicDecision.main(new String[] { props.getAbsolutePath(), simConfig.getAbsolutePath() });
    }

    @AfterClass
    public static void close() throws Exception {
        peer.close();
        engine.close();
    }

    static void send(String sender, String body) throws Exception {
        String msg = frame("35=" + body.charAt(0) + SOH + "49=" + sender + SOH + "56=SIM" + SOH + body.substring(2));
        peer.getOutputStream().write(msg.getBytes(StandardCharsets.ISO_8859_1));
        peer.getOutputStream().flush();
    }

    /** The next answer naming this ClOrdID (answers of other tests are put back). */
    static String answerFor(String clOrdID) throws Exception {
        return answerFor(clOrdID, 10000);
    }

    static String answerFor(String clOrdID, long waitMillis) throws Exception {
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            String m = answers.poll(200, TimeUnit.MILLISECONDS);
            if (m != null) {
                if (m.contains(SOH + "11=" + clOrdID + SOH)) {
                    return m;
                }
                answers.add(m);
            }
        }
        return null;
    }

    static String field(String m, int tag) {
        return Message.findField(m, tag, SOH);
    }

    static String order(String id, String ordType, int qty, String price) {
        return "D|11=" + id + SOH + "21=1" + SOH + "55=IBM" + SOH + "54=1" + SOH + "38=" + qty + SOH
                + "40=" + ordType + SOH + (price == null ? "" : "44=" + price + SOH) + "60=20240101-10:00:00" + SOH;
    }

    @Test(timeout = 30000)
    public void newOrderIsAcknowledgedAndFilledOnQuotes() throws Exception {
        // the sessions of sim.config are handed to the FIX connection, with the simulator as processor
        assertEquals(Collections.singleton(new CompIDPair("SIM", "CLIENT")), SocketFixConnection.config.getValidCompIDs());
        assertTrue(SocketFixConnection.config.getMessageProcessor() instanceof Decision);
        send("CLIENT", order("MKT1", "1", 4, null) + "-30=9" + SOH);
        // the ack and, on the next quotes (ask 2 x 2), two fills of 2 @ 2; a quote may slip in
        // before the ack (the simulator registers the symbol before it acknowledges)
        List<String> fills = new ArrayList<String>();
        String ack = null;
        for (int i = 0; i < 3; i++) {
            String m = answerFor("MKT1");
            if ("0".equals(field(m, 39))) {
                ack = m;
            } else {
                fills.add(m);
            }
        }
        // the session's sequence row is rewritten with the order's record number
        String config = new String(Files.readAllBytes(simConfig.toPath()));
        assertTrue(config, config.startsWith("#LOCALCOMPID, REMOTECOMPID, MESSAGESEQNO"));
        assertTrue(config, config.contains("SIM,CLIENT,9"));
        assertEquals("8", field(ack, 35));
        assertEquals("SIM", field(ack, 49));
        assertEquals("CLIENT", field(ack, 56));
        assertEquals(4.0, Double.parseDouble(field(ack, 38)), 0);
        assertEquals("1", field(fills.get(0), 39));
        assertEquals(2.0, Double.parseDouble(field(fills.get(0), 31)), 0);
        assertEquals(2.0, Double.parseDouble(field(fills.get(0), 32)), 0);
        assertEquals(2.0, Double.parseDouble(field(fills.get(0), 151)), 0);
        assertEquals("2", field(fills.get(1), 39));
        assertEquals(4.0, Double.parseDouble(field(fills.get(1), 14)), 0);
        assertEquals(0.0, Double.parseDouble(field(fills.get(1), 151)), 0);
    }

    @Test(timeout = 30000)
    public void limitOrderAboveTheAskIsNotFilledAndCanBeCancelled() throws Exception {
        send("CLIENT", order("LMT1", "2", 100, "1.5"));
        assertEquals("0", field(answerFor("LMT1"), 39));
        send("CLIENT", "F|11=CXL1" + SOH + "41=LMT1" + SOH + "55=IBM" + SOH + "54=1" + SOH + "38=100" + SOH);
        String cxl = answerFor("CXL1");
        assertEquals("4", field(cxl, 39));
        assertEquals("LMT1", field(cxl, 41));
        assertEquals(0.0, Double.parseDouble(field(cxl, 14)), 0);
        assertNull("no fill came for the limit order", answerFor("LMT1", 1500));
    }

    @Test(timeout = 30000)
    public void replaceRules() throws Exception {
        send("CLIENT", order("LMT2", "2", 100, "1.5"));
        assertEquals("0", field(answerFor("LMT2"), 39));
        // a rise in quantity is refused with a cancel reject
        send("CLIENT", "G|11=REP1" + SOH + "41=LMT2" + SOH + "55=IBM" + SOH + "54=1" + SOH + "38=200" + SOH + "40=2" + SOH + "44=1.5" + SOH);
        String rej = answerFor("REP1");
        assertEquals("9", field(rej, 35));
        assertEquals("Increase in order qty is not allowed", field(rej, 58));
        // a fall is accepted: replaced, leaves the new quantity
        send("CLIENT", "G|11=REP2" + SOH + "41=LMT2" + SOH + "55=IBM" + SOH + "54=1" + SOH + "38=50" + SOH + "40=2" + SOH + "44=1.6" + SOH);
        String rep = answerFor("REP2");
        assertEquals("8", field(rep, 35));
        assertEquals("5", field(rep, 39));
        assertEquals(50.0, Double.parseDouble(field(rep, 151)), 0);
        // a status request on the new id answers the ticket's state (under the order's first id)
        send("CLIENT", "H|11=REP2" + SOH + "55=IBM" + SOH + "54=1" + SOH);
        String status = answerFor("LMT2");
        assertEquals("3", field(status, 20));
        assertEquals(50.0, Double.parseDouble(field(status, 38)), 0);
    }

    @Test(timeout = 30000)
    public void ordersFromOtherCompIDsAreIgnoredAndFilledOrdersCannotBeCancelled() throws Exception {
        send("STRANGER", order("STR1", "1", 2, null));
        send("CLIENT", order("MKT2", "1", 2, null));
        String first = field(answerFor("MKT2"), 39);
        String second = field(answerFor("MKT2"), 39);
        assertEquals("ack and complete fill, in either order", "02", first.compareTo(second) < 0 ? first + second : second + first);
        send("CLIENT", "F|11=CXL2" + SOH + "41=MKT2" + SOH + "55=IBM" + SOH + "54=1" + SOH + "38=2" + SOH);
        assertNull("a filled ticket is gone: nothing to cancel", answerFor("CXL2", 1500));
        assertNull(answerFor("STR1", 100));
    }
}
