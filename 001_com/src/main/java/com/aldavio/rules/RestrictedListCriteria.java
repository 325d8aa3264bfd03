/*
 * Holds the selection that restricted-list lookups work on: basket symbols, symbols without a
 * basket, and orders. DefaultRestrictedListManager reads the basket symbols to work out restricted
 * destinations and logs the non-basket symbols only in debug mode.
 */
package com.aldavio.rules;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.message.ZOrder;

import java.util.Set;

public class RestrictedListCriteria
{
	//Member Variables ----------------------------------------------------------
	protected Set<BasketSymbolStatus> basketSymbols;
	private Set<String> nonBasketSymbols;
	private Set<ZOrder> orderSet;

	//Construction --------------------------------------------------------------
	public RestrictedListCriteria(RestrictedListCriteria criteria)
	{
		// Shallow copy: the new criteria shares the same set instances, so a change to a set's
		// contents shows through both objects.
		this.basketSymbols = criteria.basketSymbols;
		this.nonBasketSymbols = criteria.nonBasketSymbols;
		this.orderSet = criteria.orderSet;
	}

	public RestrictedListCriteria(Set<BasketSymbolStatus> basketSymbols, Set<String> nonBasketSymbols, Set<ZOrder> orderSet)
	{
		// Stored as given. The basket set must not be null, because getRestrictedDestinations
		// calls isEmpty on it.
		this.basketSymbols = basketSymbols;
		this.nonBasketSymbols = nonBasketSymbols;
		this.orderSet = orderSet;
	}

	//Public Methods ------------------------------------------------------------
	public Set<ZOrder> getOrders()
	{
		return orderSet;
	}

	public Set<BasketSymbolStatus> getBasketSymbols()
	{
		return basketSymbols;
	}

	public Set<String> getSymbolsWithNoBasket()
	{
		return nonBasketSymbols;
	}
}
