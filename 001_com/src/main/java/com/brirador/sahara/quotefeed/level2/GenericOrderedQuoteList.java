package com.brirador.sahara.quotefeed.level2;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Implementation of an ordered quote list
 * 
 */
public class GenericOrderedQuoteList implements Serializable {

	
    private static final long serialVersionUID = 0L;
    /**
     * Maps each market maker to its quote in sortedQuotes, so there is at most one quote per
     * maker. Both collections must always change together.
     */
    volatile Map quoteRefMap = new HashMap();
	
	SortedSet sortedQuotes;
	
	/**
	 * The comparator sets the sort order and also decides duplicates: quotes that compare as 0
	 * count as one entry in the TreeSet.
	 */
	public GenericOrderedQuoteList(Comparator comparator) {
		sortedQuotes = new TreeSet(comparator);
	}
	
    /**
     *  add or update the quote in this book. If price or size is zero, then quote is deleted;
     *  a price or size of -1 is ignored.
    **  EXCEPTIONS   : None 
    **  IN PARAMS    : marketMaker : Market Maker
                     symbol : Security symbol
                     price : price level
                     size : quote size
                     status : quote status
                     marketSource : market source 
    */
	public void updateQuote(String marketMaker, String symbol, double price, double size, String status, String marketSource) {
        // Zero means delete. This check runs before the -1 check, so a price of 0 with a size of
        // -1 still removes the quote.
        if(price == 0.0 || size == 0.0){            
            removeQuote(marketMaker);
            return;
        }
        if(price == -1.0 || size == -1.0){
            return;
        }
        
		// The old quote is taken out of sortedQuotes before its price changes, because the TreeSet
		// finds entries through the comparator. Changing it in place would leave it in its old
		// sorted position.
		if(quoteRefMap.containsKey(marketMaker)) {
			Level2Quote quote  = (Level2Quote)quoteRefMap.get(marketMaker);
            removeQuote(marketMaker);
            quote.setPrice(price);
            // Size is cut to an int, e.g. 1500.7 becomes 1500.
            quote.setSize((int)size);            
            quoteRefMap.put(marketMaker, quote);
            sortedQuotes.add(quote);
		} else {
			// New quotes are always typed BID here, and status is not stored.
			Level2Quote quote = new Level2Quote(marketSource, marketMaker);
            quote.setType(Level2Quote.BID);
			quote.setSymbol(symbol);
            quote.setPrice(price);
            quote.setSize((int)size);            
			quoteRefMap.put(marketMaker, quote);
			sortedQuotes.add(quote);
		}
	}
	
    /**
     *  Remove quote from the book 
    **  EXCEPTIONS   : None 
    **  IN PARAMS    : marketMaker : Market Maker to removed
    */
	public void removeQuote(String marketMaker) {
		if(quoteRefMap.containsKey(marketMaker)) {
			Level2Quote quote = (Level2Quote)quoteRefMap.get(marketMaker); 
			quoteRefMap.remove(marketMaker);
			quoteRefMap.remove(marketMaker);
			sortedQuotes.remove(quote);
		}
	}
	
    /**
     *  print the contents of this book
    **  EXCEPTIONS   : None 
    **  IN PARAMS    : None 
    */
	public void printSelf(){
		synchronized(sortedQuotes){
			Iterator i = sortedQuotes.iterator();
			System.out.println("*********printing quotes***********");
			while(i.hasNext()) {
				Level2Quote quote = (Level2Quote)i.next();
				System.out.println(quote.toString());
			}
		}
	}
	
	public SortedSet getSortedQuotes(){
		return sortedQuotes;
	}
    
    protected void setSortedQuotes(SortedSet newQuotes){
        this.sortedQuotes = newQuotes;
    }
    
	
    /**
     *  identify all quotes at a particular price level and assign them an index
    **  EXCEPTIONS   : None 
    **  IN PARAMS    : None
    */
	public void determineColorIndexes() {
		// Walks the book in sorted order and starts a new tier at each new price. For example,
		// prices 1.5, 1.5, 1.4 get tiers 0, 0, 1. updateQuote never stores a price of -1, so the
		// first quote always gets tier 0.
		Iterator i = sortedQuotes.iterator();
		double previousPrice = -1.0;
		int colorIndex = -1;
		while(i.hasNext()) {
			Level2Quote quote = (Level2Quote)i.next();
			if(quote.getPrice() != previousPrice) {
				previousPrice = quote.getPrice();
				colorIndex++;
			}
			quote.setTierIndex(colorIndex);
		}
	}
	
    /**
     *  get book size
    **  EXCEPTIONS   : None 
    **  IN PARAMS    : None
    */
	public int getSize() {
		return sortedQuotes.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// toArray copies the whole set on every call. A rowIndex outside 0..size-1 throws
		// ArrayIndexOutOfBoundsException, and a column other than 0-2 returns null.
		Level2Quote quote = (Level2Quote)sortedQuotes.toArray()[rowIndex]; 
		switch (columnIndex){
			case 0: return quote.getMarketMaker();
			case 1: return new Double(quote.getPrice());
			case 2: return new Integer(quote.getSize());
		}
		return null;
	}

	public Level2Quote getRow(int row) {
		return (Level2Quote)sortedQuotes.toArray()[row];
	}

}
