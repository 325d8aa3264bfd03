/*
 * Tests how DestinationUtil names destinations for the order screens and maps a chosen name back
 * onto an order. Setup installs an in-memory config store with application routing options. It
 * also uses reflection to plant a remote table of two outbound destinations in the ZConnection
 * singleton. From these, the tests check the standard list, the algorithm display forms, broker
 * algorithms and their configured target, and the display ordering. A last test resolves $$NAME$$
 * references against an active environment.
 */
package com.brirador.neuron.dest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.base.AldavioProcess;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.EnvPropertiesConfigManager;
import com.brirador.neuron.MemoryConfigStore;
import com.brirador.neuron.orders.OrderBean;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.Destination;
import com.brirador.zclasses.RemoteTable;

/**
 * Destination names as the order screens show them: the user's destinations, PAPER, algorithms
 * ("[name]" or name + suffix) and broker algorithms (name + suffix, routed to a configured destination).
 */
public class DestinationUtilTest {

    @BeforeClass
    public static void destinationsAndRoutingOptions() throws Exception {
        Properties app = new Properties();
        // Maps broker algorithm Dark to destination DARKPOOL; the second key supplies the suffix
        // used when an algorithm is shown with a suffix.
        app.setProperty("ROUTING_OPTIONS,BROKER_ALGORITHM.Dark", "DARKPOOL");
        app.setProperty("ROUTING_OPTIONS,ALDAVIO_ALGO_SUFFIX", "-ALGO");
        MemoryConfigStore.install().objects.put("GLOBAL/APPLICATION/APPLICATION", app);
        RemoteTable table = new RemoteTable();
        for (String name : new String[] {"sim", "ARCA"}) {
            Destination d = new Destination();
            d.setDestinationName(name);
            d.setCompId(name);
            d.setOrderDirection(Destination.OUTBOUND_ORDER);
            table.add(d);
        }
        // remotetable is private in AbstractConnection, so the table is set on the singleton by
        // reflection.
        Field f = AbstractConnection.class.getDeclaredField("remotetable");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), table);
    }

    @Test
    public void namesAreShownAndReadBack() {
        // The configured destinations come back as ARCA then sim, with PAPER appended.
        assertEquals(Arrays.asList("ARCA", "sim", "PAPER"), DestinationUtil.getStandardList());
        // The broker algorithm Dark from the routing options is shown with the suffix "-B".
        assertEquals(Arrays.asList("Dark-B"), DestinationUtil.getBrokerAlgorithmList());
        assertEquals("VWAP-ALGO", DestinationUtil.getAlgorithmDisplay("VWAP", true));
        assertEquals("[VWAP]", DestinationUtil.getAlgorithmDisplay("VWAP"));
        assertEquals("VWAP", DestinationUtil.getAlgorithmName("VWAP-ALGO"));
        assertEquals("VWAP", DestinationUtil.getAlgorithmName("[VWAP]"));
        assertEquals("Dark", DestinationUtil.getBrokerAlgorithmName("Dark-B"));
        List<String> shown = Arrays.asList("Dark-B", "VWAP-ALGO", "PAPER", "sim", "ARCA");
        // Sorting puts the standard list first in its own order (ARCA, sim, PAPER), then
        // algorithms, then broker algorithms.
        Collections.sort(shown, DestinationUtil.getDisplayComparator());
        assertEquals(Arrays.asList("ARCA", "sim", "PAPER", "VWAP-ALGO", "Dark-B"), shown);
    }

    @Test
    public void orderGoesToTheChosenDestinationOrTheBrokerAlgorithmsOne() {
        OrderBean direct = new OrderBean();
        DestinationUtil.populateOrderBean(direct, "sim");
        assertEquals("Specific", direct.getDestinationType());
        assertEquals("sim", direct.getDestinationName());
        OrderBean broker = new OrderBean();
        // A broker algorithm name resolves to its configured destination DARKPOOL, with the same
        // type Specific as a direct choice.
        DestinationUtil.populateOrderBean(broker, "Dark-B");
        assertEquals("Specific", broker.getDestinationType());
        assertEquals("DARKPOOL", broker.getDestinationName());
        OrderBean unknown = new OrderBean();
        // A name that matches nothing leaves the bean alone, so its destination type stays null.
        DestinationUtil.populateOrderBean(unknown, "Nowhere");
        assertNull(unknown.getDestinationType());
    }

    /** Values of the destination table may name properties of the active environment as $$NAME$$. */
    @Test
    public void environmentReferencesAreResolved() throws Exception {
        AldavioProcess.getInstance().setProcessCode(AldavioProcess.ProcessCode.CLIENT);
        // The environment is a Config keyed "/Environment" whose children are its properties;
        // FIX_HOST is the one referenced below.
        Config env = new Config();
        env.setKey("/Environment");
        env.setId("test");
        Config host = new Config();
        host.setKey("FIX_HOST");
        host.setValue("fix.example.test");
        env.addChild(host);
        new EnvPropertiesConfigManager(ConfigManagerFactory.getInstance().getConfigManager()).setActiveEnvironment(env);
        // Only the $$FIX_HOST$$ part is replaced and the rest of the text is kept; a value without
        // a reference comes back unchanged.
        assertEquals("fix.example.test:9876", DestinationUtil.translateEnvValue("$$FIX_HOST$$:9876"));
        assertEquals("plain", DestinationUtil.translateEnvValue("plain"));
    }
}
