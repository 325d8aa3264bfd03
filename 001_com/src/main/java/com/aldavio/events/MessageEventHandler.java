package com.aldavio.events;

import com.brirador.base.Allocation;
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
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.AllocationCollectionEvent;
import com.brirador.utils.AllocationCollectionListener;
import com.brirador.utils.Inbox;
import com.brirador.utils.InboxEvent;
import com.brirador.utils.InboxMessageListener;
import com.brirador.utils.Log;
import com.brirador.utils.MessageListener;
import com.brirador.utils.MessageListenerAdapter;
import com.brirador.utils.TicketCollectionEvent;
import com.brirador.utils.TicketCollectionListener;
import com.brirador.utils.iois.AbstractIndicationCollectionListener;
import com.brirador.utils.iois.IndicationCollectionEvent;
import com.brirador.utils.iois.IndicationCollectionListener;
import com.aldavio.events.message.InboundAllocationEvent;
import com.aldavio.events.message.InboundBidRequestEvent;
import com.aldavio.events.message.InboundBidResponseEvent;
import com.aldavio.events.message.InboundCancelRejectEvent;
import com.aldavio.events.message.InboundCancelRequestEvent;
import com.aldavio.events.message.InboundCustomMessageEvent;
import com.aldavio.events.message.InboundDKTradeEvent;
import com.aldavio.events.message.InboundExecutionEvent;
import com.aldavio.events.message.InboundIOIEvent;
import com.aldavio.events.message.InboundListCancelRequestEvent;
import com.aldavio.events.message.InboundListExecuteEvent;
import com.aldavio.events.message.InboundListOrderEvent;
import com.aldavio.events.message.InboundListStatusRequestEvent;
import com.aldavio.events.message.InboundListStrikePriceEvent;
import com.aldavio.events.message.InboundOrderEvent;
import com.aldavio.events.message.InboundOrderStatusRequestEvent;
import com.aldavio.events.message.InboundReplaceRequestEvent;
import com.aldavio.events.message.InboundSessionRejectEvent;
import com.aldavio.events.message.OutboundAllocationAckEvent;
import com.aldavio.events.message.OutboundAllocationEvent;
import com.aldavio.events.message.OutboundCancelRejectEvent;
import com.aldavio.events.message.OutboundCancelRequestEvent;
import com.aldavio.events.message.OutboundDKTradeEvent;
import com.aldavio.events.message.OutboundExecutionEvent;
import com.aldavio.events.message.OutboundIOIEvent;
import com.aldavio.events.message.OutboundListStatusEvent;
import com.aldavio.events.message.OutboundOrderEvent;
import com.aldavio.events.message.OutboundOrderStatusRequestEvent;
import com.aldavio.events.message.OutboundReplaceRequestEvent;
import com.aldavio.events.message.OutboundSettlementInstrEvent;

import java.util.concurrent.BlockingQueue;

/**
 * The class MessageEventHandler will either process the inbound/outbound ticket, or both. 
 * The resulting SystemEvents are put into the queue given to this handler.<BR>
 */
public class MessageEventHandler extends SystemEventHandler {
	
	/** The class_name. */
	private final static String CLASS_NAME = MessageEventHandler.class.getSimpleName();
	
	/** The out ticket listener. */
	private TicketCollectionListener outTicketListener;
	
	/** The in ticket listener. */
	private InboundTicketEventListener inTicketListener;
	
	/** The ioi listener. */
	private IndicationCollectionListener ioiListener;
	
	/** The allocation listener. */
	private AllocationCollectionListener allocationListener;
	
	/** The message listener. */
	private MessageListener messageListener;
	
	/**
	 * These flags are written under this object's monitor in start/stop but read without locking
	 * by listener callbacks on other threads. Each callback rechecks its flag, so an event that
	 * arrives while a direction is stopped is dropped instead of queued.
	 */
	private volatile boolean startedInbound = false;
	private volatile boolean startedOutbound = false;
	
	/**
	 * Instantiates a new MessageEventHandler.
	 *
	 * @param queue            - represents the queue for holding SystemEvents.
	 */
	public MessageEventHandler(BlockingQueue<SystemEvent<?>> queue) {
		super(queue);
		// Each listener is created once and kept, so every remove call passes the same instance
		// that was added.
		outTicketListener = new OutboundTicketEventListener();
		inTicketListener = new InboundTicketEventListener();		
		ioiListener = new IOIListener();
		allocationListener = new OutboundAllocationListener();
		messageListener = new MessageEventListener();
	}
	
	/**
	 * Start inbound ticket handling.
	 * Begins inbound ticket handling.
	 */
	public synchronized void startInboundTicketHandling() {
		// return if we are already handling inbound messages
		if (startedInbound) {
			// Repeated starts are no-ops, so listeners are never registered twice.
			return;
		}		
		// messageListener serves both directions. It is added only by whichever direction starts
		// first and removed only by whichever stops last. For example: start inbound adds it,
		// start outbound skips it, stop inbound skips it, and stop outbound removes it.
		if (!startedOutbound) {
			ZConnection.getInstance().addMessageListener(messageListener);
		}
		// The same inTicketListener instance listens to both the inbound ticket store and the
		// inbox.
		ZConnection.getInboundTicketStore().addListener(inTicketListener);
		Inbox.getInstance().addListener(inTicketListener);
		
		// The flag is set only after registration. Callbacks that fire before this line see false
		// and are dropped.
		startedInbound = true;
		
		Log.notice(CLASS_NAME, "startInboundTicketHandling", "Begin inboundTicket handling ...");		
	}
	
	/**
	 * Stop inbound ticket handling.
	 * Handling for inbound tickets is halted.
	 */
	public synchronized void stopInboundTicketHandling() {
		// do nothing if we are not already doing inbound ticket handling
		if (!startedInbound) {
			return;
		}		
		// When outbound handling is still running, messageListener stays registered, because the
		// outbound handlers still use it.
		if (!startedOutbound) {
			ZConnection.getInstance().removeMessageListener(messageListener);
		}
		ZConnection.getInboundTicketStore().removeListener(inTicketListener);
		Inbox.getInstance().removeListener(inTicketListener);
		// Listeners are removed before the flag is cleared. A callback already running may still
		// see true and queue one last event.
		startedInbound = false;
		
		Log.notice(CLASS_NAME, "stopInboundTicketHandling", "End inboundTicket handling ...");
	}
	
	/**
	 * Start outbound ticket handling.
	 * Begins outbound ticket handling.
	 */
	public synchronized void startOutboundTicketHandling() {
		// return if we are already handling outbound messages
		if (startedOutbound) {
			return;
		}
		// When inbound is already running, messageListener is registered already and must not be
		// added again.
		if (!startedInbound) {
			ZConnection.getInstance().addMessageListener(messageListener);
		}

		// Outbound handling listens to three separate stores: tickets, indications and outbound
		// allocations.
		ZConnection.getTicketStore().addListener(outTicketListener);
		ZConnection.getIndicationStore().addListener(ioiListener);
		ZConnection.getOutboundAllocationCollection().addListener(allocationListener);
		
		startedOutbound = true;
		
		Log.notice(CLASS_NAME, "startOutboundTicketHandling", "Begin outboundTicket handling ...");
	}
	
	/**
	 * Stop outbound ticket handling.
	 * Halts outbound ticket handling.
	 */
	public synchronized void stopOutboundTicketHandling() {
		//do nothing if we aren't doing outbound ticket handling
		if (!startedOutbound) {
			return;
		}
		// When inbound handling is still running, messageListener stays registered for its inbound
		// handlers.
		if (!startedInbound) {
			ZConnection.getInstance().removeMessageListener(messageListener);
		}
		ZConnection.getTicketStore().removeListener(outTicketListener);
		ZConnection.getIndicationStore().removeListener(ioiListener);
		ZConnection.getOutboundAllocationCollection().removeListener(allocationListener);

		startedOutbound = false;
		
		Log.notice(CLASS_NAME, "stopOutboundTicketHandling", "End outboundTicket handling ...");
	}
	
	private class OutboundAllocationListener implements
			AllocationCollectionListener {

		public void allocationAdded(AllocationCollectionEvent allocationCollectionEvent) {
			Allocation allocation = allocationCollectionEvent.getAllocation();			
			
			//if processing outbound
			if (startedOutbound) {
				// Allocation removals are ignored. Only additions become events.
				putSystemEvent(new OutboundAllocationEvent(allocation));
			}
		}

		public void allocationRemoved(AllocationCollectionEvent allocationCollectionEvent) {
			//Do nothing
		}
	}
	
	/**
	 * Handles the outbound IOI event. 
	 *
	 */
	private class IOIListener extends AbstractIndicationCollectionListener {

		public void indicationAdded(IndicationCollectionEvent ice) {
			IOI[] iois = ice.getIOIs();
			// An event may carry an array or a single IOI. When the array is null, the single IOI
			// is wrapped so that one loop handles both cases.
			if (iois == null) {
				iois = new IOI[1];
				iois[0] = ice.getIOI();
			}
			for (IOI ioi : iois ) {
				//if processing outbound messages				
				if (!ioi.isInbound() && startedOutbound) {
					// Inbound IOIs in the indication store are skipped here. They reach the queue
					// through MessageEventListener.handleIndication, and only while inbound
					// handling is on.
					putSystemEvent(new OutboundIOIEvent(ioi));					
				}
			}
		}
	}
	
	/**
	 * Handles the outbound orders. The outbound order could come directly from ticket collection,
	 * or from the message bounds.
	 *
	 */
	private class OutboundTicketEventListener implements TicketCollectionListener {
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#ticketAdded(com.brirador.utils.TicketCollectionEvent)
		 */
		public void ticketAdded(TicketCollectionEvent ticketCollectionEvent) {
			Ticket ticket = ticketCollectionEvent.getTicket();
			//if processing outbound messages
			if (startedOutbound) {
				// Each added ticket is reported by its order, not by the ticket itself.
				putSystemEvent(new OutboundOrderEvent(ticket.getOrder()));
			}
		}

		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#ticketListAdded(com.brirador.utils.TicketCollectionEvent)
		 */
		public void ticketListAdded(TicketCollectionEvent ticketCollectionEvent) {
			// The list is untyped and each element is cast to Ticket. The flag is checked per
			// ticket, so stopping partway through the list ends emission for the remaining
			// tickets.
			for (Object obj : ticketCollectionEvent.getTicketList()) {
				Ticket ticket = (Ticket)obj;
				//if processing outbound messages
				if (startedOutbound) {
					putSystemEvent(new OutboundOrderEvent(ticket.getOrder()));
				}
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#ticketRemoved(com.brirador.utils.TicketCollectionEvent)
		 */
		public void ticketRemoved(TicketCollectionEvent ticketCollectionEvent) {
			//Do nothing
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#ticketListRemoved(com.brirador.utils.TicketCollectionEvent)
		 */
		public void ticketListRemoved(TicketCollectionEvent ticketCollectionEvent) {
			//Do nothing
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#messagedBound(com.brirador.utils.TicketCollectionEvent)
		 */
		public void messagedBound(TicketCollectionEvent ticketCollectionEvent) {
			final Message message = ticketCollectionEvent.getMessage();
			//if processsing outbound
			if (startedOutbound) {				
				// Only replace, cancel, DK trade and order status messages become outbound events.
				// Any other bound message is dropped.
				if (message instanceof OrderReplace) {
					putSystemEvent(new OutboundReplaceRequestEvent((OrderReplace)message));					
				}
				else if (message instanceof OrderCancel) {
					putSystemEvent(new OutboundCancelRequestEvent((OrderCancel)message));
				}
				else if (message instanceof DKTrade) {
					putSystemEvent(new OutboundDKTradeEvent((DKTrade)message));
				}
				else if (message instanceof OrderStatus) {
					putSystemEvent(new OutboundOrderStatusRequestEvent((OrderStatus)message));
				}
			}
		}
	}
	
	/**
	 * Handles the inbound events. It could be from inbound ticket collection, or inbox
	 * or from message bounds.
	 *
	 */
	private class InboundTicketEventListener implements TicketCollectionListener, InboxMessageListener {
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#ticketAdded(com.brirador.utils.TicketCollectionEvent)
		 */
		public void ticketAdded(TicketCollectionEvent ticketCollectionEvent) {
			//Do Nothing here
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#ticketListAdded(com.brirador.utils.TicketCollectionEvent)
		 */
		public void ticketListAdded(TicketCollectionEvent ticketCollectionEvent) {
			//Do Nothing here
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#ticketRemoved(com.brirador.utils.TicketCollectionEvent)
		 */
		public void ticketRemoved(TicketCollectionEvent ticketCollectionEvent) {
			//Do nothing here			
		}

		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#ticketListRemoved(com.brirador.utils.TicketCollectionEvent)
		 */
		public void ticketListRemoved(TicketCollectionEvent ticketCollectionEvent) {
			//Do nothing here
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.TicketCollectionListener#messagedBound(com.brirador.utils.TicketCollectionEvent)
		 */
		public void messagedBound(TicketCollectionEvent ticketCollectionEvent) {
			// Ticket-store bindings and inbox bindings both funnel into putOutgoingMessage, which
			// produces inbound events despite its name.
			putOutgoingMessage(ticketCollectionEvent.getMessage());
		}			

		/* (non-Javadoc)
		 * @see com.brirador.utils.InboxMessageListener#orderAdded(com.brirador.utils.InboxEvent)
		 */
		public void orderAdded(InboxEvent event) {
			//Do nothing here
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.InboxMessageListener#orderRemoved(com.brirador.utils.InboxEvent)
		 */
		public void orderRemoved(InboxEvent event) {
			//Do nothing here			
		}

		/* (non-Javadoc)
		 * @see com.brirador.utils.InboxMessageListener#messageBound(com.brirador.utils.InboxEvent)
		 */
		public void messageBound(InboxEvent event) {		
			// Inbox orders added or removed are ignored. Only bound messages are passed on.
			putOutgoingMessage(event.getMessage());
		}
        
        private void putOutgoingMessage(Message message) {
            // Only executions and cancel rejects become events. Any other message type is dropped
            // silently.
            if ( startedInbound ) { //if processing inbound messages
                if ( message instanceof Execution ) {
                    putSystemEvent(new InboundExecutionEvent((Execution)message));
                } else if ( message instanceof CancelReject ) {
                    putSystemEvent(new InboundCancelRejectEvent((CancelReject)message));
                }
            }
        }
	}
	
	/**
	 * Handles the message events. It could be message that has been processed by the inbox
	 * or allocation confirmed message, or session level reject message.
	 *
	 */
	
	private class MessageEventListener extends MessageListenerAdapter {
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleIndication(com.brirador.message.IOI)
		 */
		public void handleIndication(IOI message) {
			//if processing inbound messages
			if (startedInbound) {
				// This single listener receives messages for both directions. Each handler
				// therefore checks the flag of the direction its event belongs to, not simply
				// whether the listener is registered.
				putSystemEvent(new InboundIOIEvent(message));					
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleReject(com.brirador.message.RejectMessage)
		 */
		public void handleReject(RejectMessage message) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundSessionRejectEvent(message));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleOrder(com.brirador.message.ZOrder)
		 */
		public void handleOrder(ZOrder message) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundOrderEvent(message));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleTicket(com.brirador.base.Ticket)
		 */
		public void handleTicket(Ticket ticket) {

		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleOrderList(com.brirador.message.OrderList)
		 */
		public void handleOrderList(OrderList orderList) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundListOrderEvent(orderList));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleListCancelRequest(com.brirador.message.ListCancelRequest)
		 */
		public void handleListCancelRequest(ListCancelRequest lcr) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundListCancelRequestEvent(lcr));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleListStrikePrice(com.brirador.message.ListStrikePrice)
		 */
		public void handleListStrikePrice(ListStrikePrice lsp) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundListStrikePriceEvent(lsp));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleListStatus(com.brirador.message.ListStatus)
		 */
		public void handleListStatus(ListStatus ls) {
			//if processing outbound messages
			if (startedOutbound) {
				// List status is treated as outbound traffic, so it is queued only while outbound
				// handling is on.
				putSystemEvent(new OutboundListStatusEvent(ls));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleListExecute(com.brirador.message.ListExecute)
		 */
		public void handleListExecute(ListExecute le) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundListExecuteEvent(le));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleListStatusRequest(com.brirador.message.ListStatusRequest)
		 */
		public void handleListStatusRequest(ListStatusRequest lsr) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundListStatusRequestEvent(lsr));
			}
		}
						
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleAllocation(com.brirador.base.Allocation)
		 */
		public void handleAllocation(Allocation allocation) {
			//if processing inbound messages
			if (startedInbound) {
				// Allocations reported here become inbound events. Outbound allocations come from
				// OutboundAllocationListener.
				putSystemEvent(new InboundAllocationEvent(allocation));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleDKTrade(com.brirador.message.DKTrade)
		 */
		public void handleDKTrade(DKTrade dkTrade) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundDKTradeEvent(dkTrade));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleBidResponse(com.brirador.message.BidResponse)
		 */
		public void handleBidResponse(BidResponse bidResponse) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundBidResponseEvent(bidResponse));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleBidRequest(com.brirador.message.BidRequest)
		 */
		public void handleBidRequest(BidRequest bidRequest) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundBidRequestEvent(bidRequest));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleCustomMessage(com.brirador.message.CustomMessage)
		 */
		public void handleCustomMessage(CustomMessage customMsg) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundCustomMessageEvent(customMsg));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleAllocationAck(com.brirador.message.AllocationAck)
		 */
		public void handleAllocationAck(AllocationAck allocationAck) {
			//if processing outbound messages
			if (startedOutbound) {
				// Allocation acks and settlement instructions are gated on outbound handling,
				// although they arrive through the message listener.
				putSystemEvent(new OutboundAllocationAckEvent(allocationAck));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleSettlementInstructions(com.brirador.message.SettlementInstructions)
		 */
		public void handleSettlementInstructions(SettlementInstructions instructions) {
			//if processing outbound messages
			if (startedOutbound) {
				putSystemEvent(new OutboundSettlementInstrEvent(instructions));
			}
		}

		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleIgnoredExecution(com.brirador.message.Execution)
		 */
		@Override
		public void handleIgnoredExecution(Execution message) {
			//if processing outbound messages
			if (startedOutbound) {
				// Ignored executions produce the same OutboundExecutionEvent type as
				// handleExecution.
				putSystemEvent(new OutboundExecutionEvent(message));
			}
		}

		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleOrderCancelRequest(com.brirador.message.OrderCancel)
		 */
		public void handleOrderCancelRequest(OrderCancel message) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundCancelRequestEvent(message));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleOrderReplaceRequest(com.brirador.message.OrderReplace)
		 */
		public void handleOrderReplaceRequest(OrderReplace message) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundReplaceRequestEvent(message));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleOrderStatusRequest(com.brirador.message.OrderStatus)
		 */
		public void handleOrderStatusRequest(OrderStatus message) {
			//if processing inbound messages
			if (startedInbound) {
				putSystemEvent(new InboundOrderStatusRequestEvent(message));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleOrderCancelReject(com.brirador.message.CancelReject)
		 */
		public void handleOrderCancelReject(CancelReject message) {
			//if processing outbound
			if (startedOutbound) {
				// Cancel rejects here become outbound events. Inbound cancel rejects come only
				// through bound messages in putOutgoingMessage.
				putSystemEvent(new OutboundCancelRejectEvent(message));
			}
		}
		
		/* (non-Javadoc)
		 * @see com.brirador.utils.MessageListenerAdapter#handleExecution(com.brirador.message.Execution)
		 */
		public void handleExecution(Execution message) {
			//if processing outbound
			if (startedOutbound) {
				// Executions seen by this listener count as outbound. Inbound executions are
				// produced from bound messages in putOutgoingMessage.
				putSystemEvent(new OutboundExecutionEvent(message));
			}
		}
	}
}
