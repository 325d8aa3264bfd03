/*
 * Generates quote updates at a rate set by the FREQUENCY property, going round-robin through the
 * registered tickers. All symbols share one price counter that climbs by 0.01 from 1.0 and goes
 * back to 1.0 after 100, so every field set and every getter call advances it; volume comes from a
 * separate counter that only rises. The update thread starts in the constructor but only sleeps
 * until connect sets ticksPerPause, so connect must be called before any update is sent. stop only
 * empties the symbol list.
 */
package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class VariableRateFeed extends AbstractQuoteAdapter {
  
   /**
    * Length in ms of one pacing step in the update thread.
    */
   private static final long PAUSE = 10;

   /**
    * Synchronized list, so the update thread can index into it under the list's own lock while
    * register and unregister change it.
    */
   private List symbols = Collections.synchronizedList(new ArrayList());
   /**
    * Updates per PAUSE step, PAUSE * FREQUENCY / 1000. FREQUENCY 10 gives 0.1, so each update is
    * followed by ten 10 ms steps, about 10 updates a second.
    */
   private volatile double ticksPerPause;

   
   /**
    * Synchronized because the update thread and getter callers all advance the one counter. Each
    * call adds 0.01 and rounds to cents, giving 1.01, 1.02 and so on up to 100.0; the call after
    * 100.0 returns 1.0.
    */
   private synchronized double getValue(String symbol) {      
      if (nextDouble < 100) { 
         nextDouble = Math.round(100 * (nextDouble + 0.01))/100.0; 
      }
      else { 
         nextDouble = 1.0d; 
      }
      return nextDouble;
   }

   private double nextDouble = 1.0;
   /**
    * Advanced once per adjustQuote, so the volume counts the updates sent across all symbols.
    */
   private long nextLong = 1;
   private long getNextLong() {
      return nextLong++;
   }
   
   /**
    * The thread starts now but sends nothing until connect sets ticksPerPause.
    */
   public VariableRateFeed() {
      thread.start();
   }

   
   /**
    * Each field takes the next counter value in order, so on the first update the ask is 1.01 and
    * the fields after it take later values. Sizes are those values cut down to int.
    */
   protected void adjustQuote(Quote q) {
      String symbol = q.getSymbol();
      q.setAsk(getValue(symbol));
      q.setBid(getValue(symbol));

      q.setAskSize((int)getValue(symbol));
      q.setBid(getValue(symbol));
      q.setBidSize((int)getValue(symbol));
      
      q.setDayHigh(getValue(symbol));
      q.setDayLow(getValue(symbol));
      
      q.setLast(getValue(symbol));
      
      q.setOpen(getValue(symbol));
      q.setPriorClose(getValue(symbol));
      
      q.setVolume(getNextLong());
   }

   /**
    * The register overloads ignore fieldIDs and exchange and send no update at registration; the
    * thread picks the ticker up on its round.
    */
   public void register(Security symbol) throws Exception {
      registerSymbol(new Security[]{symbol});
   }

   public void register(Security symbol, String[] fieldIDs)
         throws Exception {
      registerSymbol(new Security[]{symbol});
   }
   
   public void register(Security[] symbols) throws Exception {
      registerSymbol(symbols);
   }

   public void register(Security[] symbols, String[] fieldIDs)
         throws Exception {
      registerSymbol(symbols);
   }

   /**
    * Removes the ticker; the thread's index is not reset, and it wraps to the start once it passes
    * the end.
    */
   public void unregister(Security symbol) throws Exception {
      this.symbols.remove(symbol.tickerSymbol);
   }

   public void unregister(Security[] symbol) throws Exception {
      final int LENGTH = symbol.length;
      for (int i = 0; i < LENGTH; i++) {
         this.symbols.remove(symbol[i].tickerSymbol);
      }
   }

   public void register(Security symbol, String exchange) throws Exception {
      registerSymbol(new Security[]{symbol});
   }

   public void register(Security symbol, String[] fieldIDs, String exchange)
         throws Exception {
      registerSymbol(new Security[]{symbol});
   }
   
   public void register(Security[] symbols, String exchange) throws Exception {
      registerSymbol(symbols);
   }

   public void register(Security[] symbols, String[] fieldIDs, String exchange)
         throws Exception {
      registerSymbol(symbols);
   }

   public void unregister(Security symbol, String exchange) throws Exception {
      unregister(symbol);
   }

   public void unregister(Security[] symbols, String exchange) throws Exception {
      unregister(symbols);
   }

   /**
    * Always true; neither stop nor reConnect changes it.
    */
   public boolean isAlive() {
      return true;
   }

   /**
    * Each getter advances the shared counter, so two calls in a row return different values.
    */
   public double getBid(Security symbol) throws Exception {
      return this.getValue(symbol.tickerSymbol);
   }

   public double getAsk(Security symbol) throws Exception {
      return this.getValue(symbol.tickerSymbol);
   }

   public double getLast(Security symbol) throws Exception {
      return this.getValue(symbol.tickerSymbol);
   }

   public long getVolume(Security symbol) throws Exception {
      return (long)this.getValue(symbol.tickerSymbol);
   }

   public double getAsNumber(Security symbol, String dataType) throws Exception {
      return this.getValue(symbol.tickerSymbol);
   }

   public String getAsText(Security symbol, String dataType) throws Exception {
      return Double.toString(this.getValue(symbol.tickerSymbol));
   }
   
   public int getBidSize(Security symbol) throws Exception {
      return (int)this.getValue(symbol.tickerSymbol);
   }

   public int getAskSize(Security symbol) throws Exception {
      return (int)this.getValue(symbol.tickerSymbol);
   }

   public double getDayLow(Security symbol) throws Exception {
      return this.getValue(symbol.tickerSymbol);
   }

   public double getDayHigh(Security symbol) throws Exception {
      return this.getValue(symbol.tickerSymbol);
   }

   public double getOpen(Security symbol) throws Exception {
      return this.getValue(symbol.tickerSymbol);
   }

   public double getPriorClose(Security symbol) throws Exception {
      return this.getValue(symbol.tickerSymbol);
   }
   
   /**
    * FREQUENCY defaults to 10 updates a second. A true LEVEL2 creates one
    * VariableRateLevel2Adapter on the first connect, and later connects keep it.
    */
   public void connect(Properties props) throws Exception {
      double frequency = Double.parseDouble(props.getProperty("FREQUENCY","10"));
      ticksPerPause = (PAUSE * frequency)/1000.0d;
      
      String hasLevel2 = props.getProperty("LEVEL2","false");
      if (PropertyFile.isTrue(hasLevel2)) {
         if (l2Adapter == null) {
            l2Adapter = new VariableRateLevel2Adapter();
            l2Adapter.connect(props);
         }
      }
   }
   
   /**
    * Delegates to the level 2 adapter when connect has created one.
    */
   public OrderedQuoteBook getLevel2(String symbol) throws Exception {
      if (l2Adapter != null) {
         return l2Adapter.getQuoteBook(symbol);
      }
      return null;
   }   
   
   private VariableRateLevel2Adapter l2Adapter;
   
   public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception {
      return l2Adapter;
   }
   
   public boolean hasLevel2Data() {
      return l2Adapter != null;
   }
   
   public void reConnect() throws Exception {
   }
   
   /**
    * Checking contains before add keeps each ticker once, so a repeated register does not send it
    * twice per round.
    */
   private void registerSymbol(Security[] symbols) {
      final int LENGTH = symbols.length;
      for (int i = 0; i < LENGTH; i++) {
         if (!this.symbols.contains(symbols[i].tickerSymbol)) {
            this.symbols.add(symbols[i].tickerSymbol);
         }
      }
   }
   
   
   protected Thread thread = new Thread(new Runnable() {
      
      /**
       * @see java.lang.Runnable#run()
       */
      public void run() {
         // index is the next list position to send; lastOverflow carries the previous step's
         // overrun in ms into the next sleep.
         int index = 0;
         long lastOverflow = 0L;
         double ticks = 0.0d;
         long startTime = System.currentTimeMillis();
         while (true) {
            ticks = ticks + 1;
            // sleep one PAUSE period per ticksPerPause updates to hold the configured rate
            while (ticks >= ticksPerPause) {
               ticks = ticks - ticksPerPause;
               // Sleeps what is left of the step after the work since the last step and the
               // previous overrun. With 3 ms of work and a 1 ms overrun the sleep is 6 ms; if the
               // step is already used up, no sleep is taken.
               long elapseMillis = System.currentTimeMillis() - startTime;
               long sleepTime = PAUSE - elapseMillis - lastOverflow;
               startTime = System.currentTimeMillis();
               if (sleepTime > 0) {
                  try {
                     Thread.sleep(sleepTime);
                  }
                  catch (java.lang.InterruptedException ie) {
                     // ignore
                  }
               }
               // Records how much longer the step took than asked; when no sleep was taken this is
               // the amount it ran over, so the next step is shortened to make up for it.
               lastOverflow = System.currentTimeMillis() - startTime - sleepTime;
               startTime = System.currentTimeMillis();
            }
            String symbol = null;
            // Picking under the list's lock keeps size and get consistent with concurrent removes.
            synchronized (symbols) {
               if (symbols.size() > 0) {
                  // Past the end, which also happens after removals shrink the list, the walk
                  // restarts at element 0.
                  if (index < symbols.size()) {
                     symbol = (String)symbols.get(index);
                     index++;
                  }
                  else {
                     symbol = (String)symbols.get(0);
                     index = 1;	// element 0 is sent now, so the next step sends element 1
                  }
               }
            }
            // An empty list still uses up a tick, so pacing goes on while nothing is sent.
            if (symbol != null) {
               adjustQuote(getQuote(symbol));
               fireQuoteUpdated(symbol);
            }
         }     
      }          
   });


   /**
    * Only empties the list; the thread keeps running and pacing, and sends again once tickers are
    * registered.
    */
   public void stop() throws Exception {
      symbols.clear();
   }

}
