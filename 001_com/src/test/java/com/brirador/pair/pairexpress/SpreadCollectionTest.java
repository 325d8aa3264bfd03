/*
 * Tests the singleton SpreadCollection, which maps spread names to Spread class names. start
 * rebuilds it over a fresh config store: it clears the static singletons and resets configUtil by
 * reflection, so each test reads only its own settings. The collection validates added classes,
 * writes changes back to the GLOBAL pairs settings and notifies listeners. When no Spread property
 * exists, it falls back to objects stored under type pair.spread.
 */
package com.brirador.pair.pairexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

import com.brirador.neuron.MemoryConfigStore;

/** Spreads by name: each getSpread makes a new instance of the configured Spread class. */
public class SpreadCollectionTest {

    /**
     * An empty subclass, so that getClass can tell a configured spread apart from the plain
     * default Spread.
     */
    public static class WideSpread extends Spread {
    }

    static MemoryConfigStore store;

    /** Fresh singletons over a store whose GLOBAL pairs settings hold the given Spread value (or none). */
    static void start(String spreads) throws Exception {
        Properties global = new Properties();
        if (spreads != null) {
            global.setProperty("Spread", spreads);
        }
        // The user settings are null, so only the GLOBAL properties supply the Spread value.
        store = PairsConfigTest.loginWithSettings(global, null);
        // Both singletons are cleared so that the next getInstance builds from this store. Without
        // this, spreads read by an earlier test would stay cached.
        for (Class<?> c : new Class<?>[] {PairsConfig.class, SpreadCollection.class}) {
            Field f = c.getDeclaredField(c == PairsConfig.class ? "pairsConfig" : "singleton");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field f = SpreadCollection.class.getDeclaredField("configUtil");
        f.setAccessible(true);
        // configUtil is static and is reset to the factory's current instance, so it works against
        // the store installed just above.
        f.set(null, com.brirador.utils.properties.ConfigUtilFactory.getInstance());
    }

    @Before
    public void configured() throws Exception {
        start("Wide=" + WideSpread.class.getName());
    }

    @Test
    public void configuredAndDefaultSpreadsAreMadeByName() throws Exception {
        SpreadCollection c = SpreadCollection.getInstance();
        // pw_spread is present even though only Wide is configured. Sets compare the names
        // regardless of the order getSpreadNames returns them in.
        assertEquals(new TreeSet<String>(Arrays.asList("Wide", "pw_spread")), new TreeSet<String>(Arrays.asList(c.getSpreadNames())));
        Spread wide = c.getSpread("Wide");
        assertSame(WideSpread.class, wide.getClass());
        // Each call builds a new instance, so callers never share a Spread's state.
        assertNotSame(wide, c.getSpread("Wide"));
        assertSame(Spread.class, c.getSpread(SpreadCollection.defaultSpread).getClass());
        try {
            c.getSpread("Narrow");
            fail();
        } catch (Exception e) {
            assertEquals("Spread for name:Narrow is not available", e.getMessage());
        }
    }

    @Test
    public void addedSpreadIsCheckedSavedAndAnnounced() throws Exception {
        SpreadCollection c = SpreadCollection.getInstance();
        final List<String> heard = new ArrayList<String>();
        c.addListner(new SpreadCollectionListener() {
            public void spreadAdded(String name) {
                heard.add("+" + name);
            }

            public void spreadRemoved(String name) {
                heard.add("-" + name);
            }
        });
        try {
            // A class that does not extend Spread is refused before anything is saved or
            // announced. That is why "Odd" never appears in the heard list.
            c.addSpread("Odd", String.class.getName());
            fail();
        } catch (Exception e) {
            assertEquals("java.lang.String should extend class Spread", e.getMessage());
        }
        c.addSpread("Plain", Spread.class.getName());
        // Adding a spread rewrites the Spread property in the GLOBAL settings held by the store.
        String saved = ((Properties) store.objects.get("GLOBAL/Pairs/Pairs")).getProperty("Spread");
        assertTrue(saved, saved.contains("Plain=" + Spread.class.getName()));
        c.removeSpread("Wide");
        saved = ((Properties) store.objects.get("GLOBAL/Pairs/Pairs")).getProperty("Spread");
        assertTrue(saved, !saved.contains("Wide="));
        // The listener heard one addition, then one removal, in call order.
        assertEquals("[+Plain, -Wide]", heard.toString());
    }

    /** Without spreads in the pairs settings, the spreads stored as objects of type pair.spread are used. */
    @Test
    public void storedSpreadsAreUsedWhenNoneAreConfigured() throws Exception {
        start(null);
        // The stored object is put in after start but before the first getInstance, because the
        // cleared singleton reads the store only when it is rebuilt.
        store.objects.put("GLOBAL/pair.spread/Stored", WideSpread.class.getName());
        assertSame(WideSpread.class, SpreadCollection.getInstance().getSpread("Stored").getClass());
    }
}
