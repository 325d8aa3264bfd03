/*
 * Wraps a copy of a row's grouping-column values so the list can serve as a map or set key, as in
 * IGroupRowListener and SelectedRowInfo. A null input gives an empty list. Equality and hash come
 * from the list, so order matters: [A, B] and [B, A] differ. getColumnValues returns the internal
 * list, so changing it changes this key's hash.
 */
package com.brirador.neuron.client;

import java.util.ArrayList;
import java.util.List;

public class GroupColumnValue {
    
    List<String> groupColumnValues = new ArrayList<String>();

    public GroupColumnValue(List<String> groupColumns) {
        if (groupColumns != null) {
            groupColumnValues.addAll(groupColumns);
        }
    }
    
    public List<String> getColumnValues() {
        return groupColumnValues;
    }
    
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((groupColumnValues == null) ? 0 : groupColumnValues.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final GroupColumnValue other = (GroupColumnValue) obj;
        if (groupColumnValues == null) {
            if (other.groupColumnValues != null)
                return false;
        } else if (!groupColumnValues.equals(other.groupColumnValues))
            return false;
        return true;
    }

    public String toString() {
        return "" + groupColumnValues;
    }

}
