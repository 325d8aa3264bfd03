/*
 * Holds what one quote source needs to quote one symbol: ticker or vendor symbol, currency,
 * settlement date, precision, limit, the owning AdapterHolder and its key, the live IQuoteAdapter,
 * and optional child items per tenor. Items are built either from raw strings through the chained
 * constructors or copied from a template item under a new symbol. The adapter, level-2 adapter and
 * user object are transient, so after deserialization they are null until set again, and getLevel2
 * then returns null. Currency and the level-2 adapter are fetched lazily on first read and then
 * kept.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.sahara.quotefeed.IQuoteAdapter;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.utils.Fields;
import com.brirador.utils.SecurityMaster;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * <p>The info for a symbol in a source</p>
 *
 */
public class SplitSymbolItem implements Serializable, Cloneable {

    static DecimalFormat nf = new DecimalFormat("###,###,###.#");
    private String symbol = null;
    private String currency = "";
    private String futSettDate = "";
    private String ticker = null;
    private String precision = null;
    private String fwdPrecision = null;
    private String vendorSymbol = null;

    private String key = "";
    private Properties prop = null;
    private transient Object user = null;
    private AdapterHolder ad = null;
    private double limit = 0.0;
    private transient IQuoteAdapter adapter = null;
    private transient ILevel2QuoteAdapter level2 = null;
    private boolean sendCancel = false;
    private SplitSymbolItem tenor = null;
    /**
     * Created on the first getTenors or addTenor call; adding a second item under the same tenor
     * name replaces the first.
     */
    private HashMap<String, SplitSymbolItem> mapTenors = null;

    /**
     * Never returns null: an empty map is created if no tenor was added yet.
     */
    public Iterator getTenors() {
	if (mapTenors == null)
	    mapTenors = new HashMap<String, SplitSymbolItem>();
	return mapTenors.values().iterator();
    }

    public void addTenor(String tenor, SplitSymbolItem si) {
	if (mapTenors == null)
	    mapTenors = new HashMap<String, SplitSymbolItem>();
	mapTenors.put(tenor, si);
    }

    private boolean firstReg = false;

    public boolean isFirstReg() {
	return firstReg;
    }

    public void setFirstReg(boolean firstReg) {
	this.firstReg = firstReg;
    }
    @SuppressWarnings("cast")
    private long Bands[] = {(long) 5000000,};

    public String toString() {

	return symbol + " " + ticker + " " + key + " " + vendorSymbol + " " + futSettDate + " " + tenor;
    }

    public AdapterHolder getAd() {
	return ad;
    }

    public void setAd(AdapterHolder ad) {
	this.ad = ad;
	// The key follows the adapter's name and overwrites any key given to a constructor; a null ad
	// throws NullPointerException.
	key = ad.getName();
    }

    /**
     * Shallow Object.clone: prop, Bands, tenor and the tenor map are shared with the clone.
     */
    public Object clone() throws CloneNotSupportedException {
	return super.clone();
    }

    public Properties getProp() {
	return prop;
    }

    void setProp(Properties p) {
	prop = p;
    }

    public String getKey() {
	return key;
    }

    public String getFutSettDate() {
	return futSettDate;
    }

    public void setFutSettDate(String futSett) {
	// Stored upper-cased; a null argument throws NullPointerException.
	this.futSettDate = futSett.toUpperCase();
    }

    public SplitSymbolItem() {
    }

    /**
     * Copies the template's fields under sym, except tenor, the tenor map and firstReg, which keep
     * their defaults; sym is stored as given, not upper-cased.
     */
    public SplitSymbolItem(String sym, SplitSymbolItem si) {
	symbol = sym;

	currency = si.currency;

	futSettDate = si.futSettDate;

	ticker = si.ticker;

	precision = si.precision;
	fwdPrecision = si.fwdPrecision;
	vendorSymbol = si.vendorSymbol;
	key = si.key;
	prop = si.prop;
	user = si.user;
	ad = si.ad;
	limit = si.limit;
	adapter = si.adapter;
	level2 = si.level2;
	sendCancel = si.sendCancel;
	Bands = si.Bands;
    }

    private SplitSymbolItem(
	    String sym, // Symbol to register
	    String limit, // Limit price
	    String c, //currency
	    IQuoteAdapter q) {
	symbol = sym;

	ticker = sym;
	// The limit text is converted to a number by Fields.format_double.
	this.limit = Fields.format_double(limit);
	currency = c;
	adapter = q;
    }

    public SplitSymbolItem(String sym, String limit, String c, IQuoteAdapter q, String futSettDate, String vendorSymbol,
	    String key, boolean can) {
	this(sym, limit, c, q);
	this.futSettDate = futSettDate;
	this.vendorSymbol = vendorSymbol;
	// A non-null vendor symbol replaces sym as the ticker, e.g. sym EURUSD with vendor symbol
	// EUR/USD gives ticker EUR/USD.
	if (vendorSymbol != null)
	    ticker = vendorSymbol;
	this.key = key;
	sendCancel = can;
    }

    public IQuoteAdapter getAdapter() {
	return adapter;
    }

    public void setAdapter(IQuoteAdapter adapter) {
	this.adapter = adapter;
    }

    public double getLimit() {
	return limit;
    }

    public void setLimit(double limit) {
	this.limit = limit;
    }

    public String getSymbol() {
	return symbol;
    }

    public void setSymbol(String symbol) {
	this.symbol = symbol.toUpperCase();
    }

    public String getCurrency() {
	// Asks SecurityMaster for the symbol's currency only while the stored value is null or empty,
	// and keeps the answer, so later calls skip the lookup.
	if (symbol != null && (currency == null || currency.length() == 0)) {
	    currency = SecurityMaster.getInstance().get(symbol, "currency");
	}
	return currency;
    }

    public void setCurrency(String currency) {
	this.currency = currency;
    }

    public String getVendorSymbol() {
	return vendorSymbol;
    }

    public void setVendorSymbol(String vendorSymbol) {
	this.vendorSymbol = vendorSymbol;
    }

    public String getTicker() {
	return ticker;
    }

    public void setTicker(String ticker) {
	this.ticker = ticker;
    }

    public ILevel2QuoteAdapter getLevel2() {
	if (adapter == null)
	    return null;
	try {
	    // Any exception from the adapter is swallowed and level2 stays null, so the next call
	    // tries again.
	    if (level2 == null)
		level2 = adapter.getLevel2QuoteAdapter();
	} catch (Exception e) {
	}
	return level2;
    }

    public void setLevel2(ILevel2QuoteAdapter level2) {
	this.level2 = level2;
    }

    public boolean isSendCancel() {
	return sendCancel;
    }

    public boolean getSendCancel() {
	return sendCancel;
    }

    public void setSendCancel(boolean sendCancel) {
	this.sendCancel = sendCancel;
    }

    public void setKey(String key) {
	this.key = key;
    }

    public Object gUser() {
	return user;
    }

    public void sUser(Object user) {
	this.user = user;
    }

    public String getPrecision() {
	return precision;
    }

    public void setPrecision(String precision) {
	this.precision = precision;
    }

    public SplitSymbolItem getTenor() {
	return tenor;
    }

    public void setTenor(SplitSymbolItem tenor) {
	this.tenor = tenor;
    }

    public String getFwdPrecision() {
	return fwdPrecision;
    }

    public void setFwdPrecision(String fwdPrecision) {
	this.fwdPrecision = fwdPrecision;
    }

    public long[] getBands() {
	return Bands;
    }

    public void setBands(long Bands[]) {
	this.Bands = Bands;
    }

}
