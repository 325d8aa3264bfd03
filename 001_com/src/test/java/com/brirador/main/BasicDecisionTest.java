package com.brirador.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.message.Message;
import com.brirador.message.ZOrder;
import com.brirador.server.FixParty;
import com.brirador.server.JavSocketFixConnection;

import fixengine.FixEngine;

/**
 * The FIX counterparty simulator (BasicDecision.main) behind the FIX engine stand-in: the test is
 * the counterparty CLIENT, sends orders to SIM and reads the execution reports the simulator
 * answers (fills come from TwoQuoteFeed: bid = ask = 2, sizes 2).
 */
public class BasicDecisionTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static final char SOH = '\u0001';
    static FixParty client;

    /** The simulator class of these tests: Decision, but it refuses orders for three shares. */
    public static class RefusingDecision extends Decision {
        @Override
        public void handleOrder(ZOrder zo) {
            handleNewOrder(zo, zo.getOrderQuantity() != 3);
        }
    }

    @BeforeClass
    public static void startSimulator() throws Exception {
        File simDir = new File(tmp.getRoot(), "data/workspace/sim");
        simDir.mkdirs();
        File simConfig = new File(simDir, "sim.config");
        Files.write(simConfig.toPath(), "#LOCALCOMPID, REMOTECOMPID, MESSAGESEQNO\nSIM,CLIENT,4\n".getBytes());
        FixEngine engine = new FixEngine(0);
        File props = simProperties(tmp.getRoot(), engine.getPort(), RefusingDecision.class.getName(), "CLIENT");
        BasicDecision.main(new String[] { props.getAbsolutePath(), simConfig.getAbsolutePath() });
        client = new FixParty(engine.getPort(), "CLIENT", "SIM");
    }

    /**
     * Writes the simulator's properties as the README says: the FIX engine adapter to the engine at
     * this port, the simulator class, the CompID it takes orders from, a quote adapter and a file
     * security master holding IBM.
     */
    public static File simProperties(File root, int port, String simClass, String compID) throws Exception {
        new File(root, "conf").mkdirs();
        Files.write(new File(root, "conf/SMFTABLE").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,"
                + "INDUSTRY,MULTIPLIER,EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\n"
                + "IBM,IBM,1,,,,,,1,1,USD,0.01,1,100,IBM\n").getBytes());
        File props = new File(root, "sim.properties");
        FileWriter w = new FileWriter(props);
        w.write("Root=" + root.getAbsolutePath() + "\n"
                + "FIX_HOST=127.0.0.1\nFIX_PORT=" + port + "\n"
                + "FIX_CON_CLASSNAME=" + JavSocketFixConnection.class.getName() + "\n"
                + "SIMCLASS=" + simClass + "\n"
                + "CompID=" + compID + "\n"
                + "SMF_CLASS=com.brirador.utils.securitymaster.FileSecurityMaster\n"
                + "Quote_SourceQADAPTER_NAME=com.brirador.sahara.quotefeed.testfeed.TwoQuoteFeed\n");
        w.close();
        return props;
    }

    static void send(String sender, String body) throws Exception {
        client.send("35=" + body.charAt(0) + SOH + "49=" + sender + SOH + "56=SIM" + SOH + body.substring(2));
    }

    /** The next answer naming this ClOrdID (answers of other tests are put back). */
    static String answerFor(String clOrdID) throws Exception {
        return answerFor(clOrdID, 10000);
    }

    static String answerFor(String clOrdID, long waitMillis) throws Exception {
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            String m = client.received.poll(200, TimeUnit.MILLISECONDS);
            if (m != null) {
                if (m.contains(SOH + "11=" + clOrdID + SOH)) {
                    return m;
                }
                client.received.add(m);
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
    public void refusedOrderIsNotFilledByLaterQuotes() throws Exception {
        send("CLIENT", order("REJ1", "1", 3, null));
        // a quote may slip in before the reject (the simulator registers the symbol first)
        String m;
        do {
            m = answerFor("REJ1");
        } while (m != null && !"8".equals(field(m, 39)));
        assertEquals("8", field(m, 39));
        // a later order of the symbol: the quotes that fill it pass the refused ticket first, so a
        // fill of that ticket would come before
        send("CLIENT", order("MKT3", "1", 2, null));
        String first = field(answerFor("MKT3"), 39);
        String second = field(answerFor("MKT3"), 39);
        assertEquals("ack and complete fill, in either order", "02", first.compareTo(second) < 0 ? first + second : second + first);
        for (String later : client.received) {
            assertFalse(later, later.contains(SOH + "11=REJ1" + SOH));
        }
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
