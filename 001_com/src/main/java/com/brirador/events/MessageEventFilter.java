package com.brirador.events;

import com.brirador.base.Allocation;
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
 * This interface should be implemented by all the classes which accept order,
 * execution and allocation events and apply any filtering if required. This
 * interface and all its implementor classes need to be thread safe. Each of the
 * filter methods should return true if the message should be accepted after
 * filtering or if no filter is set.
 */
public interface MessageEventFilter
{
    /**
     * This filter runs on new orders. If false is returned, the order will not
     * be created in the application.
     * 
     * @param order
     *            The order received by the system.
     * @return Whether the order should be stored.
     */
    public boolean acceptOrder(ZOrder order);

    /**
     * This filter runs on order cancels. If false is returned, the cancel will
     * not be created in the application.
     * 
     * @param orderCancel
     *            The order cancel received by the system.
     * @return Whether the order cancel should be stored.
     */
    public boolean acceptOrderCancel(OrderCancel orderCancel);

    /**
     * This filter runs on order replace. If false is returned, the replace will
     * not be created in the application.
     * 
     * @param orderReplace
     *            The order replace received by the system.
     * @return Whether the order replace should be stored.
     */
    public boolean acceptOrderReplace(OrderReplace orderReplace);

    /**
     * This filter runs on order status. If false is returned, the order status
     * will not be created in the application and no order state update will be
     * done.
     * 
     * @param orderStatus
     *            The order status received by the system.
     * @return Whether the order status should be stored.
     */
    public boolean acceptOrderStatus(OrderStatus orderStatus);

    /**
     * This filter runs on fills. If false is returned, the fill will not be
     * created in the application.
     * 
     * @param fill
     *            The fill received by the system.
     * @return Whether the fill should be stored.
     */
    public boolean acceptExecution(Execution fill);

    /**
     * This filter runs on unsolicited executions. If false is returned, the
     * unsolicited execution will not be created in the application.
     * 
     * @param fill
     *            The fill received by the system.
     * @return Whether the fill should be stored.
     */
    public boolean acceptUnsolicitedExecution(Execution fill);

    /**
     * This filter runs on cancel rejects. If false is returned, the cancel
     * reject will not be created in the application.
     * 
     * @param cancelReject
     *            The cancel reject received by the system.
     * @return Whether the cancel reject should be stored.
     */
    public boolean acceptCancelReject(CancelReject cancelReject);

    /**
     * This filter runs on indications. If false is returned, the indication
     * will not be created in the application.
     * 
     * @param indication
     *            The indication received by the system.
     * @return Whether the indication should be stored
     */
    public boolean acceptIndication(IOI indication);

    /**
     * This filter runs on reject messages. If false is returned, the reject
     * will not be created in the application.
     * 
     * @param reject
     *            The reject received by the system.
     * @return Whether the rejects should be stored
     */
    public boolean acceptReject(RejectMessage reject);

    /**
     * This filter runs on DKTrades. If false is returned, the trade will not be
     * created in the application.
     * 
     * @param dkTrade
     *            The DKTrade received by the system.
     * @return Whether the trade should be stored.
     */
    public boolean acceptDKTrade(DKTrade dkTrade);

    /**
     * This filter runs on list strike prices. If false is returned, the list
     * strike price will not be created in the application.
     * 
     * @param listStrikePrice
     *            The list strike price received by the system.
     * @return Whether the list strike price should be stored
     */
    public boolean acceptListStrikePrice(ListStrikePrice listStrikePrice);

    /**
     * This filter runs on list status. If false is returned, the list status
     * will not be created in the application.
     * 
     * @param listStatus
     *            The listStatus received by the system.
     * @return Whether the list status should be stored.
     */
    public boolean acceptListStatus(ListStatus listStatus);
    
    /**
     * This filter runs on list execute. If false is returned, the list execute
     * will not be created in the application.
     * 
     * @param listExecute
     *            The listExecute received by the system.
     * @return Whether the list execute should be stored.
     */
    public boolean acceptListExecute(ListExecute listExecute);
    
    /**
     * This filter runs on List Status Request. If false is returned, the list status
     * request will not be created in the application.
     * 
     * @param listStatusRequest
     *            The listStatusRequest received by the system.
     * @return Whether the list status request should be stored.
     */
    public boolean acceptListStatusRequest(ListStatusRequest listStatusRequest);
    
    /**
     * This filter runs on List Cancel Request. If false is returned, the list cancel
     * request will not be created in the application.
     * 
     * @param listCancelRequest
     *            The listCancelRequest received by the system.
     * @return Whether the list cancel request should be stored.
     */
    public boolean acceptListCancelRequest(ListCancelRequest listCancelRequest);

    /**
     * This filter runs on Order List. If false is returned, the order list request
     * will not be created in the application.
     * 
     * @param orderList
     *            The OrderList message received by the system.
     * @return Whether the order list should be stored.
     */
    public boolean acceptOrderList(OrderList orderList);
    
    /**
     * This filter runs on Bid Response. If false is returned, the bid response
     * will not be created in the application.
     * 
     * @param bidResponse
     *            The Bid Response message received by the system.
     * @return Whether the bid response should be stored.
     */
    public boolean acceptBidResponse(BidResponse bidResponse);
    
    /**
     * This filter runs on Bid Request. If false is returned, the bid request
     * will not be created in the application.
     * 
     * @param bidRequest
     *            The Bid Request message received by the system.
     * @return Whether the bid request should be stored.
     */
    public boolean acceptBidRequest(BidRequest bidRequest);
    
    /**
     * This filter runs on Custom Message. If false is returned, the custom message
     * will not be created in the application.
     * 
     * @param customMessage
     *            The Custom Message received by the system.
     * @return Whether the custom message should be stored.
     */
    public boolean acceptCustomMessage(CustomMessage customMessage);
    
    /**
     * This filter runs on allocations. If false is returned, the allocation
     * will not be created in the application.
     * 
     * @param allocation
     *            The Allocation received by the system.
     * @return Whether the allocation should be stored
     */
    public boolean acceptAllocation(Allocation allocation);

    /**
     * This filter runs on allocation acks. If false is returned, the allocation
     * ack will not be created in the application.
     * 
     * @param allocationAck
     *            The AllocationAck received by the system.
     * @return Whether the allocation ack should be stored
     */
    public boolean acceptAllocationAck(AllocationAck allocationAck);

    /**
     * This filter runs on settlement instructions. If false is returned, the settlement instructions
     * will not be created in the application.
     * 
     * @param settlementInstructions
     *            The Settlement Instructions received by the system.
     * @return Whether the settlement instructions should be stored
     */
    public boolean acceptSettlementInstructions(SettlementInstructions settlementInstructions);
}
