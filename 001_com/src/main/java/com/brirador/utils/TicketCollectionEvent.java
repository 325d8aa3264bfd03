/*
 * Carries either one ticket, optionally with the message bound to it, or the list of tickets from
 * a batch add or remove; the fields a constructor leaves unset stay null.
 */
package com.brirador.utils;

import com.brirador.base.Ticket;
import com.brirador.message.Message;

import java.util.EventObject;
import java.util.List;

public class TicketCollectionEvent extends EventObject
{
        private Ticket ticket;
		private Message message;
		private List ticketList;
		public TicketCollectionEvent(Object source, Ticket ticket)
		{
			this(source, ticket, null);
		}
		/**
		 * Leaves ticket and message null; TicketCollection passes an unmodifiable view of the
		 * caller's list here.
		 */
		public TicketCollectionEvent(Object source, List ticketList)
		{
			super(source);
			this.ticketList = ticketList;
		}
        public TicketCollectionEvent(Object source, Ticket ticket, Message message)
        {
                super(source);
                this.ticket = ticket;
                this.message = message;
        }
        public Ticket getTicket()
        {
                return ticket;
        }
		public List getTicketList()
		{
			return ticketList;
		}
	public Message getMessage()
    {
            return message;
    }

}
