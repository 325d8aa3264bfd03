/*
 * Keeps resting orders in two price-keyed tables, one for buys and one for sells, each price
 * holding its tickets in arrival order. addOrder files a ticket and raises the best bid or lowers
 * the best offer. matchOrder looks at the opposite side at exactly the incoming price and returns
 * the oldest ticket there without removing it, while removeOrder takes a given ticket out of its
 * price list. All three methods lock the book.
 */
package com.brirador.main;

import com.brirador.base.Ticket;

import java.util.Hashtable;
import java.util.Vector;

public class TradeBook {
	
	String symbol = "";
	private Hashtable buyTable = new Hashtable();
	private Hashtable sellTable = new Hashtable();
	/**
	 * Best prices are updated only in addOrder; a bestOfferPx of zero means no sell price has been
	 * recorded yet.
	 */
	double bestBidPx = 0;
	double bestOfferPx = 0;
	
	public synchronized void addOrder(Ticket ticket) {
		double price = ticket.getOrder().Price;
		// Non-positive prices are ignored, so they never enter either table.
		if(price <= 0) return;
		Double orderPx = new Double(price);
		if(ticket.isBuyOrder()) {
			if(price > bestBidPx) bestBidPx = price;
			if(buyTable.containsKey(orderPx)) {
				Vector orderVector = (Vector) buyTable.get(orderPx);
				orderVector.add(ticket);
			} else {
				Vector orderVector = new Vector();
				orderVector.add(ticket);
				buyTable.put(orderPx, orderVector);
			}
		} else {
			// The zero check lets the first sell set the offer; for example, offer 0 and a sell at
			// 10.5 set it to 10.5, and a later sell at 11 leaves it there.
			if(bestOfferPx == 0 || price < bestOfferPx) bestOfferPx = price;
			if(sellTable.containsKey(orderPx)) {
				Vector orderVector = (Vector) sellTable.get(orderPx);
				orderVector.add(ticket);
			} else {
				Vector orderVector = new Vector();
				orderVector.add(ticket);
				sellTable.put(orderPx, orderVector);
			}
		}
	}
	
	public synchronized Ticket matchOrder(Ticket ticket) {
		double price = ticket.getOrder().Price;
		if(price <= 0) return null;
		Double orderPx = new Double(price);
		if(ticket.isBuyOrder()) {
			// A match needs an equal price key, since Double keys compare by value; a buy at 10.0
			// does not match a sell resting at 9.5.
			if(sellTable.containsKey(orderPx)) {
				Vector orderVect = (Vector) sellTable.get(orderPx);
				int size = orderVect.size();
				if(size > 0){
					// Returns the head of the list, the earliest ticket added at that price, which
					// stays in the book until removeOrder is called for it.
					return (Ticket)orderVect.get(0);
				}
				else return null;
			}
			return null;
		} else {
			if(buyTable.containsKey(orderPx)) {
				Vector orderVect = (Vector) buyTable.get(orderPx);
				int size = orderVect.size();
				if(size > 0){
					return (Ticket)orderVect.get(0);
				}
				else return null;
			}
			return null;
		}
	}

	public synchronized void removeOrder(Ticket ticket) {
		// Finds the list by the ticket's own side and price, then locates the ticket within it
		// using indexOf, which compares by equals.
		Double orderPx = new Double(ticket.getOrder().Price);
		if(ticket.isBuyOrder()) {
			Vector orderVect = (Vector) buyTable.get(orderPx);
			int index = orderVect.indexOf(ticket);
			orderVect.remove(index);
		} else {
			Vector orderVect = (Vector) sellTable.get(orderPx);
			int index = orderVect.indexOf(ticket);
			orderVect.remove(index);
		}
	}
	
}
