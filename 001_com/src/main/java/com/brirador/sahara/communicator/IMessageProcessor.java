package com.brirador.sahara.communicator;

import com.brirador.base.Allocation;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CancelReject;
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
import com.brirador.message.ZOrder;
import com.brirador.server.FixEngineException;

/**
 * This interface represents a simple message processor.
 */
public interface IMessageProcessor {

    /**
     * This method takes in a string message in FIX format and constructs the
     * appropriate Message and passes it to the event dispatchers.
     *
     * The implementation should be thread safe & should process messages in
     * order of arrival.
     *
     * @param message The message to parse and dispatch.
     */
    public void handleIncomingMessageObject(String message);

    /**
     * This method takes in a cancel reject message returned from Venue and
     * processes it.
     */
    public boolean processIncomingCancelReject(CancelReject cancelReject);

    /**
     * This method takes in an execution message returned from Venue and
     * processes it.
     */
    public boolean processIncomingExecution(Execution execution);

    /**
     * This method takes in an ioi message returned from Venue and processes it.
     */
    public boolean processIncomingIOI(IOI ioi);

    /**
     * This method takes in an executed order message returned from Venue and
     * processes it.
     */
    public boolean processIncomingOrder(ZOrder order);

    /**
     * This method takes in an incoming order cancel message returned from
     * Venue.
     */
    public boolean processIncomingOrderCancel(OrderCancel orderCancel);

    /**
     * This method takes in an incoming order replace message from Venue and
     * processes it.
     */
    public boolean processIncomingOrderReplace(OrderReplace orderReplace);

    /**
     * This method takes in an incoming order status message returned from Venue
     * and processes it.
     */
    public boolean processIncomingOrderStatus(OrderStatus orderStatus);

    /**
     * This method takes in an incoming reject message returned from Venue and
     * processes it.
     */
    public boolean processIncomingReject(RejectMessage reject);

    /**
     * This method takes in an incoming orderlist message returned from Venue
     * and processes it.
     */
    public boolean processIncomingOrderList(OrderList orderList);

    /**
     * This method takes in an incoming listStrikePrice message returned from
     * Venue and processes it.
     */
    public boolean processIncomingListStrikePrice(ListStrikePrice listStrikePrice);

    /**
     * This method takes in an incoming listStatus message returned from Venue
     * and processes it.
     */
    public boolean processIncomingListStatus(ListStatus listStatus);

    /**
     * This method takes in an incoming listExecute message returned from Venue
     * and processes it.
     */
    public boolean processIncomingListExecute(ListExecute listExecute);

    /**
     * This method takes in an incoming listCancelRequest message returned from
     * Venue and processes it.
     */
    public boolean processIncomingListCancelRequest(ListCancelRequest listCancelRequest);

    /**
     * This method takes in an incoming listStatusRequest message returned from
     * Venue and processes it.
     */
    public boolean processIncomingListStatusRequest(ListStatusRequest listStatusRequest);

    /**
     * This method takes in an incoming DKTrade message returned from Venue and
     * processes it.
     */
    public boolean processIncomingDKTrade(DKTrade dkTrade);

    /**
     * This method takes in an incoming allocation message returned from Venue
     * and processes it.
     */
    public boolean processIncomingAllocation(Allocation allocation);

    /**
     * The BidResponse is an incoming parameter to the process request. The
     * Communicator should handle this as required for the venue.
     */
    public boolean processIncomingBidResponse(BidResponse bidResponse);

    /**
     * The BidRequest is an incoming parameter to the process request. The
     * Communicator should handle this as required for venue.
     */
    public boolean processIncomingBidRequest(BidRequest bidRequest);

    /**
     * This method takes in an cancelreject message to be sent out from Venue
     * and processes it.
     */
    public boolean processOutgoingCancelReject(CancelReject cancelReject) throws FixEngineException;

    /**
     * This method takes in an execution message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingExecution(Execution execution) throws FixEngineException;

    /**
     * This method takes in an ioi message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingIOI(IOI ioi) throws FixEngineException;

    /**
     * This method takes in an order message returned from venue and
     * takes care of associated collections / listeners.
     */
    public boolean processOutgoingOrder(ZOrder order) throws FixEngineException;

    /**
     * This method takes in an order cancel message to be sent out from Venue
     * and processes it.
     */
    public boolean processOutgoingOrderCancel(OrderCancel orderCancel) throws FixEngineException;

    /**
     * This method takes in an order replace message to be sent out from Venue
     * and processes it.
     */
    public boolean processOutgoingOrderReplace(OrderReplace orderReplace) throws FixEngineException;

    /**
     * This method takes in an order status message to be sent out from Venue
     * and processes it.
     */
    public boolean processOutgoingOrderStatus(OrderStatus orderStatus) throws FixEngineException;

    /**
     * This method takes in an reject message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingReject(RejectMessage reject) throws FixEngineException;

    /**
     * This method takes in an order lists message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingOrderList(OrderList orderList) throws FixEngineException;

    /**
     * This method takes in an listStrikePrice message to be sent out from
     * Venue and processes it.
     */
    public boolean processOutgoingListStrikePrice(ListStrikePrice listStrikePrice) throws FixEngineException;

    /**
     * This method takes in an listStatus message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingListStatus(ListStatus listStatus) throws FixEngineException;

    /**
     * This method takes in an listExecute message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingListExecute(ListExecute listExecute) throws FixEngineException;

    /**
     * This method takes in an listCancelRequest message to be sent out from
     * Venue and processes it.
     */
    public boolean processOutgoingListCancelRequest(ListCancelRequest listCancelRequest) throws FixEngineException;

    /**
     * This method takes in an listStatusRequest message to be sent out from
     * Venue and processes it.
     */
    public boolean processOutgoingListStatusRequest(ListStatusRequest listStatusRequest) throws FixEngineException;

    /**
     * This method takes in an DKTtrade message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingDKTrade(DKTrade dkTrade) throws FixEngineException;

    /**
     * This method takes in an allocation message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingAllocation(Allocation allocation) throws FixEngineException;

    /**
     * The BidResponse is an outgoing parameter from the processing request. The
     * Communicator should handle this as required for the venue.
     */
    public boolean processOutgoingBidResponse(BidResponse bidResponse) throws FixEngineException;

    /**
     * This method takes in an BidRequest message to be sent out from Venue and
     * processes it.
     */
    public boolean processOutgoingBidRequest(BidRequest bidRequest) throws FixEngineException;

    /**
     * Event dispatchers simply call this to reject an inbound message that
     * cannot be successfully posted. The implementation agrees to process the
     * reject and dispatch the appropriate event back to the sell side.
     *
     * @throws FixEngineException
     */
    public void rejectMessage(Message message) throws FixEngineException;

}
