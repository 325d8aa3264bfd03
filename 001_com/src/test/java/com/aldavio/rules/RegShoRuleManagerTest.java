/*
 * Checks RegShoRuleManager with ENABLE_REGSHO_RULE on. Symbol statuses are loaded from the
 * "RegSho" object of the played config database. They are changed by the continue and remove calls
 * and announced to listeners. They are written back through saveObject. Notices and saves happen
 * off the test thread, so each save is collected in the thread-safe SAVED list. The test polls
 * until the expected state arrives, and the timeout ends a wait that never would.
 */
package com.aldavio.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;
import com.brirador.utils.properties.PropertyFile;

/**
 * Reg SHO restrictions with ENABLE_REGSHO_RULE on: the symbol statuses are kept in the GLOBAL
 * "SymbolRuleType" objects of the config database, played by a proxy of IConfigUtil.
 */
public class RegShoRuleManagerTest {

    /** The "RegSho" object of the played database, as last saved. */
    private static final List<Map<?, ?>> SAVED = new CopyOnWriteArrayList<Map<?, ?>>();

    /**
     * Answers only three calls: the names of the GLOBAL "SymbolRuleType" objects, and a load and a
     * save of "RegSho". Any other call throws, so an unexpected query fails the test.
     */
    private static void playDatabase() throws Exception {
        final Map<String, String> stored = new HashMap<String, String>();
        // Stored values read "status,timestamp"; IBM starts restricted.
        stored.put("IBM", "In Effect,20240102-10:00:00.000");
        IConfigUtil db = (IConfigUtil) Proxy.newProxyInstance(IConfigUtil.class.getClassLoader(),
                new Class<?>[] {IConfigUtil.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) {
                        if (m.getName().equals("getNamesByType") && a[0].equals("GLOBAL") && a[1].equals("SymbolRuleType")) {
                            return new ArrayList<String>(Arrays.asList("RegSho"));
                        } else if (m.getName().equals("loadObject") && a[2].equals("RegSho")) {
                            return stored;
                        } else if (m.getName().equals("saveObject") && a[2].equals("RegSho")) {
                            SAVED.add((Map<?, ?>) a[3]);
                            return null;
                        }
                        throw new UnsupportedOperationException(m.getName() + Arrays.toString(a));
                    }
                });
        // Both static fields of ConfigUtilFactory are replaced, so the manager reaches this proxy.
        for (String field : new String[] {"configUtilProxyObject", "proxyInvocationHandler"}) {
            Field f = ConfigUtilFactory.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, field.equals("configUtilProxyObject") ? db : Proxy.getInvocationHandler(db));
        }
    }

    @Test(timeout = 20000)
    public void restrictionsAreLoadedChangedToldToListenersAndSaved() throws Exception {
        Properties p = new Properties();
        p.setProperty("ENABLE_REGSHO_RULE", "true");
        // The flag and the played database are both set before the first call to
        // RegShoRuleManager.
        PropertyFile.getInstance().init(p);
        playDatabase();

        assertTrue(RegShoRuleManager.isRestricted("IBM"));
        assertFalse(RegShoRuleManager.isRestricted("MSFT"));
        assertEquals(Collections.singleton("IBM"), RegShoRuleManager.getAllRestrictActivated());

        final List<String> heard = new CopyOnWriteArrayList<String>();
        RegShoRuleManager.addListener(new RegShoRuleListener() {
            public void symbolRestrictActivated(Collection<String> symbols) {
                heard.add("activated " + symbols);
            }
            public void symbolRestrictContinued(Collection<String> symbols) {
                heard.add("continued " + symbols);
            }
            public void symbolRestrictRemoved(Collection<String> symbols) {
                heard.add("removed " + symbols);
            }
        });

        RegShoRuleManager.setRestrictContinued("MSFT", "IBM");
        // "ORCL" was never restricted, so the removal notice lists only "IBM".
        RegShoRuleManager.removeRestricted("IBM", "ORCL");
        assertTrue(RegShoRuleManager.isRestricted("MSFT"));
        assertFalse(RegShoRuleManager.isRestricted("IBM"));
        assertEquals(Collections.singleton("MSFT"), RegShoRuleManager.getAllRestrictContinued());

        // Waits for both notices and for a save that no longer holds IBM, because earlier saves
        // may still contain it.
        while (heard.size() < 2 || SAVED.isEmpty() || SAVED.get(SAVED.size() - 1).containsKey("IBM")) {
            Thread.sleep(10);
        }
        assertEquals("[continued [MSFT, IBM], removed [IBM]]", heard.toString());
        Map<?, ?> saved = SAVED.get(SAVED.size() - 1);
        assertEquals(Collections.singleton("MSFT"), saved.keySet());
        // The saved value keeps the "status,timestamp" layout, with "Continued" as the status.
        assertTrue(saved.get("MSFT").toString(), saved.get("MSFT").toString().startsWith("Continued,"));
    }
}
