/*
 * Tracks one symbol's position for a customer, account and strategy. It holds an opening quantity
 * and price plus a list of attached BasketSymbolStatus entries, and sums target, committed and
 * executed quantities, current position, average prices and profit from them on demand. A
 * read/write lock guards the status list: add and remove take the write lock, and each summing
 * method walks the list under the read lock. The opening-position setters do not assign local
 * fields; they send an EditPosition through ZConnection, and positionEdited applies edited values
 * and refreshes the update timestamp. UDFs live in an interned string map, which readObject
 * restores along with the list and the lock after deserialization.
 */
package com.brirador.base;

import com.brirador.basketserver.Command;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.BasketError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Extends Position interface to provide more information about the Position.
 *  Keep all security specific stuff out of here.
 */

public class PositionImpl implements Position, Cloneable, UdfContainer {


    /**
     * Statuses attached to this position; addSymbol ensures each has this position's symbol and
     * appears at most once. Transient, so readObject rebuilds it empty after deserialization.
     */
    transient ArrayList<BasketSymbolStatus> symbolList = new ArrayList<BasketSymbolStatus>();

    /**
     * Guards symbolList so that summing methods can read concurrently while add and remove are
     * exclusive. Transient and recreated in readObject, because field initializers are not run
     * when an object is deserialized.
     */
    private transient ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private transient Lock readLock = rwl.readLock();
    private transient Lock writeLock = rwl.writeLock();

    String symbol;
    /**
     * Defaults to an empty string, so a null constructor argument leaves "" here rather than null.
     */
    String customer = "";
    String account = "";
    String strategy = "";

    /**
     * Opening quantity; may be negative, which getRealizedPnl treats as a short opening position.
     */
    double openPosition = 0;
    double openPosPrx = 0;

    /**
     * Local time of the last opening-position change, in the year-month-day hour:minute:second
     * form that updateTime builds.
     */
    String openPosUpdateTime = "";

    private HashMap<String, String> udfMap = new HashMap<String, String>();

    //In case the QUOTE_REGISTRATION_ON_POSITIONLOAD setting is set to false, we use this empty quote
    private Quote emptyQuote;

    /**
     * UDF key whose numeric value getRealizedPnl adds to the realized profit it computes.
     */
    public static final String PRIOR_REALIZEDPNL_UDF = "PriorRealizedPnl";

    /**
     * Delegates with a null update time, so the position is stamped with the current time.
     */
    public PositionImpl(String customer, String account, String strategy, String symbol, double openPosition, double openPosPrx, HashMap<String, String> udfs) {

        this(customer, account, strategy, symbol, openPosition, openPosPrx, udfs, null);

    }

    /**
     * Null identity strings keep their field defaults. A NaN or infinite quantity or price throws
     * a RuntimeException.
     */
    public PositionImpl(String customer, String account, String strategy, String symbol, double openPosition, double openPosPrx, HashMap<String, String> udfs, String updateTime) {

        if(customer!=null)
            this.customer = StringUtils.intern(customer);

        if(account!=null)
            this.account = StringUtils.intern(account);

        if(strategy!=null)
            this.strategy = StringUtils.intern(strategy);

        if(symbol!=null)
            this.symbol = StringUtils.intern(symbol);

        validateDouble(openPosition);
        this.openPosition = openPosition;

        validateDouble(openPosPrx);
        this.openPosPrx = openPosPrx;

        // internUDFs empties a non-empty caller map and returns a new interned copy; an empty or
        // null map is kept as the same reference.
        udfMap = internUDFs(udfs);

        // A null or empty time string means the current local time is used instead.
        if(updateTime!=null && updateTime.length()>0)
            openPosUpdateTime = StringUtils.intern(updateTime);
        else updateTime();
    }

    public PositionImpl(String customer, String account, String strategy, String symbol, double openPosition, double openPosPrx, String time) {
        this(customer, account, strategy, symbol, openPosition, openPosPrx, new HashMap<String, String>(), time);
    }

    public PositionImpl(String customer, String account, String strategy, String symbol, double openPosition, double openPosPrx) {
        this(customer, account, strategy, symbol, openPosition, openPosPrx, new HashMap<String, String>(), null);
    }

    /**
     * Only NaN and the infinities are rejected; negative values pass.
     */
    private void validateDouble(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d))
            throw new RuntimeException("value of the double is not a valid number.");
    }


    public String getSymbol() {
        return symbol;
    }


    public int symbolCount() {
        return symbolList.size();
    }

    /**
     * Throws IllegalArgumentException when the status is for another symbol or an equal one is
     * already present. The list is changed only while the write lock is held.
     */
    public void addSymbol(BasketSymbolStatus bss) {
        writeLock.lock();
        try
        {
            if (!symbol.equals(bss.getSymbol()))
                throw new IllegalArgumentException("The BSS symbol is different from that of Position");
            if (symbolList.contains(bss))
                throw new IllegalArgumentException("This object is already added");

            symbolList.add(bss);
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * Adds each status on its own. A rejected one is logged and skipped, so the rest are still
     * added, and a null list does nothing.
     */
    public void addSymbol(ArrayList<BasketSymbolStatus> symbols) {
        if(symbols!=null) {
            for(BasketSymbolStatus bss:symbols) {
                try {
                    addSymbol(bss);
                } catch(Exception e) {
                  Log.error(getClass().getName(), "addSymbol", e);
                }
            }
        }
    }

    public void removeSymbol(BasketSymbolStatus bss) {
        removeSymbol(bss.getSymbol(), bss);
    }

    /**
     * Throws when the given symbol differs from this position's. Removing a status that is not
     * attached changes nothing.
     */
    public void removeSymbol(String symbol, BasketSymbolStatus bss) {
        if (this.symbol.equals(symbol)) {
            writeLock.lock();
            try
            {
                symbolList.remove(bss);
            }
            finally
            {
                writeLock.unlock();
            }
        } else
            throw new IllegalArgumentException("The symbol: " + symbol + " is different from position symbol: " + this.symbol);
    }

    public void removeAllSymbols() {
        writeLock.lock();
        try
        {
            symbolList.clear();
        }
        finally
        {
            writeLock.unlock();
        }
    }

    //---------------------------------------fields---------------------------------------

    public double getBuyTargetQuantity() {
        // Index baskets add their buy quantity whatever the status side; other statuses add their
        // total quantity only when their side counts as buy. Example: an index status with buy 40
        // and a buy-side status with total 100 give 140.
        double total = 0;
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (bss.getBasket().isIndex())
                    total += bss.getBuyQuantity();
                else if (Fields.isBuySide(bss.getSide()))
                    total += bss.getTotalQuantity();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    public long getBuyTarget() {
        // Long form of the double sum, rounded through Quant; the other long getters follow the
        // same pattern.
        return Quant.roundDoubleQuantity(getBuyTargetQuantity());
    }


    public double getSellTargetQuantity() {
        // Mirror of getBuyTargetQuantity: index baskets add sell quantity, and other statuses add
        // total quantity when their side is not buy.
        double total = 0;
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (bss.getBasket().isIndex())
                    total += bss.getSellQuantity();
                else if (!Fields.isBuySide(bss.getSide()))
                    total += bss.getTotalQuantity();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    public long getSellTarget() {
        return Quant.roundDoubleQuantity(getSellTargetQuantity());
    }

    public double getBuyCommitedQuantity() {
        // Same split as the target sums, applied to committed quantity.
        double total = 0;
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (bss.getBasket().isIndex())
                    total += bss.getBuyQuantity();
                else if (Fields.isBuySide(bss.getSide()))
                    total += bss.getCommitedQuantity();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    public long getBuyCommited() {
        return Quant.roundDoubleQuantity(getBuyCommitedQuantity());
    }

    public double getSellCommitedQuantity() {
        double total = 0;
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (bss.getBasket().isIndex())
                    total += bss.getSellQuantity();
                else if (!Fields.isBuySide(bss.getSide()))
                    total += bss.getCommitedQuantity();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    public long getSellCommited() {
        return Quant.roundDoubleQuantity(getSellCommitedQuantity());
    }

    public double getNetCommitedQuantity() {
        // Positive when more is committed to buy than to sell; for example, 150 buy and 60 sell
        // give 90.
        return getBuyCommitedQuantity() - getSellCommitedQuantity();
    }

    public long getNetCommited()
    {
        return Quant.roundDoubleQuantity(getNetCommitedQuantity());
    }

    public double getBuyExecutedQuantity() {
        // Unlike the target and committed sums, the non-index case checks the basket's buy side
        // rather than the status side.
        double total = 0;
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (bss.getBasket().isIndex())
                    total += bss.getBuyExecQuantity();
                else if (bss.getBasket().isBuySide())
                    total += bss.getExecQuantity();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    public long getBuyExecuted() {
        return Quant.roundDoubleQuantity(getBuyExecutedQuantity());
    }

    public double getSellExecutedQuantity() {
        // Mirror of getBuyExecutedQuantity, using sell executed quantity and non-buy baskets.
        double total = 0;
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (bss.getBasket().isIndex())
                    total += bss.getSellExecQuantity();
                else if (!bss.getBasket().isBuySide())
                    total += bss.getExecQuantity();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    public long getSellExecuted() {
        return Quant.roundDoubleQuantity(getSellExecutedQuantity());
    }

    public long getCurrentPos()
    {
        return java.lang.Math.round(getCurrentPosition());
    }

    public double getCurrentPosition()
    {
        // Opening quantity plus net executed; for example, open 100, bought 50 and sold 30 give
        // 120.
        return openPosition + getBuyExecutedQuantity() - getSellExecutedQuantity();
    }

    public double getCurrentPosPrx() {
        // Average cost of the current holding: the opening value, scaled by the quote's multiplier
        // and exchange rate, plus bought value minus sold value, all divided by the current
        // quantity. With multiplier and rate 1, open 100 at 10, bought value 550 and sold value
        // 330, the result is (1000+550-330)/120 ≈ 10.17. A flat position returns 0 rather than
        // dividing by zero.
        double currPos = getCurrentPosition();
        if(Quant.equals(currPos, 0))
            return 0;
        
        Quote quote = getQuote();
        return ((openPosition * openPosPrx * quote.getMultiplier() * quote.getExchangeRate()) + boughtValue() - soldValue()) / currPos;
    }

    public long getOpeningPos() {
        return java.lang.Math.round(openPosition);
    }

    public double getOpeningPosition() {
        return openPosition;
    }

	public double getOpeningPosPrx() {
        return openPosPrx;
    }

    public double getBuyAvgPrx() {
        // Bought value divided by shares scaled by multiplier and rate, which gives a per-unit
        // price; for example, 50 shares for 550 at multiplier and rate 1 give 11. No buys returns
        // 0.
        double shares = getBuyExecutedQuantity();

        if (Quant.equals(shares, 0))
            return 0;

        Quote q = getQuote();
        return boughtValue()/(shares*q.getMultiplier()*q.getExchangeRate());
    }

    public double getSellAvgPrx() {
        // Same as getBuyAvgPrx, for the sell side.
        double shares = getSellExecutedQuantity();
        if (Quant.equals(shares, 0))
            return 0;

        Quote q = getQuote();
        return soldValue()/(shares*q.getMultiplier()*q.getExchangeRate());
    }

    public String getCustomer()
    {
        // Returns "*" as soon as any attached status has a different customer, marking a
        // multi-customer position; with no statuses the stored customer is returned. isEditable
        // relies on this marker.
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (!customer.equals(bss.getCustomer()))
                    return "*";
            }
            return customer;
        }
        finally
        {
            readLock.unlock();
        }
    }

    public String getAccount()
    {
        // Same "*" rule as getCustomer, applied to the account.
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (!account.equals(bss.getAccount()))
                    return "*";
            }
            return account;
        }
        finally
        {
            readLock.unlock();
        }
    }

    public String getStrategy()
    {
        // Same "*" rule as getCustomer, applied to the strategy.
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                if (!strategy.equals(bss.getStrategy()))
                    return "*";
            }
            return strategy;
        }
        finally
        {
            readLock.unlock();
        }
    }

    /**
     * Total executed value of the buy side.
     */
    protected double boughtValue() {
        readLock.lock();
        double total = 0;
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                // Index baskets report buy value directly; for other statuses, a displayed side
                // starting with "B" counts as a buy and adds its executed market value.
                if (bss.getBasket().isIndex())
                    total += bss.getBuyExecutedValue();
                else if (Fields.getDisplay(Fields.SIDE, bss.getSide()).startsWith("B"))
                    total += bss.getExecMV();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    /**
     * Total executed value of the sell side.
     */
    protected double soldValue() {
        readLock.lock();
        double total = 0;
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                // Non-index statuses whose displayed side does not start with "B" count as sold.
                if (bss.getBasket().isIndex())
                    total += bss.getSellExecutedValue();
                else if (!Fields.getDisplay(Fields.SIDE, bss.getSide()).startsWith("B"))
                    total += bss.getExecMV();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    public double getProfit() {

        // Marks everything to the last price, falling back to the prior close when last is 0. With
        // multiplier and rate 1, last 12 and open 100 at 10 give 200; 50 bought for 550 give
        // 600-550=50; 30 sold for 330 give 330-360=-30; the total is 220.
        Quote quote = getQuote();
        double last = quote.getLast();
        if (last == 0)
            last = quote.getPriorClose();

        double lastValue = last*quote.getExchangeRate()*quote.getMultiplier();

        return (last - openPosPrx)*quote.getExchangeRate()* quote.getMultiplier()*openPosition + // Profit by change in value of opening position.
                (lastValue * getBuyExecutedQuantity() - boughtValue()) +  // Profit by bought shares at last price less cost of buying
                (soldValue() - lastValue*getSellExecutedQuantity());      // Profit by sold shares less cost of buying at last price.
    }

	public Quote getQuote()
    {
        // With registration on load enabled or the symbol already registered, the quote comes from
        // the first attached status, or from QuoteProvider when none is attached. Otherwise a
        // Quote built from the symbol alone is created once and reused.
        if(PositionImplFactory.shouldRegisterQuotesOnPositionLoad() || QuoteManager.getInstance().isRegistered(symbol)) {
            readLock.lock();
            try
            {
                if(symbolList.size() > 0)
                    return symbolList.get(0).getQuote();
            }
            finally
            {
                readLock.unlock();
            }
    	    return QuoteProvider.getQuote(symbol);
        }
        else {
            if(emptyQuote == null)
                emptyQuote = new Quote(symbol);
            return emptyQuote;
        }
    }

    public double setOpeningPos(double openPosition) throws Exception {
        // Refuses multi-customer, multi-account and multi-strategy positions, then sends the new
        // quantity with the current price and returns the previous quantity. This method does not
        // assign openPosition itself.
        this.isEditable();

        double prevPos = this.openPosition;
        updatePosition(openPosition, this.openPosPrx);
        return prevPos;
    }

    public double setOpeningPosPrx(double openPosPrx) throws Exception {
        this.isEditable();
        // Rejects a negative price, while setOpeningPos accepts negative (short) quantities.
        if(openPosPrx <0)
            throw new Exception(openPosPrx + " is an invalid value for symbol: " + symbol);

        double prevPrx = this.openPosPrx;
        updatePosition(this.openPosition, openPosPrx);
        return prevPrx;
    }


    public void setFields(double openPosition, double openPosPrx) throws Exception {
        // Sends quantity and price in one edit after the same checks as the single setters.
        this.isEditable();
        if(openPosPrx <0)
            throw new Exception(openPosPrx + " is an invalid value for symbol: " + symbol);
        updatePosition(openPosition, openPosPrx);
    }

    @Override
    public String getUDF(String key){
        // A missing key comes back as "", not null.
        String value = udfMap.get(key);
        return (value==null) ? "" : value;
    }
    @Override
    public HashMap<String, String> getAllUDFs() {
        // Returns the live map, so a caller's changes affect this position.
        return udfMap;
    }

    public void edit(EditPosition editPosition) throws Exception {
        // Sends the edit without local checks and leaves local fields unchanged. Any failure,
        // including Errors, is wrapped in a BasketException with edit_position_error.
        try {
            ZConnection.getInstance().getClientSideConnection().openingPositionEdited(new EditPosition[] { editPosition });
        } catch (Throwable e) {
            throw new BasketException(BasketError.edit_position_error, e);            
        }

    }

    public void positionEdited(EditPosition editPosition) {

        // Applies an edit by the first character of each key: 'a' sets the opening quantity, 'b'
        // the opening price, and 'c' merges a UDF map, skipping null values and overwriting
        // existing keys. Other keys are ignored. Values are not validated, and the timestamp is
        // refreshed even when nothing matched.
        Iterator ite = editPosition.keySet().iterator();

        while(ite.hasNext()) {
            String key = (String)ite.next();
            char value = key.charAt(0);
            switch(value) {
                case 'a' : { // opening quantity
                    Double shares = (Double)editPosition.get(key);
                    if(shares!=null)
                        this.openPosition = shares.doubleValue();
                    break;
                }

                case 'b' : { // opening price
                    Double price = (Double)editPosition.get(key);
                    if(price!=null)
                        this.openPosPrx = price.doubleValue();
                    break;
                }
                case 'c' : { // UDFs
                    HashMap<String, String> editUDFMap = (HashMap<String, String>)editPosition.get(key);
                    if(editUDFMap!=null) {
                        Iterator<String> iterator = editUDFMap.keySet().iterator();

                        while(iterator.hasNext()) {
                            String udfKey = iterator.next();
                            String udfValue = editUDFMap.get(udfKey);
                            if(udfValue!=null)
                                udfMap.put(StringUtils.intern(udfKey), StringUtils.intern(udfValue));
                        }
                    }
                    break;
                }
            }
        }
        updateTime();
    }

    private void updatePosition(double position, double price) throws Exception {
    	ZConnection zconn = ZConnection.getInstance();

        // Any Throwable is rethrown as a plain Exception that keeps its message. The timestamp is
        // refreshed only after the send returns.
        try {
            EditPosition editPosition = new EditPosition(customer, account, strategy, symbol);
            editPosition.setOpeningPos(position);
            editPosition.setOpeningPosPrx(price);
            zconn.getClientSideConnection().openingPositionEdited(
                new EditPosition[] {editPosition});
            updateTime();
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        }
    }


    public void setFields(long openPosition, double openPosPrx, boolean save) throws Exception {
        // With save false the values are set locally, unchecked and unsent. With save true the
        // long quantity is widened and passed to setFields, which checks and sends.
        if(!save) {
            this.openPosition = openPosition;
            this.openPosPrx = openPosPrx;
            updateTime();
        }
        else
            setFields(openPosition, openPosPrx);
    }


    public ArrayList<BasketSymbolStatus> getSymbols() {
        writeLock.lock();
        try
        {
            // Returns a copy, so callers can iterate without holding the lock.
            return new ArrayList<BasketSymbolStatus>(symbolList);
        }
        finally
        {
            writeLock.unlock();
        }
    }


    private void isEditable() throws Exception {
        // Each check walks symbolList, and the first mixed identity found decides the message.
        if(getCustomer().equals("*"))
            throw new Exception("You cannot edit a Multi-Cutomer Position");
        if(getAccount().equals("*"))
            throw new Exception("You cannot edit a Multi-Account Position");
        if(getStrategy().equals("*"))
            throw new Exception("You cannot edit a Multi-Strategy Position");
    }

    public short getPTSDataType() {
        return IPTSData.POSITION;
    }

/**
 * Get the last update time of opening position
 * @return String
 */
    public String getOpeningPosUpdateTime() {
        return openPosUpdateTime;
    }

    private void updateTime() {
        // Builds year-month-day hour:minute:second from local time, zero-padding single digits.
        // MONTH is zero-based, hence the +1, so index 2 becomes "03".
        Calendar cal = Calendar.getInstance();
        int m = cal.get(Calendar.MONTH)+1;
        int d = cal.get(Calendar.DAY_OF_MONTH);

        int h = cal.get(Calendar.HOUR_OF_DAY);
        int mt = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);

        openPosUpdateTime = cal.get(Calendar.YEAR)+"-"+ (m<10?"0"+m:""+m)+"-"
                +(d<10?"0"+d:""+d)+" "+ (h<10?"0"+h:""+h)+":"
                +(mt<10?"0"+mt:""+mt)+":"+ (s<10?"0"+s:""+s);
    }

    public Object clone() {
        PositionImpl p = null;
        try {
            // super.clone copies fields shallowly, so the clone shares symbolList, the lock
            // objects and udfMap with this one. A refused clone returns null.
            p = (PositionImpl)super.clone();
        }
        catch(CloneNotSupportedException cne) {
            p = null;
        }
        return p;
    }

        private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
            // Transient state is restored before the early return, because defaultReadObject
            // leaves symbolList and the locks null. Interning happens only when the property file
            // enables it.
            s.defaultReadObject();

        // Transient state must be restored whether or not strings are interned.
        if(symbolList==null)
            symbolList = new ArrayList<BasketSymbolStatus>();

        if(rwl == null) {
            rwl = new ReentrantReadWriteLock();
            readLock = rwl.readLock();
            writeLock = rwl.writeLock();
        }

        if(!PropertyFile.getInstance().isInternStrings())
            return;

        if(account!=null)
            account = StringUtils.intern(account);
        if(customer!=null)
            customer = StringUtils.intern(customer);

        if(openPosUpdateTime!=null)
            openPosUpdateTime = StringUtils.intern(openPosUpdateTime);

        if(strategy!=null)
            strategy = StringUtils.intern(strategy);
        if(symbol!=null)
            symbol = StringUtils.intern(symbol);
        if(udfMap!=null)
            udfMap = internUDFs(udfMap);
    }

    private HashMap<String, String> internUDFs(HashMap<String, String> udfData) {
        // Returns a new map with interned keys and values, drops null values, and clears the
        // input. A null or empty input is returned unchanged.
        if(udfData!=null && udfData.size()>0) {
            HashMap<String, String> newData = new  HashMap<String, String>();
            Iterator<String> ite = udfData.keySet().iterator();

            while(ite.hasNext()) {
                String key = ite.next();
                String value = udfData.get(key);
                if(value!=null) {
                    newData.put(StringUtils.intern(key), StringUtils.intern(value));
                }
            }

            udfData.clear();
            return newData;
        }
        else
            return udfData;
    }


    public Command getEditUDFCommand(final String udfName, final Object value) {
        // The command reads customer, account, strategy and symbol when it executes, not when it
        // is created. value must be a String, or the cast throws ClassCastException.
        return new Command() {
            public void execute() throws Throwable {
                EditPosition editPosition = new EditPosition(customer, account, strategy, symbol);
                editPosition.setUDF(udfName, (String) value);
                edit(editPosition);
            }
        };
    }

    @Override
    public double getBuyToCoverExecutedQuantity() {
        // Takes the list reference before locking, then walks it by index; only statuses whose
        // side equals BUY_TO_COVER count.
        ArrayList<BasketSymbolStatus> list = this.symbolList;
        double total = 0;
        readLock.lock();
        try
        {
            for (int i = 0, size = list.size(); i < size; i++) {

                BasketSymbolStatus status = list.get(i);
                if (status.getSide().equals(Basket.SIDE.BUY_TO_COVER)) // buy to cover
                    total += status.getExecQuantity();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    @Override
    public long getBuyToCoverExecuted() {
        return Quant.roundDoubleQuantity(getBuyToCoverExecutedQuantity());
    }

    @Override
    public double getSellShortExecutedQuantity() {
        double total = 0;
        readLock.lock();
        try
        {
            for (BasketSymbolStatus bss : symbolList)
            {
                // Only statuses whose side equals SELL_SHORT count.
                if (bss.getSide().equals(Wave.SIDE.SELL_SHORT)) // sell short
                    total += bss.getExecQuantity();
            }
        }
        finally
        {
            readLock.unlock();
        }
        return total;
    }

    @Override
    public long getSellShortExecuted() {
        return Quant.roundDoubleQuantity(getSellShortExecutedQuantity());
    }

    public double getRealizedPnl() {
        
        // Realized profit against an average cost that blends the opening position with
        // executions. For a long or flat opening: shares = buys + open, cost = weighted buy
        // average, and realized = (sell avg - cost) × min(sold, shares). Example: open 100 at 10,
        // 50 bought at 11 and 30 sold at 12 give a cost of (550+1000)/150 ≈ 10.33, so realized ≈
        // 1.67 × 30 = 50. A short opening mirrors this with sells and buys. A parsable
        // PriorRealizedPnl UDF is then added; an unparsable one is logged and ignored.
        double realizedPnl = 0.0;
        double openingPos = getOpeningPosition();
        String priorRealizedPnl = "";
        if(Quant.greaterEquals(openingPos, 0)) {
            //positive opening position
            double shares = getBuyExecutedQuantity()+openingPos;
            if(Quant.greater(shares, 0)) {
                double totalBuyAvgPrx = (getBuyAvgPrx() * getBuyExecutedQuantity() + getOpeningPosPrx() * openingPos)/shares;
                realizedPnl = (getSellAvgPrx()-totalBuyAvgPrx) * Math.min(getSellExecutedQuantity(), shares);
            }
            
        }
        else {
            //negative opening position

            double absOpeningPos = Math.abs(openingPos);
            double shares = getSellExecutedQuantity()+absOpeningPos;

            if(Quant.greater(shares, 0)) {
                double totalSellAvgPrx = (getSellAvgPrx() * getSellExecutedQuantity() + getOpeningPosPrx() * absOpeningPos)/shares;
                realizedPnl = (totalSellAvgPrx-getBuyAvgPrx())*Math.min(getBuyExecutedQuantity(), shares);
            }
        }

        try {
            priorRealizedPnl = getUDF(PRIOR_REALIZEDPNL_UDF);
            if(priorRealizedPnl!=null && priorRealizedPnl.length()>0) {
                realizedPnl +=Double.parseDouble(priorRealizedPnl);
            }
        }
        catch(NumberFormatException nfe) {
            Log.error(getClass().getName(), "getRealizedPnl()", "Unable to parse " + PRIOR_REALIZEDPNL_UDF + " UDF value " + priorRealizedPnl);
        }
        
        
        return realizedPnl;
    }



}
