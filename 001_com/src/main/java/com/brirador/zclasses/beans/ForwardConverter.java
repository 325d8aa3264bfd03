/*
 * Maps in-memory trading objects (baskets, basket and wave symbol statuses, waves, tickets,
 * positions, staging rows, allocation accounts) and message objects onto table-row beans. There is
 * one static method per pair of source type and row type. Each method takes an optional row: when
 * it is null the method creates one, otherwise it overwrites that row's fields. It then returns
 * the row through the row's chained setters, so a caller can convert into a fresh row or refresh
 * one it already holds. Message converters share one layout for inbound and outbound message rows:
 * a fixed type code per message class, ticket and client order IDs, the text from toPersistString,
 * the raw sending time plus a numeric form from convertSendingTime, a company and sub ID pair, the
 * sequence number and the transmit flag. No state is kept between calls.
 */
package com.brirador.zclasses.beans;

import com.brirador.base.AllocationAccount;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Position;
import com.brirador.base.StagingMessage;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;

/**
 * Holds only static converters; the empty private constructor keeps it from being instantiated.
 */
public final class ForwardConverter {

	private ForwardConverter(){
		
	}
	
	/**
	 * Builds an allocation row keyed by the caller's sub ID and basket ID, which the account
	 * object does not supply; the account's average price goes into the price column.
	 */
	public static Allocationaccounttbl convertAllocationAccount(String subID, String basketID, AllocationAccount allocationAccount, Allocationaccounttbl allocationAccountTbl){
		if (allocationAccountTbl == null)
			allocationAccountTbl = new Allocationaccounttbl();
		return allocationAccountTbl.setSubid(subID)
		  .setBasketid(basketID)
		  .setSymbol(allocationAccount.getSymbol())
		  .setSide(allocationAccount.getSide())
		  .setAccountname(allocationAccount.getAccount())
		  .setQuantity(allocationAccount.getQuantity())
		  .setPrice(allocationAccount.getAvgPx())
		  .setCommission(allocationAccount.getCommission());
	}
	
	/**
	 * Copies a basket header into an outbound basket row field for field, including the commission
	 * settings for the listed, agency and market-maker classes and the held-action flag. The index
	 * overload below writes the same fields plus index-specific ones, so a column added to both
	 * row types has to be set in both methods.
	 */
	public static Outbound_baskettbl convertBasket(Basket b, Outbound_baskettbl outboundBasketTbl){
		if (outboundBasketTbl == null)
			outboundBasketTbl = new Outbound_baskettbl();
		return outboundBasketTbl.setBasketid(b.getID())
		  .setUserid(b.getUserID())
		  .setSide(b.getSide())
		  .setCompid(b.getCompID())
		  .setSubid(b.getSubID())
		  .setCustomername(b.getCustomerName())
		  .setStrategy(b.getStrategy())
		  .setAccountno(b.getAccountNO())
		  .setRelatedindex(b.getRelatedIndex())
		  .setDateloaded(b.getDateLoaded())
		  .setTimeloaded(b.getTimeLoaded())
		  .setBaskettype(b.getBasketType())
		  .setDecimals(b.getDecimals())
		  .setCommission(b.getCommision())
		  .setCommisiontype(b.getCommisionType())
		  .setBillingtype(b.getBillingType())
		  .setProgtradingcode(b.getProgramTradCode())
		  .setIndexlevelcal(b.getIndexLevelCal())
		  .setUnsolicited(b.isUnsolicited())
		  .setAgency(b.isAgency())
		  .setTaxid(b.getTaxId())
		  .setCashlimit(b.getCashLimit())
		  .setClientshortname(b.getClientShortName())
		  .setClientdescription(b.getClientDescription())
		  .setSettledays(b.getSettleDays())
		  .setBrassshortname(b.getBrassShortName())
		  .setAccountshortname(b.getAccountShortName())
		  .setAccountdescription(b.getAccountDescription())
		  .setClearingaccount(b.getClearingAccount())
		  .setOasys(b.getOasys())
		  .setGlobaloasys(b.getGlobalOasys())
		  .setOasysshortname(b.getOasysShortName())
		  .setAlertid(b.getAlertID())
		  .setAlertaccesscode(b.getAlertAccessCode())
		  .setSecfees(b.getSecFees())
		  .setListedcommvalue(b.getListedCommValue())
		  .setListedcommtype(b.getListedCommType())
		  .setListedcommtype2(b.getListedCommType2())
		  .setAgencycommvalue(b.getAgencyCommValue())
		  .setAgencycommtype(b.getAgencyCommType())
		  .setAgencycommtype2(b.getAgencyCommType2())
		  .setMmcommvalue(b.getMMCommValue())
		  .setMmcommtype(b.getMMCommType())
		  .setMmcommtype2(b.getMMCommType2())
		  .setEquitymarketaction(b.getEquityMarketAction())
		  .setAlgo_type(b.getAlgorithmType())
		  .setHold(b.getActionHeld());
	}
	
	/**
	 * Index basket variant: adds index symbol, commodity symbol, weighting index and weighting
	 * price index, deltas, divisor and fair value to the common basket fields.
	 */
	public static Ob_indexbaskettbl convertBasket(Basket b, Ob_indexbaskettbl ob_indexbaskettbl){
		if (ob_indexbaskettbl == null)
			ob_indexbaskettbl = new Ob_indexbaskettbl();
		return ob_indexbaskettbl.setBasketid(b.getID())
		  .setUserid(b.getUserID())
		  .setSide(b.getSide())
		  .setCompid(b.getCompID())
		  .setSubid(b.getSubID())
		  .setCustomername(b.getCustomerName())
		  .setStrategy(b.getStrategy())
		  .setAccountno(b.getAccountNO())
		  .setRelatedindex(b.getRelatedIndex())
		  .setDateloaded(b.getDateLoaded())
		  .setTimeloaded(b.getTimeLoaded())
		  .setBaskettype(b.getBasketType())
		  .setDecimals(b.getDecimals())
		  .setCommission(b.getCommision())
		  .setCommisiontype(b.getCommisionType())
		  .setBillingtype(b.getBillingType())
		  .setProgtradingcode(b.getProgramTradCode())
		  .setIndexlevelcal(b.getIndexLevelCal())
		  .setUnsolicited(b.isUnsolicited())
		  .setAgency(b.isAgency())
		  .setTaxid(b.getTaxId())
		  .setCashlimit(b.getCashLimit())
		  .setIndexsymbol(b.getIndexSymbol())
		  .setCommoditysymbol(b.getCommoditySymbol())
		  .setWeightingindex(b.getWeightingIndex())
		  .setWeightingpriceindex(b.getWeightingPriceIndex())
		  .setDeltas(b.getDeltas())
		  .setDivisor(b.getDivisor())
		  .setFairvalue(b.getFairValue())
		  .setClientshortname(b.getClientShortName())
		  .setClientdescription(b.getClientDescription())
		  .setSettledays(b.getSettleDays())
		  .setBrassshortname(b.getBrassShortName())
		  .setAccountshortname(b.getAccountShortName())
		  .setAccountdescription(b.getAccountDescription())
		  .setClearingaccount(b.getClearingAccount())
		  .setOasys(b.getOasys())
		  .setGlobaloasys(b.getGlobalOasys())
		  .setOasysshortname(b.getOasysShortName())
		  .setAlertid(b.getAlertID())
		  .setAlertaccesscode(b.getAlertAccessCode())
		  .setSecfees(b.getSecFees())
		  .setListedcommvalue(b.getListedCommValue())
		  .setListedcommtype(b.getListedCommType())
		  .setListedcommtype2(b.getListedCommType2())
		  .setAgencycommvalue(b.getAgencyCommValue())
		  .setAgencycommtype(b.getAgencyCommType())
		  .setAgencycommtype2(b.getAgencyCommType2())
		  .setMmcommvalue(b.getMMCommValue())
		  .setMmcommtype(b.getMMCommType())
		  .setMmcommtype2(b.getMMCommType2())
		  .setEquitymarketaction(b.getEquityMarketAction())
		  .setAlgo_type(b.getAlgorithmType())
		  .setHold(b.getActionHeld());
	}
	
	/**
	 * Copies share counts (total, committed, open, stopped, executed, leaves) and user quantity,
	 * price and destination overrides for one basket symbol. udf1 and udf2 are written as empty
	 * strings, so converting into an existing row clears whatever they held.
	 */
	public static Outbound_basketsymbolstatustbl convertBasketSymbolStatus(BasketSymbolStatus b, Outbound_basketsymbolstatustbl o){
		if (o == null)
			o = new Outbound_basketsymbolstatustbl();
		return o.setCommitedshares(b.getCommitedShares())
		  .setStrikeprice(b.getStrikePrice())
		  .setOpenshares(b.getOpenShares())
		  .setStoppedshares(b.getStoppedShares())
		  .setBasketid(b.getBasketID())
		  .setTotalshares(b.getTotalShares())
		  .setSymbol(b.getSymbol())
		  .setBuysell(b.getBuysell())
		  .setExecutedshares(b.getExecShares())
		  .setLeavesshares(b.getLeavesShares())
		  .setCountry(b.getCountry())
		  .setCurrency(b.getCurrency())
		  .setSector(b.getSector())
		  .setIndustry(b.getIndustry())
		  .setUdf1("")
		  .setUdf2("")
		  .setUsergroup(b.getUserGroup())
		  .setHold(b.getActionHeld())
		  .setUserqty(b.getUserQty())
		  .setUserprice(b.getUserPrice())
		  .setUserdest(b.getUserDest())
		  .setStrike2(b.getStrike2())
		  .setStrike3(b.getStrike3())
		  .setMaxprice(b.getMaxPrice());
	}
	
	/**
	 * Index variant: records the outstanding quantity as shares out, the weight, and separate buy
	 * and sell share and residual counts in place of the open and executed counts of the outbound
	 * row. udf1 and udf2 are blanked here as well.
	 */
	public static Ob_indexbsstbl convertBasketSymbolStatus(BasketSymbolStatus bss, Ob_indexbsstbl o){
		if (o == null)
			o = new Ob_indexbsstbl();
		return o.setBasketid(bss.getBasketID())
		  .setSymbol(bss.getSymbol())
		  .setSharesout(bss.getQuantityOutStanding())
		  .setStrikeprice(bss.getStrikePrice())
		  .setCountry(bss.getCountry())
		  .setCurrency(bss.getCurrency())
		  .setSector(bss.getSector())
		  .setIndustry(bss.getIndustry())
		  .setUdf1("")
		  .setUdf2("")
		  .setWeight(bss.getWeight())
		  .setBuyshares(bss.getBuyShares())
		  .setSellshares(bss.getSellShares())
		  .setBuyresidualshares(bss.getBuyResidualSh())
		  .setSellresidualshares(bss.getSellResidualSh())
		  .setUsergroup(bss.getUserGroup())
		  .setHold(bss.getActionHeld())
		  .setUserqty(bss.getUserQty())
		  .setUserprice(bss.getUserPrice())
		  .setUserdest(bss.getUserDest())
		  .setStrike2(bss.getStrike2())
		  .setStrike3(bss.getStrike3())
		  .setMaxprice(bss.getMaxPrice());
	}
	
	/**
	 * Inbound cancel reject: the company and sub IDs come from the sender fields, and the exec ID
	 * column is set to an empty string.
	 */
	public static Inbound_message_tbl convertCancelReject(CancelReject cr, Inbound_message_tbl i){
		if (i == null)
			i = new Inbound_message_tbl();
		// The sending time is stored twice, once as received and once as a yyyyMMddHHmmss number.
		// The number is 0 when the text cannot be parsed, so a row with an unreadable time is
		// still built.
		return i.setMsgtype("9")
		.setTicketid(cr.TicketID) 
		.setClordid(cr.getClOrdID())
		.setExecid("")
		.setFixmsg(cr.toPersistString())
		.setSendingtime(cr.SendingTime)
		.setSendingdate(convertSendingTime(cr.SendingTime))
		.setCompid(cr.SenderCompID)
		.setSubid(cr.SenderSubID)
		.setMsgseqno(cr.MsgSeqNo)
		.setTransmit(cr.Transmit);
	}
	
	/**
	 * Outbound cancel reject: the same columns as the inbound overload, except that the company
	 * and sub IDs are taken from the target fields.
	 */
	public static Outbound_message_tbl convertCancelReject(CancelReject cr, Outbound_message_tbl o){
		if (o == null)
			o = new Outbound_message_tbl();
		return o.setMsgtype("9")
			.setTicketid(cr.getTicketID())
			.setClordid(cr.getClOrdID())
			.setExecid("")
			.setFixmsg(cr.toPersistString())
			.setSendingtime(cr.SendingTime)
			.setSendingdate(convertSendingTime(cr.SendingTime))
			.setCompid(cr.TargetCompID)
			.setSubid(cr.TargetSubID)
			.setMsgseqno(cr.MsgSeqNo)
			.setTransmit(cr.Transmit);
	}
	
	/**
	 * Pairs a customer and account with a sub ID and company ID; all four values come straight
	 * from the arguments.
	 */
	public static Customer_account_tbl convertCustomerAccountInfo(String subid, String compid, 
			String customer, String account, Customer_account_tbl c) {
		
		if (c == null)
			c = new Customer_account_tbl();
		
		return c.setSubid(subid)
				.setCompid(compid)
				.setCustomer(customer)
				.setAccount(account);
	}
	
	/**
	 * Stores a sequence number for one pair of local and remote company IDs; the caller supplies
	 * every value and nothing is read from a message.
	 */
	public static Message_sequence_number convertMessageSequenceNumber(
			String localCompID, String remoteCompID, long msgSeqNo, Message_sequence_number m) {
		
		if (m == null)
			m = new Message_sequence_number();
		
		return m.setLocal_compid(localCompID)
				.setRemote_compid(remoteCompID)
				.setMsgseqnum(msgSeqNo);
	}
	
	/**
	 * Inbound execution: this and the DK trade converters are the only message converters that
	 * fill the exec ID column, here from the ExecID field. The sender company and sub IDs are
	 * recorded.
	 */
	public static Inbound_message_tbl convertExecution(Execution exec, Inbound_message_tbl i){
		if (i == null)
			i = new Inbound_message_tbl();
		return i.setMsgtype("8")
		.setTicketid(exec.TicketID) 
		.setClordid(exec.getClOrdID())
		.setExecid(exec.ExecID)
		.setFixmsg(exec.toPersistString())
		.setSendingtime(exec.SendingTime)
		.setSendingdate(convertSendingTime(exec.SendingTime))
		.setCompid(exec.SenderCompID)
		.setSubid(exec.SenderSubID)
		.setMsgseqno(exec.MsgSeqNo)
		.setTransmit(exec.Transmit);
	}
	
	/**
	 * Outbound execution: identical to the inbound overload except that the target company and sub
	 * IDs are recorded.
	 */
	public static Outbound_message_tbl convertExecution(Execution exec, Outbound_message_tbl o){
		if (o == null)
			o = new Outbound_message_tbl();
		return o.setMsgtype("8")
			.setTicketid(exec.getTicketID())
			.setClordid(exec.getClOrdID())
			.setExecid(exec.ExecID)
			.setFixmsg(exec.toPersistString())
			.setSendingtime(exec.SendingTime)
			.setSendingdate(convertSendingTime(exec.SendingTime))
			.setCompid(exec.TargetCompID)
			.setSubid(exec.TargetSubID)
			.setMsgseqno(exec.MsgSeqNo)
			.setTransmit(exec.Transmit);
	}
	
	/**
	 * Outbound new order: records the sender company and sub IDs and, unlike the inbound overload,
	 * the destination name.
	 */
	public static Outbound_message_tbl convertZOrder(ZOrder ord, Outbound_message_tbl o){
		if (o == null)
			o = new Outbound_message_tbl();
		return o.setMsgtype("D")
			.setTicketid(ord.TicketID)
			.setClordid(ord.getClOrdID())
			.setExecid("")
			.setFixmsg(ord.toPersistString())
			.setSendingtime(ord.SendingTime)
			.setSendingdate(convertSendingTime(ord.SendingTime))
			.setCompid(ord.SenderCompID)
			.setSubid(ord.SenderSubID)
			.setMsgseqno(ord.MsgSeqNo)
			.setTransmit(ord.Transmit)
			.setDestname(ord.getDestinationName());
	}
	
	/**
	 * Inbound new order: records the target company and sub IDs and never sets the destination
	 * name, so a reused row keeps its earlier value there.
	 */
	public static Inbound_message_tbl convertZOrder(ZOrder ord, Inbound_message_tbl i){
		if (i == null)
			i = new Inbound_message_tbl();
		return i.setMsgtype("D")
			.setTicketid(ord.TicketID)
			.setClordid(ord.getClOrdID())
			.setExecid("")
			.setFixmsg(ord.toPersistString())
			.setSendingtime(ord.SendingTime)
			.setSendingdate(convertSendingTime(ord.SendingTime))
			.setCompid(ord.TargetCompID)
			.setSubid(ord.TargetSubID)
			.setMsgseqno(ord.MsgSeqNo)
			.setTransmit(ord.Transmit);
	}
	
	/**
	 * Links an inbound ticket to the basket and symbol of a basket symbol status; only the
	 * ticket's ID is read from the ticket.
	 */
	public static Inbound_outboundtbl convertInboundToOutboundMap(
				BasketSymbolStatus bss, Ticket inboundTicket, Inbound_outboundtbl o) {
		if (o == null)
			o = new Inbound_outboundtbl();
		return o.setTicketid(inboundTicket.getID())
			.setBasketid(bss.getBasketID())
			.setSymbol(bss.getSymbol());
	}
	
	/**
	 * Index wave row: the sending time is the sent date and sent time joined by a hyphen, and a
	 * null part appears as the text null because plain string concatenation is used. Basket and
	 * delta counts, sent index bid and ask, and the expected and user index fill levels are copied
	 * as well.
	 */
	public static Ob_indexwavetbl convertWave(Wave w, Ob_indexwavetbl o){
		if (o == null)
			o = new Ob_indexwavetbl();
		return o.setBasketid(w.getBasketID())
			.setWaveid(w.getID())
			.setSendingtime(w.getDateSent() + "-" + w.getTimeSent())
			.setBaskets(w.getNoOfBaskets())
			.setDeltas(w.getNoOfDeltas())
			.setSentindexbid(w.getSentIndexBid())
			.setSentindexask(w.getSentIndexAsk())
			.setExpindexfill(w.getExpectedIndexLevelFill())
			.setUserindexfill(w.getUserIndexLevelFill())
			.setSide(w.getSide())
			.setWavetype(w.getWaveType());
	}
	
	/**
	 * Outbound wave row carries only the basket ID, wave ID, joined sending time and wave type.
	 */
	public static Outbound_wavetbl convertWave(Wave w, Outbound_wavetbl o){
		if (o == null)
			o = new Outbound_wavetbl();
		return o.setBasketid(w.getBasketID())
			.setWaveid(w.getID())
			.setSendingtime(w.getDateSent() + "-" + w.getTimeSent())
			.setWavetype(w.getWaveType());
	}

	/**
	 * Outbound cancel request: the sender company and sub IDs are recorded and the exec ID is
	 * blank.
	 */
	public static Outbound_message_tbl convertOrderCancel(OrderCancel orderc, Outbound_message_tbl o) {
		if (o == null)
			o = new Outbound_message_tbl();
		return o.setMsgtype("F")
			.setTicketid(orderc.TicketID)
			.setClordid(orderc.getClOrdID())
			.setExecid("")
			.setFixmsg(orderc.toPersistString())
			.setSendingtime(orderc.SendingTime)
			.setSendingdate(convertSendingTime(orderc.SendingTime))
			.setCompid(orderc.SenderCompID)
			.setSubid(orderc.SenderSubID)
			.setMsgseqno(orderc.MsgSeqNo)
			.setTransmit(orderc.Transmit);
		
	}
	
	/**
	 * Inbound cancel request: the target company and sub IDs are recorded instead of the sender's.
	 */
	public static Inbound_message_tbl convertOrderCancel(OrderCancel orderc, Inbound_message_tbl i){
		if (i == null)
			i = new Inbound_message_tbl();
		return i.setMsgtype("F")
		.setTicketid(orderc.TicketID) 
		.setClordid(orderc.getClOrdID())
		.setExecid("")
		.setFixmsg(orderc.toPersistString())
		.setSendingtime(orderc.SendingTime)
		.setSendingdate(convertSendingTime(orderc.SendingTime))
		.setCompid(orderc.TargetCompID)
		.setSubid(orderc.TargetSubID)
		.setMsgseqno(orderc.MsgSeqNo)
	    .setTransmit(orderc.Transmit);
	}
	
	/**
	 * Outbound replace request, recorded with the sender company and sub IDs and a blank exec ID.
	 */
	public static Outbound_message_tbl convertOrderReplace(OrderReplace orderR, Outbound_message_tbl o) {
		if (o == null)
			o = new Outbound_message_tbl();
		return o.setMsgtype("G")
			.setTicketid(orderR.TicketID)
			.setClordid(orderR.getClOrdID())
			.setExecid("")
			.setFixmsg(orderR.toPersistString())
			.setSendingtime(orderR.SendingTime)
			.setSendingdate(convertSendingTime(orderR.SendingTime))
			.setCompid(orderR.SenderCompID)
			.setSubid(orderR.SenderSubID)
		   .setMsgseqno(orderR.MsgSeqNo)
		   .setTransmit(orderR.Transmit);
	}
	
	/**
	 * Inbound replace request, recorded with the target company and sub IDs.
	 */
	public static Inbound_message_tbl convertOrderReplace(OrderReplace orderR, Inbound_message_tbl i){
		if (i == null)
			i = new Inbound_message_tbl();
		return i.setMsgtype("G")
		.setTicketid(orderR.TicketID)
		.setClordid(orderR.getClOrdID())
		.setExecid("")
		.setFixmsg(orderR.toPersistString())
		.setSendingtime(orderR.SendingTime)
		.setSendingdate(convertSendingTime(orderR.SendingTime))
		.setCompid(orderR.TargetCompID)
		.setSubid(orderR.TargetSubID)
		.setMsgseqno(orderR.MsgSeqNo)
		.setTransmit(orderR.Transmit);
	}
	
	/**
	 * Outbound status request, recorded with the sender company and sub IDs and a blank exec ID.
	 */
	public static Outbound_message_tbl convertOrderStatus(OrderStatus orderStatus, Outbound_message_tbl o) {
		if (o == null)
			o = new Outbound_message_tbl();
		return o.setMsgtype("H")
			.setTicketid(orderStatus.TicketID)
			.setClordid(orderStatus.getClOrdID())
			.setExecid("")
			.setFixmsg(orderStatus.toPersistString())
			.setSendingtime(orderStatus.SendingTime)
			.setSendingdate(convertSendingTime(orderStatus.SendingTime))
			.setCompid(orderStatus.SenderCompID)
			.setSubid(orderStatus.SenderSubID)
		    .setMsgseqno(orderStatus.MsgSeqNo)
		    .setTransmit(orderStatus.Transmit);
	}
/**
 * Inbound status request, recorded with the target company and sub IDs.
 */
public static Inbound_message_tbl convertOrderStatus(OrderStatus orderStatus, Inbound_message_tbl i){
	if (i == null)
		i = new Inbound_message_tbl();
	return  i.setMsgtype("H")
		.setTicketid(orderStatus.TicketID)
		.setClordid(orderStatus.getClOrdID())
		.setExecid("")
		.setFixmsg(orderStatus.toPersistString())
		.setSendingtime(orderStatus.SendingTime)
		.setSendingdate(convertSendingTime(orderStatus.SendingTime))
		.setCompid(orderStatus.TargetCompID)
		.setSubid(orderStatus.TargetSubID)
		.setMsgseqno(orderStatus.MsgSeqNo)
		.setTransmit(orderStatus.Transmit);
}

/**
 * Outbound DK trade: the client order ID column is blank, the exec ID comes from getExecID, and
 * the sender company and sub IDs are recorded.
 */
public static Outbound_message_tbl convertDKTrade(DKTrade dkTrade, Outbound_message_tbl o) {
if (o == null)
o = new Outbound_message_tbl();
return o.setMsgtype("Q")
.setTicketid(dkTrade.TicketID)
.setClordid("")
.setExecid(dkTrade.getExecID())
.setFixmsg(dkTrade.toPersistString())
.setSendingtime(dkTrade.SendingTime)
.setSendingdate(convertSendingTime(dkTrade.SendingTime))
.setCompid(dkTrade.SenderCompID)
.setSubid(dkTrade.SenderSubID)
.setMsgseqno(dkTrade.MsgSeqNo)
.setTransmit(dkTrade.Transmit);
}

/**
 * Inbound DK trade: the same as the outbound overload but with the target company and sub IDs.
 */
public static Inbound_message_tbl convertDKTrade(DKTrade dkTrade, Inbound_message_tbl i) {
	if (i == null)
		i = new Inbound_message_tbl();
	return i.setMsgtype("Q")
	.setTicketid(dkTrade.TicketID)
	.setClordid("")
	.setExecid(dkTrade.getExecID())
	.setFixmsg(dkTrade.toPersistString())
	.setSendingtime(dkTrade.SendingTime)
	.setSendingdate(convertSendingTime(dkTrade.SendingTime))
	.setCompid(dkTrade.TargetCompID)
	.setSubid(dkTrade.TargetSubID)
	.setMsgseqno(dkTrade.MsgSeqNo)
	.setTransmit(dkTrade.Transmit);
	}

	/**
	 * Position row keyed by the caller's sub ID; it stores the opening position and opening price,
	 * and all of the position's UDF values through a single setter.
	 */
	public static Positiontbl convertPosition(String subid, Position p, Positiontbl pt) {
		if (pt == null)
			pt = new Positiontbl();
		return pt.setSubid(subid)
			.setCustomername(p.getCustomer())
			.setAccountno(p.getAccount())
			.setStrategy(p.getStrategy())
			.setSymbol(p.getSymbol())
			.setPosition(p.getOpeningPos())
			.setPosprx(p.getOpeningPosPrx())
			.setUDF(p.getAllUDFs());
	}
	
	/**
	 * Copies a staging message field for field. The user quantity is narrowed with intValue, so a
	 * null quantity throws NullPointerException and no row is returned.
	 */
	public static Stagingtbl convertStagingMessage(StagingMessage msg, Stagingtbl s) {
		
		if (s == null)
			s = new Stagingtbl();
		
		return s.setId(msg.getId())
			.setTotalshares(msg.getTotalQuantity())
			.setSymbol(msg.getSymbol())
			.setStrikeprice(msg.getStrikePrice())
			.setSector(msg.getSector())
			.setIndustry(msg.getIndustry())
			.setUdf1(msg.getUDF1())
			.setUdf2(msg.getUDF2())
			.setCountry(msg.getCountry())
			.setCurrency(msg.getCurrency())
			.setSide(msg.getSide())
			.setOrigin(msg.getOrigin())
			.setWeight(msg.getWeight())
			.setSubid(msg.getSubId())
			.setUsergroup(msg.getUserGroup())
			.setUserqty(msg.getUserQty().intValue())
			.setUserprice(msg.getUserPrice())
			.setAccount(msg.getAccountName());
	}
	
	/**
	 * Ticket row: combines the ticket's request flags, current and new destinations and new order
	 * ID with the sender company and sub IDs of the ticket's order, so the ticket must hold an
	 * order.
	 */
	public static Outbound_tickettbl convertTicket(Ticket t, Outbound_tickettbl o) {
		
		if (o == null)
			o = new Outbound_tickettbl();

		// The inbound ticket ID is the first counterparty ticket ID, or null when the array is
		// empty, and any further counterparty IDs are not stored. The .GT suffix check is
		// case-sensitive, so an ID ending in .gt is typed NT.
		return o.setWaveid(t.getWaveID())
			.setTicketid(t.getID())
			.setGlobalticketid(t.getGlobalTicketId())
			.setCanelrequested(t.isCancelRequested())
			.setReplacerequested(t.isReplaceRequested())
			.setPartialreplacerequested(t.partialReplaceRequested())
			.setCompid(t.getOrder().getSenderCompID())
			.setSubid(t.getOrder().getSenderSubID())
			// set ticket type GT if the ticket ID ends with .GT otherwise set it as NT.
			.setTickettype(t.getID().endsWith(".GT") ? "GT" : "NT")
			.setCurrentdest(t.getCurDestination())
			.setNewdest(t.getNewDestination())
			.setOrderrerouted(t.orderReRouted)
			.setNeworderid(t.getNewOrderID())
			.setInboundticketid(t.getCounterpartyTicketIDs().length > 0 ? t.getCounterpartyTicketIDs()[0] : null);
	}
	/**
	 * Outbound IOI: records the sender company and sub IDs and the destination name.
	 */
	public static Outbound_message_tbl convertIOI(IOI msg, Outbound_message_tbl o){
		if (o == null)
			o = new Outbound_message_tbl();
		return o.setMsgtype("6")
			.setTicketid(msg.TicketID)
			.setClordid(msg.getClOrdID())
			.setExecid("")
			.setFixmsg(msg.toPersistString())
			.setSendingtime(msg.SendingTime)
			.setSendingdate(convertSendingTime(msg.SendingTime))
			.setCompid(msg.SenderCompID)
			.setSubid(msg.SenderSubID)
			.setMsgseqno(msg.MsgSeqNo)
			.setTransmit(msg.Transmit)
			.setDestname(msg.getDestinationName());
	}
	
	/**
	 * Inbound IOI: also records the sender company and sub IDs, and sets no destination name.
	 */
	public static Inbound_message_tbl convertIOI(IOI msg, Inbound_message_tbl i){
		if (i == null)
			i = new Inbound_message_tbl();
		return i.setMsgtype("6")
			.setTicketid(msg.TicketID)
			.setClordid(msg.getClOrdID())
			.setExecid("")
			.setFixmsg(msg.toPersistString())
			.setSendingtime(msg.SendingTime)
			.setSendingdate(convertSendingTime(msg.SendingTime))
			.setCompid(msg.SenderCompID)
			.setSubid(msg.SenderSubID)
			.setMsgseqno(msg.MsgSeqNo)
			.setTransmit(msg.Transmit);
	}
	
	/**
	 * Stores the symbol's VWAP data as the text of its toString, so the status must hold non-null
	 * VWAP data or the call throws.
	 */
	public static Vwapsymboldatatbl convertVwapSymbolData(BasketSymbolStatus bss, Vwapsymboldatatbl v) {
		if (v == null)
			v = new Vwapsymboldatatbl();
		return v.setBasketid(bss.getBasketID()).setSymbol(bss.getSymbol()).setVwapsymboldata(bss.getVwap().toString());
	}
	
	/**
	 * Wave symbol row: volume, executed shares and leaves shares are always written as 0, so
	 * converting into an existing row resets those counts. The sent bid and ask and their sizes
	 * come from the status.
	 */
	public static Outbound_wavesymbolstatustbl convertWaveSymbolStatus(WaveSymbolStatus w, Outbound_wavesymbolstatustbl o) {
		if (o == null)
			o = new Outbound_wavesymbolstatustbl();
		return o.setTotalshares(w.getTotalShares())
			.setSymbol(w.getSymbol())
			.setBuysell(w.getBuysell())
			.setVolume(0L)
			.setExecutedshares(0L)
			.setLeavesshares(0L)
			.setWaveid(w.getWaveID())
			.setSentbid(w.getSentBid())
			.setSentask(w.getSentAsk())
			.setSentbidsize(w.getSentBidSize())
			.setSentasksize(w.getSentAskSize());
	}
	
	
	/**
	 * Stores the basket's algorithm type together with the data object rendered by toString; a
	 * null data argument throws NullPointerException.
	 */
	public static Algorithmdatatbl convertAlgorithmData(Basket basket, Object data, Algorithmdatatbl a) {
		
		if (a == null)
			a = new Algorithmdatatbl();
		
		return a.setBasketid(basket.getID())
			.setAlgorithmtype(basket.getAlgorithmType())
			.setData(data.toString());

	}
	
	/**
	 * Records which ticket ID, sender company ID and client order ID belong together for one
	 * order.
	 */
	public static Ticketidtbl convertTicketID(ZOrder ord, Ticketidtbl t) {
		
		if (t == null)
			t = new Ticketidtbl();
		
		return t.setTicketid(ord.TicketID)
			.setCompid(ord.SenderCompID)
			.setClordid(ord.getClOrdID());
	}
	
	// Turns a sending time like yyyyMMdd-HH:mm:ss into the number yyyyMMddHHmmss; 0 if it cannot be parsed.
	private static long convertSendingTime(String sendingTime)
	{
		// Input shorter than 17 characters throws StringIndexOutOfBoundsException and null throws
		// NullPointerException. Both of these, like non-digit text, end in the catch below.
		try
		{
			// The pieces come from fixed positions: characters 0 to 7 hold the date digits, 9 to
			// 10 the hour, 12 to 13 the minute and 15 to 16 the second. Characters 8, 11 and 14
			// are skipped without being checked, and anything after index 16, such as
			// milliseconds, is ignored.
			String yearMonthDay = sendingTime.substring(0,8);
			String hour	= sendingTime.substring(9,11);
			String minute = sendingTime.substring(12,14);
			String second = sendingTime.substring(15,17);

			StringBuffer sb = new StringBuffer(yearMonthDay);
			sb.append(hour).append(minute).append(second);
			// The joined text has 14 digits, well within the 19-digit range of a long, so parsing
			// a well-formed time cannot overflow.
			return Long.parseLong(sb.toString());
		}
		catch(Throwable t)
		{
			// Zero marks an unparseable time; because Throwable is caught, any failure yields 0
			// rather than stopping the row conversion.
			return 0;
		}
	}

}
