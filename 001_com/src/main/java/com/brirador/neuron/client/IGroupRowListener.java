/*
 * Declares a callback receiving changed children keyed by GroupColumnValue, plus a no-argument
 * notification.
 */
package com.brirador.neuron.client;

import java.util.Map;
import java.util.Set;

public interface IGroupRowListener
{
    void groupRowChildrenChanged(Map<GroupColumnValue,Set<Object>> changedRowInfo); 
    void unRegisteredOnGroupingChange();    
}
