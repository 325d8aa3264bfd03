package com.brirador.pair.pairexpress;

import com.brirador.sahara.quotefeed.Quote;

/**
 * PairEventListener is a class provided to the application programmers in order
 * to notify various pair related events. Application programmers can write
 * atleast one classes of this by extending the PairEventListener
 */
public class PairEventListener {
	/**
	 * Null until setPair is called. PairCore calls both quote hooks while holding its own lock, so
	 * overrides should return quickly.
	 */
	protected Pair pair;

	/**
	 * Sets the pair this listener belongs to.
	 * 
	 * @param pair
	 */
	public void setPair(Pair pair) {
		this.pair = pair;
	}

	/**
	 * Does nothing by default; subclasses override it to react to pair data changes.
	 */
	public void pairDataUpdated() {
	}

	/**
	 * This method does nothing. Sub-classes of the PairEventListener should
	 * implement the method to get quote updates of the initiating leg of the
	 * core orders.
	 * 
	 * @param aQuote
	 * @param aCore
	 */
	public void quoteOnInitiate(Quote aQuote, PairCore aCore) {
	};

	/**
	 * This method does nothing. Sub-classes of the PairEventListener should
	 * implement the method to get quote updates of the hedge leg of the core
	 * orders.
	 * 
	 * @param aQuote
	 * @param aCore
	 */
	public void quoteOnHedge(Quote aQuote, PairCore aCore) {
	};

}
