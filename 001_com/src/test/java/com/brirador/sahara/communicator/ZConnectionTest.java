package com.brirador.sahara.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.message.MarketData;
import com.brirador.message.Message;
import com.brirador.message.QuoteMessage;
import com.brirador.message.QuoteRequest;
import com.brirador.message.RejectMessage;
import com.brirador.message.ZOrder;
import com.brirador.server.IFixConnection;
import com.brirador.utils.properties.PropertyFile;

/**
 * ZConnection as the FIX message hub: inbound raw FIX is typed by MsgType (35) and handed to the
 * listeners; the FX relay, plug-ins and PAPER orders.
 */
public class ZConnectionTest {

    private static final AtomicInteger plugins = new AtomicInteger();

    /** A plug-in named in the "plugins" property. */
    public static class Plugin {
        public Plugin() {
            plugins.incrementAndGet();
        }
    }

    @BeforeClass
    public static void setUp() {
        Properties props = new Properties();
        props.setProperty("plugins", Plugin.class.getName() + ", no.such.Plugin");
        PropertyFile.getInstance().init(props);
    }

    private static String fix(String... fields) {
        StringBuilder sb = new StringBuilder("8=FIX.4.2\u0001");
        for (String field : fields) {
            sb.append(field).append('\u0001');
        }
        return sb.append("10=000\u0001").toString();
    }

    @Test(timeout = 10000)
    public void rejectIsParsedAndGivenToEveryListener() throws Exception {
        final ZConnection zconn = ZConnection.getInstance();
        final List<RejectMessage> second = Collections.synchronizedList(new ArrayList<RejectMessage>());
        final IRejectMessageListener secondListener = new IRejectMessageListener() {
            public void handleRejectMessage(RejectMessage reject) {
                second.add(reject);
            }
        };
        IRejectMessageListener firstListener = new IRejectMessageListener() {
            public void handleRejectMessage(RejectMessage reject) {
                // another thread drops the second listener meanwhile: it must wait for the dispatch
                Thread remover = new Thread() {
                    public void run() {
                        zconn.removeRejectMessageListener(secondListener);
                    }
                };
                remover.start();
                try {
                    remover.join(200);
                } catch (InterruptedException e) {
                    // go on
                }
            }
        };
        zconn.addRejectMessageListener(firstListener);
        zconn.addRejectMessageListener(secondListener);
        zconn.handleIncomingMessageObject(fix("35=3", "49=BROKER", "56=DESK", "34=7", "45=12", "58=bad tag"));
        // the dispatch once locked another list, so the removal cut in and the listener was skipped
        assertEquals(1, second.size());
        assertEquals("12", second.get(0).getRefSeqNo());
        assertEquals("bad tag", second.get(0).getText());
        zconn.removeRejectMessageListener(firstListener);
    }

    @Test(timeout = 10000)
    public void fxQuoteManagerRelaysQuotesAndMarketData() {
        ZConnection zconn = ZConnection.getInstance();
        zconn.loadFXQuoteManager();
        final List<Message> messages = new ArrayList<Message>();
        IFxListener listener = new IFxListener() {
            public void onMessage(Message message) {
                messages.add(message);
            }
        };
        zconn.addFxListener("DESK", "BANK", listener);
        zconn.handleIncomingMessageObject(fix("35=S", "49=BANK", "56=DESK", "117=Q1", "55=EUR/USD", "132=1.1", "133=1.2"));
        // (no 49 here: a sender's FID map is looked up in the configuration database)
        zconn.handleIncomingMessageObject(fix("35=W", "56=DESK", "262=R1", "55=EUR/USD"));
        zconn.removeFxListener(listener);
        zconn.handleIncomingMessageObject(fix("35=S", "49=BANK", "56=DESK", "117=Q2", "55=EUR/USD"));

        assertEquals(2, messages.size());
        QuoteMessage quote = (QuoteMessage) messages.get(0);
        assertEquals("Q1", quote.QuoteID);
        assertEquals("EUR/USD", quote.getSymbol());
        assertEquals("R1", ((MarketData) messages.get(1)).getClOrdID());
        try {
            zconn.loadFXQuoteManager();
            fail("loaded twice");
        } catch (RuntimeException expected) {
            // only once
        }
    }

    @Test
    public void pluginsAreCreatedOnceEach() {
        ZConnection zconn = ZConnection.getInstance();
        zconn.loadPlugins();
        assertEquals(1, plugins.get());
        try {
            zconn.loadPlugins();
            fail("loaded twice");
        } catch (RuntimeException expected) {
            assertEquals(1, plugins.get());
        }
    }

    @Test
    public void quoteRequestReportsTheSendResult() throws Exception {
        ZConnection zconn = ZConnection.getInstance();
        final List<Message> sent = new ArrayList<Message>();
        zconn.fixConnection = (IFixConnection) Proxy.newProxyInstance(IFixConnection.class.getClassLoader(),
                new Class[] {IFixConnection.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("sendMessage")) {
                            sent.add((Message) args[0]);
                            return Boolean.TRUE;
                        }
                        return null;
                    }
                });
        try {
            QuoteRequest request = new QuoteRequest(fix("35=R", "49=DESK", "56=BANK", "131=Q1", "55=EUR/USD"), "\u0001");
            // the send result was once dropped, so a sent quote request was reported as failed
            assertTrue(zconn.processOutgoingMessage(request));
            assertEquals(Collections.singletonList(request), sent);
        } finally {
            zconn.fixConnection = null;
        }
    }

    @Test
    public void paperOrderIsAcceptedWithoutAFixEngineAndItsClOrdIdIsMapped() {
        ZConnection zconn = ZConnection.getInstance();
        ZOrder order = new ZOrder(fix("35=D", "49=DESK", "56=PAPER", "11=ORD-1", "55=IBM", "54=1", "38=100", "40=1"), "\u0001");
        order.TicketID = "T-1";
        assertTrue(zconn.processOutgoingMessage(order));
        assertEquals("T-1", TicketIDMapper.getInstance().getOutboundOrderTicketID("ORD-1"));
        assertTrue(zconn.isAValidMessage("ORD-1"));
    }
}
