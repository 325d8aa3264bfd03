/*
 * Answers IConfigUtil calls through a dynamic proxy backed by a sorted map. install builds the
 * proxy and writes it, together with the handler itself, into two private static fields of
 * ConfigUtilFactory by reflection, so code that asks the factory for its instance reaches this
 * map. invoke routes each call by method name. Load, save and delete use the first three arguments
 * joined by slashes as the key, and the user and name listings scan the key set. Tests seed and
 * inspect the map directly.
 */
package com.brirador.neuron;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

/**
 * The config database (objects by user, type and name) played in memory for the tests: installed
 * as the IConfigUtil that ConfigUtilFactory.getInstance() hands out.
 */
public class MemoryConfigStore implements InvocationHandler {

    /** Stored objects by "user/type/name". */
    public final Map<String, Object> objects = new TreeMap<String, Object>();

    public static MemoryConfigStore install() throws Exception {
        MemoryConfigStore store = new MemoryConfigStore();
        Object proxy = Proxy.newProxyInstance(IConfigUtil.class.getClassLoader(), new Class<?>[] {IConfigUtil.class}, store);
        for (String name : new String[] {"configUtilProxyObject", "proxyInvocationHandler"}) {
            Field f = ConfigUtilFactory.class.getDeclaredField(name);
            f.setAccessible(true);
            // The field whose name starts with "proxy" receives the handler and the other receives
            // the proxy object; passing null as the target works only because both fields are
            // static.
            f.set(null, name.startsWith("proxy") ? store : proxy);
        }
        return store;
    }

    public synchronized Object invoke(Object proxy, Method m, Object[] a) {
        // The key is user/type/name, for example GLOBAL/vwap.vwapdata/Morning. Calls with fewer
        // than three arguments get no key, and only getUserIDs and getNamesByType work without
        // one.
        String key = a == null || a.length < 3 ? null : a[0] + "/" + a[1] + "/" + a[2];
        if (m.getName().equals("loadObject")) {
            return objects.get(key);
        } else if (m.getName().equals("saveObject")) {
            objects.put(key, a[3]);
            return null;
        } else if (m.getName().equals("deleteObject")) {
            objects.remove(key);
            return null;
        } else if (m.getName().equals("getUserIDs")) {
            Set<String> users = new TreeSet<String>();
            for (String k : objects.keySet()) {
                // The user is the text before the first slash; the TreeSet drops duplicates and
                // keeps the users sorted.
                users.add(k.substring(0, k.indexOf('/')));
            }
            return users.toArray(new String[0]);
        } else if (m.getName().equals("getNamesByType")) {
            List<String> names = new ArrayList<String>();
            // The trailing slash keeps one type from matching another that merely begins with the
            // same text. Names come back sorted because the map is a TreeMap.
            String prefix = a[0] + "/" + a[1] + "/";
            for (String k : objects.keySet()) {
                if (k.startsWith(prefix)) {
                    names.add(k.substring(prefix.length()));
                }
            }
            return names;
        }
        // Any other IConfigUtil method throws, naming the method and its arguments, so a test that
        // depends on it fails visibly.
        throw new UnsupportedOperationException(m.getName() + Arrays.toString(a));
    }
}
