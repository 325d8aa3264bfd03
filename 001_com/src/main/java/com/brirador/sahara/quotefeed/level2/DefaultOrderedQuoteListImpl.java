/*
 * Keeps one side of a level-2 book. quoteRefMap finds the current quote by market maker ID,
 * sortedQuotes holds the quotes in comparator order, and flattenedQuotes is an array snapshot of
 * that order, built lazily for row access. Every change removes a quote from the sorted set before
 * altering it and adds it back afterwards, because a TreeSet places an element only when it is
 * inserted. It then nulls the snapshot under flattenedLock so that the next getRow rebuilds it.
 * getValueAt serves rows as table cells, and determineColorIndexes groups equal prices into tiers.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.utils.properties.PropertyFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class DefaultOrderedQuoteListImpl implements OrderedQuoteList {

	/**
	 * The comparator fixes the display order; type is stamped on the quotes that updateQuote
	 * creates.
	 */
	public DefaultOrderedQuoteListImpl(Comparator comparator, int type) {

		// The wrapper synchronizes single calls only; determineColorIndexes and clone lock the set
		// themselves while iterating.
		sortedQuotes = Collections.synchronizedSortedSet(new TreeSet(
				comparator));
		
		this.type = type;
	}

    public void clear() {

        quoteRefMap.clear();

        sortedQuotes.clear();
        synchronized (flattenedLock) {
        	// An empty array rather than null makes getRow return null for every row, without
        	// rebuilding, until the next change.
        	this.flattenedQuotes = new Level2Quote[0];
        }
    }

    public void updateQuote(Level2Quote level2Quote) {
    	Level2Quote[] l2arr = new Level2Quote[1];
    	l2arr[0] = level2Quote;
    	update(l2arr);
    }
    
    /**
     * Each incoming quote replaces the entry for its market maker. The set never holds the map's
     * object here, so removing the old set entry relies on the comparator treating the stored copy
     * and the map's original as equal.
     */
    public void update(Level2Quote[] level2Quotes) {
        Level2Quote q2 = null;

        for(int loop = 0; loop < level2Quotes.length; loop ++) {

            Level2Quote quote = level2Quotes[loop];

	        // if maker is already in the map
	        if (quoteRefMap.containsKey(quote.getMarketMaker())) {
	            
	            q2 = quoteRefMap.get(quote.getMarketMaker());
	
	            sortedQuotes.remove(q2);
	        }
	
	        quoteRefMap.put(quote.getMarketMaker(), quote);
	
	        quote = quote.copy();//the sorted set keeps a copy, the map the original
	
	        sortedQuotes.add(quote);
        }
        // The snapshot is invalidated once, after the whole batch.
        synchronized (flattenedLock) {
        	flattenedQuotes = null;
		}
	}

    public void updateQuote(String marketSource, String marketMakerID, String symbol, double priceLevel, double size) {

    	updateQuote(marketSource, marketMakerID, symbol, priceLevel, size, null);
    }

    protected static String Sending_Time_Key="SendingTime";
    protected static DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Updates a quote
     * @param priceLevel, only applied when positive, or when negative and negative prices are allowed
     * @param size, zero or less keeps the current size
     */
    public void updateQuote(String marketSource, String marketMakerID, String symbol, double priceLevel, double size,Map otherData) {
        Level2Quote quote = null;

        // if maker is already in the map
        if (quoteRefMap.containsKey(marketMakerID)) {

            quote = quoteRefMap.get(marketMakerID);

            // Removed before the price or size changes, so that re-adding places it by the new
            // values. Here the map and the set share the same object.
            sortedQuotes.remove(quote);
        } else {

            quote = new Level2Quote(marketSource, marketMakerID, symbol);
			quote.setType(type);
            quoteRefMap.put(quote.getMarketMaker(), quote);
        }

        
        // A zero priceLevel never replaces the price. With allowZeroNegativePrice on, -1.25 is
        // applied; with it off, only positive values such as 101.5 are.
        if((PropertyFile.getInstance().allowZeroNegativePrice() && priceLevel<0.0)||priceLevel>0.0 ) {
                quote.setPrice(priceLevel);
		}
        
        // A SendingTime entry is parsed as epoch milliseconds and removed from the caller's map
        // before addFields copies the rest. A value that doesn't parse stays in the map, and the
        // time is left unchanged.
        String time=otherData!=null?(String)otherData.get(Sending_Time_Key):null;
        if(time!=null){
        	try{
        		quote.setTime(Long.parseLong(time));	
        		otherData.remove(Sending_Time_Key);	
        	}catch(Exception e){        		
        	}
        }
        

        
        // non-positive sizes imply that the size need not be
        // updated
        if (size > 0) {
            quote.setSize(size);
        }

        sortedQuotes.add(quote);
        if (otherData != null) {
            quote.addFields(otherData);
        }
        synchronized (flattenedLock) {
        	flattenedQuotes = null;
		}
    }

    
    /**
     * Builds a fresh quote with no type set and passes it through update. The set therefore
     * receives a copy and the map the new object, and any earlier quote from this maker is
     * replaced outright rather than merged field by field.
     */
    public void updateQuoteX(String marketSource, String marketMakerID, String symbol, double price, int size,Map otherData){
    	Level2Quote quote = null;
    	quote = new Level2Quote(marketSource, marketMakerID, symbol);        
        quote.setPrice(price);
        quote.setSize(size);
        if(otherData != null) {
            quote.addFields(otherData);
        }
        Level2Quote[] level2Quotes = new Level2Quote[] { quote };
        
        update(level2Quotes);
    }

    public void updateQuote(String symbol, Level2Data[] data) {
        if (data == null) {
            return;
        }

        double priceLevel = 0;
        int size = 0;

        // Each entry counts as a bid when its bid is positive and as an ask otherwise. For
        // example, bid 0 with ask 10.5 and ask size 300 updates the maker at 10.5 for 300. A zero
        // size keeps the maker's existing size.
        for (int i = 0; i < data.length; i++) {
            if (data[i].getBid() > 0) {
                priceLevel = data[i].getBid();
                size = data[i].getBidSize();
            } else {
                priceLevel = data[i].getAsk();
                size = data[i].getAskSize();
            }

            updateQuote(data[i].getSource(), data[i].getMarketMaker(), symbol,
                priceLevel, size,null);
        }
    }

    /**
     * Re-inserts a quote whose fields were changed in place, so that the set re-sorts it; an
     * unknown maker only invalidates the snapshot.
     */
    public void reOrderBook(String marketMaker, Double newPrice,
        boolean interest) {

        Level2Quote quote = null;

        // if maker is already in the map
        if (quoteRefMap.containsKey(marketMaker)) {

            quote = quoteRefMap.get(marketMaker);

            sortedQuotes.remove(quote);
            sortedQuotes.add(quote);
        }

        synchronized (flattenedLock) {
        	flattenedQuotes = null;
		}
    }

    /**
     * Returns the map's object, which after update or updateQuoteX is not the instance held in the
     * sorted set.
     */
    public Level2Quote getQuote(String marketMakerId) {
        if (quoteRefMap.containsKey(marketMakerId)) {
            return quoteRefMap.get(marketMakerId);
        }

        return null;
    }
    
    public Level2Quote getQuote(String marketSource, String marketMakerId) {
    	return getQuote(marketMakerId);
    }

    /**
     * An unknown maker leaves both collections and the snapshot untouched.
     */
    public void removeQuote(String marketMakerId) {
        if (quoteRefMap.containsKey(marketMakerId)) {
            Level2Quote quote =
                quoteRefMap.get(marketMakerId);

            quoteRefMap.remove(marketMakerId);

            sortedQuotes.remove(quote);
            
            synchronized (flattenedLock) {
            	flattenedQuotes = null;
			}

        }
    }

    public void removeQuote(String marketSource, String marketMaker) {
    	removeQuote(marketMaker);
    }
    
    /**
     * Starts at -1 and is only ever raised, so it reports the highest tier seen across all calls,
     * even after the book shrinks.
     */
    private int maxColorIndex = -1;

    public int getMaxColorIndex() {
        return this.maxColorIndex;
    }

    /**
     * Assigns each quote a tier index that grows with every change of price.
     */
    public void determineColorIndexes() {

        synchronized(sortedQuotes){
        boolean firstQuote = true;
        double previousPrice = -1;
        int colorIndex = 0;

        // Iterating a synchronized set needs the set's own lock. Prices 10, 10, 9.5 and 9 in set
        // order get tiers 0, 0, 1 and 2.
        for (Iterator iter = sortedQuotes.iterator(); iter.hasNext();) {
            Level2Quote quote = (Level2Quote) iter.next();

            if (firstQuote) {
                quote.setTierIndex(colorIndex);

                previousPrice = quote.getPrice();
                firstQuote = false;
            } else {
                if (quote.getPrice() != previousPrice) {

                    // increment the color index
                    colorIndex++;
                    previousPrice = quote.getPrice();
                }

                quote.setTierIndex(colorIndex);
            }

            this.maxColorIndex = Math.max(this.maxColorIndex, colorIndex);
        }
        }
    }

    public int getSize() {
        return sortedQuotes.size();
    }

    /**
     * Rebuilds the snapshot only when a change has nulled it. If copying the set throws, null is
     * returned and the snapshot stays null. Rows past the end yield null.
     */
    public Level2Quote getRow(int row) {
    	synchronized (flattenedLock) {
	        if(flattenedQuotes == null) {
				try {
		        	flattenedQuotes = sortedQuotes.toArray(new Level2Quote[0]);
				} catch (Exception e) {
					return null;
				}
	        }
	        return row < flattenedQuotes.length ? flattenedQuotes[row] : null;
		}
    }
    
    public Level2Quote[] toArray() {
    	synchronized (flattenedLock) {
    		Level2Quote[] quoteCopy;
    		// Forces the snapshot to exist. The returned array is a fresh copy, though the quote
    		// objects in it are shared.
    		getRow(0);
    		quoteCopy = new Level2Quote[flattenedQuotes.length];
    		System.arraycopy(flattenedQuotes,0,quoteCopy,0,flattenedQuotes.length);
    		return quoteCopy;
		}
    	
    }

    public void refreshData() {
    }

    public Object getValueAt(int row, int col) {
        Level2Quote quote = getRow(row);

        if (quote != null) {
            switch (col) {

                case 0:
                    return quote.getMarketMaker();

                case 1:
                    return new Double(quote.getPrice());

                case 2:
                    return new Double(quote.getQuantity());
                    
                case 3:
                	// A time of 0 means none was set and shows as an empty cell. Any column other
                	// than 0 to 3 also gives null.
                	if(quote.getTime()==0) {
                		return null;
                	}else{
                		return timeFormat.format(Long.valueOf(quote.getTime()));
                	}

                default:
                    break;
            }
        }

        return null;
    }

    public Object clone() {

        // Only the sorted entries are copied. The clone's map starts empty, so lookups and updates
        // by maker ID on the clone do not find the copied quotes, which remain shared with this
        // list.
        DefaultOrderedQuoteListImpl clone = new DefaultOrderedQuoteListImpl(this.sortedQuotes.comparator(),type);

        synchronized (this.sortedQuotes) {
            clone.sortedQuotes.addAll(this.sortedQuotes);
        }

        return clone;
    }

    /**
     * Current quote for each market maker ID; updateQuote changes these objects in place.
     */
    protected transient Map<String, Level2Quote> quoteRefMap = new HashMap<String, Level2Quote>();
    protected SortedSet<Level2Quote> sortedQuotes;

    private int type;

	protected transient Object flattenedLock=new Object();
	/**
	 * Null marks the snapshot as stale; every mutator resets it under flattenedLock.
	 */
	protected Level2Quote[] flattenedQuotes=null;
}
