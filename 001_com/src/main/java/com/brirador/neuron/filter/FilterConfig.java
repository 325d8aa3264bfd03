/*
 * Keeps one filter set per data type, keyed by the short type code widened to an Integer, along
 * with a tab placement and two flags. getFilterInfo lazily creates each set or converts a stored
 * one. getFilter, setFilterTabName and setFilterTabProperties all reach a filter through it while
 * holding the filterMap lock, and writeObject holds the same lock.
 */
package com.brirador.neuron.filter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

public class FilterConfig implements Serializable {

    /**
     * Stored values are read back as plain Objects, because getFilterInfo also accepts a raw Map
     * here and replaces it with a FilterInfo that wraps it.
     */
    private Map<Integer, FilterInfo> filterMap = new HashMap<Integer, FilterInfo>();

    /**
     * Defaults to BOTTOM; setTabPlacement accepts only TOP, BOTTOM, LEFT or RIGHT and ignores
     * anything else, such as CENTER.
     */
    private int tabPlacement = SwingConstants.BOTTOM;

    private boolean manuallyReset = false;

    private boolean isTabOrderMigrated = false;

    public Map<Integer, FilterInfo> getFilterMap () {
        return filterMap;
    }

    public void setFilterMap (Map<Integer, FilterInfo> filterMap) {
        this.filterMap = filterMap;
    }

    public int getTabPlacement () {
        return tabPlacement;
    }

    public void setTabPlacement (int tabPlacement) {
        if ( (tabPlacement == SwingConstants.TOP) || (tabPlacement == SwingConstants.BOTTOM) || (tabPlacement == SwingConstants.LEFT) || (tabPlacement == SwingConstants.RIGHT))
            this.tabPlacement = tabPlacement;
    }

    public boolean isManuallyReset () {
        return manuallyReset;
    }

    public void setManuallyReset (boolean reset) {
        this.manuallyReset = reset;
    }

    /**
     * Never returns null: a missing type gets a new empty FilterInfo, and getFiltersMap creates an
     * empty map if its own map is null.
     */
    public Map<String, BasicFilter> getFilters (short ptsDataType) {
        return getFilterInfo(ptsDataType).getFiltersMap();
    }

	public FilterInfo getFilterInfo (short ptsDataType) {

		// Widening before boxing makes type 3 the Integer key 3, matching keys written by this
		// method.
		Integer key = (int) ptsDataType;

		synchronized (filterMap) {

			Object obj = filterMap.get(key);

			FilterInfo info = null;

			if (obj != null) {
				if (obj instanceof Map) {
					// The wrapped map gets an empty tab order, and writing it back means later
					// calls take the FilterInfo branch.
					info = new FilterInfo((Map)obj);
					filterMap.put(key, info);
					return info;
				} else if (obj instanceof FilterInfo) {
					info = (FilterInfo) obj;
					return info;
				}
			}

			// Reached for a missing key or a value that is neither a Map nor a FilterInfo; that
			// entry is then replaced.
			info = new FilterInfo();
			filterMap.put(key, info);

			return info;
		}
	}

    public BasicFilter getFilter (short ptsDataType, String filterName) {
        synchronized (filterMap) {
            return getFilters(ptsDataType).get(filterName);
        }
    }

    public void setFilterTabName (short ptsDataType, String filterName, String tabName) {
        synchronized (filterMap) {
            // The filter must already exist under filterName, because getFilter returns the map
            // lookup unchanged, null included.
            BasicFilter filter = getFilter(ptsDataType, filterName);
            filter.setTabName(tabName);
        }
    }

    private void writeObject (ObjectOutputStream oos) throws IOException {

        synchronized (filterMap) {
            // The lock keeps the synchronized methods from changing filterMap while default
            // serialization writes it.
            oos.defaultWriteObject();
        }
    }

    public boolean isTabOrderMigrated () {
        return isTabOrderMigrated;
    }

    public void setTabOrderMigrated (boolean isTabOrderMigrated) {
        this.isTabOrderMigrated = isTabOrderMigrated;
    }

    public void setFilterTabProperties (short ptsDataType, BasicFilter basicFilter) {
        synchronized (filterMap) {
            // Matches by basicFilter's name, so the stored filter must already exist.
            BasicFilter filter = getFilter(ptsDataType, basicFilter.getName());
            filter.setTabName(basicFilter.getTabName());
            filter.setFontColor(basicFilter.getFontColor());
            filter.setTabColor(basicFilter.getTabColor());
            filter.setTabLayout(basicFilter.getTabLayout());
            filter.setTabSort(basicFilter.getTabSort());
        }
    }
}
