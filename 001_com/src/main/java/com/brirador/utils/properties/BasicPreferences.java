package com.brirador.utils.properties;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.Preferences;

/**
 * Preferences kept in memory only, for processes that must not write to the platform store
 * (registry or user home). BasicPreferencesFactory hands out its two roots once it is named in the
 * system property java.util.prefs.PreferencesFactory. Flush and sync do nothing, so values last
 * for the life of the JVM.
 */
public class BasicPreferences extends AbstractPreferences {

    /** The root of the system tree. */
    static final Preferences systemRoot = new BasicPreferences(null, "");

    /** The root of the user tree. */
    static final Preferences userRoot = new BasicPreferences(null, "");

    private final Map<String, String> values = new HashMap<String, String>();

    private BasicPreferences(BasicPreferences parent, String name) {
        super(parent, name);
    }

    @Override
    protected void putSpi(String key, String value) {
        values.put(key, value);
    }

    @Override
    protected String getSpi(String key) {
        return values.get(key);
    }

    @Override
    protected void removeSpi(String key) {
        values.remove(key);
    }

    @Override
    protected void removeNodeSpi() {
    }

    @Override
    protected String[] keysSpi() {
        return values.keySet().toArray(new String[values.size()]);
    }

    @Override
    protected String[] childrenNamesSpi() {
        // Every child lives in the node cache of AbstractPreferences, which adds their names.
        return new String[0];
    }

    @Override
    protected AbstractPreferences childSpi(String name) {
        // Called once per child; AbstractPreferences keeps the node until it is removed.
        return new BasicPreferences(this, name);
    }

    @Override
    protected void syncSpi() {
    }

    @Override
    protected void flushSpi() {
    }
}
