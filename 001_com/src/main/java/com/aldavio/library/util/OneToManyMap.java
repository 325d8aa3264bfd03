package com.aldavio.library.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps each key to a set of values. A key is present while it has at least one value.
 */
public class OneToManyMap<K, V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<K, Set<V>> map;
    private final Class<?> setClass;

    /**
     * Keys in a HashMap, values in HashSets.
     */
    public OneToManyMap() {
        this(new HashMap<K, Set<V>>(), null);
    }

    /**
     * Uses the given (empty) map for the keys and makes each value set as an instance of setClass,
     * e.g. a LinkedHashMap with LinkedHashSet.class keeps keys and values in insertion order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public OneToManyMap(Map map, Class setClass) {
        Util.assertNotNull(map);
        if (setClass != null && !Set.class.isAssignableFrom(setClass)) {
            throw new IllegalArgumentException(setClass.getName() + " is not a Set");
        }
        this.map = map;
        this.setClass = setClass;
    }

    /**
     * The values of the key, or null when it has none. The set is live: it changes with this map.
     */
    public Set<V> get(Object key) {
        return map.get(key);
    }

    /**
     * Adds the value to the key's set; false if it was already there.
     */
    public boolean put(K key, V value) {
        Set<V> values = map.get(key);
        if (values == null) {
            values = createSet();
            map.put(key, values);
        }
        return values.add(value);
    }

    /**
     * Removes the value from the key's set, and the key with its last value; false if the key did
     * not have the value.
     */
    public boolean remove(K key, V value) {
        Set<V> values = map.get(key);
        if (values == null || !values.remove(value)) {
            return false;
        }
        if (values.isEmpty()) {
            map.remove(key);
        }
        return true;
    }

    /**
     * The keys (live view).
     */
    public Set<K> keySet() {
        return map.keySet();
    }

    public void clear() {
        map.clear();
    }

    /**
     * Makes the set for a new key: an instance of the set class given to the constructor, else a
     * HashSet. Subclasses may return another kind of set.
     */
    @SuppressWarnings("unchecked")
    protected Set<V> createSet() {
        if (setClass == null) {
            return new HashSet<V>();
        }
        try {
            return (Set<V>) setClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create a " + setClass.getName(), e);
        }
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
