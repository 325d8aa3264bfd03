/*
 * Callbacks fired by TicketCollection: single-ticket adds and removes, one list event per batch
 * add or remove, and messagedBound when a message is bound to a ticket.
 */
package com.brirador.utils;

import java.util.EventListener;

public interface TicketCollectionListener extends EventListener
{
        void ticketAdded(TicketCollectionEvent ticketCollectionEvent);
		void ticketListAdded(TicketCollectionEvent ticketCollectionEvent);

        void ticketRemoved(TicketCollectionEvent ticketCollectionEvent);
		void ticketListRemoved(TicketCollectionEvent ticketCollectionEvent);

        void messagedBound(TicketCollectionEvent ticketCollectionEvent);
}
