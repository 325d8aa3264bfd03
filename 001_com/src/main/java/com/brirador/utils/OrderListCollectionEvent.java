/*
 * Carries one payload for OrderListCollectionListener callbacks: a single ticket, a list of
 * tickets, or a list ID with an optional message. Each constructor sets only its own fields, so
 * the getters for the other payloads return null. OrderListCollection passes its event source as
 * the source, which is the synchronized wrapper once one has been created.
 */
package com.brirador.utils;

import com.brirador.base.Ticket;
import com.brirador.message.Message;

import java.util.EventObject;
import java.util.List;

public class OrderListCollectionEvent extends EventObject
{
   private Ticket ticket;
   private List ticketList;
   private String ListID;
   private Message message;

   public OrderListCollectionEvent(Object source, Ticket ticket)
   {
      super( source );
      this.ticket = ticket;
   }

   public OrderListCollectionEvent(Object source, List ticketList)
   {
      super( source );
      this.ticketList = ticketList;
   }

   public OrderListCollectionEvent(Object source, String ListID, Message message)
   {
      super( source );
      this.ListID = ListID;
      this.message = message;
   }

   public OrderListCollectionEvent(Object source, String ListID )
   {
      super( source );
      this.ListID = ListID;
   }

   public Ticket getTicket() {
      return ticket;
   }

   public List getTicketList() {
      return ticketList;
   }

   public Message getMessage() {
      return message;
   }

   public String getListID() {
      return ListID;
   }
}
