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

/**
 * Gives each MessageListener callback an empty body, so a subclass overrides only the messages it
 * cares about. It is abstract although it declares no abstract method, so it is only usable
 * through a subclass.
 */
public abstract class MessageListenerAdapter implements MessageListener {

	public MessageListenerAdapter() {}

	/**
	 * A message routed to any method that the subclass did not override is dropped without effect.
	 */
	public void handleExecution(Execution message) {}

    public void handleIndication(IOI message) {}

    public void handleOrder(ZOrder upOrder) {}

    public void handleOrderCancelRequest(OrderCancel cancel) {}

    public void handleOrderStatusRequest(OrderStatus status) {}

    public void handleOrderCancelReject(CancelReject reject) {}

    public void handleOrderReplaceRequest(OrderReplace replace) {}

    public void handleTicket(com.brirador.base.Ticket ticket) {}

	public void handleReject(RejectMessage reject) {}

	public void handleOrderList(OrderList orderList) {}

    public void handleListCancelRequest (ListCancelRequest listCancel) {}
	public void handleListStrikePrice (ListStrikePrice listStrikePrice) {}
	public void handleListStatus (ListStatus listStatus) {}
	public void handleListExecute (ListExecute listExecute) {}
	public void handleListStatusRequest (ListStatusRequest listStatusRequest) {}

	public void handleAllocation (Allocation alloc) {}


	public void handleDKTrade (DKTrade dk) {}
	public void handleBidResponse (BidResponse resp) {}
	public void handleBidRequest (BidRequest req) {}
	public void handleCustomMessage (CustomMessage customMsg) {}
	public void handleAllocationAck(AllocationAck allocAck) {}
	
	public void handleSettlementInstructions(SettlementInstructions ack) {}

	/**
	 * handleUnsolicitedExecution and handleIgnoredExecution are not part of MessageListener. A
	 * caller can reach them only through a reference typed as this adapter or a subclass. They
	 * also do nothing unless overridden.
	 */
	public void handleUnsolicitedExecution (Execution message) {}
	public void handleIgnoredExecution (Execution message) {}
	
	
}
