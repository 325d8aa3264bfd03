package com.brirador.base;
import com.brirador.message.Execution;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.neuron.gui.cashalerts.CashAlertEvent;
import com.brirador.neuron.gui.cashalerts.CashAlertListener;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.BasketLoader;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.format.Dates;
import com.aldavio.exception.BasketError;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class Basket implements IBlotterData, IPTSData, TickerListener, TransactionListener, SymbolContainer,
  UdfContainer, TicketContainer
{
  // Quantities.
  private IQuantity totalQty = Quant.createZeroQuantity();
  private IQuantity commitedQty = Quant.createZeroQuantity();
  private IQuantity executedQty = Quant.createZeroQuantity();
  private IQuantity sentQty = Quant.createZeroQuantity();

  protected String id="";
  //this is a map, not a vector, because we want to be able to lookup the waves by name.
  protected Map<String, Wave> wavesMap = Collections.synchronizedMap(new LinkedHashMap());
  protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());
  protected String Side = "";
  public String dateLoaded = "";
  public String timeLoaded = "";
  private int cashLimitType = 1;
  private boolean showFlag = true;

  /**
   * Marked transient, so the listener list is not part of the serialized form.
   */
  private transient ArrayList cashAlertListeners = new ArrayList();

  public long getTotalShares()
  {
    return Quant.roundDoubleQuantity(getTotalQuantity());
  }

  public double getTotalQuantity()
  {
    return totalQty.doubleValue();
  }

  protected void setTotalQuantity(double qty)
  {
    synchronized (totalQty)
    {
      totalQty.setDouble(qty);
    }
  }

  protected void addTotalQuantity(double delta)
  {
    synchronized (totalQty)
    {
      setTotalQuantity(Quant.add(getTotalQuantity(), delta));
    }
  }

  public long getCommitedShares()
  {
    return Quant.roundDoubleQuantity(getCommitedQuantity());
  }

  public double getCommitedQuantity()
  {
    return commitedQty.doubleValue();
  }

  protected void setCommitedQuantity(double qty)
  {
    synchronized (commitedQty)
    {
      commitedQty.setDouble(qty);
    }
  }

  protected void addCommitedQuantity(double delta)
  {
    synchronized (commitedQty)
    {
      setCommitedQuantity(Quant.add(getCommitedQuantity(), delta));
    }
  }

  public long getOpenShares()
  {
    return Quant.roundDoubleQuantity(getOpenQuantity());
  }

  public double getOpenQuantity()
  {
    // Open is total minus committed: 1000 total and 600 committed give 400.
    return Quant.subtract(getTotalQuantity(), getCommitedQuantity());
  }

  public long getListedOpenShares()
  {
    return Quant.roundDoubleQuantity(getListedOpenQuantity());
  }

  public double getListedOpenQuantity()
  {
    Vector v = getStatusSymbols();
    // Summed in BigDecimal so many quantities add without double drift; the market-value sums
    // below use plain double.
    BigDecimal sum = new BigDecimal(0);
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        // Listing info 0 is summed here, 1 in the OTC sums and 2 in the foreign sums; an entry
        // with any other value is in none of them.
        if (bss.getListingInfo() == 0)
          sum = Quant.add(sum,bss.getOpenQuantity());
      }
    }
    return sum.doubleValue();
  }

  public long getOTCOpenShares()
  {
    return Quant.roundDoubleQuantity(getOTCOpenQuantity());
  }

  public double getOTCOpenQuantity()
  {
    Vector v = getStatusSymbols();
    BigDecimal sum = new BigDecimal(0);
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == 1)
          sum = Quant.add(sum, bss.getOpenQuantity());
      }
    }
    return sum.doubleValue();
  }

  public long getOpenOTCShares()
  {
    // Same value as getOTCOpenShares.
    return Quant.roundDoubleQuantity(getOTCOpenQuantity());
  }

  public ArrayList getSymbols(String[] _symbols)
  {
    int n = _symbols.length;
    ArrayList list = new ArrayList();
    for (int i=0; i<n; i++)
    {
      // Entries stay in input order, and a symbol not in the basket yields a null entry rather
      // than being skipped.
      list.add(symbols.get(SymbolPreferences.applyPreference(_symbols[i])));
    }
    return list;
  }

  public long getForeignOpenShares()
  {
    return Quant.roundDoubleQuantity(getForeignOpenQuantity());
  }

  public double getForeignOpenQuantity()
  {
    Vector v = getStatusSymbols();
    BigDecimal sum = new BigDecimal(0);
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == 2)
          sum = Quant.add(sum, bss.getOpenQuantity());
      }
    }
    return sum.doubleValue();
  }

  public double getPctExec()
  {
    double totalShares = getTotalQuantity();
    double execShares = getExecQuantity();
    // A zero on either side returns 0 rather than dividing by zero; equal values return exactly
    // 100 so that no rounding shows 99.99. Example: 250 of 1000 gives 25.0.
    if (execShares == 0 || totalShares == 0)
      return 0;
    else if (totalShares == execShares)
      return 100;
    else
      return ((double) (execShares * 100f / totalShares));
  }

  public float getPercentExec()
  {
    double totalShares = getTotalQuantity();
    double execShares = getExecQuantity();
    if (execShares == 0 || totalShares == 0)
      return 0;
    else if (totalShares == execShares)
      return 100;
    else
      return ((float) (execShares * 100f / totalShares));
  }

  public double getPctExecOfSent()
  {
    double sentShares = getSentQuantity();
    double execShares = getExecQuantity();
    if (execShares == 0 || sentShares == 0)
      return 0;
    else if (execShares == sentShares)
      return 100;
    else
      return ((double) (execShares * 100f / sentShares));
  }

  public float getPercentExecOfSent()
  {
    double sentShares = getSentQuantity();
    double execShares = getExecQuantity();
    if (execShares == 0 || sentShares == 0)
      return 0;
    else if (execShares == sentShares)
      return 100;
    else
      return ((float) (execShares * 100f / sentShares));
  }

  public double getPctCommitted()
  {
    double totalShares = getTotalQuantity();
    double committedShares = getCommitedQuantity();
    if (committedShares == 0 || totalShares == 0)
      return 0;
    else if (totalShares == committedShares)
      return 100;
    else
      return ((double) (committedShares * 100f / totalShares));
  }

  public float getPercentCommited()
  {
    double totalShares = getTotalQuantity();
    double committedShares = getCommitedQuantity();
    if (committedShares == 0 || totalShares == 0)
      return 0;
    else if (totalShares == committedShares)
      return 100;
    else
      return ((float) (committedShares * 100f / totalShares));
  }

  public double getPctSent()
  {
    double totalShares = getTotalQuantity();
    double sentShares = getSentQuantity();
    if (sentShares == 0 || totalShares == 0)
      return 0;
    else if (sentShares == totalShares)
      return 100;
    else
      return ((double) (sentShares * 100f / totalShares));
  }

  public float getPercentSent()
  {
    double totalShares = getTotalQuantity();
    double sentShares = getSentQuantity();
    if (sentShares == 0 || totalShares == 0)
      return 0;
    else if (sentShares == totalShares)
      return 100;
    else
      return ((float) (sentShares * 100f / totalShares));
  }

  public long getSentShares()
  {
    return Quant.roundDoubleQuantity(getSentQuantity());
  }

  public double getSentQuantity()
  {
    return sentQty.doubleValue();
  }

  protected void setSentQuantity(double sentQuan)
  {
    synchronized (sentQty)
    {
      sentQty.setDouble(sentQuan);
    }
  }

  protected void addSentQuantity(double delta)
  {
    synchronized (sentQty)
    {
      setSentQuantity(Quant.add(getSentQuantity(), delta));
    }
  }

  public double getOpenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getOpenMV();
      }
    }
    return sum;
  }

  public double getListedOpenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == 0)
          sum += bss.getOpenMV();
      }
    }
    return sum;
  }

  public double getOTCOpenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == 1)
          sum += bss.getOpenMV();
      }
    }
    return sum;
  }

  public double getForeignOpenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bss = (BasketSymbolStatus) v.get(i);
        if (bss.getListingInfo() == 2)
          sum += bss.getOpenMV();
      }
    }
    return sum;
  }

  public long getExecShares()
  {
    return Quant.roundDoubleQuantity(getExecQuantity());
  }

  public double getExecQuantity()
  {
    return executedQty.doubleValue();
  }

  protected void setExecQuantity(double qty)
  {
    synchronized (executedQty)
    {
      executedQty.setDouble(qty);
    }
  }

  protected void addExecQuantity(double delta)
  {
    synchronized (executedQty)
    {
      setExecQuantity(Quant.add(getExecQuantity(), delta));
    }
  }

  public double getExecMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExecMV();
      }
    }
    return sum;
  }

  public long getLeavesSh()
  {
    return Quant.roundDoubleQuantity(getLeavesQuantity());
  }

  public double getLeavesQuantity()
  {
    // Leaves is committed minus executed: 600 committed and 250 executed give 350.
    double qty = Quant.subtract(getCommitedQuantity(), getExecQuantity());
    return qty;
  }

  public long getLeavesSh(String symbol)
  {
    return Quant.roundDoubleQuantity(getLeavesQuantity(symbol));
  }

  public double getLeavesQuantity(String symbol)
  {
    Vector v = getStatusSymbols();
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        BasketSymbolStatus bs = (BasketSymbolStatus) (v.get(i));
        // The first exact match wins; an unknown symbol gives 0 rather than an error.
        if (bs.getSymbol().equals(symbol))
          return bs.getLeavesQuantity();
      }
    }
    return 0;
  }

  public double getLeavesMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getLeavesMV();
      }
    }
    return sum;
  }

  public double getGenMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getGenMV();
      }
    }
    return sum;
  }

  public double getExpectedMV()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExpectedMV();
      }
    }
    return sum;
  }

  public double getExecStrikeValue()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExecStrikeValue();
      }
    }
    return sum;
  }

  public double getExecStrike2Value()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExecStrike2Value();
      }
    }
    return sum;
  }

  public double getExecStrike3Value()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getExecStrike3Value();
      }
    }
    return sum;
  }

  public double getStrikeValue()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getStrikeValue();
      }
    }
    return sum;
  }

  public double getStrike2Value()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getStrike2Value();
      }
    }
    return sum;
  }

  public double getStrike3Value()
  {
    Vector v = getStatusSymbols();
    double sum = 0;
    if (v != null)
    {
      for (int i = 0; i < v.size(); i++)
      {
        sum += ((BasketSymbolStatus) v.get(i)).getStrike3Value();
      }
    }
    return sum;
  }

  public double getPriorDaysCloseMV() {
      Vector<BasketSymbolStatus> v = getStatusSymbols();
      double sum = 0;
      if (v != null) {
          for (int i = 0; i < v.size(); i++) {
              sum += v.get(i).getPriorDaysCloseMV();
          }
      }
      return sum;
  }

  /**
   Computes the Basket's index unrealized P&L as the sum of the index
   unrealized P&Ls of the basket's constituent BasketSymbolStatuses.

   @return  the sum of the index unrealized P&L of the Basket's BasketSymbolStatuses
   */
  public double getIndexUnrealPL()
  {
    double sum = 0;
    Vector bssVector = getStatusSymbols();
    if(bssVector != null)
    {
      Iterator bssIter = bssVector.iterator();
      while(bssIter.hasNext())
      {
        BasketSymbolStatus bss = (BasketSymbolStatus)bssIter.next();
        sum = sum + bss.getIndexUnRealPL();
      }
    }
    return sum;
  }
  
  /**
   Computes the Basket's index realized P&L as the sum of the index
   realized P&Ls of the basket's constituent BasketSymbolStatuses.

   @return  the sum of the index realized P&L of the Basket's BasketSymbolStatuses
   */
  public double getIndexRealPL()
  {
    double sum = 0;
    Vector bssVector = getStatusSymbols();
    if(bssVector != null)
    {
      Iterator bssIter = bssVector.iterator();
      while(bssIter.hasNext())
      {
        BasketSymbolStatus bss = (BasketSymbolStatus)bssIter.next();
        sum = sum + bss.getIndexRealPL();
      }
    }
    return sum;
  }

  public double getUnrealPL()
  {
    double sum = 0;
    Vector bssVector = getStatusSymbols();
    if(bssVector != null)
    {
      Iterator bssIter = bssVector.iterator();
      while(bssIter.hasNext())
      {
        BasketSymbolStatus bss = (BasketSymbolStatus)bssIter.next();
        sum = sum + bss.getUnrealPL();
      }
    }
    return sum;
  }

  public double getRealPL()
  {
    double sum = 0;
    Vector bssVector = getStatusSymbols();
    if(bssVector != null)
    {
      Iterator bssIter = bssVector.iterator();
      while(bssIter.hasNext())
      {
        BasketSymbolStatus bss = (BasketSymbolStatus)bssIter.next();
        sum = sum + bss.getRealPL();
      }
    }
    return sum;
  }

  public int getNumTickets()
  {
    return getChildren().size();
  }

  public int getNumWaves()
  {
    return wavesMap.size();
  }

  private void setTimeField()
  {
      // Time and date are read in two calls, so near midnight they can fall on different days.
      timeLoaded = Dates.getDisplayLocalTime();
      dateLoaded = Dates.getDisplayLocalDate();
  }

  public void addSymbol(BasketSymbolStatus bss) throws BasketException
  {
    addSymbols(new BasketSymbolStatus[] { bss });
  }

  public void addSymbols(BasketSymbolStatus[] bssArray) throws BasketException
  {
    try
    {
      int length = bssArray.length;
      for (int i=0; i < length; i++)
      {
        BasketSymbolStatus bss = bssArray[i];
        bss.setBasketID(getID());
        bss.setBaskets(this);
        bss.setAccount(getAccountNO());
        bss.setStrategy(getStrategy());
        bss.setCustomer(getCustomerName());
        bss.setSide(getSide());
      }

      //let's check if the additions are valid first
      BasketLoader.validateSymbols(bssArray);

      // The local symbols map is not changed here.
      this.createInboundTickets(bssArray);

      //handshake with the server
      ZConnection.getInstance().getClientSideConnection().basketSymbolAdded(id, bssArray);
    }
    catch (Throwable e)
    {
      // Any Throwable, including a NullPointerException from a null array or entry, reaches
      // callers only as this BasketException.
      throw new BasketException(BasketError.add_symbols_error,
          e, new Object[] { "", getID() });
    }
  }

  public void removeSymbol(String symbol) throws BasketException
  {
    removeSymbols(new String[] { symbol });
  }

  public void removeSymbols(String[] symbols) throws BasketException
  {
    try
    {
      //if we get passed null, there's not much to do, right?
      if (symbols==null || symbols.length ==0) return;
      //handshake with the server
      ZConnection.getInstance().getClientSideConnection().basketSymbolDeleted(id, symbols);
    }
    catch(Throwable e)
    {
      Log.error("Basket", "removeSymbols(String[]symbols)", e);
      throw new BasketException(BasketError.remove_symbols_error,
        e, new Object[]{"", getID()});
    }
  }

  public boolean containsSymbol(String symbol)
  {
    // Trims before lookup, unlike containsSingleSymbol and getLeavesQuantity(String); a null
    // symbol throws.
    return symbols.containsKey(symbol.trim());
  }

  public boolean containsSingleSymbol(String symbol, String side)
  {
    // An empty display text for the given side makes substring throw. Sides match on the first
    // character of their display text only.
    String firstChar = Fields.getDisplay(Fields.SIDE, side).substring(0,1);
    String bssSide = Fields.getDisplay(Fields.SIDE, Side);
    // True only when the basket holds exactly this one symbol; the key is matched as given, with
    // no trim and no preference applied.
    if ((symbols.size() == 1) &&
        (symbols.containsKey(symbol)) &&
        bssSide.startsWith(firstChar))
    {
      return true;
    }

    return false;
  }

  /**
    Updates the BasketSymbolStatus bss with the executed and committed
    shares after a fill, a restatement or a replace of ticket t.
  */
  private void updateBasketBSS(BasketSymbolStatus bss,
                                Ticket t,
                                Execution exec,
                                String priorStatus,
                                boolean sharesReleased,
                                boolean toRelease,
                                int waveType)
  {
    //update the shares in the BasketSymbolStatus, if it's a fill
    if ((!Quant.equals(t.getLastQuantity(), 0)) ||
        (!Quant.equals(t.getLastPx(), 0)))
    {
      bss.setExecutedShares(t.getLastQuantity());
      bss.setExecMV(t.getLastPx());
      //check if we need to pop up a cash alert
      checkCashLimit();
      // Commits on fill apply only once shares are released and only for wave type 1; the block
      // below covers the opposite case.
      if (sharesReleased && waveType == 1)
      {
        if (Quant.greater(t.getLastQuantity(), 0))
        {
          //use the commit quantity if one is given, otherwise the last quantity
          String quantityToCommit =
            exec.getUserDefinedField(-9204);
          // A non-numeric value here throws NumberFormatException out of this method; a value of
          // zero or less commits nothing.
          double commitSh = StringUtils.isNullOrWhitespace(quantityToCommit)
            ? t.getLastQuantity()
            : Double.parseDouble(quantityToCommit);
          if (Quant.greater(commitSh, 0))
          {
            bss.setCommitedShares(commitSh);
            // This only logs; committed is not clamped back to the total.
            if (Quant.greater(bss.getCommitedQuantity(), bss.getTotalQuantity()))
            {
              Log.emergency("Basket", "updateBasketBSS",
                "Committed quantity updated for Symbol: " +
                bss.getSymbol() + " in Basket: " + getID() + " upon " +
                "fill for Ticket: " + t.getID() + " with Status: " +
                Fields.getDisplay(Fields.ORDSTATUS_MAP, priorStatus) + ". Total " +
                "quantity may be increased to correct negative open quantity.");
            }
          }
        }
      }
    }

    // Applies only to executions whose ExecTransType is "0"; other transaction types leave
    // committed unchanged.
    if ((!sharesReleased) && (waveType == 1))
    {
      if ("0".equals(exec.getExecTransType()))//new
      {
        //revert/release commit if applicable
        if (toRelease)
        {
          //shares have been released; need to update Quantity Committed now
          bss.setCommitedShares(Quant.subtract(t.getCumQuantity(),
            getTicketQtyOrReplaceQty(t)));
        }
        else if(exec.ExecType.equals("5") && !exec.getUserDefinedField(-901).equals("Y"))
        {
          //only a decrease of the order quantity reduces the committed quantity here
          double qtyDiff = Quant.subtract(t.getOrderQuantity(),
            t.getPriorOrderQuantity());
          if (Quant.less(qtyDiff, 0))
          {
            bss.setCommitedShares(qtyDiff);
          }
        }
        else if ((exec.ExecType.equals("D") ||
          exec.ExecType.equals("5")))//(replaced,unsolicited OR restated)
        {
          double latestOrderReplaceOrderQty =
            (t.getLatestOrderReplace() != null && !t.getLatestOrderReplace().isProcessed)
              ? t.getLatestOrderReplace().getOrderQuantity()
              : 0;
          double ticketOrderQty = t.getOrderQuantity();
          double priorTicketOrderQty = t.getPriorOrderQuantity();
          // delta is max(pending replace, new qty) minus max(pending replace, prior qty), so a
          // pending unprocessed replace absorbs the change. With no pending replace, 1000 to 800
          // gives -200; with a pending 1200, the same change gives 1200 - 1200 = 0 and committed
          // is left alone.
          double delta = Quant.subtract(
            Math.max(latestOrderReplaceOrderQty, ticketOrderQty),
            Math.max(latestOrderReplaceOrderQty, priorTicketOrderQty)
          );

          if(!Quant.equals(delta, 0))
          {
            bss.setCommitedShares(delta);
          }
          if (Quant.greater(bss.getCommitedQuantity(), bss.getTotalQuantity()))
          {
            Log.emergency("Basket", "updateBasketBSS",
              "Committed quantity updated for Symbol: " +
              bss.getSymbol() + " in Basket: " + getID() + " upon " +
              "restate/unsolicited replace for Ticket: " + t.getID()  + " with " +
              "Status: " + Fields.getDisplay(Fields.ORDSTATUS_MAP, priorStatus) + ". Total quantity " +
              "may be increased to correct negative open quantity.");
          }
        }
      }
    }
  }

  private void checkCashLimit()
  {
    // A limit of -1 disables the check.
    if(getCashLimit() != -1L && showFlag)
    {
      //check whether we cross the limit or not
      if(cashLimitType == 1)
      {
        /** @todo this function either needs to be
              synchronized or be protected for both exec buckets*/
        double basketCashValue = getLeavesMV() + getExecMV();
        if(basketCashValue > getCashLimit())
        {
          CashAlertEvent e = new CashAlertEvent(id, getCashLimit(),
            basketCashValue, 1);
          // Listeners run on the calling thread, in registration order, before the flag is
          // cleared.
          for (int i = 0; i<cashAlertListeners.size(); i++)
          {
            ((CashAlertListener)cashAlertListeners.get(i)).cashAlert(e);
          }

          // Cleared after the first alert, so each basket raises at most one alert; nothing here
          // sets it back to true.
          showFlag = false;
        }
      }
      else
      {
        /** @todo this function either needs to be
              synchronized or be protected for both exec buckets*/
        double basketCashValue = getExecMV();
        if(basketCashValue > getCashLimit())
        {
          CashAlertEvent e = new CashAlertEvent(id, getCashLimit(),
            basketCashValue, 0);
          for (int i = 0; i<cashAlertListeners.size(); i++)
          {
            ((CashAlertListener)cashAlertListeners.get(i)).cashAlert(e);
          }

          showFlag = false;
        }
      }
    }
  }

} //end class: Basket
