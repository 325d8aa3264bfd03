package com.aldavio.configuration.util;

import com.aldavio.utils.ISharedObjectCollection;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The shared object collection of an applet or web start process. Such a process has no basket
 * server connection to share objects through, so it keeps one collection of its own.
 */
public class ConfigSharedObjectCollectionFactory {

    private static ISharedObjectCollection collection;

    private ConfigSharedObjectCollectionFactory() {
    }

    public static synchronized ISharedObjectCollection getSharedObjectCollection() {
        if (collection == null) {
            collection = new LocalSharedObjectCollection();
        }
        return collection;
    }

    /**
     * A synchronized map of the shared objects; {@link #find(String)} takes a regular expression
     * searched for in the keys.
     */
    private static class LocalSharedObjectCollection implements ISharedObjectCollection {

        private final Map<String, Serializable> map = new HashMap<String, Serializable>();

        public synchronized void put(String key, Serializable item) {
            map.put(key, item);
        }

        public synchronized void putAll(Map<String, Serializable> items) {
            map.putAll(items);
        }

        public synchronized Serializable get(String name) {
            return map.get(name);
        }

        public synchronized Map<String, Serializable> getAll() {
            return Collections.synchronizedMap(new HashMap<String, Serializable>(map));
        }

        public synchronized Serializable remove(String key) {
            return map.remove(key);
        }

        public synchronized boolean containsKey(String key) {
            return map.containsKey(key);
        }

        public synchronized int size() {
            return map.size();
        }

        public synchronized boolean isEmpty() {
            return map.isEmpty();
        }

        public synchronized Map<String, Serializable> find(String key) {
            Pattern pattern = Pattern.compile(key);
            Map<String, Serializable> found = Collections.synchronizedMap(new HashMap<String, Serializable>());
            for (Map.Entry<String, Serializable> entry : map.entrySet()) {
                if (pattern.matcher(entry.getKey()).find()) {
                    found.put(entry.getKey(), entry.getValue());
                }
            }
            return found;
        }
    }
}
