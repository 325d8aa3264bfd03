/*
 * Keeps a LAST_DESTINATION user-defined field current on each basket symbol status, and answers
 * which destination a basket symbol was last sent to. When the class loads, its static block
 * registers a listener with the ticket store. From then on, each added ticket, whether added alone
 * or in a list, copies its order's destination onto its symbol status. getLastBssDestination reads
 * that cached field; when the field is empty, it derives the value from the ticket with the latest
 * sending time and stores it. Both paths pick the destination the same way: user-defined field
 * -203, trimmed, or the order's destination name when that field is null or empty.
 */
package com.brirador.neuron.dest;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.TicketCollectionEvent;
import com.brirador.utils.TicketCollectionListener;
import com.brirador.utils.format.Dates;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/** Provide useful methods related to destinations for the BasketSymbolStatus
 * object.
 */
public class BSSDestinationUtil {

	private static final String className = 
		BSSDestinationUtil.class.getSimpleName();
	/**
	 * Only the two add events do any work. Each handler catches its own exceptions and logs them,
	 * so no exception is passed back to the ticket store.
	 */
	private static TicketCollectionListener ticketCollectionAdapter = new TicketCollectionListener() {
		/** {@inheritDoc} */
		public void messagedBound(TicketCollectionEvent tce) {
			// Ignore
		}

		/** {@inheritDoc} */
		public void ticketAdded(TicketCollectionEvent tce) {
			try {
				Ticket ticket = tce.getTicket();
				setLastDestinationUDF(ticket);
			} catch (Exception e) {
				Log.error(className, "ticketListAdded", e);
			}
		}

		/** {@inheritDoc} */
		public void ticketListAdded(TicketCollectionEvent tce) {
			// The try wraps the whole loop, so one failing ticket stops the rest of that list from
			// being recorded.
			try {
				List<Ticket> list = tce.getTicketList();
				for (Ticket ticket : list) {
					setLastDestinationUDF(ticket);
				}
			} catch (Exception e) {
				Log.error(className, "ticketListAdded", e);
			}
		}

		/** {@inheritDoc} */
		public void ticketListRemoved(TicketCollectionEvent tce) {
			// Ignore
		}

		/** {@inheritDoc} */
		public void ticketRemoved(TicketCollectionEvent tce) {
			// Ignore
		}
	};
	private static Comparator ticketSendTimeComparator;
	
	static {
		// The listener is registered once, at class load. Tickets added before this class is first
		// used are never seen by it; getLastBssDestination covers them by deriving the field from
		// the existing tickets.
		Log.notice(className, "static", "Try to add the listener to the ticket collection.");
		ZConnection.getInstance();
		TicketCollection tCollection = ZConnection.getTicketStore();
		tCollection.addListener(ticketCollectionAdapter);
		ticketSendTimeComparator = new TicketSendTimeComparator();
	}
	
	private static boolean isLastDestinationUDFExists(BasketSymbolStatus bss)
	{		
		return !StringUtils.isNullOrEmpty(bss.getUDF("LAST_DESTINATION"));							
	}
	
	/**
	 * A null symbol status or order makes this throw; the listener that calls it catches and logs
	 * the exception.
	 */
	private static void setLastDestinationUDF(Ticket ticket) {
		BasketSymbolStatus bss = ticket.getBasket().getSymbol(
				ticket.getSymbol());
		String destination_name = ticket.getOrder()
				.getUserDefinedField(-203);
		if (destination_name != null) {
			destination_name = destination_name.trim();
		}
		// Example: a field value of "  " trims to empty, so the order's destination name is used
		// instead.
		if (StringUtils.isNullOrEmpty(destination_name)) {
			destination_name = ticket.getOrder().getDestinationName();
		}
		bss.setUDF("LAST_DESTINATION",
				destination_name);
	}
	
	public static String getLastBssDestination(String basketID, String symbol)		
	{
		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket==null)
		{
			return null;
		}
		BasketSymbolStatus bss = basket.getSymbol(symbol);
		if (bss==null)
		{
			return null;
		}
		Vector v = bss.getTickets();
		// With no tickets the result is null, even when a cached LAST_DESTINATION value exists.
		if (v.size() == 0)
			return null;
		//the last destination is not upto date
		String destination_name = null;
		// The derived value is stored back on the status, so later calls return it directly until
		// the field is cleared.
		if (!isLastDestinationUDFExists(bss))
		{
			//sort the order by sending time			
			Collections.sort(v,ticketSendTimeComparator);
														
			// After the ascending sort, the last element has the newest send time. Null entries,
			// non-tickets and tickets with unparseable times all sort to the front.
			Ticket ticket = (Ticket)v.get(v.size()-1);
			destination_name = ticket.getOrder().getUserDefinedField(-203);
			if (destination_name!=null)
			{
				destination_name = destination_name.trim();
			}
			if (StringUtils.isNullOrEmpty(destination_name))
			{
				destination_name = ticket.getOrder().getDestinationName();
			}
			//set LastDestinationUDF
			bss.setUDF("LAST_DESTINATION", destination_name);			
		}
		else
		{
			destination_name = bss.getUDF("LAST_DESTINATION");
		}
		
		return destination_name;
	}
	
	/**
	 * Orders tickets by parsed FIX UTC sending time, oldest first. Example: times 10:05,
	 * unparseable and 10:00 sort to unparseable, 10:00, 10:05.
	 */
	static class TicketSendTimeComparator implements Comparator
	{
		public int compare(Object o1, Object o2) {
			if (o1==null)
				return -1;			
			if (o2==null)
				return 1;			
			if (!(o1 instanceof Ticket))
				return -1;			
			if (!(o2 instanceof Ticket))
				return 1;
			Ticket ticket1 = (Ticket)o1;
			Ticket ticket2 = (Ticket)o2;
			Date date1 = Dates.parseFixUtcTimestamp( ticket1.getSendingTime());
			Date date2 =  Dates.parseFixUtcTimestamp( ticket2.getSendingTime());
			if (date1==null)
				return (date2==null) ? 0 : -1;
			if (date2==null)
				return 1;						
			return date1.compareTo(date2);
		}
		
	};
}
