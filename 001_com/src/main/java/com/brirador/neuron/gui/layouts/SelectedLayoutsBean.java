/*
 * Serializable bean that maps a layout type's name to the selected layout name for that blotter.
 */
package com.brirador.neuron.gui.layouts;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SelectedLayoutsBean implements Serializable {

    private static final long serialVersionUID = 0L;

    // For each blotter, there is one layouts set.
    private Map type2SelectedMap = new HashMap();    // HashMap<String, String>

    public SelectedLayoutsBean() {
    }

    public Map getSelectedNamesMap() {
        return type2SelectedMap;
    }

    /**
     * Keeps the map passed in, not a copy, so later setSelectedName calls change the caller's map.
     */
    public void setSelectedNamesMap(Map selectedMap) {
        this.type2SelectedMap = selectedMap;
    }

    /**
     * The key is getName(), not the type object. Any BlotterLayoutType with the same name,
     * including a deserialized one, finds the same entry; the result is null if none is set.
     */
    public String getSelectedName(BlotterLayoutType layoutType) {
        return (String) type2SelectedMap.get(layoutType.getName());
    }

    public void setSelectedName(BlotterLayoutType layoutType, String layoutName) {
        type2SelectedMap.put(layoutType.getName(), layoutName);
    }

}
