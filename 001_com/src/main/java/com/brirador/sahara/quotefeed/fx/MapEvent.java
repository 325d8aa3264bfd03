/*
 * Holds a map event's type, plus an optional request id and delivered flag, all fixed at
 * construction. It also holds three key-value tables, for strings, ints and doubles, that are
 * filled through setters. Every read and write of the tables locks on the instance.
 */
package com.brirador.sahara.quotefeed.fx;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MapEvent implements IMapEvent {
    private int eventType;
    private String requestID;
    private boolean delivered;
    
    private HashMap<String,String> strings = new HashMap();
    private HashMap<String,Integer> ints = new HashMap();
    private HashMap<String,Double> doubles = new HashMap();

    /**
     * The request id stays null and delivered stays false.
     */
    public MapEvent(final int eventType) {
        super();
        this.eventType = eventType;
    }

    public MapEvent(final int eventType, final String requestID) {
        super();
        this.eventType = eventType;
        this.requestID = requestID;
    }

    public MapEvent(final int eventType, final String requestID, final boolean delivered) {
        super();
        this.eventType = eventType;
        this.requestID = requestID;
        this.delivered = delivered;
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    @Override
    public String getRequestID() {
        return requestID;
    }

    @Override
    public boolean isDelivered() {
        return delivered;
    }

    /**
     * The key must be present. A missing key yields null, and unboxing null throws
     * NullPointerException.
     */
    @Override
    public double getDouble(String key) {
        synchronized(this) {
            return doubles.get(key);
        }
    }

    public void setDouble(String key, double value) {
        synchronized(this) {
            doubles.put(key, value);
        }
    }

    @Override
    public Set<Map.Entry<String, Double>> getDoubleEntries() {
        // Returns the map's live entry view, not a copy, so later setDouble calls show through it.
        // The lock covers only fetching the view.
        synchronized(this) {
            return doubles.entrySet();
        }
    }

    @Override
    public int getInt(String key) {
        synchronized(this) {
            // As with getDouble, a missing key throws NullPointerException when unboxed.
            return ints.get(key);
        }
    }

    public void setInt(String key, int value) {
        synchronized(this) {
            ints.put(key, value);
        }
    }

    @Override
    public Set<Map.Entry<String, Integer>> getIntEntries() {
        synchronized(this) {
            // A live view, like getDoubleEntries.
            return ints.entrySet();
        }
    }

    @Override
    public String getString(String key) {
        synchronized(this) {
            // A missing key returns null instead of throwing, since no unboxing happens.
            return strings.get(key);
        }
    }

    public void setString(String key, String value) {
        synchronized(this) {
            strings.put(key, value);
        }
    }

    @Override
    public Set<Map.Entry<String, String>> getStringEntries() {
        synchronized(this) {
            // A live view, like getDoubleEntries.
            return strings.entrySet();
        }
    }
}
