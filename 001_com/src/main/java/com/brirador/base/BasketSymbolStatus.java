/*
 * Holds one symbol's position inside a basket: its quantities (total, committed, executed, and
 * separate buy and sell counts) and a set of market-value and P&L figures priced from the attached
 * Quote. Each quantity setter changes a local IQuantity under that object's own lock and then
 * passes the change on to the owning Basket, but only when the basket's symbols map contains this
 * symbol. The owning Basket is held transiently and looked up again by basket ID when needed.
 * WaveSymbolStatus children report status to this object and feed it the averaged sent bid and
 * ask. User-defined fields, inbound tickets and currency-pair contra handling are kept beside the
 * quantities.
 */
package com.brirador.base;

import com.brirador.basketserver.Command;
import com.brirador.message.ZOrder;
import com.brirador.neuron.algorithm.vwap.VwapSymbolData;
import com.brirador.neuron.client.ColumnSpecs;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.AbstractSymbolStatus;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Fields;
import com.brirador.utils.ISymbolStateChangeListener;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.StatusListener;
import com.brirador.utils.StringUtils;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;
import com.aldavio.exception.BasketError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as the StatusListener of every WaveSymbolStatus added through addSymbol. Superclass fields
 * such as totalShares, executedShares, quote, buysell, status and strikePrice are read directly
 * throughout.
 */
public class BasketSymbolStatus extends AbstractSymbolStatus implements IPTSData, StatusListener, UdfContainer, TicketContainer {
    
    /**
     * Raw side text. setSide derives buysell from it: 1 for a buy side and 0 for anything else.
     * The P&L methods branch on that number.
     */
    private String side = "";

    /**
     * Shares sent so far. Open quantity is total minus this, and leaves quantity is this minus
     * executed. The object also serves as the lock for its own updates.
     */
    private IQuantity commitedShares = Quant.createZeroQuantity();
    private String BasketID = "";
    private String country = "USA";
    private String currency = "";
    private String sector = "";
    private String industry = "";
    /**
     * Holds one of the Basket.LISTING_INFO codes set by setListingInfo. It is left at its default
     * when no classification matches.
     */
    private int listingInfo;
    private String userGroup = "";
    private IQuantity userQty = Quant.createZeroQuantity();
    private double userPrice = 0;
    private String userDest = "";
    /**
     * Public and written directly. Only setActionHeld also notifies the basket of the change.
     */
    public boolean actionHeld = false;
    public boolean basketHeld = false;
    private float weight;
    private double sharesOutStan = 0;
    private double buyResidSh = 0;
    private double sellResidSh = 0;
    private IQuantity buyShares = Quant.createZeroQuantity();
    private IQuantity sellShares = Quant.createZeroQuantity();
    private IQuantity buyExecShares = Quant.createZeroQuantity();
    private IQuantity sellExecShares = Quant.createZeroQuantity();
    private double buyExecValue = 0;
    private double sellExecValue = 0;
    /**
     * Transient, so it is null after deserialization until getBasket, setBasketID, setActionHeld
     * or setUDF looks it up again by BasketID.
     */
    private transient Basket basket;
    /**
     * These two per-basket ratios are only stored and returned here. No calculation in this class
     * reads them.
     */
    double noOfSharesPerBasket = 0;
    double noOfSharesPerDelta = 0;
    /**
     * Only one listener is kept. A later addStateChangeListener replaces the earlier one.
     */
    ISymbolStateChangeListener listener;
    int weightingIndex = 0;
    /**
     * Children registered through addSymbol. updateStatus and updateBidAndAsk scan all of them.
     */
    private Vector<WaveSymbolStatus> waveSymbols = new Vector<WaveSymbolStatus>();
    /**
     * The first element is treated as the primary ticket by getInboundTicket and setInboundTicket.
     */
    private List<Ticket> inboundTickets = new Vector<Ticket>();
    private VwapSymbolData vwapSymbolData;
    private double strike2 = 0;
    private double strike3 = 0;
    private double maxPrice = 0;
    /**
     * True only for a currency-pair security whose currency differs from the base before the
     * slash. When true, getBuyAvgPrice and getSellAvgPrice invert their ratio.
     */
    private boolean contraFlag = false;   
    /**
     * The default comes from the BSS_AUTOINCREASE_SHARES property, read once per instance at
     * construction, and is false when the property is absent.
     */
    private boolean autoIncreaseShares = PropertyFile.getInstance().getBoolean("BSS_AUTOINCREASE_SHARES", false);
    /**
     * Transient, so wave parameters do not survive serialization and come back as null.
     */
    private transient ICreateWaveParameters waveParameters;
    

    public static final String UDF1_KEY = "UDF1";
    public static final String UDF2_KEY = "UDF2";
    
    /**
     * With a null subID the user group is taken from the connection's user profile. It stays empty
     * when there is no profile.
     */
    public BasketSymbolStatus()  {
        this(null, null);        
    }
    
    public BasketSymbolStatus(Basket basket)  {
        this(basket, null);       
    }
       
    /**
     * The user group is upper-cased by setUserGroup. The default destination is the first firm
     * from the remote table, or PAPER when none can be read.
     */
    public BasketSymbolStatus(Basket basket, String subID)  {
        this.basket = basket;
        if (subID == null) {
            UserProfile userProfile = ZConnection.getInstance().getUserProfile();
            if (userProfile != null) {
                setUserGroup(userProfile.getSubId());
            }        
        }   else {
            setUserGroup(subID);
        }        
        // Runs last, after the user group is set, and does not depend on the basket argument.
        userDest = getFirstDestination();
    }

    public void setBaskets(Basket basket) {
        this.basket =  basket;
    }


    /**
     * Despite its name, this adds nshares to the executed count rather than replacing it. For
     * example, executed 200 plus nshares 50 gives 250, and 50 is added to the basket's executed
     * total.
     */
    public void setExecutedShares(double nshares) {
        double delta = nshares;
        // The read-add-write runs under the executedShares monitor, so concurrent fills are not
        // lost. The basket update happens after the lock is released.
        synchronized (executedShares) {
            executedShares.setDouble(Quant.add(nshares, executedShares.doubleValue()));
        }
        // A status not yet registered in its basket's symbols map changes only its own count. This
        // keeps basket totals from counting symbols that are not members.
        Basket basket = getBasket();
        if (basket != null && basket.symbols.containsKey(getSymbol())) {
            basket.addExecQuantity(delta);
        }
    }

    /** This method returns the instance, if any, of Basket that this basketsymbolstatus is
     *  part of, looking it up by basket ID when it is not yet known.
     */
    public Basket getBasket() {
        // Lazy re-binding after deserialization or construction without a basket. The result is
        // cached in the transient field.
        if (basket == null) {
            basket = ZConnection.getBasketStore().get(BasketID);
        }
        return basket;
    }

    /**
     * Builds the status from the ticket's symbol, order quantity and order price. Any
     * BasketException from the delegate passes through without being declared here.
     */
    public static BasketSymbolStatus createBasketSymbolStatus(Ticket inboundTicket, int basketType) {

        return BasketSymbolStatus.createBasketSymbolStatus(inboundTicket.getSymbol(),
                inboundTicket.getOrderQuantity(), inboundTicket.getOrderPrice(), basketType);
    }

    public static BasketSymbolStatus createBasketSymbolStatus(String symbol, long shares, double strikePrice,
            int basketType) throws BasketException {
        
        return createBasketSymbolStatus(symbol, (double) shares, strikePrice, basketType);
    }
    
    /**
     * Rejects an invalid ticker before any object is built, so a failure leaves nothing half-made.
     * Symbol preferences and listing info are then applied through setSymbol.
     */
    public static BasketSymbolStatus createBasketSymbolStatus(String symbol, double shares, double strikePrice,
                                                              int basketType) throws BasketException {


        if (!Fields.validateTicker(symbol)) {
            throw new BasketException(BasketError.symbol_not_valid_ticker_error, symbol);
        }
        // Formatting happens only after validation, so the check sees the caller's original text.
        symbol = Fields.formatTicker(symbol);

        // Uses the no-argument constructor, so the basket is unset and the user group comes from
        // the current profile.
        BasketSymbolStatus bss = new BasketSymbolStatus();

        bss.setSymbol(symbol);
        // index baskets track shares outstanding instead of a total quantity
        if (basketType == Basket.BASKET_TYPE.INDEX) {
            bss.setQuantityOutStanding(shares);
        } else {
            // No basket is attached yet, so only the local total changes here.
            bss.setTotalQuantity(shares);
        }
        // The strike price feeds every strike value and P&L figure below.
        bss.setStrikePrice(strikePrice);

        return bss;
    }
    
    public static BasketSymbolStatus createBasketSymbolStatus(String symbol, double shares, double strikePrice,
            int basketType, String currency) throws BasketException {

        // The currency is set after the symbol, because setCurrency triggers setContraFlag, which
        // looks the symbol up in the security master.
        BasketSymbolStatus bss = createBasketSymbolStatus(symbol, shares, strikePrice, basketType);
        bss.setCurrency(currency);
        return bss;
    }

    public static BasketSymbolStatus createBasketSymbolStatus(String symbol, long shares, double strikePrice,
            int basketType, VwapSymbolData vwapSymbolData) throws BasketException {

        // The long shares value goes through the long overload, which widens it to double.
        BasketSymbolStatus bss = createBasketSymbolStatus(symbol, shares, strikePrice, basketType);
        bss.setVwap(vwapSymbolData);
        // Copies the formatted symbol back into the VWAP data. A null vwapSymbolData throws a
        // NullPointerException here, after the status has already been built.
        vwapSymbolData.setSymbol(bss.getSymbol());

        return bss;
    }

    
    public String getSide() {
        return side;
    }
    
    public boolean isBuySide() throws BasketException {
        return getBasket().isBuySide();
    }
    
    public Vector getTickets() {
        return getBasket().getTickets(symbol);
    }

    /**
     * Shares not yet sent: total minus committed. For example, 1000 total with 400 committed gives
     * 600.
     */
    public double getOpenQuantity() {
        return Quant.subtract(totalShares.doubleValue(), commitedShares.doubleValue());
    }

    public long getOpenShares() {
        return Quant.roundDoubleQuantity(getOpenQuantity());
    }

    /**
     * Falls back to the prior close when there is no last trade. For example, 600 open shares at a
     * prior close of 50, with exchange rate 1 and multiplier 1, gives 30000. A null quote throws.
     */
    public double getOpenMV() {

        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }
        return getOpenQuantity() * last * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * Sums executed, unsent and sent-but-unfilled value. Together they cover the whole total
     * quantity.
     */
    public double getExpectedMV() {
        return getExecMV() + getOpenMV() + getLeavesMV();
    }

    /**
     * Returns 0 for an empty total to avoid dividing by zero. Otherwise it is the expected value
     * per share in converted currency. For example, 30000 over 600 shares with multiplier 1 gives
     * 50.
     */
    public double getExpectedPrice() {
        if (totalShares.doubleValue() == 0) {
            return 0;
        }
        return getExpectedMV() / (totalShares.doubleValue() * quote.getMultiplier());
    }

    /**
     * buysell 0 (not a buy) profits when expected value exceeds the strike value. A buy profits
     * when it stays under the strike value.
     */
    public double getExpectedPL() {
        if (buysell == 0) {
            return getExpectedMV() - getStrikeValue();
        }
        return getStrikeValue() - getExpectedMV();
    }

    /**
     * Prices only the unsent quantity against the strike. The sign flips with buysell in the same
     * way as getExpectedPL.
     */
    public double getOpenPL() {
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }
        if (buysell == 0) {
            return ((last - strikePrice) * getOpenQuantity()) * quote.getExchangeRate() * quote.getMultiplier();
        }
        return ((strikePrice - last) * getOpenQuantity()) * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * Committed minus executed: shares sent but not yet filled. For example, 400 committed with
     * 250 executed gives 150.
     */
    public double getLeavesQuantity() {
        return Quant.subtract(commitedShares.doubleValue(), executedShares.doubleValue());
    }

    public long getLeavesShares() {
        return Quant.roundDoubleQuantity(getLeavesQuantity());
    }

    /**
     * Leaves value uses the same last-or-prior-close price as open value, so the two add up
     * consistently in getExpectedMV.
     */
    public double getLeavesMV() {
        //     =(LAST_OR_PREVIOUS*LeavesQty*quote.getCrossRate)
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }
        return getLeavesQuantity() * last * quote.getMultiplier() * quote.getExchangeRate();
    }

    public double getLeavesPL() {
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }
        if (buysell == 0) {
            return ((last - strikePrice) * quote.getExchangeRate() * getLeavesQuantity()) * quote.getMultiplier();
        }
        return ((strikePrice - last) * quote.getExchangeRate() * getLeavesQuantity()) * quote.getMultiplier();
    }

    /**
     * The same sign rule as getExpectedPL, restricted to the executed quantity and its strike
     * value.
     */
    public double getExecutedPL() {
        if (buysell == 0) {
            return getExecMV() - getExecStrikeValue();
        }
        return getExecStrikeValue() - getExecMV();
    }

    /**
     * For a non-buy it measures how far the expected price sits above the converted sent bid. For
     * a buy it measures how far the converted sent ask sits above the expected price.
     */
    public double getImpact() {
        if (buysell == 0) {
            return getExpectedPrice() - (getSentBid() * quote.getExchangeRate());
        }
        return (getSentAsk() * quote.getExchangeRate()) - getExpectedPrice();
    }

    /**
     * Scales the per-share impact to the full total quantity and contract multiplier.
     */
    public double getImpactValue() {
        return getImpact() * totalShares.doubleValue() * quote.getMultiplier();
    }

    /**
     * Each strike-value method multiplies a quantity by one of the three strikes, the exchange
     * rate and the multiplier. Only strikePrice enters the P&L methods.
     */
    public double getExecStrikeValue() {
        //=(ExecQty*Strike*quote.getCrossRate)
        return (executedShares.doubleValue() * strikePrice) * quote.getExchangeRate() * quote.getMultiplier();
    }
    
    public double getExecStrike2Value() {
        return (executedShares.doubleValue() * strike2) * quote.getExchangeRate() * quote.getMultiplier();
    }
    
    public double getExecStrike3Value() {
        return (executedShares.doubleValue() * strike3) * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getStrikeValue() {
        //=(TotalQty*Strike*quote.getCrossRate)
        return (totalShares.doubleValue() * strikePrice) * quote.getExchangeRate() * quote.getMultiplier();
    }
    
    public double getStrike2Value() {
        return (totalShares.doubleValue() * strike2) * quote.getExchangeRate() * quote.getMultiplier();
    }
    
    public double getStrike3Value() {
        return (totalShares.doubleValue() * strike3) * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getPriorDaysCloseMV() {
        //=(TotalQty*PREVIOUS_CLOSE*quote.getCrossRate)
        return (totalShares.doubleValue() * quote.getPriorClose()) * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * Total minus open equals the committed quantity. That committed quantity is valued at last or
     * prior close.
     */
    public double getGenMV() {
        //=(TotalQty-OpenQty)*LAST_OR_PREVIOUS*quote.getCrossRate
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }
        return ((getTotalQuantity() - getOpenQuantity()) * last) * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * Here buysell 1 is tested first, the reverse of the other P&L methods, but the meaning
     * matches: a buy gains when the price falls below the strike.
     */
    public double getUnrealPL() {
        //=IF(Side="B",(OpenQty+LeavesQty)*(Strike - LAST_OR_PREVIOUS)*quote.getCrossRate,(OpenQty+LeavesQty)*(LAST_OR_PREVIOUS-Strike)*quote.getCrossRate)
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }
        if (buysell == 1) {
            return ((getOpenQuantity() + getLeavesQuantity()) * (strikePrice - last)) * quote.getExchangeRate() * quote.getMultiplier();
        }
        return ((getOpenQuantity() + getLeavesQuantity()) * (last - strikePrice)) * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * Values executed shares at the superclass average fill price against the strike. It has no
     * dependence on the live quote price.
     */
    public double getRealPL() {
        //=IF(Side="B",ExecQty*(Strike - AvgPrice)*quote.getExchangeRate(),ExecQty*(AvgPrice-Strike)*quote.getExchangeRate())
        if (buysell == 1) {
            return (getExecQuantity() * (strikePrice - getAvgPrice())) * quote.getExchangeRate() * quote.getMultiplier();
        }
        return (getExecQuantity() * (getAvgPrice() - strikePrice)) * quote.getExchangeRate() * quote.getMultiplier();
    }


    // end Calculated columns

    public void setSide(String _side) {

        // buysell must be kept in step with side, because every P&L branch reads the number and
        // not the text.
        side = _side;
        if (Fields.isBuySide(_side)) {
            buysell = 1;
        } else {
            buysell = 0;
        }
    }

    /**
     * Listing info is recomputed from the preferred form of the symbol, so the classification
     * follows any change made by SymbolPreferences.
     */
    public void setSymbol(String _symbol) {
        symbol = SymbolPreferences.applyPreference(_symbol);
        setListingInfo(symbol);
    }

    public void setBuysell(int bs) {
        buysell = bs;
    }

    /**
     * Classifies the current symbol field, not the argument. The checks run in order listed, then
     * OTC, then foreign, and the first match wins.
     */
    public void setListingInfo(String _symbol) {
        if (isListed(symbol)) {
            listingInfo = Basket.LISTING_INFO.LISTED;
        } else if (isOTC(symbol)) {
            listingInfo = Basket.LISTING_INFO.OTC;
        } else if (isForeign(symbol)) {
            listingInfo = Basket.LISTING_INFO.FOREIGN;
        }
    }

    public int getListingInfo() {
        return listingInfo;
    }

    public double getCommitedQuantity() {
        return commitedShares.doubleValue();
    }
    
    /**
     * Truncates through longValue, unlike getOpenShares and getLeavesShares, which round the
     * double quantity.
     */
    public long getCommitedShares() {
        return commitedShares.longValue();
    }

    public String getBasketID() {
        return BasketID;
    }

    /**
     * Upper-cases the value, so a null group throws a NullPointerException.
     */
    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup.toUpperCase();
    }

    public void setUserQuantity(double userQty) {
        this.userQty.setDouble(userQty);
    }
    
    public void setUserQty(long userQty) {
        this.userQty.setLong(userQty);
    }

    public  void setUserPrice(double userPrice) {
        this.userPrice = userPrice;
    }

    public void setUserDest(String userDest) {
      this.userDest = userDest;
    }

    public String getUserGroup() { return userGroup; }
    
    public double getUserQuantity() { return userQty.doubleValue(); }
    
    public long getUserQty() { return userQty.longValue(); }

    public String getUserDest() {
      return userDest;
    }
    
    public double getUserPrice() { 
        return userPrice; 
    }
    
    public ICreateWaveParameters getWaveParameters() {
        return waveParameters;
    }
    
    public void setWaveParameters(ICreateWaveParameters parms) {
        waveParameters = parms;
    }
    
    /**
     * Both UDF setters upper-case the value before storing it, and a null value throws. Storing
     * also fires a UDF-changed event on the basket.
     */
    public void setUserDefinedField1(String _udf1) {
        setUDF(UDF1_KEY, _udf1.toUpperCase());
    }
    
    public void setUserDefinedField2(String _udf2) {        
        setUDF(UDF2_KEY, _udf2.toUpperCase());
    }
   
    public String getUserDefinedField1() {
        return getUDF(UDF1_KEY);
    }
    
    public String getUserDefinedField2() {
        return getUDF(UDF2_KEY);
    }
    
    public void setCountry(String _country) {
        country = _country.toUpperCase();
    }

    /**
     * Setting the currency re-evaluates the contra flag at once, so the symbol must already be set
     * for the security lookup to find anything.
     */
    public void setCurrency(String _currency) {
        currency = _currency;
        setContraFlag();
    }
    
    /**
     * When an explicit currency is held, it is pushed onto the matching security-master entry,
     * which changes that shared entry for every user of it.
     */
    public void setQuote(Quote q) {
        quote = q;
        if (currency != null && currency.length() > 0) {
            Security sec = SecurityMaster.getInstance().getSecurity(symbol);
            if (sec != null) {
                // Currency-pair securities are skipped here.
                if (sec.getSecurityType() != Security.TYPE.CURRENCY) {   // currency pairs keep their own currency
                    sec.setCurrency(currency);
                }
            }
        }
    }

    public void setSector(String _sector) {
        sector = _sector.toUpperCase();
    }

    public void setIndustry(String _industry) {
        industry = _industry.toUpperCase();
    }

    public String getCountry() {
        return country;
    }

    /**
     * An explicit currency wins, then the quote's currency, then an empty string. getSector and
     * getIndustry follow the same order.
     */
    public String getCurrency() {
        if (currency != null && currency.length() > 0) {
            return currency;
        } else if (getQuote() != null) {
            return getQuote().getCurrency();
        } else {
            return "";
        }
    }

    public String getSector() {
        if (sector != null && sector.length() > 0) {
            return sector;
        } else if (getQuote() != null) {
            return getQuote().getSector();
        } else {
            return "";
        }
    }

    public String getIndustry() {
        if (industry != null && industry.length() > 0) {
            return industry;
        } else if (getQuote() != null) {
            return getQuote().getIndustry();
        } else {
            return "";
        }
    }
    
    public int getBuysell() {
        return buysell;
    }
    
    /**
     * Replaces the total and sends only the difference to the basket. For example, going from 1000
     * to 1500 adds 500 to the basket total, and going back to 1000 adds -500.
     */
    public void setTotalQuantity(double qty) {
        double delta = 0;
        synchronized (totalShares) {
            double oldtotalShares = totalShares.doubleValue();
            totalShares.setDouble(qty);
            // The delta is computed inside the lock from the value just replaced, so two
            // concurrent setters each report their own change.
            delta = Quant.subtract(totalShares.doubleValue(), oldtotalShares);
        }
        Basket basket = getBasket();
        // Membership in basket.symbols is checked outside the lock, by the symbol's current key.
        if (basket != null && basket.symbols.containsKey(getSymbol())) {
            basket.addTotalQuantity(delta);
        }        
    }
    
    /** 
     * Increments the total quantity by the requested delta (positive or negative).
     */
    public void addTotalQuantity(double delta) {
        // Holding the totalShares monitor across the read and the nested setTotalQuantity makes
        // the read-add-write atomic. This works because Java monitors are reentrant, and the
        // basket is also notified while the lock is held.
        synchronized (totalShares) {
            setTotalQuantity(Quant.add(getTotalQuantity(), delta));
        }
    }

    public void setTotalQuantity(long qty) {
        setTotalQuantity((double) qty);
    }

    /**
     * Adds nshares to the committed count rather than replacing it. For example, committed 400
     * plus 100 gives 500, and the basket receives a delta of 100.
     */
    public void setCommitedShares(double nshares) {
        double delta = 0;
        synchronized (commitedShares) {
            double oldcommitedShares = commitedShares.doubleValue();
            // The delta is recomputed from the stored value, so any rounding done by Quant.add is
            // reflected in what the basket receives.
            commitedShares.setDouble(Quant.add(nshares, commitedShares.doubleValue()));
            delta = Quant.subtract(commitedShares.doubleValue(), oldcommitedShares);
        }
        Basket basket = getBasket();
        if (basket != null && basket.symbols.containsKey(getSymbol())) {
            basket.addCommitedQuantity(delta);
        }
    }
    
    private long stoppedShares = 0l;
    
    public void setStoppedShares(long sshares) {
        stoppedShares = sshares;
    }
    
    public long getStoppedShares() {
        return stoppedShares;
    }
    
    /**
     * Rebinds the cached basket at once. The lookup result, possibly null, replaces any earlier
     * basket.
     */
    public void setBasketID(String id) {
        BasketID = id;
        basket = ZConnection.getBasketStore().get(id);
    }
    
    /**
     * The held flag is set before the event fires, so listeners on the basket see the new value.
     */
    public void setActionHeld(boolean _actionHeld) {
        actionHeld = _actionHeld;
        if (basket == null) {
            basket = ZConnection.getBasketStore().get(BasketID);
        }
        if (basket != null) {
            basket.fireHoldChanged(this);
        }
    }
    
    public boolean getActionHeld() {
        return actionHeld;
    }
    
    public static boolean isListed(String s) {
        return ZOrder.isListed(s);
    }

    public static boolean isOTC(String s) {
        return ZOrder.isOTC(s);
    }

    public static boolean isForeign(String s) {
        return ZOrder.isForeign(s);
    }

    private String getFirstDestination() {
        try {
            // Any failure reading the remote table, or an empty firm list, falls back to PAPER, so
            // construction never fails here.
            String[] destinations = ZConnection.getInstance().getRemoteTable().getFirms();
            if (destinations != null && destinations.length > 0) {
                return destinations[0];
            }
            else {
                return "PAPER";
            }
        } catch (Exception e) {
            return "PAPER";
        }

    }

    public short getPTSDataType() {
        return IPTSData.BASKETSYMBOLSTATUS;
    }

    /**
     * Index baskets store their quantity here instead of in totalShares, as
     * createBasketSymbolStatus shows.
     */
    public void setQuantityOutStanding(double qty) {
        sharesOutStan = qty;
    }


    public void setSharesOutStanding(long qty) {
        sharesOutStan = qty;
    }

    public double getQuantityOutStanding() {
        return sharesOutStan;
    }

    public void setWeight(float _weight)      {
        weight = _weight;
    }

    public float getWeight() {
        return weight;
    }

    public double getBuyResidualSh() {
        return buyResidSh;
    }

    public void setSellResidualSh(double shares) {
        sellResidSh = shares;
    }

    public void setBuyResidualSh(double shares) {
        buyResidSh = shares;
    }

    public double getSellResidualSh() {
        return sellResidSh;
    }

    /**
     * Residual shares are valued at last or prior close in converted currency. The net residual
     * value is buy minus sell.
     */
    public double getBuyResidualValue() {
        double last = quote.getLast();
        if (last == 0) {

            last = quote.getPriorClose();
        }
        return buyResidSh * last * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getSellResidualValue() {
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }
        return sellResidSh * last * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getNetResidualShares() {
        return Quant.subtract(getBuyResidualSh(), getSellResidualSh());
    }

    public double getNetResidualValue() {
        return getBuyResidualValue() - getSellResidualValue();
    }

    /**
     * Normally the average is value per share, with 0 when nothing has executed. For a contra pair
     * the ratio is inverted to shares per value, with 0 when the value is zero.
     */
    public double getBuyAvgPrice() {
        if (isContra()) {
            return Quant.equals(buyExecValue, 0) ? 0 : buyExecShares.doubleValue() / buyExecValue;
        } else {
            return Quant.equals(buyExecShares.doubleValue(), 0) ? 0 : buyExecValue / buyExecShares.doubleValue();
        }
    }
    
    /**
     * Reflects only the last setCurrency call. Changing the symbol afterwards does not recompute
     * it.
     */
    public boolean isContra() {
        return contraFlag ;
    }

    public double getSellAvgPrice() {
        if (isContra()) {
            return Quant.equals(sellExecValue, 0) ? 0 : sellExecShares.doubleValue() / sellExecValue;
        } else {
            return Quant.equals(sellExecShares.doubleValue(), 0) ? 0 : sellExecValue / sellExecShares.doubleValue();
        }
    }

    public double getBuyQuantity() {
        return buyShares.doubleValue();
    }
    
    public long getBuyShares() {
        return buyShares.longValue();
    }

    public double getBuySharesValue() {
        double last = quote.getLast();
        if (Quant.equals(last, 0)) {
            last = quote.getPriorClose();
        }
        return buyShares.doubleValue() * last * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getSellQuantity() {
        return sellShares.doubleValue();
    }
 
    public long getSellShares() {
        return sellShares.longValue();
    }
 
    public double getSellSharesValue() {
        double last = quote.getLast();
        if (Quant.equals(last, 0)) {
            last = quote.getPriorClose();
        }

        return sellShares.doubleValue() * last * quote.getExchangeRate() * quote.getMultiplier();
    }

    public long getBuyExecShares() {
        return buyExecShares.longValue();
    }
    
    public double getBuyExecQuantity() {
        return buyExecShares.doubleValue();
    }
    
    public double getSellExecQuantity() {
        return sellExecShares.doubleValue();
    }

    public long getSellExecShares() {
        return sellExecShares.longValue();
    }

    public double getBuyExecutedValue() {
        return buyExecValue * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getSellExecutedValue() {
        return sellExecValue * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * Executed value plus unfilled buy shares at the current price. This is the buy side's
     * counterpart to getExpectedMV.
     */
    public double getBuyExpectedValue() {
        return getBuyExecutedValue() + getBuyLeavesValue();
    }

    public double getPriorCloseBuyValue() {
        return buyShares.doubleValue() * quote.getPriorClose() * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getPriorCloseSellValue() {
        return sellShares.doubleValue() * quote.getPriorClose() * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getPriorCloseNetValue() {
        return (buyShares.doubleValue() - sellShares.doubleValue()) * quote.getPriorClose() * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * Returns 0 when no buy shares exist. Otherwise it divides the expected value by buy shares
     * times the multiplier, which leaves the result in converted currency per share.
     */
    public double getBuyExpectedPrice() {
        if (Quant.equals(buyShares.doubleValue(), 0)) {
            return 0;
        }
        return getBuyExpectedValue() / (buyShares.doubleValue() * quote.getMultiplier());
    }

    public double getSellExpectedValue() {
        return getSellExecutedValue() + getSellLeavesValue();
    }

    public double getSellExpectedPrice() {
        if (Quant.equals(sellShares.doubleValue(), 0)) {
            return 0;
        }
        return getSellExpectedValue() / (sellShares.doubleValue() * quote.getMultiplier());

    }

    /**
     * Buy leaves are buy shares minus buy executions. This is independent of the committed and
     * executed counts used by getLeavesQuantity.
     */
    public double getBuyLeavesQuantity() {
        return Quant.subtract(buyShares.doubleValue(), buyExecShares.doubleValue());
    }

    public long getBuyLeavesShares() {
        return Quant.roundDoubleQuantity(getBuyLeavesQuantity());
    }

    public double getSellLeavesQuantity() {
        return Quant.subtract(sellShares.doubleValue(), sellExecShares.doubleValue());
    }

    public long getSellLeavesShares() {
        return Quant.roundDoubleQuantity(getSellLeavesQuantity());
    }

    public double getBuyLeavesValue() {
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }


        return (buyShares.doubleValue() - buyExecShares.doubleValue()) * last * quote.getExchangeRate() * quote.getMultiplier();
    }

    public double getSellLeavesValue() {
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }

        return (sellShares.doubleValue() - sellExecShares.doubleValue()) * last * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * The shares argument is a signed increment. The same amount is added to the basket's buy
     * total when this symbol is a member.
     */
    public void addToBuyShares(double shares) {

        synchronized(buyShares) {
            buyShares.setDouble(Quant.add(buyShares.doubleValue(), shares));
        }
        Basket basket = getBasket();
        // Every add method in this group follows the same pattern: update under the quantity's
        // lock, then notify the basket outside it.
        if (basket != null && basket.symbols.containsKey(getSymbol())) {
            basket.addBuyQuantity(shares);
        }
    }

    public void addToSellShares(double shares) {
        synchronized(sellShares) {
            sellShares.setDouble(Quant.add(sellShares.doubleValue(), shares));
        }
        Basket basket = getBasket();
        if (basket != null && basket.symbols.containsKey(getSymbol())) {
            basket.addSellQuantity(shares);
        }
    }

    public void addToBuyExecShares(double shares) {
        synchronized(buyExecShares) {
            buyExecShares.setDouble(Quant.add(buyExecShares.doubleValue(), shares));
        }
        Basket basket = getBasket();
        if (basket != null && basket.symbols.containsKey(getSymbol())) {
            basket.addBuyExecQuantity(shares);
        }
    }

    public void addToSellExecShares(double shares) {
        synchronized(sellExecShares) {
            sellExecShares.setDouble(Quant.add(sellExecShares.doubleValue(), shares));
        }
        Basket basket = getBasket();
        if (basket != null && basket.symbols.containsKey(getSymbol())) {
            basket.addSellExecQuantity(shares);
        }
    }

    /**
     * Locks on buyExecShares rather than on a separate object. Value and share increments on the
     * buy side therefore serialize against each other, and the sell side does the same with
     * sellExecShares.
     */
    public void addToBuyExecValue(double value) {
        synchronized(buyExecShares) {
            buyExecValue += value;
        }
    }

    public void addToSellExecValue(double value) {
        synchronized(sellExecShares) {
            sellExecValue += value;
        }
    }

    public void setNoOfSharesPerBasket(double qty) {
        noOfSharesPerBasket = qty;
    }

    public void setNoOfSharesPerDelta(double qty) {
        noOfSharesPerDelta = qty;
    }

    public double getNoOfSharesPerBasket() {
        return noOfSharesPerBasket;
    }

    public double getNoOfSharesPerDelta() {
        return noOfSharesPerDelta;
    }

    /**
     * Rounds each side's shares through longValue before subtracting, so fractional parts are
     * truncated per side.
     */
    public long getExpectedPosition() {
        return getBuyShares() - getSellShares();
    }

    /**
     * Sell-side expected and residual value count positive and buy-side value counts negative.
     */
    public double getImpactContribution() {
        return (getSellExpectedValue() - getBuyExpectedValue() + getSellResidualValue() - getBuyResidualValue());
    }

    /**
     * Replaces rather than adds. Passing null has the same effect as deleteStateChangeListener.
     */
    public void addStateChangeListener(ISymbolStateChangeListener _listener) {
        listener = _listener;
    }

    public void deleteStateChangeListener() {
        listener = null;
    }

    public void setWeightingIndex(int index) {
        weightingIndex = index;
    }

    public int getWeightingIndex() {
        return weightingIndex;
    }
    
    public long getNetShares() {
        return Quant.roundDoubleQuantity(getNetQuantity());
    }
    
    public double getNetQuantity() {
        return Quant.subtract( getBuyQuantity(), getSellQuantity());
    }

    public double getNetSharesValue() {
        return getBuySharesValue() - getSellSharesValue();
    }

    public long getNetExecShares() {
        return Quant.roundDoubleQuantity(getNetExecQuantity());
    }

    public double getNetExecQuantity() {
        return Quant.subtract(getBuyExecQuantity(),  getSellExecQuantity());
    }

    public double getNetExecutedValue() {
        return getBuyExecutedValue() - getSellExecutedValue();
    }

    public double getNetExpectedValue() {
        return getBuyExpectedValue() - getSellExpectedValue();
    }

    public double getNetLeavesQuantity() {
        return Quant.subtract(getBuyLeavesQuantity(), getSellLeavesQuantity());
    }

    public long getNetLeavesShares() {
        return Quant.roundDoubleQuantity(getNetLeavesQuantity());
    }

    public double getNetLeavesValue() {
        return getBuyLeavesValue() - getSellLeavesValue();
    }

    /**
     * The net quantity can be negative, for example buy 100 and sell 300 gives -200, so the
     * expected price keeps the sign of the net position. A zero net returns 0.
     */
    public double getNetExpectedPrice() {
        if (Quant.equals(getNetQuantity(), 0)) {
            return 0;
        }
        return getNetExpectedValue() / (getNetQuantity() * quote.getMultiplier());
    }

    /**
     * Only the matched quantity counts as realized. For example, 300 bought and 200 sold realizes
     * 200 times the sell average minus the buy average, and the other 100 stays unrealized.
     */
    public double getIndexRealPL() {


        // When the executed counts are equal, either branch gives the same matched quantity.
        double subPL = Quant.greaterEquals(buyExecShares.doubleValue(), sellExecShares.doubleValue()) ? sellExecShares.doubleValue() *  (getSellAvgPrice() - getBuyAvgPrice()): buyExecShares.doubleValue() *  (getSellAvgPrice() - getBuyAvgPrice());

        return subPL * quote.getExchangeRate() * quote.getMultiplier();

    }


    /**
     * Values the unmatched remainder against the live price. For example, net long 100 at a buy
     * average of 48 with last 50 gives 200 before conversion.
     */
    public double getIndexUnRealPL() {
        double last = quote.getLast();
        if (last == 0) {
            last = quote.getPriorClose();
        }

        // A net long is priced against the buy average, and a net short against the sell average,
        // with the sign chosen so that favorable moves are positive.
        double subPL = Quant.greaterEquals(buyExecShares.doubleValue(), sellExecShares.doubleValue()) ? (buyExecShares.doubleValue() - sellExecShares.doubleValue()) * (last - getBuyAvgPrice()): (sellExecShares.doubleValue() - buyExecShares.doubleValue()) * (getSellAvgPrice() - last) ;

        return subPL * quote.getExchangeRate() * quote.getMultiplier();

    }
    private String statusString = "";
    public String getStatusString() { 
        return statusString;
    }
    
    public void setStatusString(String _statusString) {
        statusString = _statusString;
    }

        // StatusListener methods
    /**
     * Raises the status to a higher new status; on a lower one, recomputes it as the
     * highest status of the related WaveSymbolStatus objects.
     * @param newStatus The new status reported by a WaveSymbolStatus.
     */
    public void updateStatus(int newStatus) {
        // A lower report cannot simply replace the status, because another child may still be
        // higher, so the maximum is rebuilt from scratch.
        if (newStatus < status) {
            // Starting from 0 means the result with no children is 0. The reported value counts
            // only if some child currently holds it. For example, with status 5, a new status of 3
            // and children at 3 and 2, the result is 3.
            status = 0;
            for (int i = 0; i < waveSymbols.size(); i++) {
                WaveSymbolStatus wss = waveSymbols.get(i);
                if (wss.getStatus() > status) {
                    status = wss.getStatus();
                }
            }
            setStatusString(ColumnSpecs.getStatus(status));
        } else if (newStatus > status) {
            status = newStatus;
            setStatusString(ColumnSpecs.getStatus(status));
        }
    }
    /**
     * Sets this instance's bid and ask to the average of all the related WaveSymbolStatus
     * objects in the waveSymbols vector, if any.
     */
    public void updateBidAndAsk() {
        int orderCount = 0;
        double sentBid = 0, sentAsk = 0;
        int sentBidSize = 0, sentAskSize = 0;
        // Null entries are skipped and excluded from the divisor, so the averages cover only real
        // children.
        int size = waveSymbols.size();
        for (int i = 0; i < size; i++) {
            WaveSymbolStatus wss = waveSymbols.get(i);
            if (wss != null) {
                orderCount++;
                sentBid = sentBid + wss.getSentBid();
                sentAsk = sentAsk + wss.getSentAsk();
                sentBidSize = (sentBidSize + wss.getSentBidSize());
                sentAskSize = (sentAskSize + wss.getSentAskSize());
            }
        }
        // With no non-null children the previous sent bid and ask are left untouched rather than
        // reset to zero.
        if (orderCount > 0) {
            setSentBid(sentBid / orderCount);
            setSentAsk(sentAsk / orderCount);
            // The sizes are summed and divided as ints, so the averages truncate. For example,
            // sizes 100 and 101 average to 100.
            setSentBidSize(sentBidSize / orderCount);
            setSentAskSize(sentAskSize / orderCount);
        }
    }
    
    /**
     * Folds one new child into the running averages. size must be the count before the child is
     * added, so that (old average × size + new) / (size + 1) is correct.
     */
    private void setBidAndAsk(WaveSymbolStatus wss) {
        int size = waveSymbols.size();
        // For example, two children averaging a bid of 10, plus a new bid of 13, give (20 + 13) /
        // 3 = 11.
        setSentBid(( (getSentBid() * size) + wss.getSentBid() ) / (size+1) );
        setSentBidSize( ( (getSentBidSize() * size) + wss.getSentBidSize() ) / (size+1) );
        setSentAsk(( (getSentAsk() * size) + wss.getSentAsk() ) / (size+1) );
        setSentAskSize( ( (getSentAskSize() * size) + wss.getSentAskSize() ) / (size+1) );
    }

    public void addSymbol( WaveSymbolStatus wss ) {
        // This must run before the add, because setBidAndAsk uses the current vector size as the
        // old count.
        setBidAndAsk(wss);
        waveSymbols.add(wss);
        // Registration makes later status changes on the child flow back through updateStatus.
        wss.setStatusListener(this);
        // Status 0 is skipped because it could not raise the status, and a recompute would reach
        // the same maximum.
        if (wss.getStatus() != 0) {
            updateStatus(wss.getStatus());
        }
    }
    
    /**
     * Reads the current quote through getQuote. A null quote throws.
     */
    public double getBidAskSpread() {
        Quote quote = getQuote();
        return quote.getAsk() - quote.getBid();
    }
    
    /**
     * Committed as a percentage of total. For example, 250 of 1000 gives 25, and a zero total
     * returns 0 instead of dividing. getPercentSent is the float form.
     */
    public double getPctSent() {
        double totalShares = getTotalQuantity();
        if (Quant.equals(totalShares, 0)) {
            return 0;
        } else {
        	return (100 * getCommitedQuantity()) / totalShares;
        }
    }
    
    public float getPercentSent() {
        double totalShares = getTotalQuantity();
        if (Quant.equals(totalShares, 0)) {
            return 0;
        } else {
            return (float) ((100 * getCommitedQuantity()) / totalShares);
        }
    }
    
    public double getPctExecuted() {
        double totalShares = getTotalQuantity();
        if (Quant.equals(totalShares, 0)) {
            return 0;
        } else {
        	return (100 * getExecQuantity()) / totalShares;
        }
    }    
    
    public float getPercentExecuted() {
        double totalShares = getTotalQuantity();
        if (Quant.equals(totalShares, 0)) {
            return 0;
        } else {
            return (float) ((100 * getExecQuantity()) / totalShares);
        }
    }
    
    /**
     * Index baskets show buy and sell quantities, other basket types show the total, and an
     * unresolved basket shows unknown.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("basketID='");
        sb.append(getBasketID());
        sb.append("';symbol='");
        sb.append(getSymbol());
        sb.append("';side='");
        sb.append(Fields.getDisplay(Fields.SIDE_MAP, getSide()));
        Basket basket = getBasket();
        if (basket == null) {
            sb.append("\';basketType=unknown;");
        } else if ("2".equals(basket.getBasketType())) {
            sb.append("\';basketType=index;buyshares=");
            sb.append(getBuyQuantity());
            sb.append(";sellshares=");
            sb.append(getSellQuantity());
        } else {
            sb.append("\';basketType=tradeable;totalshares=");
            sb.append(getTotalQuantity());
        }
        return sb.toString();
    }
    
    /**
     * Returns a copy, so callers can change the returned list without touching the stored tickets.
     */
    public List<Ticket> getInboundTickets() {
      return new Vector<Ticket>(inboundTickets);
    }
    
    public Ticket getInboundTicket() {
      if (inboundTickets.size() > 0) {
          return inboundTickets.get(0);
      } else {
          return null;
      }
    }
    
    public void addInboundTicket(Ticket t) {
      inboundTickets.add(t);
    }
    
    /**
     * Replaces the primary ticket in place, or appends it when the list is empty, so the list
     * never gains a second entry through this method.
     */
    public void setInboundTicket(Ticket t) {
      if (inboundTickets.size() > 0) {
          inboundTickets.set(0, t);
      } else {
          inboundTickets.add(t);
      }
    }
    
    /**
     * Clears and then refills in two steps. A null collection throws after the old tickets are
     * already gone.
     */
    public void setInboundTickets(Collection tickets) {
      inboundTickets.clear();
      inboundTickets.addAll(tickets);
    }

    public void setVwap(VwapSymbolData vwapSymbolData) {
    	this.vwapSymbolData = vwapSymbolData;
    }
    
    public VwapSymbolData getVwap() {
    	return this.vwapSymbolData;
    }

    /**
     * Kept as an inner instance so every UDF read and write goes through the wrapper's map lock.
     */
    private UDFMapWrapper udfMapWrapper = new UDFMapWrapper();

    /**
     * Stores the value first, so a listener notified through fireUDFChanged reads the new value.
     */
    public void setUDF(String key, String value) {
        udfMapWrapper.setUDF(key, value);
        // Re-binds a basket lost in deserialization before trying to notify it.
        if (basket == null) {
            basket = ZConnection.getBasketStore().get(BasketID);
        }
        if (basket != null) {
            basket.fireUDFChanged(this, key);
        }
    }

    /**
     * Absent keys and stored nulls both come back as an empty string, so callers never see null.
     */
    public String getUDF(String key) {
        String value = udfMapWrapper.getUDF(key);
        return (value == null) ? "" : value;
    }
    
    public void setAllUDFs( Map udfs) {
        udfMapWrapper.setAllUDFs(udfs);
    }

    public HashMap getAllUDFs() {
        return udfMapWrapper.getUdfMap();
    }
    
    /**
     * Nothing happens until execute runs. At that point the basket is resolved and edited through
     * an EditBSS keyed by symbol, and a value that is not a String fails the cast then.
     */
    public Command getEditUDFCommand(final String udfName, final Object value) {
        return new Command() {
            // The basket is looked up at execution time, so a status with no resolvable basket
            // throws a NullPointerException there.
            public void execute() throws Throwable {                
                EditBSS editBSS = new EditBSS(BasketSymbolStatus.this.getSymbol());
                // The UDF is changed through the basket's edit path rather than by calling setUDF
                // here.
                editBSS.setUDF(udfName, (String) value);    
                BasketSymbolStatus.this.getBasket().edit(editBSS);                
            }            
        };
    }
    
    public double getStrike2() {
        return strike2;
    }

    public void setStrike2(double strike2) {
        this.strike2 = strike2;
    }

    public double getStrike3() {
        return strike3;
    }

    public void setStrike3(double strike3) {
        this.strike3 = strike3;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }             
    
    /**
     * Only the flag is kept here. No method in this class reads it to change quantities.
     */
    public boolean isAutoIncreaseShares() {
        return autoIncreaseShares;
    }

    public void setAutoIncreaseShares(boolean autoIncreaseShares) {
        this.autoIncreaseShares = autoIncreaseShares;
    }

    /**
     * Synchronizes access to the UDF map, which is a plain HashMap.
     */
    private class UDFMapWrapper implements Serializable {

        private static final long serialVersionUID = 1L;
        private HashMap udfMap = new HashMap();

        public UDFMapWrapper() {
            
        }

        /**
         * Returns the live map itself, not a copy, so reads through it bypass the lock used by the
         * other wrapper methods.
         */
        public HashMap getUdfMap() {
            return udfMap;
        }

        public String getUDF(String key) {
            synchronized (udfMap) {
                return (String) udfMap.get(key);
            }
        }

        public void setUDF(String key, String value) {
            synchronized (udfMap) {
                udfMap.put(key, value);
            }
        }

        public void setAllUDFs( Map udfs) {
            synchronized (udfMap) {
                udfMap.putAll(udfs);
            }
        }

        /**
         * Holding the map lock during default serialization stops concurrent setUDF calls from
         * changing the map mid-write.
         */
        private void writeObject(ObjectOutputStream oos) throws IOException {
            synchronized (udfMap) {
                oos.defaultWriteObject();
            }
        }
    }
    
    
    /**
     * After default reading, the transient basket and wave parameters are null, and a fresh Quote
     * is attached through setQuote.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // setQuote also pushes any stored currency onto the security-master entry for this symbol.
        setQuote(new Quote());
        // Interning runs only when the property file enables it, so duplicate strings across many
        // deserialized statuses share one instance. Each field is null-checked before interning.
        if (!PropertyFile.getInstance().isInternStrings()) {
            return;
        }
        if (BasketID != null) BasketID = StringUtils.intern(BasketID);
        if (account != null) account = StringUtils.intern(account);
        if (country != null) country = StringUtils.intern(country);
        if (currency != null) currency = StringUtils.intern(currency);
        if (customer != null) customer = StringUtils.intern(customer);
        if (id != null) id = StringUtils.intern(id);
        if (industry != null) industry = StringUtils.intern(industry);
        if (sector != null) sector = StringUtils.intern(sector);
        if (side != null) side = StringUtils.intern(side);
        if (statusString != null) statusString = StringUtils.intern(statusString);
        if (strategy != null) strategy = StringUtils.intern(strategy);
        if (symbol != null) symbol = StringUtils.intern(symbol);
        if (userDest != null) userDest = StringUtils.intern(userDest);
        if (userGroup != null) userGroup = StringUtils.intern(userGroup);
    }
    
    /**
     * Marks a currency pair as contra when its currency differs from the pair's base symbol.
     */
    private void setContraFlag(){
    	
    	// Only securities of type 4 that contain a slash are examined. For "EUR/USD" with currency
    	// USD the base EUR differs, so the flag is set. With currency EUR it is not, and the flag
    	// is cleared.
    	Security security = SecurityMaster.getInstance().getSecurity(getSymbol());
    	// Securities absent from the security master, or not of currency type, leave the flag at
    	// its earlier value.
    	if (security != null && security.getSecurityType() == Security.TYPE.CURRENCY){
    		int index = getSymbol().indexOf("/");
    		
    		// A currency symbol without a slash also leaves the flag unchanged.
    		if (index != -1) {
    		String baseSymbol = getSymbol().substring(0, index);
    		
	    		// getCurrency falls back to the quote's currency, so even with no explicit
	    		// currency the flag can be set from the quote.
	    		if ( ! StringUtils.isNullOrWhitespace(getCurrency()) && ! baseSymbol.equalsIgnoreCase(getCurrency()) ){
	    			contraFlag = true;
	    		} else {
	    			contraFlag = false;
	    		}	    		
    		}
    	}    	    	
    }
   
}
