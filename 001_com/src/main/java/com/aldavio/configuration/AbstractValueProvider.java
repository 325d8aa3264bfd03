package com.aldavio.configuration;

import com.aldavio.library.util.TwoWayMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A value provider whose values also have display names. A subclass overrides either
 * {@link #getValue()} (each value is then shown as its text) or {@link #getValueMap()} (stored
 * value to display name; the values are then its keys).
 */
public abstract class AbstractValueProvider implements ValueProvider {

    private static final long serialVersionUID = 1L;

    public List<?> getValue() {
        return new ArrayList<Serializable>(getValueMap().keySet());
    }

    public TwoWayMap<Serializable, String> getValueMap() {
        TwoWayMap<Serializable, String> valueMap = new TwoWayMap<Serializable, String>();
        for (Object value : getValue()) {
            valueMap.put((Serializable) value, String.valueOf(value));
        }
        return valueMap;
    }
}
