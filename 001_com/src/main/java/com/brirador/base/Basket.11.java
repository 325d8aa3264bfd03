package com.brirador.base;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.neuron.algorithm.vwap.VwapData;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.BasketUtility;
import com.brirador.utils.IgnoreException;
import com.brirador.utils.Inbox;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.reports.ReportWriter;
import com.aldavio.exception.BasketError;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * <b>Description:</b>
 *
 * A basket is used to represent a collection of stocks that the user would
 * like to buy or sell as a group. The basket carries the account, strategy,
 * customer and side that are passed on to its symbols.
 *
 */
public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer, UdfContainer, TicketContainer
{
    /**
     * Basket key in the basket store and prefix of allocation keys; empty until set.
     */
    protected String id = "";

    /**
     * Keyed by symbol, so a basket holds at most one status per symbol.
     */
    protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());

    private String basketType = "";

    /**
     * Kept in step by addSymbols, addInboundTicket and removeSymbols; getSymbolByTicketId depends
     * on it.
     */
    protected Map inboundTicketIdMap = Collections.synchronizedMap(new HashMap()); //map of ticket id of inbound ticket and the symbol it's associated with.

    /* Test -- see if we need to do a recalc or not */
    private boolean positionsUpdated = false;

    /**
     * Marked transient so listeners are not serialized with the basket; the notify loops tolerate
     * a null list.
     */
    private transient ArrayList basketListeners = new ArrayList(0);

    /**
     * A value of 1 means algorithmData holds VwapData, as getVwap reads it.
     */
    private int algorithmType = 0;

    // used to store algo informations.
    private Object algorithmData;

    /**
     * Performs validation on an array input symbol status arrays.
     *
     * @param bss
     *          an array of <code>BasketSymbolStatus</code> to be validated
     * @param addNewSymbol
     *          true if this set of symbols is used to update its basket; otherwise,
     *          false
     * @throws BasketException
     *           if validation fails
     */
    public void validateBSS(BasketSymbolStatus[] bss, boolean addNewSymbol) throws BasketException
    {
        Inbox inbox = Inbox.getInstance();
        // Counted rather than thrown at once, so the per-ticket and side errors below take
        // priority and the inbox error is raised only after every symbol has been checked.
        int ticketsAlreadyDeleted = 0;
        // Catches the same symbol twice within the input array, whether or not the basket already
        // holds it.
        HashSet symbolSet = new HashSet();
        for (int i = 0, length = bss.length; i < length; i++)
        {
            // Check if this is for updating basket symbols,
            // and if the new symbols exist in the current basket.
            if (addNewSymbol)
            {
                // Only when adding to an existing basket; a symbol already in the basket is
                // rejected so its status and totals are not replaced.
                if (symbols.containsKey(bss[i].getSymbol()))
                {
                    throw new BasketException(BasketError.symbol_exists_in_basket_error, bss[i].getSymbol(),
                                              id);
                }

            }

            // Check if duplicate symbol in the input
            if (symbolSet.contains(bss[i].getSymbol()))
            {
                throw new BasketException(BasketError.multiple_instance_of_symbol_in_list_error, bss[i]
                                          .getSymbol());
            }
            symbolSet.add(bss[i].getSymbol());

            List tickets = bss[i].getInboundTickets();
            synchronized(tickets)
            {
                for (Iterator it = tickets.iterator(); it.hasNext(); )
                {

                    Ticket t = ((Ticket)it.next());
                    // A ticket is accepted only while it is still open and its cumulative quantity
                    // equals 0.0 as judged by Quant; any fill rejects the whole input.
                    if (!(t.isOpenOrder()) || !Quant.equals(t.getCumQuantity(), 0.0))
                    {
                        //invalidate
                        throw new BasketException(BasketError.inbound_ticket_id_has_been_worked_on_cannot_create_bss_with_it,
                                                  t.getID());
                    }

                    //Check for buy or sell order for given buy or sell basket
                    if (!(isIndex()))
                    {
                        // Index baskets skip the side check and accept tickets of either side;
                        // other baskets need every ticket to match the basket side.
                        if (isBuySide())
                        {
                            if (!t.isBuyOrder()) //basket is buy and ticket is sell ticket
                            {
                                throw new BasketException(BasketError.fail_add_sell_order_buy_basket_error,
                                                          t.getID(), getID());
                            }
                        }
                        else if (t.isBuyOrder()) //basket is sell and ticket is buy ticket
                        {
                            throw new BasketException(BasketError.fail_add_buy_order_to_sell_basket_error,
                                                      t.getID(), getID());
                        }
                    }
                    // Paper tickets are exempt from the inbox check; createInboundTicket makes its
                    // tickets with sender "PAPER".
                    if (!OrderData.isPaper(t.getSenderCompID()))
                    {
                        if (!inbox.containsTicket(t.getID()))
                        {
                            ticketsAlreadyDeleted++;
                        }
                    }


                } //loop
            }//synch
        } //loop

        // Fail if any non-paper inbound ticket is no longer in the inbox.
        if (ticketsAlreadyDeleted > 0)
        {
            // One error for any number of missing tickets; it does not say which tickets were
            // missing.
            throw new BasketException(BasketError.basket_already_inbound_tickets_error);
        }


    }

    /**
     * Returns whether the basket has been already worked on (i.e., already
     * executed).
     *
     * @param symbol
     * 			   basket symbol for which to check for execution.
     * @return <code>true</code> if basket_symbol has a quantity greater than
     * 0.0000; otherwise, <code>false</code>
     */
    public boolean isExecuted(String symbol)
    {
        BasketSymbolStatus bss = getSymbol(symbol);
        if (bss != null)
        {
            // Index baskets are checked on buy and sell quantities separately, other baskets on
            // committed quantity; in both cases any outbound ticket for the symbol counts as
            // executed even with zero quantity.
            if (isIndex())
            {
                if (Quant.greater(bss.getBuyQuantity(), 0.0) ||
                    Quant.greater(bss.getSellQuantity(), 0.0) ||
                    getTickets(bss.getSymbol()).size() > 0)
                {
                    return true;
                }
            }
            else
            {
                if (Quant.greater(bss.getCommitedQuantity(), 0.0) ||
                    getTickets(bss.getSymbol()).size() > 0)
                {
                    return true;
                }
            }
        }
        // An unknown symbol is reported as not executed.
        return false;
    }

    /**
     * Creates inbound tickets for input basket symbol status array.
     *
     * @param bss
     *        an array of <code>BasketSymbolStatus</code>
     * @throws com.brirador.base.BasketException
     *        if any exception occurs while inbound tickets creation
     */
    private void createInboundTickets(BasketSymbolStatus[] bss) throws BasketException
    {
        // Does nothing unless the property is on and the basket type is "1"; the public overload
        // checks only the property and relies on this type check.
        if (PropertyFile.getInstance().createInboundTicketOnBasketLoad() &&
            getBasketType().equals("1"))
        {
            for (int i = 0, length = bss.length; i < length; i++)
            {
                // A failure stops the loop, and symbols handled before it keep the tickets already
                // added.
                createInboundTicket(bss[i]);
            }
        }
    }

    /**
     * Creates inbound tickets for all symbols of this basket.
     *
     * @throws com.brirador.base.BasketException
     *        if any exception occurs while inbound tickets creation
     */
    public void createInboundTickets() throws BasketException
    {
        if (PropertyFile.getInstance().createInboundTicketOnBasketLoad())
        {
            Vector v = getStatusSymbols();
            createInboundTickets((BasketSymbolStatus[])v.toArray(new BasketSymbolStatus[v.size()]));
        }
    }

    /**
     * Creates an inbound ticket for a given symbol status.
     *
     * @param bss
     *            a <code>BasketSymbolStatus</code>
     */
    private void createInboundTicket(BasketSymbolStatus bss)
    {
        try
        {
            // Type "2" carries the symbol's strike price; a strike at or below zero falls back to
            // type "1" with price 0.0, e.g. strike -5.0 gives type "1" and price 0.0.
            String orderType = "2";
            double strikePrice = bss.getStrikePrice();
            if (strikePrice <= 0)
            {
                orderType = "1";
                strikePrice = 0.0;
            }

            String side = getSide();

            // Only side "b" is mapped to "1"; any other side is passed through unchanged.
            if ("b".equals(side))
            {
                side = "1";
            }

            ZOrder order = ZOrder.createOrder(bss.getSymbol(),
                                              side,
                                              bss.getTotalQuantity(),
                                              orderType,
                                              strikePrice,
                                              "3",
                                              2,
                                              "PAPER");

            // set the basket id so we can modify the order in input handler

            order.setBasketID(getID());

            /*
             * initialize fields that ZInputHandler won't do since it assumes we
             * have a regular order here
             */
            order.SenderCompID = "PAPER";
            order.SenderSubID = "";
            order.setDirection(2);
            order.TargetCompID = ZConnection.getInstance().getUserProfile().getCompId();
            order.TargetSubID = ZConnection.getInstance().getUserProfile().getSubId();
            // The ticket id is the sender comp id, a dot and the ClOrdID, e.g. "PAPER.123" for
            // ClOrdID "123".
            order.TicketID = order.SenderCompID + "." + order.getClOrdID();

            Ticket inboundTicket = new Ticket(order);
            // The parent is set before the ticket is attached, so the ticket refers back to this
            // basket once it is visible on the symbol.
            inboundTicket.setParent(this);

            bss.addInboundTicket(inboundTicket);

        }
        catch (Exception e)
        {
            Log.logException(5, e);
            // BasketException is unchecked, since this method declares no throws; the cause is
            // logged only and the thrown error carries just the basket id.
            throw new BasketException(BasketError.failed_create_inbound_orders_error, getID());
        }
    }

    /**
     * Adds an array of output symbol status to this basket
     *
     * @param bssArray
     *        a list of <code>BasketSymbolStatus</code> to be added in
     *        this basket
     * @param remote
     *        is true for remote event; otherwise, false
     * @throws com.brirador.base.BasketException
     *         if any exception occurs while creating inbound tickets for
     *         input basket symbols.
     */
    public void addSymbols(BasketSymbolStatus[] bssArray, boolean remote) throws BasketException
    {
        // A null or empty array is a no-op and fires no event.
        if (bssArray == null || bssArray.length == 0)
        {
            return;
        }

        List ticketIDs = new ArrayList();

        // Taken before any symbol is added; a basket not yet in the store counts as new, and the
        // inbox is not told about its tickets.
        boolean newBasket = !ZConnection.getBasketStore().containsKey(getID());

        for (int i = 0; i < bssArray.length; i++)
        {
            BasketSymbolStatus bss = bssArray[i];

            // Basket-level fields overwrite those on each incoming status, so every symbol carries
            // the basket's id, account, strategy, customer, side and held flag.
            bss.setBasketID(getID());
            bss.setBaskets(this);
            bss.setAccount(getAccountNO());
            bss.setStrategy(getStrategy());
            bss.setCustomer(getCustomerName());
            bss.setSide(getSide());
            bss.basketHeld = getActionHeld();
            symbols.put(bss.getSymbol(), bss);
            // Totals are added in the same step as the put, keeping the basket totals equal to the
            // sum over its symbols.
            addRemoveBSSQuantityFields(bss, true);

            List ticketList = bss.getInboundTickets();
            for (Iterator it = ticketList.iterator(); it.hasNext(); )
            {
                Ticket t = (Ticket)it.next();
                t.setParent(this);
                // Registers each inbound ticket id against its symbol so getSymbolByTicketId can
                // resolve it later.
                inboundTicketIdMap.put(t.getID(), bss.getSymbol());
                ticketIDs.add(t.getID());
            }

        }

        // Runs once after all symbols are added, not per symbol.
        updateUserGroup();

        // Only type "2" baskets recompute shares per basket when their symbols change.
        if ("2".equals(basketType))
        {
            setNoOfSharesPerBasket();
        }

        BasketEvent be = new BasketEvent(this, bssArray);

        // if the event is not from remote, set the constraint to 1.
        if (!remote)
        {
            // Local events get constraint 1; remote events keep the default.
            be.setConstraint(1);
        }

        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null)
        {
            if (basketListeners.size() > 0)
            {
                for (int i = 0; i < basketListeners.size(); i++)
                {
                    // Each listener runs in its own try, so a failing listener neither stops the
                    // others nor reaches the caller.
                    try
                    {

                        ((BasketListener)basketListeners.get(i)).symbolAdded(be);
                    }
                    catch (Throwable t)
                    {
                        Log.logException(5, t);
                    }
                }
            }
        }

        // The inbox is told only for remote additions to a basket already in the store, and only
        // when inbound tickets came with them.
        if (ticketIDs.size() > 0 && remote && (!newBasket))
        {
            Inbox.getInstance().basketCreated((String[])ticketIDs.toArray(new String[0]));
        }

    }

    /**
     * Add or remove the quantity fields in the BasketSymbolStatus from the
     * total quantities in the basket.
     *
     * @param bss
     *        a <code>BasketSymbolStatus</code> object
     * @param add
     *        is true to add quantity fields in input <code>bss</code>; otherwise,
     *        false to remove quantities from input <code>bss</code>
     */
    private void addRemoveBSSQuantityFields(BasketSymbolStatus bss, boolean add)
    {
        // A null status is ignored. Removal adds the negated values, so adding and then removing
        // the same status restores every total, e.g. total 100 then -100.
        if (bss != null)
        {
            if (add)
            {
                addTotalQuantity(bss.getTotalQuantity());
                addCommitedQuantity(bss.getCommitedQuantity());
                addExecQuantity(bss.getExecQuantity());
                addSellQuantity(bss.getSellQuantity());
                addBuyQuantity(bss.getBuyQuantity());
                addBuyExecQuantity(bss.getBuyExecQuantity());
                addSellExecQuantity(bss.getSellExecQuantity());
            }
            else
            {
                addTotalQuantity(-bss.getTotalQuantity());
                addCommitedQuantity(-bss.getCommitedQuantity());
                addExecQuantity(-bss.getExecQuantity());
                addSellQuantity(-bss.getSellQuantity());
                addBuyQuantity(-bss.getBuyQuantity());
                addBuyExecQuantity(-bss.getBuyExecQuantity());
                addSellExecQuantity(-bss.getSellExecQuantity());
            }
        }
    }

    /**
     * Removes an array of symbols from this basket (i.e, remove BasketSymbolStatus).
     *
     * @param symbolArray
     *        an array of symbols to be removed
     * @param remote
     *        is true for remote event; otherwise, false
     * @throws com.brirador.base.BasketException
     *         if validate to remove the input symbols throws a BasketException
     */
    public void removeSymbols(String[] symbolArray, boolean remote) throws BasketException
    {
        // Validation runs before any change, so a rejected call leaves the basket as it was.
        validateToRemove(symbolArray);

        BasketSymbolStatus[] bssArray = new BasketSymbolStatus[symbolArray.length];
        for (int i = 0; i < symbolArray.length; i++)
        {
            // Fetched before removal because the status is needed to subtract its totals and unmap
            // its inbound tickets.
            bssArray[i] = getSymbol(symbolArray[i]);

            symbols.remove(symbolArray[i]);
            addRemoveBSSQuantityFields(bssArray[i], false);
            //remove ticketid mapping for the inbound ticket associated with each bss
            List tickets = bssArray[i].getInboundTickets();
            synchronized (tickets)
            {
                for (Iterator it = tickets.iterator(); it.hasNext(); )
                {
                    Ticket ticket = (Ticket)it.next();
                    inboundTicketIdMap.remove(ticket.getID());
                }
            }

        }

        updateUserGroup();

        // The event carries the removed statuses, not the symbol strings.
        BasketEvent be = new BasketEvent(this, bssArray);
        // if the event is not from remote, set the constraint to 1.
        if (!remote)
        {
            be.setConstraint(1);
        }

        ArrayList basketListeners = getBasketListeners();

        if (basketListeners != null)
        {
            if (basketListeners.size() > 0)
            {
                for (int i = 0; i < basketListeners.size(); i++)
                {
                    try
                    {
                        ((BasketListener)basketListeners.get(i)).symbolRemoved(be);
                    }
                    catch (Throwable t)
                    {
                        Log.logException(5, t);
                    }
                }
            }
        }
    }

    public void setPositionsUpdated(boolean positionsUpdated)
    {
        this.positionsUpdated = positionsUpdated;
    }

    public boolean arePositionsUpdated()
    {
        return positionsUpdated;
    }

    /**
     * Saves summary report for this basket.
     *
     * @param fileName
     *        a <code>String</code> specifying report file name
     * @throws com.brirador.base.BasketException
     *        if any I/O error occurs while saving report
     */
    public void saveSummaryReport(String fileName) throws BasketException
    {
        saveSummaryReport(fileName, new Basket[] { this });
    }

    /**
     * Saves execution report for this basket.
     *
     * @param fileName
     *        a <code>String</code> specifying report file name
     * @throws com.brirador.base.BasketException
     *        if any I/O error occurs while saving report
     */
    public void saveExecutionReport(String fileName) throws BasketException
    {
        saveExecutionReport(fileName, new Basket[] { this });
    }

    /**
     * Writes summary report to disk using an array of <code>Basket</code>
     * objects. Please note that all the input baskets should be of the same basket
     * type.
     *
     * @param fileName
     *        a <code>String</code> specifying the summary report file name
     * @param baskets
     *        an array of <code>Basket</code> whose summary report needs
     *        to be written
     * @throws com.brirador.base.BasketException
     *        if input baskets are of different types or if any I/O error occurs
     *        while saving report
     */
    public static void saveSummaryReport(String fileName, Basket[] baskets) throws BasketException
    {
        // An empty array writes nothing. All baskets must share the type of the first, and only a
        // "2" type sets the writer's flag.
        if (baskets.length == 0)
        {
            return;
        }

        String TYPE = baskets[0].getBasketType();

        for (int i = 1, LENGTH = baskets.length; i < LENGTH; i++)
        {
            if (!TYPE.equals(baskets[i].getBasketType()))
            {
                throw new BasketException(BasketError.baskets_not_same_type_error);
            }
        }

        String result = ReportWriter.saveSummaryReport(fileName, baskets, TYPE.equals("2"));
        // The writer reports failure as a non-null message string, which becomes the cause of the
        // thrown exception.
        if (result != null)
        {
            throw new BasketException(BasketError.save_summary_report_error, new Throwable(result), new Object[0]);
        }
    }

    /**
     * Writes execution report to disk using an array of <code>Basket</code>
     * objects. Please note that all the input baskets should be of the same basket
     * type.
     *
     * @param fileName
     *         a <code>String</code> specifying the execution report file name
     * @param baskets
     *         an array of <code>Basket</code> whose execution report needs
     *         to be written
     * @throws com.brirador.base.BasketException
     *        if input baskets are of different types or if any I/O error occurs
     *        while saving report
     */
    public static void saveExecutionReport(String fileName, Basket[] baskets) throws BasketException
    {
        // Same rules as the summary report: empty is a no-op, the type must match the first, and a
        // non-null result is an error message.
        if (baskets.length == 0)
        {
            return;
        }

        String TYPE = baskets[0].getBasketType();

        for (int i = 1, LENGTH = baskets.length; i < LENGTH; i++)
        {
            if (!TYPE.equals(baskets[i].getBasketType()))
            {
                throw new BasketException(BasketError.baskets_not_same_type_error);
            }
        }

        String result = ReportWriter.saveExecutionReport(fileName, baskets, TYPE.equals("2"));
        if (result != null)
        {
            throw new BasketException(BasketError.save_execution_report_error, new Throwable(result), new Object[0]);
        }
    }

    /**
     * Survives across createAllocations calls, keyed by "basketId:symbol:side", e.g. "B1:ABC:b".
     */
    private HashMap allocationMap = new HashMap();

    /**
     * Transforms this basket into a allocations and returns them in a
     * HashMap. The structure of this will be <br>
     * <i>BasketID:BasketSymbol:BasketSymbolSide</i> <br>
     * => Allocation
     * <p>
     * Existing allocations are modified rather than replaced.
     * </p>
     *
     *
     * @return HashMap
     */
    public HashMap createAllocations()
    {
        BasketSymbolStatus bss = null;
        for (Iterator iterator = symbols.keySet().iterator(); iterator.hasNext(); )
        {
            bss = (BasketSymbolStatus)symbols.get(iterator.next());
            String AllocID = id + ":" + bss.getSymbol() + ":" + bss.getSide();
            Allocation allocation;
            // An existing allocation is updated in place, so references callers already hold see
            // the new values; this method only adds or updates entries.
            if (allocationMap.containsKey(AllocID))
            {
                allocation = (Allocation)allocationMap.get(AllocID);
            }
            else
            {
                allocation = new ExtendedAllocation(id, bss.getSymbol(), bss.getSide());
                allocationMap.put(AllocID, allocation);
            }
            // Average price and executed quantity are refreshed on every call from the current
            // symbol status.
            allocation.setAvgPx(bss.getAvgPrice());
            allocation.setTotalQuantity(bss.getExecQuantity());

        }
        // The live map is returned, not a copy.
        return allocationMap;
    }

    public HashMap getAllocations()
    {
        return allocationMap;
    }

    /**
     * Hydrates all tickets in this basket
     */
    public void hydrate()
    {
        hydrateOutboundTickets();
        hydrateInboundTickets();
    }

    /**
     * Hydrates all outbound tickets in this basket
     */
    public void hydrateOutboundTickets()
    {
        BasketUtility.hydrateTickets(getTickets(), true, ZConnection.getInstance().getFixMsgCache());
    }

    /**
     * Hydrate all inbound tickets in this basket
     */
    public void hydrateInboundTickets()
    {
        BasketUtility.hydrateTickets(getInboundTicketsAsList(), false, ZConnection.getInstance().getFixMsgCache());
    }

    /**
     * Flush all tickets in this basket
     */
    public void flush()
    {
        flushOutboundTickets();
        flushInboundTickets();
    }

    /**
     * Flushes all outbound tickets in this basket
     */
    public void flushOutboundTickets()
    {
        // When getFixMsgCache() returns 0, no ticket is flushed.
        if (ZConnection.getInstance().getFixMsgCache() == 0)
        {
            return;
        }

        List tickets = getTickets();
        for (int i = 0, size = tickets.size(); i < size; i++)
        {
            ((Ticket)tickets.get(i)).flush();
        }
    }

    /**
     * Flush all inbound tickets in this basket
     */
    public void flushInboundTickets()
    {
        // Same cache check as for outbound tickets.
        if (ZConnection.getInstance().getFixMsgCache() == 0)
        {
            return;
        }

        List tickets = getInboundTicketsAsList();
        for (int i = 0, size = tickets.size(); i < size; i++)
        {
            ((Ticket)tickets.get(i)).flush();
        }
    }

    /**
     * Returns the inbound tickets associated with a given basket symbol.
     *
     * @param symbol
     *         is a symbol of which inbound ticket is being request for
     * @return <code>List</code> object of tickets being associated with a
     *          given basket symbol
     */
    public List getInboundTicketsBySymbol(String symbol)
    {
        return getSymbol(symbol).getInboundTickets();
    }

    /**
     * Returns the inbound ticket associated with a given basket symbol.
     *
     * @param symbol
     *         is a symbol of which inbound ticket is being request for
     * @return <code>Ticket</code> a ticket being associated with a given
     *          basket symbol
     */
    public Ticket getInboundTicketBySymbol(String symbol)
    {
        return getSymbol(symbol).getInboundTicket();
    }

    /**
     * Returns the BasketSymbolStatus associated with a given inbound ticket id
     *
     * @param inboundTicketId
     *            the inbound ticket id of the previously added inbound ticket
     * @return associated BasketSymbolStatus
     */
    public BasketSymbolStatus getSymbolByTicketId(String inboundTicketId)
    {
        // Two lookups: ticket id to symbol, then symbol to status.
        return (BasketSymbolStatus)symbols.get(inboundTicketIdMap.get(inboundTicketId));
    }

    /**
     * Returns the inbound tickets associated with the basket symbol of an
     * outbound ticket.
     *
     * @param outboundTicketID
     *         a String representing outbound ticket id
     * @return <code>List</code> object of tickets being associated with a
     *          given basket symbol associated with the input outbound ticket id;
     *          otherwise, null
     */
    public List getInboundTickets(String outboundTicketID)
    {
        // Returns null only when the outbound ticket id is not in the ticket store.
        Ticket outboundTicket = (Ticket)ZConnection.getTicketStore().get(outboundTicketID);
        if (outboundTicket != null)
        {
            return getSymbol(outboundTicket.getSymbol()).getInboundTickets();
        }
        return null;
    }

    /**
     * Returns the inbound ticket associated with the basket symbol of an
     * outbound ticket.
     *
     * @param outboundTicketID
     *         an outbound ticket id
     * @return <code>Ticket</code> a ticket being associated with a given
     *          basket symbol; otherwise, null
     */
    public Ticket getInboundTicket(String outboundTicketID)
    {
        Ticket outboundTicket = (Ticket)ZConnection.getTicketStore().get(outboundTicketID);
        if (outboundTicket != null)
        {
            return getSymbol(outboundTicket.getSymbol()).getInboundTicket();
        }
        return null;
    }

    /**
     * Returns an array of all inbound tickets created for this basket.
     *
     * @return an array of type <code>Ticket</code> representing inbound
     *          tickets for this basket if any; otherwise, an empty array if no inbound
     *          ticket exists
     */
    public Ticket[] getInboundTickets()
    {
        return (Ticket[])getInboundTicketsAsList().toArray(new Ticket[0]);
    }

    /**
     * Returns a List of all inbound tickets created for this basket.
     *
     * @return a <code>List</code> object containing <code>Ticket</code>
     *          objects representing inbound tickets for this basket
     */
    public List getInboundTicketsAsList()
    {
        ArrayList list = new ArrayList();
        Vector symbols = getStatusSymbols();
        for (int i = 0, size = symbols.size(); i < size; i++)
        {
            List ticketsList = ((BasketSymbolStatus)symbols.get(i)).getInboundTickets();
            // Symbols with no inbound ticket list are skipped.
            if (ticketsList != null)
            {
                list.addAll(ticketsList);
            }
        }
        return list;
    }

    /**
     * Returns an array of all inbound ticket ids created for this basket.
     *
     * @return an array of type <code>String</code> representing inbound
     * ticket ids for this basket
     */
    public String[] getInboundTicketID()
    {
        ArrayList list = new ArrayList();
        Vector symbols = getStatusSymbols();
        for (int i = 0, size = symbols.size(); i < size; i++)
        {
            List ticketsList = ((BasketSymbolStatus)symbols.get(i)).getInboundTickets();
            synchronized (ticketsList)
            {
                for (Iterator it = ticketsList.iterator(); it.hasNext(); )
                {
                    Ticket t = (Ticket)it.next();
                    // Null entries in a ticket list are skipped, so the result can be shorter than
                    // the ticket count.
                    if (t != null)
                    {
                        list.add(t.getID());
                    }
                }
            }
        }
        return (String[])list.toArray(new String[0]);
    }

    public void addInboundTicket(Ticket ticket, String basketSymbol)
    {
        BasketSymbolStatus bss = getSymbol(basketSymbol);
        if (bss == null)
        {
            // An unknown symbol is rejected before the ticket is touched.
            throw new BasketException(BasketError.bss_does_not_exist_error, basketSymbol, getID());
        }
        ticket.setParent(this);
        bss.addInboundTicket(ticket);
        // Keeps the ticket-id map in step with the symbol's tickets for getSymbolByTicketId.
        inboundTicketIdMap.put(ticket.getID(), basketSymbol);
    }

    public int getAlgorithmType()
    {
        return algorithmType;
    }

    public int setAlgorithmType(int algorithmType)
    {
        // Returns the value just assigned.
        return (this.algorithmType = algorithmType);
    }

    public VwapData getVwap()
    {
        // algorithmData is read as VwapData only when the algorithm type is 1; otherwise this
        // returns null even if data is set.
        if (algorithmType == 1)
        {
            return (VwapData)algorithmData;
        }
        return null;
    }

    public void setAlgorithmData(Object algorithmData)
    {
        this.algorithmData = algorithmData;
    }

    public Object getAlgorithmData()
    {
        return algorithmData;
    }

    public static void cancel(List basketList) throws BasketException
    {
        cancel(basketList, (String[]) null, OrderCancel.NO_CANCEL_LISTENER);
    }

    public static void cancel(List basketList, String[] symbols) throws BasketException
    {
        cancel(basketList, symbols, OrderCancel.NO_CANCEL_LISTENER);
    }

    public static void replace(List basketList, ReplaceData replaceData) throws BasketException
    {
        replace(basketList, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public static void replace(List basketList, String[] symbols, ReplaceData replaceData) throws BasketException
    {
        replace(basketList, symbols, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public static void cancel(List basketList, ICancelListener cancelListener) throws BasketException
    {
        try
        {
            // IgnoreException is swallowed silently. Any other failure goes to
            // throwBasketException, and an IgnoreException raised there is swallowed too. Async
            // and queued modes are chosen from the listener.
            ZConnection.getTransactionManager().cancel(basketList,
                                                       CancelEventMediator.createInstance(null, cancelListener, basketList, 1),
                                                       isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException e)
        {
            // ignore
        }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error, basketList, e, cancelListener);
            }
            catch (IgnoreException e1)
            {
                //ignore
            }

        }
    }

    public static void cancel(List basketList, String[] symbols, ICancelListener cancelListener) throws BasketException
    {
        try
        {
            // Same handling as the whole-basket cancel, limited to the given symbols.
            ZConnection.getTransactionManager().cancel(basketList, symbols,
                                                       CancelEventMediator.createInstance(null, cancelListener, basketList, 1),
                                                       isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException e)
        {
            // ignore
        }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error, basketList, e, cancelListener);
            }
            catch (IgnoreException e1)
            {
                //ignore
            }

        }
    }

    public static void replace(List basketList, ReplaceData replaceData, IReplaceListener replaceListener)
        throws BasketException
    {
        try
        {
            // Same handling as cancel, with the replace error and replace listener.
            ZConnection.getTransactionManager().replace(basketList, replaceData,
                                                        ReplaceEventMediator.createInstance(null, replaceListener, basketList, 1),
                                                        isAsync(replaceListener), isQueued(replaceListener));
        }
        catch (IgnoreException e)
        {
            // ignore
        }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_orders_from_basket_error, basketList, e, replaceListener);
            }
            catch (IgnoreException e1)
            {
                //ignore
            }
        }
    }

    public static void replace(List basketList, String[] symbols, ReplaceData replaceData,
                               IReplaceListener replaceListener) throws BasketException
    {
        try
        {
            // Same handling as the whole-basket replace, limited to the given symbols.
            ZConnection.getTransactionManager().replace(basketList, symbols, replaceData,
                                                        ReplaceEventMediator.createInstance(null, replaceListener, basketList, 1),
                                                        isAsync(replaceListener), isQueued(replaceListener));
        }
        catch (IgnoreException e)
        {
            // ignore
        }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_orders_from_basket_error, basketList, e, replaceListener);
            }
            catch (IgnoreException e1)
            {
                //ignore
            }
        }
    }

}
