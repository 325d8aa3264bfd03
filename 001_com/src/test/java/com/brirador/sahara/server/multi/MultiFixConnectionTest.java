package com.brirador.sahara.server.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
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
import com.brirador.sahara.communicator.IRejectMessageListener;
import com.brirador.sahara.communicator.QueuedMessages;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionConfig;
import com.brirador.server.IFixConnection;
import com.brirador.server.IFixEventListener;
import com.brirador.server.IFixStatusController;
import com.brirador.utils.properties.PropertyFile;

/**
 * FIX_CON_CLASSNAME=MultiFixConnection: one FIX driver per &lt;connection&gt; of the
 * multiconnection file, each serving its local/remote comp ID pairs; messages are routed by pair
 * and logged in &lt;Root&gt;/data/logs/multifix/M&lt;yyyyMMdd&gt;.log.
 */
public class MultiFixConnectionTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static final List<Driver> drivers = Collections.synchronizedList(new ArrayList<Driver>());
    private static MultiFixConnection multi;
    private static File oldLog;

    /** Stand-in for a FIX engine driver: records what it is given. */
    public static class Driver implements IFixConnection {
        FixConnectionConfig config;
        final List<Message> sent = new ArrayList<Message>();
        final List<String> targets = new ArrayList<String>();

        public Driver() {
            drivers.add(this);
        }

        public void init(FixConnectionConfig fixConnectionConfig) {
            config = fixConnectionConfig;
        }

        public boolean sendMessage(Message msg) {
            sent.add(msg);
            return true;
        }

        public void connectTarget(String senderCompID, String targetCompID) {
            targets.add(senderCompID + "/" + targetCompID);
        }

        public void disconnectTarget(String senderCompID, String targetCompID) {
        }

        public void endOfDay(String senderCompID, String targetCompID) {
        }

        public void setInboundMessageSeqNo(String senderCompID, String targetCompID, int seqNo) {
        }

        public void setOutboundMessageSeqNo(String senderCompID, String targetCompID, int seqNo) {
        }

        public void getMessageSeqNo(String senderCompID, String targetCompID, int[] seqNo) {
        }

        public void shutdown() {
        }

        public void requestStatusUpdate() {
        }

        public void setFixEventListener(IFixEventListener fixEventListener) {
        }

        public void addStatusController(CompIDPair compIDPair, IFixStatusController statusController) {
        }

        public void removeStatusController(CompIDPair compIDPair) {
        }
    }

    @BeforeClass
    public static void init() throws Exception {
        File root = tmp.getRoot();
        File logDir = new File(root, "data/logs/multifix");
        logDir.mkdirs();
        oldLog = new File(logDir, "M20000101.log");
        oldLog.createNewFile();
        oldLog.setLastModified(System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        File config = new File(root, "multi.xml");
        String driver = Driver.class.getName();
        Files.write(config.toPath(), Arrays.asList(
                "<Config><multiconnection>",
                " <connection name='one'><properties>",
                "  <add key='FIX_CON_CLASSNAME'>" + driver + "</add><add key='fix_host'>localhost</add><add key='FIX_PORT'> 7301 </add>",
                " </properties><destinations><add local='DESK' remote='BANK1'/></destinations></connection>",
                " <connection name='two'><properties><add key='FIX_CON_CLASSNAME'>" + driver + "</add></properties>",
                "  <destinations><add local='DESK' remote='BANK2'/><add local='DESK2' remote='BANK2'/></destinations></connection>",
                "</multiconnection></Config>"));
        Properties props = new Properties();
        props.setProperty("Root", root.getPath());
        props.setProperty("FIX_HOST", "127.0.0.1");
        props.setProperty("FIX_PORT", "7200");
        props.setProperty("LOG_DAYS_TO_LIVE", "2");
        props.setProperty("multiconnection_config", config.getPath());
        PropertyFile.getInstance().init(props);

        FixConnectionConfig fixConfig = new FixConnectionConfig();
        fixConfig.setProperties(PropertyFile.getInstance().getProperties());
        fixConfig.setMessageProcessor(ZConnection.getInstance());
        multi = new MultiFixConnection();
        multi.init(fixConfig); // waits 3 s before each driver
    }

    private static Message message(String type, String sender, String target) {
        return new RejectMessage("8=FIX.4.2\u000135=" + type + "\u000149=" + sender + "\u000156=" + target
                + "\u000145=1\u000158=x\u000110=000\u0001", "\u0001");
    }

    @Test
    public void eachConnectionGetsItsDriverHostPortAndPairs() {
        assertEquals(2, drivers.size());
        FixConnectionConfig one = drivers.get(0).config;
        assertEquals("localhost", one.getHost());
        assertEquals(7301, one.getPort());
        assertEquals(new HashSet<CompIDPair>(Arrays.asList(new CompIDPair("DESK", "BANK1"))), one.getValidCompIDs());
        FixConnectionConfig two = drivers.get(1).config;
        assertEquals("127.0.0.1", two.getHost());
        assertEquals(7200, two.getPort());
        assertEquals(2, two.getValidCompIDs().size());
    }

    @Test
    public void messagesAreRoutedByCompIdPairAndLogged() throws Exception {
        assertTrue(multi.sendMessage(message("3", "DESK2", "BANK2")));
        assertEquals(1, drivers.get(1).sent.size());
        assertEquals(0, drivers.get(0).sent.size());
        assertFalse(multi.sendMessage(message("3", "DESK", "NOBODY")));
        multi.connectTarget("DESK", "BANK1");
        assertEquals(Arrays.asList("DESK/BANK1"), drivers.get(0).targets);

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
    public void inboundMessagesOfADriverReachTheApplication() throws Exception {
        QueuedMessages queued = new QueuedMessages(10);
        final BlockingQueue<String> texts = new LinkedBlockingQueue<String>();
        queued.addRejectMessageListener(new IRejectMessageListener() {
            public void handleRejectMessage(RejectMessage reject) {
                texts.add(reject.getSenderCompID() + ":" + reject.getText());
            }
        });
        // a driver hands raw FIX to the message processor it was given (ZConnection, wrapped)
        drivers.get(0).config.getMessageProcessor().handleIncomingMessageObject(message("3", "BANK1", "DESK").toRawString());
        assertEquals("BANK1:x", texts.poll(5, TimeUnit.SECONDS));
        queued.dispose();
    }
}
