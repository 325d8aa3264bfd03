/*
 * Sends orders for an inbound ticket, and archives inbound tickets, through the client-side
 * connection of the shared ZConnection. A single order is wrapped in a one-element list, and each
 * send goes out as one MessageBean keyed by the ticket ID. Any Throwable from the connection
 * becomes a TicketException with the matching TicketError. The work runs in static synchronized
 * methods, so sends and archives from different threads go one at a time.
 */
package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.TicketCollection;
import com.aldavio.exception.TicketError;

import java.util.ArrayList;
import java.util.List;

public class TicketManager {

	/**
	 * Defaults to a synchronous send.
	 */
	public static void executeOrder(Ticket inboundTicket, ZOrder order) throws TicketException {
		executeOrder(inboundTicket, order, false);		
	}
	
	public static void executeOrder(Ticket inboundTicket, List orders) throws TicketException {
		executeOrder(inboundTicket, orders, false);
	}
	
	public static synchronized void executeOrder(Ticket inboundTicket, ZOrder order, boolean isAsync) throws TicketException{
		List orders = new ArrayList();
		orders.add(order);	
		executeOrder(inboundTicket, orders, isAsync);
	}
	
	public static synchronized void executeOrder(Ticket inboundTicket, List orders, boolean isAsync) throws TicketException 
	{		
		try{
			if (isAsync){			
				ZConnection.getInstance().getClientSideConnection().asyncSendOutboundMessages(new MessageBean(inboundTicket.getID(), orders));	
			} else {
				ZConnection.getInstance().getClientSideConnection().sendOutboundMessages(new MessageBean(inboundTicket.getID(), orders));			
			}
		}catch (Throwable t){
			throw new TicketException(TicketError.error_happen_while_execute_order, t, new Object[] { inboundTicket.getID() });
		}
	}
	
	public static synchronized void archiveAllInboundTickets() throws TicketException {
		TicketCollection tc = ZConnection.getInboundTicketStore().getCounterparty();
		// Archives every ticket ID held in the counterparty collection; nothing is sent when it is
		// empty.
		if (tc.size() > 0) {
			archiveTickets(new ArrayList(tc.keySet()));
		}
	}
		
	public static synchronized void archiveInboundTickets(List ticketids) throws TicketException
	{
		if (ticketids.size() > 0) {
			archiveTickets(ticketids);
		}

	}

	private static void archiveTickets(List ticketids) throws TicketException
	{	
		try{
			ZConnection.getInstance().getClientSideConnection().archiveInboundTickets(ticketids);
		} catch (Throwable t){
			throw new TicketException(TicketError.error_happen_while_archive_tickets, t, new Object[0]);
		}
		
	}
	
	

}
