/*
 * Sits between a basket event source and a list of registered BasketListeners. For basket add and
 * remove, and for symbol add, remove and edit, it first updates shared state: the outbound and
 * inbound ticket stores and order-list collections from ZConnection, the TicketIDMapper singleton
 * and QuoteProvider registrations. It then passes the same event to every listener. All other
 * events are only passed on. Each listener call is wrapped so that a thrown Throwable is logged
 * and the remaining listeners still get the event. Basket removal also drives the outbound and
 * inbound BasketDeleteEventListener lists through removeTickets.
 */
package com.brirador.base;

import com.brirador.sahara.communicator.TicketIDMapper;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.BasketDeleteEventListener;
import com.brirador.utils.Inbox;
import com.brirador.utils.Log;
import com.brirador.utils.OrderListCollection;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.TicketCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BasketEventMediator implements BasketListener
{
	/**
	 * Raw list of BasketListener entries, cast back on every dispatch. Dispatch loops re-read
	 * size() on each pass and index by position.
	 */
	private ArrayList listeners;

	/**
	 * Handed to removeTickets only for outbound tickets in basketRemoved; inboundBDEL plays the
	 * same part for inbound tickets.
	 */
	private List<BasketDeleteEventListener> outboundBDEL;
	private List<BasketDeleteEventListener> inboundBDEL;

	/**
	 * Copies the array contents into new lists, so later changes to either array do not affect
	 * this mediator.
	 */
	public BasketEventMediator(BasketDeleteEventListener[] outboundBDEs, BasketDeleteEventListener[] inboundBDEs)
	{
		this.listeners = new ArrayList();

		this.outboundBDEL = new ArrayList<BasketDeleteEventListener>();
		this.outboundBDEL.addAll(Arrays.asList(outboundBDEs));

		this.inboundBDEL = new ArrayList<BasketDeleteEventListener>();
		this.inboundBDEL.addAll(Arrays.asList(inboundBDEs));
	}

	/**
	 * With empty delete-listener lists, basketRemoved still runs removeTickets, but no
	 * basketDeleted callbacks are made.
	 */
	public BasketEventMediator()
	{
		this(new BasketDeleteEventListener[]{}, new BasketDeleteEventListener[]{});
	}

	/**
	 * Adds basketListener as a listener for the basket events of this mediator
	 *
	 * @param basketListener the listener to be added
	 */
	public void addBasketListener(BasketListener basketListener)
	{
		// Rejecting null here means the dispatch loops never call a method on a null entry.
		// Duplicates are not checked, so a listener added twice gets every event twice.
		if (basketListener == null)
			throw new NullPointerException("Listener cannot be null");
		this.listeners.add(basketListener);
		Log.notice(getClass().getSimpleName(), "addBasketListener", "added listener " + basketListener.getClass().getName());
	}

	/**
	 * Removes basketListener as a listener for the basket events of this mediator
	 *
	 * @param basketListener the listener to be removed
	 */
	public void removeBasketListener(final BasketListener basketListener)
	{
		// List.remove drops only the first matching entry and returns false when there is none; in
		// that case nothing is logged.
		final boolean value = listeners.remove(basketListener);
		if (value)
		{
			Log.notice(getClass().getSimpleName(), "removeBasketListener", "removed listener " + basketListener.getClass().getName());
		}
	}

	public void addOutboundBDEL(BasketDeleteEventListener deleteEventListener)
	{
		// No null or duplicate check; the entry is used as is in removeTickets.
		outboundBDEL.add(deleteEventListener);
	}

	public void removeOutboundBDEL(BasketDeleteEventListener deleteEventListener)
	{
		outboundBDEL.remove(deleteEventListener);
	}

	public void addInboundBDEL(BasketDeleteEventListener deleteEventListener)
	{
		inboundBDEL.add(deleteEventListener);
	}

	public void removeInboundBDEL(BasketDeleteEventListener deleteEventListener)
	{
		inboundBDEL.remove(deleteEventListener);
	}

	/**
	 * add tickets if event is added to outbound ticket store.
	 * Event source thread should not return until this completes
	 */
    public void basketAdded(BasketEvent basketEvent) throws BasketException {
        // All four stores are fetched once before the loop and shared by every basket in the
        // event.
        TicketCollection outTC = ZConnection.getTicketStore();
        TicketCollection inTC = ZConnection.getInboundTicketStore();
        OrderListCollection outOLC = ZConnection.getOutboundOrderListCollection();
        OrderListCollection inOLC = ZConnection.getInboundOrderListCollection();

        Basket[] basket = basketEvent.getBaskets();
        // For each basket: register it with QuoteProvider, then put its outbound tickets into the
        // outbound store, order list and ID mapper, then do the same for its inbound tickets with
        // the inbound counterparts.
        for (int i = 0, length = basket.length; i < length; i++) {
            QuoteProvider.register(basket[i]);
            TicketIDMapper idMapper = TicketIDMapper.getInstance();

            // put outbound tickets in the outbound store
            List<Ticket> tickets = basket[i].getTickets();
            // An empty ticket list skips the store and mapper updates for that direction.
            if (tickets.size() > 0) {
                outTC.add(tickets);

                outOLC.add(tickets);
                for (Ticket ticket : tickets)
                    idMapper.addOutboundOrderTicketID(ticket);
            }

            // put inbound tickets in the inbound store
            List<Ticket> inboundTickets = basket[i].getInboundTicketsAsList();
            if (inboundTickets.size() > 0) {
                inTC.add(inboundTickets);

                inOLC.add(inboundTickets);
                for (Ticket inboundTicket : inboundTickets)
                    idMapper.addInboundOrderTicketID(inboundTicket);
            }
        }

        // Listeners run only after every basket's tickets are stored, so they can find them in the
        // stores. A failure in the storing stage above is not caught and propagates before any
        // listener is notified.
        for (int i = 0; i < listeners.size(); i++) {
            final BasketListener listener = (BasketListener) listeners.get(i);
            try {
                listener.basketAdded(basketEvent);
            } catch (Throwable t) {
                Log.logException(Log.ERROR, t);
            }
        }
    }

    /**
     * removes tickets, if event is removed from outbound ticket store
     * Event source thread should not return until this completes.
     */
    public void basketRemoved(BasketEvent basketEvent) {
        final TicketIDMapper idMapper = TicketIDMapper.getInstance();
        Basket[] b = basketEvent.getBaskets();
        // A null basket array returns at once, so listeners are not notified for that event.
        if (b == null) {
            return;
        }

        for (int i = 0, length = b.length; i < length; i++) {
            // notify that the basket is being removed to unregister it
            QuoteProvider.unregister(b[i]);

            // Order per basket: removeTickets on the ticket store, then removal from the order
            // list, then ID-mapper cleanup for each ticket. For example, a basket with 2 outbound
            // and 1 inbound ticket gives 2 outbound and 1 inbound mapper removals.
            List outboundTickets = b[i].getTickets();
            removeTickets(ZConnection.getTicketStore(), outboundTickets, basketEvent, outboundBDEL);
            ZConnection.getOutboundOrderListCollection().removeTicketList(outboundTickets);
            for (int j = 0, size = outboundTickets.size(); j < size; j++) {
                final Ticket t = (Ticket) outboundTickets.get(j);
                idMapper.removeOutboundOrderTicketID(t);
            }

            List inboundTickets = b[i].getInboundTicketsAsList();
            removeTickets(ZConnection.getInboundTicketStore(), inboundTickets, basketEvent, inboundBDEL);
            ZConnection.getInboundOrderListCollection().removeTicketList(inboundTickets);
            for (int j = 0, size = inboundTickets.size(); j < size; j++) {
                final Ticket t = (Ticket) inboundTickets.get(j);
                idMapper.removeInboundOrderTicketID(t);
            }
        }

        // Notification comes after every basket in the event has been cleared from all stores.
        for (int i = 0; i < listeners.size(); i++) {
            final BasketListener listener = (BasketListener) listeners.get(i);
            try {
                listener.basketRemoved(basketEvent);
            } catch (Throwable t) {
                Log.logException(Log.ERROR, t);
            }
        }
    }

	/**
	 * notify this event to all {@link BasketListener}s.
	 */
	public void basketEdited(BasketEvent basketEvent)
	{
		// Pure pass-through; no stores are touched for an edit.
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.basketEdited(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

    /**
     * In this method, we add inbound tickets into the appropriate stores
     */
    public void symbolAdded(BasketEvent basketEvent) {
        BasketSymbolStatus[] bssArray = basketEvent.getSymbols();

        // A null symbol array skips all store updates, but listeners below are still notified.
        if (bssArray != null) {
            QuoteProvider.register(bssArray, basketEvent.getBasket());
            TicketCollection tc = ZConnection.getInboundTicketStore();

            OrderListCollection inOLC = ZConnection.getInboundOrderListCollection();
            int len = bssArray.length;
            for (int i = 0; i < len; i++) {

                List tickets = bssArray[i].getInboundTickets();
                // Holds the list's monitor while iterating, so other code that locks the same list
                // cannot change it during the loop.
                synchronized (tickets) {
                    for (Iterator it = tickets.iterator(); it.hasNext(); ) {
                        Ticket ticket = (Ticket) it.next();
                        // The ID check guards only the ticket store. The order-list add below
                        // depends only on user-defined field 66 being non-empty.
                        if (!tc.containsKey(ticket.getID()))   // don't add the ticket again
                            tc.add(ticket);

                        // only tickets with a non-empty field 66 go into the inbound order list
                        if (!ticket.getOrder().getUserDefinedField(66).equals(""))
                            inOLC.add(ticket);
                    }

                }
            }
        }

		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.symbolAdded(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

    /**
     * Removes inbound tickets from appropriate stores
     */
    public void symbolRemoved(BasketEvent basketEvent) {

        BasketSymbolStatus[] bssArray = basketEvent.getSymbols();

        // With a null symbol array, nothing is unregistered or removed, but listeners are still
        // notified.
        if (bssArray != null) {
            Basket basket = basketEvent.getBasket();

            // Every symbol is unregistered from quotes for this basket before any of its tickets
            // are removed.
            for (int i = 0; i < bssArray.length; i++)
                QuoteProvider.unregister(bssArray[i].getSymbol(), basket);

            TicketCollection tc = ZConnection.getInboundTicketStore();
            OrderListCollection inOLC = ZConnection.getInboundOrderListCollection();
            int len = bssArray.length;
            for (int i = 0; i < len; i++) {

                List tickets = bssArray[i].getInboundTickets();
                synchronized (tickets) {
                    for (Iterator it = tickets.iterator(); it.hasNext(); ) {
                        Ticket ticket = (Ticket) it.next();
                        tc.remove(ticket);

                        // only tickets with a non-empty field 66 are in the inbound order list
                        if (!ticket.getOrder().getUserDefinedField(66).equals(""))
                            inOLC.removeTicket(ticket);
                    }
                }
            }
        }

		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.symbolRemoved(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	/**
	 * Is called when symbol edited.
	 */
    public void symbolEdited(BasketEvent basketEvent) {
        // Only the first EditBSS decides the action for the whole event. For example, editBSSs of
        // [REMOVE_ORDER, other] sets this to true, and no tickets are added for either entry.
        boolean isRemoveAction = false;
        EditBSS[] editBSSs = basketEvent.getSymbolFieldsEdited();
        if (editBSSs != null && editBSSs.length > 0) {
            isRemoveAction = (editBSSs[0].getEditAction() == EditBSS.Action.REMOVE_ORDER);
        }

        BasketSymbolStatus[] bssArray = basketEvent.getSymbols();
        // The symbol array only gates this block; the tickets come from the "t" entries of the
        // EditBSS objects, not from the symbols.
        if (bssArray != null && editBSSs != null && !isRemoveAction) {
            TicketCollection tc = ZConnection.getInboundTicketStore();
            OrderListCollection inOLC = ZConnection.getInboundOrderListCollection();
            for (EditBSS editBss : editBSSs) {

                if (editBss.containsKey("t")) {
                    // The "t" entry is cast to String[] of ticket IDs; each is resolved through
                    // the Inbox singleton.
                    String[] ticketIDs = (String[]) editBss.get("t");
                    for (String tickId : ticketIDs) {
                        Ticket ticket = Inbox.getInstance().get(tickId);
                        // Same rules as symbolAdded: skip the store if the ID is already present,
                        // and add to the order list when field 66 is non-empty.
                        if (!tc.containsKey(ticket.getID()))   // don't add the ticket again
                            tc.add(ticket);

                        if (!ticket.getOrder().getUserDefinedField(66).equals(""))
                            inOLC.add(ticket);
                    }
                }
            }
        }
		// Listeners are notified for remove actions too, even though no store was changed.
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.symbolEdited(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	/**
	 * Is called when quote changed.
	 */
	public void quoteChanged(BasketEvent basketEvent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.quoteChanged(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	/**
	 * Is called when ticket changed.
	 */
	public void ticketChanged(BasketEvent basketEvent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.ticketChanged(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	/**
	 * Is called when basket executed.
	 *
	 * @param basketEvent
	 */
	public void basketExecuted(BasketEvent basketEvent)
	{

		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.basketExecuted(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	public void basketCancelled(BasketEvent basketEvent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.basketCancelled(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	public void basketReplaced(BasketEvent basketEvent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.basketReplaced(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	public void waveCancelled(BasketEvent basketEvent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.waveCancelled(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	public void waveReplaced(BasketEvent basketEvent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.waveReplaced(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	public void ticketCancelled(BasketEvent basketEvent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.ticketCancelled(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

	public void ticketReplaced(BasketEvent basketEvent)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			final BasketListener listener = (BasketListener) listeners.get(i);
			try
			{
				listener.ticketReplaced(basketEvent);
			}
			catch (Throwable t)
			{
				Log.logException(Log.ERROR, t);
			}
		}
	}

    public void waveSymbolEdited(BasketEvent basketEvent) {
        // Same catch-and-log pass-through as the other forwarding methods.
        for (int i = 0; i < listeners.size(); i++) {
            try {
                ((BasketListener) listeners.get(i)).waveSymbolEdited(basketEvent);
            } catch (Throwable t) {
                Log.logException(Log.ERROR, t);
            }
        }
    }

	/**
	 * Removes removeTicketList from ticketColl while the delete event
	 * listeners are temporarily de-registered from the collection, then
	 * re-registers them and notifies each of them of the basket deletion.
	 * @param ticketColl The collection containing ticketList
	 * @param removeTicketList the list that will be removed from the collection
	 */
	private static void removeTickets(TicketCollection ticketColl, List removeTicketList, BasketEvent be, List<BasketDeleteEventListener> bdeListeners)
	{
		// Lock order is the ticket collection, then the delete-listener list. The delete listeners
		// are detached while remove runs and reattached afterwards, so they are not registered on
		// the collection during the removal.
		synchronized (ticketColl)
		{
			synchronized (bdeListeners)
			{
				for (BasketDeleteEventListener bdeListener: bdeListeners)
				{
					ticketColl.removeListener(bdeListener);
				}

				ticketColl.remove(removeTicketList);

				for (BasketDeleteEventListener bdeListener: bdeListeners)
				{
					ticketColl.addListener(bdeListener);
				}
			}
		}
		
		// Each delete listener gets one basketDeleted call with the whole event. This happens
		// while holding only the listener-list lock, not the collection lock.
		synchronized (bdeListeners)
		{
			// notify BasketDeleteEventListeners
			for (BasketDeleteEventListener bdeListener: bdeListeners)
			{
				bdeListener.basketDeleted(be);
			}
		}
	}
}
