package com.brirador.sahara.quotefeed.fx;

import java.util.Map;
import java.util.Set;

/**
 * Provides a map view to the event objects enabling mechanism to notify
 * of events of other types not bound yet to the decided event api.
 *
 */

public interface IMapEvent
{
    /**
     * FXNotifier uses this value as the key for choosing type-specific listeners, for example the
     * MapEventType codes.
     */
    public int getEventType();
    public String getRequestID();
    public boolean isDelivered();

    public int getInt(String key);
    public double getDouble(String key);
    public String getString(String key);

    public Set<Map.Entry<String, Integer>> getIntEntries();
    public Set<Map.Entry<String, Double>> getDoubleEntries();
    public Set<Map.Entry<String, String>> getStringEntries();
}
