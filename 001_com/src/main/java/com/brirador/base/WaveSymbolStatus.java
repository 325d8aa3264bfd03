/*
 * Tracks one symbol's working state inside a wave: its side, its total, committed and executed
 * quantities, its order routing settings and a status code derived from order and acknowledgement
 * counts. The quantity setters change the local value while holding that quantity object's lock.
 * They then pass the change to the owning Wave, but only while the wave's waveSymbols map still
 * contains this symbol, so the wave's totals follow its symbols. The market-value and P&L getters
 * price quantities with the cached quote's last price, or its prior close when last is zero,
 * scaled by multiplier and exchange rate. The order and ack counters feed updateStatus, which
 * tells the listener and the wave only when the code changes. Deserialization installs a fresh
 * Quote and can intern the string fields.
 */
package com.brirador.base;

import com.brirador.message.ZOrder;
import com.brirador.neuron.client.ColumnSpecs;
import com.brirador.sahara.quotefeed.AbstractSymbolStatus;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Fields;
import com.brirador.utils.StatusListener;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.WaveError;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class implements a symbol name, quantity and strategy
 * tuple.
 *
 */
public class WaveSymbolStatus extends AbstractSymbolStatus  implements IPTSData, Cloneable
{


    /**
     * Side code string, kept in step with buysell: setSide derives buysell from the display text,
     * and setBuySell writes "2" for 0 and "1" for anything else.
     */
    protected String Side="";
    protected String waveID = "";

    protected Wave wave;

    /**
     * Quantity already committed to orders; open quantity is total minus this, and leaves is this
     * minus executed. The object also serves as the lock for its own updates.
     */
    private IQuantity commitedShares=Quant.createZeroQuantity();

    private String orderType = "";
    private double limitPrice = 0.0;
    private String destination = "";
    private int listingInfo;


    /**
     * Transient, so after deserialization no listener is attached until setStatusListener is
     * called again.
     */
    private transient StatusListener statusListener = null;
    /**
     * Compared with ackCount in updateStatus; while orderCount exceeds ackCount the status is 3.
     */
    private int orderCount = 0;
    private int ackCount = 0;

    private Map< Integer, String > orderUdfs = null;
    private double pegDifference = -1000.0;
    private int pegType = -1;
    private double stopPrice = 0;


    public String getSide()
    {
        return Side;
    }

    public boolean isBuyWave()
    {
        return getWave().isBuyWave();
    }

    // from ISymbol interface
    /**
     * @see com.brirador.base.ISymbol#getTickets()
     */
    public Vector getTickets()
    {
        return getWave().getTickets(symbol);
    }

    /**
     * @see com.brirador.base.ISymbol#getTotalMV()
     */
    public double getTotalMV()
    {
        // Fallback example: last 0 and prior close 50 with 100 total shares, rate 1 and multiplier
        // 1 give 100 * 50 = 5000.
        double last = quote.getLast();
        if (last == 0.0)
            {
                last = quote.getPriorClose();
            }
        return totalShares.doubleValue() * last * quote.getExchangeRate() * quote.getMultiplier();
    }

    /**
     * @see com.brirador.base.ISymbol#getExpectedValue()
     */
    public double getExpectedValue()
    {
        // Open and leaves quantities together cover total minus executed, so with executed MV this
        // values the whole total, with the unfilled part at the last price.
        return getExecMV() + getOpenMV() + getLeavesMV();
    }

    /**
     * @see com.brirador.base.ISymbol#getPriorCloseValue()
     */
    public double getPriorCloseValue()
    {
        return totalShares.doubleValue()*quote.getPriorClose() * quote.getMultiplier() * quote.getExchangeRate();
    }

    /**
     * @see com.brirador.base.ISymbol#getOpenMV()
     */
    public double getOpenMV()
    {
        double last = quote.getLast();
        if (last == 0.0)
            {
                last = quote.getPriorClose();
            }

        // Only the uncommitted part is valued; for example total 1000, committed 400 and last 10
        // give 600 * 10 = 6000 before multiplier and rate.
        return (totalShares.doubleValue() - commitedShares.doubleValue()) * last * quote.getMultiplier() * quote.getExchangeRate();
    }

    /**
     * @see com.brirador.base.ISymbol#getOpenShares()
     */
    public long getOpenShares()
    {
        return Quant.roundDoubleQuantity(getOpenQuantity());
    }

    public double getOpenQuantity()
    {
        return Quant.subtract(totalShares.doubleValue(), commitedShares.doubleValue());
    }

    /**
     * @see com.brirador.base.ISymbol#setExecutedShares(double)
     */
    public void setExecutedShares(double nshares)
    {
        // Adds to the executed quantity rather than replacing it: executed 200 plus a call with 50
        // gives 250. The same increment goes to the wave only while the wave still lists this
        // symbol.
        synchronized (executedShares)
            {
                executedShares.setDouble(Quant.add(nshares, executedShares.doubleValue()));
            }
        Wave wave = getWave();
        if ((wave != null) && wave.waveSymbols.containsKey(getSymbol()))
            {
                wave.addExecutedQuantity(nshares);
            }
    }

    /**
     * This method sets the sent bid/ask prices and sizes to be the
     * current quote in cache.
     */
    public void setBidAndAsk()  {
        setSentAsk(quote.getAsk());
        setSentBid(quote.getBid());
        setSentAskSize(quote.getAskSize());
        setSentBidSize(quote.getBidSize());
    }

    /**
     * Get waveID.
     */
    public String getWaveID()
    {
        return waveID;
    }

    public int getBuysell()
    {
        return buysell;
    }

    public void setSide(String _Side)
    {
        Side = _Side;

        // A display text starting with "S" sets buysell to 0; every other side, including one with
        // no matching display, sets 1.
        if(Fields.getDisplay(Fields.SIDE,Side).startsWith("S"))
            {
                buysell = 0;
            }

        else
            {
                buysell = 1;
            }
    }

    /**
     * @see com.brirador.base.ISymbol#getLeavesShares()
     */
    public long getLeavesShares()
    {
        return Quant.roundDoubleQuantity(getLeavesQuantity());
    }

    /**
     * @see com.brirador.base.ISymbol#getLeavesQuantity()
     */
    public double getLeavesQuantity()
    {
        // Committed minus executed; for example committed 400 and executed 250 leave 150.
        return Quant.subtract(commitedShares.doubleValue(), executedShares.doubleValue());
    }

    /**
     * @see com.brirador.base.ISymbol#getLeavesMV()
     */
    public double getLeavesMV()
    {
        double last = quote.getLast();
        if (last == 0.0)
            {
                last = quote.getPriorClose();
            }
        return getLeavesQuantity() * last * quote.getMultiplier() * quote.getExchangeRate();
    }

    /**
     * @see com.brirador.base.ISymbol#getCommitedShares()
     */
    public long getCommitedShares(){
        return commitedShares.longValue();
    }

    /**
     * @see com.brirador.base.ISymbol#getCommitedQuantity()
     */
    public double getCommitedQuantity(){
        return commitedShares.doubleValue();
    }

    /**
     * @see com.brirador.base.ISymbol#getExpectedPL()
     */
    public double getExpectedPL()
    {
        // For sides whose display starts with "S", P&L is (expected price - strike) * total,
        // otherwise the sign is reversed; for example "S", expected 10.5, strike 10 and total 100
        // give 50.
        if(Fields.getDisplay(Fields.SIDE,Side).startsWith("S"))
            {
                return (getExpectedPrice() - strikePrice) * totalShares.doubleValue() ;
            }
        else
            {
                return (strikePrice - getExpectedPrice() ) * totalShares.doubleValue();
            }
    }

    /**
     * @see com.brirador.base.ISymbol#getExecutedPL()
     */
    public double getExecutedPL()
    {
        if (Fields.getDisplay(Fields.SIDE,Side).startsWith("S"))
            {
                return getExecMV() - strikePrice * getExecQuantity();
            }
        else
            {
                return strikePrice * getExecQuantity() - getExecMV();
            }

    }

    /**
     * @see com.brirador.base.ISymbol#getLeavesPL()
     */
    public double getLeavesPL()
    {
        // The last price is converted by the exchange rate before the strike is subtracted, and
        // the multiplier is applied to the product.
        double last = quote.getLast();
        if (last == 0.0)
            {
                last = quote.getPriorClose();
            }
        if (Fields.getDisplay(Fields.SIDE,Side).startsWith("S"))
            {
                return (last * quote.getExchangeRate() - strikePrice) * getLeavesQuantity() * quote.getMultiplier();
            }
        else
            {
                return (strikePrice - last * quote.getExchangeRate() ) * getLeavesQuantity() * quote.getMultiplier();
            }
    }


    /**
     * Adds to the commitedShares member.
     * @param    commitSh   : the quantity to add to commitedShares
     */
    public void setCommitedShares(double commitSh)
    {
        // The delta is read back from the stored value after the add, so the wave gets the change
        // actually recorded. The status is refreshed afterwards because leaves quantity depends on
        // the committed quantity.
        double delta = 0.0;
        synchronized (commitedShares)
            {
                double oldcommitedShares = commitedShares.doubleValue();
                commitedShares.setDouble(Quant.add(commitedShares.doubleValue(), commitSh));
                delta = Quant.subtract(commitedShares.doubleValue(), oldcommitedShares);
            }
        Wave wave = getWave();
        if ((wave != null) && wave.waveSymbols.containsKey(getSymbol()))
            {
                wave.addCommitedQuantity(delta);
            }
        updateStatus();
    }

    /**
     * Get expected price per share, or 0 when the total quantity is zero.
     */
    public double getExpectedPrice()
    {
        if (Quant.equals(totalShares.doubleValue() , 0.0))
            {
                return 0.0;
            }
        return getExpectedValue() / totalShares.doubleValue();
    }


    /**
     * Get pct of completion.
     */
    public double getPctExecuted()
    {
        // For example 250 executed of 1000 total gives 25.0; a zero total returns 0 instead of
        // dividing.
        double totalQuantity = getTotalQuantity();
        if (Quant.equals(totalQuantity , 0.0))
            {
                return 0.0;
            }
        return getExecQuantity() * 100 / totalQuantity;
    }

    public float getPercentExecuted()
    {
        double totalQuantity = getTotalQuantity();
        if (Quant.equals(totalQuantity , 0.0))
            {
                return 0;
            }
        return (float) (getExecQuantity() * 100 / totalQuantity);
    }

    public void setTotalShares(long qty)
    {
        setTotalQuantity(qty);
    }

    public void setTotalQuantity(double qty)
    {
        // Replaces the total and forwards only the difference: going from 1000 to 800 passes -200
        // to the wave.
        double delta = 0.0;
        synchronized (totalShares)
            {
                double oldtotalShares = totalShares.doubleValue();
                totalShares.setDouble(qty);
                delta = Quant.subtract(totalShares.doubleValue(), oldtotalShares);
            }
        Wave wave = getWave();
        if ((wave != null) && wave.waveSymbols.containsKey(getSymbol()))
            {
                wave.addTotalQuantity(delta);
            }
    }

    public void addTotalQuantity(double delta)
    {
        // Holding the totalShares lock across the read and the set keeps the add atomic against
        // other blocks synchronized on the same object. The nested lock in setTotalQuantity
        // re-enters, because Java monitors are reentrant.
        synchronized (totalShares)
            {
                setTotalQuantity(Quant.add(getTotalQuantity(), delta));
            }
    }
    /**
     * Sets the buySell member.
     * @param    bs   : the buy/sell value to be set
     */
    public void setBuySell(int bs)
    {
        // Writes the side code directly, without the display lookup used by setSide.
        buysell = bs;
        if (buysell == 0)
            {
                Side = "2";
            }
        else
            {
                Side = "1";
            }
    }

    /**
     * Sets the waveID member.
     * @param    wID  : the waveID value to be set
     */
    public void setWaveID(String wID)
    {
        waveID = wID;
    }

    /**
     * Sets the wave member.
     * @param    wave  : the Wave value to be set
     */
    public void setWave(Wave wave)
    {
        // The wave must be non-null here because its ID is read at once; getBasket, by contrast,
        // handles a null wave.
        this.wave = wave;
        this.waveID = wave.getID();
    }

    /**
     * Gets the wave member.
     */
    public Wave getWave()
    {
        return wave;
    }

    public Basket getBasket()
    {
        if (wave != null)
            {
                return wave.getBasket();
            }
        return null;
    }

    public void setOrderType(String _orderType)
    {
        this.orderType =  _orderType;
    }

    public void setLimitPrice(double _limitPrice)
    {
        this.limitPrice = _limitPrice;
    }

    public void setDestination(String _destination)
    {
        this.destination = _destination;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public double getLimitPrice()
    {
        return limitPrice;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setListingInfo(int _listingInfo) {
        this.listingInfo = _listingInfo;
    }

    public int getListingInfo() {
        return listingInfo;
    }

    /**
     * @see com.brirador.base.ISymbol#getExpectedIndexLevelValue()
     */
    public double getExpectedIndexLevelValue()
    {
        return getExecMV() + getLeavesMV();
    }

    public short getPTSDataType()
    {
        return IPTSData.WAVESYMBOLSTATUS;
    }

    public void setStatusListener(StatusListener _statusListener)
    {
        statusListener = _statusListener;
        updateStatus();
    }
    public void addOneOrderAndAck()
    {
        orderCount++;
        ackCount++;
        updateStatus();
    }
    public void addOneOrder()
    {
        orderCount++;
        updateStatus();
    }
    public void addOneAcknowledgement()
    {
        ackCount++;
        updateStatus();
    }
    public void subtractOneOrder()
    {
        orderCount--;
        updateStatus();
    }
    public void subtractOneAcknowledgement()
    {
        ackCount--;
        updateStatus();
    }
    private String statusString = null;
    public String getStatusString()
    {
        // statusString is assigned only inside updateStatus when the status code changes, so this
        // call fills it only if the recomputed code differs from the current one.
        if (statusString == null)
            {
                updateStatus();
            }
        return statusString;
    }
    public void updateStatus()
    {
        int oldStatus = status;
        // Checked in priority order: no orders gives 0, unacknowledged orders give 3, remaining
        // leaves give 2, any execution gives 1, and otherwise 0. For example 2 orders with 1 ack
        // gives 3 whatever the quantities are.
        if (orderCount == 0)
            {
                status = 0;
            }
        else if (orderCount > ackCount)
            {
                status = 3;
            }
        else if (Quant.greater(getLeavesQuantity(), 0.0))
            {
                status = 2;
            }
        else if (Quant.greater(getExecQuantity() , 0.0))
            {
                status = 1;
            }
        else
            {
                status = 0;
            }
        // Listener and wave are notified only on a change, so repeated calls with the same state
        // cause no callbacks.
        if (oldStatus != status)
            {
                statusString = ColumnSpecs.getStatus(status);
                if (statusListener!= null)
                    {
                        statusListener.updateStatus(status);
                    }
                if (wave != null)
                    {
                        wave.updateStatus(status);
                    }
            }
    }

    /**
     * Indicates whether this symbol in the underlying basket is
     * designated as contra.
     */
    public boolean isContra() {
        // Looks this symbol up in the owning wave's basket, so it needs a wave, a basket and a
        // basket entry for the symbol.
        return getBasket().getSymbol(getSymbol()).isContra();
    }

    /**
     * Transient, so it is not restored on deserialization.
     */
    private transient ICreateWaveParameters replaceParameters;

    /**
     * Gets the replaceParameters member.
     * @return replaceParameters : the replaceParameters value to be retrieved
     */
    public ICreateWaveParameters getReplaceParameters()
    {
        return replaceParameters;
    }

    /**
     * Sets the replaceParameters member.
     * @param parms  : the replaceParameters value to be set
     */
    public void setReplaceParameters(ICreateWaveParameters parms)
    {
        this.replaceParameters = parms;
    }

    public Object clone()
    {
        try
            {
                // If cloning is refused, the caller receives null rather than an exception.
                return super.clone();
            }
        catch(CloneNotSupportedException exc)
            {
                return null;
            }
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        // The quote is not carried over; a new empty Quote is installed, so the price-based
        // getters see no prices until it is refreshed. Interning happens only when the property
        // file turns it on.
        s.defaultReadObject();
        setQuote(new Quote());
        if (!PropertyFile.getInstance().isInternStrings())  return;

        if (Side != null)
            {
                Side = StringUtils.intern(Side);
            }
        if (account != null)
            {
                account = StringUtils.intern(account);
            }
        if (customer != null)
            {
                customer = StringUtils.intern(customer);
            }
        if (destination != null)
            {
                destination = StringUtils.intern(destination);
            }
        if (id != null)
            {
                id = StringUtils.intern(id);
            }
        if (orderType != null)
            {
                orderType = StringUtils.intern(orderType);
            }
        if (statusString != null)
            {
                statusString = StringUtils.intern(statusString);
            }
        if (strategy != null)
            {
                strategy = StringUtils.intern(strategy);
            }
        if (symbol != null)
            {
                symbol = StringUtils.intern(symbol);
            }
        if (waveID != null)
            {
                waveID = StringUtils.intern(waveID);
            }
    }

    /**
     * Reduces the total shares to be worked by shares, such that
     * this symbol remains working on only total_shares - shares.
     * @param     shares long shares
     */
    public synchronized void releaseShares(long shares) throws WaveException
    {
        // The long count is widened to double and checked by releaseQuantity under the same lock.
        releaseQuantity(shares);
    }

    /**
     * Reduces the total quantity to be worked by shares, such that
     * this symbol remains working on only total_shares - shares.
     * @param     shares double shares
     */
    public synchronized void releaseQuantity(double shares) throws WaveException
    {
        // Releases must be positive.
        if (Quant.lessEquals(shares, 0.0))
            {
                throw new WaveException(WaveError.invalid_shares_to_release_error, Double.valueOf(shares), getSymbol(), getWaveID());
            }

        // Releases may not exceed the open quantity. For example total 1000 and committed 700
        // leave 300 open: releasing 200 edits the total to 800, while releasing 400 throws.
        if (Quant.less(getOpenQuantity(), shares))
            {
                throw new WaveException(WaveError.open_shares_smaller_than_shares_to_release_error, Double.valueOf(getOpenQuantity()), Double.valueOf(shares), getSymbol(), getWaveID());
            }
        // The reduction is applied through the wave's edit path with the new total, not by setting
        // totalShares directly.
        EditWSS editWSS = new EditWSS(getSymbol());
        editWSS.setQuantity(Quant.subtract(getTotalQuantity(), shares));
        getWave().edit(editWSS);
    }
    public void setOrderUdfs(Map< Integer, String > udfs)
    {
        // Stores the caller's map itself, so later changes to that map are seen by populateUdfs.
        orderUdfs = udfs;
    }

    public Map< Integer, String > getOrderUdfs()
    {
        return orderUdfs;
    }

    public void populateUdfs(ZOrder order)
    {
        // Iteration holds the map's lock, so other code synchronizing on the same map cannot
        // change it mid-copy. Each integer key becomes the field tag on the order.
        if ((orderUdfs != null) && (orderUdfs.size() > 0))
            {
                synchronized(orderUdfs)
                    {
                        Iterator<Map.Entry<Integer, String>> iter = orderUdfs.entrySet().iterator();
                        while (iter.hasNext())
                            {
                                Map.Entry<Integer, String> entry = iter.next();
                                order.setUserDefinedField(entry.getKey().intValue(), entry.getValue());
                         }
                    }
            }
    }

    public void setPegDifference(double pegDifference)
    {
        this.pegDifference = pegDifference;
    }

    public double getPegDifference()
    {
        return pegDifference;
    }

    public void setPegType(int pegType)
    {
        this.pegType = pegType;
    }

    public int getPegType()
    {
        return pegType;
    }

    public void setStopPrice(double stopPrice)
    {
        this.stopPrice = stopPrice;
    }
    public double getStopPrice()
    {
        return stopPrice;
    }
}
