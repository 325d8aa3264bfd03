package com.brirador.utils;

import java.util.Iterator;
import java.util.Properties;

/**
 * Properties whose get and getProperty find a String key whatever its letter case. Keys are
 * stored as given; an exact match wins, otherwise the first key equal ignoring case is used.
 */
public class CaseInsensitiveProperties extends Properties {

    private static final long serialVersionUID = 1L;

    @Override
    public Object get(Object key) {
        Object value = super.get(key);
        if (value == null && key instanceof String) {
            Iterator<Object> i = keySet().iterator();
            while (i.hasNext()) {
                Object k = i.next();
                if (k instanceof String && ((String) k).equalsIgnoreCase((String) key)) {
                    return super.get(k);
                }
            }
        }
        return value;
    }

    @Override
    public String getProperty(String key) {
        Object value = get(key);
        String s = (value instanceof String) ? (String) value : null;
        return (s == null && defaults != null) ? defaults.getProperty(key) : s;
    }
}
