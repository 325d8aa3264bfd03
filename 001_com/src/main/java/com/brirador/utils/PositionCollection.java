/*
 * Keeps a map of positions keyed by customer, account, strategy and symbol, and keeps it in step
 * with basket events: basket and symbol additions create or extend PositionImpl entries, and
 * removals detach symbol statuses from them. Opening-position loads, edits and deletes are sent to
 * the server through the ZConnection client-side connection. The firePosition* methods apply
 * added, edited or deleted positions to the map and then notify registered
 * PositionCollectionListener objects. When the factory setting allows it, quote subscriptions are
 * reference-counted per symbol as positions are added and deleted. Filter getters return
 * sub-collections, and a mutex-guarded wrapper delegates every call to a backing collection.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.BasketListener;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.EditPosition;
import com.brirador.base.Position;
import com.brirador.base.PositionEvent;
import com.brirador.base.PositionImpl;
import com.brirador.base.PositionImplFactory;
import com.brirador.base.PositionKey;
import com.brirador.base.Quant;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.TickerListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Quote, ticket, execution, cancel, replace and wave events are accepted but leave positions
 * unchanged; only basket add, remove and edit events and symbol add, remove and edit events touch
 * the map.
 */
public class PositionCollection extends FilterableMap implements BasketListener
{
	/**
	 * Wraps a backing collection so that most calls take the mutex and then delegate to m.
	 * Inherited methods that call overridden ones, such as getAllOpeningPosition calling filter,
	 * reach m through those overrides.
	 */
	static class SynchronizedPositionCollection extends PositionCollection {
    	/**
    	 * Every delegated call lands on this collection; the wrapper's own inherited map content
    	 * is not consulted by the overridden methods.
    	 */
    	private PositionCollection m;     // Backing Map
    	/**
    	 * The lock held around delegated calls; it is the wrapper itself unless a shared lock is
    	 * passed in.
    	 */
    	Object                  mutex;	     

    	/**
    	 * Rejects a null backing collection up front, so later delegation cannot fail on a missing
    	 * target.
    	 */
    	SynchronizedPositionCollection(PositionCollection m) {
    		if(m==null)
    			throw new NullPointerException();
    		this.m = m;
    		mutex = this;
    	}

    	/**
    	 * This constructor performs no null check and lets several wrappers share one
    	 * caller-supplied lock.
    	 */
    	SynchronizedPositionCollection(PositionCollection m, Object mutex) {
    		this.m = m;
    		this.mutex = mutex;
    	}

    	public int size() {
    		synchronized(mutex) {return m.size();}
    	}
    	public boolean isEmpty() {
    		synchronized(mutex) {return m.isEmpty();}
    	}
    	public boolean containsKey(Object key) {
    		synchronized(mutex) {return m.containsKey(key);}
    	}
    	public boolean containsValue(Object value) {
    		synchronized(mutex) {return m.containsValue(value);}
    	}
    	public Object get(Object key) {
    		synchronized(mutex) {return m.get(key);}
    	}

    	public Object put(Object key, Object value) {
    		synchronized(mutex) {return m.put(key, value);}
    	}
    	public Object remove(Object key) {
    		synchronized(mutex) {return m.remove(key);}
    	}
    	public void putAll(Map map) {
    		synchronized(mutex) {m.putAll(map);}
    	}
    	public void clear() {
    		synchronized(mutex) {m.clear();}
    	}

    	/**
    	 * The views are created lazily under the mutex and then reused; each wraps m's view with
    	 * the same mutex, so the view and the map serialize on one lock.
    	 */
    	private transient Set keySet = null;
    	private transient Set entrySet = null;
    	private transient Collection values = null;

    	public Set keySet() {
    		synchronized(mutex) {
    			if (keySet==null)
    				keySet = new FilterableMap.SynchronizedSet(m.keySet(), mutex);
    			return keySet;
    		}
    	}

    	public Set entrySet() {
    		synchronized(mutex) {
    			if (entrySet==null)
    				entrySet = new FilterableMap.SynchronizedSet(m.entrySet(), mutex);
    			return entrySet;
    		}
    	}

    	public Collection values() {
    		synchronized(mutex) {
    			if (values==null)
    				values = new FilterableMap.SynchronizedCollection(m.values(), mutex);
    			return values;
    		}
    	}

    	public boolean equals(Object o) {
    		synchronized(mutex) {return m.equals(o);}
    	}
    	public int hashCode() {
    		synchronized(mutex) {return m.hashCode();}
    	}
    	public String toString() {
    		synchronized(mutex) {return m.toString();}
    	}

    	/**
    	 * The filtered result is returned exactly as m.filter builds it; this method does not wrap
    	 * it in another synchronized view.
    	 */
    	public FilterableMap filter(MapFilter mf) {
    		synchronized(mutex) {return m.filter(mf);}
    	}
		public void addListener(PositionCollectionListener pcListener) {
			synchronized (mutex) {
				m.addListener(pcListener);
			}
		}
		public Position[] createOpeningPosition(String positionFileLocation) throws Exception {
			synchronized (mutex) {
				return m.createOpeningPosition(positionFileLocation);
			}
		}
		public void basketAdded(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.basketAdded(basketEvent);
			}
		}
		public void basketCancelled(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.basketCancelled(basketEvent);
			}
		}
		public void basketEdited(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.basketEdited(basketEvent);
			}
		}
		public void basketExecuted(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.basketExecuted(basketEvent);
			}
		}
		public void basketRemoved(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.basketRemoved(basketEvent);
			}
		}
		public void basketReplaced(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.basketReplaced(basketEvent);
			}
		}
		/**
		 * This call delegates without taking the mutex, as do the loadOpeningPosition,
		 * loadOpeningPositions and updateOpeningPositions overrides below; they send requests to
		 * the server rather than edit the map.
		 */
		public void deleteOpeningPosition(Position[] positionArray) throws Exception {
			m.deleteOpeningPosition(positionArray);
		}
		public void firePositionEdited(PositionEvent pe) {
			synchronized (mutex) {
				m.firePositionEdited(pe);
			}
		}
		public void firePositionDeleted(PositionKey[] positionKeys){
			synchronized (mutex) {
				m.firePositionDeleted(positionKeys);
			}
		}
		public void firePositionAdded(PositionEvent pe){
			synchronized (mutex) {
				m.firePositionAdded(pe);
			}
		}
		public PositionCollection getCurrentPosition_Long() {
			synchronized (mutex) {
				return m.getCurrentPosition_Long();
			}
		}
		public PositionCollection getCurrentPosition_Short() {
			synchronized (mutex) {
				return m.getCurrentPosition_Short();
			}
		}
		public PositionCollection getOpeningPosition_Long() {
			synchronized (mutex) {
				return m.getOpeningPosition_Long();
			}
		}
		public PositionCollection getOpeningPosition_Short() {
			synchronized (mutex) {
				return m.getOpeningPosition_Short();
			}
		}
		public Position getPosition(String customer, String account, String strategy, String symbol) {
			synchronized (mutex) {
				return m.getPosition(customer, account, strategy, symbol);
			}
		}
		public Position getPosition(String symbol) {
			synchronized (mutex) {
				return m.getPosition(symbol);
			}
		}
		public PositionCollection  getPositionsInLoss() {
			synchronized (mutex) {
				return m.getPositionsInLoss();
			}
		}
		public PositionCollection getPositionsInProfit() {
			synchronized (mutex) {
				return m.getPositionsInProfit();
			}
		}
		public void loadOpeningPosition(String customerName, String account, String strategy, String symbol, double openPosition, double openPositionPrice) throws Exception {
			m.loadOpeningPosition(customerName, account, strategy, symbol, openPosition, openPositionPrice);
		}
		public void loadOpeningPosition(String positionFileLocation) throws Exception {
			m.loadOpeningPosition(positionFileLocation);
		}
		public void loadOpeningPositions(Position[] positionArray) throws Exception {
			m.loadOpeningPositions(positionArray);
		}
		public void quoteChanged(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.quoteChanged(basketEvent);
			}
		}
		public void removeListener(PositionCollectionListener pcListener) {
			synchronized (mutex) {
				m.removeListener(pcListener);
			}
		}
		public void symbolAdded(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.symbolAdded(basketEvent);
			}
		}
		public void symbolEdited(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.symbolEdited(basketEvent);
			}
		}
		public void symbolRemoved(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.symbolRemoved(basketEvent);
			}
		}
		public void ticketCancelled(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.ticketCancelled(basketEvent);
			}
		}
		public void ticketChanged(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.ticketChanged(basketEvent);
			}
		}
		public void ticketReplaced(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.ticketReplaced(basketEvent);
			}
		}
		public void updateOpeningPositions(String basketId) throws Exception {
			m.updateOpeningPositions(basketId);
		}
		public void updateOpeningPositions(EditPosition[] editPositionArray) throws Exception {
			m.updateOpeningPositions(editPositionArray);
		}
		public void waveCancelled(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.waveCancelled(basketEvent);
			}
		}
		public void waveReplaced(BasketEvent basketEvent) {
			synchronized (mutex) {
				m.waveReplaced(basketEvent);
			}
		}
	}

	/**
	 * Holds PositionCollectionListener objects in the order they were added. addListener skips any
	 * listener already present by equals, so each one is notified at most once per event.
	 */
	private ArrayList listeners = new ArrayList();
	
	/**
	 * The same listener instance is passed to QuoteManager for both register and unregister, so
	 * unregistering matches the earlier registration.
	 */
	private TickerListener ticketListener;
	
	{
		// Runs in the instance initializer, so every collection, including each synchronized
		// wrapper, gets its own listener.
		ticketListener = new PositionTickerListener();
	}
	
	/**
	 * Both callbacks do nothing; the object serves only as the subscriber handle given to
	 * QuoteManager.
	 */
	private class PositionTickerListener implements TickerListener {

		@Override
		public void onQuoteEvent(Quote quote) {
		}

		@Override
		public void onSpecialActionEvent(Quote quote) {
		}
		
	}

	/**
	 * Maps each symbol to a BigInteger count of registered positions. A symbol is subscribed when
	 * its count is first created and unsubscribed when the count falls to zero. Access is guarded
	 * by locking on this map.
	 */
	private HashMap symbolCountMap = new HashMap();
	
	/**
	 * A one-character string made of the \001 control character.
	 */
	public static final String separator = java.lang.Character.toString('\001');
	 
	public static final String QUOTE_REGISTRATION_ON_POSITIONLOAD = "QUOTE_REGISTRATION_ON_POSITIONLOAD";
    
    // MapFilters
    
    private static final MapFilter CURRENT_POSITION_LONG = new MapFilter(){
    			// Tests the current position against 0.0 with Quant.greater, and the short filter
    			// uses Quant.less. The opening and profit filters below follow the same pattern on
    			// opening position and profit.
    			public boolean accept(Object object){
    				return Quant.greater(((Position)object).getCurrentPosition(), 0.0);
    			}
    		};
    
    private static final MapFilter CURRENT_POSITION_SHORT = new MapFilter(){
				public boolean accept(Object object){
					return Quant.less(((Position)object).getCurrentPosition(), 0.0);
				}
			};
    
    private static final MapFilter OPENING_POSITION_ALL= new MapFilter(){
        	public boolean accept(Object object){
        		// The all-opening filter keeps every position whose opening value Quant does not
        		// treat as equal to zero, whether long or short.
        		return !Quant.equals(((Position)object).getOpeningPosition(), 0.0);
        	}
        };
    private static final MapFilter OPENING_POSITION_LONG= new MapFilter(){
    	public boolean accept(Object object){
    		return Quant.greater(((Position)object).getOpeningPosition(), 0.0);
    	}
    };

private static final MapFilter OPENING_POSITION_SHORT= new MapFilter(){
	public boolean accept(Object object){
		return Quant.less(((Position)object).getOpeningPosition(), 0.0);
	}
};

private static final MapFilter POSITION_PROFIT = new MapFilter(){
	public boolean accept(Object object){
		return Quant.greater(((Position)object).getProfit(), 0.0);
	}
};

private static final MapFilter POSITION_LOSS = new MapFilter(){
	public boolean accept(Object object){
		return Quant.less(((Position)object).getProfit(), 0.0);
	}
};


	/**
     * Returns all the Position objects whose opening position is not equal to 0.
     */
    public PositionCollection getAllOpeningPosition() {
        // The cast relies on filter producing a PositionCollection; any other map type returned by
        // filter would fail here with ClassCastException.
        return(PositionCollection)filter(OPENING_POSITION_ALL);
    }
    
    /**
     * Returns all Position objects whose opening position is greater than 0.
     */
    public PositionCollection getOpeningPosition_Long() {
    	return (PositionCollection)filter(OPENING_POSITION_LONG);
    }

    /**
     * Returns all Position objects whose opening position is less than 0.
     */
    public PositionCollection getOpeningPosition_Short() {
    	return(PositionCollection)filter(OPENING_POSITION_SHORT);
    }

    public PositionCollection getCurrentPosition_Long() {
        return (PositionCollection)filter(CURRENT_POSITION_LONG);
    }

    public PositionCollection getCurrentPosition_Short() {
    	return(PositionCollection)filter(CURRENT_POSITION_SHORT);
    }
    
    public PositionCollection getPositionsInProfit() {
    	return((PositionCollection)filter(POSITION_PROFIT));
    }
    
    public PositionCollection getPositionsInLoss() {
    	return(PositionCollection)filter(POSITION_LOSS);
    }
//  Gets the Position object whose customer,account,strategy, symbol is provided
    
    public Position getPosition(String customer,String account, String strategy, String symbol){
    		// Delegates to the private get, which can return a stored position or, when several
    		// stored positions match, a freshly built aggregate that is not put in the map.
    		return (Position)get(customer,account,strategy,symbol);
    }
    public Position getPosition(String symbol){
		// With customer, account and strategy all empty, the private get matches every key with
		// this symbol. One match returns that position, several are merged by getNewPosition, and
		// none gives null.
		return (Position)get("","","",symbol);
}
    public void addListener(PositionCollectionListener pcListener) {
		if(!listeners.contains(pcListener))
			listeners.add(pcListener);
	}

    public void removeListener(PositionCollectionListener pcListener) {
		listeners.remove(pcListener);
	}
    
    /**
     * For each symbol status in the basket, the four-part key is looked up. An existing position
     * gets the status attached. A missing one is created with zero opening quantity and price,
     * attached, stored and collected. Failures are logged per status, so the remaining statuses
     * are still processed.
     */
    private void addBasket(Basket b) {
		BasketSymbolStatus bss;
		Vector v = b.getStatusSymbols();
		ArrayList positionList = new ArrayList();
		PositionKey pkey = null;
                PositionImpl p = null;
                
		for (int i = 0, size = v.size(); i < size; i++) {
			bss = (BasketSymbolStatus) v.get(i);
			pkey = new PositionKey(bss.getCustomer(), bss.getAccount(), bss.getStrategy(), bss.getSymbol());
			p = (PositionImpl) get(pkey);
			try {
				if (p != null) {
					p.addSymbol(bss);
				} else {
					p = PositionImplFactory.createPosition(bss.getCustomer(), bss.getAccount(), bss.getStrategy(), bss.getSymbol(), 0, 0);
					p.addSymbol(bss);
					put(pkey, p);
					positionList.add(p);
				}
			} catch (Exception e) {
				Log.error("PositionCollection", "addBasket", e.getMessage());
			}
		}
		// Only newly created positions are reported, as one combined event; attaching to existing
		// positions fires nothing.
		if (positionList.size() > 0)
			positionAdded(new PositionEvent((PositionImpl[]) positionList.toArray(new PositionImpl[0])));
	}

	/**
	 * Detaches each basket symbol status from its position. Positions stay in the map even when
	 * left with no symbols, and no listener event is fired; removal from the map happens only
	 * through firePositionDeleted.
	 */
	private void removeBasket(BasketEvent basketEvent) {
		BasketSymbolStatus bss;
		Basket b = basketEvent.getBasket();
		Vector v = b.getStatusSymbols();
		ArrayList positionList = new ArrayList();
		PositionImpl p = null;
		PositionKey pkey;
		for (int i = 0, size = v.size(); i < size; i++) {
			bss = (BasketSymbolStatus) v.get(i);
			pkey = new PositionKey(bss.getCustomer(), bss.getAccount(), bss.getStrategy(), bss.getSymbol());
			p = (PositionImpl) get(pkey);
			try {
				if (p != null)
                {	
                	p.removeSymbol(bss);
                }
                
			} catch (Exception e) {
				Log.error("PositionCollection", "removeBasket", e.getMessage());
			}
		}
	}
	/**
	 * Same create-or-extend logic as addBasket, but applied to an explicit array of statuses. A
	 * single positionAdded event covers only the positions created here.
	 */
	private void addSymbol(Basket b, BasketSymbolStatus[] bssArray) {
		PositionKey pkey;
		ArrayList positionList = new ArrayList();
		PositionImpl p = null;
		for (int i = 0, length = bssArray.length; i < length; i++) {
			pkey = new PositionKey(bssArray[i].getCustomer(), bssArray[i].getAccount(), bssArray[i].getStrategy(),
					bssArray[i].getSymbol());
			p = (PositionImpl) get(pkey);
			try {
				if (p != null) {
					p.addSymbol(bssArray[i]);
				} else {
					p = PositionImplFactory.createPosition(bssArray[i].getCustomer(), bssArray[i].getAccount(), bssArray[i].getStrategy(), bssArray[i].getSymbol(), 0,
							0);
					p.addSymbol(bssArray[i]);
					put(pkey, p);
					positionList.add(p);			
				}
		
			} catch (Exception e) {
				Log.error("PositionCollection", "addSymbol", e.getMessage());
			}
		}
		if (positionList.size() > 0)
			positionAdded(new PositionEvent((PositionImpl []) positionList.toArray(new PositionImpl[0])));
	}
	
	/**
	 * Detaches each given status from the matching position, if any. Positions are not removed
	 * from the map and listeners are not notified.
	 */
	private void removeSymbol(Basket b, BasketSymbolStatus[] bssArray, boolean remote) {
		PositionKey pkey;
		ArrayList positionList = new ArrayList();
		PositionImpl p = null;
		for (int i = 0, length = bssArray.length; i < length; i++) {
			pkey = new PositionKey(bssArray[i].getCustomer(), bssArray[i].getAccount(), bssArray[i].getStrategy(),
					bssArray[i].getSymbol());
			p = (PositionImpl) get(pkey);
			try {
				if (p != null) {
					p.removeSymbol(bssArray[i]);
				} 
			} catch (Exception e) {
				Log.error("PositionCollection", "removeSymbol", e.getMessage());
			}
		}
	}
	
	/**
	 * Increments a per-symbol count for each position and subscribes only symbols seen for the
	 * first time. Example: positions for AAA, AAA and BBB on an empty map give counts AAA=2 and
	 * BBB=1 and register {AAA, BBB}; a later AAA raises AAA to 3 and registers nothing. Exceptions
	 * are logged, not thrown.
	 */
	private void registerSymbols(Position[] positionArray){
		try {
			if (positionArray == null || positionArray.length == 0) {
				Log.notice("PositionCollection", "registerSymbols", "No symbols to register");
				return;
			}
			HashSet symbolSet = new HashSet();	
			// Counting happens under the map lock. The QuoteManager call below is made after the
			// lock is released, using only the symbols collected here.
			synchronized(symbolCountMap){
				for (int i = 0 ; i < positionArray.length; i++) {
					BigInteger count;
					if(symbolCountMap.containsKey(positionArray[i].getSymbol())){
						count = (BigInteger) symbolCountMap.get(positionArray[i].getSymbol());
						count = count.add(BigInteger.ONE);
						symbolCountMap.put(positionArray[i].getSymbol(), count);
					}
					else{
						symbolCountMap.put(positionArray[i].getSymbol(), BigInteger.ONE);
						symbolSet.add(positionArray[i].getSymbol());
					}
				}
			}
			if(symbolSet.size() > 0) {
				Log.debug("PositionCollection", "registerSymbols(Position[])", "registering symbols: " + symbolSet.toString());
				String[] symbols = new String[symbolSet.size()];
				symbolSet.toArray(symbols);
				QuoteManager.getInstance().register(symbols, ticketListener);
			}
		} 
		catch (Exception ex) {
			Log.error("PositionCollection", "registerSymbols(Position[])" ,ex);
		}
	}
	/**
	 * Quote registration runs before listeners hear of the new positions, so quotes are already
	 * requested when listeners react.
	 */
	private void positionAdded(PositionEvent pe) {
		if(shouldRegisterQuotesOnPositionLoad())
			registerSymbols(pe.getPositions());
		for (int i = 0 ,size = listeners.size(); i < size; i++) {
			((PositionCollectionListener) listeners.get(i)).positionAdded(pe);
		}
	}

	/**
	 * The order is reversed from positionAdded: listeners are notified first, then the symbols are
	 * unsubscribed.
	 */
	private void positionDeleted(PositionEvent pe) {
		for (int i = 0 ,size = listeners.size(); i < size; i++) {
			((PositionCollectionListener) listeners.get(i)).positionDeleted(pe);
		}
		if(shouldRegisterQuotesOnPositionLoad())
			deRegisterSymbols(pe.getPositions());
	}
	
	/**
	 * Decrements each symbol's count and unsubscribes only the symbols whose count reaches zero;
	 * those entries are also removed from the map. Symbols with no count entry are ignored.
	 * Example: AAA at 2 drops to 1 with no call; a second deletion drops it to 0 and unregisters
	 * AAA.
	 */
	private void deRegisterSymbols(Position[] positionArray){
		try {
			if (positionArray == null || positionArray.length == 0) {
				Log.notice("PositionCollection", "deRegisterSymbols", "No symbols to unsubscribe");
				return;
			}
			HashSet symbolSet = new HashSet();	
			synchronized(symbolCountMap){
				for (int i = 0 ; i < positionArray.length; i++) {
					BigInteger count;
					if(symbolCountMap.containsKey(positionArray[i].getSymbol())){
						count = (BigInteger) symbolCountMap.get(positionArray[i].getSymbol());
						count = count.subtract(BigInteger.ONE);
						symbolCountMap.put(positionArray[i].getSymbol(), count);
						if(count.intValue() == 0){
							symbolCountMap.remove(positionArray[i].getSymbol());
							symbolSet.add(positionArray[i].getSymbol());
						}
					}	
				}
			}
			if(symbolSet.size() > 0) {
				Log.debug("PositionCollection", "deRegisterSymbols(Position[])", "unregistering symbols: " + symbolSet.toString());
				String[] symbols = new String[symbolSet.size()];
				symbolSet.toArray(symbols);
				QuoteManager.getInstance().unregister(symbols, ticketListener);
			}
		} 
		catch (Exception ex) {
			Log.error("PositionCollection", "deRegisterSymbols(Position[])" ,ex);
		}
	}

	/**
	 * Forwards the edit event unchanged to every listener, in registration order.
	 */
	private void positionUpdated(PositionEvent pe) {
        for (int i = 0 ,size = listeners.size(); i < size; i++) {
            ((PositionCollectionListener) listeners.get(i)).positionUpdated(pe);
        }
    }

   public void basketAdded(BasketEvent basketEvent) {
        addBasket(basketEvent.getBasket());
    }

   public void basketRemoved(BasketEvent basketEvent) {
        removeBasket(basketEvent);
    }

  /**
   * Acts only when the event marks a customer, account or strategy change. Under the collection's
   * lock, it scans the keys of a clone and detaches the basket's status from every position whose
   * symbol matches, whatever that position's customer, account or strategy. This clears
   * attachments under the old keys. If the flag is false, nothing happens.
   */
  public void basketEdited(BasketEvent basketEvent) {

    	if (basketEvent.cust_account_strat_edited) {
    		synchronized (this) {
	    		HashMap clonedCollec = (HashMap)clone();
	    		Iterator ite = clonedCollec.keySet().iterator();
	    		PositionKey key = null;
	    		Vector symbols = basketEvent.getBasket().getStatusSymbols();
	    		BasketSymbolStatus bss = null;
	    		PositionImpl p = null;
	    		ArrayList positionList = new ArrayList();
	    		while (ite.hasNext()) {
	    			key = (PositionKey) ite.next();
	    			for (int i = 0, size = symbols.size(); i < size; i++) {
	    				bss = (BasketSymbolStatus) symbols.get(i);
	    				if (key.getSymbol().equals(bss.getSymbol())) {
	    					p = (PositionImpl) get(key);
     					if (p != null)
							try {
								p.removeSymbol(bss);
							} catch (Exception e) {
								Log.error("PositionCollection", "basketEdited", e.getMessage());
							}
					}
				}
			}
	     	// Re-attaches the statuses under keys built from their current customer, account and
	     	// strategy; positions new to the map are created and reported through positionAdded.
	     	addBasket(basketEvent.getBasket());
	  	}
	}

  }
    
  public void symbolAdded(BasketEvent basketEvent) {
	  addSymbol(basketEvent.getBasket(), basketEvent.getSymbols());
  }
    
   public void symbolRemoved(BasketEvent basketEvent) {
    	// The third argument is true only when the event constraint equals 2.
    	removeSymbol(basketEvent.getBasket(), basketEvent.getSymbols(), (basketEvent.getConstraint() == 2));
   }
  
    /**
     * Applies each EditPosition to the stored position with the same four-part key. Missing
     * positions are logged at notice level, and per-position failures are logged. Listeners then
     * receive positionUpdated with the original event, even when some or all edits found no
     * position.
     */
    public void firePositionEdited(PositionEvent pe) {
        EditPosition[] positions = pe.getFieldsEdited();
        PositionKey pkey;
        PositionImpl p;
        for (int k = 0, size = positions.length; k < size; k++)
        {
        	pkey = new PositionKey(positions[k].getCustomer(), positions[k].getAccount(), positions[k]
                    .getStrategy(), positions[k].getSymbol());
        	p = (PositionImpl) get(pkey);
            if (p != null)
        	{
        		try{
        			p.positionEdited(positions[k]);
        		}
        		catch (Throwable t)
        		{
        			Log.error("PositionCollection", "firePositionEdited", t.getMessage(),t);
        		}
        	}
        	else
        	{
        		Log.notice("PositionCollection", "firePositionEdited","Position not found for customer:"+positions[k].getCustomer()+" account:"+positions[k].getAccount()+" strategy:"+positions[k].getStrategy() +" symbol:"+positions[k].getSymbol());
        	}
        }    
        positionUpdated(pe);
    }
    
    /**
     * Removes only the positions that exist and have no attached symbols; a position still holding
     * basket symbols stays in the map. A null or empty array does nothing. The removed positions
     * go out in one positionDeleted event, which also unsubscribes quotes when enabled.
     */
    public void firePositionDeleted(PositionKey[] positionKeys){
    	PositionImpl p = null;
    	if(positionKeys != null && positionKeys.length > 0){
	    	List<Position> deleteList = new ArrayList<Position>();
	    	for(PositionKey pkey: positionKeys){
	    		Log.notice(this.getClass().getName(),"firePositionDeleted", "Position deleted for "+pkey.getCustomer()+","+pkey.getAccount()+","+pkey.getStrategy()+","+pkey.getSymbol());
	    		p = (PositionImpl) get(pkey);
	    		if(p != null && p.symbolCount()==0){
	    			remove(pkey);
	    			deleteList.add(p);
	    		}
	    	}
	    	if(deleteList.size()>0){
	    		positionDeleted(new PositionEvent(deleteList.toArray(new PositionImpl[0])));
	    	}
    	}
    }

    /**
     * Stores every position under its four-part key, replacing any entry already at that key. The
     * event as given is then passed to positionAdded, but only when it holds at least one
     * position.
     */
    public void firePositionAdded(PositionEvent pe) {
        Position[] positions = pe.getPositions();
        PositionKey pkey;
        for (int k = 0, size = positions.length; k < size; k++)
        {
            pkey = new PositionKey(positions[k].getCustomer(), positions[k].getAccount(), positions[k]
                    .getStrategy(), positions[k].getSymbol());
            put(pkey, positions[k]);
        }
        if(positions.length>0){
        	positionAdded(pe);	
        }
    }

 /**
  * Handles only edits that change the symbol. The position under the basket's customer, account
  * and strategy plus the old symbol gets the old symbol removed. The basket's status for the new
  * symbol is collected, and all collected statuses are then attached through addSymbol, which may
  * create new positions and fire positionAdded.
  */
 public void symbolEdited(BasketEvent basketEvent) {
        EditBSS[] editBSS = basketEvent.getSymbolFieldsEdited();
        Basket b = basketEvent.getBasket();
        PositionKey pkey;
        PositionImpl p = null;
        ArrayList newSymbols = new ArrayList();
        ArrayList delSymbols = new ArrayList();

        for (int i=0, length=editBSS.length; i < length; i++ )
        {
        	if (editBSS[i].isSymbolEdited()){
        		// The new status is looked up in the basket by the new symbol name; addSymbol then
        		// keys it by the status's own customer, account and strategy.
        		BasketSymbolStatus bss = b.getSymbol(editBSS[i].getNewSymbol());
        		newSymbols.add(bss);
        		pkey = new PositionKey(b.getCustomerName(),b.getAccountNO(), b.getStrategy(), editBSS[i].getOldSymbol());
        		p = (PositionImpl) get(pkey);
        			if (p != null){
        				try{
        					p.removeSymbol(editBSS[i].getOldSymbol(), bss);
        				}
        				catch(Throwable t){
        					// Failures here are logged at emergency level and do not stop
        					// processing of the remaining edits.
        					Log.emergency("PositionCollection","basketEdited",t);
        				}
        			}
        	}

        }

        if (newSymbols.size() > 0){
        	addSymbol(b, (BasketSymbolStatus[]) newSymbols.toArray(new BasketSymbolStatus[0]));        	
        }
    		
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

    public void ticketCancelled(BasketEvent basketEvent) 
    {
    }

    public void ticketReplaced(BasketEvent basketEvent) {
    
    }

   public void waveSymbolEdited(BasketEvent basketEvent) {
   
    }
    
   public void loadOpeningPosition(String positionFileLocation) throws Exception 
   {
	   // Parses the file into positions first, so a malformed line aborts the load before anything
	   // is sent.
	   loadOpeningPositions(createOpeningPosition(positionFileLocation));
    }
	
	/**
	 * Rejects the whole array if any four-part key repeats; only extra occurrences are counted.
	 * Example: keys A, B, A, A give duplicateCount 2 and the message "Duplicate [2] position(s).",
	 * and nothing is sent. Otherwise the array goes to the server and the map is not changed here.
	 * Every Throwable, including that duplicate error, is rethrown as an Exception with the same
	 * message.
	 */
	public void loadOpeningPositions(Position[] positionArray) throws Exception 
	{
        try {
			HashSet set = new HashSet();
			PositionKey pkey;
			int duplicateCount = 0;
			for (int i = 0, length = positionArray.length; i < length; i++) 
			{
				pkey = new PositionKey(positionArray[i].getCustomer(), positionArray[i].getAccount(), positionArray[i]
						.getStrategy(), positionArray[i].getSymbol());
				if (set.contains(pkey))
					duplicateCount++;
				else
					set.add(pkey);
			}
			if (duplicateCount > 0)
				throw new Exception("Duplicate [" + duplicateCount + "] position(s).");
			ZConnection.getInstance().getClientSideConnection().sendOpeningPosition(positionArray);
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t); 
        } 
	}
	
	public void updateOpeningPositions(String basketid) throws Exception { 
		// Fails if the basket is unknown or already marked as applied to positions. It computes
		// the new opening values, sends them as edits, and sets the basket flag only after the
		// send returns normally, so a failed send leaves the basket eligible for another attempt.
		Basket b = ZConnection.getBasketStore().get(basketid);
		if (b == null)
			throw new Exception("Basket: " + basketid + " doesn't exist");
		if(b.arePositionsUpdated()){
			throw new Exception("Positions are already updated from basket: " + basketid);
		} 
		Position[] positionArray = getOpeningPositionsTobeUpdated(b);
		// Each edit carries the new opening quantity, opening price and PriorRealizedPnl
		// user-defined field of the computed position.
		EditPosition[] editPosition = new EditPosition[positionArray.length];
		for (int i = 0, length = positionArray.length; i < length; i++) {
			editPosition[i] = new EditPosition(positionArray[i].getCustomer(), positionArray[i].getAccount(), positionArray[i].getStrategy(), positionArray[i].getSymbol());			
			editPosition[i].setOpeningPos(positionArray[i].getOpeningPos());
			editPosition[i].setOpeningPosPrx(positionArray[i].getOpeningPosPrx());
			editPosition[i].setUDF("PriorRealizedPnl", positionArray[i].getUDF("PriorRealizedPnl"));
		}
		updateOpeningPositions(editPosition);
		b.setPositionsUpdated(true);
	}
    
    public void updateOpeningPositions(EditPosition[] editPositionArray) throws Exception {
        try {
            // Sends the edits to the server; local positions change only when the edits come back
            // through firePositionEdited. Any Throwable is rethrown as an Exception.
            ZConnection.getInstance().getClientSideConnection().openingPositionEdited(editPositionArray);
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t); 
        }
    }
    
    /**
     * Builds one replacement position per basket status whose position exists; missing positions
     * are logged and skipped. The multiplier is +1 when the side's display text starts with "B",
     * otherwise -1. The new PriorRealizedPnl is the fills' realized P&L plus the stored prior
     * value.
     */
    private Position[] getOpeningPositionsTobeUpdated(Basket b) {
        Vector v = b.getStatusSymbols();
        BasketSymbolStatus bss = null;
        int multiplier = -1;
        if (Fields.getDisplay(Fields.SIDE, b.getSide()).startsWith("B")) {
			multiplier = 1;
		}
        // Basket type "2" applies each status's buy fills and then its sell fills as two steps;
        // other types apply a single executed quantity on one side.
        boolean index = b.getBasketType().equals("2");
        PositionKey pkey;
        PositionImpl p = null;
        PositionImpl positionTobeUpdated = null;
        double openPosition = 0.0;
        double openPositionPrx = 0.0;
        double bssRealizedPnl = 0.0;
        double priorRealizedPnl = 0.0;
        ArrayList updateList = new ArrayList();
        for (int k=0, size=v.size() ; k < size; k++)
        {
        	 bss = (BasketSymbolStatus) v.get(k);
        	 priorRealizedPnl = 0.0;
        	 bssRealizedPnl = 0.0;
        	 
        	pkey = new PositionKey(bss.getCustomer(), bss.getAccount(), bss.getStrategy(), bss.getSymbol());
            p = (PositionImpl) get(pkey);
            if(p != null)
            {	
            	if(index)
            	{
            		// Example with opening 100 at 10, a buy of 50 at 12 and a sell of 30 at 13.
            		// The quantity is 100+50-30=120. The buy step gives price
            		// (1000+600)/150≈10.667 and no P&L. The sell step keeps price 10.667 and
            		// realizes (13-10.667)*30=70.
            		openPosition = p.getOpeningPos() + bss.getBuyExecQuantity() - bss.getSellExecQuantity();
    				BssPositionUpdateBean buyBssPositionUpdate = getBssPositionUpdateBean(bss.getBuyExecQuantity(), bss.getBuyAvgPrice(), true, 
    						p.getOpeningPosition(), p.getOpeningPosPrx());
    				// The sell step starts from the quantity and price left by the buy step, not
    				// from the stored position.
    				BssPositionUpdateBean sellBssPositionUpdate = getBssPositionUpdateBean(bss.getSellExecQuantity(), bss.getSellAvgPrice(), false, 
    						buyBssPositionUpdate.getOpenPosition(), buyBssPositionUpdate.getOpenPositionPrx());
            		
    				bssRealizedPnl = buyBssPositionUpdate.getRealizedPnl() + sellBssPositionUpdate.getRealizedPnl();
    				openPositionPrx = sellBssPositionUpdate.getOpenPositionPrx();
    			}
    			else
    			{
	            	// Here the quantity direction comes from the basket side's multiplier, while
	            	// the price and P&L step uses the status's own isBuySide flag.
	            	openPosition = p.getOpeningPos() + bss.getExecQuantity() * multiplier;
    				BssPositionUpdateBean bssPositionUpdate = getBssPositionUpdateBean(bss.getExecQuantity(), bss.getAvgPrice(), bss.isBuySide(), 
    						p.getOpeningPosition(), p.getOpeningPosPrx());
    				bssRealizedPnl = bssPositionUpdate.getRealizedPnl();
    				openPositionPrx = bssPositionUpdate.getOpenPositionPrx();
	            }
            	positionTobeUpdated = PositionImplFactory.createPosition(bss.getCustomer(), bss.getAccount(), bss.getStrategy(), bss.getSymbol(), openPosition, openPositionPrx);
            	try{
            		// An unparsable stored value is logged and counted as 0, so the new total then
            		// equals just this basket's realized P&L.
            		priorRealizedPnl = Double.parseDouble(p.getUDF("PriorRealizedPnl"));
            	}catch(NumberFormatException e){
            		Log.error(getClass().getName(), "getOpeningPositionsTobeUpdated()", "Unable to parse PriorRealizedPnl");
            	} 
            	positionTobeUpdated.getAllUDFs().put("PriorRealizedPnl",String.valueOf(bssRealizedPnl + priorRealizedPnl));
            	updateList.add(positionTobeUpdated);
                }
            else
                Log.error("PositionCollection", "updateOpeningPositions", "Position doesn't existfor symbol: " + bss.getSymbol() + " of Basket: "
          		+ bss.getBasketID()); 
        }
        return((PositionImpl[])updateList.toArray(new PositionImpl[0]));
    }  
    
    /**
     * Immutable result of applying one fill to an opening position: the new quantity, the new
     * opening price, the realized P&L and the side.
     */
    private class BssPositionUpdateBean{
    	private final double openPosition;
    	private final double openPositionPrx;
    	private final double realizedPnl;
    	private final boolean isBuy;
    	
    	public BssPositionUpdateBean(double openPosition, double openPositionPrx, double realizedPnl, boolean isBuy){
    		this.openPosition = openPosition;
    		this.openPositionPrx = openPositionPrx;
    		this.realizedPnl = realizedPnl;
    		this.isBuy = isBuy;
    	}

    	public double getOpenPosition() {
    		return openPosition;
    	}

    	public double getOpenPositionPrx() {
    		return openPositionPrx;
    	}

    	public double getRealizedPnl() {
    		return realizedPnl;
    	}
    	
    	public boolean isBuy(){
    		return isBuy;
    	}
    }
    
    /**
     * Adding to a position (a buy when flat or long, a sell when short) re-weights the price.
     * Reducing it keeps the old price while the sign is unchanged, or takes the fill price when
     * the position crosses zero, and realizes P&L on the closed part only. Example: long 100 at
     * 10, sell 150 at 12 gives -50 at price 12 with P&L (12-10)*100=200. Example: short 100 at 20,
     * buy 40 at 18 gives -60 at 20 with P&L (20-18)*40=80.
     */
    private BssPositionUpdateBean getBssPositionUpdateBean(double execShares, double avgPrx, boolean isBuy, double openingPosition, double openPositionPrx){

    	double openPositionPrice = 0.0;
    	double bssRealizedPnl = 0.0;
    	int multiplier = isBuy ? 1 : -1;
    	double openPosition=openingPosition + execShares * multiplier;

    	//If Opening Position is greater than or equal to 0, then OpeningPrice will be weighted average of OpeningPrice and AvgPrice if Buy or OpeningPrice(Open Pos>0) and AvgPrice(Open Pos<=0) if Sell
    	if(openingPosition >= 0){
    		if(isBuy){
    			// With opening 0 and 0 shares executed this divides 0 by 0 and gives NaN, which
    			// the zero-position check below then resets to 0.
    			openPositionPrice = (openPositionPrx*openingPosition + execShares*avgPrx)/(openingPosition + execShares);
    		}else{
    			openPositionPrice = openPosition>0?openPositionPrx:avgPrx;
    			bssRealizedPnl = (avgPrx - openPositionPrx)*Math.min(openingPosition, execShares);
    		}
    	}
    	//If Opening Position is less than 0, then OpeningPrice will be weighted average of OpeningPrice and AvgPrice if Sell or OpeningPrice(Open Pos<0) and AvgPrice(Open Pos=>0) if Buy
    	else{
    		double absOpeningPosition = Math.abs(openingPosition);
    		if(isBuy){
    			openPositionPrice = openPosition<0?openPositionPrx:avgPrx;
    			bssRealizedPnl = (openPositionPrx - avgPrx)*Math.min(absOpeningPosition, execShares);
    		}else{
    			openPositionPrice = (openPositionPrx*absOpeningPosition + execShares*avgPrx)/(absOpeningPosition + execShares);    
    		} 
    	}
    	//If the resulting Open Position=0 then OpeningPrice=0
    	if(openPosition==0){
    		// A flat result always carries price 0, whatever the branches above produced.
    		openPositionPrice=0;
    	}
    	return new BssPositionUpdateBean(openPosition, openPositionPrice, bssRealizedPnl, isBuy);
    }
    
      
    /**
     * Rejects a price of zero or less. It upper-cases the customer, account and strategy and
     * applies the symbol preference, so keys match those built from a position file, then sends
     * the single position through loadOpeningPositions.
     */
    public void loadOpeningPosition(String customerName, String account, String strategy, String symbol, double openPosition, double openPositionPrice)
			throws Exception {
		
		if (openPositionPrice <= 0)
			throw new Exception(openPositionPrice + " is an invalid value for OpeningPosPrx of symbol: " + symbol);
		if (customerName != null)
			customerName = customerName.toUpperCase();
		if (account != null)
			account = account.toUpperCase();
		if (strategy != null)
			strategy = strategy.toUpperCase();
		if (symbol != null)
			symbol = SymbolPreferences.applyPreference(symbol);
		
		PositionImpl p = PositionImplFactory.createPosition(customerName, account, strategy, symbol, openPosition, openPositionPrice);
    	loadOpeningPositions(new Position[] {p});
    }
    
	/**
	 * Looks up the exact key as given, with no upper-casing, and throws if no position is stored
	 * there. The delete request goes to the server; the map is not changed here.
	 */
	public void deleteOpeningPosition(String customerName, String account, String strategy, String symbol) throws Exception {
	
		PositionImpl p = null;
		PositionKey pkey = new PositionKey(customerName, account, strategy, symbol);
		p = (PositionImpl) get(pkey);
		if (p != null)
			deleteOpeningPosition(new Position[] {p});
		else
			throw new Exception("Position doesn't exist for: "+customerName+"|"+account+"|"+strategy+"|"+symbol);
	}
	
	/**
	 * Collects every stored position with this symbol, across all customers, accounts and
	 * strategies. If none match, the array overload logs an error and returns without throwing.
	 */
	public void deleteOpeningPosition(String symbol) throws Exception {
	
		ArrayList positionList = new ArrayList();
		PositionKey[] keys = (PositionKey[]) keySet().toArray(new PositionKey[0]);
		PositionImpl p = null;
		for (int i = 0, length = keys.length; i < length; i++) {
			if (keys[i].getSymbol().equals(symbol)) {
				p = (PositionImpl) get(keys[i]);
				if (p != null && p.getSymbol().equals(symbol))
					positionList.add(p);
			}
		}
		deleteOpeningPosition((Position[]) positionList.toArray(new Position[0]));
	}
	
	public void deleteOpeningPosition() throws Exception {
		// Requests deletion of every stored position.
		deleteOpeningPosition((Position[]) values().toArray(new Position[0]));
	}
    
    /**
     * Converts the positions to keys and sends them to the server. The map is changed only when
     * firePositionDeleted is later called. A null or empty array is logged and returns without
     * throwing; any send failure is rethrown as an Exception.
     */
    public void deleteOpeningPosition(Position[] positionArray) throws Exception { 
    
        try {
			if (positionArray == null || positionArray.length <= 0) {
				Log.error(getClass().getSimpleName(), "deleteOpeningPosition", "No Positions provided to delete");
				return;
			}
			List<PositionKey> positionKeyList = new ArrayList<PositionKey>();
			for(Position p: positionArray){
				positionKeyList.add(new PositionKey(p.getCustomer(), p.getAccount(), p.getStrategy(), p.getSymbol()));
			}
            ZConnection.getInstance().getClientSideConnection().openingPositionDeleted(positionKeyList.toArray(new PositionKey[positionKeyList.size()]));         
        } catch (Throwable t) {
            throw new Exception(t.getMessage(), t);
        } 
    }
    
	/**
	 * Merges several positions into one new, unstored position. Customer, account and strategy
	 * become "*" where they differ from the first entry, and the symbol is taken from the first
	 * entry. Quantities are summed and all attached symbols are carried over.
	 */
	private PositionImpl getNewPosition(ArrayList positions) {
	
		long openPos = 0;
		double totalValue = 0.0;
		double openPosPrx = 0.0;
		PositionImpl p = null;
		String cust="" , acct="" , strt="" , symbol="";
		ArrayList basketSymbols = new ArrayList();
		for (int i = 0, size = positions.size(); i < size; i++) {
			p = (PositionImpl) positions.get(i);
			if (i == 0) {
				cust = p.getCustomer();
				acct = p.getAccount();
				strt = p.getStrategy();
				symbol = p.getSymbol();
			} else {
				if (!cust.equals(p.getCustomer()))
					cust = "*";
				if (!acct.equals(p.getAccount()))
					acct = "*";
				if (!strt.equals(p.getStrategy())){
					strt = "*";
				}
			}
			openPos += p.getOpeningPos();
			totalValue = totalValue + p.getOpeningPos() * p.getOpeningPosPrx();
			if(p.symbolCount() > 0) {
				basketSymbols.addAll(p.getSymbols());
			}
		}
		// The price is value-weighted only when the summed quantity is positive. Example: 100 at
		// 10 and 50 at 13 give (1000+650)/150=11. A net flat or short total gets price 0.
		if (openPos > 0) {
			openPosPrx = totalValue / openPos;
		} 
		PositionImpl pos = PositionImplFactory.createPosition(cust, acct, strt, symbol, openPos, openPosPrx);
		if(basketSymbols.size() > 0) {
			pos.addSymbol(basketSymbols);
		}
		return pos;
	}

    /**
     * Upper-cases customer, account and strategy but not the symbol, then treats null or empty
     * fields as wildcards. With all three given, it does a direct key lookup. Otherwise it scans
     * the keys for matches: one match returns the stored position, several return a getNewPosition
     * aggregate, and none returns null.
     */
    private PositionImpl get(String customer,String account, String strategy, String symbol){
		if (customer != null)
			customer = customer.toUpperCase();
		if (account != null)
			account = account.toUpperCase();
		if (strategy != null)
			strategy = strategy.toUpperCase();
		
		boolean oncustomer = true;
		boolean onaccount = true;
		boolean onstrategy = true;
		
		oncustomer = customer != null && !"".equals(customer);
		onaccount  = account != null && !"".equals(account);
		onstrategy = strategy != null && !"".equals(strategy);
		
		ArrayList positionList = null;
		
		if (oncustomer && onaccount && onstrategy) {
			return (PositionImpl)get(new PositionKey(customer,account,strategy,symbol));
		}
		
		else if (!oncustomer  && !onaccount && !onstrategy) {
			PositionImpl p = null;
			positionList = new ArrayList();
			PositionKey[] keys = (PositionKey[]) keySet().toArray(new PositionKey[0]);
			for (int i = 0, length = keys.length; i < length; i++) {
				if (keys[i].getSymbol().equals(symbol)) {
					p = (PositionImpl) get(keys[i]);
					if (p != null && p.getSymbol().equals(symbol))
						positionList.add(p);
				}
			}
		} 
		else if (oncustomer && !onaccount && !onstrategy) {
			PositionImpl p = null;
			positionList = new ArrayList();
			PositionKey[] keys = (PositionKey[]) keySet().toArray(new PositionKey[0]);
			for (int i = 0, length = keys.length; i < length; i++) {
				if (keys[i].getCustomer().equals(customer)&&keys[i].getSymbol().equals(symbol)) {
					p = (PositionImpl) get(keys[i]);
					if (p != null && p.getCustomer().equals(customer)&& p.getSymbol().equals(symbol))
						positionList.add(p);
				}
			}
		}
		else {
			PositionImpl p = null;
			positionList = new ArrayList();
			PositionKey[] keys = (PositionKey[]) keySet().toArray(new PositionKey[0]);
			for (int i = 0, length = keys.length; i < length; i++) {
				// The symbol must always match; each given field must match, and an omitted field
				// matches any value.
				if (keys[i].getSymbol().equals(symbol) && (!oncustomer || customer.equals(keys[i].getCustomer())) && (!onaccount || account.equals(keys[i].getAccount()))
						&& (!onstrategy || strategy.equals(keys[i].getStrategy()))) {
					p = (PositionImpl) get(keys[i]);
					if (p != null && p.getSymbol().equals(symbol))
						positionList.add(p);
				}
			}
		}
	
		if (positionList == null || positionList.size() == 0)
			return null;
		if (positionList.size() == 1) {
			return (PositionImpl) positionList.get(0);
		}
		return getNewPosition(positionList);
	}

	/**
	 * Returns a wrapper that locks on itself around delegation to the given collection; the
	 * collection must not be null.
	 */
	public static PositionCollection getSynchronized(PositionCollection positionCollection) {
		return new SynchronizedPositionCollection(positionCollection);
	}

/**
 * Reads lines of at least six comma-separated fields: customer, account, strategy (upper-cased),
 * symbol (preference applied), quantity, and a price that must be above zero. Lines starting with
 * "#" are skipped. A blank line, a blank field or a bad number aborts the whole file with the line
 * number, and the reader is closed in every case.
 */
public Position[] createOpeningPosition(String positionFileLocation) throws Exception { 
		
		BufferedReader bufferedReader = null;
		StringTokenizer st;
		String comment = "#", str = null, token = null;
		int i, rowNumber = 0, tokens;

		File file = new File(positionFileLocation);
		if (!file.exists())
			throw new Exception("Position file: " + positionFileLocation + " not found.");
		bufferedReader = new BufferedReader(new FileReader(file));
		ArrayList positionList = new ArrayList();
		
		try
		{		
			String cust = null,acct = null,strt = null,symbol = null;
			double openingPos = 0d, openingPosPrx = 0d;
			
			while ((str = bufferedReader.readLine()) != null) {
				rowNumber++;
				if (str.startsWith(comment))
					continue;

				// StringTokenizer skips empty fields, so "A,,B" yields two tokens; consecutive
				// commas never produce a blank token and instead shift later fields left.
				st = new StringTokenizer(str, ",");
				tokens = st.countTokens();
				if (tokens < 6)
					throw new Exception("Line " + rowNumber + " of the position file contains an insufficient number of tokens.");
				// Fields past the sixth must still be non-blank but are otherwise ignored.
				for (i = 0; i < tokens; i++) {
					token = st.nextToken();
					if (token == null || "".equals(token.trim()))
						throw new Exception("Field: " + (i + 1) + " of Line :" + rowNumber + " of the position file contains an invalid token");
					token = token.trim();
					switch (i) {
					case 0:
                        cust = token.toUpperCase();
						break;
                    case 1:
                        acct = token.toUpperCase();
						break;
                    case 2:
                        strt = token.toUpperCase();
						break;
                    case 3:
                    	symbol = SymbolPreferences.applyPreference(token);
						break;
					case 4:
						try {
							openingPos = Double.parseDouble(token);
						} catch (NumberFormatException n) {
							throw new Exception("Invalid value for Opening Postion of symbol: " + symbol);
						}
						break;
					case 5:
						try {
							openingPosPrx = Double.parseDouble(token);
							// This exception propagates because the catch below handles only
							// NumberFormatException.
							if (openingPosPrx <= 0)
								throw new Exception(token + " is an invalid value for Opening Position Price of symbol: " + symbol);
						} catch (NumberFormatException n) {
							throw new Exception(token + " is an invalid value for Opening Position Price of symbol: " + symbol);
						}
					}
				}
				positionList.add(PositionImplFactory.createPosition(cust, acct, strt, symbol, openingPos, openingPosPrx));
			}
	
		}
		finally
		{
			if (bufferedReader != null)
				bufferedReader.close();
		}	
		return (Position[]) positionList.toArray(new Position[0]);
	}
	
	private boolean shouldRegisterQuotesOnPositionLoad(){
		// Read on every add and delete notification, so the factory setting is applied at the time
		// of each event.
		return PositionImplFactory.shouldRegisterQuotesOnPositionLoad();
	}
}
