/*
 * Wraps a TicketCollectionListener so each of its five callbacks runs on the AWT event dispatch
 * thread. A call arriving on another thread is reposted with EventQueue.invokeLater; when the
 * posted Runnable runs, the same method is entered again on the dispatch thread and takes the
 * direct branch. Calls from other threads therefore return before the wrapped listener runs, and
 * reposted events reach it in the order they were posted.
 */
package com.brirador.utils;

import java.awt.EventQueue;

public class TicketCollectionAdapter implements TicketCollectionListener
{
        private final TicketCollectionListener TICKET_COLLECTION_LISTENER;

        public TicketCollectionAdapter(TicketCollectionListener ticketCollectionListener)
        {
                // The delegate is not null-checked, so a null listener fails only once the first
                // event reaches the dispatch thread.
                TICKET_COLLECTION_LISTENER = ticketCollectionListener;
        }

        public void ticketAdded(final TicketCollectionEvent ticketCollectionEvent)
        {
			if(!EventQueue.isDispatchThread())
			{
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						ticketAdded(ticketCollectionEvent);
					}
				});
			}
			else TICKET_COLLECTION_LISTENER.ticketAdded(ticketCollectionEvent);
        }

        public void ticketRemoved(final TicketCollectionEvent ticketCollectionEvent)
        {
			if(!EventQueue.isDispatchThread())
			{
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						ticketRemoved(ticketCollectionEvent);
					}
				});
			}
			else TICKET_COLLECTION_LISTENER.ticketRemoved(ticketCollectionEvent);
        }

        /**
         * This class is not a TicketCollectionListenerAdapter, so
         * TicketCollection.fireMessageBound never hands it ignored executions, and the wrapped
         * listener does not see them even if it is one.
         */
        public void messagedBound(final TicketCollectionEvent ticketCollectionEvent)
        {
			if(!EventQueue.isDispatchThread())
			{
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						messagedBound(ticketCollectionEvent);
					}
				});
			}
			else TICKET_COLLECTION_LISTENER.messagedBound(ticketCollectionEvent);
        }

        public void ticketListAdded(final TicketCollectionEvent ticketCollectionEvent)
        {
			if(!EventQueue.isDispatchThread())
			{
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						ticketListAdded(ticketCollectionEvent);
					}
				});
			}
			else TICKET_COLLECTION_LISTENER.ticketListAdded(ticketCollectionEvent);
        }

        public void ticketListRemoved(final TicketCollectionEvent ticketCollectionEvent)
        {
			if(!EventQueue.isDispatchThread())
			{
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						ticketListRemoved(ticketCollectionEvent);
					}
				});
			}
			else TICKET_COLLECTION_LISTENER.ticketListRemoved(ticketCollectionEvent);
        }
}
