/*
 * Declares the callbacks a listener implements to receive published trading messages, one handler
 * per message kind, grouped as orders, executions, lists, allocations, quotes and others. Every
 * method also takes a raw Map of properties that travels with the message, and extending
 * EventListener marks implementations as event listeners. An implementation must provide every
 * method, including the batch order overload and flushAllMessagesOfTicket, which receives ticket
 * identifiers as strings instead of a message.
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

import java.util.EventListener;
import java.util.List;
import java.util.Map;

/**
 *  Listener for publishing messages.
 */
public interface PublishMessageListener extends EventListener
{
    // Indications of interest
    void handleIndication( IOI message, Map props );

    // Rejects
    void handleReject( RejectMessage message, Map props );

    // Orders
    void handleOrder( ZOrder message, Map props );
    /**
     * Batch form of handleOrder: several orders arrive in one call with one shared props map, so
     * an implementation should not assume one order per call.
     */
    void handleOrder( List<ZOrder> allOrders, Map props );
    /**
     * Requests against an existing order (cancel, replace, status) each get their own handler
     * rather than passing through handleOrder.
     */
    void handleOrderCancelRequest( OrderCancel message, Map props );
    void handleOrderReplaceRequest( OrderReplace message, Map props );
	void handleOrderStatusRequest( OrderStatus message, Map props );

    // Executions
    void handleExecution( Execution execution, Map props );
    /**
     * Cancel rejects are grouped with executions, not with the cancel requests handled above.
     */
    void handleOrderCancelReject( CancelReject message, Map props );
    /**
     * Unlike the other handlers, this one takes a Ticket from this package rather than a type from
     * com.brirador.message.
     */
    void handleTicket( Ticket ticket, Map props );

    // Lists
    void handleOrderList(OrderList orderlist, Map props);
    /**
     * List-level operations arrive separately from handleOrderList, so list cancels, strike
     * prices, statuses, executes and status requests each need their own handling.
     */
    void handleListCancelRequest(ListCancelRequest orderlistcancel, Map props);
    void handleListStrikePrice(ListStrikePrice orderliststrike, Map props);
    void handleListStatus(ListStatus orderliststatus, Map props);
    void handleListExecute(ListExecute listexecute, Map props);
    void handleListStatusRequest(ListStatusRequest listStatusRequest, Map props);

    // Allocations
    void handleAllocation( Allocation message, Map props );

	// DKTrade
	void handleDKTrade(DKTrade dkTrade, Map props);

    // Quotes
    void handleBidResponse( BidResponse message, Map props );
    void handleBidRequest( BidRequest message, Map props );

    // Custom Messages
    void handleCustomMessage( CustomMessage message, Map props );
    
    //Allocation Ack
    void handleAllocationAck( AllocationAck message, Map props );

	// Settlement instructions	
	void handleSettlementInstructions(SettlementInstructions settlementinstructions, Map props);

    // Special Functions
    void flushAllMessagesOfTicket( Map props, String[] tickets );
}
