package com.brirador.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.message.Message;
import com.brirador.message.ZOrder;

/**
 * RoutePerformanceTest.main: connects the FIX_DRIVER to FIX_HOST:FIX_PORT with the one session
 * LOCAL_COMP_ID/REMOTE_COMP_ID and sends batches of ORDER_COUNT market orders (AA1..AAn, 100).
 */
public class RoutePerformanceTestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static volatile FixConnectionConfig config;
    static final List<Message> sent = Collections.synchronizedList(new ArrayList<Message>());

    /** The FIX engine's driver as named by FIX_DRIVER: keeps what it is given. */
    public static class RecordingDriver extends AbstractFixConnection {
        @Override
        public void init(FixConnectionConfig c) {
            config = c;
        }

        /** Takes two batches, then holds the sender so the endless loop stops there. */
        @Override
        public boolean sendMessage(Message message) {
            sent.add(message);
            if (sent.size() == 6) {
                synchronized (this) {
                    while (true) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return true;
                        }
                    }
                }
            }
            return true;
        }
    }

    @Test(timeout = 30000)
    public void sendsBatchesOfOrdersOnTheConfiguredSession() throws Exception {
        final File props = tmp.newFile("perf.properties");
        FileWriter w = new FileWriter(props);
        w.write("FIX_DRIVER=" + RecordingDriver.class.getName() + "\nORDER_COUNT=3\nLOCAL_COMP_ID=ME\n"
                + "REMOTE_COMP_ID=ENGINE\nENABLE_QUEUE=true\nFIX_HOST=127.0.0.1\nFIX_PORT=17299\n"
                + "LOG_DIRECTORY=" + tmp.newFolder("logs").getAbsolutePath() + "\n");
        w.close();
        Thread main = new Thread(new Runnable() {
            public void run() {
                try {
                    RoutePerformanceTest.main(new String[] { props.getAbsolutePath() });
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        main.setDaemon(true);
        main.start();
        while (sent.size() < 6) {
            Thread.sleep(10);
        }
        assertEquals("127.0.0.1", config.getHost());
        assertEquals(17299, config.getPort());
        assertEquals(Collections.singleton(new CompIDPair("ME", "ENGINE")), config.getValidCompIDs());
        assertTrue(config.getSessionList().get(0).isQueueInFixEngine());
        for (int i = 0; i < 6; i++) {
            ZOrder order = (ZOrder) sent.get(i);
            assertEquals("AA" + (i % 3 + 1), order.getSymbol());
            assertEquals("ME", order.getSenderCompID());
            assertEquals("ENGINE", order.getTargetCompID());
            assertEquals(100, order.getOrderQuantity(), 0);
            assertEquals("1", order.OrdType);
        }
    }
}
