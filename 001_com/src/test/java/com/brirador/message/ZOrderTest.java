package com.brirador.message;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.basketserver.ClientSideConnection;
import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.basketserver.IClientSideProtocolDriverFactory;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.Destination;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.RemoteTable;
import com.brirador.zclasses.SecondaryServerClorderIDTest;
import com.brirador.zclasses.UserProfile;

/**
 * Creating a new order: routing fields from the destination, a ClOrdID from the server's block.
 */
public class ZOrderTest {

    /** The basket server driver, named by BasketServer_PROTOCOL: it hands out ClOrdID blocks. */
    public static class BlockServer implements IClientSideProtocolDriverFactory {
        public IClientSideProtocolDriver newInstance() {
            return SecondaryServerClorderIDTest.blockServer();
        }
    }

    @BeforeClass
    public static void connectedTraderWithOneDestination() throws Throwable {
        Properties props = new Properties();
        props.setProperty("BasketServer_PROTOCOL", BlockServer.class.getName());
        PropertyFile.getInstance().init(props);
        UserProfile trader = new UserProfile();
        trader.setCompId("ME");
        trader.setSubId("TRADER");
        try {
            ZConnection.getInstance().initUserProfile(trader);
        } catch (Exception noUserSession) {
            // the profile is kept; only the per-user tables need a session
        }
        ClientSideConnection.setup();
        RemoteTable destinations = new RemoteTable();
        destinations.add(new Destination(1, "BRKR", "", "BRK", "", (String) null, null, true, null, "", "ME", "OUT", false));
        Field remoteTable = AbstractConnection.class.getDeclaredField("remotetable");
        remoteTable.setAccessible(true);
        remoteTable.set(ZConnection.getInstance(), destinations);
    }

    @Test
    public void createOrderRoutesItAndNumbersItFromTheServersBlock() throws Exception {
        ZOrder first = ZOrder.createOrder("IBM", "b", 100L, "2", 10.5, "", 0, "BRKR");
        ZOrder second = ZOrder.createOrder("IBM", "2", 50L, "1", 0, "3", 0, "BRKR");
        assertEquals("1", first.Side);
        assertEquals(ZOrder.HANDL_INST.AUTO_ORD_PUB, first.HandlInst);
        assertEquals("BRK", first.TargetCompID);
        assertEquals("P00", first.getClOrdID());
        assertEquals("ME.P00", first.TicketID);
        assertEquals("USD", first.Currency);
        assertEquals("P01", second.getClOrdID());
        assertEquals("3", second.HandlInst);
    }

    @Test
    public void aLimitOrderWithoutAPriceIsRefused() {
        try {
            ZOrder.createOrder("IBM", "1", 100L, "2", 0, "", 0, "BRKR");
        } catch (Exception e) {
            assertEquals("Invalid value for price: 0.0", e.getMessage());
            return;
        }
        throw new AssertionError("a limit order without price was created");
    }
}
