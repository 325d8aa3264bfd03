package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.brirador.base.Allocation;

public class AllocationCollectionTest {

    static Allocation allocation(String id) {
        return new Allocation("8=FIX.4.2\u000135=J\u000149=S\u000156=T\u000170=" + id + "\u0001", "\u0001", true);
    }

    @Test
    public void aSecondAllocationWithTheSameIdReplacesTheFirstAndListenersHearBoth() {
        AllocationCollection store = AllocationCollection.getSynchronized(new AllocationCollection());
        Recorder r = new Recorder();
        store.addListener(r.as(AllocationCollectionListener.class));
        Allocation first = allocation("AL1");
        Allocation second = allocation("AL1");
        store.add(first);
        store.add(second);
        assertSame(second, store.getAllocation("AL1"));
        assertEquals(1, store.size());
        assertSame(second, store.removeAllocation(allocation("AL1")));
        assertNull(store.removeAllocation(allocation("AL1")));
        assertEquals("[allocationAdded, allocationRemoved, allocationAdded, allocationRemoved]", r.calls.toString());
        assertSame(first, ((AllocationCollectionEvent) r.events.get(1)).getAllocation());
    }
}
