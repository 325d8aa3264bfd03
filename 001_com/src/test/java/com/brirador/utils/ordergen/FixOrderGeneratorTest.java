package com.brirador.utils.ordergen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.main.BasicDecision;
import com.brirador.main.BasicDecisionTest;
import com.brirador.main.Decision;
import com.brirador.message.Message;
import com.brirador.message.ZOrder;
import com.brirador.server.FixParty;
import com.brirador.server.JavSocketFixConnection;

import fixengine.FixEngine;

/**
 * FixOrderGenerator.main: FIX strings from a file (batch) or from stdin (command line) through the
 * FIX engine adapter to the FIX engine stand-in; what comes back is printed.
 */
public class FixOrderGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final char SOH = '\u0001';

    /** stdin that blocks until a line is given (never at end). */
    static class Keyboard extends InputStream {
        final BlockingQueue<Integer> bytes = new LinkedBlockingQueue<Integer>();

        void type(String line) {
            for (byte b : (line + "\n").getBytes(StandardCharsets.UTF_8)) {
                bytes.add(b & 0xff);
            }
        }

        @Override
        public int read() {
            try {
                return bytes.take();
            } catch (InterruptedException e) {
                return -1;
            }
        }

        @Override
        public int read(byte[] b, int off, int len) {
            int n = 0;
            Integer next = read();
            while (next != null && next >= 0 && n < len) {
                b[off + n++] = (byte) (int) next;
                next = n < len ? bytes.poll() : null;
            }
            return n == 0 ? -1 : n;
        }
    }

    private FixEngine engine;
    private File logs;
    private final InputStream stdin = System.in;
    private final PrintStream stdout = System.out;

    @Before
    public void startEngine() throws Exception {
        logs = tmp.newFolder("logs");
        engine = new FixEngine(0);
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
    }

    @After
    public void restore() throws Exception {
        System.setIn(stdin);
        System.setOut(stdout);
    }

    /** What the generator printed: Log.init sends stdout to the .out file of ORDERGEN_LOG_DIR. */
    private String console() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (File f : logs.listFiles((dir, name) -> name.endsWith(".out"))) {
            sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
        }
        return sb.toString();
    }

    private String awaitConsole(Predicate<String> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        String console = console();
        while (!done.test(console) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            console = console();
        }
        assertTrue(console, done.test(console));
        return console;
    }

    private String props(String remoteCompID, String mode, String extra) throws Exception {
        File p = tmp.newFile("gen.properties");
        Files.write(p.toPath(), Arrays.asList("FIX_CON_CLASSNAME=" + JavSocketFixConnection.class.getName(),
                "FIX_HOST=127.0.0.1", "FIX_PORT=" + engine.getPort(), "LOCAL_COMPID=GEN", "REMOTE_COMPID=" + remoteCompID,
                "ORDERGEN_LOG_DIR=" + logs.getPath(), "LOAD_CONFIGDESCRIPTION_PROPERTIES=false",
                "MODE=" + mode, extra), StandardCharsets.UTF_8);
        return p.getPath();
    }

    private static String order(String target, String sym, String rest) {
        return "8=FIX.4.2|35=D|49=GEN|56=" + target + "|11=X|21=1|55=" + sym + "|" + rest;
    }

    private static ZOrder nextOrder(FixParty party) throws InterruptedException {
        return (ZOrder) Message.contructMessageObject(party.next(), SOH);
    }

    private static String sorted(String s) {
        char[] chars = s.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    @Test(timeout = 60000)
    public void batchOrdersAreAckedAndFilledByTheSimulator() throws Exception {
        File root = tmp.newFolder("sim");
        File simConfig = new File(root, "data/workspace/sim/sim.config");
        simConfig.getParentFile().mkdirs();
        Files.write(simConfig.toPath(), "#LOCALCOMPID, REMOTECOMPID, MESSAGESEQNO\nSIM,GEN,0\n".getBytes());
        File simProps = BasicDecisionTest.simProperties(root, engine.getPort(), Decision.class.getName(), "GEN");
        Process simulator = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "--add-exports", "java.base/sun.security.action=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
                BasicDecision.class.getName(), simProps.getPath()).directory(root).redirectErrorStream(true)
                .redirectOutput(new File(root, "simulator.out")).start();
        try {
            File orders = tmp.newFile("orders.txt");
            Files.write(orders.toPath(), Arrays.asList(order("SIM", "IBM", "54=1|38=100|40=2|44=1.5|"), "// comment",
                    order("SIM", "IBM", "54=1|38=4|40=1|") + " // trailing", order("SIM", "IBM", "54=2|38=2|40=1|")), StandardCharsets.UTF_8);
            System.setIn(new Keyboard());
            FixOrderGenerator.main(new String[] { props("SIM", "STATIC_DELAY", "DELAY=0\nFIX_MSG_FILE=" + orders.getPath()
                    + "\nMSG_GEN_CLASS_NAME=" + FileRawFixStringGenerator.class.getName()) });

            // the simulator's reports come back after main has returned: both market orders end
            // filled from the quotes (bid = ask = 2, sizes 2)
            String console = awaitConsole(c -> c.split(SOH + "39=2" + SOH, -1).length == 3);
            Map<String, String> statuses = new TreeMap<String, String>();
            for (String line : console.split("\n")) {
                int at = line.indexOf("handling message: ");
                if (at >= 0) {
                    String report = line.substring(at + "handling message: ".length());
                    statuses.merge(Message.findField(report, 11, SOH), Message.findField(report, 39, SOH), String::concat);
                }
            }
            // fresh ClOrdIDs in file order: the limit order under the ask, the buy of 4, the sell of 2
            List<String> ids = new ArrayList<String>(statuses.keySet());
            assertEquals(statuses.toString(), 3, ids.size());
            assertEquals(Long.parseLong(ids.get(0)) + 2, Long.parseLong(ids.get(2)));
            assertEquals("0", statuses.get(ids.get(0)));
            assertEquals("012", sorted(statuses.get(ids.get(1))));
            assertEquals("02", sorted(statuses.get(ids.get(2))));
            // the simulator keeps the engine's record number of the last order (after the Logon answer)
            assertTrue(new String(Files.readAllBytes(simConfig.toPath())).contains("SIM,GEN,4"));
        } finally {
            simulator.destroy();
        }
    }

    @Test(timeout = 30000)
    public void commandLineModeSendsTypedMessagesAndFilesAfterMainReturns() throws Exception {
        FixParty gateway = new FixParty(engine.getPort(), "GW", "GEN");
        File orders = tmp.newFile("more.txt");
        Files.write(orders.toPath(), Arrays.asList(order("GW", "CCC", "54=1|38=100|40=1|"), order("GW", "DDD", "54=1|38=100|40=1|")),
                StandardCharsets.UTF_8);
        Keyboard keys = new Keyboard();
        System.setIn(keys);
        FixOrderGenerator.main(new String[] { props("GW", "COMMANDLINE", "") });

        keys.type("send message " + order("GW", "BBB", "54=1|38=100|40=1|"));
        assertEquals("BBB", nextOrder(gateway).getSymbol());
        keys.type("send file " + orders.getPath());
        assertEquals("CCC", nextOrder(gateway).getSymbol());
        assertEquals("DDD", nextOrder(gateway).getSymbol());
        keys.type("bogus");
        keys.type("send message");
        String console = awaitConsole(c -> c.contains("Invalid command syntax"));
        assertTrue(console, console.contains("'bogus' is not a valid command."));
    }

    @Test(timeout = 30000)
    public void commandLineModeStopsListeningAtTheEndOfStandardInput() throws Exception {
        System.setIn(new ByteArrayInputStream(new byte[0]));
        FixOrderGenerator.main(new String[] { props("GW", "COMMANDLINE", "") });
        awaitConsole(c -> c.contains("Exiting command listener thread."));
    }
}
