package com.brirador.sahara.communicator;

import com.brirador.base.Basket;
import com.brirador.base.Ticket;
import com.brirador.message.Message;
import com.brirador.utils.CircularBuffer;
import com.brirador.utils.Log;
import com.brirador.utils.TicketCollection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * AbstractMessageNotifier.java
 *
 * Abstract class that handle Inbound Messages, blocking and unblocking Inbound message based on status.
 */

public abstract class AbstractMessageNotifier implements Runnable {
    /**
     * While false, none of the console prompts below is ever reached, and every block or release
     * request goes ahead.
     */
    private final static boolean TEST_GET_COLLECTIONS = false;
    public final static String CLASS_NAME = "AbstractMessageNotifier";

    /**
     * Console prompts for manual testing. isBlock returns true only for the answer "N" in any
     * case; any other answer, end of input or any error gives false.
     */
    final static class TestGetCollections {

        /**
         * Created on the first prompt and reused for all later ones.
         */
        static BufferedReader br;

        static boolean isBlockInbox() {
            return isBlock("Block inbox? ");
        }

        static boolean isBlockIOI() {
            return isBlock("Block IOIs? ");
        }

        static boolean isBlockAllocation() {
            return isBlock("Block Allocations? ");
        }

        static boolean isBlockBasket(String basketID) {
            return isBlock("Block basket " + basketID + "? ");
        }

        static boolean isReleaseBasketLock(String basketID) {
            return !isBlock("Release lock on basket " + basketID + "? ");
        }

        static boolean isBlockUnsolicitedMessage() {
            return isBlock("Block UnsolicitedMessages? ");
        }

        private static boolean isBlock(String message) {
            try {
                System.out.print(message);
                if (br == null) {
                    br = new BufferedReader(new InputStreamReader(System.in));
                }
                String input = br.readLine();
                return input.toUpperCase().equals("N");
            } catch (Throwable e) {
                return false;
            }
        }
    }

    /**
     * Message buffer - the main buffer of messages waiting to be dispatched.
     */
    CircularBuffer messageBuffer = new CircularBuffer();
    /**
     * Filter buffer - used when we need fast temporary filtering of the Message buffer.
     */
    CircularBuffer filterBuffer = new CircularBuffer();

    boolean isEmpty = true;

    boolean save;
    /**
     * Maps Basket ID Strings to buffers holding the messages that are blocked for that basket. When the basket is
     * unblocked, the buffered messages are moved back to the main message buffer.
     */
    Map basketIDToBlockedBuffer = new HashMap();

    /**
     * Maps a message ClOrdID to the ticket ID used to find its basket.
     */
    final TicketIDMapper ticketIDMapper = TicketIDMapper.getInstance();
    /**
     * Inbox Message Buffer - buffer for holding the messages that belong to inbox.
     */
    CircularBuffer inboxMessageBuffer = new CircularBuffer();
    /**
     * Flag indicating whether the Inbox messages for the user are blocked or not.
     */
    boolean isInboxMessagesBlocked;
    /**
     * IOI Message Buffer - buffer for holding the IOI messages received.
     */
    CircularBuffer ioiMessageBuffer = new CircularBuffer();
    /**
     * Allocation Message Buffer - buffer for holding the Allocation Messages received.
     */
    CircularBuffer allocationMessageBuffer = new CircularBuffer();
    /**
     * Unsolicited Message Buffer - buffer for holding the Unsolicited Messages received.
     */
    CircularBuffer unsolicitedMessageBuffer = new CircularBuffer();

    /**
     * Flag indicating whether the IOI messages for the user are blocked or not.
     */
    boolean isIOIMessagesBlocked;
    /**
     * Flag indicating whether the Allocation messages for the user are blocked or not.
     */
    boolean isAllocationMessagesBlocked;
    /**
     * Flag indicating whether the Unsolicited messages for the user are blocked or not.
     */
    boolean isUnsolicitedMessagesBlocked;

    /**
     * List of Outbound Orders.
     */
    TicketCollection outboundTicketCollection;
    /**
     * List of Inbound Orders.
     */
    TicketCollection inboundTicketCollection;

    /**
     * Should we run? This should be true when we are busy dispatching...
     */
    volatile boolean _run;
    /**
     * True while the dispatcher thread is delivering a message it has already taken out of the
     * main buffer; enterBlock waits on it.
     */
    volatile boolean isFireEvent;
    /**
     * Set by enterBlock while it waits, so the dispatcher knows to notify BLOCK_MONITOR after the
     * current event.
     */
    volatile boolean isRequestToBlock;
    /**
     * Set by processAll; makes the dispatcher wake messageBuffer waiters whenever it finds the
     * main buffer empty.
     */
    volatile boolean isRequestToProcessAll;
    final Object BLOCK_MONITOR = new Object();

    /**
     * Constructs an AbstractMessageNotifier.
     */
    AbstractMessageNotifier() {
        // This runs before any subclass field initializer, so implementations must not depend on
        // their own instance fields here.
        initializeTicketCollections();
    }

    /**
     * Abstract method that initialize inbound and outbound ticket collections.
     */
    abstract void initializeTicketCollections();

    /**
     * Types 1, 3 and 4 count as inbound. Only these resolve their basket through the inbound
     * tickets, and only these can be held as inbox messages.
     */
    final boolean isInboundMessage(Message message) {
        switch (message.getType()) {
            case Message.ORDER:
            case Message.ORDERCANCEL:
            case Message.ORDERSTATUS:
                return true;
            default:
                return false;
        }
    }

    final boolean isIOIMessage(Message message) {
        return (message.getType() == Message.IOI);
    }

    final boolean isAllocationMessage(Message message) {
        return (message.getType() == Message.ALLOCATION);
    }

    final boolean isUnsolicitedMessage(Message message) {
        return (message.getType() == Message.EXECUTION);
    }

    /**
     * Returns the basket ID of the order the message belongs to.
     *
     * @param message com.brirador.message.Message
     * @return java.lang.String
     */
    final String getBasketID(Message message) {
        // Every other type, including IOI, allocation and unsolicited messages, resolves through
        // the outbound tickets.
        if (isInboundMessage(message)) {
            return getInboundBasketID(message);
        } else {
            return getOutboundBasketID(message);
        }
    }

    /**
     * Returns the basket ID of the inbound order the message belongs to, or null.
     *
     * @return java.lang.String
     * @param message com.brirador.message.Message
     */
    final String getInboundBasketID(Message message) {
        // A null at any step means the message has no basket, and a basket block never holds it.
        String ticketID = ticketIDMapper.getInboundOrderTicketID(message.getClOrdID());
        if (ticketID == null) {
            return null;
        }
        Ticket ticket = inboundTicketCollection.get(ticketID);
        if (ticket == null) {
            return null;
        }
        Basket basket = ticket.getBasket();
        if (basket == null) {
            return null;
        }
        return basket.getID();
    }

    /**
     * Returns the basket ID of the outbound order the message belongs to, or null.
     *
     * @return java.lang.String
     * @param message com.brirador.message.Message
     */
    final String getOutboundBasketID(Message message) {
        String ticketID = ticketIDMapper.getOutboundOrderTicketID(message.getClOrdID());
        if (ticketID == null) {
            return null;
        }
        Ticket ticket = outboundTicketCollection.get(ticketID);
        if (ticket == null) {
            return null;
        }
        Basket basket = ticket.getBasket();
        if (basket == null) {
            return null;
        }
        return basket.getID();
    }

    /**
     * Adds a message, holding it back if its basket is blocked.
     *
     * @param msg com.brirador.message.Message
     */
    public void addMessage(Message msg) {
        // The buffers, the block flags and the basket map are only changed while holding the
        // messageBuffer lock. enqueue relies on this lock for notifyAll.
        synchronized (messageBuffer) {
            // With no basket blocked, the ticket lookups are skipped entirely.
            if (basketIDToBlockedBuffer.size() > 0) {
                String basketID = this.getBasketID(msg);
                if (basketID == null) {
                    enqueue(msg);
                } else {
                    CircularBuffer blockedMessages = (CircularBuffer) basketIDToBlockedBuffer.get(basketID);
                    if (blockedMessages == null) {
                        enqueue(msg);
                    } else {
                        // On release, messages held for a basket go straight back to the main
                        // buffer without passing through enqueue, so category blocks are not
                        // applied to them.
                        blockedMessages.enqueue(msg);
                    }
                }
            } else {
                enqueue(msg);
            }
        }
    }

    /**
     * Puts the message in the buffer for its blocked category, or in the main buffer.
     *
     * @param msg com.brirador.message.Message
     */
    final void enqueue(Message msg) {
        // The caller must hold the messageBuffer lock. Categories are tested in this order, and a
        // message goes to the first blocked one that matches. An inbound message with a basket is
        // not an inbox message and falls through to the main buffer.
        if (isInboxMessagesBlocked &&
                isInboundMessage(msg) &&
                getInboundBasketID(msg) == null) {
            inboxMessageBuffer.enqueue(msg);
        } else if (isIOIMessagesBlocked && isIOIMessage(msg)) {
            ioiMessageBuffer.enqueue(msg);
        } else if (isAllocationMessagesBlocked && isAllocationMessage(msg)) {
            allocationMessageBuffer.enqueue(msg);
        } else if (isUnsolicitedMessagesBlocked && isUnsolicitedMessage(msg)) {
            unsolicitedMessageBuffer.enqueue(msg);
        } else {
            messageBuffer.enqueue(msg);
            // The dispatcher only waits while the main buffer is empty, so a wake-up is needed
            // only when the count goes from 0 to 1.
            if (messageBuffer.size() == 1) {
                messageBuffer.notifyAll();
            }
        }
    }

    /**
     * Removes and returns all messages of the main buffer.
     *
     * @return com.brirador.message.Message[]
     */
    Message[] getAllMessages() {
        Message[] msgArray;
        // Drains the buffer in one step under the lock. An empty buffer gives an empty array,
        // never null.
        synchronized (messageBuffer) {
            int count = messageBuffer.size();
            msgArray = new Message[count];
            for (int i = 0; i < count; i++) {
                msgArray[i] = (Message) messageBuffer.dequeue();
            }
        }
        return msgArray;
    }

    /**
     * Returns the number of messages in the main buffer.
     *
     * @return int
     */
    public int messageCount() {
        synchronized (messageBuffer) {
            return messageBuffer.size();
        }
    }

    /**
     * Method removeFirstMessage.
     */
    public void removeFirstMessage() {
        synchronized (messageBuffer) {
            messageBuffer.dequeue();
        }
    }

    /**
     * Method getFirstMessage.
     *
     * @return Message
     */
    public Message getFirstMessage() {
        synchronized (messageBuffer) {
            if (messageBuffer.size() > 0) {
                return (Message) messageBuffer.first();
            }
        }

        // null means the main buffer is empty.
        return null;
    }

    /**
     * Blocks the messages of the given basket.
     *
     * @param basketID java.lang.String
     */
    public boolean blockBasketMessages(String basketID) {
        if (TEST_GET_COLLECTIONS && !TestGetCollections.isBlockBasket(basketID)) {
            return false;
        }

        synchronized (messageBuffer) {
            // Before filtering, this waits until the dispatcher has finished any message it
            // already took out of the main buffer.
            enterBlock();
            // Only blocked if it is not already in the map...
            CircularBuffer blockedBuffer = (CircularBuffer) basketIDToBlockedBuffer.get(basketID);
            // An existing entry means the basket is already blocked. The buffers stay as they are
            // and false is returned.
            if (blockedBuffer == null) {
                blockedBuffer = new CircularBuffer();
                basketIDToBlockedBuffer.put(basketID, blockedBuffer);
                // Transfer messages to buffer...
                // Loop backwards to keep everything in order...
                Message message;
                String bID;
                // The index only counts the messages. Each pass takes the head, so both targets
                // keep arrival order. Example: blocking basket A with main [A1, X, A2] leaves main
                // [X] and the blocked buffer [A1, A2].
                for (int i = messageBuffer.size() - 1; i >= 0; i--) {
                    message = (Message) messageBuffer.dequeue();
                    bID = getBasketID(message);
                    // basketID must not be null, because it is dereferenced here.
                    if (basketID.equals(bID)) {
                        blockedBuffer.enqueue(message);
                    } else {
                        filterBuffer.enqueue(message);
                    }
                }
                // filterBuffer is shared scratch space; clearing it leaves it empty for the next
                // filter.
                messageBuffer.enqueueAll(filterBuffer);
                filterBuffer.clear();

                return true;
            }
            return false;
        }
    }

    /**
     * Releases the blocked messages of the given basket.
     */
    public void unblockBasketMessages(String basketID) {
        if (TEST_GET_COLLECTIONS && !TestGetCollections.isReleaseBasketLock(basketID)) {
            return;
        }

        synchronized (messageBuffer) {
            // Only remove from blocking buffer if the messages exist...
            CircularBuffer blockedBuffer = (CircularBuffer) basketIDToBlockedBuffer.remove(basketID);
            if (blockedBuffer != null && blockedBuffer.size() > 0) {
                // Notifying before the enqueue is enough: waiters wake only after this lock is
                // released, and by then the messages are in place.
                if (messageBuffer.size() == 0) {
                    messageBuffer.notifyAll();
                }
                messageBuffer.enqueueAll(blockedBuffer);
                blockedBuffer.clear();
            }
        }
    }

    /**
     * Blocks the inbox messages.
     */
    public boolean blockInboxMessages() {
        if (TEST_GET_COLLECTIONS && !TestGetCollections.isBlockInbox()) {
            return false;
        }

        synchronized (messageBuffer) {
            enterBlock();
            // A second block returns false and leaves the buffers untouched.
            if (isInboxMessagesBlocked) {
                return false;
            }

            Message message;
            // Loop backwards to keep everything in order...
            for (int i = messageBuffer.size() - 1; i >= 0; i--) {
                message = (Message) messageBuffer.dequeue();
                // This is the same test as in enqueue: only inbound messages with no basket are
                // inbox messages.
                if (isInboundMessage(message) && getInboundBasketID(message) == null) {
                    inboxMessageBuffer.enqueue(message);
                } else {
                    filterBuffer.enqueue(message);
                }
            }
            messageBuffer.enqueueAll(filterBuffer);
            filterBuffer.clear();

            isInboxMessagesBlocked = true;
        }

        return true;
    }

    /**
     * Method blockIOIMessages.
     *
     * @return boolean
     */
    public boolean blockIOIMessages() {
        if (TEST_GET_COLLECTIONS && !TestGetCollections.isBlockIOI()) {
            return false;
        }

        synchronized (messageBuffer) {
            enterBlock();
            if (isIOIMessagesBlocked) {
                return false;
            }

            Message message;
            // Loop backwards to keep everything in order...
            for (int i = messageBuffer.size() - 1; i >= 0; i--) {
                message = (Message) messageBuffer.dequeue();
                if (isIOIMessage(message)) {
                    ioiMessageBuffer.enqueue(message);
                } else {
                    filterBuffer.enqueue(message);
                }
            }
            messageBuffer.enqueueAll(filterBuffer);
            filterBuffer.clear();

            isIOIMessagesBlocked = true;
        }

        return true;
    }

    /**
     * Method blockAllocationMessages.
     *
     * @return boolean
     */
    public boolean blockAllocationMessages() {
        if (TEST_GET_COLLECTIONS && !TestGetCollections.isBlockAllocation()) {
            return false;
        }

        synchronized (messageBuffer) {
            enterBlock();
            if (isAllocationMessagesBlocked) {
                return false;
            }

            Message message;
            // Loop backwards to keep everything in order...
            for (int i = messageBuffer.size() - 1; i >= 0; i--) {
                message = (Message) messageBuffer.dequeue();
                if (isAllocationMessage(message)) {
                    allocationMessageBuffer.enqueue(message);
                } else {
                    filterBuffer.enqueue(message);
                }
            }
            messageBuffer.enqueueAll(filterBuffer);
            filterBuffer.clear();

            isAllocationMessagesBlocked = true;
        }

        return true;
    }

    /**
     * Method blockUnsolicitedMessages.
     *
     * @return boolean
     */
    public boolean blockUnsolicitedMessages() {
        if (TEST_GET_COLLECTIONS && !TestGetCollections.isBlockUnsolicitedMessage()) {
            return false;
        }

        synchronized (messageBuffer) {
            enterBlock();
            if (isUnsolicitedMessagesBlocked) {
                return false;
            }

            Message message;
            // Loop backwards to keep everything in order...
            for (int i = messageBuffer.size() - 1; i >= 0; i--) {
                message = (Message) messageBuffer.dequeue();
                if (isUnsolicitedMessage(message)) {
                    unsolicitedMessageBuffer.enqueue(message);
                } else {
                    filterBuffer.enqueue(message);
                }
            }
            messageBuffer.enqueueAll(filterBuffer);
            filterBuffer.clear();

            isUnsolicitedMessagesBlocked = true;
        }

        return true;
    }

    /**
     * Releases the blocked IOI messages.
     */
    public void unblockIOIMessages() {
        synchronized (messageBuffer) {
            // Only remove from blocking buffer if the messages exist...
            if (ioiMessageBuffer.size() > 0) {
                if (messageBuffer.size() == 0) {
                    messageBuffer.notifyAll();
                }
                messageBuffer.enqueueAll(ioiMessageBuffer);
                ioiMessageBuffer.clear();
            }
            // The flag is cleared even when nothing was held.
            isIOIMessagesBlocked = false;
        }
    }

    /**
     * Releases the blocked Allocation messages.
     */
    public void unblockAllocationMessages() {
        synchronized (messageBuffer) {
            // Only remove from blocking buffer if the messages exist...
            if (allocationMessageBuffer.size() > 0) {
                if (messageBuffer.size() == 0) {
                    messageBuffer.notifyAll();
                }
                messageBuffer.enqueueAll(allocationMessageBuffer);
                allocationMessageBuffer.clear();
            }
            isAllocationMessagesBlocked = false;
        }
    }

    public void unblockInboxMessages() {
        synchronized (messageBuffer) {
            // Only remove from blocking buffer if the messages exist...
            if (inboxMessageBuffer.size() > 0) {
                if (messageBuffer.size() == 0) {
                    messageBuffer.notifyAll();
                }
                messageBuffer.enqueueAll(inboxMessageBuffer);
                inboxMessageBuffer.clear();
            }
            isInboxMessagesBlocked = false;
        }
    }

    public void unblockUnsolicitedMessages() {
        synchronized (messageBuffer) {
            // Only remove from blocking buffer if the messages exist...
            if (unsolicitedMessageBuffer.size() > 0) {
                if (messageBuffer.size() == 0) {
                    messageBuffer.notifyAll();
                }
                messageBuffer.enqueueAll(unsolicitedMessageBuffer);
                unsolicitedMessageBuffer.clear();
            }
            isUnsolicitedMessagesBlocked = false;
        }
    }

    /**
     * Waits until the dispatcher has finished the event it is currently firing.
     */
    void enterBlock() {
        // isRequestToBlock is set before isFireEvent is read, and the dispatcher clears
        // isFireEvent before reading isRequestToBlock. Both are volatile, so one side always sees
        // the other, and the notify cannot come before the wait starts. An interrupt ends the wait
        // early.
        synchronized (BLOCK_MONITOR) {
            isRequestToBlock = true;
            if (isFireEvent) {
                try {
                    BLOCK_MONITOR.wait();
                } catch (InterruptedException e) {
                }
            }
            isRequestToBlock = false;
        }
    }

    /**
     * Continuously poll the buffered Message objects and delegate them...
     */
    @Override
    public void run() {
        // The outer loop restarts dispatching after any Throwable, so one failing fireEvent does
        // not end the thread; only clearing _run does.
        while (_run) {
            try {
                while (_run) {
                    Message message = null;
                    synchronized (messageBuffer) {
                        while (messageBuffer.size() == 0) {
                            // Lets processAll return once the dispatcher finds nothing left.
                            if (isRequestToProcessAll) {
                                messageBuffer.notifyAll();
                            }
                            messageBuffer.wait();
                        }
                        message = (Message) messageBuffer.dequeue();
                        // Set under the same lock as the dequeue, so a blocker holding
                        // messageBuffer sees the flag agree with the buffer.
                        isFireEvent = true;
                    }
                    fireEvent(message);
                    isFireEvent = false;
                    // Releases a thread waiting in enterBlock for this event.
                    if (isRequestToBlock) {
                        synchronized (BLOCK_MONITOR) {
                            BLOCK_MONITOR.notifyAll();
                        }
                    }
                }
            } catch (Throwable t) {
                try {
                    // The same release on failure, so a waiting blocker is not left stuck behind a
                    // failed event.
                    isFireEvent = false;
                    if (isRequestToBlock) {
                        synchronized (BLOCK_MONITOR) {
                            BLOCK_MONITOR.notifyAll();
                        }
                    }
                    Log.error(CLASS_NAME, "run", t);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Waits until all messages of the main buffer have been dispatched.
     */
    public void processAll() {
        // Returns once the dispatcher has emptied the main buffer. Messages held by basket or
        // category blocks are not waited for. Interrupts are ignored and the wait continues.
        synchronized (messageBuffer) {
            isRequestToProcessAll = true;
            while (messageBuffer.size() > 0) {
                try {
                    messageBuffer.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
    }

    /**
     * Delivers a message to the listeners.
     *
     * @param message com.brirador.message.Message
     */
    abstract void fireEvent(Message message);
}
