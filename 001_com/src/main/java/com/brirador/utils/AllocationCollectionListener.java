/*
 * Callbacks AllocationCollection fires after an allocation is put into or removed from its map.
 */
package com.brirador.utils;

import java.util.EventListener;

public interface AllocationCollectionListener extends EventListener
{
    public void allocationAdded(AllocationCollectionEvent event);
    public void allocationRemoved(AllocationCollectionEvent event);
}
