package com.brirador.pair.pairexpress;

/************************************************************
 * IFXQuoteProvider is an interface to define a function to return 
 * FX Rate Quote price.
 * 
 ***********************************************************/
public interface IFXQuoteProvider {
	/**
	 * Returns the FX price for fxSymbol. CurrencyConverter divides by this value, so zero must not
	 * be returned.
	 */
	double getQuotePx(String fxSymbol, CurrencyConverter.QuoteType quoteType);
}
