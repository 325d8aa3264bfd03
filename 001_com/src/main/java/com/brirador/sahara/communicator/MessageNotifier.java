/*
 * Publishes inbound messages to a PublishMessageListener by stamping each one as inbound and
 * calling the handler method for its message type. A sell-side profile starts the notifier thread
 * in the constructor. The first start() drains the inherited message queue on the caller's thread
 * before that thread starts, and skips messages whose ticket already records them. A later start()
 * makes a new thread only if the previous one has ended. start() and stopNotifier() toggle the
 * _run flag inherited from the parent class.
 */
package com.brirador.sahara.communicator;

import com.brirador.base.Allocation;
import com.brirador.base.PublishMessageListener;
import com.brirador.base.Ticket;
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
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.ZOrder;
import com.brirador.utils.Inbox;

import java.util.Vector;

/**
 * This class handles all processing and notification of inbound messages coming
 * from the TMS (by default it will only do this if they are public messages
 * being sent from the executing broker down to the customer).
 */
public final class MessageNotifier extends AbstractMessageNotifier implements Runnable {

    /**
     * Created by start(), and created again by a later start() once the previous thread has ended.
     */
    private Thread thread = null;
    private AbstractConnection aconn;
    private PublishMessageListener publishMessageListener;
    public boolean isEmpty = true;
    public boolean save = false;
    public static final String CLASS_NAME = "MessageNotifier";

    /**
     * Create message notifier and start a notifier thread to deliver public messages to the sellside
     * if that is how the application is configured.
     * @param aconn reference to the connection
     * @param publishMessageListener listener the inbound messages are published to
     */
    public MessageNotifier(AbstractConnection aconn, PublishMessageListener publishMessageListener) {
        this.aconn = aconn;
        this.publishMessageListener = publishMessageListener;

        // Only a sell-side profile starts the thread here; otherwise start() must be called from
        // outside before queued messages are drained.
        if (this.aconn.getUserProfile().isSellSide()){
            start();
        }
    }

    /**
     * Points the parent's ticket collections at ZConnection's outbound and inbound ticket stores.
     */
    @Override
    void initializeTicketCollections(){
        outboundTicketCollection = ZConnection.getTicketStore();
        inboundTicketCollection = ZConnection.getInboundTicketStore();
    }

    /**
     * Creates a notifier for the given connection only; the messages are not used.
     * @param _zconn reference to the connection
     * @param _msgs not used
     */
    public MessageNotifier(AbstractConnection _zconn, Message[] _msgs) {
        // Stores only the connection and starts no thread.
        aconn = _zconn;
    }

    /** Starts the message notifier thread. On the first call the queued messages
     * are processed before the thread is started.
     */
    public void start() {
        // First call only: the thread is created but the queue is drained before thread.start(),
        // so queued messages are published before anything the new thread handles.
        if (thread == null) {
            thread = new Thread(this);
            // NORM_PRIORITY + 1 gives priority 6, since NORM_PRIORITY is 5.
            thread.setPriority(Thread.NORM_PRIORITY + 1);

            // clear messages that have been queued up!
            clearAndProcessMessageQueue();
        } else if (!thread.isAlive()) {
            // The previous thread has ended, so a fresh Thread is needed because a Thread can be
            // started only once; the queue is not drained again on this path.
            thread = new Thread(this);
            thread.setPriority(Thread.NORM_PRIORITY + 1);
        }

        // Set before the thread starts, so the thread sees true from its first check. If the
        // thread is still alive after stopNotifier(), this line alone sets _run back to true.
        _run = true;
        // Only a never-started thread is started, which avoids IllegalThreadStateException when
        // start() runs while the current thread is alive.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }

    /** stops the message notifier.
     */
    public void stopNotifier() {
        // Only clears the flag; the thread is not interrupted or joined.
        _run = false;
    }
    
    /**
     * Direction value stamped on every message passed to fireEvent.
     */
    private int INBOUND = 2;

    @Override
    void fireEvent(Message msg) {
        // The direction is set before the switch, so a message of an unlisted type is still marked
        // but then silently dropped by the default branch.
        msg.setDirection(INBOUND);        
        // Each case casts to the class that matches the type code and passes null as the handler's
        // second argument; a type code that disagrees with the object's class would throw
        // ClassCastException.
        switch (msg.getType()) {
            case Message.ORDER:
                publishMessageListener.handleOrder((ZOrder) msg, null);
                break;
            case Message.EXECUTION:
                publishMessageListener.handleExecution((Execution) msg, null);
                break;
            case Message.ORDERCANCEL:
                publishMessageListener.handleOrderCancelRequest((OrderCancel) msg, null);
                break;
            case Message.ORDERSTATUS:
                publishMessageListener.handleOrderStatusRequest((OrderStatus) msg, null);
                break;
            case Message.IOI:
                publishMessageListener.handleIndication((IOI) msg, null);
                break;
            case Message.CANCELREJECT:
                publishMessageListener.handleOrderCancelReject((CancelReject) msg, null);
                break;
            case Message.ORDERREPLACE:
                publishMessageListener.handleOrderReplaceRequest((OrderReplace) msg, null);
                break;
            case Message.REJECT:
                publishMessageListener.handleReject((RejectMessage) msg, null);
                break;
            case Message.ORDERLIST:
                publishMessageListener.handleOrderList((OrderList) msg, null);
                break;
            case Message.ALLOCATION:
                publishMessageListener.handleAllocation((Allocation) msg, null);
                break;
            case Message.LISTSTATUSREQUEST:
                publishMessageListener.handleListStatusRequest((ListStatusRequest) msg, null);
                break;
            case Message.LISTCANCELREQUEST:
                publishMessageListener.handleListCancelRequest((ListCancelRequest) msg, null);
                break;
            case Message.LISTSTRIKEPRICE:
                publishMessageListener.handleListStrikePrice((ListStrikePrice) msg, null);
                break;
            case Message.LISTSTATUS:
                publishMessageListener.handleListStatus((ListStatus) msg, null);
                break;
            case Message.LISTEXECUTE:
                publishMessageListener.handleListExecute((ListExecute) msg, null);
                break;
            case Message.DKTRADE:
                publishMessageListener.handleDKTrade((DKTrade) msg, null);
                break;
            case Message.BIDRESPONSE:
                publishMessageListener.handleBidResponse((BidResponse) msg, null);
                break;
            case Message.BIDREQUEST:
                publishMessageListener.handleBidRequest((BidRequest) msg, null);
                break;
            case Message.CUSTOM:
                publishMessageListener.handleCustomMessage((CustomMessage) msg, null);
                break;
            case Message.ALLOCATIONACK:
                publishMessageListener.handleAllocationAck((AllocationAck) msg, null);
                break;
            case Message.SETTLEMENTINSTRUCTIONS:
                publishMessageListener.handleSettlementInstructions((SettlementInstructions) msg, null);
                break;
            default:
                break;
        }
    }

    /** clear messages from the queue and process them!
     * Messages already attached to their ticket are skipped.
     */
    private void clearAndProcessMessageQueue() {
        // Snapshot of the inherited queue; each entry is either fired or skipped exactly once in
        // this pass.
        Message[] msgArray = getAllMessages();
        // Reassigned by each branch that needs it, so a value left from an earlier message is
        // never used.
        Ticket t = null;

        for (int i = 0; i < msgArray.length; i++) {
            // Executions are deduplicated by ExecID against the outbound ticket store; a missing
            // ticket means the execution is new and is fired.
            if (msgArray[i].getType() == Message.EXECUTION) {
                Execution exec = (Execution) msgArray[i];
                t = ZConnection.getTicketStore().get(exec.TicketID);

                // fire only executions the ticket doesn't already hold
                if (t == null || (!t.containsExecution(exec.ExecID))) {
                    fireEvent(exec);
                }
            } else if (msgArray[i].getType() == Message.CANCELREJECT) {
                // A cancel reject counts as already held only if the ticket has a cancel reject
                // with the same ClOrdID and the same SendingTime.
                CancelReject cr = (CancelReject) msgArray[i];
                t = ZConnection.getTicketStore().get(cr.TicketID);

                boolean contains = false;

                if (t != null) {
                    Vector messages = t.getChildren(true);
                    int size = messages.size();

                    // Walks the children from last to first and stops at the first match. For
                    // example, with children [Order, CancelReject A], a queued A is found at index
                    // 1 and is not fired.
                    for (int j = size - 1; j >= 0; j--) {
                        Message msg = (Message) messages.get(j);

                        if (msg.getType() == Message.CANCELREJECT) {
                            if (cr.getClOrdID().equals(msg.getClOrdID()) &&
                                    cr.getSendingTime().equals(msg.getSendingTime())) {
                                contains = true;
                                break;
                            }
                        }
                    }
                }

                if (!contains) {
                    fireEvent(cr);
                }
            } else if (msgArray[i].getType() == Message.ORDER) {
                // An order is fired only if the Inbox has no ticket with its TicketID; its
                // children are not inspected.
                ZOrder order = (ZOrder) msgArray[i];
                if (!Inbox.getInstance().containsTicket(order.TicketID)) {
                    fireEvent(order);
                }
            } else if (msgArray[i].getType() == Message.ORDERCANCEL) {
                OrderCancel oc = (OrderCancel) msgArray[i];

                // Looks in the Inbox first and falls back to the inbound ticket store, since the
                // ticket may be held in either place.
                t = Inbox.getInstance().get(oc.TicketID);
                if(t == null){
                    t = ZConnection.getInboundTicketStore().get(oc.TicketID);
                }

                boolean contains = false;

                if (t != null) {
                    Vector messages = t.getChildren(true);
                    int size = messages.size();

                    for (int j = size - 1; j >= 0; j--) {
                        Message msg = (Message) messages.get(j);

                        if (msg.getType() == Message.ORDERCANCEL) {
                            // Only ClOrdID is compared, so a second order cancel with the same
                            // ClOrdID is treated as a duplicate even if its SendingTime differs.
                            if (oc.getClOrdID().equals(msg.getClOrdID())) {
                                contains = true;
                                break;
                            }
                        }
                    }
                }

                if (!contains) {
                    fireEvent(oc);
                }
            } else if (msgArray[i].getType() == Message.ORDERREPLACE) {
                OrderReplace or = (OrderReplace) msgArray[i];

                // Same Inbox-then-inbound-store lookup as for order cancels.
                t = Inbox.getInstance().get(or.TicketID);
                if( t == null){
                    t = ZConnection.getInboundTicketStore().get(or.TicketID);
                }

                boolean contains = false;

                if (t != null) {
                    Vector messages = t.getChildren(true);
                    int size = messages.size();

                    for (int j = size - 1; j >= 0; j--) {
                        Message msg = (Message) messages.get(j);

                        if (msg.getType() == Message.ORDERREPLACE) {
                            // As with order cancels, matching uses ClOrdID alone.
                            if (or.getClOrdID().equals(msg.getClOrdID())) {
                                contains = true;
                                break;
                            }
                        }
                    }
                }

                if (!contains) {
                    fireEvent(or);
                }
            } else if (msgArray[i].getType() == Message.ORDERSTATUS) {
                OrderStatus os = (OrderStatus) msgArray[i];

                // Same lookup order as order cancels and replaces, but the duplicate test below
                // also compares SendingTime, so a repeated status request with a new SendingTime
                // is fired.
                t = Inbox.getInstance().get(os.TicketID);
                if( t== null){
                    t = ZConnection.getInboundTicketStore().get(os.TicketID);
                }
                boolean contains = false;

                if (t != null) {
                    Vector messages = t.getChildren(true);
                    int size = messages.size();

                    for (int j = size - 1; j >= 0; j--) {
                        Message msg = (Message) messages.get(j);

                        if (msg.getType() == Message.ORDERSTATUS) {
                            if (os.getClOrdID().equals(msg.getClOrdID()) &&
                                    os.getSendingTime().equals(msg.getSendingTime())) {
                                contains = true;
                                break;
                            }
                        }
                    }
                }

                if (!contains) {
                    fireEvent(os);
                }
            } else {
                // Every other type, for example allocations or list messages, is fired with no
                // duplicate check.
                fireEvent(msgArray[i]);
            }
        }
    }
}
