/*
 * Checks that DBEngineEventManager tries to connect again after its first connect fails. A
 * loopback ServerSocket on a free port accepts each connection, records the accept time in a queue
 * and closes the socket at once. The test passes when an accept is recorded at or after the time
 * taken just after start().
 */
package com.brirador.utils;

import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DBEngineEventManagerTest {

    @Test(timeout = 40000)
    public void afterAFailedFirstConnectTheCheckConnectsAgain() throws Exception {
        // no database: a loopback port that takes each connection and closes it at once
        try (ServerSocket db = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The queue passes accept times from the accepting thread to the test thread.
            final BlockingQueue<Long> attempts = new LinkedBlockingQueue<Long>();
            Thread closer = new Thread(() -> {
                try {
                    while (true) {
                        Socket s = db.accept();
                        attempts.add(System.nanoTime());
                        s.close();
                    }
                } catch (IOException e) {
                    // the port closed at the end of the test
                }
            });
            // As a daemon this thread cannot keep the JVM alive; it ends through the IOException
            // when the socket closes.
            closer.setDaemon(true);
            closer.start();
            DBEngineEventManager manager = new DBEngineEventManager(
                    "jdbc:oracle:thin:@127.0.0.1:" + db.getLocalPort() + "/XE", "u", "p");
            manager.start();
            // Accepts stamped before this time come from connects made during start(), and the
            // loop skips them.
            long started = System.nanoTime();
            try {
                Long attempt;
                do {
                    // Twenty seconds covers several 5 s checks; a timeout returns null, which ends
                    // the loop and fails the assertion below.
                    attempt = attempts.poll(20, TimeUnit.SECONDS); // the check runs every 5 s
                } while (attempt != null && attempt < started);
                assertNotNull("no connect after the failed first one", attempt);
            } finally {
                // stop runs even when the assertion fails, so the manager's checking does not
                // outlive the test.
                manager.stop();
            }
        }
    }
}
