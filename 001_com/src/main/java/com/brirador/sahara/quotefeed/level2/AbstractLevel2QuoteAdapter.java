/*
 * Supplies default behaviour for level-2 quote adapters so that a concrete adapter only has to
 * implement the plain symbol overloads. The overloads taking SymbolParameters drop the parameters
 * and forward to the one-argument register, unregister and getQuoteBook, which the concrete
 * subclass must provide. FX request registration and event updates do nothing, and indicative and
 * RFQ books are null. Of the three capability flags, only level-2 support is reported as true. The
 * static getLevel2Ticker picks the symbol a security is registered under.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.fx.AbstractFXQuoteRequest;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;

public abstract class AbstractLevel2QuoteAdapter implements ILevel2QuoteAdapter {

	/**
	 * Security-master column read by getLevel2Ticker; a non-blank value there takes precedence
	 * over the security's ticker symbol.
	 */
	public static final String SMF_LEVEL2_TICKER="TickerL2";

	public AbstractLevel2QuoteAdapter() {
	}

    /**
     * Registers the symbols, ignoring the parameters.
     */
    public void register(String[] symbols, SymbolParameters registerParameters) throws Exception {
    	register(symbols);
    }
    
    public void register(AbstractFXQuoteRequest[] requests) throws Exception {
    }

    public void unregister(AbstractFXQuoteRequest[] requests) throws Exception {
    }

    /**
     * Unregisters the symbols, ignoring the parameters.
     */
    public void unregister(String[] symbols, SymbolParameters registerParameters) throws Exception {
    	unregister(symbols);
    }

    public OrderedQuoteBook getQuoteBook(String symbol, SymbolParameters symbolParameters) {
        return getQuoteBook(symbol);
    }

    /* (non-Javadoc)
     * @see ILevel2QuoteAdapter#supportsLevel2()
     */
    public boolean supportsLevel2() {
        return true;
    }

    /* (non-Javadoc)
     * @see ILevel2QuoteAdapter#supportsNYSEOpenBook()
     */
    public boolean supportsNYSEOpenBook() {
        return false;
    }
    /* (non-Javadoc)
     * @see ILevel2QuoteAdapter#supportsRegional()
     */
    public boolean supportsRegional() {
        return false;
    }

	public void update(ILevel2QuoteEvent event) {
	}

    public OrderedQuoteBook getIndicativeQuoteBook(String symbol) {
        return null;
    }

    public OrderedQuoteBook getRFQBook(String requestID, String spotSymbol) {
        return null;
    }

	/**
	 * Returns the level2 ticker of the security, falling back to its ticker symbol.
	 */
	public static String getLevel2Ticker(Security security) {
		String value = security.getValue(SMF_LEVEL2_TICKER);
		
		// Null, empty and whitespace-only values all fall back, so a column holding only spaces
		// still yields the ticker symbol.
		if(StringUtils.isNullOrWhitespace(value)){
			Log.debug("AbstractLevel2QuoteAdapter","getLevel2Ticker()","No value found in TickerL2 column.So using default Ticker column");
			value = security.getTickerSymbol();
		}else{
			Log.debug("AbstractLevel2QuoteAdapter","getLevel2Ticker()","Using "+value+" from "+SMF_LEVEL2_TICKER+" column for level2 registration");
		}
		return value;
	}
    
}
