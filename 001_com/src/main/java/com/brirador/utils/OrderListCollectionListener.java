/*
 * ticketListAdded may arrive with either a ticket list or only a list ID, so a handler has to
 * check which getter returns a value.
 */
package com.brirador.utils;

import java.util.EventListener;

public interface OrderListCollectionListener extends EventListener{
   public void orderListAdded(OrderListCollectionEvent event );
   public void orderListRemoved(OrderListCollectionEvent event );
   public void ticketAdded(OrderListCollectionEvent event );
   public void ticketListAdded(OrderListCollectionEvent event );
   public void ticketRemoved(OrderListCollectionEvent event );
   public void ticketListRemoved(OrderListCollectionEvent event );
}
