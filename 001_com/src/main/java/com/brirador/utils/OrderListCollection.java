package com.brirador.utils;

import com.brirador.base.Ticket;
import com.brirador.message.OrderList;
import com.brirador.message.ZOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A lookup class for storing tickets from a named list.
 * The ticket has to be passed in the object and this object
 * will extract a user defined field from the ticket which
 * has the listID for which the ticket belongs to
 */
public class OrderListCollection extends FilterableMap {
   // The list ID tag
   private static final int LISTIDTAG = 66;

   // registered listeners
   private List<OrderListCollectionListener> listenerList = new ArrayList<OrderListCollectionListener>();

   // event source
   private OrderListCollection eventSource = this;

   /**
    * Lets a wrapping collection become the source of every event this one fires, so listeners see
    * the wrapper rather than the backing instance.
    */
   void setEventSource( OrderListCollection eventSource )
   {
      this.eventSource = eventSource;
   }
/**
 * Add a ticket to the collection
 * This is a named list lookup class and the ticket has
 * to be passed in the object. This object will extract
 * the user defined field which has the listID for
 * which this ticket belongs to
 */
   public void add( Ticket ticket )
   {
      // The list ID is user defined field 66 of the ticket's order, trimmed. A blank value means
      // the ticket is in no list, so it is ignored and no listener is told.
      String listID = ticket.getOrder().getUserDefinedField(LISTIDTAG).trim();
      if ( listID.equals("") )  // if no listID then skip
      {
         return;
      }

      // storeTicket returns false when the ticket ID is already in the list, so adding the same
      // ticket twice notifies listeners only once.
      if ( !storeTicket( listID, ticket.getID() ) )
      {
         return;
      }

      // inform registered listeners
      int SIZE = listenerList.size();

      // Listeners run on the calling thread in the order they registered, before add returns.
      for ( int i=0; i < SIZE; i++ )
      {
         listenerList.get(i).ticketAdded(new OrderListCollectionEvent( eventSource, ticket ));
      }

   }

   /**
 * Add a list of tickets to the collection
 */
   public void add( List<Ticket> ticketList )
   {
      // Holds only tickets stored for the first time. Blank-list and duplicate tickets are left
      // out of the single event.
      List<Ticket> newTicketList = new ArrayList<Ticket>();
      Iterator<Ticket> iter = ticketList.iterator();

      while ( iter.hasNext() )
      {
         Ticket t = iter.next();
         String ListID = t.getOrder().getUserDefinedField(LISTIDTAG).trim();
         if ( ListID.equals("") )  // if no listID then skip
         {
            continue;
         }

         if ( !storeTicket( ListID, t.getID() ) )
         {
            continue;
         }

         newTicketList.add(t);
      }

      // No event is fired when none of the tickets was new, including for an empty input list.
      if ( newTicketList.size() > 0 )
      {

         // inform registered listeners
         int SIZE = listenerList.size();

         for ( int i=0; i < SIZE; i++ )
         {
            listenerList.get(i).ticketListAdded(new OrderListCollectionEvent( eventSource, newTicketList ));
         }
      }
   }

   /**
    * Unlike the ticket overloads, this fires ticketListAdded even when every ID was already
    * present or ticketIDs is empty. The event carries only the list ID, with no ticket list.
    */
   public void add( String listID, List<String> ticketIDs )
   {
      Set<String> newTicketIDs = getSet(listID);

      if ( newTicketIDs == null )
      {
         newTicketIDs = new HashSet<String>();
         put(listID,newTicketIDs);
      }

      newTicketIDs.addAll(ticketIDs);

      // inform registered listeners
      int SIZE = listenerList.size();

      for ( int i=0; i < SIZE; i++ )
      {
         listenerList.get(i).ticketListAdded(new OrderListCollectionEvent( eventSource, listID ));
      }
   }
   /**
    * Files every order's TicketID under the order list's own ID, not under user defined field 66.
    */
   public void add( OrderList ol )
   {
      Vector<ZOrder> orders = ol.getOrders();
      List<String> ticketIDList = new ArrayList<String>();
      for ( ZOrder zo: orders )
      {
         ticketIDList.add(zo.TicketID);
      }
      add( ol.getListID(), ticketIDList);
   }

   /**
    * Creates the list's set on first use. Returns true only if the ID was not already in it.
    */
   private boolean storeTicket( String listID, String ticketID )
   {
      Set<String> ticketIDs = getSet(listID);

      if ( ticketIDs == null )
      {
         ticketIDs = new HashSet<String>();
         put(listID,ticketIDs);
      }

      return ticketIDs.add(ticketID);
   }

   /**
    * If this empties the set, removeList drops the list and fires orderListRemoved. That happens
    * before the caller fires its own removal event.
    */
   private void removeTicket( String listID, String ticketID )
   {
      Set<String> ticketIDs = getSet(listID);

      if ( ticketIDs != null )
      {
         ticketIDs.remove(ticketID);
         if ( ticketIDs.size() <= 0 )
         {
            removeList( listID);
         }
      }
   }

/**
 * Remove a ticket in the collection
 * This is a named list lookup class and the ticket has
 * to be passed in the object. This object will extract
 * the user defined field which has the listID for
 * which this ticket belongs to
 */
   public void removeTicket( Ticket ticket )
   {
      String listID = ticket.getOrder().getUserDefinedField(LISTIDTAG).trim();
      if ( listID.equals("") )   // if no listID then skip
      {
         return;
      }

      // ticketRemoved is fired even when the ticket was not in the list.
      removeTicket( listID, ticket.getID() );

      // inform registered listeners
      int SIZE = listenerList.size();

      for ( int i=0; i < SIZE; i++ )
      {
         listenerList.get(i).ticketRemoved(new OrderListCollectionEvent( eventSource, ticket ));
      }
   }
/**
 * Remove a list of tickets from the collection
 */
   public void removeTicketList( List<Ticket> ticketList )
   {
      List<Ticket> newTicketList = new ArrayList<Ticket>();
      Iterator<Ticket> iter = ticketList.iterator();

      while ( iter.hasNext() )
      {
         Ticket t = iter.next();
         String ListID = t.getOrder().getUserDefinedField(LISTIDTAG).trim();
         if ( ListID.equals("") )   // if no listID then skip
         {
            continue;
         }

         // Every ticket with a list ID is reported as removed, whether or not it was stored.
         removeTicket(ListID,t.getID());

         newTicketList.add(t);
      }

      if ( newTicketList.size() > 0 )
      {

         // inform registered listeners
         int SIZE = listenerList.size();

         for ( int i=0; i < SIZE; i++ )
         {
            listenerList.get(i).ticketListRemoved(new OrderListCollectionEvent( eventSource, newTicketList ));
         }
      }
   }

   /**
    * Only an empty list is dropped. A list that still holds tickets is kept and no event fires.
    */
   public void removeList( String listID )
   {
      Set<String> ticketIDs = getSet(listID);
      if ( ticketIDs != null )
      {
         if (ticketIDs.size() == 0)
         {
            super.remove(listID);

            // inform registered listeners
            int SIZE = listenerList.size();

            for ( int i=0; i < SIZE; i++ )
            {
               listenerList.get(i).orderListRemoved(new OrderListCollectionEvent( eventSource, listID ));
            }
         }
      }
   }

   public List<String> get( String listID )
   {
      if ( listID == null )
      {
        return null;
      }
      Set<String> tickets = (Set)super.get(listID); // retrieve the set
      if ( tickets == null )
      {
        return null;
      }
      // The ID order follows the HashSet and is unspecified.
      return new ArrayList<String>(tickets)  ;    // we return a list copy
   }

   public void addListener( OrderListCollectionListener listener )
   {
      listenerList.add(listener);
   }

   public void removeListener( OrderListCollectionListener listener )
   {
      listenerList.remove(listener);
   }


   /**
    * Wraps a backing collection, which holds all the data, and runs each delegated call under one
    * mutex (this wrapper unless one is given). Listener callbacks therefore run while the mutex is
    * held.
    */
   static class SynchronizedOrderListCollection extends OrderListCollection
   {
      private OrderListCollection m;     // Backing Map
      Object	mutex;		        // Object on which to synchronize

      SynchronizedOrderListCollection( OrderListCollection m )
      {
         if (m==null)
            throw new NullPointerException();
         this.m = m;
         mutex = this;
         // From here on the backing collection reports this wrapper as the source of its events.
         m.setEventSource(this);
      }

      SynchronizedOrderListCollection( OrderListCollection m, Object mutex )
      {
         this.m = m;
         this.mutex = mutex;
         m.setEventSource(this);
      }

      public int size()
      {
	     synchronized( mutex )
		   {
		    return m.size();
		   }
      }

      public boolean isEmpty()
      {
	     synchronized( mutex )
		   {
		    return m.isEmpty();
		   }
      }

      public boolean containsKey( Object key )
      {
	     synchronized( mutex )
		   {
		    return m.containsKey(key);
		   }
      }

      public boolean containsValue( Object value )
      {
	     synchronized(mutex)
		   {
		    return m.containsValue(value);
		   }
      }

      public Object get( Object key )
      {
	     synchronized( mutex )
		   {
		    return m.get(key);
		   }
      }

      public Object put( Object key, Object value )
      {
	     synchronized(mutex)
		   {
		    return m.put(key,value);
		   }
      }

      public Object remove( Object key )
      {
	     synchronized( mutex )
		   {
		    return m.remove(key);
		   }
      }

      public void putAll( Map map )
      {
	     synchronized( mutex )
		   {
		    m.putAll(map);
		   }
      }

      public void clear()
      {
	     synchronized( mutex )
		   {
		    m.clear();
		   }
      }

      private transient Set keySet = null;
      private transient Set entrySet = null;
      private transient Collection values = null;

      public Set keySet()
      {

	      synchronized( mutex )
	      {
	         // Each view is built once, cached, and wraps the backing view with the same mutex.
	         if ( keySet==null )
	            keySet = new SynchronizedSet( m.keySet(), mutex );
	         return keySet;
         }
      }

      public Set entrySet()
      {
	      synchronized( mutex )
	      {
		      if ( entrySet==null )
		         entrySet = new SynchronizedSet( m.entrySet(), mutex );
		      return entrySet;
	      }
      }

      public Collection values()
      {
	     synchronized( mutex )
		   {
		    if (values==null)
		      values = new SynchronizedCollection( m.values(), mutex );
		    return values;
		   }
      }

      public boolean equals( Object o )
      {
   	     synchronized( mutex )
	     {
		    return m.equals(o);
         }
      }

      public int hashCode()
      {
	     synchronized( mutex )
		   {
		    return m.hashCode();
		   }
      }

      public String toString()
      {
	     synchronized( mutex )
		   {
		    return m.toString();
		   }
      }

      public FilterableMap filter( MapFilter filter )
      {
         synchronized( mutex )
	     {
            return m.filter( filter );
         }
      }

/**
 * Synchronized OrderListCollection members.
 */
      public void add(Ticket ticket ) { synchronized (mutex) {m.add(ticket);}}
      public void add(List ticketList ) { synchronized (mutex) {m.add(ticketList);}}
      public void removeList(String listID) { synchronized (mutex) {m.removeList(listID);}}
      public void add(String listID, List<String> ticketIDs ) { synchronized (mutex) {m.add(listID,ticketIDs);}}
      public void removeTicket(Ticket ticket ) { synchronized (mutex) {m.removeTicket(ticket);}}
      public void removeTicketList(List ticketList ) { synchronized (mutex) {m.removeTicketList(ticketList);}}
      public List<String> get(String listID) { synchronized (mutex) { return m.get(listID);}}
      public void addListener( OrderListCollectionListener listener ) { synchronized (mutex) {m.addListener(listener);}}
      public void removeListener( OrderListCollectionListener listener ) { synchronized (mutex) {m.removeListener(listener);}}
   }

   /**
    * Throws NullPointerException for a null argument. The argument becomes the backing collection
    * and reports the returned wrapper as its event source.
    */
   public static OrderListCollection getSynchronized( OrderListCollection orderListCollection )
   {
      return new SynchronizedOrderListCollection(orderListCollection);
   }

   /**
    * Null for a null or unknown list ID. The cast assumes every stored value is a set of ticket
    * IDs.
    */
   private Set<String> getSet( String listID )
   {
      if ( listID == null )
      {
        return null;
      }
      return (Set<String>)super.get(listID); // retrieve the set
   }

}
