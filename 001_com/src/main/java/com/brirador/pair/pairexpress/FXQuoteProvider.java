/*
 * Supplies FX prices from level-2 quote books by reading the first bid or ask row, optionally
 * through the provider mapped to a destination. getQuotePx builds on getQuote: it averages both
 * sides for MidMarket, and turns zero prices and any failure into IllegalArgumentException.
 */
package com.brirador.pair.pairexpress;

import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.sahara.quotefeed.split.SplitInformationManager;
import com.brirador.utils.Level2Provider;
import com.brirador.utils.Log;

public class FXQuoteProvider implements IFXQuoteProvider {

    private String fxProviderKey;
    private Level2Provider provider = new Level2Provider();

    public FXQuoteProvider(String fxDestination) {

        // With a null destination the key stays null, so books are fetched without a provider key.
        this.fxProviderKey = null;
        if (fxDestination != null) {
            this.fxProviderKey = SplitInformationManager.getInstance().getProviderByDestination(fxDestination);
        }
    }
    
	public double getQuotePx(String fxSym, CurrencyConverter.QuoteType type) {
		try {
			double quotePx;
			if (type == CurrencyConverter.QuoteType.MidMarket){
				double bid = getQuote(fxSym, CurrencyConverter.QuoteType.Bid).getPrice();
				double ask = getQuote(fxSym, CurrencyConverter.QuoteType.Ask).getPrice();

				// Example: bid 1.2500 and ask 1.2510 give 1.2505.
				quotePx =  (bid + ask) / 2;
			}
			else{
				Level2Quote quote = getQuote(fxSym, type);
				quotePx = quote.getPrice();
			}
			
			// This check sits inside the try, so its exception is caught and rethrown with the
			// generic message. A null quote likewise surfaces as a wrapped NullPointerException.
			if (quotePx == 0)
				throw new IllegalArgumentException("Error getting quote for FX symbol="
						+ fxSym + ". Quote received = 0.");

			return quotePx;
		}catch(Exception e) {
			throw new IllegalArgumentException("Exception occured while getting quote for FX symbol="
					+ fxSym + ".", e);
			
		}
		
	}
	
	
	public Level2Quote getQuote(String fxSym, CurrencyConverter.QuoteType quoteType) {
		try {
			OrderedQuoteBook book;
			if(this.fxProviderKey == null) {
				book = this.provider.getQuoteBook(fxSym);
			}
			else {
				book = this.provider.getQuoteBook(fxSym, this.fxProviderKey);
			}
		
			OrderedQuoteList bidQuoteList = book.getBidList();
			OrderedQuoteList askQuoteList = book.getAskList();
			Level2Quote quote = null;
			
			// Row 0 is read as the top of each list. MidMarket is not handled here and yields a
			// logged error and a null return.
			if (quoteType == CurrencyConverter.QuoteType.Bid) {
	            quote = bidQuoteList.getRow(0);
	        } else if(quoteType == CurrencyConverter.QuoteType.Ask){
	        	quote = askQuoteList.getRow(0);
	        } else {
	            Log.error("FXQuoteProvider", "getQuote",
	            		"FX Quote should be either Bid or Ask.");
	        }
			
			return quote;
		}catch(Exception e) {
			throw new IllegalArgumentException("Exception occured while getting quote for FX symbol="
					+ fxSym + ".", e);
			
		}
		
	}

}
