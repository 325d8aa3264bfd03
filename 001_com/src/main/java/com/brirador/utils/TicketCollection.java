/*
 * Keeps tickets keyed by their ID and tells registered TicketCollectionListeners about additions,
 * removals and messages bound to tickets. Each add, remove or message notification calls every
 * listener in turn, catching and logging whatever a listener throws so the rest are still called.
 * Static MapFilters give filtered views such as open, completed, buy or crossed tickets through
 * the inherited filter method. getSynchronized wraps a collection so that each call runs under one
 * mutex and the wrapper becomes the source of the events the inner collection fires.
 */
package com.brirador.utils;

import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TicketCollection extends FilterableMap
{
        /**
         * Forwards each operation to the backing collection inside synchronized(mutex), so the
         * event-firing adds and removes of the backing collection are used and one lock covers the
         * map and its listeners.
         */
        static class SynchronizedTicketCollection extends TicketCollection
        {
                private TicketCollection m;  // Backing Map
                Object mutex;        // Object on which to synchronize
                SynchronizedTicketCollection(TicketCollection m)
                {
                        if (m==null)
                            throw new NullPointerException();
                        this.m = m;
                        // Locking on the wrapper itself lets a caller hold synchronized on the
                        // wrapper to make several calls atomic.
                        mutex = this;
                        // Events fired by the backing collection carry this wrapper as their
                        // source, the object listeners were registered through.
                        m.setEventSource(this);
                }

                /**
                 * Lets several objects share one caller-supplied lock; unlike the other
                 * constructor it does not check m first, so a null m throws NullPointerException
                 * at setEventSource.
                 */
                SynchronizedTicketCollection(TicketCollection m, Object mutex)
                {
                        this.m = m;
                        this.mutex = mutex;
                        m.setEventSource(this);
                }

                public int size()
                {
                        synchronized(mutex) {
                            return m.size();
                        }
                }
                public boolean isEmpty() {
                        synchronized(mutex) {return m.isEmpty();}
                }
                public boolean containsKey(Object key) {
                        synchronized(mutex) {return m.containsKey(key);}
                }
                public boolean containsValue(Object value) {
                        synchronized(mutex) {return m.containsValue(value);}
                }
                public Object get(Object key) {
                        synchronized(mutex) {return m.get(key);}
                }

                public Object put(Object key, Object value) {
                        synchronized(mutex) {return m.put(key, value);}
                }
                public Object remove(Object key) {
                        synchronized(mutex) {return m.remove(key);}
                }
                public void putAll(Map map) {
                        synchronized(mutex) {m.putAll(map);}
                }
                public void clear() {
                        synchronized(mutex) {m.clear();}
                }

                private transient Set keySet = null;
                private transient Set entrySet = null;
                private transient Collection values = null;

                /**
                 * The view is built on first call and cached, wrapping the backing key set in a
                 * SynchronizedSet that uses the same mutex; entrySet and values follow the same
                 * pattern.
                 */
                public Set keySet() {
                        synchronized(mutex) {
                                if (keySet==null)
                                        keySet = new SynchronizedSet(m.keySet(), mutex);
                                return keySet;
                        }
                }

                public Set entrySet() {
                        synchronized(mutex)
                        {
                                if (entrySet==null)
                                        entrySet = new SynchronizedSet(m.entrySet(), mutex);
                                return entrySet;
                        }
                }

                public Collection values() {
                        synchronized(mutex) {
                                if (values==null)
                                    values = new SynchronizedCollection(m.values(), mutex);
                                return values;
                        }
                }

                public boolean equals(Object o) {
                    synchronized(mutex) {return m.equals(o);}
                }
                public int hashCode() {
                    synchronized(mutex) {return m.hashCode();}
                }
                public String toString() {
                    synchronized(mutex) {return m.toString();}
                }
                /**
                 * The result is whatever the backing filter returns and is not wrapped, so calls
                 * on it do not take this mutex.
                 */
                public FilterableMap filter(MapFilter filter) {
                        synchronized(mutex){return m.filter(filter);}
                }
                public TicketCollection getBuy() {
                        synchronized(mutex){return m.getBuy();}
                }
                public TicketCollection getSell() {
                        synchronized(mutex){return m.getSell();}
                }
                public TicketCollection getNew() {
                        synchronized(mutex){return m.getNew();}
                }
                public TicketCollection getPendingAck() {
                        synchronized(mutex){return m.getPendingAck();}
                }
                public TicketCollection getOpen() {
                        synchronized(mutex){return m.getOpen();}
                }
                public TicketCollection getCompleted() {
                        synchronized(mutex){return m.getCompleted();}
                }
                public TicketCollection getLeaves() {
                        synchronized(mutex){return m.getLeaves();}
                }
                public TicketCollection getCanceled() {
                        synchronized(mutex){return m.getCanceled();}
                }

                public TicketCollection getCounterparty() {
                        synchronized(mutex){return m.getCounterparty();}
                }

                public TicketCollection getCrossed() {
                        synchronized(mutex){return m.getCrossed();}
                }

                /**
                 * Because add, remove and fireMessageBound run the backing collection's listener
                 * loops inside this block, every listener callback runs while the mutex is held.
                 */
                public void add(Ticket ticket) {
                        synchronized(mutex){m.add(ticket);}
                }
                public void add(List ticketList) {
                        synchronized(mutex){m.add(ticketList);}
                }
		/**
		 * These overloads reach the backing collection's event-firing removes, whereas
		 * remove(Object) above goes straight to its map remove.
		 */
		public Ticket remove(String ticketID) {
			synchronized(mutex) {return m.remove(ticketID);}
                }
                public Ticket remove(Ticket ticket) {
			synchronized(mutex) {return m.remove(ticket);}
                }
                public void remove(List ticketList) {
                        synchronized(mutex){m.remove(ticketList);}
                }
                public Ticket get(String ticketID) {
                        synchronized(mutex){return m.get(ticketID);}
                }
                public void addListener(TicketCollectionListener listener) {
                        synchronized(mutex){m.addListener(listener);}
                }
                public void removeListener(TicketCollectionListener listener) {
                        synchronized(mutex){m.removeListener(listener);}
                }
                public void fireMessageBound(Ticket ticket, Message message) {
                        synchronized(mutex){m.fireMessageBound(ticket, message);}
                }

        }

	/**
	 * Each filter casts its argument to Ticket, so the collection may hold only Ticket values.
	 */
	private static final MapFilter OPEN_ORDERS_FILTER = new MapFilter()
    {
        public boolean accept(Object object)
        {
            return ((Ticket)object).isOpenOrder();
        }
    };
    private static final MapFilter COMPLETE_ORDERS_FILTER = new MapFilter()
    {
        public boolean accept(Object object)
        {
            return ((Ticket)object).isCompleted();
        }
    };
    /**
     * The complement of the completed filter, so each ticket lands in exactly one of getCompleted
     * and getLeaves.
     */
    private static final MapFilter LEAVES_ORDERS_FILTER = new MapFilter()
    {
        public boolean accept(Object object)
        {
            return !((Ticket)object).isCompleted();
        }
    };
    private static final MapFilter PENDING_ACK_ORDERS_FILTER = new MapFilter()
    {
        public boolean accept(Object object)
        {
            return ((Ticket)object).isPendingAck();
        }
    };
    private static final MapFilter NEW_ORDERS_FILTER = new MapFilter()
    {
        public boolean accept(Object object)
        {
            return ((Ticket)object).isNew();
        }
    };
    private static final MapFilter CANCELED_ORDERS_FILTER = new MapFilter()
    {
        public boolean accept(Object object)
        {
            return ((Ticket)object).isCanceled();
        }
    };
    private static final MapFilter BUY_FILTER = new MapFilter()
    {
        public boolean accept(Object object)
        {
            return ((Ticket)object).isBuyOrder();
        }
    };
    /**
     * The complement of the buy filter: any ticket that is not a buy order counts as a sell.
     */
    private static final MapFilter SELL_FILTER = new MapFilter()
    {
        public boolean accept(Object object)
        {
            return !((Ticket)object).isBuyOrder();
        }
    };

    private static final MapFilter CROSSED_ORDERS_FILTER = new MapFilter()
    {
            public boolean accept(Object object)
            {
                        // The comparison ignores case, so a target sub-ID of "cross" or "Cross"
                        // also counts as crossed.
                        return ((Ticket)object).getTargetSubID().equalsIgnoreCase("CROSS");
            }
    };

    private static final MapFilter COUNTERPARTY_ORDERS_FILTER = new MapFilter()
    {
            public boolean accept(Object object)
            {
                        // A ticket counts once it lists at least one counterparty ticket ID.
                        return ((Ticket)object).getCounterpartyTicketIDs().length > 0;
            }
    };

    private ArrayList listenerList = new ArrayList();
    /**
     * Stays this unless a SynchronizedTicketCollection wrapper replaces it, so events name the
     * object listeners were registered on.
     */
    private TicketCollection eventSource = this;
    void setEventSource(TicketCollection eventSource) {this.eventSource = eventSource;}
    
    /**
     * Each getter passes one static filter to filter and casts the result, which needs filter to
     * return a TicketCollection.
     */
    public TicketCollection getBuy() {return (TicketCollection) filter(BUY_FILTER);}
    public TicketCollection getSell() {return (TicketCollection) filter(SELL_FILTER);}
    public TicketCollection getNew() {return (TicketCollection) filter(NEW_ORDERS_FILTER);}
    public TicketCollection getPendingAck() {return (TicketCollection) filter(PENDING_ACK_ORDERS_FILTER);}
    public TicketCollection getOpen() {return (TicketCollection) filter(OPEN_ORDERS_FILTER);}
    public TicketCollection getCompleted() {return (TicketCollection) filter(COMPLETE_ORDERS_FILTER);}
    public TicketCollection getLeaves() {return (TicketCollection) filter(LEAVES_ORDERS_FILTER);}
    public TicketCollection getCanceled() {return (TicketCollection) filter(CANCELED_ORDERS_FILTER);}
    public TicketCollection getCrossed() {return (TicketCollection) filter(CROSSED_ORDERS_FILTER);}
    public TicketCollection getCounterparty() {return (TicketCollection) filter(COUNTERPARTY_ORDERS_FILTER);}

	
    /**
     * Listeners get ticketAdded whether or not a ticket with the same ID was already stored.
     */
    public void add(Ticket ticket)
    {
			put(ticket.getID(), ticket);
			// Iterating a snapshot array means a listener that adds or removes listeners during
			// its callback does not disturb this loop.
			Object[] listeners = listenerList.toArray();
			int SIZE = listeners.length;
			for(int i = 0; i < SIZE; i++)
			{
				try
				{
					((TicketCollectionListener)listeners[i]).ticketAdded(new TicketCollectionEvent(eventSource, ticket));
				}
				catch (Throwable t)
				{
					// The failure is only logged, and the loop goes on to the next listener.
					Log.logException(Log.ERROR, t);
				}
			}
    }
	
    /**
     * Stores every ticket first and then gives each listener one ticketListAdded event for the
     * whole list; no per-ticket ticketAdded is fired.
     */
    public void add(List<Ticket> ticketList)
    {
		int LIST_LENGTH = ticketList.size();
		for(int i = 0; i < LIST_LENGTH; i++)
		{
			Ticket ticket = ticketList.get(i);
			put(ticket.getID(), ticket);
		}

			// One event is shared by all listeners, and its unmodifiable view keeps listeners from
			// changing the caller's list through it.
			int SIZE = listenerList.size();
			TicketCollectionEvent ticketCollectionEvent =
				new TicketCollectionEvent(eventSource, Collections.unmodifiableList(ticketList));

			for(int i = 0; i < SIZE; i++)
			{
				try
				{
					((TicketCollectionListener)listenerList.get(i)).ticketListAdded(ticketCollectionEvent);
				}
				catch (Throwable t)
				{
					Log.logException(Log.ERROR, t);
				}
			}

    }

	/**
	 * Uses super.remove, so no per-ticket ticketRemoved fires; listeners get a single
	 * ticketListRemoved carrying the whole list, including tickets whose IDs were not present.
	 */
	public void remove(List<Ticket> ticketList)
	{
			int LIST_LENGTH = ticketList.size();
			for(int i = 0; i < LIST_LENGTH; i++)
			{
				Ticket ticket = ticketList.get(i);
				super.remove(ticket.getID());
			}

			int SIZE = listenerList.size();
			TicketCollectionEvent ticketCollectionEvent =
				new TicketCollectionEvent(eventSource, Collections.unmodifiableList(ticketList));

			for(int i = 0; i < SIZE; i++)
			{
				try
				{
					((TicketCollectionListener)listenerList.get(i)).ticketListRemoved(ticketCollectionEvent);
				}
				catch (Throwable t)
				{
					Log.logException(Log.ERROR, t);
				}
			}
	}
	/**
	 * Listeners are notified whether or not anything was stored under the ID; the event carries
	 * whatever super.remove returned.
	 */
	public Ticket remove(String ticketID)
    {
			Ticket ticket = (Ticket)super.remove(ticketID);
			int SIZE = listenerList.size();
			for(int i = 0; i < SIZE; i++)
			{
				try
				{
					((TicketCollectionListener)listenerList.get(i)).ticketRemoved(new TicketCollectionEvent(eventSource, ticket));
				}
				catch (Throwable t)
				{
					Log.logException(Log.ERROR, t);
				}
			}
			return ticket;
    }

	  public Ticket remove(Ticket ticket)

	  {
		// Removal goes by ID, so a different Ticket object with the same ID removes the stored
		// one.
		return remove(ticket.getID());
	  }

    public Ticket get(String ticketID)
    {
		// A null ID returns null without consulting the map.
		if(ticketID == null) return null;
		return (Ticket)super.get(ticketID);
    }

    public void addListener(TicketCollectionListener listener)
    {
			// Rejecting null keeps the notification loops free of null listeners. Duplicates are
			// kept, so a listener added twice is called twice per event, and removeListener drops
			// one occurrence.
			if(listener == null) throw new NullPointerException("Listener cannot be null");
			listenerList.add(listener);
    }
    public void removeListener(TicketCollectionListener listener)
    {
			listenerList.remove(listener);
    }

    /**
     * Calls made directly on m still work afterwards but do not take the wrapper's mutex.
     */
    public static TicketCollection getSynchronized(TicketCollection m)
    {
        return new SynchronizedTicketCollection(m);
    }
	
    public void fireMessageBound(Ticket ticket, Message message)
    {
			int SIZE = listenerList.size();
			for(int i = 0; i < SIZE; i++)
			{
				try
				{
					TicketCollectionListener ticketCollectionListener = (TicketCollectionListener)listenerList.get(i);
					// A fresh event is built for each listener, carrying both the ticket and the
					// bound message.
					TicketCollectionEvent ticketCollectionEvent = new TicketCollectionEvent(eventSource, ticket, message);
					// An Execution whose isIgnoreExecution is true reaches only
					// TicketCollectionListenerAdapter subclasses, through messageIgnored; other
					// listeners get no call for it. Any other message, or an Execution not flagged
					// to be ignored, goes to messagedBound on every listener.
					if (message instanceof Execution)
					{
							boolean ignoreExecution = ((Execution) message).isIgnoreExecution();
							if (ignoreExecution)
							{
									if (ticketCollectionListener instanceof TicketCollectionListenerAdapter)
											((TicketCollectionListenerAdapter) ticketCollectionListener).messageIgnored(ticketCollectionEvent);
							}
							else ticketCollectionListener.messagedBound(ticketCollectionEvent);
					}
					else ticketCollectionListener.messagedBound(ticketCollectionEvent);
				}
				catch (Throwable t)
				{
					Log.logException(Log.ERROR, t);
				}
			}
    }
}
