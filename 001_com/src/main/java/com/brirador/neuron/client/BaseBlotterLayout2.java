/*
 * Holds a blotter layout as a map from column name to ColumnState, plus a set of permanently
 * hidden column names. Clone copies each column state so column edits on a copy leave the original
 * alone, and toString prints the states in sorted order, one per line.
 */
package com.brirador.neuron.client;

import com.brirador.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BaseBlotterLayout2
implements Serializable, Cloneable {
  
  private static final long serialVersionUID = 0;
  private HashMap columnStateMap = new HashMap(); // name to column state
  private Set permanentlyHiddenColumns = new HashSet();

  private transient ArrayList oldColumnStateList;

  public HashMap getColumnStates() {
    return columnStateMap;
  }
  
  public void setColumnStates(HashMap columnStateMap) {
    this.columnStateMap = columnStateMap;
  }

  // Overridden methods

  public Object clone() {
    BaseBlotterLayout2 bbl = null;
    try {
      bbl = (BaseBlotterLayout2)super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Should never happen
      Log.debug(this, "clone", e.toString());
    }

    // Each state is copied through its copy constructor and keyed by the copy's name; the
    // hidden-column set is not copied, so super.clone leaves the clone sharing it.
    HashMap mapNew = new HashMap();
    Iterator states = columnStateMap.values().iterator();
    while (states.hasNext()) {
      ColumnState cs = (ColumnState)states.next();
      ColumnState csNew = new ColumnState(cs);
      mapNew.put(csNew.getName(), csNew);
    }
    bbl.columnStateMap = mapNew;

    return bbl;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    ArrayList orderedColumns = new ArrayList(columnStateMap.values());
    // The order comes from ColumnState's own comparison.
    Collections.sort(orderedColumns);
    for (int i = 0; i < orderedColumns.size(); ++i) {
      ColumnState state = (ColumnState)orderedColumns.get(i);
      sb.append(state + "\n");
    }
    return sb.toString();
  }
}
