/*
 * Holds one side of a simulated book as an array that update replaces wholesale, sorting it with
 * the supplied comparator and numbering its price tiers. Queries, table access and clone read that
 * array under the object's lock. The incremental update and remove calls do nothing, so the
 * contents change only through update and clear.
 */
package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.sahara.quotefeed.level2.Level2Data;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * RandomOrderedQuoteList
 */
public class RandomOrderedQuoteList implements OrderedQuoteList {

    private Level2Quote[] level2Quotes = new Level2Quote[0];
    // reflect maximum number of price levels in available quotes
    private int maxTierIndex;
    /**
     * Null means rows are kept in the order update receives them.
     */
    private Comparator comparator;

    public RandomOrderedQuoteList(Comparator comparator) {
        this.comparator = comparator;
    }

    public synchronized void clear() {
        this.level2Quotes = new Level2Quote[0];
        this.maxTierIndex = 0;
    }

    public synchronized void update(Level2Quote[] level2Quotes) {
        // Keeps the caller's array itself, not a copy, and the sort below reorders it in place.
        this.level2Quotes = level2Quotes;
        this.maxTierIndex = 0;

        if (this.comparator != null) {
            Arrays.sort(level2Quotes, this.comparator);
        }
        if (level2Quotes.length == 0) {
            return;
        }
        level2Quotes[0].setTierIndex(0);
        for (int i = 1; i < level2Quotes.length; i++) {
            // Prices are compared in whole cents, so a new tier starts only where the rounded
            // cents change. Example: 10.02, 10.02 and 10.01 get tiers 0, 0 and 1, and maxTierIndex
            // becomes 1.
            if (Math.round(level2Quotes[i].getPrice() * 100) !=
                Math.round(level2Quotes[i - 1].getPrice() * 100)) {
                this.maxTierIndex++;
            }
            level2Quotes[i].setTierIndex(this.maxTierIndex);
        }
    }

    /**
     * color indexes have already been determined
     *
     */
    public void determineColorIndexes() {
        // do nothing
    }

    public synchronized int getMaxColorIndex() {
        // Equals the tier of the last row; it is 0 both for an empty list and for a single price
        // level.
        return this.maxTierIndex;
    }

    /**
     * Returns the first row that matches both fields, or null. A null marketSource or marketMaker
     * throws NullPointerException when rows exist.
     */
    public synchronized Level2Quote getQuote(String marketSource, String marketMaker) {
        for (int i = 0; i < this.level2Quotes.length; i++) {
            if (marketSource.equals(this.level2Quotes[i].getMarketSource()) &&
                marketMaker.equals(this.level2Quotes[i].getMarketMaker())) {
                return this.level2Quotes[i];
            }
        }
        return null;
    }

    public synchronized Level2Quote getQuote(String marketSource) {
        for (int i = 0; i < this.level2Quotes.length; i++) {
            if (marketSource.equals(this.level2Quotes[i].getMarketSource())) {
                return this.level2Quotes[i];
            }
        }
        return null;
    }

    public synchronized Level2Quote getRow(int row) {
        // A row outside the array throws ArrayIndexOutOfBoundsException rather than returning
        // null.
        return this.level2Quotes[row];
    }

    public synchronized int getSize() {
        return this.level2Quotes.length;
    }

    public synchronized Object getValueAt(int rowIndex, int columnIndex) {
        Level2Quote quote = getRow(rowIndex);
        if (quote != null) {
            // Column 0 is the market maker, 1 the price and 2 the size; any other column gives
            // null.
            switch (columnIndex) {
                case 0:
                    return quote.getMarketMaker();
                case 1:
                    return new Double(quote.getPrice());
                case 2:
                    return new Integer(quote.getSize());
            }
        }
        return null;
    }

    public synchronized Level2Quote[] toArray() {
        if (this.level2Quotes == null) {
            return new Level2Quote[0];
        }
        else {
            // Returns the list's own array, so callers see and share its rows.
            return this.level2Quotes;
        }
    }

    public synchronized Object clone() {
        // The array copy is shallow: both lists share the same Level2Quote objects, but a later
        // update on one does not change the other's array.
        Level2Quote[] cloneQuotes = this.level2Quotes.clone();
        RandomOrderedQuoteList clone = new RandomOrderedQuoteList(this.comparator);
        clone.level2Quotes = cloneQuotes;
        clone.maxTierIndex = this.maxTierIndex;
        return clone;
    }

    // random implementation does not bother with the following methods
    public void refreshData() {
    }

    public void removeQuote(String marketSource, String marketMaker) {

    }

    public void removeQuote(String marketMaker) {
    }

    public void reOrderBook(String marketMaker, Double price, boolean bid) {
    }

    public void updateQuote(String symbol, Level2Data[] data) {
    }

    public void updateQuote(String marketSource, String marketMakerID, String symbol, double priceLevel,
                            double size, Map otherData) {
    }

    public void updateQuote(String marketSource, String marketMakerID, String symbol, double priceLevel,
                            double size) {
    }
}
