/*
 * Declares every callback the event system can deliver: outbound and inbound order, execution,
 * reject, IOI, allocation, list and bid messages, plus basket and basket-symbol changes. Each
 * method has an empty body, so a subclass overrides only the events it needs and ignores the rest.
 * Events reach these methods through a SystemEvent subclass whose dispatchEvent calls exactly one
 * handler. The basket event classes, for example, pass their BasketEvent to the matching
 * handleBasket method. SystemEventManager makes those calls on its single queue-processing thread.
 */
package com.aldavio.events;

import com.brirador.base.Allocation;
import com.brirador.base.BasketEvent;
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
 * Abstract with no abstract methods, so it cannot be instantiated directly, yet a subclass
 * compiles with no overrides at all. Which handlers fire also depends on the registry the listener
 * joins: inbound, outbound or basket.
 */
public abstract class SystemEventListener
{
   public void handleOutboundOrder(ZOrder msg) {
   }

   public void handleOutboundOrderReplace(OrderReplace msg) {
   }

   public void handleOutboundOrderCancel(OrderCancel msg) {
   }

   public void handleOutboundExecution(Execution msg) {
   }

   /**
    * Takes the same Execution type as handleOutboundExecution but is a separate callback, so
    * overriding one does not receive the other's calls.
    */
   public void handleIgnoredOutboundExecution(Execution msg) {
   }

   public void handleOutboundCancelReject(CancelReject msg) {
   }

   public void handleOutboundDKTrade(DKTrade msg) {
   }

   public void handleOutboundOrderStatus(OrderStatus msg) {
   }

   public void handleInboundOrder(ZOrder msg) {
   }

   public void handleInboundOrderReplace(OrderReplace msg) {
   }

   public void handleInboundOrderCancel(OrderCancel msg) {
   }

   public void handleInboundExecution(Execution msg) {
   }

   public void handleInboundCancelReject(CancelReject msg) {
   }

   /**
    * Receives a RejectMessage, a different type from the CancelReject handled by
    * handleInboundCancelReject above.
    */
   public void handleInboundSessionReject(RejectMessage msg) {
   }

   public void handleInboundDKTrade(DKTrade msg) {
   }

   public void handleInboundOrderStatus(OrderStatus msg) {
   }

   public void handleInboundIOI(IOI msg) {
   }

   public void handleOutboundIOI(IOI msg) {
   }

   public void handleInboundAllocation(Allocation msg) {
   }

   public void handleOutboundAllocation(Allocation msg) {
   }

   public void handleOutboundAllocationAck(AllocationAck msg) {
   }

   public void handleOutboundSettlementInst(SettlementInstructions msg) {
   }

   public void handleOutboundListStatus(ListStatus msg) {
   }

   public void handleInboundListOrder(OrderList msg) {
   }

   public void handleInboundListCancelRequest(ListCancelRequest msg) {
   }

   public void handleInboundListStrikePrice(ListStrikePrice msg) {
   }

   public void handleInboundListExecute(ListExecute msg) {
   }

   public void handleInboundListStatusRequest(ListStatusRequest msg) {
   }

   public void handleInboundBidRequest(BidRequest msg) {
   }

   public void handleInboundBidResponse(BidResponse msg) {
   }

   public void handleInboundCustomMessage(CustomMessage msg) {
   }

   /**
    * The basket handlers are reached only by listeners registered through
    * SystemEventManager.addBasketListener. Each one receives the eventObject that BasketAddedEvent
    * and its sibling classes carry.
    */
   public void handleBasketAdded(BasketEvent basketEvt) {
   }

   public void handleBasketRemoved(BasketEvent basketEvt) {
   }

   public void handleBasketEdited(BasketEvent basketEvt) {
   }

   public void handleBasketExecuted(BasketEvent basketevt) {
   }

   public void handleBasketSymbolAdded(BasketEvent basketEvt) {
   }

   public void handleBasketSymbolRemoved(BasketEvent basketEvt) {
   }

   public void handleBasketSymbolEdited(BasketEvent basketEvt) {
   }
}
