/*
 * Callback receiving a rate value together with its QuoteRate.
 */
package com.brirador.sahara.quotefeed.split;

public interface IQuoteRateListener {
	
	void onRate( double r, QuoteRate q );
}
