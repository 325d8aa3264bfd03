/*
 * Checks that MigrationServices rewrites renamed class names in stored XML objects for every user,
 * saves only the records it changed, and reports a per-user failure after the other work is done.
 * The config database is a dynamic proxy of IConfigUtil backed by an in-memory TreeMap of XML
 * bytes. The proxy is installed into ConfigUtilFactory's static fields by reflection before the
 * migration starts. Each saveObjects call is logged to saved, so the test can assert exactly which
 * records were written back.
 */
package com.aldavio.services.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

/**
 * Stored objects whose XML names a renamed class are rewritten and saved back; the config
 * database is played by a proxy of IConfigUtil holding the records of two users.
 */
public class MigrationServicesTest {

    /** user|type|name -> stored XML */
    private final Map<String, byte[]> records = new TreeMap<String, byte[]>();
    /**
     * One entry per saveObjects call, formatted as "user type {name=object}", for example "ann
     * view {v1=[x.LayoutDetails2]}".
     */
    private final List<String> saved = new ArrayList<String>();

    private void store(String user, String type, String name, Object object) {
        // Stores the object as XML under the key user|type|name, the same layout the proxy parses
        // back.
        records.put(user + "|" + type + "|" + name, ConfigUtilFactory.ObjectToXml(object));
    }

    private void playDatabase() throws Exception {
        IConfigUtil db = (IConfigUtil) Proxy.newProxyInstance(IConfigUtil.class.getClassLoader(),
                new Class<?>[] {IConfigUtil.class}, new InvocationHandler() {
                    // Dispatches on method name alone. Any method other than the four handled
                    // throws, so the test fails if the migration calls something the fake does not
                    // model.
                    public Object invoke(Object proxy, Method m, Object[] a) throws Exception {
                        if (m.getName().equals("getUserIDs")) {
                            return new String[] {"ann", "bob"};
                        } else if (m.getName().equals("getNamesByType")) {
                            // Fails bob's "view" lookup with an SQLException to stand for a
                            // database error. The migration must carry on with the other users and
                            // services, then report it.
                            if (a[0].equals("bob") && a[1].equals("view")) {
                                throw new java.sql.SQLException("ORA-01013");
                            }
                            List<String> names = new ArrayList<String>();
                            for (String key : records.keySet()) {
                                // The trailing "|" in the prefix stops a type such as "view" from
                                // also matching a longer type that begins with it.
                                if (key.startsWith(a[0] + "|" + a[1] + "|")) {
                                    // Keeps the text after the last "|" as the name, for example
                                    // "ann|view|v1" gives "v1".
                                    names.add(key.substring(key.lastIndexOf('|') + 1));
                                }
                            }
                            return names;
                        } else if (m.getName().equals("loadBytes")) {
                            return records.get(a[0] + "|" + a[1] + "|" + a[2]);
                        } else if (m.getName().equals("saveObjects")) {
                            // Copies the saved map into a TreeMap so its toString has a fixed key
                            // order for the string comparisons below.
                            saved.add(a[0] + " " + a[1] + " " + new TreeMap<Object, Object>((Map<?, ?>) a[2]));
                            return null;
                        }
                        throw new UnsupportedOperationException(m.getName());
                    }
                });
        // Both static fields are set. The handler is taken from the same proxy so the two agree,
        // and the names must match ConfigUtilFactory's declared fields or getDeclaredField throws.
        for (String field : new String[] {"configUtilProxyObject", "proxyInvocationHandler"}) {
            Field f = ConfigUtilFactory.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, field.equals("configUtilProxyObject") ? db : Proxy.getInvocationHandler(db));
        }
    }

    @Test
    public void oldClassNamesAreRewrittenForEveryUserAndFailuresReportedAtTheEnd() throws Exception {
        // v1 holds the old name and is expected to be saved as "x.LayoutDetails2".
        store("ann", "view", "v1", new ArrayList<String>(Arrays.asList("x.LayoutDetails")));
        // v2 already holds the new name, so it must not be saved; the count of three saves below
        // depends on this.
        store("ann", "view", "v2", new ArrayList<String>(Arrays.asList("x.LayoutDetails2")));
        store("ann", "GuiComponentManager", "GuiComponentInstancesData2",
                Collections.singletonList("y.GuiComponentManager$GuiComponentData"));
        store("bob", "GuiComponentManager", "GuiComponentInstancesData",
                new ArrayList<String>(Arrays.asList("y.GuiComponentManager$GuiComponentData")));
        playDatabase();

        try {
            new MigrationServices().start();
            fail("the failure for bob was not reported");
        } catch (Exception e) {
            // The single exception must name the failing service, the user and the SQL message
            // together, and it only comes after the other records were processed.
            assertTrue(e.getMessage(), e.getMessage().contains("LayoutDetailsMigrationService for user : bob ORA-01013"));
        }
        assertTrue(saved.toString(), saved.contains("ann view {v1=[x.LayoutDetails2]}"));
        assertTrue(saved.toString(), saved.contains("ann GuiComponentManager {GuiComponentInstancesData2=[y.GuiComponentData]}"));
        assertTrue(saved.toString(), saved.contains("bob GuiComponentManager {GuiComponentInstancesData=[y.GuiComponentData]}"));
        // Exactly three saves: ann's v1 and one GuiComponentManager record for each user, with v2
        // left unsaved.
        assertEquals(saved.toString(), 3, saved.size());
    }
}
