/*
 * Routes inbound trading messages (orders, cancels, replaces, executions, allocations, list and
 * bid messages) to a single optional publish listener and to a set of registered listeners. Order,
 * cancel, replace, status, DK and allocation messages also go through the shared Inbox, and
 * inbound orders, cancels, replaces and status requests can be acknowledged automatically after
 * the fan-out, depending on property-file flags read once when the singleton is built. Executions
 * and cancel rejects are first bound to outbound tickets in the connection's ticket store, which
 * can change the quantities of the ticket's wave and basket. Each listener call is wrapped so that
 * a failure is logged and does not stop the remaining listeners. The listener set is guarded by
 * synchronizing on the set itself.
 */
package com.brirador.base;

import com.brirador.message.AllocationAck;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CancelReject;
import com.brirador.message.CustomMessage;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.ListCancelRequest;
import com.brirador.message.ListExecute;
import com.brirador.message.ListStatus;
import com.brirador.message.ListStatusRequest;
import com.brirador.message.ListStrikePrice;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Inbox;
import com.brirador.utils.Log;
import com.brirador.utils.MessageListener;
import com.brirador.utils.MessageListenerAdapter;
import com.brirador.utils.MessageValidator;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.DBTradingFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Single dispatcher for inbound messages; it implements PublishMessageListener itself, so it can
 * sit in a chain of publish listeners, which is why setPublishMessageListener refuses this
 * instance.
 */
public final class MessageBinder implements PublishMessageListener {
    /**
     * Lazily created singleton instance, built on the first getInstance call.
     */
    private static MessageBinder messageBinder;
    /**
     * Source tag for log entries; some outer catch blocks pass the literal "MessageBinder"
     * instead, which gives the same text.
     */
    private String className = "MessageBinder";

    /**
     * Outbound tickets keyed by ticket ID; executions and cancel rejects are looked up here, and
     * binding them fires fireMessageBound on this store. It is captured once in the constructor.
     */
    private TicketCollection outboundTicketStore;

    /**
     * Registered listeners; as a HashSet, adding an equal listener twice keeps one entry. Every
     * read and write synchronizes on this set, so add or remove from another thread waits until a
     * dispatch loop finishes.
     */
    private Set<MessageListener> messageListeners = new HashSet<MessageListener>();
    /**
     * Used only by handleExecution to drop executions flagged as possible duplicates or resends.
     */
    private MessageValidator messageValidator = MessageValidator.getInstance();

    private Inbox inbox;


    /**
     * These initial values are always overwritten in the constructor from the property file; they
     * only describe the fields before construction completes.
     */
    private boolean autoAck = true;
    private boolean autoAckCancelReplace = true;
    private boolean autoAckOrderStatus = true;
    /**
     * Gates only the publish listener for new orders and order lists; registered listeners and the
     * inbox still receive them when this is false.
     */
    private boolean publishInboundOrders = true;
    /**
     * When set, only the publish listener is skipped for that message type; the inbox and the
     * registered listeners still get the message.
     */
    private boolean isIOIPublishDisabled = false;
    private boolean isAllocationPublishDisabled = false;


    /**
     * Optional single downstream listener, separate from the set; null until
     * setPublishMessageListener is called. Every handler checks for null except
     * flushAllMessagesOfTicket.
     */
    private PublishMessageListener publishMessageListener;

    /**
     * Reads the ticket store, the inbox and all configuration flags exactly once, so property
     * changes made after the first getInstance call are not seen by this instance.
     */
    private MessageBinder() {
        this.outboundTicketStore = ZConnection.getTicketStore();
        this.inbox = Inbox.getInstance();

        autoAck = PropertyFile.getInstance().autoAcknowledge();
        autoAckCancelReplace = PropertyFile.getInstance().autoAcknowledgeCancelReplace();
        autoAckOrderStatus = PropertyFile.getInstance().autoAcknowledgeOrderStatus();
        publishInboundOrders = PropertyFile.getInstance().publishInboundOrders();
        // message types: "6" = IOI, "J" = Allocation
        isIOIPublishDisabled = PropertyFile.getInstance().isMessagePublishDisabled("6");
        isAllocationPublishDisabled =
                PropertyFile.getInstance().isMessagePublishDisabled("J");

    }//end constructor


    /**
     * The first call constructs the instance and so fixes the ticket store and the flag values it
     * will use; later calls return the same object.
     */
    public static MessageBinder getInstance() {
        if (messageBinder == null)
            messageBinder = new MessageBinder();
        return messageBinder;
    }//end getInstance()


    /**
     * The inbox gets the indication first, then the publish listener (unless IOI publishing is
     * disabled), then each registered listener; no acknowledgement is involved for indications.
     */
    public void handleIndication(final IOI message, final Map clientID) {
        inbox.handleIndication(message);

        if (publishMessageListener != null && !isIOIPublishDisabled) {
            try {
                publishMessageListener.handleIndication(message, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleIndication", e);
            }
        }


        // Holding the set's lock for the whole loop keeps the iteration consistent with concurrent
        // add/remove calls; each listener's exception is logged and the loop continues with the
        // next listener.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleIndication(message);
                } catch (Throwable e) {
                    Log.error(className, "handleIndication", e);
                }
            }//for(loop for message listeners)
        }//synchronized(this.messageListeners)
    }// end public void handleIndication(IOI message, Map clientID)

    /**
     * Rejects skip the inbox and go straight to the publish listener and then the registered
     * listeners; the outer catch covers anything thrown outside the per-listener guards.
     */
    public void handleReject(final RejectMessage message, final Map clientID) {
        try {
            if (publishMessageListener != null) {
                try {
                    publishMessageListener.handleReject(message, clientID);
                } catch (Throwable e) {
                    Log.error(className, "handleReject", e);
                }
            }

            synchronized (this.messageListeners) {
                for (MessageListener msgListener : messageListeners) {
                    try {
                        msgListener.handleReject(message);
                    } catch (Throwable e) {
                        Log.error(className, "handleReject", e);
                    }
                }//for(loop for message listeners)
            }//synchronized(this.messageListeners)
        } catch (Exception e) {
            Log.error("MessageBinder", "handleReject", e);
        }

    }//end handleReject(RejectMessage message, Map clientID)

    /**
     * handle new order
     */
    public void handleOrder(final ZOrder message, final Map clientID) {
        // If building the ticket or handing it to the inbox throws, nothing is published and
        // nothing is acknowledged; the outer catch only logs.
        try {

            // Wraps the order in a ticket, which is what the inbox registers and later
            // acknowledges.
            Ticket t = new Ticket(message);

            // The inbox receives the ticket before any listener sees the order.
            inbox.handleTicket(t);

            //publish the message to the listeners
            if (publishMessageListener != null && this.publishInboundOrders) {
                try {
                    publishMessageListener.handleOrder(message, clientID);
                } catch (Throwable e) {
                    Log.error(className, "handleOrder", e);
                }
            }

            synchronized (this.messageListeners) {
                for (MessageListener msgListener : messageListeners) {
                    try {
                        msgListener.handleOrder(message);
                    } catch (Throwable e) {
                        Log.error(className, "handleOrder", e);
                    }
                }//for(loop for message listeners)
            }//synchronized(this.messageListeners)

            // Acknowledgement happens only after every listener has been called; with autoAck off,
            // no acknowledgement is sent from here.
            if (autoAck)
                inbox.acknowledge(t);

        } catch (Exception e) {
            Log.error("MessageBinder", "handleOrder", e);
        }
    }//end handleOrder(ZOrder message, Map clientID)


    /**
     * Overloaded method for handling batched orders
     *
     * @param messages
     * @param clientID
     */
    public void handleOrder(final List<ZOrder> messages, final Map clientID) {

        // A one-element list is routed through the single-order path, so it gets that path's outer
        // catch and per-ticket acknowledge. An empty list takes the batch branch below with no
        // tickets.
        if (messages.size() == 1) {
            handleOrder(messages.get(0), clientID);
        } else {
            // This branch has no outer catch, so a failure while building tickets or inside
            // inbox.handleTicket propagates to the caller before anything is published.
            List<Ticket> tickets = new ArrayList<Ticket>();
            for (ZOrder message : messages) {
                Ticket t = new Ticket(message);
                tickets.add(t);
            }

            // The whole batch is handed to the inbox in one call, before any listener is notified.
            inbox.handleTicket(tickets);

            // publish the messages to the listeners
            if (publishMessageListener != null && this.publishInboundOrders) {
                try {
                    // The publish listener receives the list as a whole, while the registered
                    // listeners receive the orders one at a time below.
                    publishMessageListener.handleOrder(messages, clientID);
                } catch (Throwable e) {
                    Log.error(className, "handleOrder(List<ZOrder>)", e);
                }
            }

            synchronized (this.messageListeners) {
                // Outer loop over listeners, inner loop over orders. For example, 2 listeners and
                // 3 orders give 6 calls, with all 3 orders delivered to the first listener before
                // the second. A failure on one order is logged and the next order is still
                // delivered.
                for (MessageListener msgListener : messageListeners) {
                    for (ZOrder message : messages) {
                        try {
                            msgListener.handleOrder(message);
                        } catch (Throwable e) {
                            Log.error(className, "handleOrder(List<ZOrder>)", e);
                        }
                    }
                }//for(loop for message listeners)
            }//synchronized(this.messageListeners)

            // The batch acknowledgement has its own catch, so an acknowledgement failure is logged
            // with a specific message rather than propagating.
            if (autoAck) {
                try {
                    inbox.acknowledge(tickets);
                } catch (Exception ex) {
                    Log.error(className, "handleOrder(List<ZOrder>)", "Exception while acking tickets", ex);
                }
            }
        }

    }//end handleOrder(List<ZOrder> messages, Map clientID)


    public void handleOrderCancelRequest(final OrderCancel message, final Map clientID) {

        try {
            // The inbox resolves the cancel request to its ticket; when it returns null, the
            // request is neither published nor acknowledged here.
            Ticket t = this.inbox.handleOrderCancelRequest(message);
            if (t != null) {
                //publish the message to the listeners
                if (publishMessageListener != null) {
                    try {
                        publishMessageListener.handleOrderCancelRequest(message, clientID);
                    } catch (Throwable e) {
                        Log.error(className, "handleOrderCancelRequest", e);
                    }
                }
                synchronized (this.messageListeners) {
                    for (MessageListener msgListener : messageListeners) {
                        try {
                            msgListener.handleOrderCancelRequest(message);
                        } catch (Throwable e) {
                            Log.error(className, "handleOrderCancelRequest", e);
                        }
                    }//for(loop for message listeners)
                }//synchronized(this.messageListeners)
                // The same flag controls the automatic acknowledgement of both cancel requests and
                // replace requests.
                if (this.autoAckCancelReplace) {
                    this.inbox.acknowledgeOrderCancel(t, message);
                }
            }
        } catch (Exception e) {
            Log.error("MessageBinder", "handleOrderCancelRequest", e);
        }

    }//end handleOrderCancelRequest(OrderCancel message, Map clientID)

    public void handleOrderReplaceRequest(final OrderReplace message, final Map clientID) {

        try {
            // Same flow as the cancel request: a null ticket from the inbox stops publishing and
            // acknowledgement.
            Ticket t = this.inbox.handleOrderReplaceRequest(message);

            if (t != null) {
                //publish the message to the listeners
                if (publishMessageListener != null) {
                    try {
                        publishMessageListener.handleOrderReplaceRequest(message, clientID);
                    } catch (Throwable e) {
                        Log.error(className, "handleOrderReplaceRequest", e);
                    }
                }

                synchronized (this.messageListeners) {
                    for (MessageListener msgListener : messageListeners) {
                        try {
                            msgListener.handleOrderReplaceRequest(message);
                        } catch (Throwable e) {
                            Log.error(className, "handleOrderReplaceRequest", e);
                        }
                    }//for(loop for message listeners)
                }//synchronized(this.messageListeners)
                if (this.autoAckCancelReplace) {
                    this.inbox.acknowledgeOrderReplace(t, message);
                }
            }
        } catch (Exception e) {
            Log.error("MessageBinder", "handleOrderReplaceRequest", e);
        }

    }//end handleOrderReplaceRequest(OrderReplace message, Map clientID)


    public void handleOrderStatusRequest(final OrderStatus message, final Map clientID) {
        try {
            // A null ticket from the inbox means no listener sees the request and no status
            // response is sent from here.
            Ticket t = this.inbox.handleOrderStatusRequest(message);
            if (t != null) {
                //publish the message to the listeners
                if (publishMessageListener != null) {
                    try {
                        publishMessageListener.handleOrderStatusRequest(message, clientID);
                    } catch (Throwable e) {
                        Log.error(className, "handleOrderStatusRequest", e);
                    }
                }

                synchronized (this.messageListeners) {
                    for (MessageListener msgListener : messageListeners) {
                        try {
                            msgListener.handleOrderStatusRequest(message);
                        } catch (Throwable e) {
                            Log.error(className, "handleOrderStatusRequest", e);
                        }
                    }//for(loop for message listeners)
                }//synchronized(this.messageListeners) 
                // With autoAckOrderStatus on, the inbox sends the status response for the ticket
                // after all listeners have run.
                if (this.autoAckOrderStatus) {
                    this.inbox.sendOrderStatusResponse(t);
                }
            }
        } catch (Exception e) {
            Log.error("MessageBinder", "handleOrderStatusRequest", e);
        }

    }//end handleOrderStatusRequest(OrderStatus message, Map clientID)


    /**
     * call back method to indicate that an execution is received for an order.
     */
    public void handleExecution(final Execution message, final Map clientID) {

        // Executions the validator reports as duplicates are logged at notice level and dropped
        // before binding, so they never reach the ticket, the wave or any listener.
        if (!this.messageValidator.isDuplicate(message)) {
            // Only executions that bind to a known ticket are published; bindExecution returns
            // false when the ticket is missing or binding throws.
            if (bindExecution(message)) {
                // The publish listener receives every bound execution, including those flagged to
                // be ignored.
                if (publishMessageListener != null) {
                    try {
                        publishMessageListener.handleExecution(message, clientID);
                    } catch (Throwable e) {
                        Log.error(className, "handleExecution", e);
                    }
                }

                synchronized (this.messageListeners) {
                    // For ignored executions, only listeners that are MessageListenerAdapter
                    // instances are told, through handleIgnoredExecution; other listeners receive
                    // nothing for that execution.
                    boolean ignoreExecution = message.isIgnoreExecution();
                    for (MessageListener msgListener : messageListeners) {
                        try {
                            if (ignoreExecution) {
                                if (msgListener instanceof MessageListenerAdapter) {
                                    ((MessageListenerAdapter) msgListener).handleIgnoredExecution(message);
                                }
                            } else {
                                msgListener.handleExecution(message);
                            }
                        } catch (Throwable e) {
                            Log.error(className, "handleExecution", e);
                        }
                    }
                }
            }
        } else {
            Log.notice(className, "handleExecution",
                    "Execution with PossDup/PossResend Flag is received and " +
                            "rejected: " + message.toRawString());
        }
    }


    /**
     * call back method to indicate that an cancel reject is received for an order.
     */
    public void handleOrderCancelReject(final CancelReject message, final Map clientID) {

        // Cancel rejects have no inbox step; they are published only when bindCanRej finds the
        // ticket and records the reject.
        if (bindCanRej(message)) {
            //publish the message to the listeners
            if (publishMessageListener != null) {
                try {
                    publishMessageListener.handleOrderCancelReject(message, clientID);
                } catch (Throwable e) {
                    Log.error(className, "handleOrderCancelReject", e);
                }
            }

            synchronized (this.messageListeners) {
                for (MessageListener msgListener : messageListeners) {
                    try {
                        msgListener.handleOrderCancelReject(message);
                    } catch (Throwable e) {
                        Log.error(className, "handleOrderCancelReject", e);
                    }
                }//for(loop for message listeners)
            }//synchronized(this.messageListeners)
        }

    }//end handleOrderCancelReject(CancelReject message, Map clientID)


    /**
     * Does nothing.
     *
     * @param ticket the ticket
     * @param clientID Represents the routing information of where the message came from and where it is going.
     */
    public void handleTicket(final Ticket ticket, final Map clientID) {

    }//end handleTicket(Ticket ticket, Map clientID)


    /**
     * Handles an inbound order list.
     *
     * @param clientID Represents the routing information of where the message came from and where it is going.
     */
    public void handleOrderList(final OrderList orderList, final Map clientID) {

        try {
            // Every order in the list becomes a ticket, and the whole set is handed to the inbox
            // before any listener is called.
            Vector<ZOrder> messages = orderList.getOrders();

            List<Ticket> tickets = new ArrayList<Ticket>();
            for (ZOrder zo : messages) {
                Ticket t = new Ticket(zo);
                tickets.add(t);
            }

            inbox.handleTicket(tickets);

            // publish the messages to the listeners
            if (publishMessageListener != null && this.publishInboundOrders) {
                // The publish listener is gated by publishInboundOrders here, as it is for single
                // and batched orders.
                try {
                    publishMessageListener.handleOrderList(orderList, clientID);
                } catch (Throwable e) {
                    Log.error(className, "handleOrderList", e);
                }
            }

            synchronized (this.messageListeners) {
                for (MessageListener msgListener : messageListeners) {
                    try {
                        // Registered listeners receive the list through handleOrderList as a
                        // whole, unlike batched orders, which are delivered one order at a time.
                        msgListener.handleOrderList(orderList);
                    } catch (Throwable e) {
                        Log.error(className, "handleOrderList", e);
                    }
                }//for(loop for message listeners)
            }//synchronized(this.messageListeners)

            // The acknowledgement takes both the original list and its tickets, and runs only
            // after all listeners have returned.
            if (autoAck)
                this.inbox.acknowledge(orderList, tickets);
        } catch (Exception e) {
            Log.error("MessageBinder", "handleOrderList", e);
        }

    }//end handleOrderList(OrderList orderList, Map clientID)

    public void handleListCancelRequest(final ListCancelRequest lcr, final Map clientID) {
        // List cancel requests skip the inbox and notify registered listeners before the publish
        // listener, the reverse of the order used for single cancels.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleListCancelRequest(lcr);
                } catch (Throwable e) {
                    Log.error(className, "handleListCancelRequest", e);
                }
            }
        }

        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleListCancelRequest(lcr, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleListCancelRequest", e);
            }
        }

    }


    public void handleAllocation(final Allocation message, final Map clientID) {
        // The inbox receives the allocation first; then the registered listeners and, unless
        // allocation publishing is disabled, the publish listener.
        inbox.handleAllocation(message);

        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleAllocation(message);
                } catch (Throwable e) {
                    Log.error(className, "handleAllocation", e);
                }
            }//for(loop for message listeners)
        }//synchronized(this.messageListeners)

        if (publishMessageListener != null && !this.isAllocationPublishDisabled) {
            try {
                publishMessageListener.handleAllocation(message, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleAllocation", e);
            }
        }


    }//end handleAllocation(Allocation message, Map clientID)

    public void handleAllocationAck(final AllocationAck message, final Map clientID) {

        // Pure pass-through: registered listeners first, then the publish listener, with no inbox
        // step or acknowledgement.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleAllocationAck(message);
                } catch (Throwable e) {
                    Log.error(className, "handleAllocationAck", e);
                }
            }//for(loop for message listeners)
        }//synchronized(this.messageListeners)


        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleAllocationAck(message, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleAllocationAck", e);
            }
        }


    }


    public void handleSettlementInstructions(final SettlementInstructions message, final Map clientID) {
        // Pass-through with the same order as allocation acks: registered listeners, then the
        // publish listener.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleSettlementInstructions(message);
                } catch (Throwable e) {
                    Log.error(className, "handleSettlementInstructions", e);
                }
            }//for(loop for message listeners)
        }//synchronized(this.messageListeners)

        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleSettlementInstructions(message, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleSettlementInstructions", e);
            }
        }


    }//end handleSettlementInstructions(SettlementInstructions message, Map clientID)

    /* -----------------------------------------------------------------------
    internal methods
    -----------------------------------------------------------------------*/


    public boolean bindExecution(Execution exec) {
        try {
            // Looks the ticket up by the execution's ticket ID in the outbound store; a missing
            // ticket is logged at emergency level and the method returns false.
            Ticket ticket = outboundTicketStore.get(exec.TicketID);
            if (ticket != null) {
                // state before the execution is applied
                boolean sharesAlreadyReleased = ticket.orderExpired();
                String priorStatus = ticket.getStatus();

                ticket.addExecution(exec);

                // Store observers are notified once the execution is applied, and before the wave
                // is updated.
                outboundTicketStore.fireMessageBound(ticket, exec);

                if (ticket.getParent() != null) {
                    // The parent is assumed to be a Wave; the execution is stamped with that
                    // wave's ID and its basket ID, so listeners notified afterwards see those IDs.
                    Wave w = (Wave) ticket.getParent();
                    // tag the execution with its basket and wave
                    exec.setBasketID(w.getBasketID());
                    exec.setWaveID(w.getID());
                    // Three cases for a fill that is not a status and not ignored. If the ticket
                    // had already expired: update(..., true, false). If it was live and this fill
                    // expires it: update(..., false, true). If it stays live: update(..., false,
                    // false). The early return only skips the second update call; the result is
                    // still true.
                    if (!exec.isStatus() && !exec.isIgnoreExecution()) {
                        if (sharesAlreadyReleased) {
                            w.update(ticket, exec, priorStatus, sharesAlreadyReleased, false);
                            return true;
                        }
                        w.update(ticket, exec, priorStatus, sharesAlreadyReleased, ticket.orderExpired());
                    } else if (exec.isStatus() && sharesAlreadyReleased) {
                        w.unCommitReleasedQuantity(ticket, exec);
                    }

                }
                // True whenever the ticket exists, whether or not it belongs to a wave.
                return true;
            } else {
                String msg = "Ticket not found for the Execution: ExecID = " + exec.ExecID + "<P>" + exec.toRawString() + "</P>";
                Log.emergency("MessageBinder", "bindExecution", msg);
            }
        } catch (Throwable e) {
            Log.error("MessageBinder", "bindExecution", e);
        }
        // Reached when the ticket is missing or anything in the binding threw.
        return false;
    }//end bindExecution(Execution exec)


    private void undoIncrQtyReplace(CancelReject canRej) {
        //Need to undo qty from increasing replace req.  do nothing if changed order successfully
        Ticket ticket = ZConnection.getTicketStore().get(canRej.getTicketID());
        if (ticket != null && ticket.isReplaceRequested() && !ticket.orderExpired()) {
            // Negative only when the pending replace asked for more than the current order
            // quantity. For example, an order of 100 with a replace for 150 gives -50, the amount
            // to take back.
            double qtyDiff = ticket.getOrderQuantity() -
                    ticket.getLatestOrderReplace().getOrderQuantity();
            Basket basket = ticket.getBasket();
            // Only basket tickets are adjusted; decreasing or unchanged replaces leave the wave
            // untouched.
            if (qtyDiff < 0 && basket != null) {
                Wave wave = ticket.getWave();
                WaveSymbolStatus wss = ticket.getWave().getSymbol(ticket.getSymbol());
                EditWSS editWss = new EditWSS(ticket.getSymbol());
                // The committed quantity moves by the negative difference. Under
                // AUTO_RELEASE_SHARES_ON the wave symbol total is also cut by the same amount (for
                // example, 500 becomes 450); otherwise the total is kept as is.
                editWss.setCommitedQuantity(qtyDiff);
                if (wave.getWaveType() == Wave.WAVE_TYPE.AUTO_RELEASE_SHARES_ON)
                    editWss.setQuantity(wss.getTotalQuantity() + qtyDiff);
                else
                    editWss.setQuantity(wss.getTotalQuantity());
                // The wave applies the edit through a basket event, and the wave symbol status is
                // then written to the client database.
                BasketEvent be = new BasketEvent(basket, wave, new EditWSS[]{editWss});
                wave.editedWSS(be);
                DBTradingFactory.clientDB().updateWaveSymbolStatus(new WaveSymbolStatus[]{wss});
            }
        }

    }//end undoIncrQtyReplace

    public boolean bindOutboundOrderReplace(Ticket ticket, OrderReplace ordReplace, EditBSS[] editBSSArray) {
        //determine diff between order qty req, and what is alloted
        double replaceDiff = ordReplace.getOrderQuantity() - ticket.getOrderQuantity();
        Basket basket = ticket.getBasket();
        // Only increases on basket tickets touch wave or basket quantities; decreases and
        // non-basket tickets go straight to recording the replace.
        if (replaceDiff > 0 && basket != null) {
            Wave wave = ticket.getWave();
            WaveSymbolStatus wss = wave.getSymbol(ticket.getSymbol());
            double openWss = wss.getOpenQuantity();
            EditWSS editWss = new EditWSS(ticket.getSymbol());
            // By default the wave total is kept and only the committed quantity grows by the
            // difference, which is enough when the wave symbol has that much open quantity.
            editWss.setQuantity(wss.getTotalQuantity());
            editWss.setCommitedQuantity(replaceDiff);
            BasketEvent be = new BasketEvent(basket, wave, new EditWSS[]{editWss});
            // If the wave symbol's open quantity cannot cover the increase, the basket symbol
            // decides whether the wave can grow.
            if (openWss < replaceDiff) {
                BasketSymbolStatus bss = basket.getSymbol(ticket.getSymbol());
                double openBss = bss.getOpenQuantity();
                // When the basket symbol's open quantity covers the increase, or the basket type
                // is anything but "1", the wave total is simply raised by the difference.
                if (openBss >= replaceDiff || !wave.getBasketType().equals(Integer.toString(1))) {
                    editWss.setQuantity(wss.getTotalQuantity() + replaceDiff);
                } else if (!bss.isAutoIncreaseShares()) {
                    //auto-increase not allowed.
                    return false;
                } else {
                    //increase the basket symbol quantity to cover the replace
                    if (editBSSArray == null) {
                        // Raises the basket symbol total so that its open quantity becomes exactly
                        // the difference. For example, total 1000, open 20 and a difference of 50
                        // give a new total of 1030. An array passed in by the caller is used as
                        // given instead.
                        EditBSS editBss = new EditBSS(bss.getSymbol());
                        editBss.setQuantity(bss.getTotalQuantity() + replaceDiff - openBss);
                        editBSSArray = new EditBSS[]{editBss};
                    }
                    BasketSymbolStatus[] bssArray = new BasketSymbolStatus[]{bss};
                    BasketEvent basketEvent = new BasketEvent(basket, bssArray, editBSSArray);
                    basketEvent.setConstraint(2);
                    // The basket edit is applied in memory and written to the client database
                    // before the wave is raised, so the wave's growth is backed by basket
                    // quantity.
                    basket.edit(editBSSArray, basketEvent);
                    DBTradingFactory.clientDB().updateBasketSymbolStatus(bssArray, editBSSArray);
                    //now commit.
                    editWss.setQuantity(wss.getTotalQuantity() + replaceDiff);
                }
            }
            // Applies the wave symbol edit for every basket increase path that did not return
            // false, then writes the wave symbol status to the client database.
            wave.editedWSS(be);
            DBTradingFactory.clientDB().updateWaveSymbolStatus(new WaveSymbolStatus[]{wss});
        }
        // The replace is recorded on the ticket on every path except the auto-increase refusal,
        // including decreases and non-basket tickets.
        ticket.addOrderReplace(ordReplace);
        return true;
    }

    public boolean bindCanRej(CancelReject canRej) {
        try {
            // The ticket is looked up by the reject's ticket ID; a missing ticket is logged at
            // emergency level and the reject is not published.
            Ticket t = outboundTicketStore.get(canRej.TicketID);

            if (t == null) {
                String msg = "Ticket not found for the CancelReject: ClordID = " + canRej.getClOrdID() + "<P>" + canRej.toRawString() + "</P>";
                Log.emergency("MessageBinder", "bindCanRej", msg);
                return false;
            }
            // Runs before addCancelReject, so it sees the ticket's replace state as it was when
            // the reject arrived.
            undoIncrQtyReplace(canRej);

            t.addCancelReject(canRej);
            // Store observers are notified after the reject is recorded on the ticket.
            outboundTicketStore.fireMessageBound(t, canRej);

            return true;

        } catch (Throwable e) {
            // Any failure while binding is logged, and the false result stops
            // handleOrderCancelReject from publishing.
            Log.error("MessageBinder", "bindCanRej", e);
            return false;
        }
    }


    /* -----------------------------------------------------------------------
    public methods
    -----------------------------------------------------------------------*/

    /**
     * adds a message listener.  Duplicate listeners are not allowed.
     */
    public void addMessageListener(MessageListener listener) {
        // Adding a listener that is already present, by equals and hashCode, leaves the set
        // unchanged. The call blocks while a handler is iterating the set.
        synchronized (this.messageListeners) {
            this.messageListeners.add(listener);
        }
    }

    /**
     * remove a listener
     */
    public void removeMessageListener(MessageListener listener) {
        // Waits for any dispatch in progress; a listener removed during a dispatch can still
        // receive the message being delivered.
        synchronized (this.messageListeners) {
            this.messageListeners.remove(listener);
        }
    }


    public void setPublishMessageListener(PublishMessageListener
                                                  publishMessageListener) {
        // Setting the binder as its own publish listener is ignored, because every handler
        // forwards to the publish listener and would then call itself without end. Passing null
        // clears the listener.
        if (publishMessageListener != this) {
            this.publishMessageListener = publishMessageListener;
        }
    }//end setPublishMessageListener(PublishMessageListener publishMessageListener)


    public void handleDKTrade(DKTrade dkTrade, final Map clientID) {

        try {

            // The inbox resolves the DK to its ticket; if it returns null, no listener is
            // notified.
            Ticket t = this.inbox.handleDKTrade(dkTrade);

            if (t != null) {

                // For DK trades, the registered listeners are notified before the publish
                // listener.
                synchronized (this.messageListeners) {
                    for (MessageListener msgListener : messageListeners) {
                        try {
                            msgListener.handleDKTrade(dkTrade);
                        } catch (Throwable e) {
                            Log.error(className, "handleDKTrade", e);
                        }
                    }//for(loop for message listeners)
                }//synchronized(this.messageListeners)

                if (publishMessageListener != null) {
                    try {
                        publishMessageListener.handleDKTrade(dkTrade, clientID);
                    } catch (Throwable e) {
                        Log.error(className, "handleDKTrade", e);
                    }
                }
            }
        } catch (Exception e) {
            Log.error("MessageBinder", "handleDKTrade", e);
        }

    }//end handleDKTrade(DKTrade dkTrade, Map clientID)

    public void handleListExecute(final ListExecute le, final Map clientID) {
        //Nothing much to do here. All we can do is pass along to the listeners
        synchronized (this.messageListeners) {
            // A failing listener is logged and the remaining listeners and the publish listener
            // are still called.
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleListExecute(le);
                } catch (Throwable e) {
                    Log.error(className, "handleListExecute", e);
                }
            }
        }

        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleListExecute(le, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleListExecute", e);
            }
        }


    }

    //handles list status messages.
    public void handleListStatus(final ListStatus ls, final Map clientID) {

        // No inbox step: registered listeners first, then the publish listener.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleListStatus(ls);
                } catch (Throwable e) {
                    Log.error(className, "handleListStatus", e);
                }
            }
        }

        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleListStatus(ls, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleListStatus", e);
            }
        }
    }//end handleListStatus(ListStatus ls, Map clientID)

    public void handleListStatusRequest(final ListStatusRequest lsr, final Map clientID) {
        // Pass-through with the same order: registered listeners, then the publish listener.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleListStatusRequest(lsr);
                } catch (Throwable e) {
                    Log.error(className, "handleListStatusRequest", e);
                }
            }
        }

        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleListStatusRequest(lsr, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleListStatusRequest", e);
            }
        }
    }//end handleListStatusRequest(com.brirador.message.ListStatusRequest lsr, java.util.Map clientID)

    public void handleListStrikePrice(final ListStrikePrice lsp, final Map clientID) {
        // Pass-through: registered listeners, then the publish listener, each failure logged
        // separately.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleListStrikePrice(lsp);
                } catch (Throwable e) {
                    Log.error(className, "handleListStrikePrice", e);
                }
            }
        }

        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleListStrikePrice(lsp, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleListStrikePrice", e);
            }
        }
    }//end handleListStrikePrice(ListStrikePrice lsp, Map clientID)

    public void handleBidRequest(BidRequest bidRequest, Map clientID) {
        // Bid requests go only to listeners; nothing is stored in the inbox or acknowledged.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleBidRequest(bidRequest);
                } catch (Throwable e) {
                    Log.error(className, "handleBidRequest", e);
                }
            }
        }

        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleBidRequest(bidRequest, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleBidRequest", e);
            }
        }

    }//end handleBidRequest(BidRequest bidRequest, Map clientID)

    public void handleBidResponse(BidResponse bidResponse, Map clientID) {
        // Same pass-through as bid requests: registered listeners, then the publish listener.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleBidResponse(bidResponse);
                } catch (Throwable e) {
                    Log.error(className, "handleBidResponse", e);
                }
            }
        }

        if (publishMessageListener != null) {
            try {
                publishMessageListener.handleBidResponse(bidResponse, clientID);
            } catch (Throwable e) {
                Log.error(className, "handleBidResponse", e);
            }
        }
    }//end handleBidResponse(BidResponse bidResponse, Map clientID)

    public void handleCustomMessage(CustomMessage customMsg, Map clientID) {
        // Unlike the other handlers, the publish listener call below also runs inside this lock,
        // so add/remove calls wait until it returns too.
        synchronized (this.messageListeners) {
            for (MessageListener msgListener : messageListeners) {
                try {
                    msgListener.handleCustomMessage(customMsg);
                } catch (Throwable e) {
                    Log.error(className, "handleCustomMessage", e);
                }
            }//for loop

            if (publishMessageListener != null) {
                try {
                    publishMessageListener.handleCustomMessage(customMsg, clientID);
                } catch (Throwable e) {
                    Log.error(className, "handleCustomMessage", e);
                }
            }
        }//sync loop

    }//end handleCustomMessage(CustomMessage customMsg, Map clientID)


    /**
     * Forwards the flush request for the given tickets to the publish listener.
     *
     * @param ticketID
     */
    public void flushAllMessagesOfTicket(Map clientID, String[] ticketID) {
        try {
            // No registered listener receives this call; it goes only to the publish listener. Any
            // Throwable, including one raised when no publish listener has been set, is logged.
            this.publishMessageListener.flushAllMessagesOfTicket(clientID, ticketID);
        } catch (Throwable e) {
            Log.error(className, "flushAllMessagesOfTicket", e);
        }
    }

}//end class MessageBinder
