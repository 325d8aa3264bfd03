/*
 * Declares one hook per message class; each hook takes a message, returns a message and is
 * declared to throw Exception, so a caller must handle a failure for any input. The five
 * ticket-level messages (ZOrder, OrderReplace, OrderCancel, Execution, OrderStatus) come back
 * typed as TicketMessage. Every other hook returns the same class it receives, and getVersion
 * reports a string.
 */
package com.brirador.neuron.client;

import com.brirador.base.Allocation;
import com.brirador.message.Advertisement;
import com.brirador.message.AllocationAck;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CancelReject;
import com.brirador.message.CustomMessage;
import com.brirador.message.DKTrade;
import com.brirador.message.Email;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.ListCancelRequest;
import com.brirador.message.ListExecute;
import com.brirador.message.ListStatus;
import com.brirador.message.ListStatusRequest;
import com.brirador.message.ListStrikePrice;
import com.brirador.message.Message;
import com.brirador.message.News;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.QuoteMessage;
import com.brirador.message.QuoteRequest;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;

public interface IOrderTranslator {

	/**
	 * Returns TicketMessage rather than ZOrder, so a caller that needs the ZOrder type has to cast
	 * the result.
	 */
	public TicketMessage setOrderSpecificData(ZOrder tktMsg) throws Exception;
	
	public TicketMessage setOrderReplaceSpecificData(OrderReplace tktMsg) throws Exception;
	
	public TicketMessage setOrderCancelSpecificData(OrderCancel tktMsg) throws Exception;
	
	public TicketMessage setExecutionSpecificData(Execution tktMsg) throws Exception;
	
	public TicketMessage setOrderStatusSpecificData(OrderStatus tktMsg) throws Exception;
	
	/**
	 * From here on each hook returns the type it is given, so a caller can keep the result in a
	 * variable of that same type without casting.
	 */
	public CancelReject setCancelRejectSpecificData(CancelReject tktMsg) throws Exception;
	
	public IOI setIOISpecificData(IOI ioiMsg) throws Exception;
	
	public Allocation setAllocationSpecificData(Allocation allocMsg) throws Exception;
	
	public RejectMessage setRejectMessageSpecificData(RejectMessage tktMsg)
			throws Exception;
	
	public OrderList setOrderListSpecificData(OrderList tktMsg) throws Exception;
	
	public ListCancelRequest setListCancelRequestSpecificData(ListCancelRequest tktMsg) throws Exception;
	
	public ListStatusRequest setListStatusRequestSpecificData(ListStatusRequest tktMsg) throws Exception;
	
	public ListStrikePrice setListStrikePriceSpecificData(ListStrikePrice tktMsg) throws Exception;
	
	public BidResponse setBidResponseSpecificData(BidResponse tktMsg) throws Exception;
	
	public BidRequest setBidRequestSpecificData (BidRequest tktMsg)
			throws Exception;
	
	public Advertisement setAdvertisementSpecificData(Advertisement allocMsg)throws Exception;
	
	public AllocationAck setAllocationAckSpecificData(AllocationAck allocAckMsg)throws Exception;
	
	public DKTrade setDKTradeSpecificData(DKTrade tktMsg) throws Exception;
	
	public Email setEmailSpecificData(Email tktMsg) throws Exception;
	
	public ListExecute setListExecuteSpecificData(ListExecute tktMsg) throws Exception;
	
	public ListStatus setListStatusSpecificData(ListStatus tktMsg) throws Exception;
	
	public News setNewsSpecificData(News tktMsg) throws Exception;
	
	public QuoteMessage setQuoteMessageSpecificData(QuoteMessage tktMsg)	throws Exception;
	
	public QuoteRequest setQuoteRequestSpecificData(QuoteRequest tktMsg) throws Exception;
	
	public SettlementInstructions setSettlementInstructionsSpecificData(SettlementInstructions tktMsg) throws Exception;
	
	/**
	 * Takes the base Message type, so a message of any class fits this signature.
	 */
	public Message setMessageSpecificData (Message tktMsg) throws Exception;
	/**
	 * The only method here that takes no message and declares no checked exception.
	 */
	public String getVersion();
	
	/**
	 * Follows the same rule of returning the class it receives as the other non-ticket hooks.
	 */
	public CustomMessage setCustomMessageSpecificData(CustomMessage customMessageMsg)throws Exception;
}
