package com.brirador.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.basketserver.IClientSideProtocolDriverFactory;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.server.Destination;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.reports.ReportWriter;
import com.brirador.zclasses.RemoteTable;
import com.brirador.zclasses.UniqueValueIterator;
import com.brirador.zclasses.UserProfile;

/**
 * Baskets, waves and tickets on the client, against a basket server played in the test through
 * the client's protocol driver (BasketServer_PROTOCOL): creation, adding symbols, waves executed
 * as orders, fills and cancels, and the basket's aggregates.
 */
public class BasketTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** Messages the client committed to the server (sendOutboundMessages). */
    static final List<MessageBean> sent = new ArrayList<MessageBean>();
    static int nextUnique = 1;

    /**
     * The basket server: it loads the (empty) collections on connect, hands ranges of unique ids
     * out, and hands every basket, symbol change and committed message back to the client.
     */
    public static class ServerDriverFactory implements IClientSideProtocolDriverFactory {
        public IClientSideProtocolDriver newInstance() {
            return (IClientSideProtocolDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { IClientSideProtocolDriver.class }, new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                            ClientSideProcessor client = ClientSideProcessor.getInstance();
                            String name = m.getName();
                            if (name.equals("connect")) {
                                client.processCollections(new Basket[0], new Ticket[0], new Position[0], new IOI[0]);
                                client.setState(ClientSideProcessor.STATE_READY);
                            } else if (name.equals("sendBasket")) {
                                client.processBasket((Basket) args[0]);
                                return args[0];
                            } else if (name.equals("basketSymbolAdded")) {
                                String type = ZConnection.getBasketStore().get((String) args[0]).getBasketType();
                                client.basketSymbolAdded((String) args[0], (BasketSymbolStatus[]) args[1], type);
                            } else if (name.equals("sendOutboundMessages") || name.equals("asyncSendOutboundMessages")) {
                                sent.add((MessageBean) args[0]);
                                client.processOutboundMessages((MessageBean) args[0]);
                            } else if (name.equals("allocateUniqueValues")) {
                                nextUnique += 100;
                                return new UniqueValueIterator("S", nextUnique - 100, nextUnique - 1);
                            }
                            if (m.getReturnType() == boolean.class) {
                                return false;
                            }
                            return m.getReturnType().isPrimitive() ? 0 : null;
                        }
                    });
        }
    }

    @BeforeClass
    public static void login() throws Exception {
        File root = tmp.getRoot();
        new File(root, "conf").mkdirs();
        Files.write(new File(root, "conf/SMFTABLE").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,"
                + "INDUSTRY,MULTIPLIER,EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\n"
                + "IBM,IBM,1,,,,,,1,1,USD,0.01,1,100,IBM\nMSFT,MSFT,1,,,,,,1,1,USD,0.01,1,100,MSFT\n").getBytes());
        Properties p = new Properties();
        p.setProperty("Root", root.getAbsolutePath());
        p.setProperty("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        p.setProperty("BasketServer_PROTOCOL", ServerDriverFactory.class.getName());
        PropertyFile.getInstance().init(p);
        // what the login would have set: the user and the destinations it may trade on
        UserProfile user = new UserProfile();
        user.setUserId("trader");
        user.setSubId("trader");
        user.setCompId("BROKER");
        set("userProfile", user);
        RemoteTable destinations = new RemoteTable();
        Destination sim = new Destination();
        sim.setDestinationName("SIM");
        sim.setCompId("SIM");
        sim.setSenderCompId("BROKER");
        sim.setOrderDirection(Destination.OUTBOUND_ORDER);
        destinations.add(sim);
        set("remotetable", destinations);
        ZConnection.getInstance().connectServices();
    }

    static void set(String field, Object value) throws Exception {
        Field f = AbstractConnection.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), value);
    }

    @Before
    public void clearSent() {
        sent.clear();
    }

    static BasketSymbolStatus bss(String symbol, double qty) {
        BasketSymbolStatus b = new BasketSymbolStatus();
        b.setSymbol(symbol);
        b.setTotalQuantity(qty);
        return b;
    }

    static Basket ibmAndMsft(String id) {
        return Basket.createTradeableBasket(id, new BasketSymbolStatus[] { bss("IBM", 1000), bss("MSFT", 500) },
                "cust", "acct", "strat", "1");
    }

    /** A 50% wave of the original quantities, rounded to the nearest lot, as market orders to SIM. */
    static Wave executeHalf(Basket b) throws Exception {
        Wave w = b.createWave(new WaveData(null, "1", 1, 50, WaveData.EXEC_OPT_PERCENT, WaveData.PERCENT_OF_ORIGINAL,
                WaveData.ROUND_NEAR, "1"));
        return b.executeWave(w, new OrderData(OrderData.DEST_OPTION_SPECIFIC, "SIM"));
    }

    static Ticket ticket(Basket b, String symbol) {
        return (Ticket) b.getTickets(symbol).get(0);
    }

    static Execution report(Ticket t, String fields) {
        String raw = ("8=FIX.4.2|35=8|49=SIM|56=BROKER|11=" + t.getClOrdID() + "|17=E" + t.getClOrdID() + "|20=0|55="
                + t.getSymbol() + "|54=1|38=" + (long) t.getOrderQuantity() + "|" + fields).replace('|', '\u0001');
        Execution e = new Execution(raw, "\u0001");
        e.TicketID = t.getID();
        return e;
    }

    @Test(timeout = 60000)
    public void basketIsCreatedWavedExecutedAndFilled() throws Throwable {
        Basket b = ibmAndMsft("bk1");
        assertEquals("BK1", b.getID());
        assertSame(b, ZConnection.getBasketStore().get("BK1"));
        assertEquals(new HashSet<String>(Arrays.asList("IBM", "MSFT")), new HashSet<String>(Arrays.asList(b.getAllSymbolNames())));
        assertEquals(1500, b.getTotalQuantity(), 0);
        assertEquals(1500, b.getOpenQuantity(), 0);

        Wave w = executeHalf(b);
        // one CreateWave bean with one order per symbol: 1000 -> 500, 500 -> 250 -> 200 (half a lot rounds down)
        assertEquals(1, sent.size());
        assertEquals(w.getID(), sent.get(0).getWaveId());
        assertEquals(2, sent.get(0).getMessages().size());
        for (Object o : sent.get(0).getMessages()) {
            ZOrder order = (ZOrder) o;
            assertEquals("SIM", order.getTargetCompID());
            assertEquals("BROKER", order.getSenderCompID());
            assertEquals(order.getSymbol().equals("IBM") ? 500 : 200, order.getOrderQuantity(), 0);
        }
        assertSame(w, b.getWave(w.getID()));
        assertEquals(2, b.getNumTickets());
        assertEquals(700, b.getCommitedQuantity(), 0);
        assertEquals(800, b.getOpenQuantity(), 0);

        Ticket ibm = ticket(b, "IBM");
        ClientSideProcessor.getInstance().processOutboundExecution(
                report(ibm, "150=1|39=1|32=200|31=50|14=200|151=300|6=50|"));
        assertEquals(200, ibm.getCumQuantity(), 0);
        assertEquals("1", ibm.getStatus());
        assertEquals(200, b.getExecQuantity(), 0);
        assertEquals(10000, b.getExecMV(), 1e-9);
        assertEquals(100 * 200.0 / 1500, b.getPctExec(), 1e-9);
        assertEquals(500, b.getLeavesQuantity(), 0);
    }

    @Test(timeout = 60000)
    public void waveWithAListenerIsExecutedThroughTheTransactionQueue() throws Exception {
        Basket b = ibmAndMsft("bk5");
        Wave w = b.createWave(new WaveData(null, "1", 1, 100, WaveData.EXEC_OPT_PERCENT, WaveData.PERCENT_OF_ORIGINAL,
                WaveData.ROUND_NEAR, "1"));
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        b.executeWave(w, new OrderData(OrderData.DEST_OPTION_SPECIFIC, "SIM"), new IWaveListener() {
            public void executionStarted(WaveEvent e) {
                heard.add("started");
            }

            public void executionCompleted(WaveEvent e) {
                heard.add("completed " + Thread.currentThread().getName());
            }

            public void executionFailed(WaveEvent e) {
                heard.add("failed");
            }
        });
        String completed;
        while (!(completed = heard.take()).startsWith("completed")) {
            assertEquals("started", completed);
        }
        assertTrue(completed, !completed.endsWith(Thread.currentThread().getName()));
        assertEquals(1500, b.getCommitedQuantity(), 0);
        assertEquals(2, sent.get(0).getMessages().size());
    }

    @Test(timeout = 60000)
    public void cancelGoesOnlyToAcknowledgedOrders() throws Throwable {
        Basket b = ibmAndMsft("bk2");
        executeHalf(b);
        try {
            b.cancel();
            fail("no order is acknowledged yet");
        } catch (BasketException e) {
            assertTrue(sent.size() == 1);
        }
        Ticket ibm = ticket(b, "IBM");
        ClientSideProcessor.getInstance().processOutboundExecution(report(ibm, "150=0|39=0|14=0|151=500|"));
        b.cancel();
        assertEquals(2, sent.size());
        List<?> cancels = sent.get(1).getMessages();
        assertEquals(1, cancels.size());
        assertEquals(ibm.getClOrdID(), ((OrderCancel) cancels.get(0)).getOrigClOrdID());
        assertTrue(ibm.isCancelRequested());
        assertTrue(ticket(b, "MSFT").isPendingAck());
    }

    @Test(timeout = 60000)
    public void replaceTurnsAcknowledgedOrdersIntoLimitOrders() throws Throwable {
        Basket b = ibmAndMsft("bk6");
        executeHalf(b);
        Ticket ibm = ticket(b, "IBM");
        ClientSideProcessor.getInstance().processOutboundExecution(report(ibm, "150=0|39=0|14=0|151=500|"));
        try {
            b.replace(new ReplaceData("Z"));
            fail("unknown order type");
        } catch (BasketException e) {
            assertEquals(1, sent.size());
        }
        b.replace(new ReplaceData("2", WaveData.PRICE_ABSOLUTE, 45.5));
        assertEquals(2, sent.size());
        List<?> replaces = sent.get(1).getMessages();
        assertEquals(1, replaces.size());
        OrderReplace replace = (OrderReplace) replaces.get(0);
        assertEquals(ibm.getClOrdID(), replace.getOrigClOrdID());
        assertEquals("2", replace.OrdType);
        assertEquals(45.5, replace.Price, 0);
        assertEquals(500, replace.getOrderQuantity(), 0);
        assertTrue(ibm.isReplaceRequested());
    }

    @Test(timeout = 60000)
    public void replaceWithANewQuantitySendsThatQuantity() throws Throwable {
        Basket b = ibmAndMsft("bk8");
        executeHalf(b);
        Ticket ibm = ticket(b, "IBM");
        ClientSideProcessor.getInstance().processOutboundExecution(report(ibm, "150=0|39=0|14=0|151=500|"));
        ReplaceData data = new ReplaceData("1");
        data.setOrderQuantity(800);
        b.replace(data);
        assertEquals(2, sent.size());
        OrderReplace replace = (OrderReplace) sent.get(1).getMessages().get(0);
        assertEquals(ibm.getClOrdID(), replace.getOrigClOrdID());
        assertEquals(800, replace.getOrderQuantity(), 0);
    }

    @Test(timeout = 60000)
    public void aQueuedReplaceReportsItsCompletionOnce() throws Throwable {
        Basket b = ibmAndMsft("bk9");
        executeHalf(b);
        ClientSideProcessor.getInstance().processOutboundExecution(report(ticket(b, "IBM"), "150=0|39=0|14=0|151=500|"));
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        b.replace(new ReplaceData("2", WaveData.PRICE_ABSOLUTE, 45.5), new IReplaceListener() {
            public void replaceStarted(ReplaceEvent e) {
                heard.add("started");
            }

            public void replaceCompleted(ReplaceEvent e) {
                heard.add("completed");
            }

            public void replaceFailed(ReplaceEvent e) {
                heard.add("failed");
            }
        });
        assertEquals("started", heard.take());
        assertEquals("completed", heard.take());
        ZConnection.getTransactionManager().waitForSaveAll();
        ZConnection.getTransactionManager().unblockProcess();
        assertEquals("[]", heard.toString());
    }

    @Test(timeout = 60000)
    public void addedSymbolMustBeKnownAndJoinsTheBasket() throws Exception {
        Basket b = Basket.createTradeableBasket("bk3", new BasketSymbolStatus[] { bss("IBM", 1000) }, "cust", "acct", "strat", "1");
        try {
            b.addSymbol(bss("NOSUCH", 100));
            fail("not in the security master");
        } catch (BasketException e) {
            assertEquals(1, b.getTotalSymbols());
        }
        b.addSymbol(bss("MSFT", 300));
        assertEquals(2, b.getTotalSymbols());
        assertEquals(1300, b.getTotalQuantity(), 0);
        assertEquals("BK3", b.getSymbol("MSFT").getBasketID());
    }

    @Test(timeout = 60000)
    public void ticksOfTheBasketsSymbolsLeaveTheRelatedIndexQuote() throws Exception {
        Basket b = ibmAndMsft("bk7");
        b.setRelatedIndex("MSFT");
        Quote index = b.getRelatedIndexQuote();
        b.onQuoteEvent(new Quote("IBM"));
        assertSame(index, b.getRelatedIndexQuote());
        Quote indexTick = new Quote("MSFT");
        b.onQuoteEvent(indexTick);
        assertSame(indexTick, b.getRelatedIndexQuote());
    }

    @Test
    public void basketCreationIsRefusedOnBadInput() {
        String[] refused = { "duplicate", "zero quantity", "no customer", "unknown symbol" };
        BasketSymbolStatus[][] symbols = { { bss("IBM", 100), bss("IBM", 200) }, { bss("IBM", 0) }, { bss("IBM", 100) },
                { bss("NOSUCH", 100) } };
        for (int i = 0; i < refused.length; i++) {
            try {
                Basket.createTradeableBasket("bad" + i, symbols[i], i == 2 ? "" : "cust", "acct", "strat", "1");
                fail(refused[i]);
            } catch (BasketException | InvalidSymbolException e) {
                assertEquals(refused[i], null, ZConnection.getBasketStore().get("BAD" + i));
            }
        }
    }

    @Test(timeout = 60000)
    public void aSummaryReportOfWavesHasTheWaveIdColumn() throws Exception {
        Wave w = executeHalf(ibmAndMsft("bk10"));
        File report = tmp.newFile("waves.txt");
        assertEquals(null, ReportWriter.saveSummaryReport(report.getPath(), new SymbolContainer[] { w }, false));
        List<String> lines = Files.readAllLines(report.toPath());
        assertEquals(3, lines.size());
        assertEquals("WaveID", lines.get(0).split("\t")[1]);
        assertEquals(w.getID(), lines.get(1).split("\t")[1]);
    }

    @Test
    public void waveRules() throws Exception {
        Basket b = ibmAndMsft("bk4");
        try {
            b.createWave(new WaveData(null, "Q", 1, 50, WaveData.EXEC_OPT_PERCENT, WaveData.PERCENT_OF_ORIGINAL,
                    WaveData.ROUND_NEAR, "1"));
            fail("invalid side");
        } catch (InvalidWaveException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Side"));
        }
        Wave w = b.createWave(new WaveData(null, "1", 1, 50, WaveData.EXEC_OPT_PERCENT, WaveData.PERCENT_OF_ORIGINAL,
                WaveData.ROUND_NEAR, "1"));
        try {
            b.executeWave(w, new OrderData());
            fail("no destination");
        } catch (BasketException e) {
            assertTrue(sent.isEmpty());
            assertEquals(0, b.getNumWaves());
        }
        b.setState(true);
        try {
            b.createWave(new WaveData(null, "1", 1, 50, WaveData.EXEC_OPT_PERCENT, WaveData.PERCENT_OF_ORIGINAL,
                    WaveData.ROUND_NEAR, "1"));
            fail("basket on hold");
        } catch (InvalidWaveException e) {
            assertTrue(sent.isEmpty());
        }
    }
}
