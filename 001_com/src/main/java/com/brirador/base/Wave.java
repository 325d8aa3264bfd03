package com.brirador.base;

import com.brirador.message.Execution;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.neuron.client.ColumnSpecs;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.orders.SideValidator;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.BasketUtility;
import com.brirador.utils.DBEngineException;
import com.brirador.utils.Fields;
import com.brirador.utils.IgnoreException;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.DBTradingFactory;
import com.aldavio.exception.WaveError;
import com.aldavio.executionmanagement.ExecutionReportUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Quantity totals here are sums of the child WaveSymbolStatus values. They are changed only
 * through the add and set methods, each locking its own holder.
 */
public class Wave implements IBlotterData, IPTSData, Cloneable, SymbolContainer {

    /**
     * The version of this class, formatted as
     * <code>YYYYMMDDHHMISSsss</code>.
     */
    public static final String VERSION = "20170825130928000";

    private static final String CLASS_NAME = Wave.class.getName();

    /** Serial Version UID */
    private static final long serialVersionUID = 0;
    /**
     * Sum of the TotalQuantity of the child WSS's of this wave. The setting
     * of this field is synchronized on the quantity object.
     */
    private IQuantity totalQty = Quant.createZeroQuantity();

    /**
     * Sum of the CommittedQuantity of the child WSS's of this wave. The
     * setting of this field is synchronized on the quantity object.
     */
    private IQuantity commitedQty = Quant.createZeroQuantity();

    /**
     * Sum of the ExecutedQuantity of the child WSS's of this wave. The
     * setting of this field is synchronized on the quantity object.
     */
    private IQuantity executedQty = Quant.createZeroQuantity();

    /**
     * Sentinel compared by identity throughout this class. Passing exactly this instance selects
     * synchronous processing, where failures are thrown as WaveException rather than reported to a
     * listener.
     */
    static final IWaveListener NO_WAVE_LISTENER = new IWaveListener() {

        @Override
        public void executionStarted(WaveEvent waveEvent) {
        }

        @Override
        public void executionCompleted(WaveEvent waveEvent) {
        }

        @Override
        public void executionFailed(WaveEvent waveEvent) {
        }

    };

    /** Unique ID for this Wave. */
    protected String id;
    /** The ID of the Basket which this Wave belongs to. */
    protected String basketID;
    /** List of children tickets. */
    protected List tickets = Collections.synchronizedList(new ArrayList());
    /** Map of children WaveSymbolStatus objects. */
    protected Map waveSymbols = Collections.synchronizedMap(new HashMap());
    /** The parent of this wave. */
    protected transient IBlotterData parent;
    /** Tickets vector, cleared when the wave is cleared. */
    protected Vector tVector;
    /** AbstractAlgorithm to be used to execute this wave */
    transient AbstractAlgorithm iAlgorithm;
    /** The side of the tickets of this wave. */
    protected String side = "";
    /**
     * Flag indicating that the children tickets should be sent as an
     * OrderList?
     */
    private boolean sendAsOrderList = false;
    /** String representing the date this wave was sent. */
    protected String dateSent;
    /** String representing the time this wave was sent. */
    protected String timeSent;
    /** The WaveSymbolStatus last updated from a ticket. */
    private WaveSymbolStatus wss;
    /** Number of baskets */
    private double noOfBaskets = 0;
    /** Number of deltas. */
    private int noOfDeltas = 0;
    /** Index Bid Level @ Orders generated */
    private double sentIndexBid = 0.0;
    /** Index Ask Level @ Orders generated */
    private double sentIndexAsk = 0.0;
    /** User entered index fill price */
    private double userIndexLevelFill = 0.0;
    /**
     * Index fill price which is calculated;
     * <code>expected P&L = 0</code>
     */
    private double expIndexLevelFill = 0.0;
    /** True if the wave is a buy side; false if it is sell side */
    private boolean buyWave;
    /** Type of the basket */
    private String basketType = "";
    /** The latest Rebalance option selected for this wave */
    private int indexRebalanceOption = -1;
    /** The WaveListener for A-Synch execution. */
    private transient IWaveListener waveListener;
    /**
     * Type of this Wave. Defines whether the quantity of this Wave should
     * be subtracted or not from the original size of the Basket.
     * 
     * @see WAVE_TYPE
     */
    private int waveType = WAVE_TYPE.AUTO_RELEASE_SHARES_ON;
    /**
     * The index quote which will be used to calculate the related index
     * level.
     * <p>
     * see getRelatedIndexLevel()
     */
    private Quote relIndexquote = new Quote();

    /** Creates a new Wave. */
    public Wave() {
        // no id is passed just set the date and the time fields.
        setTimeField();
    }

    /**
     * Creates a new Wave.
     * 
     * @param id
     *            A unique id which identifies this Wave
     */
    public Wave(String id) {
        this.id = id;
        setTimeField();
    }

    /**
     * Creates a new Wave.
     * 
     * @param parent
     *            The parent basket container this wave is contained in.
     * @param id
     *            The id used to identify this wave.
     */
    public Wave(IBlotterData parent, String id) {
        this(parent, id, WAVE_TYPE.AUTO_RELEASE_SHARES_ON);
    }

    /**
     * Creates a new Wave.
     * 
     * @param parent
     *            The parent basket container this wave is contained in.
     * @param id
     *            The id used to identify this wave.
     * @param waveType
     *            The type of this Wave
     */
    public Wave(IBlotterData parent, String id, int waveType) {
        this.parent = parent;
        this.id = id;
        this.waveType = waveType;
        setTimeField();
        if (parent != null) {
            // The parent must be a Basket, or the cast throws ClassCastException. The basket type
            // and ID are copied once here.
            Basket b = (Basket) parent;
            basketType = b.getBasketType();
            basketID = b.getID();
        }
    }

    /**
     * Gets the ID of this wave.
     * 
     * @return The ID of this wave.
     */
    public String getID() {
        return id;
    }

    /**
     * Gets the Basket ID of this wave.
     * 
     * @return The Basket ID of this wave.
     */
    public String getBasketID() {
        return basketID;
    }

    /**
     * Gets the number of children ticket objects of this wave.
     * 
     * @return The number of children ticket objects of this wave.
     */
    public int getNumTickets() {
        return tickets.size();
    }

    /**
     * Gets the number of children WaveSymbolStatus objects of this wave.
     * 
     * @return The number of children WaveSymbolStatus objects of this wave.
     */
    public int getTotalSymbols() {
        return waveSymbols.size();
    }

    /**
     * Gets the side of the WaveSymbolStatus objects of this wave.
     * 
     * @return The side of the WaveSymbolStatus objects of this wave.
     * @see Ticket#getSide()
     */
    public String getSide() {
        // The side is cached from the first ticket once tickets exist. The basket-derived value is
        // not cached, so it can change until tickets are added.
        if (!side.equals("")) {
            return side;
        } else // first get it from tickets if they are available or the
        {
            // basket if there are no tickets yet
            if (!tickets.isEmpty()) {
                side = ((Ticket) tickets.get(0)).getSide();
                return side;
            } else {
                Basket b = getBasket();
                // Only type "1" baskets supply their side here; other types default to
                // Wave.SIDE.BUY.
                if (b.getBasketType().equals("1")) {
                    return b.getSide();
                }
                return Wave.SIDE.BUY;
            }
        }
    }

    /**
     * Returns flag indicating whether the OrderList message should be used
     * to send this wave.
     * 
     * @return True in case of sending OrderList message
     */
    public boolean isSendAsOrderList() {
        return sendAsOrderList;
    }

    /**
     * Sets a flag indicating whether the OrderList message should be used
     * to send this wave.
     * 
     * @param sendAsOrderList
     *            Flag indicating whether the OrderList message should be
     *            used to send this wave.
     */
    public void setSendAsOrderList(boolean sendAsOrderList) {
        this.sendAsOrderList = sendAsOrderList;
    }

    /**
     * Gets a String[] of all the symbols contained in the child
     * WaveSymbolStatus objects of this wave.
     * 
     * @return A String[] of all the symbols contained in the child
     *         WaveSymbolStatus objects of this wave.
     * @see SymbolContainer#getAllSymbolNames()
     */
    @Override
    public String[] getAllSymbolNames() {
        // The order follows the map's iteration order, which is not fixed.
        String[] symbolsArray = null;
        Vector v = getStatusSymbols();
        if (v != null) {
            symbolsArray = new String[v.size()];
            for (int i = 0; i < v.size(); i++) {
                symbolsArray[i] = ((WaveSymbolStatus) v.get(i)).getSymbol();
            }
        }
        return symbolsArray;
    }

    /**
     * Gets the Genshs value from the child Ticket objects contained in this
     * wave.
     * 
     * @return The Genshs value of the child Ticket objects contained in this
     *         wave.
     */
    public double getGenQuantity() {
        // Summed with BigDecimal via Quant to limit rounding drift; an empty wave returns 0.0.
        // Example: tickets of 100.5 and 200 give 300.5.
        BigDecimal sumGenShs = new BigDecimal(0.0);
        if (tickets.isEmpty()) {
            return 0.0;
        }
        for (int i = 0; i < tickets.size(); i++) {
            sumGenShs = Quant.add(sumGenShs, ((Ticket) tickets.get(i)).getOrderQuantity());
        }
        return sumGenShs.doubleValue();
    }

    /**
     * Gets the Genshs value from the child Ticket objects contained in this
     * wave rounded to the nearest long.
     * 
     * @return The Genshs value of the child Ticket objects contained in this
     *         wave rounded to the nearest long.
     */
    public long getGenShs() {
        return Quant.roundDoubleQuantity(getGenQuantity());
    }

    /**
     * Gets the Expected P&L of this wave.
     * 
     * @return The Expected P&L of this wave.
     */
    public double getExpectedPL() {
        Vector v = getStatusSymbols();
        double sum = 0.0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sum += ((WaveSymbolStatus) v.get(i)).getExpectedPL();
            }
        }
        return sum;
    }

    /**
     * Gets the Executed P&L of this wave.
     * 
     * @return The Executed P&L of this wave.
     */
    public double getExecutedPL() {
        Vector v = getStatusSymbols();
        double sum = 0.0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sum += ((WaveSymbolStatus) v.get(i)).getExecutedPL();
            }
        }
        return sum;
    }

    /**
     * Gets the total quantity of this wave.
     * 
     * @return The total quantity of this wave.
     */
    public double getTotalQuantity() {
        return totalQty.doubleValue();
    }

    /**
     * Sets the total quantity of this wave.
     * <p>
     * The setting of this field is synchronized.
     * 
     * @param qty
     *            The new value of the total quantity of this wave.
     */
    protected void setTotalQuantity(double qty) {
        synchronized (totalQty) {
            totalQty.setDouble(qty);
        }
    }

    /**
     * Adds the delta value to the total quantity of this wave.
     * <p>
     * The setting and getting of this field is synchronized.
     * 
     * @param delta
     *            The amount to add to the existing totalQuantity.
     */
    protected void addTotalQuantity(double delta) {
        // The monitor on totalQty is reentrant, so the nested setTotalQuantity can lock it again;
        // the read-add-write runs as one step.
        synchronized (totalQty) {
            setTotalQuantity(Quant.add(getTotalQuantity(), delta));
        }
    }

    /**
     * Gets the total quantity of this wave rounded to the nearest long.
     * 
     * @return The total quantity of this wave rounded to the nearest long.
     */
    public long getTotalShares() {
        return Quant.roundDoubleQuantity(getTotalQuantity());
    }

    /**
     * Gets the open quantity of this wave, which is the difference between
     * the total quantity and the committed quantity of this wave.
     * 
     * @return The open quantity of this wave.
     */
    public double getOpenQuantity() {
        // Example: total 1000, committed 600 gives 400 open.
        return Quant.subtract(getTotalQuantity(), getCommitedQuantity());
    }

    /**
     * Gets the open quantity of this wave rounded to the nearest long.
     * 
     * @return The open quantity of this wave rounded to the nearest long.
     */
    public long getOpenShares() {
        return Quant.roundDoubleQuantity(getOpenQuantity());
    }

    /**
     * Gets the open Market Value of this wave.
     * 
     * @return The open Market Value of this wave.
     */
    public double getOpenMV() {
        Vector v = getStatusSymbols();
        double sum = 0.0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sum += ((WaveSymbolStatus) v.get(i)).getOpenMV();
            }
        }
        return sum;
    }

    /**
     * Gets the committed shares of this wave rounded to the nearest long.
     * 
     * @return The committed shares of this wave rounded to the nearest long.
     */
    public long getCommitedShares() {
        return Quant.roundDoubleQuantity(getCommitedQuantity());
    }

    /**
     * Gets the committed quantity of this wave.
     * 
     * @return The committed quantity of this wave.
     */
    public double getCommitedQuantity() {
        return commitedQty.doubleValue();
    }

    /**
     * Sets the committed quantity of this wave. If the parent Basket
     * contains this wave, the change is also added to the sent quantity of
     * the Basket.
     * <p>
     * The setting of this field is synchronized.
     * 
     * @param qty
     *            The new value of the committed quantity of this wave.
     */
    protected void setCommitedQuantity(double qty) {
        // The delta is computed under the lock, but it is cascaded to the basket outside it.
        // Example: committed 100 set to 150 adds 50 to the basket's sent quantity, but only when
        // the basket already contains this wave.
        double delta = 0.0;
        synchronized (commitedQty) {
            double oldcommitedQty = commitedQty.doubleValue();
            commitedQty.setDouble(qty);
            delta = Quant.subtract(commitedQty.doubleValue(), oldcommitedQty);
        }
        // check if the basket contains this wave
        Basket b = getBasket();
        if (b != null && b.containsWave(id)) {
            // cascade the changes to basket level.
            b.addSentQuantity(delta);
        }
    }

    /**
     * Adds the delta value to the committed quantity of this wave.
     * <p>
     * The setting and getting of this field is synchronized.
     * 
     * @param delta
     *            The amount to add to the existing committedQuantity.
     */
    protected void addCommitedQuantity(double delta) {
        // Holds the commitedQty lock across setCommitedQuantity, including its call into the
        // basket.
        synchronized (commitedQty) {
            setCommitedQuantity(Quant.add(getCommitedQuantity(), delta));
        }
    }

    /**
     * Gets the executed quantity of this wave.
     * 
     * @return The executed quantity of this wave.
     */
    public double getExecQuantity() {
        return executedQty.doubleValue();
    }

    /**
     * Sets the executed quantity of this wave.
     * <p>
     * The setting of this field is synchronized.
     * 
     * @param qty
     *            The new value of the executed quantity of this wave.
     */
    protected void setExecutedQuantity(double qty) {
        synchronized (executedQty) {
            executedQty.setDouble(qty);
        }
    }

    /**
     * Adds the delta value to the executed quantity of this wave.
     * <p>
     * The setting and getting of this field is synchronized.
     * 
     * @param delta
     *            The amount to add to the existing executedQuantity.
     */
    protected void addExecutedQuantity(double delta) {
        synchronized (executedQty) {
            setExecutedQuantity(Quant.add(getExecQuantity(), delta));
        }
    }

    /**
     * Gets the executed shares of this wave rounded to a long.
     * 
     * @return The executed shares of this wave rounded to a long.
     */
    public long getExecShares() {
        return Quant.roundDoubleQuantity(getExecQuantity());
    }

    /**
     * Gets the execute Market Value of this wave.
     * 
     * @return The execute Market Value of this wave.
     */
    public double getExecMarketValue() {
        Vector v = getStatusSymbols();
        double sum = 0.0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sum += ((WaveSymbolStatus) v.get(i)).getExecMV();
            }
        }
        return sum;
    }

    /**
     * Gets the expected value of this wave which is the sum of the expected
     * value of the children WSS objects.
     * 
     * @return The expected value of this wave.
     */
    public double getExpectedValue() {
        Vector v = getStatusSymbols();
        double sum = 0.0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sum += ((WaveSymbolStatus) v.get(i)).getExpectedValue();
            }
        }
        return sum;
    }

    /**
     * Gets the WaveSymbolStatus corresponding to the symbol provided from
     * the child WaveSymbolStatus objects of this wave.
     * 
     * @param symbol
     *            The symbol used to search for the corresponding
     *            WaveSymbolStatus object
     * @return The WaveSymbolStatus corresponding to the symbol provided
     *         from the child WaveSymbolStatus objects of this wave or
     *         <code>null</code> if no such WaveSymbolStatus exists
     */
    public WaveSymbolStatus getWaveSymbolStatus(String symbol) {
        if (waveSymbols.containsKey(symbol)) {
            return (WaveSymbolStatus) waveSymbols.get(symbol);
        } else {
            return null;
        }
    }

    /**
     * Gets the unfilled quantity of this wave, which is the difference
     * between the committed and the excuted quantities of this wave.
     * 
     * @return The unfilled quantity of this wave.
     */
    public double getLeavesQuantity() {
        // Example: committed 600, executed 250 gives 350 leaves.
        return Quant.subtract(getCommitedQuantity(), getExecQuantity());
    }

    /**
     * Gets the unfilled shares of this wave rounded to the nearest long.
     * 
     * @return The unfilled shares of this wave rounded to the nearest long.
     */
    public long getLeavesSh() {
        return Quant.roundDoubleQuantity(getLeavesQuantity());
    }

    /**
     * Gets child WaveSymbolStatus objects correponding to the string array
     * of symbols provided
     * 
     * @param symbols
     *            An array of symbols used to index the children
     *            WaveSymbolStatus objects.
     * @return ArrayList of child WaveSymbolStatus objects correponding to
     *         the string array of symbols provided
     */
    public ArrayList getSymbols(String[] symbols) {
        int n = symbols.length;
        ArrayList list = new ArrayList();
        for (int i = 0; i < n; i++) {
            // The result has one entry per input symbol, with null where the wave lacks that
            // symbol.
            list.add(waveSymbols.get(symbols[i]));
        }
        return list;
    }

    /**
     * Gets the unfilled quantity for a particular symbol in the child
     * WaveSymbolStatus objects of this wave.
     * 
     * @param symbol
     *            The symbol used to index the child WaveSymbolStatus objects
     * @return The unfilled quantity for the desired symbol. Or
     *         <code>0.0</code> if the specified WaveSymbolStatus is not
     *         found.
     */
    public double getLeavesQuantity(String symbol) {
        Vector v = getStatusSymbols();
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                WaveSymbolStatus ws = (WaveSymbolStatus) v.get(i);
                if (ws.getSymbol().equals(symbol)) {
                    return ws.getLeavesQuantity();
                }
            }
        }
        // An absent symbol returns 0.0, the same as a fully filled one.
        return 0.0;
    }

    /**
     * Gets the unfilled shares of the specified symbol rounded to the
     * nearest long.
     * 
     * @return The unfilled shares of the symbol rounded to the nearest long.
     */
    public long getLeavesSh(String symbol) {
        return Quant.roundDoubleQuantity(getLeavesQuantity(symbol));
    }

    /**
     * Gets the number of unfilled symbols in the child WaveSymbolStatus
     * objects of this wave.
     * 
     * @return The number of unfilled symbols in the child WaveSymbolStatus
     *         objects of this wave.
     */
    public int getUnfilledSymbols() {
        Vector v = getStatusSymbols();
        int num = 0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                // Counts symbols with leaves above zero by Quant's comparison.
                if (Quant.greater(((WaveSymbolStatus) v.get(i)).getLeavesQuantity(), 0.0)) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Gets the unfilled Market Value of this wave.
     * 
     * @return The unfilled Market Value of this wave.
     */
    public double getLeavesMarketValue() {
        Vector v = getStatusSymbols();
        double sum = 0.0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sum += ((WaveSymbolStatus) v.get(i)).getLeavesMV();
            }
        }
        return sum;
    }

    /**
     * Gets the total Market Value of this wave.
     * 
     * @return The total Market Value of this wave.
     */
    public double getTotalMarketValue() {
        Vector v = getStatusSymbols();
        double sum = 0.0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sum += ((WaveSymbolStatus) v.get(i)).getTotalMV();
            }
        }
        return sum;
    }

    /**
     * Sets the ID field of this wave.
     * 
     * @param id
     *            This wave's ID.
     */
    public void setID(String id) {
        this.id = id;
    }

    /**
     * Sets the ID field of the parent basket of this wave.
     * 
     * @param bsID
     *            The parent basket's ID
     */
    public void setBasketID(String bsID) {
        basketID = bsID;
    }

    /**
     * Adds a <code>Ticket</code> to this wave.
     * 
     * @param t
     *            A <code>Ticket</code> to add to this wave.
     */
    public void addTicket(Ticket t) {
        // The parent is set before the ticket is added, and the wave ID before counting. The
        // listener is read into a local once, so the check and the call use the same reference.
        t.setParent(this);
        tickets.add(t);
        t.setWaveID(getID()); // set the wave ID on the ticket.
        updateOrderCount(t, true);
        // Fire event so user is notified of the ticket that has been added
        // to the wave.
        IWaveListener waveListener = this.waveListener;
        if (waveListener != null) {
            waveListener.executionCompleted(new WaveEvent(this, this, new Ticket[]{t}));
        }
    }

    /**
     * Adds a Vector of <code>Ticket</code>s to this wave.
     * 
     * @param v
     *            Vector of <code>Ticket</code>s to add to this wave.
     */
    public void addTickets(Vector v) {
        Ticket t = null;
        for (int i = 0; i < v.size(); i++) {
            t = (Ticket) v.get(i);
            t.setParent(this);
            tickets.add(t);
            t.setWaveID(getID());
            updateOrderCount(t, true); // set the wave status.
        }
        // Fire event so users is notified of the tickets that have been
        // added to the wave.
        IWaveListener waveListener = this.waveListener;
        if (waveListener != null) {
            // One event carries all added tickets. The Vector must contain only Ticket objects.
            waveListener.executionCompleted(new WaveEvent(this, this, (Ticket[]) v.toArray(new Ticket[v.size()])));
        }
    }

    /**
     * Removes a Ticket from this wave.
     * 
     * @param t
     *            A <code>Ticket</code> to remove from this wave.
     */
    public void removeTicket(Ticket t) {
        // The order count is decremented even when the ticket was not in the list, so callers must
        // pass a ticket of this wave.
        tickets.remove(t);
        updateOrderCount(t, false);
    }

    /**
     * Increments or decrements the order and acknowledgement count of this
     * wave's status.
     * 
     * @param t
     *            The <code>Ticket</code> added to or removed from this wave.
     * @param add
     *            <code>true</code> to add to the count
     *            <code>false</code> to decrement the count.
     */
    private void updateOrderCount(Ticket t, boolean add) {
        // A ticket whose symbol has no WaveSymbolStatus in this wave changes no counts.
        if (add) {
            WaveSymbolStatus wss = getSymbol(t.getSymbol());
            if (wss != null) {
                // Paper tickets are counted as ordered and acknowledged at once. updateWave skips
                // paper tickets when counting acknowledgements, so each ticket is acknowledged
                // only once.
                if (t.getTargetCompID().equalsIgnoreCase("PAPER")) {
                    if (wss != null) {
                        wss.addOneOrderAndAck();
                    }
                } else {
                    wss.addOneOrder();
                }
            }
        } else {
            WaveSymbolStatus wss = getSymbol(t.getSymbol());
            if (wss != null) {
                wss.subtractOneOrder();
            }
            // Mirrors the counting on add. An acknowledgement is removed for a ticket that has any
            // status or is a paper ticket.
            if (!t.getStatus().equals("") || t.getTargetCompID().equalsIgnoreCase("PAPER")) {
                if (wss != null) {
                    wss.subtractOneAcknowledgement();
                }
            }
        }
    }

    /**
     * Retrieves a Ticket by its index.
     * 
     * @param index
     *            The index of the Ticket to retrieve.
     * @return The <code>Ticket</code> stored at this index.
     */
    public Ticket getTicket(int index) {
        return (Ticket) tickets.get(index);
    }

    /**
     * Prints out the specified WaveSymbolStatus as a formatted line output
     * to std out, the output include: symbol, total shares, executed, exec
     * MV, leaves shs, leaves MV and total MV.
     * 
     * @param wss
     *            The WaveSymbolStatus to print.
     */
    public void print(WaveSymbolStatus wss) {
        System.out.print("Symbol : " + wss.getSymbol());
        System.out.print(" | Total shares : " + wss.getTotalQuantity());
        System.out.print(" | Executed : " + wss.getExecQuantity());
        System.out.print(" | Exec MV : " + wss.getExecMV());
        System.out.print(" | Leaves Shs : " + wss.getLeavesQuantity());
        System.out.print(" | Leaves MV : " + wss.getLeavesMV());
        System.out.println(" | Total MV : " + wss.getTotalMV());
    }

    /**
     * Adds a WaveSymbolStatus to this wave.
     * 
     * @param wss
     *            A WaveSymbolStatus to add to this wave.
     */
    public void addSymbol(WaveSymbolStatus wss) {
        // The totals grow on every call, so a symbol must be added once. Adding a key that is
        // already present replaces the entry but keeps the old entry's quantities in the totals.
        wss.setWave(this);
        waveSymbols.put(wss.getSymbol(), wss);
        addRemoveWSSQuantityFields(wss, true);
    }

    private void addRemoveWSSQuantityFields(WaveSymbolStatus wss, boolean add) {
        if (wss != null) {
            if (add) {
                addTotalQuantity(wss.getTotalQuantity());
                addCommitedQuantity(wss.getCommitedQuantity());
                addExecutedQuantity(wss.getExecQuantity());
            } else {
                addTotalQuantity(-wss.getTotalQuantity());
                addCommitedQuantity(-wss.getCommitedQuantity());
                addExecutedQuantity(-wss.getExecQuantity());
            }
        }
    }

    /**
     * Gets the percentage of this wave that has executed.
     * 
     * @return The percentage of this wave that has executed.
     */
    public double percentExecuted() {
        double nShares = getTotalQuantity();
        if (nShares != 0) {
            // Example: executed 250 of total 1000 gives 25.0. A zero total returns 0.0 instead of
            // dividing by zero.
            return (getExecQuantity() * 100) / nShares;
        } else {
            return 0.0;
        }
    }

    /**
     * Method to check whether this wave contains a WaveSymbolStatus
     * corresponding to the passed symbol.
     * 
     * @param symbol
     *            The symbol used to determine if this stock is contained in
     *            in this Wave or not.
     * @return true if the WaveSymbolStatus obj exists otherwise false.
     */
    public boolean containsSymbol(String symbol) {
        return waveSymbols.containsKey(symbol);
    }

    /**
     * Removes a WaveSymbolStatus from the map with the WaveSymbolStatus
     * symbol as the key.
     * 
     * @param symbol
     *            The unique identifier of the WaveSymbolStatus to be
     *            removed.
     */
    public void removeSymbol(String symbol) {
        // Looked up before removal so the removed entry's quantities can be subtracted. An unknown
        // symbol changes nothing.
        WaveSymbolStatus removed = getSymbol(symbol);
        waveSymbols.remove(symbol);
        addRemoveWSSQuantityFields(removed, false);
    }

    /**
     * Returns a Vector of WaveSymbolStatus.
     * 
     * @return Vector of WaveSymbolStatus.
     */
    @Override
    public Vector getStatusSymbols() {
        // A Collections.synchronizedMap must be locked by hand while its values are copied. The
        // returned Vector is a snapshot that later adds and removes do not change.
        synchronized (waveSymbols) {
            return new Vector(waveSymbols.values());
        }
    }

    /**
     * Method that delegates to <code>manualFill(String, String,
     * boolean)</code> after setting <code>isAsync</code> to
     * <code>false</code>.
     * 
     * @see #manualFill(String, String, boolean)
     */
    public boolean manualFill(String subID, String time) {
        return manualFill(subID, time, false);
    }

    /**
     * Process manual fill on this wave, sending manual fill messages for
     * the leaves quantity of this wave's tickets at the strike price of the
     * corresponding basket symbol.
     * <p>
     * All paper tickets will be manual filled; if the wave include
     * non-paper ticket, it will return false.
     * <p>
     * This method only guarantees fill messages are sent.
     * 
     * @param subID
     *            The SenderSubID inside the manual fill message
     * @param time
     *            The string form time inside the manual fill message
     * @param isAsync
     *            if the client side manual fill occur wihout returning
     *            control
     * @return true if manual fill messages are sent, otherwise false.
     */
    public boolean manualFill(String subID, String time, boolean isAsync) {
        // Returns false at the first non-paper ticket and sends nothing, even for paper tickets
        // already collected. Tickets with zero leaves or without a basket symbol are skipped. A
        // fill that fails to build is logged and skipped, and true is still returned.
        Vector tickets = getChildren();
        ArrayList execList = new ArrayList();
        for (int i = 0; i < tickets.size(); i++) {
            Ticket ticket = (Ticket) tickets.get(i);
            if (!ticket.getTargetCompID().equals("PAPER")) {
                return false;
            }
            if (Quant.equals(ticket.getLeavesQuantity(), 0)) {
                continue;
            }
            // get the strike price

            String basketID = ticket.getOrder().getBasketID();
            // The strike price comes from the basket found in the store by the order's basket ID,
            // not from this wave's parent.
            Basket basket = ZConnection.getBasketStore().get(basketID);
            BasketSymbolStatus bss = basket.getSymbol(ticket.getSymbol());
            if (bss != null) {
                try {
                    Execution exec = ticket.createFill(bss.getStrikePrice(), ticket.getLeavesQuantity(), subID, time);
                    execList.add(exec);
                } catch (Exception e) {
                    Log.error("Wave", "manualFill", "Error in creating manual fill for ticket: " + ticket.getID(), e);
                }
            }
        }

        try {
            if (execList.size() > 0) {
                Execution[] execs = (Execution[]) execList.toArray(new Execution[execList.size()]);
                ZConnection.getTransactionManager().manualFill(execs, null, isAsync, false);
            }
        } catch (Throwable e) {
            Log.error("Wave", "manualFill", "Error in sending manual fill", e);
            return false;
        }
        return true;
    }

    /**
     * Method that delegates to
     * <code>manualFillAtAvgPrice(Basket, String, String, boolean)</code>
     * after setting <code>isAsync</code> to <code>false</code>.
     * 
     * @param basket
     *            The basket that owns this wave
     * @param subID
     *            The SenderSubID inside the manual fill message
     * @param time
     *            The string form time inside the manual fill message
     * @return true if manual fill messages are sent, otherwise false.
     */
    public boolean manualFillAtAvgPrice(Basket basket, String subID, String time) {
        return manualFillAtAvgPrice(basket, subID, time, false);
    }

    /**
     * manualFillAtAvgPrice
     * <p>
     * Process manual fill on this wave, sending manual fill messages for
     * the leaves quantity of this wave's tickets. Orders will be filled at
     * the average price of the corresponding basket symbol.
     * <p>
     * All paper tickets will be manual filled; if the wave include
     * non-paper ticket, it will return false.
     * <p>
     * This method only guarantees fill messages are sent.
     * 
     * @param basket
     *            The basket that owns this wave
     * @param subID
     *            The SenderSubID inside the manual fill message
     * @param time
     *            The string form time inside the manual fill message
     * @param isAsync
     *            if the client side manual fill occur wihout returning
     *            control
     * @return true if manual fill messages are sent, otherwise false.
     */
    public boolean manualFillAtAvgPrice(Basket basket, String subID, String time, boolean isAsync) {
        // Same rules as manualFill, but the average price comes from the basket passed in.
        Vector tickets = getChildren();
        ArrayList execList = new ArrayList();
        for (int i = 0; i < tickets.size(); i++) {
            Ticket ticket = (Ticket) tickets.get(i);
            if (!ticket.getTargetCompID().equals("PAPER")) {
                return false;
            }
            if (Quant.equals(ticket.getLeavesQuantity(), 0)) {
                continue;
            }
            // get the average price
            BasketSymbolStatus bss = basket.getSymbol(ticket.getSymbol());
            if (bss != null) {
                try {
                    Execution exec = ticket.createFill(bss.getAvgPrice(), ticket.getLeavesQuantity(), subID, time);
                    execList.add(exec);
                } catch (Exception e) {
                    Log.error("Wave", "manualFillAtAvgPrice", "Error in creating manual fill for ticket: "
                            + ticket.getID(), e);
                }
            }
        }

        try {
            if (execList.size() > 0) {
                ZConnection.getTransactionManager().manualFill(
                        (Execution[]) execList.toArray(new Execution[execList.size()]), null, isAsync, false);
            }
        } catch (Throwable e) {
            Log.error("Wave", "manualFillAtAvgPrice", "Error in sending manual fill", e);
            return false;
        }
        return true;
    }

    /**
     * Method that delegates to <code>manualCancel(boolean)</code> after
     * setting <code>isAsync</code> to <code>false</code>.
     * 
     * @see #manualCancel(boolean)
     */
    public boolean manualCancel() {
        return manualCancel(false);
    }

    /**
     * Process manual cancel on this wave, sending manual cancel messages
     * for this wave's tickets whose status is not one of 4, 2, 8 or C.
     * 
     * @param isAsync
     *            Whether the client side manual cancel should carry on
     *            asynchronously
     * @return true if manual cancel messages are sent, otherwise false.
     */
    public boolean manualCancel(boolean isAsync) {
        Vector tickets = getChildren();
        ArrayList execList = new ArrayList();
        for (int i = 0; i < tickets.size(); i++) {
            Ticket ticket = (Ticket) tickets.get(i);
            // Tickets in status 4, 2, 8 or C are skipped. Every other ticket, including one with
            // an empty status, gets a cancel.
            if (ticket.getStatus().equals(Ticket.STATUS.CANCELLED)
                    || ticket.getStatus().equals(Ticket.STATUS.FILLED)
                    || ticket.getStatus().equals(Ticket.STATUS.REJECTED)
                    || ticket.getStatus().equals(Ticket.STATUS.EXPIRED)) {
                continue;
            }
            Execution exec = ticket.createCancel();
            // The cancel is marked as coming from PAPER, with the ticket's target as the sub ID.
            // It is sent through the same manualFill path as fills.
            exec.SenderCompID = "PAPER";
            exec.SenderSubID = ticket.getTargetCompID();
            execList.add(exec);
        }

        try {
            if (execList.size() > 0) {
                ZConnection.getTransactionManager().manualFill(
                        (Execution[]) execList.toArray(new Execution[execList.size()]), null, isAsync, false);
            }
        } catch (Throwable e) {
            Log.error("Wave", "manualFill", "Error in sending manual cancel confimation", e);
            return false;
        }
        return true;
    }

    /**
     * Gets a WaveSymbolStatus by its symbol.
     * 
     * @param symbol
     *            The symbol used to search the child WaveSymbolStatus
     *            objects
     * @return The corresponding WaveSymbolStatus to the passed symbol.
     */
    public WaveSymbolStatus getSymbol(String symbol) {
        return (WaveSymbolStatus) waveSymbols.get(symbol);
    }

    /** Clear all objects inside this wave, called when deleted a wave. */
    public void clearWave() {
        // After this, tickets and waveSymbols are null. Only updateStatus checks for that, so
        // other methods using them must not be called on a cleared wave. The quantity holders are
        // replaced, not reset.
        tickets = null;
        waveSymbols = null;
        parent = null;
        tVector = null;
        iAlgorithm = null;
        wss = null;
        waveListener = null;
        totalQty = Quant.createZeroQuantity();
        commitedQty = Quant.createZeroQuantity();
        executedQty = Quant.createZeroQuantity();
    }

    private Vector getMessages() {
        return new Vector(tickets);
    }

    /**
     * Returns a Vector of all the open orders.
     * 
     * @return Vector of all the open orders.
     */
    public Vector getOpenOrders() {
        Vector tics = new Vector();
        int size = tickets.size();
        for (int i = 0; i < size; i++) {
            Ticket t = (Ticket) tickets.get(i);
            if (t.isOpenOrder()) {
                tics.add(t);
            }
        }
        return tics;
    }

    /**
     * Sets the Algorithm for this wave.
     * 
     * @param algorithm
     *            The algorithm
     */
    public void setAlgorithm(AbstractAlgorithm algorithm) {
        iAlgorithm = algorithm;
    }

    /**
     * Gets the Algorithm for this wave.
     * 
     * @return The algorithm
     */
    public AbstractAlgorithm getAlgorithm() {
        return iAlgorithm;
    }

    /**
     * Sets String representing the time this wave was sent.
     * 
     * @param time
     *            String representing the time this wave was sent.
     */
    public void setTimeSent(String time) {
        this.timeSent = time;
    }

    /**
     * Sets String representing the date this wave was sent.
     * 
     * @param date
     *            String representing the date this wave was sent.
     */
    public void setDateSent(String date) {
        this.dateSent = date;
    }

    /**
     * Sets date and time fields from a <code>date-time</code> string; a
     * string without '-' only sets the time.
     * 
     * @param time
     *            of format date time
     */
    public void setSendingtime(String time) {
        // The string is split at the first '-'. For example, "AAA-BBB" sets date "AAA" and time
        // "BBB". Without a '-' only the time changes and the date is kept.
        int index = time.indexOf('-');
        if (index != -1) {
            dateSent = time.substring(0, index);
            timeSent = time.substring(index + 1);
        } else {
            timeSent = time;
        }
    }

    /**
     * Gets String representing the time this wave was sent.
     * 
     * @return String representing the time this wave was sent.
     */
    public String getTimeSent() {
        return timeSent;
    }

    /**
     * Gets String representing the date this wave was sent.
     * 
     * @return String representing the date this wave was sent.
     */
    public String getDateSent() {
        return dateSent;
    }

    /** Sets the date and time fields to the current local date and time. */
    private void setTimeField() {
        timeSent = Dates.getDisplayLocalTime();
        dateSent = Dates.getDisplayLocalDate();
    }

    /**
     * Method to return all Tickets of the specified symbol.
     * 
     * @param symbol
     *            The symbol used to search and retrieve tickets
     * @return Vector of Ticket objects for the specified symbol.
     */
    @Override
    public Vector getTickets(String symbol) {
        Vector v = getChildren();
        Vector ticks = new Vector();
        for (int i = 0; i < v.size(); i++) {
            Ticket t = (Ticket) v.get(i);
            if (t.getSymbol().equals(symbol)) {
                ticks.add(t);
            }
        }
        return ticks;
    }

    /**
     * Method to return the Ticket with the specified ID.
     * 
     * @param ticketID
     *            The ticketID used to search and retrieve a ticket
     * @return The specified Ticket or null if no such ticket exists.
     */
    public Ticket getTicket(String ticketID) {
        Vector v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Ticket t = (Ticket) v.get(i);
            if (t.getID().equals(ticketID)) {
                return t;
            }
        }
        // Returns null when no ticket has this ID; getTicket(int) instead throws for an index out
        // of range.
        return null;
    }

    /**
     * Gets the diagnostic maps of all child tickets of this wave merged
     * into one map.
     * 
     * @return HashMap diagnostic map of the child tickets
     */
    public HashMap getDiagnosticMap() {
        HashMap map = new HashMap();

        Vector ticks = getChildren();
        for (int i = 0; i < ticks.size(); i++) {
            Ticket t = (Ticket) ticks.get(i);
            HashMap m = t.getDiagnosticMap();
            // Later tickets overwrite earlier entries with the same key.
            map.putAll(m);
        }
        return map;
    }

    /**
     * Gets corresponding clordid to tickids for all children
     * messages/tickets of this wave.
     * 
     * @return map of clordid to tickids
     */
    public HashMap getClordidToTicketid() {
        HashMap map = new HashMap();
        Vector ticks = getChildren();
        for (int i = 0; i < ticks.size(); i++) {
            Ticket t = (Ticket) ticks.get(i);
            HashMap m = t.getClordidToTicketid();
            map.putAll(m);
        }
        return map;
    }

    /**
     * Returns an ArrayList of the Tickets belonging to the specified symbol
     * with leaves quantities greater than 0.
     * 
     * @param symbol
     *            The symbol of the ticket to fetch
     * @return ArrayList of the Tickets with leaves quantities > 0.
     */
    public ArrayList getTicketsWithLeaves(String symbol) {
        Vector v = getChildren();
        ArrayList ticks = new ArrayList();
        for (int i = 0; i < v.size(); i++) {
            Ticket t = (Ticket) v.get(i);
            if (t.getSymbol().equals(symbol) && Quant.greater(t.getLeavesQuantity(), 0.0)) {
                ticks.add(t);
            }
        }
        return ticks;
    }

    /**
     * Returns an ArrayList of the Tickets this wave with leaves quantities
     * greater than 0.
     * 
     * @return ArrayList of the Tickets with leaves quantities > 0.
     */
    public ArrayList getTicketsWithLeaves() {
        Vector v = getChildren();
        ArrayList ticks = new ArrayList();
        for (int i = 0; i < v.size(); i++) {
            Ticket t = (Ticket) v.get(i);
            if (Quant.greater(t.getLeavesQuantity(), 0.0)) {
                ticks.add(t);
            }
        }
        return ticks;
    }

    /**
     * Method to return all Tickets of the specified symbols.
     * 
     * @param symbols
     *            The symbols used to search and retrieve tickets
     * @return Vector of Ticket objects for the specified symbols.
     */
    public Vector getTickets(String[] symbols) {
        // The TreeSet collapses duplicate symbols and cannot hold a null symbol.
        SortedSet s = Collections.synchronizedSortedSet(new TreeSet(Arrays.asList(symbols)));
        Vector v = getChildren();
        Vector ticks = new Vector();
        for (int i = 0; i < v.size(); i++) {
            Ticket t = (Ticket) v.get(i);
            if (s.contains(t.getSymbol())) {
                ticks.add(t);
            }
        }
        return ticks;
    }

    /**
     * Method to return all Tickets of this wave.
     * 
     * @return Vector of Ticket objects.
     */
    @Override
    public Vector getTickets() {
        return getMessages();
    }

    /**
     * Method that delegates to
     * <code>Wave.cancel(ICancelListener)</code> after setting
     * <code>CancelListener</code> to
     * <code>OrderCancel.NO_CANCEL_LISTENER</code> (synchronous). Thus,
     * order cancels are processed synchronously and failures are signaled
     * using exceptions.
     * 
     * @throws WaveException
     *             for any problems encountered while canceling this
     *             <code>Wave</code>.
     */
    public void cancel() throws WaveException {
        cancel(OrderCancel.NO_CANCEL_LISTENER);
    }

    /**
     * Cancels this <code>Wave</code>. Failures are thrown as
     * <code>WaveException</code>s if the listener is <code>null</code> or
     * <code>OrderCancel.NO_CANCEL_LISTENER</code>, otherwise they are
     * reported to the listener.
     * 
     * @throws WaveException
     *             for any problems encountered while canceling this
     *             <code>Wave</code>.
     */
    public void cancel(ICancelListener cancelListener) throws WaveException {
        // An IgnoreException here means the failure has already been reported to the listener, so
        // it is dropped. Any other Throwable is reported through throwWaveException, whose own
        // IgnoreException is swallowed. That keeps a listener caller from seeing an exception.
        try {
            ZConnection.getTransactionManager().cancel(this,
                    CancelEventMediator.createInstance(null, cancelListener, this, 2),
                    isAsync(cancelListener), isQueued(cancelListener));
        } catch (IgnoreException ie) {
            // ignore exception as it is thrown for callback processing.
        } catch (Throwable t) { // we have to catch throwable cause
            // throwWaveException does not catch exceptions and if it fails
            // we need to notify the client
            // about a failure also.
            try {
                throwWaveException(WaveError.error_happen_while_cancel_wave, t, cancelListener, getID());
            } catch (IgnoreException ie) {
            }
        }
    }

    /**
     * Method that delegates to
     * <code>Wave.cancel(String[], ICancelListener)</code> after setting
     * <code>CancelListener</code> to
     * <code>OrderCancel.NO_CANCEL_LISTENER</code> (synchronous). Thus,
     * order cancels are processed synchronously and failures are signaled
     * using exceptions.
     * 
     * @param symbols
     *            Symbols for which this <code>Wave</code> should be
     *            canceled.
     * @throws WaveException
     *             for any problems encountered while canceling this
     *             <code>Wave</code>.
     */
    public void cancel(String[] symbols) throws WaveException {
        cancel(symbols, OrderCancel.NO_CANCEL_LISTENER);
    }

    /**
     * Cancels this <code>Wave</code> only for the specified symbols and
     * notifies the specified <code>ICancelListener</code> about a failure.
     * Synchronous <code>WaveException</code>s are thrown only if the passed
     * listener is <code>{@link OrderCancel#NO_CANCEL_LISTENER}</code> or
     * <code>null</code>.
     * 
     * @param symbols
     *            Symbols for which this <code>Wave</code> should be
     *            canceled.
     * @throws WaveException
     *             for any problems encountered while canceling this
     *             <code>Wave</code>.
     */
    public void cancel(String[] symbols, ICancelListener cancelListener) throws WaveException {
        try {
            ZConnection.getTransactionManager().cancel(this, symbols,
                    CancelEventMediator.createInstance(null, cancelListener, this, 2),
                    isAsync(cancelListener), isQueued(cancelListener));
        } catch (IgnoreException ie) {
            // ignore exception as it is thrown for callback processing.
        } catch (Throwable t) { // we have to catch throwable cause
            // throwWaveException does not catch exceptions and if it fails
            // we need to notify the client
            // about a failure also.
            try {
                throwWaveException(WaveError.error_happen_while_cancel_wave, t, cancelListener, getID());
            } catch (IgnoreException ie) {
            }
        }
    }

    /**
     * Method that delegates to
     * <code>Wave#replace(ReplaceData, IReplaceListener)</code>
     * after setting the <code>IReplaceListener</code> parameter to
     * <code>OrderReplace.NO_REPLACE_LISTENER</code> to enforce a
     * synchronous replace.
     */
    public void replace(ReplaceData replaceData) throws WaveException {
        replace(replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    /**
     * Cancels/Replaces this <code>Wave</code> with the specified
     * <code>ReplaceData</code>. Failures are thrown as
     * <code>WaveException</code>s if the listener is <code>null</code> or
     * <code>OrderReplace.NO_REPLACE_LISTENER</code>, otherwise they are
     * reported to the listener.
     */
    public void replace(ReplaceData replaceData, IReplaceListener replaceListener) throws WaveException {
        // In the synchronous case the invalid-data WaveException thrown below is caught by the
        // Throwable handler. It then reaches the caller wrapped as
        // error_happen_while_replace_wave, with the original as its cause. With a listener,
        // replaceFailed is called once and the IgnoreException is swallowed by the first catch.
        try {
            if (!replaceData.isValid()) {
                throwWaveException(WaveError.replace_data_is_invalid_error, null, replaceListener, getID(), replaceData
                        .getErrorMessage());
            }
            ZConnection.getTransactionManager().replace(this, replaceData,
                    ReplaceEventMediator.createInstance(null, replaceListener, this, 2),
                    isAsync(replaceListener), isQueued(replaceListener));
        } catch (IgnoreException ie) {
            // ignore exception as it is thrown for callback processing.
        } catch (Throwable t) { // we have to catch throwable cause
            // throwWaveException does not catch exceptions and if it fails
            // we need to notify the client
            // about a failure also.
            try {
                throwWaveException(WaveError.error_happen_while_replace_wave, t, replaceListener, getID());
            } catch (IgnoreException ie) {
            }
        }
    }

    /**
     * Method that delegates to
     * <code>Wave#replace(String[], ReplaceData, IReplaceListener)</code>
     * after setting the <code>IReplaceListener</code> parameter to
     * <code>OrderReplace.NO_REPLACE_LISTENER</code> to enforce a
     * synchronous replace.
     */
    public void replace(String[] symbols, ReplaceData replaceData) throws WaveException {
        replace(symbols, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    /**
     * Cancels/Replaces this <code>Wave</code> only for the specified
     * symbols with the specified <code>ReplaceData</code> object and
     * notifies the specified <code>IReplaceListener</code> about a failure.
     * Synchronous <code>WaveException</code>s are thrown only if the passed
     * listener is <code>{@link OrderReplace#NO_REPLACE_LISTENER}</code> or
     * <code>null</code>.
     * 
     * @param replaceData
     *            The object used to describe the parameters of the replace.
     * @throws WaveException
     *             for any problems encountered while canceling/replacing
     *             this <code>Wave</code>.
     */
    public void replace(String[] symbols, ReplaceData replaceData, IReplaceListener replaceListener)
            throws WaveException {
        // Same flow as the whole-wave replace. A synchronous caller sees the invalid-data error
        // only as the cause of error_happen_while_replace_wave. A listener receives exactly one
        // replaceFailed.
        try {
            if (!replaceData.isValid()) {
                throwWaveException(WaveError.replace_data_is_invalid_error, null, replaceListener, getID(), replaceData
                        .getErrorMessage());
            }
            ZConnection.getTransactionManager().replace(this, symbols, replaceData,
                    ReplaceEventMediator.createInstance(null, replaceListener, this, 2),
                    isAsync(replaceListener), isQueued(replaceListener));
        } catch (IgnoreException ie) {
            // ignore exception as it is thrown for callback processing.
        } catch (Throwable t) { // we have to catch throwable cause
            // throwWaveException does not catch exceptions and if it fails
            // we need to notify the client
            // about a failure also.
            try {
                throwWaveException(WaveError.error_happen_while_replace_wave, t, replaceListener, getID());
            } catch (IgnoreException ie) {
            }
        }
    }

    /**
     * Sets the parent of this wave. Also sets the basket type field of
     * this wave.
     * 
     * @param parent
     *            The parent basket container this wave is contained
     */
    public void setParent(IBlotterData parent) {
        this.parent = parent;
        if (parent != null) {
            // Only the basket type is refreshed; basketID keeps its previous value.
            this.basketType = ((Basket) parent).getBasketType();
        }
    }

    /**
     * Method to allow customized containers to return all their properly
     * typed children objects.
     * 
     * @return all the children objects of this object
     */
    @Override
    public Vector getChildren() {
        return getMessages();
    }

    /**
     * Returns the PTS message type.
     * 
     * @see IPTSData#getPTSDataType()
     */
    @Override
    public short getPTSDataType() {
        // Returns 9 only when a parent is set and the basket type is "2"; otherwise 2.
        if (parent != null && basketType.equals("2")) {
            return IPTSData.INDEXWAVE;
        } else {
            return IPTSData.WAVE;
        }
    }

    /**
     * Gets the parent as a basket.
     * 
     * @return The parent of type Basket. possibly null
     */
    @Override
    public Basket getBasket() {
        return (Basket) parent;
    }

    /**
     * Gets the parent of this IBlotterData object.
     * 
     * @return The parent of type IBlotterData. possibly null
     */
    @Override
    public IBlotterData getParent() {
        return parent;
    }

    /**
     * Method used for updating the wave symbol status to reflect new fill
     * information and passing the update onto the parent.
     * 
     * @param t
     *            The ticket which was just executed
     * @param exec
     *            Execution object that was used to update the ticket
     * @param priorStatus
     *            Status before the update.
     * @param sharesReleased
     *            Flag indicating that the currently committed shares have
     *            been released
     * @param toRelease
     *            Should fill update be used to commit released shares
     */
    @Override
    public void update(Ticket t, Execution exec, String priorStatus, boolean sharesReleased, boolean toRelease) {
        WaveSymbolStatus wss = (WaveSymbolStatus) waveSymbols.get(t.getSymbol());
        if (wss != null) {

            // An acknowledgement is counted only for the first report after an empty or "A" prior
            // status, so later reports on the same ticket do not count it again.
            if (priorStatus.equals("")
                    || priorStatus.equals("A")) {
                wss.addOneAcknowledgement();
            }
            // Basket type "2" takes the index update path; every other type takes the basket path.
            if (basketType.equals("2")) {
                updateIndexWSS(wss, t, exec, sharesReleased, toRelease);
            } else {
                updateBasketWSS(wss, t, exec, priorStatus, sharesReleased, toRelease);
            }
            wss.updateStatus();
        } else { // error condition.
            Log.emergency("Wave", "update", "Wave not updated on receipt of execution "
                    + "as WSS doesn't exist for symbol: " + t.getSymbol() + " WaveID: " + getID());

        }

        if (parent != null) {
            // pass the update on to the parent.
            parent.update(t, exec, priorStatus, sharesReleased, toRelease);
        }
    }

    /**
     * Uncommits the quantity to release of the specified execution from
     * this wave's symbol and from the parent basket's symbol.
     * 
     * @param t
     *            The ticket the execution belongs to
     * @param exec
     *            Execution object carrying the quantity to release
     */
    public void unCommitReleasedQuantity(Ticket t, Execution exec) {
        WaveSymbolStatus wss = (WaveSymbolStatus) waveSymbols.get(t.getSymbol());
        double quantityToRelease = ExecutionReportUtils.getQuantityToRelease(exec);
        // Nothing happens for a zero or negative quantity to release.
        if (Quant.greater(quantityToRelease, 0.0D)) {
            if (wss != null) {
                setBasketWSSShares(-quantityToRelease, wss);
            }
            if (parent != null) {
                Basket basket = (Basket) parent;
                BasketSymbolStatus bss = basket.getSymbol(t.getSymbol());
                // The basket symbol is adjusted only for AUTO_RELEASE_SHARES_ON waves. The wave's
                // own symbol was already adjusted above regardless of type.
                if (bss != null && waveType == WAVE_TYPE.AUTO_RELEASE_SHARES_ON) {
                    if (basketType.equals("2")) {
                        // uncommit from the delta buy/sell shares
                        if (t.isBuyOrder()) {
                            bss.addToBuyShares(-quantityToRelease);
                        } else {
                            bss.addToSellShares(-quantityToRelease);
                        }
                        basket.updateResidualShares(bss);
                    } else {
                        bss.setCommitedShares(-quantityToRelease);
                    }
                }
            }
        }
    }

    /**
     * Non-index counterpart of updateIndexWSS. The branches are the same, but the total quantity
     * is changed directly on the WaveSymbolStatus, and no residual update of the basket happens.
     */
    private void updateBasketWSS(WaveSymbolStatus wss, Ticket t, Execution exec, String priorStatus,
            boolean sharesReleased, boolean toRelease) {

        // A report with both last quantity and last price at zero carries no fill, so executed
        // shares and market value are left alone.
        if (!(Quant.equals(t.getLastQuantity(), 0.0) && Quant.equals(t.getLastPx(), 0.0))) {
            wss.setExecutedShares(t.getLastQuantity());
            wss.setExecMV(t.getLastPx());
            if (sharesReleased && Quant.greater(t.getLastQuantity(), 0.0)) {
                String quantityToCommit = exec.getUserDefinedField(-9204);
                // The quantity to commit comes from user-defined field -9204 when it is present
                // and non-blank. Otherwise the last fill quantity is used. A non-numeric value
                // makes Double.parseDouble throw.
                double commitSh = StringUtils.isNullOrWhitespace(quantityToCommit) ? t.getLastQuantity() : Double
                        .parseDouble(quantityToCommit);
                if (Quant.greater(commitSh, 0.0)) {
                    wss.setCommitedShares(commitSh);
                    // If committing pushes the committed quantity above the symbol's total, the
                    // total is raised to match and persisted. This keeps committed from ever
                    // exceeding total for the symbol.
                    if (Quant.greater(wss.getCommitedQuantity(), wss.getTotalQuantity())) {
                        wss.setTotalQuantity(wss.getCommitedQuantity());
                        Log.info("Wave", "updateBasketWSS", "Total quantity updated for Symbol: "
                                + wss.getSymbol() + " in Wave: " + getID() + " upon execution: " + exec.ExecID
                                + " for ticket: " + t.getID() + " with Status: "
                                + Fields.getDisplay(Fields.ORDSTATUS_MAP, priorStatus));
                        updateDB(new WaveSymbolStatus[]{wss});
                    }
                }
            }
        }

        // adjust the committed shares when shares are released or the order
        // quantity changes
        if (!sharesReleased && "0".equals(exec.getExecTransType())) {
            if (toRelease) {
                // Commits the negative difference between what has filled and the larger of the
                // order quantity and any unprocessed replace quantity. Example: cum 300, order
                // 1000, pending replace 1200 gives 300 - 1200 = -900.
                setBasketWSSShares(Quant.subtract(t.getCumQuantity(), getTicketQtyOrReplaceQty(t)), wss);
            } else if (exec.ExecType.equals("5")
                    && !exec.getUserDefinedField(-901).equals("Y")) {
                // Only reductions are applied on this path. Example: prior 1000, new 800 gives
                // -200, which is committed. An increase from 1000 to 1200 gives +200 and leaves
                // committed shares unchanged.
                double qtyDiff = Quant.subtract(t.getOrderQuantity(), t.getPriorOrderQuantity());
                if (Quant.less(qtyDiff, 0.0)) {
                    setBasketWSSShares(qtyDiff, wss);
                }
                wss.setOrderType(t.getOrdType());
                wss.setLimitPrice(t.getOrderPrice());
            } else if (exec.ExecType.equals("D")
                    || exec.ExecType.equals("5")) {
                // A replace that is null or already processed counts as 0, so the delta falls back
                // to new minus prior order quantity.
                double latestOrderReplaceOrderQty = (t.getLatestOrderReplace() == null || t.getLatestOrderReplace().isProcessed) ? 0
                        : t.getLatestOrderReplace().getOrderQuantity();
                double ticketOrderQty = t.getOrderQuantity();
                double priorTicketOrderQty = t.getPriorOrderQuantity();
                // Taking the max against the pending replace quantity on both sides keeps a larger
                // pending replace from being counted again. Example: pending 1500, prior 1000, new
                // 1200 gives 1500 - 1500 = 0. With no pending replace, 1200 - 1000 = +200.
                double delta = Quant.subtract(Math.max(latestOrderReplaceOrderQty, ticketOrderQty), Math.max(
                        latestOrderReplaceOrderQty, priorTicketOrderQty));
                if (!Quant.equals(delta, 0.0D)) {
                    setBasketWSSShares(delta, wss);
                }
                wss.setOrderType(t.getOrdType());
                wss.setLimitPrice(t.getOrderPrice());
            }
        }
    }

    /**
     * Uses the larger of the ticket's order quantity and an unprocessed replace quantity. Example:
     * order 1000 with a pending replace to 800 gives 1000; with a pending replace to 1200 it gives
     * 1200.
     */
    private double getTicketQtyOrReplaceQty(Ticket t) {
        double ticketQty = t.getOrderQuantity();
        double replaceQty = 0;
        OrderReplace latestOrderReplace = t.getLatestOrderReplace();
        if (latestOrderReplace != null && !latestOrderReplace.isProcessed()) {
            replaceQty = latestOrderReplace.getOrderQuantity();
        }
        return Math.max(ticketQty, replaceQty);
    }

    /**
     * Committed shares always move by qty. The total quantity and the database row move only for
     * AUTO_RELEASE_SHARES_ON waves, so with AUTO_RELEASE_SHARES_OFF the total stays as entered.
     */
    private void setBasketWSSShares(double qty, WaveSymbolStatus wss) {
        wss.setCommitedShares(qty);
        if (waveType == WAVE_TYPE.AUTO_RELEASE_SHARES_ON) {
            wss.addTotalQuantity(qty);
            updateDB(new WaveSymbolStatus[]{wss});
        }
    }

    /**
     * Index-basket variant. Total changes go through changeTotalQty, so the basket's residual
     * shares are recomputed once the wave total reaches zero.
     */
    private void updateIndexWSS(WaveSymbolStatus wss, Ticket t, Execution exec, boolean sharesReleased,
            boolean toRelease) {
        if (!(Quant.equals(t.getLastQuantity(), 0.0) && Quant.equals(t.getLastPx(), 0.0))) {
            wss.setExecutedShares(t.getLastQuantity());
            wss.setExecMV(t.getLastPx());
            if (sharesReleased && Quant.greater(t.getLastQuantity(), 0.0)) {
                String quantityToCommit = exec.getUserDefinedField(-9204);
                double commitSh = StringUtils.isNullOrWhitespace(quantityToCommit) ? t.getLastQuantity() : Double
                        .parseDouble(quantityToCommit);
                if (Quant.greater(commitSh, 0.0)) {
                    wss.setCommitedShares(commitSh);
                    if (Quant.greater(wss.getCommitedQuantity(), wss.getTotalQuantity())) {
                        // Adds commitSh to the total rather than setting the total to the
                        // committed quantity as updateBasketWSS does. The result can differ when
                        // committed was already below total before this fill.
                        changeTotalQty(wss, commitSh);
                        updateDB(new WaveSymbolStatus[]{wss});
                        Log.info("Wave", "updateIndexWSS", "Total quantity updated for Symbol: " + wss.getSymbol()
                                + " in Wave: " + getID() + " upon execution: " + exec.ExecID + " for ticket: "
                                + t.getID());
                    }
                }
            }
        }

        // adjust the committed shares when shares are released or the order
        // quantity changes
        if (!sharesReleased && "0".equals(exec.getExecTransType())) {
            if (toRelease) {
                setIndexWSSShares(Quant.subtract(t.getCumQuantity(), getTicketQtyOrReplaceQty(t)), wss);
            } else if (exec.ExecType.equals("5")
                    && !exec.getUserDefinedField(-901).equals("Y")) {
                double qtyDiff = Quant.subtract(t.getOrderQuantity(), t.getPriorOrderQuantity());
                if (Quant.less(qtyDiff, 0.0)) {
                    setIndexWSSShares(qtyDiff, wss);
                }
                wss.setOrderType(t.getOrdType());
                wss.setLimitPrice(t.getOrderPrice());
            } else if (exec.ExecType.equals("D")
                    || exec.ExecType.equals("5")) {
                double latestOrderReplaceOrderQty = (t.getLatestOrderReplace() == null || t.getLatestOrderReplace().isProcessed) ? 0
                        : t.getLatestOrderReplace().getOrderQuantity();
                double ticketOrderQty = t.getOrderQuantity();
                double priorTicketOrderQty = t.getPriorOrderQuantity();
                double delta = Quant.subtract(Math.max(latestOrderReplaceOrderQty, ticketOrderQty), Math.max(
                        latestOrderReplaceOrderQty, priorTicketOrderQty));
                if (!Quant.equals(delta, 0.0D)) {
                    setIndexWSSShares(delta, wss);
                }
                wss.setOrderType(t.getOrdType());
                wss.setLimitPrice(t.getOrderPrice());
            }
        }
    }

    /**
     * Same rule as setBasketWSSShares. Committed always changes, while total and persistence
     * change only for AUTO_RELEASE_SHARES_ON.
     */
    private void setIndexWSSShares(double qty, WaveSymbolStatus wss) {
        wss.setCommitedShares(qty);
        if (waveType == WAVE_TYPE.AUTO_RELEASE_SHARES_ON) {
            changeTotalQty(wss, qty);
            updateDB(new WaveSymbolStatus[]{wss});
        }
    }

    /**
     * The zero test is on the wave-wide total from getTotalQuantity, not on the symbol's total.
     * The parent must be a non-null Basket when the wave total is zero.
     */
    private void changeTotalQty(WaveSymbolStatus wss, double qty) {
        wss.addTotalQuantity(qty);// add the amount committed to the
        // waveStatus
        // update the basket's residual shares once the wave total is zero.
        if (Quant.equals(getTotalQuantity(), 0.0)) {
            Basket b = (Basket) parent;
            b.updateResidualShares();
        }
    }

    /**
     * Method used for updating the wave to reflect status changes to one of
     * its tickets and passing the update onto the parent.
     * 
     * @param t
     *            The ticket whose status has changed
     */
    @Override
    public void updateParent(Ticket t) {
        // A non-null ticket requires a non-null parent.
        if (t != null) {
            updateWave(t);
            parent.updateParent(t);
        }
    }

    private void updateWave(Ticket t) {
        if (waveSymbols.containsKey(t.getSymbol())) {
            wss = (WaveSymbolStatus) (waveSymbols.get(t.getSymbol()));
            // Non-paper tickets are acknowledged here once they carry a status. Paper tickets were
            // counted as acknowledged when they were added.
            if (!t.getStatus().equals("") && !t.getTargetCompID().equalsIgnoreCase("PAPER")) {
                wss.addOneAcknowledgement();
            }
            if (t.orderExpired()) {
                // An expired order keeps only what filled plus its unreleased quantity committed.
                // Example: cum 300 with 0 unreleased commits 300.
                wss.setCommitedShares(Quant.add(t.getCumQuantity(), t.getUnReleasedQuantity()));
                if (t.orderReRouted) {
                    wss.addOneAcknowledgement();
                }
            } else if (t.isReplaceRequested()
                    && Quant.greater(t.getLatestOrderReplace().getOrderQuantity(), t.getOrderQuantity())) {
                wss.setCommitedShares(t.getLatestOrderReplace().getOrderQuantity());
            } else {
                wss.setCommitedShares(t.getOrderQuantity());
            }
            wss.setExecutedShares(t.getCumQuantity());
            wss.setExecMV(t.getTotalPrice());
            wss.setOrderType(t.getOrdType());
            wss.setLimitPrice(t.getOrderPrice());
            wss.setStopPrice(t.getStopPx());
            wss.setDestination(t.getOrder().getDestinationName());
            // Peg difference and peg type are copied only for order type "P"; other types keep
            // their previous peg values.
            if ("P".equals(t.getOrdType())) {
                wss.setPegDifference(t.getPegDifference());
                wss.setPegType(t.getPegType());
            }
            wss.setSide(t.getSide());
            wss.updateStatus();
        }
    }

    /**
     * Sets the number of baskets.
     * 
     * @param _noOfBaskets
     *            Number of Baskets of the Index Basket
     */
    public void setNoOfBaskets(double _noOfBaskets) {
        noOfBaskets = _noOfBaskets;
    }

    /**
     * Returns the number of baskets.
     * 
     * @return noOfBaskets Number of Baskets of the Index Basket
     */
    public double getNoOfBaskets() {
        return noOfBaskets;
    }

    /**
     * Sets the number of deltas of this wave.
     * 
     * @param _noOfDeltas
     *            The number of deltas of this wave.
     */
    public void setNoOfDeltas(int _noOfDeltas) {
        noOfDeltas = _noOfDeltas;
    }

    /**
     * Returns the number of deltas of this wave.
     * 
     * @return The number of deltas of this wave.
     */
    public int getNoOfDeltas() {
        return noOfDeltas;
    }

    /**
     * Sets the calculated index bid level.
     * 
     * @param indexBid
     *            Calculated index bid level.
     */
    public void setSentIndexBid(double indexBid) {
        sentIndexBid = indexBid;
    }

    /**
     * Sets the calculated index ask level.
     * 
     * @param indexAsk
     *            Calculated index ask level.
     */
    public void setSentIndexAsk(double indexAsk) {
        sentIndexAsk = indexAsk;
    }

    /**
     * Gets the calculated index bid level.
     * 
     * @return Calculated index bid level.
     */
    public double getSentIndexBid() {
        return sentIndexBid;
    }

    /**
     * Gets the calculated index ask level.
     * 
     * @return Calculated index ask level.
     */
    public double getSentIndexAsk() {
        return sentIndexAsk;
    }

    /**
     * Returns the PriorCloseValue of the wave which is the sum of the
     * prior close values of the child WaveSymbolStatus objects.
     * 
     * @return The PriorCloseValue of the wave.
     */
    public double getPriorCloseValue() {
        Vector v = getStatusSymbols();
        double sum = 0.0;
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                sum += ((WaveSymbolStatus) v.get(i)).getPriorCloseValue();
            }
        }
        return sum;
    }

    /**
     * Sets the index quote related to this wave which will be used in the
     * calculation of the related index level.
     * 
     * @param q
     *            The index quote used to calculate the related index level.
     */
    public void setRelatedIndexQuote(Quote q) {
        relIndexquote = q;
    }

    /**
     * Calculates the related index level as follows:
     * <code><pre>
     * relatedIndexLevel = expectedValue * relatedIndexPriorClose / priorCloseValue
     * </pre></code>
     * 
     * @return The related index level, or 0 if the prior close value of
     *         this wave is 0.
     */
    public double getRelatedIndexLevel() {
        double priorClose = getPriorCloseValue();
        if (priorClose == 0) {
            return 0.0;
        }
        // Example: expected value 50,000, related index prior close 2,000 and wave prior close
        // value 40,000 give 2,500.
        return (getExpectedValue() * relIndexquote.getPriorClose()) / priorClose;
    }

    /**
     * Method to set the side of this wave.
     * 
     * @param _side
     *            One of the Side fields.
     * @see Fields
     */
    public void setSide(String _side) {
        side = _side;
        // The wave counts as a sell wave when the display name of the side starts with "S"; every
        // other side, including unknown codes, counts as a buy.
        if (Fields.getDisplay(Fields.SIDE, side).startsWith("S"))
            this.buyWave = false;
        else
            this.buyWave = true;
    }

    /**
     * Returns true if the wave is a buy side; false if it is sell side
     */
    public boolean isBuyWave() {
        return buyWave;
    }

    /**
     * Sets the buy wave property
     * 
     * @param value
     *            True if the wave is a buy side; false if it is sell side
     */
    public void setBuyWave(boolean value) {
        this.buyWave = value;
    }

    /**
     * Gets the expected Index level fill for this wave
     * 
     * @return returns the expected Index level fill for this wave
     */
    public double getExpectedIndexLevelFill() {
        return expIndexLevelFill;
    }

    /**
     * Sets the expected index level fill for this wave.
     * 
     * @param fill
     *            The expected index level fill for this wave.
     */
    public void setExpectedIndexLevelFill(double fill) {
        this.expIndexLevelFill = fill;
    }

    /**
     * Gets the index fill price default to the expected index level fill.
     * 
     * @return returns the index level fill to be for this wave
     */
    public double getUserIndexLevelFill() {
        // Zero means no user value, so a user fill of exactly 0 cannot be stored apart from the
        // expected level.
        if (userIndexLevelFill == 0) {
            return expIndexLevelFill;
        } else {
            return userIndexLevelFill;
        }
    }

    /**
     * Sets the user index fill price for this wave.
     * 
     * @param fill
     *            The user index level fill for this wave.
     */
    public void setUserIndexLevelFill(double fill) {
        this.userIndexLevelFill = fill;
    }

    /**
     * Returns the basket type, taken from the parent basket.
     * 
     * @return the basket type.
     */
    public String getBasketType() {
        return basketType;
    }

    /**
     * Field initializers run in declaration order before any constructor body, so statusString
     * starts as the text for status 0.
     */
    private int status = 0;
    private String statusString = ColumnSpecs.getStatus(status);

    /**
     * Gets the current status of this wave.
     * 
     * @return The current status of this wave.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Gets the current status of this wave.
     * 
     * @return The current status of this wave.
     */
    public String getStatusString() {
        return statusString;
    }

    /**
     * Updates the status of this wave using the supplied comparison value.
     * 
     * @param newStatus
     *            Compared with the existing status to see if a new value
     *            should be set.
     */
    void updateStatus(int newStatus) {
        // A value above the current status is taken directly. A lower value triggers a recompute
        // as the highest status among the wave's symbols, and newStatus itself is not stored.
        // Example: status 3, newStatus 1, symbol statuses {1, 2} gives status 2.
        if (newStatus < status) {
            Map _waveSymbols = waveSymbols;
            // waveSymbols is null only after clearWave. The field is copied to a local so the
            // check and the use see the same reference.
            if (_waveSymbols == null) {
                // this means the wave has been cleared, just get out.
                return;
            }
            Vector v = new Vector(_waveSymbols.values());
            status = 0;
            for (int i = 0; i < v.size(); i++) {
                WaveSymbolStatus wss = (WaveSymbolStatus) v.get(i);
                if (wss.getStatus() > status) {
                    status = wss.getStatus();
                }
            }
            statusString = ColumnSpecs.getStatus(status);
        } else if (newStatus > status) {
            status = newStatus;
            statusString = ColumnSpecs.getStatus(status);
        }
    }

    /**
     * Method that delegates to
     * <code>Wave.execute(OrderData, IWaveListener)</code> after setting
     * <code>WaveListener</code> to <code>Wave.NO_WAVE_LISTENER</code>
     * (synchronous execution).
     * 
     * @throws WaveException
     *             for any errors that might occur during the processing of
     *             this request.
     * @see Wave#execute(OrderData, IWaveListener)
     */
    public Wave execute(OrderData orderData) throws WaveException {
        return execute(orderData, NO_WAVE_LISTENER);
    }

    /**
     * Never returns normally. With a null listener or NO_WAVE_LISTENER the WaveException is thrown
     * to the caller. With any other listener, executionFailed is called and an IgnoreException
     * unwinds the caller instead. Code placed after a call to this method therefore runs only when
     * the guarding condition was false.
     */
    private void throwWaveException(WaveError waveError, Throwable t, IWaveListener waveListener,
            Object... replacements) throws WaveException {
        // create the exception object.
        WaveException waveException = null;
        if (t == null) {
            waveException = new WaveException(waveError, replacements);
        } else {
            waveException = new WaveException(waveError, t, replacements);
        }
        // throw the exception synchronously unless a wave listener other
        // than NO_WAVE_LISTENER is provided.
        if (waveListener == null || waveListener == NO_WAVE_LISTENER) {
            throw waveException;
        }
        waveListener.executionFailed(new WaveEvent(this, this, waveException));
        throw new IgnoreException();
    }

    /**
     * Same contract as the IWaveListener overload. With a null listener or NO_REPLACE_LISTENER it
     * throws the WaveException. Otherwise replaceFailed is called and an IgnoreException is
     * thrown, so it never returns normally.
     */
    private void throwWaveException(WaveError waveError, Throwable t, IReplaceListener replaceListener,
            Object... replacements) throws WaveException {
        // create the exception object.
        WaveException waveException = null;
        if (t == null) {
            waveException = new WaveException(waveError, replacements);
        } else {
            waveException = new WaveException(waveError, t, replacements);
        }
        // throw the exception synchronously unless a replace listener other
        // than NO_REPLACE_LISTENER is provided.
        if (replaceListener == null || replaceListener == OrderReplace.NO_REPLACE_LISTENER) {
            throw waveException;
        }
        replaceListener.replaceFailed(new ReplaceEvent(this, 2, waveException));
        throw new IgnoreException();
    }

    /**
     * Same contract for cancels. With a null listener or NO_CANCEL_LISTENER it throws the
     * WaveException. Otherwise cancelFailed is called and an IgnoreException is thrown, so it
     * never returns normally.
     */
    private void throwWaveException(WaveError waveError, Throwable t, ICancelListener cancelListener,
            Object... replacements) throws WaveException {
        // create the exception object.
        WaveException waveException = null;
        if (t == null) {
            waveException = new WaveException(waveError, replacements);
        } else {
            waveException = new WaveException(waveError, t, replacements);
        }
        // throw the exception synchronously unless a cancel listener other
        // than NO_CANCEL_LISTENER is provided.
        if (cancelListener == null || cancelListener == OrderCancel.NO_CANCEL_LISTENER) {
            throw waveException;
        }
        cancelListener.cancelFailed(new CancelEvent(this, 2, waveException));
        throw new IgnoreException();
    }

    /**
     * Executes this new or previously un-executed <code>Wave</code> with
     * the specified <code>OrderData</code>. The execution fails if the wave
     * is already committed to the basket, has no symbols, already has
     * tickets, if the order data is <code>null</code> or invalid, or if the
     * side does not match.
     * <p>
     * Synchronous <code>WaveException</code>s are thrown to notify the
     * caller of a failure only if the passed <code>IWaveListener</code> is
     * <code>{@link Wave#NO_WAVE_LISTENER}</code> or <code>null</code>;
     * otherwise the failure is reported via
     * <code>IWaveListener#executionFailed</code>.
     * 
     * @param orderData
     *            The <code>OrderData</code> object used to describe the
     *            parameters of the execution.
     * @param waveListener
     *            The listener that the call-back methods will be invoked on
     *            to notify the user of events.
     * @return the wave returned by the basket after execution, or this
     *         wave if the failure was reported to the listener.
     * @throws WaveException
     *             for any problems encountered while executing this
     *             <code>Wave</code>.
     */
    public Wave execute(OrderData orderData, IWaveListener waveListener) throws WaveException {
        // Each precondition below relies on throwWaveException never returning. For example, the
        // symbol list is known to be non-empty by the time lStatusSymbols.get(0) is used in the
        // side error.
        try {
            // A wave already contained in the basket counts as committed and cannot be executed
            // again with OrderData.
            if (getBasket().containsWave(getID())) {
                throwWaveException(WaveError.cannot_execute_wave_which_is_already_committed_error, null, waveListener,
                        getID());
            }
            Vector<WaveSymbolStatus> lStatusSymbols = getStatusSymbols();
            if (lStatusSymbols.isEmpty()) {
                throwWaveException(WaveError.no_symbols_in_wave_to_execute_error, null, waveListener, getID());
            }
            if (getChildren().size() > 0) {
                throwWaveException(WaveError.wave_is_already_executed_error, null, waveListener, getID());
            }
            if (orderData != null) {
                if (!orderData.isValid()) {
                    throwWaveException(WaveError.order_data_is_invalid_error, null, waveListener, getID(), orderData
                            .getErrorMessage());
                }
            } else {
                throwWaveException(WaveError.order_data_is_invalid_error, null, waveListener, getID(), "Null OrderData");
            }
            // Check whether the selected side is valid or not
            Basket basket = (Basket) getParent();
            // The basket-level side check reports failure by BasketException. The per-order check
            // in the ZOrder execute returns a boolean instead.
            try {
                SideValidator.checkSide(basket, getSide());
            } catch (BasketException e) {
                Log.warning(CLASS_NAME, "execute", e);
                throwWaveException(WaveError.side_does_not_match_for_symbol_error, e, waveListener, getID(),
                        lStatusSymbols.get(0).getSymbol());
            }

            basket.processListenersBeforeExecution(this, null, waveListener);

            Basket.WaveEventMediator waveEventMediator = basket.new WaveEventMediator(this, null, waveListener);

            ZConnection.getTransactionManager().execute(this, orderData, waveEventMediator, isAsync(waveListener),
                    isQueued(waveListener));

            return basket.processListenersAfterExecution(this, null, waveListener);

        } catch (IgnoreException ie) {
            // ignore exception as it is thrown for callback processing.
        } catch (Throwable t) { // we have to catch throwable cause
            // throwWaveException does not catch exceptions and if it fails
            // we need to notify the client
            // about a failure also.
            try {
                throwWaveException(WaveError.error_happen_while_execute_wave, t, waveListener, getID());
            } catch (IgnoreException ie) {
            }
        }

        return this;
    }

    /**
     * Method that delegates to
     * <code>Wave.execute(ZOrder[], IWaveListener)</code> after setting
     * <code>WaveListener</code> to <code>Wave.NO_WAVE_LISTENER</code>
     * (synchronous execution).
     * 
     * @throws WaveException
     *             for any errors that might occur during the processing of
     *             this request.
     * @see Wave#execute(ZOrder[], IWaveListener)
     */
    public synchronized Wave execute(ZOrder[] orders) throws WaveException {
        return execute(orders, NO_WAVE_LISTENER);
    }

    /**
     * Executes the passed orders against this <code>Wave</code>. The orders
     * are validated first, missing accounts and currencies are filled in,
     * and the currency and side of each order are checked. If the wave is
     * not yet committed to the basket, the tickets are added and the whole
     * wave is executed; otherwise the tickets are sent as a slice of the
     * committed wave.
     * <p>
     * Synchronous <code>WaveException</code>s are thrown to notify the
     * caller of a failure only if the passed <code>IWaveListener</code> is
     * <code>{@link Wave#NO_WAVE_LISTENER}</code> or <code>null</code>;
     * otherwise the failure is reported via
     * <code>IWaveListener#executionFailed</code>.
     * 
     * @param orders
     *            array representing the parameters of the orders to send.
     * @throws WaveException
     *             for any problems encountered while executing this
     *             <code>Wave</code>.
     */
    public synchronized Wave execute(final ZOrder[] orders, IWaveListener waveListener) throws WaveException {
        // Synchronized on this wave, so two order arrays for the same wave cannot interleave
        // validation, ticket creation and sending.
        try {
            if (orders == null) {
                throwWaveException(WaveError.no_orders_are_passed_for_wave_execution_error, null, waveListener,
                        getID());
            }

            // validate all the orders before creating the tickets.
            validateOrdersToExecute(orders, waveListener);

            int noofOrders = orders.length;
            Ticket[] tickets = new Ticket[noofOrders];
            Security security = null;
            for (int i = 0; i < noofOrders; i++) {
                // The Ticket is built before Account and Currency are defaulted on the order, and
                // before the wave and basket IDs are set on it below.
                tickets[i] = new Ticket(orders[i], this);
                if ((orders[i].Account == null) || (orders[i].Account.length() == 0)) {
                    orders[i].Account = getBasket().getAccountNO();
                }

                if (orders[i].Currency == null || orders[i].Currency.trim().length() == 0) {
                    security = SecurityMaster.getInstance().getSecurity(tickets[i].getSymbol());
                    // Currency defaults to the security's currency from SecurityMaster, or to
                    // "USD" when the security is not known.
                    orders[i].Currency = (security == null) ? "USD" : security.getCurrency();
                }
                BasketSymbolStatus bss = this.getBasket().getSymbol(tickets[i].getSymbol());
                // The order currency must equal the basket symbol's currency, including a currency
                // defaulted above.
                if (!orders[i].Currency.equals(bss.getCurrency())) {
                    throwWaveException(WaveError.order_currency_does_not_match_bss_currency_error, null, waveListener,
                            getID(), orders[i].Currency, bss.getCurrency());
                }
                String lSymbolWithSuffix = orders[i].getSymbolWithSuffix();

                // Check whether the selected side is valid or not
                if (!SideValidator.checkSide(this, orders[i].getSide())) {
                    throwWaveException(WaveError.side_does_not_match_for_symbol_error, null, waveListener, getID(),
                            lSymbolWithSuffix);
                }

                orders[i].setWaveID(id);
                orders[i].setBasketID(basketID);
                tickets[i].setWaveID(id);

                /*
                 * update WSS udfs. Ticket may have set udfs from the ZOrder
                 * and the same udfs should be added to WSS. This will catch
                 * potential UDF errors earlier in the stack and will fail
                 * immediately
                 */
                WaveSymbolStatus wss = getSymbol(lSymbolWithSuffix);
                wss.populateUdfs(orders[i]);
                orders[i].validate();
            }

            // A wave not yet committed to the basket gets the tickets added and is executed as a
            // whole. A committed wave gets them sent as a slice, without addTicket.
            if (!getBasket().containsWave(getID())) {

                for (int i = 0; i < noofOrders; i++) {
                    // Each addTicket fires executionCompleted on the listener already stored on
                    // this wave, before setWaveListener below replaces it.
                    addTicket(tickets[i]);
                }

                Basket basket = (Basket) getParent();

                basket.processListenersBeforeExecution(this, null, waveListener);

                Basket.WaveEventMediator waveEventMediator = basket.new WaveEventMediator(this, null, waveListener);

                // Only NO_WAVE_LISTENER is excluded here, so a null listener replaces a stored
                // one.
                if (waveListener != NO_WAVE_LISTENER) {
                    // since we are going down async execute route, we
                    // need to
                    // set the WaveListener by first checking for
                    // waveListner being specified.
                    setWaveListener(waveListener);
                }

                ZConnection.getTransactionManager().execute(this, waveEventMediator, isAsync(waveListener),
                        isQueued(waveListener));

                return basket.processListenersAfterExecution(this, null, waveListener);
            }

            // the wave is already committed, send the tickets as a slice.

            IWaveListener wListener = waveListener;
            // executionStarted is fired before the slice is sent, and only for a non-null listener
            // other than NO_WAVE_LISTENER.
            if (wListener != null && wListener != NO_WAVE_LISTENER) {
                waveListener.executionStarted(new WaveEvent(this, this, tickets));
            }

            Basket basket = (Basket) getParent();

            Basket.WaveSliceEventMediator waveSliceeventMediator = basket.new WaveSliceEventMediator(this, tickets, null,
                    waveListener);

            if (wListener != NO_WAVE_LISTENER) {
                // since we are going down async execute route, we need to
                // set the WaveListener by first checking for waveListner
                // being specified.
                setWaveListener(waveListener);
            }

            ZConnection.getTransactionManager().execute(this, tickets, waveSliceeventMediator, isAsync(waveListener),
                    isQueued(waveListener));

            // Returns the basket's current wave for this ID, which may be a different instance
            // from this one.
            return basket.getWave(getID());

        } catch (IgnoreException ie) {
            // ignore exception as it is thrown for callback processing.
        } catch (Throwable t) { // we have to catch throwable cause
            // throwWaveException does not catch exceptions and if it fails
            // we need to notify the client
            // about a failure also.
            try {
                throwWaveException(WaveError.error_happen_while_execute_orders_in_wave_error, t, waveListener, getID());
            } catch (IgnoreException ie) {
            }
        }

        // Reached only after a failure was reported to a listener; the unchanged wave is returned.
        return this;
    }

    /**
     * Sets the Index Rebalance Option.
     * 
     * @param indexRebalanceOption
     *            The Index Rebalance Option.
     */
    public void setIndexRebalanceOption(int indexRebalanceOption) {
        this.indexRebalanceOption = indexRebalanceOption;
    }

    /**
     * Gets the Index Rebalance Option.
     * 
     * @return The Index Rebalance Option.
     */
    public int getIndexRebalanceOption() {
        return indexRebalanceOption;
    }

    /**
     * Clones this wave with cloned wave symbols and a copy of the ticket
     * list.
     */
    @Override
    public Object clone() {
        // super.clone copies references, so the clone shares the parent, listener and Ticket
        // objects with this wave. The quantity holders and WaveSymbolStatus entries are copied,
        // and the ticket list is copied.
        Wave wave = null;
        try {
            wave = (Wave) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
        wave.totalQty = Quant.createQuantity(getTotalQuantity());
        wave.commitedQty = Quant.createQuantity(getCommitedQuantity());
        wave.executedQty = Quant.createQuantity(getExecQuantity());
        wave.waveSymbols = new HashMap();
        for (Iterator iterator = waveSymbols.keySet().iterator(); iterator.hasNext();) {
            Object key = iterator.next();
            wave.waveSymbols.put(key, ((WaveSymbolStatus) waveSymbols.get(key)).clone());
        }
        // The new map and list are wrapped as synchronized collections again, so the clone keeps
        // the locking that getStatusSymbols and releaseShares rely on.
        wave.waveSymbols = Collections.synchronizedMap(wave.waveSymbols);
        wave.tickets = Collections.synchronizedList(new ArrayList(wave.tickets));
        return wave;
    }

    /** A flag marking this wave as an algorithm wave. */
    public boolean algorithmWave = false;
    private transient ICreateWaveParameters replaceParameters;

    /** Hydrates all tickets in this wave */
    public void hydrate() {
        BasketUtility.hydrateTickets(getTickets(), true, ZConnection.getInstance().getFixMsgCache());
    }

    /** Flushes all tickets in this wave unless the fix message cache setting is 0. */
    public void flush() {
        // A fix message cache setting of 0 skips flushing entirely.
        if (ZConnection.getInstance().getFixMsgCache() == 0) {
            return;
        }
        List tickets = getTickets();
        int size = tickets.size();
        for (int i = 0; i < size; i++) {
            ((Ticket) tickets.get(i)).flush();
        }
    }

    /**
     * Transient fields such as parent, iAlgorithm, waveListener and replaceParameters are null
     * after deserialization. Strings are interned only when PropertyFile enables it.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        if (!PropertyFile.getInstance().isInternStrings()) {
            return;
        }
        if (basketID != null)
            basketID = StringUtils.intern(basketID);
        if (basketType != null)
            basketType = StringUtils.intern(basketType);
        if (dateSent != null)
            dateSent = StringUtils.intern(dateSent);
        if (id != null)
            id = StringUtils.intern(id);
        if (side != null)
            side = StringUtils.intern(side);
        if (statusString != null)
            statusString = StringUtils.intern(statusString);
        if (timeSent != null)
            timeSent = StringUtils.intern(timeSent);
    }

    /**
     * A null listener yields false here, as isQueued does, and throwWaveException treats null as
     * synchronous. Passing null therefore behaves like passing NO_WAVE_LISTENER.
     */
    private static final boolean isAsync(IWaveListener waveListener) {
        if (waveListener != null && waveListener != NO_WAVE_LISTENER) {
            return true;
        }
        return false;
    }

    private static final boolean isAsync(ICancelListener cancelListener) {
        if (cancelListener != null && cancelListener != OrderCancel.NO_CANCEL_LISTENER) {
            return true;
        }
        return false;
    }

    private static final boolean isAsync(IReplaceListener replaceListener) {
        if (replaceListener != null && replaceListener != OrderReplace.NO_REPLACE_LISTENER) {
            return true;
        }
        return false;
    }

    /**
     * Queued only for a real listener. Both null and NO_WAVE_LISTENER give false.
     */
    private static final boolean isQueued(IWaveListener waveListener) {
        if (waveListener != null && waveListener != NO_WAVE_LISTENER) {
            return true;
        }
        return false;
    }

    private static final boolean isQueued(ICancelListener cancelListener) {
        if (cancelListener != null && cancelListener != OrderCancel.NO_CANCEL_LISTENER) {
            return true;
        }
        return false;
    }

    private static final boolean isQueued(IReplaceListener replaceListener) {
        if (replaceListener != null && replaceListener != OrderReplace.NO_REPLACE_LISTENER) {
            return true;
        }
        return false;
    }

    void setWaveListener(IWaveListener waveListener) {
        this.waveListener = waveListener;
    }

    IWaveListener getWaveListener() {
        return waveListener;
    }

    /**
     * Checks whether there is any symbol in this wave which can be
     * acted(executed) upon in a basket.
     * 
     * @return true if the atleast one symbol of this wave can be acted upon
     *         in a basket, false otherwise.
     */
    public boolean isActionAllowed() {
        Basket basket = getBasket();
        Vector symbols = getStatusSymbols();
        for (int i = 0; i < symbols.size(); i++) {
            WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);
            // Any symbol whose basket symbol is not held allows action. A wave with no symbols
            // returns false.
            if (!basket.getSymbol(wss.getSymbol()).actionHeld) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends an uncommit request for this wave if the basket contains it and
     * it has open quantity.
     * 
     * @throws WaveException
     *             if sending the uncommit request fails.
     */
    public void uncommitWaveForAll() throws WaveException {
        Basket basket = getBasket();
        // Nothing is sent unless the basket holds this wave and it has open quantity. Any failure
        // in sending is rethrown as error_happen_while_uncommit_wave.
        if (basket.containsWave(getID())) {
            if (Quant.greater(getOpenQuantity(), 0.0)) {
                ZConnection zconn = ZConnection.getInstance();
                try {
                    if (Quant.greater(getOpenQuantity(), 0.0)) {
                        zconn.getClientSideConnection().unCommitWave(getBasketID(), getID());

                    }
                } catch (Throwable t) {
                    Log.error("AbstractAlgortihm", "uncommitDestination", t);
                    throw new WaveException(WaveError.error_happen_while_uncommit_wave, t, new Object[]{getID()});
                }
            }
        }
    }

    /**
     * Removes the uncommitted quantity of this wave from the committed
     * quantity of the originating Basket.
     */
    public void uncommitWave() throws WaveException {
        Basket basket = getBasket();
        if (basket.containsWave(getID())) {
            if (Quant.greater(getOpenQuantity(), 0.0)) {
                Vector symbols = getStatusSymbols();
                List editedSymbols = new ArrayList();
                List<EditWSS> editedWssList = new ArrayList<EditWSS>();
                // Only basket types "1" and "2" are handled. For any other type nothing is edited
                // and no event is fired.
                if (basket.getBasketType().equals("1")) {
                    for (int i = 0; i < symbols.size(); i++) {
                        WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);
                        // netShares is the uncommitted part of the symbol. Example: total 1000,
                        // committed 600 gives 400, which is removed from the wave total and from
                        // the basket.
                        if (Quant.subtract(wss.getTotalQuantity(), wss.getCommitedQuantity()) > 0) {
                            double netShares = Quant.subtract(wss.getTotalQuantity(), wss.getCommitedQuantity());
                            wss.addTotalQuantity(-netShares);
                            BasketSymbolStatus bss = basket.getSymbol(wss.getSymbol());
                            bss.setCommitedShares(-netShares);
                            editedSymbols.add(wss);
                            EditWSS editWss = new EditWSS(wss.getSymbol());
                            editWss.setQuantity(wss.getTotalQuantity());
                            editedWssList.add(editWss);
                        }
                    }
                } else if (basket.getBasketType().equals("2")) {
                    for (int i = 0; i < symbols.size(); i++) {
                        WaveSymbolStatus wss = (WaveSymbolStatus) symbols.get(i);
                        if (Quant.subtract(wss.getTotalQuantity(), wss.getCommitedQuantity()) > 0) {
                            double netShares = Quant.subtract(wss.getTotalQuantity(), wss.getCommitedQuantity());
                            wss.addTotalQuantity(-netShares);
                            BasketSymbolStatus bss = basket.getSymbol(wss.getSymbol());
                            // On type "2" baskets the shares come back out of buy or sell shares
                            // according to isBuyWave. Residual shares are recomputed once after
                            // the loop.
                            if (isBuyWave()) {
                                bss.addToBuyShares(-netShares);
                            } else {
                                bss.addToSellShares(-netShares);
                            }
                            editedSymbols.add(wss);
                            EditWSS editWss = new EditWSS(wss.getSymbol());
                            editWss.setQuantity(wss.getTotalQuantity());
                            editedWssList.add(editWss);
                        }
                    }
                    basket.updateResidualShares();
                }
                // The database write and the edit event happen only when at least one symbol
                // changed.
                if (editedSymbols.size() > 0) {
                    updateDB((WaveSymbolStatus[]) editedSymbols.toArray(new WaveSymbolStatus[0]));
                }
                if (editedWssList.size() > 0) {
                    BasketEvent basketEvent = new BasketEvent(basket, this, editedWssList
                            .toArray(new EditWSS[0]));
                    basket.fireWaveSymbolEdited(basketEvent);
                }
            }
        }
    }

    /**
     * Edits the specified symbol of this wave. Delegates to
     * <code>edit(EditWSS[])</code>.
     * 
     * @param editWSS
     *            The description of the symbol to be edited and its new
     *            values in this wave.
     * @throws WaveException
     *             In case of failure in editing
     */
    public void edit(EditWSS editWSS) throws WaveException {
        edit(new EditWSS[]{editWSS});
    }

    /**
     * Edits the specified symbols of this wave by sending the edits to the
     * client side connection. For symbols not yet in this wave the current
     * bid, ask and their sizes are added to the edit.
     * 
     * @param editWSS
     *            An array of EditWSS which contains the detailed
     *            description of what is the symbol to be edited and what is
     *            the new total quantity for the same in this wave.
     * @throws WaveException
     *             In case of failure in editing
     */
    public synchronized void edit(EditWSS[] editWSS) throws WaveException {
        try {
            int length = editWSS.length;
            for (int i = 0; i < length; i++) {
                // Symbols new to this wave get the current quote stored under keys "e", "g", "f"
                // and "h". createWSS later reads these as the sent bid, bid size, ask and ask
                // size.
                if (!this.waveSymbols.containsKey(editWSS[i].getSymbol())) {
                    BasketSymbolStatus bss = getBasket().getSymbol(editWSS[i].getSymbol());
                    if (bss != null) {
                        editWSS[i].put("e", new Double(bss.getQuote().getBid()));
                        editWSS[i].put("g", new Integer(bss.getQuote().getBidSize()));
                        editWSS[i].put("f", new Double(bss.getQuote().getAsk()));
                        editWSS[i].put("h", new Integer(bss.getQuote().getAskSize()));
                    }
                }
            }
            // This method only sends the edits. Local WaveSymbolStatus objects are changed by
            // editedWSS, which applies a BasketEvent carrying the edits.
            ZConnection.getInstance().getClientSideConnection().waveSymbolEdited(this.basketID, this.id, editWSS);
        } catch (Throwable t) {
            throw new WaveException(WaveError.error_happen_while_edit_wave_symbol, t, new Object[]{getID()});
        }
    }

    /**
     * Edits the WaveSymbolStatus of this wave based on the EditWSS
     * parameter passed in this basket event.
     * 
     * @param basketEvent
     *            A basket event which contains the EditWSS to be applied to
     *            this Wave.
     */
    public void editedWSS(BasketEvent basketEvent) throws WaveException {
        // Locks are taken basket first, then waveSymbols; other code that takes both must use the
        // same order. All edits are validated before any is applied, so a rejected array changes
        // nothing. The event is fired after both locks are released.
        Basket basket = getBasket();
        synchronized (basket) {
            synchronized (waveSymbols) {
                validate(basketEvent.getWaveSymbolFieldsEdited());
                editWaveSymbolStatus(basketEvent.getWaveSymbolFieldsEdited());
            }
        }
        getBasket().fireWaveSymbolEdited(basketEvent);
    }

    /**
     * This method only gets called from editedWSS in this class, after the
     * passed parameter has been validated to have at least one element.
     */
    private WaveSymbolStatus[] editWaveSymbolStatus(EditWSS[] editWSS) {
        Basket b = getBasket();
        WaveSymbolStatus[] wss = new WaveSymbolStatus[editWSS.length];
        boolean tradableBasket = b.getBasketType().equals("1");
        for (int i = 0, length = editWSS.length; i < length; i++) {
            BasketSymbolStatus bss = b.getSymbol(editWSS[i].getSymbol());
            wss[i] = (WaveSymbolStatus) waveSymbols.get(bss.getSymbol());
            if (wss[i] == null) {
                // new symbol editedWSS.
                wss[i] = createWSS(editWSS[i]);
                // addSymbol adds the new symbol's quantities to the wave totals. The basket side
                // is then charged: committed shares for type "1", otherwise buy or sell shares
                // depending on isBuyWave.
                addSymbol(wss[i]);
                if (tradableBasket) {
                    bss.setCommitedShares(wss[i].getTotalQuantity());
                } else if (isBuyWave()) {
                    bss.addToBuyShares(wss[i].getTotalQuantity());
                } else {
                    bss.addToSellShares(wss[i].getTotalQuantity());
                }
                bss.addSymbol(wss[i]); // we still need to set the symbols
                // in the basket symbol status.
                if (!tradableBasket) {
                    b.updateResidualShares(bss);
                }
            } else { // edited symbol.
                if (tradableBasket) {
                    // The basket is charged the difference before the total is overwritten;
                    // swapping these lines would give a zero difference. Example: total 1000
                    // edited to 1200 charges +200.
                    bss.setCommitedShares(Quant.subtract(editWSS[i].getQuantity(), wss[i].getTotalQuantity()));
                    wss[i].setTotalQuantity(editWSS[i].getQuantity());
                    wss[i].setCommitedShares(editWSS[i].getCommitedQuantity());
                } else {
                    if (isBuyWave()) {
                        bss.addToBuyShares(Quant.subtract(editWSS[i].getQuantity(), wss[i].getTotalQuantity()));
                    } else {
                        bss.addToSellShares(Quant.subtract(editWSS[i].getQuantity(), wss[i].getTotalQuantity()));
                    }
                    wss[i].setTotalQuantity(editWSS[i].getQuantity());
                    wss[i].setCommitedShares(editWSS[i].getCommitedQuantity());
                    b.updateResidualShares(bss);
                }
                // Order-type parameters from the edit are applied only to existing symbols; new
                // symbols take them in createWSS.
                editOrderTypeParamaters(wss[i], editWSS[i]);
            }
        }
        return wss;
    }

    private void editOrderTypeParamaters(WaveSymbolStatus wss, EditWSS editWSS) {
        String ordType = editWSS.getOrderType();
        // Only fields present in the edit are applied, so an absent key keeps the current value.
        // Limit, stop, peg difference and peg type are read from keys "d", "l", "n" and "m".
        if (!StringUtils.isNullOrEmpty(ordType)) {
            wss.setOrderType(ordType);
        }
        Double limitPx = (Double) editWSS.get("d");
        if (limitPx != null) {
            wss.setLimitPrice(limitPx);
        }
        Double stopPx = (Double) editWSS.get("l");
        if (stopPx != null) {
            wss.setStopPrice(stopPx);
        }

        Double pegDiff = (Double) editWSS.get("n");
        if (pegDiff != null) {
            wss.setPegDifference(pegDiff);
        }

        Integer pegType = (Integer) editWSS.get("m");
        if (pegType != null) {
            wss.setPegType(pegType);
        }
    }

    /**
     * Creates a new WaveSymbolStatus for this wave from the passed edit.
     * Only called from editWaveSymbolStatus in this class.
     */
    private WaveSymbolStatus createWSS(EditWSS editWSS) {
        Basket basket = getBasket();
        BasketSymbolStatus bss = basket.getSymbol(editWSS.getSymbol());
        WaveSymbolStatus wss = new WaveSymbolStatus();
        wss.setID(getID());
        wss.setCustomer(basket.getCustomerName());
        wss.setAccount(basket.getAccountNO());
        wss.setStrategy(basket.getStrategy());
        wss.setSymbol(editWSS.getSymbol());
        wss.setSide(getSide());
        wss.setWaveID(getID());
        wss.setQuote(bss.getQuote());
        wss.setListingInfo(bss.getListingInfo());
        String orderType = editWSS.getOrderType();
        // A missing order type defaults to "1".
        if (orderType == null) {
            orderType = "1";
        }
        wss.setOrderType(orderType);
        wss.setStrikePrice(bss.getStrikePrice());
        wss.setLimitPrice(editWSS.getLimitPrice());
        wss.setStopPrice(editWSS.getStopPrice());
        wss.setPegType(editWSS.getPegType());
        wss.setPegDifference(editWSS.getPegDifference());
        wss.setTotalQuantity(editWSS.getQuantity());
        wss.setSentBid(editWSS.getDoubleValue("e"));
        wss.setSentAsk(editWSS.getDoubleValue("f"));
        wss.setSentBidSize(editWSS.getIntValue("g"));
        wss.setSentAskSize(editWSS.getIntValue("h"));
        return wss;
    }

    /**
     * Validates the specified Wave symbol edits for their committed shares
     * and their unaallocated shares.
     */
    private void validate(EditWSS[] editWSS) throws WaveException {
        // A null array and an empty array are rejected with separate errors.
        if (editWSS == null) {
            throw new WaveException(WaveError.editwss_array_is_null, getID());
        }
        if (editWSS.length == 0) {
            throw new WaveException(WaveError.editwss_array_is_empty, getID());
        }
        Basket b = getBasket();
        boolean trdeableBasket = b.getBasketType().equals("1");
        for (int i = 0, length = editWSS.length; i < length; i++) {
            WaveSymbolStatus wss = (WaveSymbolStatus) waveSymbols.get(editWSS[i].getSymbol());
            if (wss == null) {
                validateToAddNewSymbol(editWSS[i]);
            } else {
                // not adding a new symbol, then validate other fields.
                if (Quant.less(editWSS[i].getQuantity(), Quant.add(wss.getCommitedQuantity(), editWSS[i]
                        .getCommitedQuantity()))) {
                    throw new WaveException(WaveError.total_shares_less_than_committed_shares_for_symbol,
                            getID(), editWSS[i].getQuantity(), 
                            Quant.add(wss.getCommitedQuantity(), editWSS[i].getCommitedQuantity()),
                            wss.getSymbol());
                }
                if (trdeableBasket) {
                    // for cash baskets, we need to make sure that we
                    // dont increase the quantity greater than the open
                    // quantity in the original basket.
                    BasketSymbolStatus bss = b.getSymbol(wss.getSymbol());
                    // For type "1" baskets the increase must fit in the basket symbol's open
                    // quantity. Example: total 1000 edited to 1500 is an increase of 500, which
                    // fails when the basket has 300 open.
                    if (Quant.greater(Quant.subtract(editWSS[i].getQuantity(), wss.getTotalQuantity()),
                            bss.getOpenQuantity())) {
                        throw new WaveException(WaveError.not_enough_shares_in_basket_to_increase_total_shares_for_symbol,
                                getID(), bss.getOpenQuantity(), Quant.subtract(editWSS[i].getQuantity(), wss
                                        .getTotalQuantity()), wss.getSymbol());
                    }
                }
            }
        }
    }

    /**
     * Validates the specified WaveSymbolStatus to be added to this Wave.
     * <li> If the Basket containing this wave is a cash basket, this method
     * checks that the total quantity of this symbol in this wave is not
     * greater than the open quantity of the basket symbol.
     * <li> For limit orders, the limit price must be valid.
     * 
     * @param editWSS
     *            The WaveSymbolStatus to be added to this Wave.
     */
    private void validateToAddNewSymbol(EditWSS editWSS) throws WaveException {
        BasketSymbolStatus bss = getBasket().getSymbol(editWSS.getSymbol());
        if (bss == null) {
            throw new WaveException(WaveError.basket_does_not_contain_symbol, getID(), editWSS.getSymbol());
        }
        // The open-quantity limit for a new symbol applies only to type "1" baskets.
        if (bss.getBasket().getBasketType().equals("1")) {
            if (Quant.greater(editWSS.getQuantity(), bss.getOpenQuantity())) {
                throw new WaveException(WaveError.not_enough_shares_in_basket_to_increase_total_shares_for_symbol,
                        getID(), bss.getOpenQuantity(), editWSS.getQuantity(), bss.getSymbol());
            }
        }
        // for new wave symbol, check that the specified limit price is
        // valid.
        String orderType = editWSS.getOrderType();
        // The limit price is checked only when an order type is given and it is a limit type.
        // Whether zero or negative prices pass comes from PropertyFile.
        if (orderType != null && ZOrder.isLimit(orderType)) {
            if (!Fields.validatePrice(editWSS.getLimitPrice(), PropertyFile.getInstance().allowZeroNegativePrice())) {
                throw new WaveException(WaveError.invalid_limit_price, getID(), bss.getSymbol());
            }
        }
    }

    /**
     * Edits the user editable parameters of this Wave by sending the passed
     * EditWave to the client side connection.
     */
    public synchronized void edit(EditWave editWave) throws WaveException {
        try {
            ZConnection.getInstance().getClientSideConnection().waveEdited(this.basketID, this.id, editWave);
        } catch (Throwable t) {
            throw new WaveException(WaveError.error_happen_while_edit_wave, t, new Object[]{getID()});
        }
    }

    public void editedWave(EditWave editWave) {
        Integer value = (Integer) editWave.get("a");
        // Key "a" is accepted only when it is one of the two WAVE_TYPE values; any other integer
        // is ignored.
        if (value != null
                && (value == WAVE_TYPE.AUTO_RELEASE_SHARES_OFF || value == WAVE_TYPE.AUTO_RELEASE_SHARES_ON)) {
            waveType = value.intValue();
        }
        Boolean boolvalue = (Boolean) editWave.get("b");
        if (boolvalue != null) {
            sendAsOrderList = boolvalue.booleanValue();
        }
    }

    private void updateDB(WaveSymbolStatus[] wss) {
        try {
            DBTradingFactory.clientDB().updateWaveSymbolStatus(wss);
        } catch (DBEngineException db) {
            Log.emergency(this.getClass().getName(), "updateDB", "Error updating WSS:" + db.getMessage());
        }

    }

    /**
     * Gets a value indicating the type of this Wave.
     * 
     * @return A value indicating the type of this Wave.
     */
    public int getWaveType() {
        return waveType;
    }

    /**
     * Sets a value indicating the type of this Wave.
     * 
     * @param waveType
     *            A value indicating the type of this Wave.
     */
    public void setWaveType(int waveType) {
        this.waveType = waveType;
    }

    public ICreateWaveParameters getReplaceParameters() {
        return replaceParameters;
    }

    public void setReplaceParameters(ICreateWaveParameters parms) {
        this.replaceParameters = parms;
    }

    /**
     * Releases the open quantity of this Wave by editing the total
     * quantity of every symbol with open quantity down to its committed
     * quantity.
     */
    public void releaseShares() throws WaveException {
        // A wave with no open quantity is rejected before any edit is built.
        if (Quant.equals(getOpenQuantity(), 0.0)) {
            throw new WaveException(WaveError.no_open_shares_to_release_error, getID());
        }
        ArrayList editWSSList = new ArrayList();
        synchronized (waveSymbols) {
            Iterator ite = waveSymbols.values().iterator();
            while (ite.hasNext()) {
                WaveSymbolStatus wss = (WaveSymbolStatus) ite.next();
                if (Quant.greater(wss.getOpenQuantity(), 0.0)) {
                    EditWSS editWSS = new EditWSS(wss.getSymbol());
                    // Sets each symbol's total to total minus open. Example: total 1000 with 400
                    // open becomes 600. The change goes through edit, so it takes effect only
                    // after the edit comes back through editedWSS.
                    editWSS.setQuantity(Quant.subtract(wss.getTotalQuantity(), wss.getOpenQuantity()));
                    editWSSList.add(editWSS);
                }
            }
        }
        if (editWSSList.size() > 0) {
            edit((EditWSS[]) editWSSList.toArray(new EditWSS[editWSSList.size()]));
        }
    }

    /**
     * Validates the passed orders are that they are valid to execute for
     * this Wave or not. The validation consists of <br>
     * <li>the side of each order matches this wave <br>
     * <li>orders[i].getOrderQuantity() > 0 <br>
     * <li>the symbol of each order is in this wave <br>
     * <li>the order quantities per symbol do not exceed its open quantity <br>
     * <li>the ticket ID of each order is not already used.
     * 
     * @throws WaveException
     *             When the passed orders are not valid to be executed.
     */
    public void validateOrdersToExecute(ZOrder[] orders) throws WaveException {
        // A null listener means every failure is thrown as a WaveException.
        validateOrdersToExecute(orders, null);
    }

    /**
     * Validates the passed orders are that they are valid to execute for
     * this Wave or not, reporting failures as described for
     * <code>throwWaveException</code>.
     * 
     * @param orders
     *            array representing the parameters of the orders to send.
     * @throws WaveException
     *             When the passed orders are not valid to be executed.
     */
    private void validateOrdersToExecute(ZOrder[] orders, IWaveListener waveListener) throws WaveException {
        // Validation stops at the first failing order. Side, symbol, open quantity and
        // duplicate-ID failures follow the listener rules of throwWaveException.
        int noofOrders = orders.length;
        HashMap openQty = new HashMap();
        for (int i = 0; i < noofOrders; i++) {
            // Check whether the selected side is valid or not
            if (!SideValidator.checkSide(this, orders[i].getSide())) {
                throwWaveException(WaveError.side_does_not_match_for_symbol_error, null, waveListener, getID(), orders[i].getSymbolWithSuffix());
            }
            
            // Quantity zero or below is always thrown directly as a WaveException, even when a
            // listener is given, so executionFailed is not called for it.
            if (Quant.lessEquals(orders[i].getOrderQuantity(), 0.0)) {
                throw new WaveException(WaveError.invalid_order_qty_for_symbol_error, getID(), 
                        orders[i].getOrderQuantity(), orders[i].getSymbolWithSuffix());

            }
            String symbol = orders[i].getSymbolWithSuffix();
            WaveSymbolStatus wss = getSymbol(symbol);
            // throwWaveException never returns, so wss is non-null on the lines after this check.
            if (wss == null) {
                throwWaveException(WaveError.symbol_not_found_in_wave_id_error, null, waveListener, getID(), symbol);

            }
            // openQty holds the open quantity still available per symbol across the orders already
            // checked in this array. Example: open 500 and two orders of 300 leave 200 after the
            // first, so the second fails, and the error reports a total of 600 against 500.
            Double openSh = (Double) openQty.get(wss.getSymbol());
            if (openSh == null) {
                openSh = new Double(wss.getOpenQuantity());
            }
            if (Quant.greater(orders[i].getOrderQuantity(), openSh)) {
                // calculate the total symbol shares for the error report
                // below
                double totalOrderQuantity = 0;
                for (int j = 0; j < noofOrders; j++) {
                    if (symbol.equals(orders[j].getSymbolWithSuffix())) {
                        totalOrderQuantity = Quant.add(totalOrderQuantity, orders[j].getOrderQuantity());
                    }
                }
                throwWaveException(WaveError.order_quantity_greater_than_open_quantity_error, null, waveListener,
                        getID(), totalOrderQuantity, wss.getOpenQuantity(), symbol);
            }
            openQty.put(wss.getSymbol(), new Double(Quant.subtract(openSh.doubleValue(), orders[i].getOrderQuantity())));
            // Ticket IDs are checked against the global ticket store, not against each other
            // within this array.
            if (ZConnection.getTicketStore().containsKey(orders[i].TicketID)) {
                throwWaveException(WaveError.cannot_send_order_with_duplicate_ticketid_error, null, waveListener,
                        getID(), orders[i].TicketID);
            }

        }
    }

    /**
     * Allowable values for the type of the Wave
     * 
     * @see #setWaveType(int)
     * @see #getWaveType()
     */
    public static interface WAVE_TYPE {

        /**
         * Wave shares will be subtracted from the original size of the
         * Basket
         */
        public static final int AUTO_RELEASE_SHARES_ON = 1;

        /**
         * Wave shares won't be subtracted from the original size of the
         * basket
         */
        public static final int AUTO_RELEASE_SHARES_OFF = 2;

    }

    /**
     * Allowable values for the side field
     */
    public static interface SIDE {
        /** Buy */
        public static final String BUY = "1";

        /** Sell */
        public static final String SELL = "2";

        /** Buy minus */
        public static final String BUY_MINUS = "3";

        /** Sell plus */
        public static final String SELL_PLUS = "4";

        /** Sell short */
        public static final String SELL_SHORT = "5";

        /** Sell short Exempt */
        public static final String SELL_SHORT_EXEMPT = "6";
    }

    /**
     * Allowable values for the basket percent representation
     */
    public static interface BASKET_PERCENT {
        /** Percent of the original quantity */
        public static final int PERCENT = 0;

        /** Percent of the order quantity. */
        public static final int PERCENT_BRING_TO = 1;

        /** A certain quantity. */
        public static final int QUANTITY = 2;
    }

    public static interface ROUND {
        public static final int ROUND_NEAR = 0;

        public static final int ROUND_UP = 1;

        public static final int ROUND_DOWN = 2;

        public static final int ODD_LOTS = 3;
    }

    public static interface PERCENT_OF {
        public static final int ORIGINAL = 0;

        public static final int OPEN = 1;

        public static final int LEAVES = 2;

        public static final int EXECUTED = 3;

        public static final int SENT = 4;

    }

    public static interface PRICE_TYPE {
        public static final int BID = 0;

        public static final int ASK = 1;

        public static final int LAST = 2;

        public static final int MID_MARKET = 3;

        public static final int PRIOR_CLOSE = 4;

        public static final int STRIKE = 5;
    }
}
