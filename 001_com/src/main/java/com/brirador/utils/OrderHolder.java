/*
 * Holds replacement orders, keyed by client order ID, while a cancel of the order they replace is
 * pending. It registers itself with the connection when the first order is added and unregisters
 * when a removal leaves the map empty. A cancel execution on the original ticket releases the held
 * order: its quantity is reduced by what already filled, then it is saved, attached to the wave as
 * a new ticket and sent. A cancel reject drops the held order instead.
 */
package com.brirador.utils;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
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
import com.brirador.utils.format.Dates;

import java.util.HashMap;

/**
 * The purpose of this class is to cache orders
 * when a user initiates a cancel/replace request
 * At that time if Upstream acks the original order 
 * by sending an execution but does not respond with a
 * cancel reject, when this happens, this class will be 
 * able to send out the order
 */
public class OrderHolder implements MessageListener {
	
	/**
	 * A second order with the same ClOrdID replaces the first, and the map's emptiness drives
	 * listener registration.
	 */
	private HashMap orderMap = new HashMap();  // <key = clOrdID, value = ZOrder object>
	private ZConnection zconn;
	
	/**
	 * Created on the first getInstance call; the constructor captures the connection used for
	 * listener registration.
	 */
	private static OrderHolder orderHolder;
	
	public static OrderHolder getInstance() {
		if (orderHolder == null) {
			orderHolder = new OrderHolder();
		}
		return orderHolder;
	}
	
	private OrderHolder() {
		this.zconn = ZConnection.getInstance();
	}

	/**
	 * The size is read before the put, so registration happens only when the map goes from empty
	 * to non-empty.
	 */
	public void addOrder(ZOrder order) {
		int orderCount = orderMap.size();
		orderMap.put(order.getClOrdID(), order);
		if (orderCount == 0) {
			register();
		}
	}
	
	/**
	 * Follows the same rule as addOrder, and an empty array never registers because the map stays
	 * empty.
	 */
	public void addOrders(ZOrder[] orders) {
		int orderCount = orderMap.size();
		for (int i = 0; i < orders.length; i++) {
			orderMap.put(orders[i].getClOrdID(), orders[i]);	
		}
		if (orderCount == 0 && orders.length > 0) {
			register();
		}
	}	
	
	public ZOrder getOrder(String clordid) {
		return (ZOrder)orderMap.get(clordid);
	}
	
	/**
	 * Unregisters whenever the map is empty afterwards, even if clordid was absent and the map was
	 * already empty.
	 */
	public void removeOrder(String clordid) {
		orderMap.remove(clordid);
		if (orderMap.size() == 0) {
			unregister();
		}
	}

	/**
	 * Only this condition leads further; every other execution is ignored.
	 */
	public void handleExecution (Execution exec) {
		if (exec.ExecType.equals("4") || exec.OrdStatus.equals("4")) { // if it is a cancelled execution
			sendOrderForCancelledTicket(exec);
		}
	}

	/**
	 * The reject's TicketID finds the ticket, and that ticket's new order ID is the key of the
	 * held replacement. An unknown ticket, an empty new order ID or no held order changes nothing.
	 */
	public void handleOrderCancelReject(CancelReject message) {
		// the cancel was rejected, so the held replacement order is dropped
	    ZConnection zconn = this.zconn;
		Ticket t = zconn.getTicketStore().get(message.TicketID);
		if(t == null) return;
		if (!t.getNewOrderID().equals(""))
			{
			ZOrder order = (ZOrder)orderMap.get(t.getNewOrderID());
			if (order != null) {
				removeOrder(order.getClOrdID());
				zconn.getTradeStore().deleteReplacedOrder(order.getClOrdID());
			}
		}
	}
	
	public void handleIndication(IOI message) {}
	public void handleOrder(ZOrder upOrder) {}
	public void handleOrderCancelRequest(OrderCancel cancel) {}
	public void handleOrderReplaceRequest(OrderReplace replace) {}
	public void handleOrderStatusRequest(OrderStatus status) {}
	public void handleTicket(com.brirador.base.Ticket ticket){}	
	public void handleReject(RejectMessage reject) {}
	public void handleOrderList (OrderList list) {}
	public void handleAllocation(Allocation alloc) {}

	/**
	 * Finds the held order through the cancelled ticket's new order ID, as handleOrderCancelReject
	 * does. The ticket's parent is cast to Wave and the wave's parent to Basket.
	 */
	private void sendOrderForCancelledTicket(Execution exec) {
		ZConnection zconn = this.zconn;
		Ticket t = zconn.getTicketStore().get(exec.TicketID);
		if(t == null) return;
		ZOrder order = null;
		if (!t.getNewOrderID().equals("")) {
			order = (ZOrder)orderMap.get(t.getNewOrderID());
			Wave w = (Wave)t.getParent();			
			if (order != null) { // is it in the map?
				// The quantity left to send is the replacement's quantity minus the original's
				// filled quantity. For example, 1000 ordered with 300 filled sends 700. If nothing
				// is left, the order is only discarded.
				if (Quant.greater(order.getOrderQuantity() - t.getCumQuantity(), (0.0))) { 
					order.setOrderQty(order.getOrderQuantity() - t.getCumQuantity());
					order.SendingTime = Dates.getFixUtcTimestamp();
					// The ticket ID joins the sender comp ID and the ClOrdID with a dot, for
					// example ABC.1234.
					order.TicketID = order.SenderCompID + "." + order.getClOrdID();
					Ticket tic = new Ticket(order, w);
					// The new ticket keeps the original's wave ID, and the original's new
					// destination becomes its current one.
					tic.setWaveID( t.getWaveID());
					tic.setCurDestination(t.getNewDestination());
					zconn.getTradeStore().saveTicket(tic);		
					// The ticket and order are persisted and registered before sending. If send
					// throws, the error is logged and the method returns with the order still in
					// the map and the replaced order not deleted.
					zconn.getTradeStore().saveMessage(zconn.getUserProfile().isSellSide(), order, Message.ORDER);
					w.addTicket(tic);
					ZConnection.getTicketStore().add(tic);
					try {
						order.send(zconn);      
					} catch (Exception e) {
						Log.error("CancelReplaceTransaction", "sendOrderForCancelledTicket", e.getMessage());
						return;
					}
					// Runs only after a successful send. It sets committed shares on the wave's
					// symbol entry.
					WaveSymbolStatus wss = w.getSymbol(order.getSymbolWithSuffix());
					wss.setCommitedShares( order.getOrderQuantity() );
					Basket b = (Basket)w.getParent();
					// For basket type "2" the quantity goes to the buy or sell shares by the
					// ticket's side, residual shares are recomputed and the wave symbol's total
					// quantity grows. Any other basket type only sets committed shares.
					if(b.getBasketType().equals("2")) {
						if(tic.isBuyOrder()) {
							b.getSymbol(wss.getSymbol()).addToBuyShares(order.getOrderQuantity());
						} else {
							b.getSymbol(wss.getSymbol()).addToSellShares(order.getOrderQuantity());
						}
						b.updateResidualShares(b.getSymbol(wss.getSymbol()));
						wss.addTotalQuantity(order.getOrderQuantity());
					} else { 
						b.getSymbol(wss.getSymbol()).setCommitedShares(order.getOrderQuantity());
					}
					// Removal may unregister this listener if the map becomes empty, and the
					// stored replaced order is deleted as well.
					removeOrder(order.getClOrdID());
					zconn.getTradeStore().deleteReplacedOrder(order.getClOrdID());
				} else { // there is no need to send the order out since qty filled
					removeOrder(order.getClOrdID());
					zconn.getTradeStore().deleteReplacedOrder(order.getClOrdID());
				}
			}
		}              
	}

	private void register() {
		zconn.addMessageListener (this);
	}
	private void unregister() {
		zconn.removeMessageListener (this);
	}

	public void handleDKTrade (DKTrade dk) {} 
	public void handleListCancelRequest (ListCancelRequest listCancel) {}
	public void handleListExecute (ListExecute listExecute) {}
	public void handleListStatus (ListStatus listStatus) {}
	public void handleListStatusRequest (ListStatusRequest listStatusRequest) {}
	public void handleListStrikePrice (ListStrikePrice listStrikePrice) {}
	public void handleBidRequest (BidRequest req) {}
	public void handleBidResponse (BidResponse resp) {}
    public void handleCustomMessage (CustomMessage customMsg) {}

	public void handleAllocationAck(AllocationAck allocAck) {
	}

	public void handleSettlementInstructions(SettlementInstructions ack) {
	}
}
