/*
 * Declares one callback per kind of trading message, so an object registered with a message source
 * receives each message through a typed method. It extends EventListener, the standard marker for
 * event-listener interfaces. An implementer must supply every method; MessageListenerAdapter
 * supplies empty ones so a subclass can override only the messages it needs.
 */
package com.brirador.utils;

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
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.ZOrder;

import java.util.EventListener;

/**
 * Each callback takes one message object and returns nothing, so a listener can't answer or veto
 * through a return value.
 */
public interface MessageListener extends EventListener {

    void handleIndication (IOI message); 
    void handleExecution (Execution exec); 
    void handleOrder (ZOrder upOrder); 
    void handleOrderCancelRequest (OrderCancel cancel); 
    void handleOrderStatusRequest (OrderStatus status); 
    void handleOrderCancelReject (CancelReject reject); 
    void handleOrderReplaceRequest (OrderReplace replace); 
    /**
     * Ticket and Allocation come from the base package, while every other parameter type here
     * comes from the message package.
     */
    void handleTicket (com.brirador.base.Ticket ticket); 
    void handleReject (RejectMessage reject); 
    void handleOrderList (OrderList list);


    void handleListCancelRequest (ListCancelRequest listCancel);
	void handleListStrikePrice (ListStrikePrice listStrikePrice);
	void handleListStatus (ListStatus listStatus);
	void handleListExecute (ListExecute listExecute);
	void handleListStatusRequest (ListStatusRequest listStatusRequest);

	void handleAllocation (Allocation alloc);


	void handleDKTrade (DKTrade dk);
	void handleBidResponse (BidResponse resp);
	void handleBidRequest (BidRequest req);
    void handleCustomMessage (CustomMessage customMsg);
	void handleAllocationAck (AllocationAck ack);
	
	void handleSettlementInstructions(SettlementInstructions ack) ;


}
