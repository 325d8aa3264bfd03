/*
 * Installs a MemoryConfigStore holding the GLOBAL and user Properties under "<user>/Pairs/Pairs"
 * keys. It then makes "trader" the logged-in user by setting the profile on the ZConnection
 * singleton. PairsConfig.getPairsConfig merges the two sets, and saveToGlobal writes the merged
 * result back under the GLOBAL key. SpreadCollectionTest reuses loginWithSettings with its own
 * property sets.
 */
package com.brirador.pair.pairexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.neuron.MemoryConfigStore;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.zclasses.UserProfile;

/** The pairs settings: Properties "Pairs"/"Pairs" of user GLOBAL, overlaid by the logged-in user's. */
public class PairsConfigTest {

    static MemoryConfigStore store;

    /** Logs "trader" in (as the login would) against a config store holding both property sets. */
    static MemoryConfigStore loginWithSettings(Properties global, Properties user) throws Exception {
        MemoryConfigStore store = MemoryConfigStore.install();
        store.objects.put("GLOBAL/Pairs/Pairs", global);
        store.objects.put("trader/Pairs/Pairs", user);
        UserProfile profile = new UserProfile();
        profile.setUserId("trader");
        // getDeclaredField only sees fields declared by the class itself, so the lookup must use
        // AbstractConnection, where userProfile lives, rather than ZConnection. The profile is set
        // on the shared singleton, so the login stays in effect for later tests in the same JVM.
        Field f = AbstractConnection.class.getDeclaredField("userProfile");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), profile);
        return store;
    }

    @BeforeClass
    public static void settings() throws Exception {
        Properties global = new Properties();
        // Spreads are one comma-separated list of name=class entries, which getPairsSpreads turns
        // into the map compared below.
        global.setProperty("Spread", "Diff=com.x.DiffSpread,Ratio=com.x.RatioSpread");
        global.setProperty("ExchangeRateSource", "SMF");
        global.setProperty("MaxRejectsRetry", "7");
        global.setProperty("Algorithm", "com.x.MyPairs");
        Properties user = new Properties();
        // The user set overrides only ExchangeRateSource. It also adds a listener class that does
        // not exist, to exercise the fallback.
        user.setProperty("ExchangeRateSource", "FX");
        user.setProperty("DataUpdateListener", "com.x.NoSuchListener");
        store = loginWithSettings(global, user);
    }

    @Test
    public void userSettingsOverrideGlobalOnesAndSavedBackAsGlobal() throws Exception {
        PairsConfig c = PairsConfig.getPairsConfig();
        assertEquals("FX", c.getPairsExchangeRateSource());
        assertEquals("com.x.MyPairs", c.getPairsAlgorithm());
        assertEquals(7, c.getMaxRejectsRetry());
        // Neither property set holds MaxFXRejectsRetry, so this 50 is the built-in default.
        assertEquals(50, c.getMaxFXRejectsRetry());
        Map<String, String> spreads = new HashMap<String, String>();
        spreads.put("Diff", "com.x.DiffSpread");
        spreads.put("Ratio", "com.x.RatioSpread");
        assertEquals(spreads, c.getPairsSpreads());
        // a listener class that cannot be made gives the default listener
        assertSame(PairEventListener.class, c.createPairsUpdateListener().getClass());
        // No custom-constraint class is configured, so the default CustomConstraints class is
        // made.
        assertSame(CustomConstraints.class, c.createPairsCustomConstraint().getClass());

        c.removePairsSpread("Ratio");
        // The save writes the merged view, not just the GLOBAL values. That is why the user's FX
        // source and listener name appear under the GLOBAL key, and why Ratio is gone after its
        // removal.
        c.saveToGlobal();
        Properties saved = (Properties) store.objects.get("GLOBAL/Pairs/Pairs");
        assertEquals("Diff=com.x.DiffSpread", saved.getProperty("Spread"));
        assertEquals("FX", saved.getProperty("ExchangeRateSource"));
        assertEquals("7", saved.getProperty("MaxRejectsRetry"));
        assertTrue(saved.getProperty("DataUpdateListener").endsWith("NoSuchListener"));
    }
}
