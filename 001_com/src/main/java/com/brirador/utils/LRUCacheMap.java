package com.brirador.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementation of LRU Cache Map.
 */
public class LRUCacheMap extends LinkedHashMap
{
    /**
     * Default initial capacity.
     */
    private static final int DEFAULT_INITIAL_CAPACITY = 16;
    /**
     * Default load factor.
     */
    private static final float DEFAULT_LOAD_FACTOR = 0.75f;
    /**
     * Access order.
     */
    private static final boolean DEFAULT_ACCESS_ORDER = true;
    /**
     * Maximum size of this cache map.
     */
    protected int maximumSize;

    /**
     * LRUCacheMap constructor.
     * @param maxSize Maximum size of this cache map.
     */
    public LRUCacheMap(final int maxSize)
    {
        super(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR, DEFAULT_ACCESS_ORDER);
        maximumSize = maxSize;
    }

    /**
     * Return true if the cache map should automatically remove the eldest entry.
     * @return boolean true if eldest node should be removed.
     */
    @Override
    protected boolean removeEldestEntry(final Map.Entry eldest)
    {
        return size() > maximumSize;
    }
}
