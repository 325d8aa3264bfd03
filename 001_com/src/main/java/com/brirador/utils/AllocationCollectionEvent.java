/*
 * Event carrying the Allocation that was added to or removed from an AllocationCollection; that
 * allocation is also the event source.
 */
package com.brirador.utils;

import com.brirador.base.Allocation;

import java.util.EventObject;

public class AllocationCollectionEvent extends EventObject
{
    private Allocation allocation;
    
    public AllocationCollectionEvent(Allocation allocation)
    {
        super(allocation);
        this.allocation = allocation;
    }
    
    public Allocation getAllocation()
    {
        return allocation;
    }
}
