/*
 * Keeps a single session-wide map of inbound tickets, keyed by ID, that are not yet in a basket.
 * It builds baskets or basket edits from them, binds incoming order messages to them and sends
 * acknowledgements. New tickets arrive through handleTicket, which stores only unseen IDs and
 * fires orderAdded. basketCreated and the local deleteOrders remove tickets and fire orderRemoved.
 * Message handlers find a ticket first in ZConnection's inbound ticket store and then in this map,
 * add the message to it, and send the binding event to the store when the store holds that ID,
 * otherwise to the registered message listeners. The static manual-order methods require every
 * message's SenderCompID to pass OrderData.isPaper, then send the messages to the server as one
 * MessageBean.
 */
package com.brirador.utils;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.BasketException;
import com.brirador.base.EditBSS;
import com.brirador.base.MessageBean;
import com.brirador.base.OrderData;
import com.brirador.base.Ticket;
import com.brirador.basketserver.ServerSideConnection;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.ListStatus;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.TicketIDMapper;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.iois.IndicationCollection;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.BasketError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The Inbox holds the inbound <b>Ticket</b>s that have not yet been added to
 * a basket, binds incoming messages to their tickets and notifies listeners
 * when tickets are added, removed or have messages bound to them.
 */
public class Inbox {

    public static final String INBOX_ID = "InboxID";

    /**
     * Created lazily by getInstance under the class lock. The constructor reads the configuration
     * and store references once, so later property changes are not seen by this instance.
     */
    private static Inbox instance;

    /**
     * Tickets currently in the Inbox, keyed by ticket ID. The synchronized wrapper guards single
     * calls; handleTicket also locks the map itself so that its contains-then-put check cannot
     * interleave with another insert.
     */
    private Map<String, Ticket> ticketMap = Collections
        .synchronizedMap(new HashMap<String, Ticket>());
    /**
     * Every registered InboxListener, kept in a raw Vector. Each event loop locks this Vector, so
     * adds and removes wait while listeners are being called.
     */
    private Vector listeners = new Vector();
    /**
     * The subset of listeners that also implement InboxMessageListener. addListener puts such a
     * listener in both lists, so it gets messageBound as well as the add and remove events.
     */
    private List<InboxMessageListener> messageListeners = Collections
        .synchronizedList(new ArrayList<InboxMessageListener>());
    /**
     * When true, set from the multi-user basket server mode, sendExecution,
     * createAndSendListStatusAck and acknowledge(List) do nothing: no send, no ticket update and
     * no event.
     */
    private boolean multi_user_Client = false;
    private TicketCollection inboundTicketStore;
    private IndicationCollection indicationStore;
    /**
     * Overwritten from the property file in the constructor. It decides whether plain order
     * acknowledgements are also published to the server-side protocol driver.
     */
    private boolean publishInboundOrderAck = true;
    private AllocationCollection inboundAllocationCollection;
    private AllocationCollection outboundAllocationCollection;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private Inbox() {
        multi_user_Client = PropertyFile.getInstance()
                                        .isBasketServerMode_MULTIUSER();
        inboundTicketStore = ZConnection.getInboundTicketStore();
        indicationStore = ZConnection.getIndicationStore();
        publishInboundOrderAck = PropertyFile.getInstance()
                                             .publishInboundOrderAck();
        inboundAllocationCollection = ZConnection
            .getInboundAllocationCollection();
        outboundAllocationCollection = ZConnection
            .getOutboundAllocationCollection();
    }

    /**
     * Get the single instance of the Inbox for the session.
     */
    public static synchronized Inbox getInstance() {
        // The method is synchronized, so two first callers cannot each build an Inbox.
        if (instance == null) {
            instance = new Inbox();
        }
        return instance;
    }

    /**
     * Wrapper for a single inbound ticket.
     *
     * @see com.brirador.utils.Inbox#createTradeableBasket(String, String[],
     *      String, String, String, String)
     */
    public Basket createTradeableBasket(String basketID, String inboundTicketID,
        String customer, String account, String strategy, String side)
        throws BasketException {
        // Wraps the single ID in a one-element array and delegates to the array form.
        return createTradeableBasket(basketID, new String[] {inboundTicketID},
            customer, account, strategy, side);
    }

    /**
     * Creates a <b>Basket</b> with the given ID from the inbound ticket(s)
     * specified, using default values for the remaining basket attributes.
     */
    public synchronized Basket createTradeableBasket(String basketID,
        String[] inboundTicketID, String customer, String account,
        String strategy, String side) throws BasketException {
        // Fills the rest with defaults: empty tax ID, 5 decimals, empty commission, commission
        // type and billing type, not unsolicited, not agency, empty program trading code and cash
        // limit alert, and 0 for alertBasedOn.
        return createTradeableBasket(basketID, inboundTicketID, customer,
            account, strategy, side, "", 5, "",
            "", "", false, false, "", "", 0);
    }

    /**
     * Creates a <b>Basket</b> with the given ID from the inbound ticket(s)
     * specified.
     * <p>
     * If no ticket IDs are given or a ticket is not in the Inbox an exception
     * is thrown.
     *
     * @return an instance of the basket created
     */
    public synchronized Basket createTradeableBasket(String basketID,
        String[] inboundTicketID, String customer, String account,
        String strategy, String side, String taxID, int decimals,
        String commission, String commType, String billingType,
        boolean unsolicited, boolean agency,
        String progTradCode, String cashLimitAlert, int alertBasedOn)
        throws BasketException {
        // Validation runs before BasketLoader is called, so a missing or unknown ID fails before
        // any basket is built. This method does not itself remove the tickets from ticketMap.
        validateTicketID(inboundTicketID, basketID);
        // The basket type is always TRADEABLE. The trailing zeros, empty strings and 0.0 are fixed
        // values for the remaining BasketLoader parameters.
        return BasketLoader.createBasket(basketID, inboundTicketID, side,
            Basket.BASKET_TYPE.TRADEABLE, customer, account, strategy, taxID,
            decimals, commission, commType, billingType,
            unsolicited, agency, progTradCode,
            cashLimitAlert, alertBasedOn, 0, 0, "", "", "", 0.0, 0);
    }

    /**
     * @see Inbox#addTicketToBasket(String, String[])
     */
    public void addTicketToBasket(String basketID, String inboundTicketID)
        throws BasketException {
        // Wraps the single ID in a one-element array and delegates to the array form.
        addTicketToBasket(basketID, new String[] {inboundTicketID});
    }

    /**
     *
     * Overloaded version of addTicketToBasket to add list of tickets. Groups
     * tickets having the same symbol into one basket edit.
     */
    public synchronized void addTicketToBasket(String basketID,
        String[] inboundTicketID) throws BasketException {
        // The basket is fetched before the argument check, but the empty-ID check throws first. An
        // empty array therefore reports missing IDs even when the basket is also absent.
        Basket b = ZConnection.getBasketStore().get(basketID);
        if (inboundTicketID == null || inboundTicketID.length == 0) {
            throw new BasketException(
                BasketError.ticket_ids_are_not_passed_error, basketID);
        }
        if (b == null) {
            throw new BasketException(
                BasketError.basket_not_in_BasketStore_error, basketID);
        } else {
            // The side is judged by its display text: a display starting with "S" makes this a
            // sell basket, and any other display makes it a buy basket.
            boolean buyBasket = !Fields.getDisplay(Fields.SIDE_MAP, b.getSide())
                                       .startsWith("S");

            // Map of symbol to the IDs of the tickets with that symbol
            Map symbolMap = new HashMap();

            Ticket t;
            String[] tktIDs;
            for (int i = 0, length = inboundTicketID.length; i < length; ++i) {
                // Only this Inbox's own map is searched here, not the inbound ticket store that
                // getInboundTicket also consults.
                t = ticketMap.get(inboundTicketID[i]);

                // The loop throws on the first bad ticket before b.edit is reached, so the basket
                // is either edited with every given ticket or not edited at all.
                if (t == null) {
                    throw new BasketException(
                        BasketError.ticket_with_id_doesnt_exist_error,
                        inboundTicketID[i]);
                }

                // Index baskets skip the side check and may mix buy and sell tickets. For any
                // other basket, a sell ticket in a buy basket or a buy ticket in a sell basket
                // aborts the whole call.
                if (!b.isIndex()) {
                    if (buyBasket) {
                        if (!t.isBuyOrder()) {
                            throw new BasketException(
                                BasketError.fail_add_sell_order_buy_basket_error,
                                t.getID(), basketID);
                        }
                    } else {
                        if (t.isBuyOrder()) {
                            throw new BasketException(
                                BasketError.fail_add_buy_order_to_sell_basket_error,
                                t.getID(), basketID);
                        }
                    }
                }

                // Groups IDs by symbol. For IDs A and B on symbol X and C on symbol Y, the map
                // ends as X→[A, B] and Y→[C], which gives two EditBSS entries. An ID given twice
                // is listed twice.
                List sameSymList = (List) symbolMap.get(t.getSymbol());

                if (sameSymList == null) {
                    sameSymList = new ArrayList();
                    sameSymList.add(t.getID());
                    symbolMap.put(t.getSymbol(), sameSymList);
                } else {
                    sameSymList.add(t.getID());
                }
            }

            Map.Entry entry;
            Set entrySet = symbolMap.entrySet();
            // One EditBSS per distinct symbol. The HashMap gives no fixed order of symbols.
            EditBSS[] editBSSArray = new EditBSS[entrySet.size()];

            Iterator it = entrySet.iterator();
            int i = 0;
            // Every edit is tagged with the logged-in user's ID as its user group.
            final String userID = ZConnection.getInstance().getUserProfile()
                                             .getUserId();
            while (it.hasNext()) {
                entry = (Map.Entry) it.next();
                tktIDs = (String[]) ((List) entry.getValue()).toArray(new String[0]);
                editBSSArray[i] = new EditBSS(tktIDs);
                editBSSArray[i].setUserGroup(userID);
                i++;
            }

            // All symbol groups go to the basket in a single edit call.
            b.edit(editBSSArray);
        }
    }

    public int getNumberOfTickets() {
        return ticketMap.size();
    }

    /**
     * Query whether a Ticket exists for the given key
     */
    public boolean containsTicket(String ticketId) {
        return ticketMap.containsKey(ticketId);
    }

    /**
     * Get the Ticket with the given <b>Id</b>
     */
    public Ticket get(String ticketId) {
        return ticketMap.get(ticketId);
    }

    /**
     * Get the Tickets in the <b>Inbox</b>
     */
    public Ticket[] getTickets() {
        // Returns a copy as an array, so callers can iterate without holding the map lock, and
        // later map changes do not show in it.
        return ticketMap.values().toArray(new Ticket[0]);
    }

    // Returns always true
    public boolean getTimedLock() {
        return true;
    }

    // Returns always true
    public boolean getUnTimedLock() {
        return true;
    }

    /**
     * No lock is taken by the two lock methods above, so there is nothing to release.
     */
    public void releaseLock() {
    }

    /**
     * The given InboundTicket(s) have been added to basket, so remove from
     * Inbox.
     */
    public void basketCreated(String[] inboundTicketID) {
        // IDs not in the map are skipped, so unknown or repeated IDs do not fail. Listeners hear
        // only about tickets that were actually removed.
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();
        Ticket t;
        for (int i = 0, length = inboundTicketID.length; i < length; i++) {
            if ((t = ticketMap.remove(inboundTicketID[i])) != null) {
                tickets.add(t);
            }
        }
        if (tickets.size() > 0) {
            // The true flag gives the event type BASKET_CREATED.
            InboxEvent event = new InboxEvent(tickets, true);
            // Listeners run while the Vector is locked. A listener that throws is logged and does
            // not stop the others.
            synchronized (listeners) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    try {
                        ((InboxListener) listeners.get(i)).orderRemoved(event);
                    } catch (final Throwable t1) {
                        Log.logException(Log.ERROR, t1);
                    }
                }
            }
        }
    }

    /**
     * Checks that ticket IDs were given and that each of them is in the Inbox
     */
    private void validateTicketID(String[] inboundTicketID, String basketID)
        throws BasketException {
        // The same checks and errors as at the start of addTicketToBasket, but only this Inbox's
        // map is searched.
        if (inboundTicketID == null || inboundTicketID.length == 0) {
            throw new BasketException(
                BasketError.ticket_ids_are_not_passed_error, basketID);
        }
        for (int i = 0, length = inboundTicketID.length; i < length; i++) {
            if (!ticketMap.containsKey(inboundTicketID[i])) {
                throw new BasketException(
                    BasketError.ticket_with_id_doesnt_exist_error,
                    inboundTicketID[i]);
            }
        }
    }

    /**
     * Adds an <b>InboxListener</b> to the <b>Inbox</b>'s listeners
     */
    public void addListener(InboxListener listener) {
        if (null == listener) {
            throw new NullPointerException("Listener cannot be null");
        }
        // A message listener goes into both lists. The contains checks keep a listener from being
        // registered twice in either list.
        if (listener instanceof InboxMessageListener) {
            synchronized (messageListeners) {
                if (!messageListeners.contains(listener)) {
                    messageListeners.add((InboxMessageListener) listener);
                }
            }
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removes a listener from the <b>Inbox</b>'s listeners
     */
    public void removeListener(InboxListener listener) {
        // messageListeners is a synchronized list, so this single remove needs no explicit block.
        if (listener instanceof InboxMessageListener) {
            messageListeners.remove(listener);
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Construct and fire a <b>MessageListener</b> event, basically a message
     * has been bound to a ticket
     */
    private void fireMessageBound(Ticket ticket, Message message) {
        // Iterating a synchronizedList requires holding its lock for the whole loop. This also
        // makes addListener and removeListener wait while message listeners run.
        synchronized (messageListeners) {
            if (messageListeners.size() > 0) {
                // One event object is shared by all message listeners. A listener that throws is
                // logged and the loop goes on.
                InboxEvent ie = new InboxEvent(ticket, message);
                for (InboxMessageListener messageListener : messageListeners) {
                    try {
                        messageListener.messageBound(ie);
                    } catch (final Throwable t) {
                        Log.logException(Log.ERROR, t);
                    }
                }
            }
        }
    }

    public void handleIndication(IOI ioi) {
        // Indications are not tied to any ticket; they only go to the indication store.
        indicationStore.addIndication(ioi);
    }

    public Ticket handleOrderCancelRequest(OrderCancel message) {
        // The single-message handlers share these steps: find the ticket in either place, add the
        // message to it, then notify whoever owns it. An unknown ticket ID is ignored, and null is
        // returned.
        Ticket t = getInboundTicket(message.getTicketID());
        if (t != null) {
            t.addOrderCancel(message);
            // A ticket held by the inbound ticket store is announced through the store's own
            // fireMessageBound. Only tickets outside the store reach this Inbox's message
            // listeners.
            if (inboundTicketStore.containsKey(message.getTicketID())) {
                inboundTicketStore.fireMessageBound(t, message);
            } else {
                fireMessageBound(t, message);
            }
        }
        return t;
    }

    public Ticket handleOrderReplaceRequest(OrderReplace message) {
        // The same lookup, add and notify steps as for cancel requests, with the replace recorded
        // on the ticket.
        Ticket t = getInboundTicket(message.getTicketID());
        if (t != null) {
            t.addOrderReplace(message);
            if (inboundTicketStore.containsKey(message.getTicketID())) {
                inboundTicketStore.fireMessageBound(t, message);
            } else {
                fireMessageBound(t, message);
            }
        }
        return t;
    }

    public Ticket handleOrderStatusRequest(OrderStatus message) {
        // The same lookup, add and notify steps, with the status request recorded on the ticket.
        Ticket t = getInboundTicket(message.getTicketID());
        if (t != null) {
            t.addOrderStatus(message);
            if (inboundTicketStore.containsKey(message.getTicketID())) {
                inboundTicketStore.fireMessageBound(t, message);
            } else {
                fireMessageBound(t, message);
            }
        }
        return t;
    }

    public Ticket handleDKTrade(DKTrade message) {
        // The same steps for a don't-know trade message; like other handlers, the ticket or null
        // is returned.
        Ticket t = getInboundTicket(message.getTicketID());
        if (t != null) {
            t.addDKTrade(message);
            if (inboundTicketStore.containsKey(message.getTicketID())) {
                inboundTicketStore.fireMessageBound(t, message);
            } else {
                fireMessageBound(t, message);
            }
        }
        return t;
    }

    public void handleListStatus(ListStatus message) {
        Map<String, Execution> ticketsToAck = new HashMap<String, Execution>();
        Vector<Execution> execs = null;
        try {
            // Splits the list status into one Execution per ticket. If that throws, the failure is
            // logged as a notice and execs stays null, so nothing is bound.
            execs = message.createListOfAcks();
        } catch (Exception e) {
            com.brirador.utils.Log.notice("Inbox", "handleListStatus", "Exception " + e, e);
        }
        if (execs == null) {
            return;
        }

        Execution e;
        Ticket t;
        List<Ticket> tickets = new ArrayList<Ticket>();
        for (int i = 0, size = execs.size(); i < size; i++) {
            e = execs.elementAt(i);
            t = getInboundTicket(e.getTicketID());
            // Executions for tickets found in neither place are dropped.
            if (t == null) {
                continue;
            }
            // If several executions name one ticket, all are added to it, but only the last is
            // kept for the store notification.
            ticketsToAck.put(t.getID(), e);
            t.addExecution(e);
            // Each ticket is notified once, in the order first seen. contains relies on Ticket
            // equality.
            if (!tickets.contains(t)) {
                tickets.add(t);
            }
        }

        for (Ticket t1 : tickets) {
            // Store-held tickets get their own Execution as the bound message, while Inbox-held
            // tickets get the whole ListStatus.
            if (inboundTicketStore.containsKey(t1.getID())) {
                inboundTicketStore.fireMessageBound(t1,
                    ticketsToAck.get(t1.getID()));
            } else {
                fireMessageBound(t1, message);
            }
        }

        ticketsToAck.clear();
        ticketsToAck = null;
    }

    public void handleExecution(Execution message) {
        // The same lookup, add and notify steps as the request handlers, but nothing is returned.
        Ticket t = getInboundTicket(message.getTicketID());
        if (t != null) {
            t.addExecution(message);
            if (inboundTicketStore.containsKey(message.getTicketID())) {
                inboundTicketStore.fireMessageBound(t, message);
            } else {
                fireMessageBound(t, message);
            }
        }
    }

    public void handleAllocation(Allocation allocation) {
        // Sell-side allocations go to the outbound collection and all others to the inbound one.
        // Both collections are fetched from ZConnection at call time.
        if (allocation.isSellSide()) {
            ZConnection.getOutboundAllocationCollection().add(allocation);
        } else {
            ZConnection.getInboundAllocationCollection().add(allocation);
        }

    }

    public void handleCancelReject(CancelReject message) {
        // The same lookup, add and notify steps, with the cancel reject recorded on the ticket.
        Ticket t = getInboundTicket(message.getTicketID());
        if (t != null) {
            t.addCancelReject(message);
            if (inboundTicketStore.containsKey(message.getTicketID())) {
                inboundTicketStore.fireMessageBound(t, message);
            } else {
                fireMessageBound(t, message);
            }
        }
    }

    public void handleTicket(Ticket ticket) {
        Ticket newTicket = null;
        // The check and the insert run under the map lock, so two threads delivering the same ID
        // cannot both add it. An ID already present keeps its first Ticket, and no event fires.
        synchronized (this.ticketMap) {
            if (!ticketMap.containsKey(ticket.getID())) {
                ticketMap.put(ticket.getID(), ticket);
                newTicket = ticket;
            }
        }
        // Listeners are called after the map lock is released, so inserts from other threads are
        // not blocked while listeners run.
        if (newTicket != null) {
            ArrayList ticketList = new ArrayList();
            ticketList.add(newTicket);
            // The single-list constructor sets type NEW and no basket ID.
            InboxEvent event = new InboxEvent(ticketList);
            synchronized (listeners) {
                for (int i = 0, size = listeners.size(); i < size; ++i) {
                    try {
                        ((InboxListener) listeners.get(i)).orderAdded(event);
                    } catch (final Throwable t) {
                        Log.logException(Log.ERROR, t);
                    }
                }
            }
        }
    }

    public void handleTicket(List<Ticket> tickets) {
        // Delegates with no basket ID and event type NEW.
        handleTicket(tickets, null, InboxEvent.EventType.NEW);
    }

    public void handleTicket(List<Ticket> tickets, String basketId,
        InboxEvent.EventType eventType) {
        // Only tickets whose ID was not yet in the map go into the event, so a list of known IDs
        // fires nothing. The caller's basketId and eventType are passed through unchanged.
        List<Ticket> newTickets = new ArrayList<Ticket>();
        synchronized (this.ticketMap) {
            for (Iterator ite = tickets.listIterator(); ite.hasNext();) {
                Ticket ticket = (Ticket) ite.next();
                if (!ticketMap.containsKey(ticket.getID())) {
                    ticketMap.put(ticket.getID(), ticket);
                    newTickets.add(ticket);
                }
            }
        }

        if (newTickets.size() > 0) {
            InboxEvent event = new InboxEvent(newTickets, basketId, eventType);
            synchronized (listeners) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    try {
                        ((InboxListener) listeners.get(i)).orderAdded(event);
                    } catch (final Throwable t) {
                        Log.logException(Log.ERROR, t);
                    }
                }
            }
        }
    }

    private void sendExecution(Ticket t, Execution exec, boolean publish)
        throws Exception {
        if (!multi_user_Client) {
            // The execution is sent before it is added to the ticket. If the send throws, the
            // ticket records nothing and the exception reaches the caller.
            exec.send(ZConnection.getInstance());
            t.addExecution(exec);
            if (publish) {
                ArrayList execList = new ArrayList();
                execList.add(exec);

                // Publish these Executions
                ServerSideConnection.getProtocolDriver()
                                    .processInboundMessages(null,
                    new MessageBean(Message.EXECUTION, execList));
            }
            // The same routing as the message handlers: the store's event for tickets it holds,
            // otherwise this Inbox's message listeners.
            if (inboundTicketStore.containsKey(t.getID())) {
                inboundTicketStore.fireMessageBound(t, exec);
            } else {
                fireMessageBound(t, exec);
            }
        }
    }

    private void createAndSendListStatusAck(OrderList orderList,
        List<Ticket> tickets, boolean publish) throws Exception {
        if (!multi_user_Client) {
            // Builds one ListStatus acknowledging the whole order list and sends it. It then
            // splits the status back into per-ticket Executions so that each ticket records its
            // own ack.
            ListStatus status = ListStatus.createOrderListAcknowledgement(
                orderList, tickets);
            status.send(ZConnection.getInstance());

            Map<String, Execution> ticketsToAck = new HashMap<String, Execution>();
            Vector<Execution> execs = status.createListOfAcks();
            Execution e;
            Ticket t;
            for (int i = 0, size = execs.size(); i < size; i++) {
                e = execs.elementAt(i);
                t = getInboundTicket(e.getTicketID());
                ticketsToAck.put(t.getID(), e);
                t.addExecution(e);
            }

            // Unlike single acks, the published message here is the ListStatus itself, not the
            // per-ticket executions.
            if (publish) {
                List<ListStatus> statusList = new ArrayList<ListStatus>();
                statusList.add(status);

                // Publish these ListStatuses
                ServerSideConnection.getProtocolDriver()
                                    .processInboundMessages(null,
                    new MessageBean(Message.LISTSTATUS, statusList));
            }

            // Only the tickets passed in are notified, each with the Execution recorded for its
            // ID. A passed ticket that has no ack gets a null message.
            for (Ticket t1 : tickets) {
                if (inboundTicketStore.containsKey(t1.getID())) {
                    inboundTicketStore.fireMessageBound(t1,
                        ticketsToAck.get(t1.getID()));
                } else {
                    fireMessageBound(t1,
                        ticketsToAck.get(t1.getID()));
                }
            }

            ticketsToAck.clear();
            ticketsToAck = null;
        }
    }

    public void sendOrderStatusResponse(Ticket t) throws Exception {
        // Order status responses are always published, whatever publishInboundOrderAck says.
        sendExecution(t, t.createOrderStatusResponse(), true);
    }

    public void acknowledge(Ticket t) throws Exception {
        // Plain acknowledgements are published only when publishInboundOrderAck is set.
        sendExecution(t, t.createAcknowledgement(), publishInboundOrderAck);
    }

    public void acknowledge(List<Ticket> tickets) throws Exception {
        if (!multi_user_Client) {
            List<Execution> execList = new ArrayList<Execution>();
            // Each ticket is acked on its own. A failure is logged and the loop goes on, so the
            // published batch holds only the executions that were sent. If every ticket fails, an
            // empty list is published.
            for (Ticket t : tickets) {
                try {
                    Execution exec = t.createAcknowledgement();
                    exec.send(ZConnection.getInstance());
                    t.addExecution(exec);
                    execList.add(exec);
                    if (inboundTicketStore.containsKey(t.getID())) {
                        inboundTicketStore.fireMessageBound(t, exec);
                    } else {
                        fireMessageBound(t, exec);
                    }
                } catch (Exception ex) {
                    Log.error("Inbox", "acknowledge(List<Ticket>)",
                        "Exception while acking Ticket " + t, ex);
                }
            }

            // Publish these Executions
            if (publishInboundOrderAck) {
                ServerSideConnection.getProtocolDriver()
                                    .processInboundMessages(null,
                    new MessageBean(Message.EXECUTION, execList));
            }
        }
    }

    public void acknowledge(OrderList orderList, List<Ticket> tickets)
        throws Exception {
        // Acks the whole order list with one ListStatus instead of one Execution per ticket.
        createAndSendListStatusAck(orderList, tickets, publishInboundOrderAck);
    }

    public void acknowledgeOrderReplace(Ticket t, OrderReplace or)
        throws Exception {
        // Replace acknowledgements are always published.
        sendExecution(t, t.createAcknowledgement(or), true);
    }

    public void acknowledgeOrderCancel(Ticket t, OrderCancel oc)
        throws Exception {
        // Cancel acknowledgements are always published.
        sendExecution(t, t.createAcknowledgement(oc), true);
    }

    public void deleteOrders(String[] ticketid) throws Exception {
        try {
            // Asks the client-side connection to delete the orders. Any Throwable, Errors
            // included, is rethrown wrapped in a checked Exception.
            ZConnection.getInstance().getClientSideConnection()
                       .deleteInboundOrders(ticketid);
        }
        catch (Throwable t) {
            throw new Exception(t);
        }
    }

    public void refresh() throws Exception {
        try {
            // Asks the client-side connection to publish the inbound tickets again. Any Throwable
            // is rethrown wrapped in a checked Exception.
            ZConnection.getInstance().getClientSideConnection()
                       .publishInboundTickets();
        }
        catch (Throwable t) {
            throw new Exception(t);
        }
    }

    public void deleteOrders(String[] ticketIDs, boolean clearIDMapper) {
        // Removes tickets from this Inbox only, and unknown IDs are skipped. With clearIDMapper
        // set, each removed ticket's inbound ID mapping in TicketIDMapper is dropped as well.
        TicketIDMapper idMapper = TicketIDMapper.getInstance();
        ArrayList<Ticket> ticketsDeleted = new ArrayList<Ticket>();
        Ticket t;
        for (int i = 0, length = ticketIDs.length; i < length; i++) {
            if ((t = ticketMap.remove(ticketIDs[i])) != null) {
                if (clearIDMapper) {
                    idMapper.removeInboundOrderTicketID(t);
                }
                ticketsDeleted.add(t);
            }
        }

        if (ticketsDeleted.size() > 0) {
            synchronized (listeners) {
                // The event has type DELETED and no basket ID. This lets listeners tell it apart
                // from the BASKET_CREATED removals sent by basketCreated.
                InboxEvent event = new InboxEvent(ticketsDeleted, null,
                    InboxEvent.EventType.DELETED);
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    try {
                        ((InboxListener) listeners.get(i)).orderRemoved(event);
                    } catch (final Throwable t1) {
                        Log.logException(Log.ERROR, t1);
                    }
                }
            }
        }
    }

    /**
     *
     * Looks the ticket up in the inbound ticket store first and falls back to
     * the tickets held in the Inbox.
     */
    public Ticket getInboundTicket(String ticketId) {
        // A ticket present in both places resolves to the store's copy.
        Ticket t = ZConnection.getInboundTicketStore().get(ticketId);
        if (t == null) {
            t = get(ticketId);
        }
        return t;
    }

    public static void addManualOrder(ZOrder zorder, boolean isAsync)
        throws Throwable {
        // A single order is validated before sending, so an invalid order is never sent.
        zorder.validate();
        addManualMessage(zorder, isAsync);
    }

    public static void addManualOrder(ZOrder[] zorders, boolean isAsync)
        throws Throwable {
        List<Message> msgs = new ArrayList<Message>();
        // Every order is validated before any is sent, so the first invalid order throws and none
        // go out.
        for (ZOrder order : zorders) {
            order.validate();
            msgs.add(order);
        }
        addManualMessage(msgs, isAsync);
    }

    public static void addManualOrderCancel(OrderCancel orderCancel,
        boolean isAsync) throws Throwable {
        // Cancels, replaces and status requests are not validated; they are only checked for a
        // paper sender.
        addManualMessage(orderCancel, isAsync);
    }

    public static void addManualOrderReplace(OrderReplace orderReplace,
        boolean isAsync) throws Throwable {
        addManualMessage(orderReplace, isAsync);
    }

    public static void addManualOrderStatus(OrderStatus orderStatus,
        boolean isAsync) throws Throwable {
        addManualMessage(orderStatus, isAsync);
    }

    private static void addManualMessage(Message msg, boolean isAsync)
        throws Throwable {
        // Reads SenderCompID straight from the message field.
        if (!OrderData.isPaper(msg.SenderCompID)) {
            throw new Throwable("Not a manual "
                + Message.getTypeString(msg.getType())
                + ". SenderCompID should be PAPER");
        }
        sendToServer(msg, isAsync);
    }

    private static void addManualMessage(List<Message> msgs, boolean isAsync)
        throws Throwable {
        // The whole list is checked first, so one non-paper message rejects the batch before
        // anything is sent.
        if (msgs == null || msgs.size() == 0) {
            throw new Exception("Null or empty list of messages passed");
        }
        for (Message msg : msgs) {
            if (!OrderData.isPaper(msg.SenderCompID)) {
                throw new Throwable("Not a manual "
                    + Message.getTypeString(msg.getType())
                    + ". SenderCompID should be PAPER for all messages in batch");
            }
        }
        sendToServer(msgs, isAsync);
    }

    private static void sendToServer(Message msg, boolean isAsync)
        throws Throwable {
        List<Message> list = new ArrayList<Message>();
        list.add(msg);
        sendToServer(list, isAsync);
    }

    private static void sendToServer(List<Message> msgs, boolean isAsync)
        throws Throwable {
        // The bean type comes from the first message only, so the whole batch is sent under that
        // type.
        short msgType = msgs.get(0).getType();
        MessageBean msgBean = new MessageBean(msgType, msgs);
        ZConnection zconn = ZConnection.getInstance();
        // isAsync selects the client-side connection's asynchronous send; otherwise its
        // synchronous send is used.
        if (isAsync) {
            zconn.getClientSideConnection().asyncSendInboundMessages(msgBean);
        } else {
            zconn.getClientSideConnection().sendInboundMessages(msgBean);
        }
    }
}
