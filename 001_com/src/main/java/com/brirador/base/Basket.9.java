package com.brirador.base;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.neuron.client.ColumnSpecs;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionEvent;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.BasketLoader;
import com.brirador.utils.Fields;
import com.brirador.utils.HoldListener;
import com.brirador.utils.IgnoreException;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.UDFListener;
import com.aldavio.exception.BasketError;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A basket of symbol statuses keyed by symbol. Cancel and replace requests are handed to the
 * transaction manager, and changes are sent to basket, UDF and hold listeners. Its status is the
 * highest status among its symbols.
 */
public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer, UdfContainer, TicketContainer
{
    protected String id = "";
    /**
     * Single map calls are synchronized, but iterating its views still requires holding the map's
     * lock.
     */
    protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());
    protected String Side = "";
    /**
     * Only the value "1" turns on the side check in cancel and replace, and the empty default
     * leaves it off.
     */
    private String basketType = "";
    private Quote relIndexquote = new Quote();

    public void cancel(ICancelListener cancelListener) throws BasketException
    {
        try
        {
            // The transaction manager gets a new cancel mediator for this listener, and isAsync
            // and isQueued are both taken from the same listener. An IgnoreException from either
            // the call or the error report is swallowed, so the method then returns normally.
            ZConnection.getTransactionManager().cancel(this, CancelEventMediator.createInstance(null, cancelListener, this, 0), isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error,e,cancelListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void cancel(boolean buyOrders) throws BasketException
    {
        // Uses OrderCancel.NO_CANCEL_LISTENER when the caller supplies no listener.
        cancel(buyOrders, OrderCancel.NO_CANCEL_LISTENER);
    }

    public void cancel(boolean buyOrders, ICancelListener cancelListener) throws BasketException
    {
        try
        {
            if (basketType.equals("1"))//for basket type "1" the requested side has to match the basket side
            {
                // Whatever throwBasketException raises in this side check is still inside the
                // outer try. An IgnoreException is swallowed by the first handler, and anything
                // else is caught by the Throwable handler and reported again under
                // cancel_order_basket_error, with the original passed along as e.
                if (buyOrders)
                {
                    // The basket side counts as buy when its display text starts with "B", so a
                    // buy request needs that prefix and a sell request must not have it. Baskets
                    // whose basketType is anything other than "1", including the default empty
                    // string, skip this check.
                    if (!Fields.getDisplay(Fields.SIDE, Side).startsWith("B"))
                    throwBasketException(BasketError.incompatible_side_replace_cancel_basket_error, null, cancelListener, Fields.getDisplay(Fields.SIDE,Side), getID());
                }
                else
                {
                    if (Fields.getDisplay(Fields.SIDE, Side).startsWith("B"))
                        throwBasketException(BasketError.incompatible_side_replace_cancel_basket_error, null,cancelListener, Fields.getDisplay(Fields.SIDE,Side), getID());
                }
            }
            ZConnection.getTransactionManager().cancel(this, buyOrders,CancelEventMediator.createInstance(null, cancelListener, this, 0), isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error,e,cancelListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void cancel(String[] symbols) throws BasketException
    {
        cancel(symbols, OrderCancel.NO_CANCEL_LISTENER);
    }

    public void cancel(String[] symbols, ICancelListener cancelListener) throws BasketException
    {
        try
        {
            ZConnection.getTransactionManager().cancel(this, symbols, CancelEventMediator.createInstance(null, cancelListener, this, 0), isAsync(cancelListener), isQueued(cancelListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.cancel_order_basket_error,e,cancelListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void replaceWave(Wave wave, ReplaceData replaceData) throws BasketException
    {
        replaceWave(wave, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public void replaceWave(Wave wave, ReplaceData replaceData, IReplaceListener replaceListener)throws BasketException
    {
        try
        {
            // Checking replaceData is left to the wave. A failure is reported with both the wave
            // id and the basket id.
            wave.replace(replaceData, replaceListener);
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_wave_from_basket_error,e,replaceListener, wave.getID(), getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void replace(String[] symbols,ReplaceData replaceData) throws BasketException
    {
        replace(symbols, replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public void replace(String[] symbols,ReplaceData replaceData, IReplaceListener replaceListener) throws BasketException
    {
        try
        {
            // Invalid data is rejected before the transaction manager is called, reported with the
            // basket id and the data's own error message. Like any throw in this try, it is then
            // caught below and reported again under replace_orders_from_basket_error.
            if (!replaceData.isValid())
                throwBasketException(BasketError.replace_wave_from_basket_error,null,replaceListener, getID(),replaceData.getErrorMessage());
            ZConnection.getTransactionManager().replace(this, symbols, replaceData,ReplaceEventMediator.createInstance(null, replaceListener, this, 0), isAsync(replaceListener),isQueued(replaceListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_orders_from_basket_error,e,replaceListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void replace(ReplaceData replaceData) throws BasketException
    {
        replace(replaceData, OrderReplace.NO_REPLACE_LISTENER);
    }

    public void replace(ReplaceData replaceData, IReplaceListener replaceListener) throws BasketException
    {
        try
        {
            if (!replaceData.isValid())
                throwBasketException(BasketError.replace_wave_from_basket_error,null,replaceListener, getID(),replaceData.getErrorMessage());
            ZConnection.getTransactionManager().replace(this, replaceData, ReplaceEventMediator.createInstance(null, replaceListener, this, 0), isAsync(replaceListener), isQueued(replaceListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
                throwBasketException(BasketError.replace_orders_from_basket_error,e,replaceListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }
    }

    public void replace(ReplaceData replaceData, boolean buyOrders) throws BasketException
    {
        replace(replaceData, buyOrders, OrderReplace.NO_REPLACE_LISTENER);
    }

    public void replace(ReplaceData replaceData, boolean buyOrders, IReplaceListener replaceListener) throws BasketException
    {
        try
        {
            if (basketType.equals("1"))//for basket type "1" the requested side has to match the basket side
            {
                // Same side rule as in cancel: a buy request needs a display side starting with
                // "B", and any other request needs one that does not. A failure here is caught
                // below and reported again under replace_orders_from_basket_error.
                if (buyOrders)
                {
                    if (!Fields.getDisplay(Fields.SIDE, Side).startsWith("B"))
                        throwBasketException(BasketError.incompatible_side_replace_cancel_basket_error, null, replaceListener, Fields.getDisplay(Fields.SIDE,Side), getID());
                }
                else
                {
                if (Fields.getDisplay(Fields.SIDE, Side).startsWith("B"))
                       throwBasketException(BasketError.incompatible_side_replace_cancel_basket_error, null,replaceListener, Fields.getDisplay(Fields.SIDE,Side), getID());
                }

            }

            // Runs after the side check, so a side mismatch is reported before invalid replace
            // data.
            if (!replaceData.isValid())
                throwBasketException(BasketError.replace_wave_from_basket_error,null,replaceListener, getID(),replaceData.getErrorMessage());
            ZConnection.getTransactionManager().replace(this, replaceData, buyOrders, ReplaceEventMediator.createInstance(null, replaceListener, this, 0), isAsync(replaceListener),isQueued(replaceListener));
        }
        catch (IgnoreException ignoreEx) { }
        catch (Throwable e)
        {
            try
            {
            throwBasketException(BasketError.replace_orders_from_basket_error,e,replaceListener,getID());
            }
            catch (IgnoreException ignoreEx) { }
        }

    }

    /**
     * Transient, so it is not kept when the basket is serialized.
     */
    private transient ICreateWaveParameters waveParameters;

    public ICreateWaveParameters getWaveParameters()
    {
        return waveParameters;
    }

    public void setWaveParameters(ICreateWaveParameters parms)
    {
        this.waveParameters = parms;
    }

    public void onQuoteEvent(Quote q)
    {
            // Keeps only the latest quote, by reference, and earlier quotes are dropped.
            relIndexquote = q;
    }

  /**
   * Special action events are ignored.
   */
  public void onSpecialActionEvent(Quote q)
  {

  }

    private transient List udfListenerList_basket, udfListenerList_bss;//udf listener list

    /**
     * Unlike basket listeners, UDF listeners are called directly on the live list with no copy and
     * no per-listener catch. A Throwable from one stops the rest and reaches the caller. The size
     * is read once before the loop.
     */
    public void fireUDFChanged(BasketSymbolStatus bss, int udfNum)
    {
        int SIZE = udfListenerList_bss.size();
        for (int i = 0; i < SIZE; i++)
            ((UDFListener) udfListenerList_bss.get(i)).udfEdited(bss, udfNum);
    }

    public void fireUDFChanged(BasketSymbolStatus bss, String udfName)
    {
        int SIZE = udfListenerList_bss.size();
        for (int i = 0; i < SIZE; i++)
            ((UDFListener) udfListenerList_bss.get(i)).udfEdited(bss, udfName);
    }

    /**
     * Basket-level UDF changes go to the list filled by addBasketUDFListener, which is separate
     * from the per-symbol list used by the other two overloads.
     */
    public void fireUDFChanged(Basket b, String udfName)
    {
        int SIZE = udfListenerList_basket.size();
        for (int i = 0; i < SIZE; i++)
            ((UDFListener) udfListenerList_basket.get(i)).udfEdited(b, udfName);
    }

    public void addUDFListener(UDFListener udfListener)
    {
        // Null is rejected, and a listener already in the list is not added twice.
        if (udfListener == null)
            throw new NullPointerException("Listener cannot be null");
        if (!udfListenerList_bss.contains(udfListener))
            udfListenerList_bss.add(udfListener);
    }

    public void removeUDFListener(UDFListener udfListener)
    {
            udfListenerList_bss.remove(udfListener);
    }

    public void addBasketUDFListener(UDFListener udfListener)
    {
        if (udfListener == null)
            throw new NullPointerException("Listener cannot be null");
        if (!udfListenerList_basket.contains(udfListener))
            udfListenerList_basket.add(udfListener);
    }

    public void removeBasketUDFListener(UDFListener udfListener)
    {
        udfListenerList_basket.remove(udfListener);
    }

    //Hold Implementation
    private transient List holdListenerList;

    public void fireHoldChanged(BasketSymbolStatus bss)
    {
        int SIZE = holdListenerList.size();
        for (int i = 0; i < SIZE; i++){
            ((HoldListener) holdListenerList.get(i)).holdModified(bss);
        }
    }

    public void addHoldListener(HoldListener holdListener)
    {
        // There is no null or duplicate check here. A listener added twice is notified twice, and
        // remove takes out only one occurrence.
        holdListenerList.add(holdListener);
    }

    public void removeHoldListener(HoldListener holdListener)
    {
        holdListenerList.remove(holdListener);
    }

    /**
     * Gets the status attribute of the Basket object. status is the highest status of its symbols.
     * @return   The status value
     */
    public int getStatus()
    {
        // Example: symbol statuses 2, 5 and 3 give 5. With no symbols, or a null vector, the
        // result is 0. Every call also refreshes statusString through ColumnSpecs.getStatus.
        Vector v = getStatusSymbols();
        BasketSymbolStatus bss;
        int status = 0;
        if (v != null)
        {
            for (int i = 0; i < v.size(); i++)
            {
                bss = (BasketSymbolStatus)v.get(i);
                if (bss.getStatus() > status)
                {
                    status = bss.getStatus();
                }
            }
        }
        setStatusString(ColumnSpecs.getStatus(status));
        return status;
    }

    private String statusString = "";

    public String getStatusString()
    {
        // getStatus is only called while the string is null or empty. After that, this returns the
        // value from the most recent getStatus call, which can lag behind later symbol changes.
        if (StringUtils.isNullOrEmpty(statusString))
            getStatus();
        return statusString;
    }

    public void setStatusString(String _statusString)
    {
        this.statusString = _statusString;
    }

    /**
     * Transaction progress, exception and completion callbacks are ignored by the basket.
     */
    public void progressUpdate(TransactionEvent transactionEvent){}

    public void execeptionThrown(TransactionEvent transactionEvent){}

    public void operationComplete(TransactionEvent transactionEvent){ }

    public void fireSymbolAdded(BasketSymbolStatus bss)
    {
        // Dispatch runs over a copy of the listener list, so listeners may add or remove
        // themselves during the loop. Each listener gets its own BasketEvent, and a Throwable from
        // one is logged at level 5 without stopping the rest.
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).symbolAdded(new BasketEvent(this, bss));
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireSymbolRemoved(BasketSymbolStatus bss)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).symbolRemoved(new BasketEvent(this, bss));
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireSymbolEdited(BasketSymbolStatus bss)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).symbolEdited(new BasketEvent(this, bss));
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireWaveSymbolEdited(BasketEvent basketEvent)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).waveSymbolEdited(basketEvent);
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireExecuted(Wave w)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).basketExecuted(new BasketEvent(this, w));
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireCancelled()
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).basketCancelled(new BasketEvent(this));
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireCancelled(Wave w)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).waveCancelled(new BasketEvent(this, w));
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireCancelled(Ticket t)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            // The ticket's parent must be a Wave. The cast sits outside the per-listener try, so a
            // ClassCastException here reaches the caller. It is only evaluated when at least one
            // listener is registered.
            Wave w = (Wave)t.getParent();
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).ticketCancelled(new BasketEvent(this, w, t));
                }
                catch(Throwable th)
                {
                    Log.logException(5,th);
                }
            }
        }
    }

    public void fireReplaced()
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).basketReplaced(new BasketEvent(this));
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireReplaced(Wave w)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).waveReplaced(new BasketEvent(this, w));
                }
                catch(Throwable t)
                {
                    Log.logException(5,t);
                }
            }
        }
    }

    public void fireReplaced(Ticket t)
    {
        ArrayList basketListeners = getBasketListeners();
        if (basketListeners != null && basketListeners.size() > 0)
        {
            Wave w = (Wave)t.getParent();
            for (int i = 0; i < basketListeners.size(); i++)
            {
                try
                {
                    ((BasketListener)basketListeners.get(i)).ticketReplaced(new BasketEvent(this, w, t));
                }
                catch(Throwable th)
                {
                    Log.logException(5,th);
                }
            }
        }
    }

    private transient ArrayList basketListeners = new ArrayList(0);

    public void addBasketListener(BasketListener basketListener)
    {
        if (basketListener == null)
            throw new NullPointerException("Listener cannot be null");
        // Null is rejected above, and a listener already present is neither added nor logged
        // again.
        synchronized (basketListeners)
        {
            if (!basketListeners.contains(basketListener))
            {
                Log.notice(this.getClass().getName(),"addBasketListener", "Adding basket listener {0}", basketListener.getClass().getName());
                basketListeners.add(basketListener);
            }
        }
    }

    public void removeBasketListener(BasketListener basketListener)
    {
        synchronized(basketListeners)
        {
            // Removing null is allowed and only skips the log line.
            if (basketListener != null)
            {
                Log.notice(this.getClass().getName(),"removeBasketListener", "Removing basket listener {0}", basketListener.getClass().getName());
            }
            basketListeners.remove(basketListener);
        }
    }

    public ArrayList getBasketListeners()
    {
        synchronized (basketListeners)
        {
            // Returns a shallow copy taken under the lock, and the fire methods iterate this copy
            // without holding the lock.
            return (ArrayList)basketListeners.clone();
        }
    }

    private String userGroup = "";

    /**
     * Locking is a no-op: both getLock forms always return true and releaseLock does nothing.
     */
    public boolean getLock(){ return true; }
    public boolean getLock(long timeMillis){ return true; }
    public void releaseLock() {}

    /**
     * Index baskets pass the fixed codes "1" and "2" to BasketLoader, where tradeable baskets pass
     * the caller's side and "1". The overloads below follow the same pattern, with and without a
     * profile file.
     */
    public static Basket createIndexBasket(String basketID, String basketFileName, String customer, String account, String strategy, double divisor, int deltas) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName, customer, account, strategy,
                                           "1",
                                           "2",
                                           divisor,
                                           deltas);
    }

    public static Basket createIndexBasket(String basketID, String basketFileName, String customer, String account, String strategy, double divisor, int deltas,String indexSymbol, String commoditySymbol, String relatedIndexSymbol) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName, customer, account, strategy,
                                           "1",
                                           "2",
                                           divisor,
                                           deltas,
                                           indexSymbol,
                                           commoditySymbol,
                                           relatedIndexSymbol);
    }

    public static Basket createTradeableBasket(String basketID, String basketFileName, String customer, String account, String strategy, String side) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName, customer, account, strategy,
            side,
            "1");
   }

    //Index basket created with a profile file
    public static Basket createIndexBasket(String basketID, String basketFileName, String profileFileName,String customer, String account, String strategy, double divisor, int deltas) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName, profileFileName,customer, account, strategy,
                                           "1",
                                           "2",
                                           divisor,
                                           deltas);
    }

    //Index basket created with a profile file
    public static Basket createIndexBasket(String basketID, String basketFileName, String profileFileName,String customer, String account, String strategy, double divisor, int deltas,String indexSymbol, String commoditySymbol, String relatedIndexSymbol) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName,profileFileName,customer, account, strategy,
                                           "1",
                                           "2",
                                           divisor,
                                           deltas,
                                           indexSymbol,
                                           commoditySymbol,
                                           relatedIndexSymbol);
    }

    //Tradeable basket created with a profile file
    public static Basket createTradeableBasket(String basketID, String basketFileName, String profileFileName,String customer, String account, String strategy, String side) throws BasketException
    {
        return BasketLoader.createBasket(basketID, basketFileName,profileFileName,customer, account, strategy,side,
            "1");
   }

    public static Basket createBasket(String basketID,
                                      String basketFileName,
                                      String profileFileName,
                                      ArrayList symbolList,
                                      String direction,
                                      int type,
                                      String customer,
                                      String account,
                                      String strategy,
                                      String taxID,
                                      int decimals,
                                      String commission,
                                      String commType,
                                      String billingType,
                                      boolean unsolicited,
                                      boolean agency,
                                      String progTradCode,
                                      String cashLimitAlert,
                                      int alertBasedOn,
                                      int weighting,
                                      int weightingPrice,
                                      String indexSymbol,
                                      String commoditySymbol,
                                      String relatedIndex,
                                      double divisor,
                                      int deltas) throws BasketException
        {
            // The int type is passed on as its decimal string, e.g. 2 becomes "2".
            return BasketLoader.createBasket(basketID, basketFileName, profileFileName, symbolList, direction, type+"", customer, account, strategy, taxID,decimals,commission,commType, billingType, unsolicited, agency,progTradCode,cashLimitAlert, alertBasedOn, weighting, weightingPrice, indexSymbol, commoditySymbol, relatedIndex, divisor, deltas);
        }

    /**
     * Merges the clordid maps of all children, which are cast to Ticket. When two tickets share a
     * key, the ticket later in getChildren order wins.
     */
    public HashMap getClordidToTicketid(){
        HashMap map = new HashMap();
        Vector ticks = getChildren();
        for(int i = 0; i < ticks.size(); i++){
            HashMap m =  ((Ticket)ticks.get(i)).getClordidToTicketid();
            map.putAll(m);
        }
        return map;
    }

    public void setUserGroup(String userGroup) throws BasketException
    {
        // Null or empty user groups are rejected with invalid_usergroup_error. The value is
        // upper-cased first, e.g. "desk" becomes "DESK". It is then applied to every symbol
        // through one EditBSS each, sent in a single edit call.
        if (userGroup != null && userGroup.length() != 0)
        {
            userGroup = userGroup.toUpperCase();
            // This local Vector shadows the symbols map field.
            Vector symbols = getStatusSymbols();
            int symbolCount = symbols.size();
            // With no symbols, an empty array is passed to edit.
            EditBSS[] editBSS = new EditBSS[symbolCount];
            for (int i = 0; i < symbolCount; i++)
            {
                editBSS[i] = new EditBSS(((BasketSymbolStatus)symbols.get(i)).getSymbol());
                editBSS[i].setUserGroup(userGroup);
            }
            edit(editBSS);                
        }
        else
        {
            throw new BasketException(BasketError.invalid_usergroup_error,userGroup);
        }
    }

    public String getUserGroup()
    {
        return userGroup;
    }

    public void edit(EditBasket editBasket) throws BasketException
    {
        try
        {
            // Sent under the id field. Any Throwable is wrapped in edit_basket_error with the
            // basket id, and there is no IgnoreException or listener path as in cancel and
            // replace.
            ZConnection.getInstance().getClientSideConnection().basketEdited(id,editBasket);
        }
        catch (Throwable e)
        {
            throw new BasketException(BasketError.edit_basket_error,e,new Object[]{getID()});
        }
    }
}
