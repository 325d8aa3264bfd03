package com.brirador.pair.pairexpress;

import com.brirador.base.Ticket;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteEvent;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteListener;
import com.brirador.utils.Fields;
import com.brirador.utils.QuoteProvider;

/**
 * One core per spread type and initiating leg. It keeps at most one working initiate order and
 * sends a new one on the next hedge quote once that slot is empty.
 */
public class PairCore implements ILevel2QuoteListener {
	/**
	 * Null means no working initiate order. It is cleared on a completed fill, cancel, matching
	 * reject or failed send.
	 */
	Order orderInitiate = null;

	int spreadType;

	int initiateLeg;

	Pair pair;

	boolean active = true;

	String id;

	/**
	 * Defines the core.
	 * 
	 * @param pair
	 *            The pair to which this core belongs
	 * @param spreadType
	 *            Defines the spread type for the core.
	 * @param initiateLeg
	 *            Defines the initiating leg on which this core will be placed.
	 */
	public PairCore(Pair pair, int spreadType, int initiateLeg) {
		this.pair = pair;
		this.spreadType = spreadType;
		this.initiateLeg = initiateLeg;
		id = pair.getCoreID(spreadType, initiateLeg);
	}

	/**
	 * The event's contents are ignored; the latest hedge-leg quote is read instead (pos2 when
	 * initiating on leg 1, otherwise pos1).
	 */
	public void quoteReceived(ILevel2QuoteEvent aQuoteEvent) {
		Quote quote;

		if (initiateLeg == Position.ONE) {
			quote = QuoteProvider.getQuote(pair.pos2.symbol);
		} else {
			quote = QuoteProvider.getQuote(pair.pos1.symbol);
		}
		pair.debugTrace.log("fx quote received.");
		quoteOnHedge(quote);
	}

	/**
	 * Normally this method will be called when the quote engine receives a quote on one leg.
	 * This method determines the event (quote on initiating leg or hedge leg), and sets the appropriate price,
	 * and also sends the Initiate order to the exchange.
	 * This method handles only different symbols.
	 * If there the same symbol exists on both the legs, this method might not work correctly.
	 * @param aQuote
	 */
	public synchronized void onQuoteEvent(Quote aQuote) {
		// Leg 1 initiates on pos1; any other value initiates on pos2. If both legs share a symbol,
		// every quote is treated as an initiate quote. Quotes for other symbols are ignored.
		if (initiateLeg == Position.ONE) {
			if (aQuote.getSymbol().equals(pair.pos1.symbol)) {
				quoteOnInitiate(aQuote);
			} else if (aQuote.getSymbol().equals(pair.pos2.symbol)) {
				quoteOnHedge(aQuote);
			}

		} else {
			if (aQuote.getSymbol().equals(pair.pos2.symbol)) {
				quoteOnInitiate(aQuote);
			} else if (aQuote.getSymbol().equals(pair.pos1.symbol)) {
				quoteOnHedge(aQuote);
			}
		}
	}

	/**
	 * Called internally by other functions to send the order for initiating
	 * leg.
	 */
	private void sendInitiateOrder() {
		// Does nothing while either the core or its pair is inactive.
		if(active && pair.active) {
		orderInitiate = pair.getInitiateOrder(spreadType, initiateLeg);
		if (orderInitiate != null) {
			if (orderInitiate.send()) {
				pair.orderInitiated(orderInitiate.ticket.getID(), this);
			} else {
				// Make orderInitiate null so that next loop comes with new
				// order.
				orderInitiate = null;
			}
		} else {
			// No initiate order is available, so any pending hedge and FX orders are sent instead.
			hedgeInitiate();
		}
	  }
	}

	/**
	 * Called by onQuoteEvent method, to notify the quote received at the
	 * intitiating leg. Quotes are notified even if current quote is not
	 * applicable.
	 * 
	 * @param aQuote
	 */
	private void quoteOnInitiate(Quote aQuote) {
		pair.pairEventListener.quoteOnInitiate(aQuote, this);
	}

	/**
	 * Called by onQuoteEvent method, to notify the quote received at the hedge
	 * leg. Quotes are notified even if current quote is not applicable.
	 * 
	 * @param aQuote
	 */
	private synchronized void quoteOnHedge(Quote aQuote) {
		
		//If there are no orders on initiating leg of the core, then send the init order.
		if (orderInitiate == null) {
			// Init order not sent, so send the order.
			sendInitiateOrder();
		}
			
		//If there are orders on initiating leg, then determine if we should change the price/update the order.
		else {
			 // The hedge price is taken on the side opposite the initiate order.
			 Side aSide = pair.Reverse( orderInitiate.side );

	    	 	OrderData orderData= pair.getInitiatePrice(spreadType, initiateLeg, pair.getHedgePriceToInitiate(aSide, aQuote.getBid(), aQuote.getAsk() ));

			boolean withinThreshold = pair.strategy.checkThresholdAndSetPrice( pair.debugTrace, orderInitiate.side, orderInitiate.symbol,orderData);
			
	
			// Rounding to tick size before the comparison below means a replace goes out only when
			// the rounded price differs from the live order price.
			double newPx = Fields.formatPriceToTicksize(orderData.getPrice(), orderInitiate.symbol);
			pair.debugTrace.log(orderInitiate.symbol 
					+ " [Determine replace or cancel initiate order]: original order price " + orderInitiate.ticket.getOrderPrice() 
					+ " order price=" + orderData.getPrice()
					+ ", after round to ticksize= " +  newPx);
	
			// After a cancel request, orderInitiate stays set until onCancelEventInitiate clears
			// it, so no second order is sent meanwhile.
			if (!withinThreshold) {
				//cancel the existing order.
				pair.cancelInitiateOrder(orderInitiate);
			} else {
				if(orderInitiate.ticket.getOrderPrice() != newPx){
					pair.replace(orderInitiate, orderData);
				}
			}
		}
		// The listener is called after any cancel or replace, even when nothing changed.
		pair.pairEventListener.quoteOnHedge(aQuote, this);
	}

	/**
	 * Hedges the spread offers placed on the initiate leg and sends the
	 * matching FX order. Called internally by onFillEventInitiate() and
	 * sendInitiateOrder(), and by Pair (sendHedgeOnCore, executeHedgeOrders).
	 */
	void hedgeInitiate() {
		// The FX order goes out even when there is no hedge order or its send fails.
		Order orderHedge = pair.getHegeOrder(spreadType, initiateLeg);
		if (orderHedge != null && orderHedge.send() ){
		    	pair.orderHedged(orderHedge, this);
		    	pair.pairsExpress.log("OnFillEventInitiate OrderHedged: " + " core: spreadType=" + spreadType + " leg=" + initiateLeg + " TicketID=" + orderHedge.ticket.getID()+" OrderQty="+orderHedge.ticket.getOrderQty()+" Symbol=" + orderHedge.ticket.getSymbol());
		}
		sendFXOrder("OnFillEventInitiate", initiateLeg);
		
	}

	/**
	 * To be called by the pair class when an Initiating order is filled.
	 * 
	 * @param exec
	 */
	public synchronized void onFillEventInitiate(Execution exec) {
		
		pair.pairsExpress.log(  "OnFillEventInitiate: " + " core: spreadType=" + spreadType + " leg=" + initiateLeg +" shares=" + exec.getLastShares()+" symbol=" + exec.getSymbolWithSuffix());

		// Only ExecType or OrdStatus "2" drops the order; any other fill keeps it as the working
		// initiate order.
		if (exec.ExecType.equals(Execution.EXECTYPE.FILLED)
				|| exec.OrdStatus.equals(Ticket.STATUS.FILLED))
			orderInitiate = null;

		// The hedge is sent first; a new initiate order follows only if the old one was dropped
		// above.
		hedgeInitiate(); // HEDGE on initiating core.
		if (orderInitiate == null) {
			sendInitiateOrder();
		}

	}

	/**
	 * To be called by the pair class when an Hedging order is filled.
	 * 
	 * @param exec
	 */
	public synchronized void onFillEventHedge(Execution exec) {
			// FX is sized on the hedge leg, the one opposite initiateLeg.
			int hedgeLeg;
			if(initiateLeg == Position.ONE)
			{
				hedgeLeg = Position.TWO;
			}else
			{
				hedgeLeg = Position.ONE;
			}
			sendFXOrder("onFillEventHedge", hedgeLeg);
		
		// A new initiate order goes out only when the hedge reports OrdStatus "2" and no initiate
		// order is working.
		if (exec.OrdStatus.equals(Ticket.STATUS.FILLED)) {
			if (orderInitiate == null) {
				sendInitiateOrder();
			}
		}
	}

	/**
	 * A null FX order from the pair means nothing is sent. A failed send is neither logged nor
	 * retried here.
	 */
	public void sendFXOrder(String event, int legToHedgeFX) {
		Order fxOrder = pair.getFXOrder(spreadType, initiateLeg, legToHedgeFX);
		if (fxOrder != null && fxOrder.send()) {
			pair.fxOrderSent(fxOrder.ticket.getID(), this);
			pair.pairsExpress.log("Event:" + event + " - FXOrderHedged: "
					+ " core: spreadType=" + spreadType + " leg=" + initiateLeg
					+ " TicketID=" + fxOrder.ticket.getID() + " OrderQty="
					+ fxOrder.ticket.getOrderQty() + " Symbol="
					+ fxOrder.ticket.getSymbol());
		}
	}

	/**
	 * To be called by the pair class when an Initiating order is cancelled.
	 * Hedges the current offers on the opposite leg and clears the
	 * initiate order.
	 * 
	 * @param exec
	 */
	public synchronized void onCancelEventInitiate(Execution exec) {

		// Hedge all the offers, on the opposite leg.
		pair.sendHedgeOnCore(spreadType, initiateLeg == Position.ONE ? Position.TWO
				: Position.ONE);
		// The opposite leg is hedged before the slot is cleared, so the next hedge quote sends a
		// fresh initiate order.
		orderInitiate = null;
	}

	/**
	 * To be called by the pair class when a Hedging order is cancelled.
	 * Does nothing.
	 * 
	 * @param exec
	 */
	public void onCancelEventHedge(Execution exec) {
	}

	/**
	 * To be called by the pair class when a cancel of an Initiating order gets rejected.
	 * 
	 * @param cancelReject
	 */
	public void onCancelRejectEventIntiate(CancelReject cancelReject) {

	}

	/**
	 * To be called by the pair class when a cancel of a Hedging order gets rejected.
	 * 
	 * @param cancelReject
	 */
	public void onCancelRejectEventHedge(CancelReject cancelReject) {

	}

	public synchronized void onOrderRejectEventInitiate(Execution exec) {

		// Only these statuses clear the slot; other reject reports leave the initiate order in
		// place.
		if (exec.ExecType.equals(Execution.EXECTYPE.REJECTED)
				|| exec.OrdStatus.equals(Ticket.STATUS.REJECTED)
				|| exec.OrdStatus.equals(Ticket.STATUS.EXPIRED)) {
			orderInitiate = null;
		}
	}

	/**
	 * To be called by the pair class when a Hedging order get rejected.
	 * 
	 * @param exec
	 */
	public void onOrderRejectEventHedge(Execution exec) {
		// Each hedge reject triggers one fresh hedge attempt from the pair's current state.
		Order orderHedge = pair.getHegeOrder(spreadType, initiateLeg);
		if (orderHedge != null && orderHedge.send()) {
			pair.orderHedged(orderHedge, this);
		}
	}

	/**
	 * Returns 0 when there is no initiate order, it is on the other side, or it is for another
	 * symbol. A null symbol throws.
	 */
	public long getBuyLeavesSharesInitiate(String aSymbol) {

		Order order = orderInitiate;
		if (order != null && order.ticket.isBuyOrder()) {
			if (aSymbol.equals(order.symbol)) {
				return order.ticket.getLeavesShares();
			}

		}
		return 0;
	}

	public long getSellLeavesSharesInitiate(String aSymbol) {

		Order order = orderInitiate;
		if (order != null && !order.ticket.isBuyOrder()) {
			if (aSymbol.equals(order.symbol)) {
				return order.ticket.getLeavesShares();
			}

		}
		return 0;

	}
};
