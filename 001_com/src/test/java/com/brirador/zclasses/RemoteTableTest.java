/*
 * Tests RemoteTable, which holds Destination entries by name and by a "target|sender" comp ID key,
 * and fills a ZOrder's routing fields from the chosen destination. A class-level setup puts a
 * profile with comp ID ME and sub ID TRADER on the shared ZConnection; paper orders take their
 * sender fields from that profile. Before each test, a fresh table gets an outbound broker, BRKR,
 * and an inbound destination, CLIENT. One test replaces the connection's profile table by
 * reflection, so that a multi-destination name can be split into its listed and OTC destinations.
 */
package com.brirador.zclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.configuration.Config;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.Destination;

/**
 * The destinations table: filling an order's routing fields, lookups by name and comp IDs, and
 * edits from a destination config.
 */
public class RemoteTableTest {

    private final RemoteTable table = new RemoteTable();
    private Destination broker;

    @BeforeClass
    public static void signedInUser() {
        UserProfile trader = new UserProfile();
        trader.setCompId("ME");
        trader.setSubId("TRADER");
        try {
            ZConnection.getInstance().initUserProfile(trader);
        } catch (Exception noUserSession) {
            // the profile is kept; only the per-user tables need a session
        }
    }

    @Before
    public void twoDestinations() {
        // The assertions below show where the arguments go: BRKR is the name, TSUB the target sub
        // ID, BRK the target comp ID, N the ex-destination, ACC1 the account, ME the sender comp
        // ID and OUT the direction.
        broker = new Destination(1, "BRKR", "TSUB", "BRK", "N", (String) null, null, true, null, "ACC1", "ME", "OUT", false);
        // setCompIDs copies this sender sub ID, DESK, onto the order, instead of the profile's
        // TRADER that a paper order gets.
        broker.setSenderSubId("DESK");
        table.add(broker);
        // Direction IN: the pair ME/CLI is counted by getCompIDPairs, but not by
        // getOutboundCompIDPairs.
        table.add(new Destination(2, "CLIENT", "", "CLI", "", (String) null, null, true, null, "", "ME", "IN", false));
    }

    private static ZOrder order() {
        ZOrder order = new ZOrder();
        order.setSymbolWithSuffix("IBM");
        return order;
    }

    @Test
    public void setCompIdsRoutesTheOrderThroughItsDestination() throws Exception {
        ZOrder order = order();
        table.setCompIDs(order, 0, "BRKR");
        assertEquals("BRK", order.TargetCompID);
        assertEquals("TSUB", order.TargetSubID);
        assertEquals("ME", order.SenderCompID);
        assertEquals("DESK", order.SenderSubID);
        assertEquals("ACC1", order.Account);
        assertEquals("N", order.ExDestination);
        assertEquals("BRKR", order.getDestinationName());
    }

    @Test
    public void anOnBehalfOfCompIdFromTheSecurityMasterIsSentResolved() throws Exception {
        // The on-behalf-of argument is the order field name "smf.symbol" rather than a comp ID,
        // and the order comes back with that field's value, the symbol IBM.
        table.add(new Destination(3, "OBO", "", "OBOB", "", (String) null, "smf.symbol", true, null, "", "ME", "OUT", false));
        ZOrder order = order();
        table.setCompIDs(order, 0, "OBO");
        assertEquals("IBM", order.getOnBehalfOfCompID());
    }

    @Test
    public void aMultiDestinationSendsListedAndOtcSymbolsApart() throws Exception {
        table.add(new Destination(3, "OTCD", "", "OTCB", "", (String) null, null, true, null, "", "ME", "OUT", false));
        ProfileList multi = new ProfileList();
        multi.setListedId("BRKR");
        multi.setOTCId("OTCD");
        ProfileTable profiles = new ProfileTable();
        profiles.addProfile("MULTI", multi);
        // Replaces the connection's private profile table so that the name MULTI resolves to BRKR
        // for listed symbols and OTCD for OTC ones; the field is not set back afterwards.
        java.lang.reflect.Field field = com.brirador.sahara.communicator.AbstractConnection.class.getDeclaredField("profiletable");
        field.setAccessible(true);
        field.set(ZConnection.getInstance(), profiles);

        ZOrder listed = order();
        table.setCompIDs(listed, 1, "MULTI");
        ZOrder otc = order();
        otc.setSymbolWithSuffix("ABCDE");
        // ABCDE is routed as an OTC symbol, so it takes OTCD's target comp ID, while IBM goes
        // through the listed BRKR.
        table.setCompIDs(otc, 1, "MULTI");
        assertEquals("BRK", listed.TargetCompID);
        assertEquals("OTCB", otc.TargetCompID);
        assertEquals("OTCD", otc.getDestinationName());
    }

    @Test
    public void paperOrdersNeedNoDestinationAndUnknownOnesFail() throws Exception {
        ZOrder paper = order();
        // "[paper]" has no entry in the table; its target is PAPER, and its sender fields come
        // from the signed-in profile.
        table.setCompIDs(paper, 0, "[paper]");
        assertEquals("PAPER", paper.TargetCompID);
        assertEquals("ME", paper.SenderCompID);
        assertEquals("TRADER", paper.SenderSubID);
        try {
            table.setCompIDs(order(), 0, "NOWHERE");
        } catch (Exception e) {
            assertEquals("Invalid destination: NOWHERE", e.getMessage());
            return;
        }
        throw new AssertionError("an unknown destination was accepted");
    }

    @Test
    public void lookupsByNameAndCompIds() {
        // The outbound key is the target comp ID, then the sender comp ID; CompIDPair and
        // isKnownSession take the sender first, which is why the reversed session is unknown.
        assertSame(broker, table.getOutboundDestination("BRK|ME"));
        assertEquals(new CompIDPair("ME", "BRK"), table.getCompIDPair("BRKR"));
        assertEquals("CLI", table.getCompId("CLIENT"));
        assertTrue(table.getDestinationNames("ME", "CLI").contains("CLIENT"));
        assertTrue(table.isKnownSession("ME", "BRK"));
        assertFalse(table.isKnownSession("BRK", "ME"));
        // Both destinations add a pair, but only BRKR is outbound.
        assertEquals(2, table.getCompIDPairs().size());
        assertEquals(1, table.getOutboundCompIDPairs().size());
    }

    @Test
    public void removingADestinationKeepsALaterOneWithTheSameCompIds() {
        // second has the same key, BRK|ME, as broker, so removing broker must leave that key
        // pointing at second.
        Destination second = new Destination(3, "BRKR2", "", "BRK", "", (String) null, null, true, null, "", "ME", "OUT", false);
        table.add(second);
        table.remove(broker);
        assertSame(second, table.getOutboundDestination("BRK|ME"));
    }

    @Test
    public void modifyRekeysANewTargetAndMovesADestinationInbound() {
        // Each child config is one attribute, keyed by its DestinationAttribute key. A new target
        // comp ID moves the outbound key from BRK|ME to BRK2|ME, and the new account can be read
        // back by name.
        Config change = new Config();
        change.addChild(child(Destination.DestinationAttribute.TARGET_COMP_ID.getKey(), "BRK2"));
        change.addChild(child(Destination.DestinationAttribute.ACCOUNT.getKey(), "ACC2"));
        table.modify(broker, change);
        assertNull(table.getOutboundDestination("BRK|ME"));
        assertSame(broker, table.getOutboundDestination("BRK2|ME"));
        assertEquals("ACC2", table.getAccntName("BRKR"));

        // Changing the direction to IN drops the destination from the outbound lookups and makes
        // it findable by name among the inbound ones.
        Config inbound = new Config();
        inbound.addChild(child(Destination.DestinationAttribute.ORDER_DIRECTION.getKey(), "IN"));
        table.modify(broker, inbound);
        assertFalse(table.containsOutboundDestination("BRKR"));
        assertNull(table.getOutboundDestination("BRK2|ME"));
        assertSame(broker, table.getInboundDestination("BRKR"));
    }

    /**
     * One attribute change, as a child config with a key, a value and the type String.
     */
    private static Config child(String key, Object value) {
        Config c = new Config();
        c.setKey(key);
        c.setValue(value);
        c.setType(String.class);
        return c;
    }
}
