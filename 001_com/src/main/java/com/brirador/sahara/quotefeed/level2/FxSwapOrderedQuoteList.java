/*
 * Keeps one side of an FX swap book in the same shape as DefaultOrderedQuoteListImpl, but keys
 * quotes by market source, so each source holds one SwapLevel2Quote whatever its market maker ID.
 * Mutators take the old entry out of the sorted set, change or replace it, and add it back. They
 * then null the flattenedQuotes snapshot, which getRow and toArray rebuild lazily. Tier indexes,
 * table cells and reordering are not implemented here: those methods return 0 or null or do
 * nothing. The Level2Data overload throws UnsupportedOperationException.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.base.Quant;
import com.brirador.utils.properties.PropertyFile;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class FxSwapOrderedQuoteList implements OrderedQuoteList {

	public FxSwapOrderedQuoteList(Comparator comparator, int type) {

		this.sortedQuotes =
			Collections.synchronizedSortedSet(new TreeSet(comparator));
		this.type = type;
	}

	public FxSwapOrderedQuoteList(int type) {
		// The comparator gets false for Level2Quote.BID and true for every other type.
		boolean isAscendig = isAscending(type);
		this.sortedQuotes =
			Collections.synchronizedSortedSet(new TreeSet(new FxSwapPriceComparator(isAscendig)));

		this.type = type;
	}

	public void clear() {
		this.marketSourceToQuote.clear();

		this.sortedQuotes.clear();
		synchronized (flattenedLock) {
			// An empty array rather than null keeps getRow returning null for every row until the
			// next change.
			this.flattenedQuotes = new SwapLevel2Quote[0];
		}
	}

	public void determineColorIndexes() {
	}

	public int getMaxColorIndex() {
		return 0;
	}
	
    /**
     * Looks up by market source only; the two-argument overload ignores the maker ID.
     */
    public SwapLevel2Quote getQuote(String marketSource) {
    	if (this.marketSourceToQuote.containsKey(marketSource)) {
    		return this.marketSourceToQuote.get(marketSource);
		}
        return null;
    }

    public SwapLevel2Quote getQuote(String marketSource, String marketMakerId) {
        
    	return getQuote(marketSource);
    }

    public SwapLevel2Quote getRow_old(int row) {
        return null;
    }

    public int getSize() {
        return this.sortedQuotes.size();
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        return null;
    }

    public void reOrderBook(String marketMaker, Double newPrice, boolean interest) {
    }

    public void refreshData() {
    }

    public void removeQuote(String marketSource) {
        // The snapshot is invalidated even when the source was unknown.
        SwapLevel2Quote quote = this.marketSourceToQuote.remove(marketSource);
        if (quote != null) {
            this.sortedQuotes.remove(quote);
        }
        synchronized (flattenedLock) {
        	this.flattenedQuotes = null;
        }
    }

	public void removeQuote(String marketSource, String marketMaker) {
		removeQuote(marketSource);
	}

    public SwapLevel2Quote[] toArray_old() {
        return this.sortedQuotes.toArray(new SwapLevel2Quote[0]);
    }
    
    /**
     * Stores the given instance, not a copy, in both the map and the set.
     */
    public void updateQuote_old(SwapLevel2Quote quote) {
    	if(this.marketSourceToQuote.containsKey(quote.getMarketSource())){
    		SwapLevel2Quote oldQuote = this.marketSourceToQuote.get(quote.getMarketSource());
    		sortedQuotes.remove(oldQuote);    	
    		this.marketSourceToQuote.put(quote.getMarketSource(), quote);
    	}else{    		
    		this.marketSourceToQuote.put(quote.getMarketSource(), quote);
    	}

        this.sortedQuotes.add(quote);
    }
    
    public void updateQuote(SwapLevel2Quote level2Quote) {
    	SwapLevel2Quote[] l2arr = new SwapLevel2Quote[1];
    	l2arr[0] = level2Quote;
    	update(l2arr);
    }
    
    /**
     * Each incoming quote replaces the one from the same market source. Removal from the set
     * relies on the comparator treating the old copy and the map's original as equal.
     */
    public void update(SwapLevel2Quote[] level2Quotes) {
        SwapLevel2Quote q2 = null;

        for(int loop = 0; loop < level2Quotes.length; loop ++) {

            SwapLevel2Quote quote = level2Quotes[loop];

	        // if source is already in the map
	        if (this.marketSourceToQuote.containsKey(quote.getMarketSource())) {
	            
	            q2 = this.marketSourceToQuote.get(quote.getMarketSource());
	
	            this.sortedQuotes.remove(q2);
	        }
	
	        this.marketSourceToQuote.put(quote.getMarketSource(), quote);
	
			// a zero price or quantity is replaced by a minimal placeholder value
			if(quote.getPrice() == 0.0){
				// These placeholders are set on the caller's object before copying, so both the
				// map's original and the set's copy carry them. A quote arriving at price 0.0 and
				// quantity 0 is stored at 0.01 for 1.0.
				quote.setPrice(0.01);
			}
			
			if(Quant.equals(quote.getQuantity(), 0.0)){
				quote.setSize(1.0); //1 unit.
			}				

	        quote = quote.copy();//the sorted set keeps a copy, the map the original
	
	        this.sortedQuotes.add(quote);
        }
        synchronized (flattenedLock) {
        	this.flattenedQuotes = null;
		}
	}

    /**
     * Updates a quote, keyed by its market source
     * @param priceLevel - only applied when positive, or when negative and negative prices are allowed
     * @param size - zero or less keeps the current size
     */
    public void updateQuote(String marketSource, String marketMakerID, String symbol, double priceLevel, double size, Map otherData) {
        SwapLevel2Quote quote = null;

        // Keyed by source, so a different maker ID from the same source updates the existing
        // quote; marketMakerID is used only when a new quote is created. Unlike update, no zero
        // placeholders are applied, and the map and set share one object.
        if (this.marketSourceToQuote.containsKey(marketSource)) {

            quote = this.marketSourceToQuote.get(marketSource);

            this.sortedQuotes.remove(quote);
        } else {

            quote = new SwapLevel2Quote(marketSource, marketMakerID, symbol);
            quote.setType(type);
            this.marketSourceToQuote.put(quote.getMarketSource(), quote);
        }

        if((PropertyFile.getInstance().allowZeroNegativePrice() && priceLevel<0.0)||priceLevel>0.0 ) {
            quote.setPrice(priceLevel);
        }

        if (size > 0) {
            quote.setSize(size);
        }

        this.sortedQuotes.add(quote);
        if (otherData != null) {
            quote.addFields(otherData);
        }
        synchronized (flattenedLock) {
        	this.flattenedQuotes = null;
		}
    }
    
    public void updateQuote_old(String marketSource, String marketMakerID, String symbol, double priceLevel, double size) {

    	throw new UnsupportedOperationException("UpdateQuote with mktSrc, mktMker, symbol , price,size is not supported");
    }

    public void updateQuote_old(String marketSource, String marketMakerID, String symbol, double priceLevel, double size, Map otherData) {
    	throw new UnsupportedOperationException("UpdateQuote with mktSrc, mktMker, symbol , price,size is not supported");
    }

    public void updateQuote(String symbol, Level2Data[] data) {
    	throw new UnsupportedOperationException("UpdateQuote with symbol and Level2Data is not supported");
    }
    
    private boolean isAscending(int type) {
		if (type == Level2Quote.BID)
			return false;
		else
			return true;
	}

    public Object clone() {

        // Copies only the sorted entries. The clone's map starts empty, so getQuote on the clone
        // finds nothing until it is updated, and the quotes themselves are shared.
        FxSwapOrderedQuoteList clone = new FxSwapOrderedQuoteList(this.sortedQuotes.comparator(),type);

        synchronized (this.sortedQuotes) {
            clone.sortedQuotes.addAll(this.sortedQuotes);
        }

        return clone;
    }

    public void updateQuote(String marketSource, String marketMakerID, String symbol, double priceLevel, double size) {
    	updateQuote(marketSource, marketMakerID, symbol, priceLevel, size, null);
    }

    /**
     * One entry per market source. The object here is the original, while update stores a copy in
     * the set.
     */
    protected transient Map<String, SwapLevel2Quote> marketSourceToQuote =
		new HashMap<String, SwapLevel2Quote>();
    protected SortedSet<SwapLevel2Quote> sortedQuotes;

    private int type;

	protected transient Object flattenedLock = new Object();
	protected SwapLevel2Quote[] flattenedQuotes = null;

	/**
	 * Builds the snapshot lazily. A failure while copying returns null and leaves the snapshot
	 * stale, and rows past the end yield null.
	 */
	public SwapLevel2Quote getRow(int row) {
		synchronized (flattenedLock) {
			if (flattenedQuotes == null) {
				try {
					flattenedQuotes =
						sortedQuotes.toArray(new SwapLevel2Quote[sortedQuotes.size()]);
				} catch (Exception e) {
					return null;
				}
			}
			return row < flattenedQuotes.length ? flattenedQuotes[row] : null;
		}
	}

	public SwapLevel2Quote[] toArray() {
		synchronized (flattenedLock) {
			SwapLevel2Quote[] quoteCopy;
			// Forces the snapshot to exist; the caller gets a fresh array that shares the quote
			// objects.
			getRow(0);
			quoteCopy = new SwapLevel2Quote[flattenedQuotes.length];
			System.arraycopy(flattenedQuotes, 0, quoteCopy, 0,
					flattenedQuotes.length);
			return quoteCopy;
		}
	}

}
