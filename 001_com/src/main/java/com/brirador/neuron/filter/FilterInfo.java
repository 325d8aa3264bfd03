/*
 * Pairs a map from filter name to BasicFilter with a list of tab names in order. Both getters
 * create an empty collection when the field is null, for example after a null set, so callers
 * always get a usable collection.
 */
package com.brirador.neuron.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class encapsulates filters, tab name & tabs order in it.
 */
public class FilterInfo implements Serializable {

    /**
     * List of Tab names.
     */
    private List<String> tabsOrder;

    /**
     * Key: Filter Name Value: Filter.
     */
    private Map<String, BasicFilter> filtersMap;

    public FilterInfo () {
        this(new HashMap<String, BasicFilter>());
    }

    public FilterInfo (Map<String, BasicFilter> filtersMap) {
        // Keeps the caller's map reference, so later changes to that map show up here.
        setFiltersMap(filtersMap);
        setTabsOrder(new ArrayList<String>());
    }

    public Map<String, BasicFilter> getFiltersMap () {
        // Deserialized or null-set instances get an empty map here, not null.
        if (filtersMap == null) {
            filtersMap = new HashMap<String, BasicFilter>();
        }
        return this.filtersMap;
    }

    public void setFiltersMap (Map<String, BasicFilter> filtersMap) {
        this.filtersMap = filtersMap;
    }

    public List<String> getTabsOrder () {
        if (this.tabsOrder == null) {
            this.tabsOrder = new ArrayList<String>();
        }
        return this.tabsOrder;
    }

    public void setTabsOrder (List<String> tabsOrderList) {
        this.tabsOrder = tabsOrderList;
    }
}
