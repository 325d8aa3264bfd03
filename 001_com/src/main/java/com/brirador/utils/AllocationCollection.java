/*
 * Keeps Allocation objects in a FilterableMap keyed by allocation ID and tells registered
 * AllocationCollectionListeners about each insertion and removal. add goes through
 * removeAllocation first, so replacing an ID fires allocationRemoved for the old value before
 * allocationAdded for the new one. Listeners are held in a plain list on each instance and are
 * called in registration order, each with a fresh AllocationCollectionEvent. getSynchronized wraps
 * a collection so that every wrapped call, including the listener callbacks it triggers, runs
 * while holding one shared lock.
 */
package com.brirador.utils;

import com.brirador.base.Allocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AllocationCollection extends FilterableMap
{
    public AllocationCollection()
    {
        super();
    }
    
    /**
     * Stores the allocation under its ID, replacing any entry with the same ID; a replacement is
     * logged as an error but the new value is still stored and announced.
     */
    public void add(Allocation allocation)
    {
        // Removing first makes listeners see the old value leave before the new one arrives; for
        // example, adding a second allocation with ID "A" fires allocationRemoved with the old "A"
        // and then allocationAdded with the new one.
        Allocation previousAllocation = removeAllocation(allocation);
        if (previousAllocation != null)
        {
            Log.error(getClass().getName(), "addAllocation", "Added duplicate Allocation: " + allocation.getAllocID());
        }
        put(allocation.getAllocID(), allocation);

        // Inform all the current AllocationCollectionListeners.
        int i;
        AllocationCollectionListener listener;
        for (i = 0; i < listeners.size(); i++)
        {
            listener = (AllocationCollectionListener) listeners.get(i);
            listener.allocationAdded(new AllocationCollectionEvent(allocation));
        }
    }
    
    /**
     * Removes by ID rather than by identity, so the value returned and passed to listeners is the
     * stored object, which may be a different instance from the argument; when the ID is absent it
     * returns null and notifies nobody.
     */
    public Allocation removeAllocation(Allocation allocation)
    {
        // remove returns the Allocation stored for that key.
        allocation = (Allocation) remove(allocation.getAllocID());

        // nothing was stored under that key
        if (allocation == null)
        {
            return null;
        }

        // Inform all the current AllocationCollectionListeners.
        int i;
        AllocationCollectionListener listener;
        for (i = 0; i < listeners.size(); i++)
        {
            listener = (AllocationCollectionListener) listeners.get(i);
            listener.allocationRemoved(new AllocationCollectionEvent(allocation));
        }

        return allocation;
    }
    
    /**
     * True for any allocation whose ID is a key, even if the stored object is a different
     * instance.
     */
    public boolean containsAllocation(Allocation allocation)
    {
        return containsKey(allocation.getAllocID());
    }
    
    public Allocation getAllocation(String AllocID)
    {
        return (Allocation) get(AllocID);
    }
    
    /**
     * Registered listeners; addListener skips a listener already present by equals, so each
     * registered listener is notified once per change.
     */
    private ArrayList listeners = new ArrayList();
    public void addListener(AllocationCollectionListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }
    public void removeListener(AllocationCollectionListener listener)
    {
        listeners.remove(listener);
    }

    
    /**
     * Every method overridden here delegates to the backing collection m while holding mutex;
     * these methods never touch the map or listener list that the wrapper inherits from
     * AllocationCollection.
     */
    private static class SynchronizedAllocationCollection extends AllocationCollection
    {
        private AllocationCollection m;     // Backing Map
        private Object mutex;               // Object on which to synchronize

        /**
         * Locks on the wrapper itself, so code that synchronizes on the returned wrapper keeps all
         * of its wrapped calls out.
         */
        SynchronizedAllocationCollection(AllocationCollection m)
        {
            if (m==null)
            {
                throw new NullPointerException();
            }
            this.m = m;
            mutex = this;
        }
        
        /**
         * Uses the caller's lock object, letting this wrapper share one lock with other code.
         */
        SynchronizedAllocationCollection(AllocationCollection m, Object mutex)
        {
            this.m = m;
            this.mutex = mutex;
        }
        
        public int size()
        {
            synchronized (mutex)
            {
                return m.size();
            }
        }
        
        public boolean isEmpty()
        {
            synchronized (mutex)
            {
                return m.isEmpty();
            }
        }
        
        public boolean containsKey(Object key)
        {
            synchronized (mutex)
            {
                return m.containsKey(key);
            }
        }
        
        public boolean containsValue(Object value)
        {
            synchronized (mutex)
            {
                return m.containsValue(value);
            }
        }
        
        public Object get(Object key)
        {
            synchronized (mutex)
            {
                return m.get(key);
            }
        }
        
        public Object put(Object key, Object value)
        {
            synchronized (mutex)
            {
                return m.put(key, value);
            }
        }
        
        public Object remove(Object key)
        {
            synchronized (mutex)
            {
                return m.remove(key);
            }
        }
        
        public void putAll(Map map)
        {
            synchronized (mutex)
            {
                m.putAll(map);
            }
        }
        
        public void clear()
        {
            synchronized (mutex)
            {
                m.clear();
            }
        }
        
        /**
         * View wrappers are built on first request and then reused, each locking on the same mutex
         * as the map itself.
         */
        private transient Set keySet = null;
        private transient Set entrySet = null;
        private transient Collection values = null;
        
        public Set keySet()
        {
            synchronized (mutex)
            {
                if (keySet==null)
                {
                    keySet = new FilterableMap.SynchronizedSet(m.keySet(), mutex);
                }
                return keySet;
            }
        }
        
        public Set entrySet()
        {
            synchronized (mutex)
            {
                if (entrySet==null)
                {
                    entrySet = new FilterableMap.SynchronizedSet(m.entrySet(), mutex);
                }
                return entrySet;
            }
        }
        
        public Collection values()
        {
            synchronized (mutex)
            {
                if (values==null)
                {
                    values = new FilterableMap.SynchronizedCollection(m.values(), mutex);
                }
                return values;
            }
        }
        
        public boolean equals(Object o)
        {
            synchronized (mutex)
            {
                return m.equals(o);
            }
        }
        
        public int hashCode()
        {
            synchronized (mutex)
            {
                return m.hashCode();
            }
        }
        
        public String toString()
        {
            synchronized (mutex)
            {
                return m.toString();
            }
        }
        
        public FilterableMap filter(MapFilter filter)
        {
            synchronized (mutex)
            {
                return m.filter(filter);
            }
        }
        
        public void addListener(AllocationCollectionListener listener)
        {
            synchronized (mutex)
            {
                m.addListener(listener);
            }
        }
        
        public void removeListener(AllocationCollectionListener listener)
        {
            synchronized (mutex)
            {
                m.removeListener(listener);
            }
        }
        
        /**
         * The backing add fires allocationRemoved and allocationAdded callbacks while mutex is
         * still held, so listeners run inside the lock.
         */
        public void add(Allocation allocation)
        {
            synchronized (mutex)
            {
                m.add(allocation);
            }
        }
        
        public boolean containsAllocation(Allocation allocation)
        {
            synchronized (mutex)
            {
                return m.containsAllocation(allocation);
            }
        }
        
        public Allocation getAllocation(String AllocID)
        {
            synchronized (mutex)
            {
                return m.getAllocation(AllocID);
            }
        }
        
        public Allocation removeAllocation(Allocation allocation)
        {
            synchronized (mutex)
            {
                return m.removeAllocation(allocation);
            }
        }
    }

    /**
     * Wraps with the wrapper as its own lock; a null collection throws NullPointerException, and
     * calls made directly on the backing collection do not take the lock.
     */
    public static AllocationCollection getSynchronized(AllocationCollection collection)
    {
        return new SynchronizedAllocationCollection(collection);
    }
}
