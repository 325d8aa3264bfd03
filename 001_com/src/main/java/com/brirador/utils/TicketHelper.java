/*
 * Archives inbound tickets by id. validateToArchive checks a whole batch of ids and reports every
 * bad id in one TicketException. removeArchivedInboundTickets gathers each inbound ticket and
 * every outbound ticket named by its counterparty ids, then removes both sets from their stores
 * and order-list collections.
 */
package com.brirador.utils;

import com.brirador.base.Ticket;
import com.brirador.base.TicketException;
import com.brirador.sahara.communicator.ZConnection;
import com.aldavio.exception.TicketError;

import java.util.ArrayList;
import java.util.List;

public class TicketHelper
{
	public static void removeArchivedInboundTickets(List ticketids)
	{
		List inboundTickets = new ArrayList();
		List outboundTickets = new ArrayList();
		int size = ticketids.size();
		
		for(int i = 0; i < size; i++)
		{
			// Expects every id to name a stored inbound ticket that has counterparty ids, which is
			// the condition validateToArchive checks.
			Ticket inTicket= ZConnection.getInboundTicketStore().get((String)ticketids.get(i));
			inboundTickets.add(inTicket);
			String outTicketIds[] = inTicket.getCounterpartyTicketIDs();
				
			for(int j =0, length = outTicketIds.length; j < length ; j++)
			{
				outboundTickets.add(ZConnection.getTicketStore().get(outTicketIds[j]));
			}
		}
		//Remove the tickets from the inbound and outbound stores
		ZConnection.getInboundTicketStore().remove(inboundTickets);
		ZConnection.getTicketStore().remove(outboundTickets);
		//Remove the Tickets from their order list wrappers.
		ZConnection.getInboundOrderListCollection().removeTicketList(inboundTickets);
		ZConnection.getOutboundOrderListCollection().removeTicketList(outboundTickets);
	}
	
	public static void validateToArchive(List ticketids) throws TicketException
	{
		
		StringBuffer sb = new StringBuffer();
		int size = ticketids.size();
		boolean hasInvalidTickets = false;
		
		for(int i = 0; i < size ; i++)
		{
			String ticketid = (String)ticketids.get(i);
			Ticket t = ZConnection.getInboundTicketStore().get(ticketid);
			// An id fails when no inbound ticket is stored for it or the ticket has no
			// counterparty ids; the failing ids are joined with commas, so A and C of [A, B, C]
			// give "A,C".
			if(t == null || t.getCounterpartyTicketIDs().length == 0)
			{
				if(hasInvalidTickets)
				{
					sb.append(",");
				}
				else
				{
					hasInvalidTickets = true;
				}
				sb.append(ticketid);
			}
		}
		if(hasInvalidTickets)
		{
			throw new TicketException(TicketError.tickets_are_either_null_or_do_not_have_outbound_orders, sb.toString());
		}
	}
	
}
