package com.brirador.utils.ordergen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.message.Message;
import com.brirador.message.ZOrder;
import com.brirador.server.AbstractFixConnection;
import com.brirador.server.FixConnectionConfig;

/** FixOrderGenerator.main: FIX strings from a file (batch) or from stdin (command line) to the gateway. */
public class FixOrderGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The gateway link named by FIX_CON_CLASSNAME: one raw message a line to FIX_HOST:FIX_PORT. */
    public static class LineFixConnection extends AbstractFixConnection {
        private PrintWriter out;

        @Override
        public void init(FixConnectionConfig config) {
            try {
                out = new PrintWriter(new Socket(config.getHost(), config.getPort()).getOutputStream(), true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public boolean sendMessage(Message message) {
            out.println(message.toRawString());
            return true;
        }
    }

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

    private ServerSocket gateway;
    private File logs;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private final InputStream stdin = System.in;
    private final PrintStream stdout = System.out;

    @Before
    public void startGateway() throws Exception {
        logs = tmp.newFolder("logs");
        gateway = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = gateway.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                String line;
                while ((line = in.readLine()) != null) {
                    received.add(line);
                }
            } catch (Exception e) {
                // gateway closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void restore() throws Exception {
        System.setIn(stdin);
        System.setOut(stdout);
        gateway.close();
    }

    private String console() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (File f : logs.listFiles()) {
            sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private String props(String mode, String extra) throws Exception {
        File p = tmp.newFile("gen.properties");
        Files.write(p.toPath(), Arrays.asList("FIX_CON_CLASSNAME=" + LineFixConnection.class.getName(),
                "FIX_HOST=127.0.0.1", "FIX_PORT=" + gateway.getLocalPort(), "LOCAL_COMPID=GEN", "REMOTE_COMPID=GW",
                "ORDERGEN_LOG_DIR=" + logs.getPath(), "LOAD_CONFIGDESCRIPTION_PROPERTIES=false",
                "MODE=" + mode, extra), StandardCharsets.UTF_8);
        return p.getPath();
    }

    private static String order(String sym) {
        return "8=FIX.4.2|35=D|49=GEN|56=GW|11=X|55=" + sym + "|54=1|38=100|40=1|";
    }

    private String next() throws InterruptedException {
        String m = received.poll(10, TimeUnit.SECONDS);
        assertTrue("nothing reached the gateway", m != null);
        return m;
    }

    private ZOrder nextOrder() throws InterruptedException {
        return (ZOrder) Message.contructMessageObject('\001' + next(), '\001');
    }

    @Test(timeout = 30000)
    public void batchModeSendsEveryOrderOfTheFileWithFreshClOrdIDs() throws Exception {
        File orders = tmp.newFile("orders.txt");
        Files.write(orders.toPath(), Arrays.asList(order("AAA"), "// comment", order("BBB") + " // trailing"), StandardCharsets.UTF_8);
        String p = props("STATIC_DELAY", "DELAY=0\nFIX_MSG_FILE=" + orders.getPath() + "\nMSG_GEN_CLASS_NAME=" + FileRawFixStringGenerator.class.getName());
        System.setIn(new Keyboard());
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        FixOrderGenerator.main(new String[] {p});

        ZOrder first = nextOrder();
        ZOrder second = nextOrder();
        assertEquals("AAA", first.getSymbol());
        assertEquals("BBB", second.getSymbol());
        assertNotEquals("X", first.getClOrdID());
        assertEquals(Long.parseLong(first.getClOrdID()) + 1, Long.parseLong(second.getClOrdID()));
    }

    @Test(timeout = 30000)
    public void commandLineModeSendsTypedMessagesAndFilesAfterMainReturns() throws Exception {
        File orders = tmp.newFile("more.txt");
        Files.write(orders.toPath(), Arrays.asList(order("CCC"), order("DDD")), StandardCharsets.UTF_8);
        Keyboard keys = new Keyboard();
        System.setIn(keys);
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        FixOrderGenerator.main(new String[] {props("COMMANDLINE", "")});

        keys.type("send message " + order("BBB"));
        assertEquals("BBB", nextOrder().getSymbol());
        keys.type("send file " + orders.getPath());
        assertEquals("CCC", nextOrder().getSymbol());
        assertEquals("DDD", nextOrder().getSymbol());
        keys.type("bogus");
        keys.type("send message");
        long end = System.currentTimeMillis() + 10000;
        while (!console().contains("Invalid command syntax") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Log.init sends stdout to the .out file of ORDERGEN_LOG_DIR
        assertTrue(console(), console().contains("'bogus' is not a valid command."));
        assertTrue(console(), console().contains("Invalid command syntax"));
    }
}
