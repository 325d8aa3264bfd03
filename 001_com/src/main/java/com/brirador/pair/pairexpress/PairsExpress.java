/*
 * Runs pair trading on baskets. addBasket checks each basket, parses its algorithm data into
 * PairData, builds a Pair, stores it in the shared PairCollection and indexes it under both leg
 * symbols in symbol_pairs. Incoming quotes are filtered through a per-symbol QuoteSnapshot, so
 * only a changed bid or ask is passed to the pairs trading that symbol. Executions and cancel
 * rejects are routed to a pair by basket ID, and schedule ids of the form "Begin:<basketId>" or
 * "End:<basketId>" open or close a pair's trading window. removeBasket, basketRemoved and
 * onStopEvent undo this registration, and currentlyRunningPairs stops the same basket from being
 * added twice.
 */
package com.brirador.pair.pairexpress;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.BasketListener;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBasket;
import com.brirador.base.ICancelListener;
import com.brirador.base.Ticket;
import com.brirador.main.AlgorithmManager;
import com.brirador.main.PTSManager;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.ErrorListException;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

public class PairsExpress extends AbstractAlgorithm implements PairsAlgorithm, BasketListener {

  /**
   * Used as a set of symbols already registered for quote events; values are always null. It
   * ensures each symbol is registered once, and unRegister drops a key so that the symbol can be
   * registered again later.
   */
  protected Map registeredSymbols = Collections.synchronizedMap(new HashMap());
  /**
   * Last bid and ask seen for each symbol, kept as a QuoteSnapshot and read by hasChanged.
   */
  protected Map quoteSnapshots = Collections.synchronizedMap(new HashMap());
  /**
   * Maps a symbol to the List of Pairs that have either leg on that symbol. A pair whose two legs
   * share a symbol is listed twice under it. The inner lists are plain ArrayLists, so every read
   * or write is done inside synchronized(symbol_pairs).
   */
  protected Map symbol_pairs = Collections.synchronizedMap(new HashMap());
  /**
   * Created in init. scheduleTask, getTimer and onStopEvent depend on init having run first.
   */
  protected Timer timerOrder;
  protected PairCollection pairCollection;

  /**
   * IDs of pairs that are being traded. addBasket checks this set by basket ID and adds the pair
   * ID, and removeBasket removes by basket ID, so the two IDs are expected to match.
   */
  protected Set currentlyRunningPairs;

  /**
   * Left empty because all of the work is driven by the event callbacks.
   */
  public void processAlgorithm() throws Exception {
  }

  public PairsExpress() {
    pairCollection = PairCollection.getInstance();
    currentlyRunningPairs = new HashSet();
  }

  /**
   * Any exception here is logged and not rethrown, so a failed init can leave timerOrder unset.
   */
  public void init() {
    try {
      setLogLevel(LEVEL.ALL);
      log(LEVEL.INFO, "Started PairsExpress");
      timerOrder = new Timer();
      registerMessageEvents();
    }
    catch (Exception e) {
      log(LEVEL.INFO, "init()", e);
    }
  }

  /**
   * Appends the pair to the list for each leg's symbol and creates a list when a symbol is first
   * seen. Doing this under the lock keeps a concurrent onQuoteEvent from reading a half-updated
   * list.
   */
  protected void updateSymbols(Pair pair) {
    synchronized (symbol_pairs) {
      List list = (List) symbol_pairs.get(pair.getPosition1().getSymbol());
      if(list == null){
        list = new ArrayList();
        symbol_pairs.put(pair.getPosition1().getSymbol(), list);
      }
      list.add(pair);

      list = (List) symbol_pairs.get(pair.getPosition2().getSymbol());
      if(list == null){
        list = new ArrayList();
        symbol_pairs.put(pair.getPosition2().getSymbol(), list);
      }
      list.add(pair);
    }
  }

  /**
   * Registers for quote events only the first time a symbol is seen. Later pairs on the same
   * symbol reuse that registration.
   */
  protected void registerForQuotes(String symbol) {
    if (!registeredSymbols.containsKey(symbol)) {
      registerQuoteEvent(symbol);
      registeredSymbols.put(symbol, null);
    }
  }

  public Timer getTimer() {
    return timerOrder;
  }

  /**
   * Cancels the timer first so that no scheduled task fires during shutdown, then removes all
   * event registrations. Next it closes each pair, detaches this listener and cancels any basket
   * with leaves shares above zero. Errors are caught per pair, so one failure does not stop the
   * others. Entries in pairCollection are left in place.
   */
  public synchronized void onStopEvent() {
    timerOrder.cancel();
    unregisterMessageEvents();
    unregisterScheduleEvents();
    String[] symbols = (String[]) registeredSymbols.keySet().toArray(new String[0]);
    if(symbols.length>0){
      unregisterQuoteEvents(symbols);
    }

    Iterator ite = pairCollection.getAll().listIterator();
    while (ite.hasNext()) {
      Pair p = (Pair) ite.next();
      try {
        currentlyRunningPairs.remove(p.getID());
        p.close();
        p.getBasket().removeBasketListener(this);
        if(p.getBasket().getLeavesSh()>0){
          p.getBasket().cancel();
        }
      }
      catch (Exception e) {
        Log.error("PairsExpress", "onStopEvent", e);
      }
    }
  }

  /**
   * Splits the id at the first colon. For example, "Begin:B7" gives the prefix "Begin" and the
   * basket "B7". Begin turns the pair on and replays current quotes through startTrading, and End
   * turns it off. An id without a colon makes substring throw.
   */
  public synchronized void onScheduleEvent(String id) {
    int index = id.indexOf(":");
    String basketid = id.substring(index + 1);

    if ("Begin".equals(id.substring(0, index))) {
      Pair pair = pairCollection.get(basketid);
      if (pair != null) {
        pair.onScheduleEvent(true);
        startTrading(pair);
      }
    }
    else if ("End".equals(id.substring(0, index))) {
      Pair pair = pairCollection.get(basketid);
      if (pair != null) {
        pair.onScheduleEvent(false);
      }
    }
  }

  /**
   * Builds the "<id>:<basketId>" key that onScheduleEvent parses back. The time text is converted
   * by PairData.getTimeInMillis.
   */
  public void registerScheduleEvent(String id, String basketid, String time) throws Exception {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(PairData.getTimeInMillis(time));
    registerScheduleEvent(id + ":" + basketid, cal.getTime());
  }

  public void unRegisterScheduleEvent(String id, String basketid) {
    unregisterScheduleEvent(id + ":" + basketid);
  }

  public void scheduleTask(TimerTask task, long delay, long period) {
    timerOrder.schedule(task, delay, period);
  }

  public void log(String message) {
    log(LEVEL.INFO, message);
  }

  /**
   * Tries every basket even after one fails. Each failure is logged and collected as "Basket:<id>
   * Error:<message>", and a single ErrorListException is thrown at the end, so the good baskets
   * stay added.
   */
  public synchronized void addBasket(Basket[] baskets) throws Throwable {
    ArrayList errors = new ArrayList();
    int length = baskets.length;
    for (int i = 0; i < length; i++) {
      try {
        addBasket(baskets[i]);
      }
      catch (Throwable t) {
        Log.error(getClass().getName(), "addBasket", t);
        errors.add("Basket:" + baskets[i].getID() + " Error:" + t.getMessage());
      }
    }
    if (errors.size() > 0) {
      ErrorListException ex = new ErrorListException("Error adding basket(s) to PairsExpress");
      ex.addError(errors);
      throw ex;
    }
  }

  /**
   * Looks up the spread by the name given in the pair data and builds the Pair around it. Being
   * protected, it can be overridden to create a different kind of Pair.
   */
  protected Pair createPair(PairData data, Basket basket) throws Throwable
  {
    Spread spread = SpreadCollection.getInstance().getSpread(data.spreadName);
    return new Pair(this, data, spread, basket);
  }

  /**
   * Checks, in order, that the basket type is PAIR, that its algorithm data is not null, and that
   * it is not already running. The pair is initialised before it is published to pairCollection
   * and the symbol index. Quote registration and the basket listener are added next, and
   * startTrading runs last so the pair can react to prices that already exist.
   */
  private void addBasket(Basket basket) throws Throwable {

      if (basket.getAlgorithmType() != Basket.ALGORITHM_TYPE.PAIR) {
          throw new Throwable("Basket is not a Pairs Basket");
      }

      Object algorithmData = basket.getAlgorithmData();
      if (algorithmData == null) {
          throw new Throwable("Algorithm data is null");
      }

      if (currentlyRunningPairs.contains(basket.getID())) {
          throw new Throwable("Algorithm is already running on the basket");
      }

      PairData data = PairData.parsePairData((String) algorithmData);

      Pair pair = createPair(data, basket);
      pair.init();
      pairCollection.add(pair);
      currentlyRunningPairs.add(pair.getID());

      updateSymbols(pair);
      registerForQuotes(pair.getPosition1().getSymbol());
      registerForQuotes(pair.getPosition2().getSymbol());

      basket.addBasketListener(this);

      startTrading(pair);
  }

  /**
   * Starts a background thread that feeds each basket symbol's current quote to the pair, skipping
   * quotes whose bid or ask is not positive. The pair can then act at once without waiting for the
   * next tick. Exceptions in this thread are swallowed.
   */
  private void startTrading(final Pair pair)
  {
    Thread initQuote = new Thread()
    {
      public void run()
      {
        try
        {
          Iterator ite = pair.getBasket().getStatusSymbols().iterator();
          while (ite.hasNext())
          {
            BasketSymbolStatus bss = (BasketSymbolStatus) ite.next();
            Quote q = bss.getQuote();
            if(q.getBid() > 0 && q.getAsk() > 0)
            {
              pair.onQuoteEvent(q);
            }
          }
        }
        catch (Exception e)
        {
        }
      }
    };
    initQuote.start();
  }

  public void removeBasket(Basket basket) throws Throwable {
    removeBasket(basket, false);
  }

  /**
   * archived is true when called from basketRemoved: the pair is then dropped from pairCollection
   * and its orders are not cancelled. When archived is false, the pair stays in the collection and
   * any open shares are cancelled with a null listener. In this class only the archived branch
   * shrinks pairCollection, which is what can bring it to zero and stop the algorithm.
   */
  private synchronized void removeBasket(Basket basket, boolean archived) throws Throwable {
    Pair pair = pairCollection.get(basket.getID());
    if (pair == null) {
      throw new Throwable("PairsExpress is not working on the basket");
    }

    try {
      pair.setActive(false);
      if(archived){
        pairCollection.remove(basket.getID());
      }
      pair.close();
      currentlyRunningPairs.remove(basket.getID());
      basket.removeBasketListener(this);
      unRegister(pair);
      ICancelListener cancelListener = null;
      if (!archived && basket.getOpenShares() > 0) {
        basket.cancel(cancelListener);
      }

      if (pairCollection.getAll().size() == 0) {
        PTSManager.stopPairsAlgorithm();
        Log.notice("PairsExpress", "removeBasket", "PairAlgorithm is stopped upon removing all baskets");
      }

    }
    catch (Exception e) {
      Log.error("PairsExpress", "removeBasket", e);
    }
  }

  /**
   * Removes the pair from both symbol lists. A list that becomes empty has its symbol dropped from
   * symbol_pairs and registeredSymbols and queued for unregistration. If both legs share a symbol,
   * the first removal leaves one entry and the second empties the list. The unregister call is
   * made after the lock is released.
   */
  private void unRegister(Pair pair){
    List symbolsToUnregister = new ArrayList();

    synchronized(symbol_pairs){
      List list = (List) symbol_pairs.get(pair.getPosition1().getSymbol());
      if(list!=null){
        list.remove(pair);
        if(list.size()==0){
          symbol_pairs.remove(pair.getPosition1().getSymbol());
          symbolsToUnregister.add(pair.getPosition1().getSymbol());
          registeredSymbols.remove(pair.getPosition1().getSymbol());
        }
      }

      list = (List) symbol_pairs.get(pair.getPosition2().getSymbol());
      if(list!=null){
        list.remove(pair);
        if(list.size()==0){
          symbol_pairs.remove(pair.getPosition2().getSymbol());
          symbolsToUnregister.add(pair.getPosition2().getSymbol());
          registeredSymbols.remove(pair.getPosition2().getSymbol());
        }
      }
    }

    if(symbolsToUnregister.size()>0){
      unregisterQuoteEvents((String[])symbolsToUnregister.toArray(new String[0]));
    }
  }

  private void showErrorMessage(String message) {
    JOptionPane.showMessageDialog(AlgorithmManager.getMainFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Copies the pair list to an array under the lock, then calls the pairs outside it. Slow pair
   * handling therefore does not block the index, and changes made meanwhile do not disturb the
   * loop. An unknown symbol is ignored.
   */
  public void onQuoteEvent(Quote aQuote) {
    if(hasChanged(aQuote)){
      Object[] pairs;
      synchronized (symbol_pairs) {
        List list = (List) symbol_pairs.get(aQuote.getSymbol());
        if (list == null) {
          return;
        }
        pairs = list.toArray();
      }
      int size = pairs.length;
      for (int i = 0; i < size; i++) {
        ((Pair)pairs[i]).onQuoteEvent(aQuote);
      }
    }
  }

  /**
   * The first quote for a symbol creates a snapshot seeded from QuoteProvider and returns true
   * without any comparison. Every later quote is compared with the stored snapshot.
   */
  private boolean hasChanged(Quote aQuote)
  {
    QuoteSnapshot qsQuote = (QuoteSnapshot) quoteSnapshots.get(aQuote.getSymbol());
    if(qsQuote==null)
    {
      qsQuote = new QuoteSnapshot(aQuote.getSymbol());
      quoteSnapshots.put(qsQuote.getSymbol(), qsQuote);
      return true;
    }
    else
    {
      return qsQuote.hasChanged(aQuote);
    }
  }

  /**
   * Checked in order: first any fill with positive shares and price, or any cancellation or
   * correction trans type, goes to onFillEvent. Only after that is the order status used. For
   * example, an execution with 0 last shares and status CANCELLED reaches onCancelEvent, but one
   * whose ExecTransType is CANCELLATION goes to onFillEvent whatever its status. Executions for
   * unknown baskets are dropped.
   */
  public void handleExecution(Execution exec) {
    Pair pair = pairCollection.get(exec.getBasketID());
    if (pair != null) {
      if ( (exec.getLastShares() > 0 && exec.LastPx > 0) || exec.ExecTransType.equals(Execution.EXEC_TRANS_TYPE.CANCELLATION) || exec.ExecTransType.equals(Execution.EXEC_TRANS_TYPE.CORRECTION)) {
        pair.onFillEvent(exec);
      }
      else if (exec.OrdStatus.equals(Ticket.STATUS.CANCELLED)) {
        pair.onCancelEvent(exec);
      }
      else if (exec.OrdStatus.equals(Ticket.STATUS.REJECTED) || exec.OrdStatus.equals(Ticket.STATUS.EXPIRED)) {
        pair.onOrderRejectEvent(exec);
      }
      else if (exec.OrdStatus.equals(Ticket.STATUS.REPLACED)) {
        pair.onOrderReplaceEvent(exec);
      }
    }
  }

  public void handleOrderCancelReject(CancelReject cancelReject) {
    Pair pair = pairCollection.get(cancelReject.getBasketID());
    if (pair != null) {
      pair.onCancelRejectEvent(cancelReject);
    }
  }

  public void basketAdded(BasketEvent basketEvent) {}

  /**
   * Only PAIR baskets are handled. They are removed as archived, and the error from each basket is
   * logged on its own.
   */
  public void basketRemoved(BasketEvent basketEvent) {
    Basket[] baskets = basketEvent.getBaskets();
    int length = baskets.length;
    for (int i = 0; i < length; i++) {
      try {
        if (baskets[i].getAlgorithmType() == Basket.ALGORITHM_TYPE.PAIR) {
          removeBasket(baskets[i], true);
        }
      }
      catch (Throwable e) {
        Log.error(getClass().getName(), "basketRemoved", e);
      }
    }
  }

  public void symbolAdded(BasketEvent basketEvent) {
  }

  public void symbolRemoved(BasketEvent basketEvent) {
  }

  public void symbolEdited(BasketEvent basketEvent) {
  }

  /**
   * Some basket is edited.
   *
   * @param basketEvent BasketEvent
   */
  public void basketEdited(BasketEvent basketEvent) {

    // Handled on a new thread. A "U" edit re-parses the algorithm data into the pair and replays
    // quotes. Otherwise a "d" edit sets the pair's hold flag from the basket and replays quotes
    // when the hold is released. Because "U" is checked first, an edit with both keys only updates
    // the data.
    Thread t = new Thread(new Runnable() {
      public void run() {
        try {
          Basket basket = basketEvent.getBasket();
          EditBasket editBasket = basketEvent.getBasketFieldsEdited();
          if (editBasket.containsKey("U")) {

            Pair pair = pairCollection.get(basket.getID());

            if (pair != null) {
              PairData data = PairData.parsePairData((String)basket.getAlgorithmData());
              pair.updateData(data);
              startTrading(pair);
            }
          }
         else if (editBasket.containsKey("d")) {

            Pair pair = pairCollection.get(basket.getID());
            if (pair != null) {
              pair.hold(basket.isActionHeld());
              if (!basket.isActionHeld()) {
                startTrading(pair);
              }
            }
          }

        }
        catch (Throwable th) {
          Log.emergency("PairsExpress", "basketEdited", th);
        }
      }
    });
    t.start();
  }


  public void quoteChanged(BasketEvent basketEvent) {
  }

  public void ticketChanged(BasketEvent basketEvent) {
  }

  public void basketExecuted(BasketEvent basketEvent) {
  }

  public void basketCancelled(BasketEvent basketEvent) {
  }

  public void basketReplaced(BasketEvent basketEvent) {
  }

  public void waveCancelled(BasketEvent basketEvent) {
  }

  public void waveReplaced(BasketEvent basketEvent) {
  }

  public void ticketCancelled(BasketEvent basketEvent) {
  }

  public void ticketReplaced(BasketEvent basketEvent) {
  }

  public void waveSymbolEdited(BasketEvent basketEvent) {
  }

}
