package com.brirador.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.server.CompIDPair;
import com.brirador.server.MessageSequenceNumberTable;

/**
 * BasicDecision falls back to temp.config when there is no sim.config (mended slip: the
 * constructor had already created an empty sim.config, so the fallback was never taken).
 */
public class BasicDecisionTempConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void sessionsComeFromTempConfigWhenThereIsNoSimConfig() throws Exception {
        File simDir = new File(tmp.getRoot(), "data/workspace/sim");
        simDir.mkdirs();
        Files.write(new File(simDir, "temp.config").toPath(), "#h\nSIM,OLD,7\n".getBytes());
        try (ServerSocket engine = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            BasicDecisionTest.startMain(tmp.getRoot(), engine.getLocalPort(), new File(simDir, "sim.config"));
            assertEquals(Collections.singleton(new CompIDPair("SIM", "OLD")),
                    BasicDecisionTest.SocketFixConnection.config.getValidCompIDs());
            assertEquals(7L, MessageSequenceNumberTable.getInstance().getMessageSequenceNumber("SIM", "OLD"));
        }
    }
}
