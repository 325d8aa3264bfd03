/*
 * Ticket checks and clean-up around inbound tickets. removeArchivedInboundTickets unregisters each
 * inbound ticket and its counterparty outbound tickets from TicketIDMapper, then removes them from
 * the ticket stores and order-list collections. validateInboundTicketToExecute decides whether
 * outbound orders may be executed against one inbound ticket. The shouldFormatPrice overloads read
 * a price-formatting flag from a user-defined field.
 */
package com.brirador.utils;

import com.brirador.base.ReplaceData;
import com.brirador.base.Ticket;
import com.brirador.base.TicketException;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.TicketIDMapper;
import com.brirador.sahara.communicator.ZConnection;
import com.aldavio.exception.TicketError;

import java.util.ArrayList;
import java.util.List;

public class TicketUtility
{
	/**
	 * User-defined-field key read by both shouldFormatPrice overloads.
	 */
	public static final int FORMAT_PX_TAG = -73;
	
	public static void removeArchivedInboundTickets(List<String> ticketids)
	{
		List<Ticket> inboundTickets = new ArrayList<Ticket>();
		List<Ticket> outboundTickets = new ArrayList<Ticket>();
		TicketIDMapper idMapper = TicketIDMapper.getInstance();
		int size = ticketids.size();
		
		for(int i = 0; i < size; i++)
		{
			Ticket inTicket= ZConnection.getInboundTicketStore().get(ticketids.get(i));
			// Ids with no stored inbound ticket are skipped instead of failing the batch.
			if(inTicket != null)
			{
				inboundTickets.add(inTicket);
				idMapper.removeInboundOrderTicketID(inTicket);
				String outTicketIds[] = inTicket.getCounterpartyTicketIDs();
					
				for(String outTicketId : outTicketIds)
				{
					Ticket outTicket = ZConnection.getTicketStore().get(outTicketId);
					outboundTickets.add(outTicket);
					idMapper.removeOutboundOrderTicketID(outTicket);
				}
			}
		}
		//Remove the tickets from the inbound and outbound stores
		if(inboundTickets.size() > 0)
		{
			// Removals are skipped for an empty list, so a batch of only unknown ids leaves both
			// stores untouched.
			ZConnection.getInboundTicketStore().remove(inboundTickets);
			//Remove the Tickets from their order list wrappers.
			ZConnection.getInboundOrderListCollection().removeTicketList(inboundTickets);
		}
		if(outboundTickets.size() > 0)
		{
			ZConnection.getTicketStore().remove(outboundTickets);
			ZConnection.getOutboundOrderListCollection().removeTicketList(outboundTickets);
		}
		
	}
	
	public static void validateInboundTicketToArchive(List<String> ticketids) throws TicketException
	{
		
		StringBuffer sb = new StringBuffer();
		int size = ticketids.size();
		boolean hasInvalidTickets = false;
		
		for(int i = 0; i < size ; i++)
		{
			String ticketid = ticketids.get(i);
			Ticket t = ZConnection.getInboundTicketStore().get(ticketid);
			// Same test as the archive check in TicketHelper: an id is invalid when it has no
			// stored ticket or no counterparty ids, and all invalid ids are reported together,
			// comma-separated.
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
	
	public static void validateInboundTicketToExecute(Ticket inboundTicket,
			List<ZOrder> orders) throws TicketException
	{
		// Checks stop at the first failure: a ticket with a basket is rejected before symbol, side
		// and quantity are examined.
		if(inboundTicket.getBasket() != null)
		{
			throw new TicketException(TicketError.you_cannot_execute_on_an_inbound_ticket_on_which_basket_is_created, inboundTicket.getID());
		}
		
		validateSymbol(inboundTicket, orders);
		validateSide(inboundTicket, orders);
		validateOrderQuantity(inboundTicket, orders);
	}

	private static void validateSymbol(Ticket inboundTicket, List<ZOrder> orders) throws TicketException
	{
		int size = orders.size();
		for(int i = 0; i < size; i++)
		{
			// Each order's symbol with suffix must equal the ticket's symbol exactly, and the
			// first mismatch is reported with that symbol.
			if(!orders.get(i).getSymbolWithSuffix().equals(inboundTicket.getSymbol()))
			{
				throw new TicketException(TicketError.outbound_order_symbol_is_different_from_that_of_inboundticket, orders.get(i).getSymbolWithSuffix(), inboundTicket.getID());
			}
		}
	}

	private static void validateSide(Ticket inboundTicket, List<ZOrder> orders) throws TicketException
	{
		int size = orders.size();
		for(int i = 0; i < size; i++)
		{
			ZOrder order = orders.get(i);
			// A buy ticket accepts only buy-side orders, and a sell ticket rejects any buy-side
			// order, as judged by Fields.isBuySide.
			if(inboundTicket.isBuyOrder() && !Fields.isBuySide(order.getSide()))
			{
				throw new TicketException(TicketError.sell_order_cannot_be_executed_on_a_buy_inboundticket, inboundTicket.getID());
			}
			else if(!inboundTicket.isBuyOrder() && Fields.isBuySide(order.getSide()))
			{
				throw new TicketException(TicketError.buy_order_cannot_be_executed_on_a_sell_inboundticket, inboundTicket.getID());
			}
		}
	}

	private static void validateOrderQuantity(Ticket inboundTicket, List<ZOrder> orders) throws TicketException
	{
		String counterTickets[] = inboundTicket.getCounterpartyTicketIDs();
		// Say the ticket is for 1000 shares, one open outbound ticket is for 300, and one closed
		// outbound ticket has 200 filled; that leaves 500, so orders totalling 600 throw while
		// exactly 500 pass.
		double inboundSharesRemaining = inboundTicket.getOrderQuantity() - getOutboundSharesExecuted(counterTickets);
		if(getTotalOrderQty(orders) > inboundSharesRemaining)
		{
			throw new TicketException(TicketError.not_enough_shares_in_inbound_ticket_to_execute_order, inboundTicket.getID());
		}
	}

	private static double getOutboundSharesExecuted(String[] ticketIDs)
	{
		double totalShares = 0;
		for(int i = 0, length = ticketIDs.length; i < length; i++)
		{
			Ticket t = ZConnection.getTicketStore().get(ticketIDs[i]);
			// An open outbound ticket counts its full order quantity as taken; any other outbound
			// ticket counts only its cumulative filled quantity.
			totalShares += t.isOpenOrder() ? t.getOrderQuantity() : t.getCumQuantity();
		}
		return totalShares;
	}

	private static double getTotalOrderQty(List<ZOrder> orders)
	{
		double total = 0;
		for(int i = 0, size = orders.size(); i < size; i++)
		{
			total += orders.get(i).getOrderQuantity();
		}
		return total;
	}
	
	public static boolean shouldFormatPrice(ZOrder order)
	{
		boolean shouldFormatPx = false;
		String formatPxvalidation = order.getUserDefinedField(FORMAT_PX_TAG);
		// A null or blank field means format. Otherwise only the exact value "Y" means format, so
		// "N" or "y" give false.
		shouldFormatPx = StringUtils.isNullOrWhitespace(formatPxvalidation) ? true : "Y".equals(formatPxvalidation);
		return shouldFormatPx;
	}
	
	public static boolean shouldFormatPrice(ReplaceData rData)
	{
		boolean shouldFormatPx = false;
		String udfVal = rData.getUserDefinedField(FORMAT_PX_TAG);
		// Same rule as the ZOrder overload, applied to replace data.
		shouldFormatPx = StringUtils.isNullOrWhitespace(udfVal) ? true : "Y".equals(udfVal);
		return shouldFormatPx;
	}
}
