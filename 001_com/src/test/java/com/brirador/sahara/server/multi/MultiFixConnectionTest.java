package com.brirador.sahara.server.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.message.Message;
import com.brirador.message.RejectMessage;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.IRejectMessageListener;
import com.brirador.sahara.communicator.QueuedMessages;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.FixConnectionConfig;
import com.brirador.server.FixParty;
import com.brirador.server.JavSocketFixConnection;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.RemoteTable;

import fixengine.FixEngine;

/**
 * FIX_CON_CLASSNAME=MultiFixConnection: one FIX driver (here the FIX engine adapter) per
 * &lt;connection&gt; of the multiconnection file, each at its own engine and serving its
 * local/remote comp ID pairs; messages are routed by pair and logged in
 * &lt;Root&gt;/data/logs/multifix/M&lt;yyyyMMdd&gt;.log.
 */
public class MultiFixConnectionTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static MultiFixConnection multi;
    private static File oldLog;
    /** The counterparties at engine one (the connection's own FIX_PORT) and engine two (the global one). */
    private static FixParty bank1, bank2;

    @BeforeClass
    public static void init() throws Exception {
        FixEngine one = new FixEngine(0);
        FixEngine two = new FixEngine(0);
        bank1 = new FixParty(one.getPort(), "BANK1", "DESK");
        bank2 = new FixParty(two.getPort(), "BANK2", "DESK2");
        File root = tmp.getRoot();
        File logDir = new File(root, "data/logs/multifix");
        logDir.mkdirs();
        oldLog = new File(logDir, "M20000101.log");
        oldLog.createNewFile();
        oldLog.setLastModified(System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        File config = new File(root, "multi.xml");
        String driver = JavSocketFixConnection.class.getName();
        Files.write(config.toPath(), Arrays.asList(
                "<Config><multiconnection>",
                " <connection name='one'><properties>",
                "  <add key='FIX_CON_CLASSNAME'>" + driver + "</add><add key='fix_host'>localhost</add><add key='FIX_PORT'> " + one.getPort() + " </add>",
                " </properties><destinations><add local='DESK' remote='BANK1'/></destinations></connection>",
                " <connection name='two'><properties><add key='FIX_CON_CLASSNAME'>" + driver + "</add></properties>",
                "  <destinations><add local='DESK' remote='BANK2'/><add local='DESK2' remote='BANK2'/></destinations></connection>",
                "</multiconnection></Config>"));
        Properties props = new Properties();
        props.setProperty("Root", root.getPath());
        props.setProperty("FIX_HOST", "127.0.0.1");
        props.setProperty("FIX_PORT", String.valueOf(two.getPort()));
        props.setProperty("LOG_DAYS_TO_LIVE", "2");
        props.setProperty("multiconnection_config", config.getPath());
        PropertyFile.getInstance().init(props);
        Field remoteTable = AbstractConnection.class.getDeclaredField("remotetable");
        remoteTable.setAccessible(true);
        remoteTable.set(ZConnection.getInstance(), new RemoteTable());

        FixConnectionConfig fixConfig = new FixConnectionConfig();
        fixConfig.setProperties(PropertyFile.getInstance().getProperties());
        fixConfig.setMessageProcessor(ZConnection.getInstance());
        fixConfig.setConnectionStatusListener(FixEngineStateInfo.getInstance());
        multi = new MultiFixConnection();
        multi.init(fixConfig); // waits 3 s before each driver
    }

    private static Message message(String type, String sender, String target) {
        return new RejectMessage("8=FIX.4.2\u000135=" + type + "\u000149=" + sender + "\u000156=" + target
                + "\u000145=1\u000158=x\u000110=000\u0001", "\u0001");
    }

    @Test(timeout = 20000)
    public void messagesAreRoutedByCompIdPairAndLogged() throws Exception {
        assertTrue(multi.sendMessage(message("3", "DESK2", "BANK2")));
        String received = bank2.next();
        assertEquals("DESK2", Message.findField(received, 49, '\u0001'));
        assertEquals("x", Message.findField(received, 58, '\u0001'));
        assertFalse(multi.sendMessage(message("3", "DESK", "NOBODY")));

        File log = new File(tmp.getRoot(), "data/logs/multifix/M" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("FIXConnectionData: Sending data on connection {BANK2} ["));
        assertTrue(text, text.contains("\u000158=x\u0001"));
    }

    @Test
    public void logsOlderThanTheirDaysToLiveAreDeleted() {
        assertFalse(oldLog.exists());
    }

    @Test(timeout = 10000)
    public void inboundMessagesOfEachConnectionReachTheApplication() throws Exception {
        QueuedMessages queued = new QueuedMessages(10);
        final BlockingQueue<String> texts = new LinkedBlockingQueue<String>();
        queued.addRejectMessageListener(new IRejectMessageListener() {
            public void handleRejectMessage(RejectMessage reject) {
                texts.add(reject.getSenderCompID() + ":" + reject.getText());
            }
        });
        // each engine hands the message to the connection logged on there as its target
        bank1.send("35=3|49=BANK1|56=DESK|45=1|58=one|");
        assertEquals("BANK1:one", texts.poll(5, TimeUnit.SECONDS));
        bank2.send("35=3|49=BANK2|56=DESK2|45=1|58=two|");
        assertEquals("BANK2:two", texts.poll(5, TimeUnit.SECONDS));
        queued.dispose();
    }
}
