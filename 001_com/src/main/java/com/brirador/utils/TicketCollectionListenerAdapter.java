package com.brirador.utils;

/**
 * No-op base for TicketCollectionListener, so subclasses override only the callbacks they need.
 */
public abstract class TicketCollectionListenerAdapter implements TicketCollectionListener
{
        /**
         * Has no counterpart in the interface; TicketCollection.fireMessageBound calls it instead
         * of messagedBound for Executions flagged to be ignored.
         */
        public void messageIgnored(TicketCollectionEvent ticketCollectionEvent) {}

        public void ticketAdded(TicketCollectionEvent ticketCollectionEvent) {}
		public void ticketListAdded(TicketCollectionEvent ticketCollectionEvent) {}

        public void ticketRemoved(TicketCollectionEvent ticketCollectionEvent) {}
		public void ticketListRemoved(TicketCollectionEvent ticketCollectionEvent) {}

		public void messagedBound(TicketCollectionEvent ticketCollectionEvent) {}

}
