/*
 * Pairs the selected group keys with the selected non-group objects. The constructor stores both
 * sets by reference without copying them, and the getters return those same sets.
 */
package com.brirador.neuron.client;

import java.util.Set;

public class SelectedRowInfo
{
    Set<GroupColumnValue> selectedgroupColumnValue;
    Set selectedNonGroupObjects;
    public SelectedRowInfo(Set<GroupColumnValue>selectedgroupColumnValue,Set<Object> selectedNonGroupObjects)
    {
        this.selectedgroupColumnValue =selectedgroupColumnValue;
        this.selectedNonGroupObjects = selectedNonGroupObjects;
    }
    public Set<GroupColumnValue> getSelectedgroupColumnValues()
    {
        return selectedgroupColumnValue;
    }
    public Set getSelectedNonGroupObjects()
    {
        return selectedNonGroupObjects;
    }
}
