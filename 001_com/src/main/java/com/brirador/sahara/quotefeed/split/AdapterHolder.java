/*
 * Wraps one named quote adapter with its properties and role flags, and forwards level-2 book
 * lookups to it. Each lookup method first checks that the caller's name matches this holder's
 * name. It then asks the adapter for its level-2 adapter and queries that for an ordered book.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;

import java.io.Serializable;
import java.util.Properties;

public class AdapterHolder implements Serializable {
	private String name;
	/**
	 * Transient, like parms: after deserialization both are null and must be set again through the
	 * setters.
	 */
	private transient AbstractQuoteAdapter adapter;
	private int dwcnt = 0;
	private boolean restart = false;
	private transient IFXFixSetupParms parms;
	private Properties prop;
	private boolean queued = false;
	
	private boolean primary = false;
	/**
	 * Stays "-1" until setSecType is called.
	 */
	private String secType = "-1";
	private boolean secondary = false;
	
	public AdapterHolder( String n, AbstractQuoteAdapter adapt, Properties p ){
		name = n;
		adapter = adapt;
		prop = p;
	}
	
	public AbstractQuoteAdapter getAdapter() {
		return adapter;
	}
	
	public void  setAdapter(AbstractQuoteAdapter a) {
		adapter = a;
	
	}
	
	public String getName() {
		return name;
	}
	
	public Properties getProp(){
		return prop;
	}
	
	public String getSecType() {
		return secType;
	}
	
	public void setSecType(String st) {
		secType = st;
	}
	
	
	
	
	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	
	public boolean isSecondary() {
		return secondary;
	}

	public void setSecondary(boolean secondary) {
		this.secondary = secondary;
	}

	
	
	
	public String toString() {
		return "Ad=" + name + " dwcnt=" + dwcnt + " queued=" + queued + " restart=" + restart + " " +
			adapter.getClass();
	}

	public IFXFixSetupParms getParms() {
		return parms;
	}

	public void setParms(IFXFixSetupParms parms) {
		this.parms = parms;
	}
	
	/**
	 * Returns null when either argument is null or when name differs from the holder's name. For
	 * example, holder "A" asked with name "B" gives null without touching the adapter. The level-2
	 * adapter must be an AbstractLevel2QuoteAdapter, or the cast throws ClassCastException.
	 */
	public OrderedQuoteBook getQuoteBook(String symbol, String name) throws Exception{
		AbstractQuoteAdapter abstractQuoteAdapter = null;
		AbstractLevel2QuoteAdapter quoteAdapter = null;
		if(name == null || symbol == null || !name.equals(this.name))
			return null;
		abstractQuoteAdapter = this.adapter;
		quoteAdapter = (AbstractLevel2QuoteAdapter)abstractQuoteAdapter.getLevel2QuoteAdapter();
		if (quoteAdapter != null) {
			return quoteAdapter.getQuoteBook(symbol);
		}
		return null;
	}
	
	/**
	 * Same guard and lookup as getQuoteBook, but asks for the indicative book of the symbol.
	 */
	public OrderedQuoteBook getIndicativeQuoteBook(String symbol, String name) throws Exception{
		AbstractQuoteAdapter abstractQuoteAdapter = null;
		AbstractLevel2QuoteAdapter quoteAdapter = null;
		if(name == null || symbol == null || !name.equals(this.name))
			return null;
		abstractQuoteAdapter = this.adapter;
		quoteAdapter = (AbstractLevel2QuoteAdapter)abstractQuoteAdapter.getLevel2QuoteAdapter();
		if (quoteAdapter != null) {
			return quoteAdapter.getIndicativeQuoteBook(symbol);
		}
		return null;
	}
	
	/**
	 * Also requires a non-null quotereqid; the RFQ book is looked up by request id and symbol
	 * together.
	 */
	public OrderedQuoteBook getRFQBookByAdapter(String quotereqid, String symbol, String name) throws Exception{		
		AbstractQuoteAdapter abstractQuoteAdapter = null;
		AbstractLevel2QuoteAdapter quoteAdapter = null;
		if(name == null || symbol == null || quotereqid == null || !name.equals(this.name))
			return null;
		abstractQuoteAdapter = this.adapter;
		quoteAdapter = (AbstractLevel2QuoteAdapter)abstractQuoteAdapter.getLevel2QuoteAdapter();
		if (quoteAdapter != null) {
			return quoteAdapter.getRFQBook(quotereqid, symbol);
		}
		return null;
	}
}
