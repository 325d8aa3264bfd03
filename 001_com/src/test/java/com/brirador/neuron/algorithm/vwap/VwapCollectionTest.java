/*
 * Tests VwapCollection against MemoryConfigStore. Additions and removals are checked both in the
 * store map and through a listener that records each event as text. Keys follow user/type/name,
 * with types vwap.vwapdata and vwap.executionstrategy. The collection is a singleton shared by
 * both tests, so the symbol test relies on the Passive strategy seeded in setup.
 */
package com.brirador.neuron.algorithm.vwap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.neuron.MemoryConfigStore;

/** Named VWAP schedules and execution strategies, kept in the config store under user GLOBAL. */
public class VwapCollectionTest {

    static MemoryConfigStore store;
    /**
     * Static because the listener registered once in setup writes to it for the whole class.
     */
    static final List<String> heard = new ArrayList<String>();

    static ExecutionStrategy strategy(String name) {
        ExecutionStrategy s = new ExecutionStrategy();
        s.setName(name);
        return s;
    }

    @BeforeClass
    public static void storeWithOneOfEach() throws Exception {
        // The store is installed before getInstance so the collection reads and writes this map.
        store = MemoryConfigStore.install();
        store.objects.put("GLOBAL/vwap.vwapdata/Morning", new VwapData("Morning", 2, 3, "09:30", "10:30"));
        store.objects.put("GLOBAL/vwap.executionstrategy/Passive", strategy("Passive"));
        VwapCollection.getInstance().addListner(new VwapCollectionListener() {
            public void vwapDataAdded(String name) {
                heard.add("+data " + name);
            }

            public void vwapDataRemoved(String name) {
                heard.add("-data " + name);
            }

            public void executionStrategyAdded(String name) {
                heard.add("+strategy " + name);
            }

            public void executionStrategyRemoved(String name) {
                heard.add("-strategy " + name);
            }
        });
    }

    @Test
    public void storedEntriesAreLoadedAndChangesSavedAndAnnounced() throws Throwable {
        VwapCollection c = VwapCollection.getInstance();
        assertEquals(2, c.getVwapData("Morning").getBuckets());
        assertEquals("Passive", c.getExecutionStrategy("Passive").getName());

        // Cleared so that only the events caused by the calls below are compared.
        heard.clear();
        VwapData day = new VwapData("Day", 13, 6, "09:30", "16:00");
        c.addVwapData("Day", day);
        c.addVwapData("Day", day); // a replaced name is not announced again
        ExecutionStrategy aggressive = strategy("Aggressive");
        c.addExecutionStrategy("Aggressive", aggressive);
        // The store holds the very object passed in, not a copy.
        assertSame(day, store.objects.get("GLOBAL/vwap.vwapdata/Day"));
        assertSame(aggressive, c.getExecutionStrategy("Aggressive"));
        c.removeExecutionStrategy("Aggressive");
        // Removing an unknown name neither throws nor announces anything, as the expected event
        // list shows.
        c.removeExecutionStrategy("Unknown");
        assertFalse(store.objects.containsKey("GLOBAL/vwap.executionstrategy/Aggressive"));
        assertNull(c.getExecutionStrategy("Aggressive"));
        c.removeVwapData("Day");
        assertFalse(store.objects.containsKey("GLOBAL/vwap.vwapdata/Day"));
        // One event for each real change, in call order.
        assertEquals("[+data Day, +strategy Aggressive, -strategy Aggressive, -data Day]", heard.toString());
    }

    /** A symbol's settings are valid only with a strategy the collection knows. */
    @Test
    public void symbolSettingsNeedALoadedStrategy() throws Exception {
        // Open, close and the two bucket shares sum to 100, and Passive is known to the
        // collection. Changing the last share to 30 leaves 90 in total, which is rejected with the
        // symbol named.
        VwapSymbolData s = new VwapSymbolData("IBM", 1000L, "Passive", new double[] {0, 0, 60, 40}, "SIM");
        s.validate();
        s.setExecutionStrategy("Nowhere");
        try {
            s.validate();
            fail();
        } catch (VwapException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Nowhere"));
        }
        s.setExecutionStrategy("Passive");
        s.setExecutionPercent(new double[] {0, 0, 60, 30});
        try {
            s.validate();
            fail();
        } catch (VwapException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("IBM"));
        }
    }
}
