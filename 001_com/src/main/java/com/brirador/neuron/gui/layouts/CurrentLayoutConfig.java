/*
 * Maps an int blotter type to the name of its selected layout, kept in a raw HashMap with Integer
 * keys.
 */
package com.brirador.neuron.gui.layouts;

import java.util.HashMap;

public class CurrentLayoutConfig {

    // For each blotter, there is one layouts set.
    private HashMap type2NameMap = new HashMap();    // HashMap<Integer, String>

    public CurrentLayoutConfig() {
    }

    public HashMap getSelectedBlotters() {
        return type2NameMap;
    }

    /**
     * Keeps the caller's map itself, so later addLayout calls write into that same map.
     */
    public void setSelectedBlotters(HashMap selectedBlotters) {
        this.type2NameMap = selectedBlotters;
    }

    public void addLayout(int type, String name) {
        type2NameMap.put(new Integer(type), name);
    }

    /**
     * The type is boxed the same way as in addLayout, so lookups match. A type never added returns
     * null.
     */
    public String getSelectedLayout(int type) {
        return (String) type2NameMap.get(new Integer(type));
    }


}
