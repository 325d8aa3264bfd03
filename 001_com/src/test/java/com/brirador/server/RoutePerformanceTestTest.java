package com.brirador.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.message.Message;
import com.brirador.message.ZOrder;

import fixengine.FixEngine;

/**
 * RoutePerformanceTest.main: connects its default FIX driver to the engine at FIX_HOST:FIX_PORT
 * with the one session LOCAL_COMP_ID/REMOTE_COMP_ID, sends batches of ORDER_COUNT market orders
 * (AA1..AAn, 100) and prints the time of each batch.
 */
public class RoutePerformanceTestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void sendsBatchesOfOrdersOnTheConfiguredSession() throws Exception {
        FixEngine engine = new FixEngine(0);
        FixParty remote = new FixParty(engine.getPort(), "ENGINE", "ME");
        final File props = tmp.newFile("perf.properties");
        FileWriter w = new FileWriter(props);
        w.write("ORDER_COUNT=3\nLOCAL_COMP_ID=ME\nREMOTE_COMP_ID=ENGINE\nFIX_HOST=127.0.0.1\nFIX_PORT=" + engine.getPort() + "\n"
                + "LOG_DIRECTORY=" + tmp.newFolder("logs").getAbsolutePath() + "\n");
        w.close();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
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
            // two batches; the endless loop then waits on the unread messages
            for (int i = 0; i < 6; i++) {
                ZOrder order = (ZOrder) Message.contructMessageObject(remote.next(), '\u0001');
                assertEquals("AA" + (i % 3 + 1), order.getSymbol());
                assertEquals("ME", order.getSenderCompID());
                assertEquals("ENGINE", order.getTargetCompID());
                assertEquals(100, order.getOrderQuantity(), 0);
                assertEquals("1", order.OrdType);
            }
            assertTrue(printed.toString(), printed.toString().contains("Elapse time: "));
        } finally {
            System.setOut(stdout);
        }
    }
}
