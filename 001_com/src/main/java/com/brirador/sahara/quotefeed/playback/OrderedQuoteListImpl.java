package com.brirador.sahara.quotefeed.playback;

import com.brirador.sahara.quotefeed.level2.Level2Data;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Level 2 quote list ordered by price level, used by the playback feed.
 */

public class OrderedQuoteListImpl implements OrderedQuoteList {
    /**
     * Maps price to a LinkedHashMap of MarketKey to Integer size. The TreeMap orders levels, and
     * the inner map keeps insertion order within a level. This map is also the lock for every
     * mutation.
     */
    private Map priceLevelMap;
    /**
     * Reverse index from market key to its current price, so update and remove find the old level
     * without scanning.
     */
    private Map oldPriceLevelMap = Collections.synchronizedMap(new HashMap());
    /**
     * Snapshot built by createLevel2QuoteArray. Updates do not change it until it is rebuilt.
     */
    private Level2Quote level2QuoteArray[];

    private class DoubleComparator implements Comparator {
        private boolean ascending;

        public DoubleComparator(boolean ascending) {
            this.ascending = ascending;
        }

        /**
         * Descending order swaps the operands, so ascending true puts the lowest price first.
         */
        public int compare(Object o1, Object o2) {
            Double d1 = null;
            Double d2 = null;
            if (this.ascending) {
                d1 = (Double) o1;
                d2 = (Double) o2;
            }
            else {
                d1 = (Double) o2;
                d2 = (Double) o1;
            }

            return d1.compareTo(d2);
        }
    }

    private class MarketKey {
        private String marketMaker;
        private String marketSource;
        private int hashCode;

        public MarketKey(String marketSource, String marketMaker) {
            this.marketSource = marketSource;
            this.marketMaker = marketMaker;
            // The hash comes from "source:maker", while equals compares both fields separately;
            // keys with equal fields always hash alike.
            this.hashCode = (marketSource + ":" + marketMaker).hashCode();
        }

        public boolean equals(Object obj) {
            if (obj == null || obj.getClass() != MarketKey.class) return false;
            MarketKey marketKey = (MarketKey) obj;
            return marketKey.getMarketMaker().equals(this.marketMaker) && marketKey.getMarketSource().equals(this.marketSource);
        }

        public int hashCode() {
            return this.hashCode;
        }

        public String toString() {
            return this.marketSource + ":" + this.marketMaker;
        }

        public String getMarketMaker() {
            return marketMaker;
        }

        public String getMarketSource() {
            return marketSource;
        }
    }

    public Object clone() {
        return null;
    }

    private int maxColorIndex = -1;

    public int getMaxColorIndex() {
        return this.maxColorIndex;
    }

    /**
     * Assign color index onto the quote structure.
     */
    public void determineColorIndexes() {
        // Tiers rely on the snapshot being sorted by price, so equal prices are adjacent. Prices
        // 10.5, 10.5, 10.4 give tiers 0, 0, 1. The -1 start makes the first quote open tier 0.
        double previousPrice = -1.0d;
        int colorIndex = -1;
        Level2Quote[] quotes = toArray();
        for (int i = 0; i < quotes.length; i++) {
            Level2Quote quote = quotes[i];
            if (quote.getPrice() != previousPrice) {
                colorIndex++;
                previousPrice = quote.getPrice();
            }

            quote.setTierIndex(colorIndex);
            // maxColorIndex is only ever raised here, so it keeps the highest tier seen across all
            // calls.
            this.maxColorIndex = Math.max(this.maxColorIndex, colorIndex);
        }
    }

    /**
     * Returns a Level2Quote object represnting a given market maker, which contains the quote data.
     *
     * @param marketSource Market source.
     * @param marketMaker Market maker id.
     */
    public Level2Quote getQuote(String marketSource, String marketMaker) {
        return null;
    }

    /**
     * Returns a Level2Quote object represnting a given market maker, which contains the quote data.
     *
     * @param mmID Market maker id.
     */
    public Level2Quote getQuote(String mmID) {
        return null;
    }

    /**
     * Gets Row at index.
     */
    public Level2Quote getRow(int index) {
        // Builds the snapshot on first use. An index outside it throws
        // ArrayIndexOutOfBoundsException.
        return toArray()[index];
    }

    /**
     * Return number of levels.
     * 
     * @return int number of levels.
     */
    public int getSize() {
        // Counts rows of the last snapshot, not of the live price map.
        return toArray().length;
    }

    /**
     * Returns value at a given row.
     * 
     * @param rowIndex int Row index.
     * @param columnIndex int Column index.
     * @return Object Object containing the value.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Level2Quote quote = getRow(rowIndex);
        if (quote != null) {
            switch (columnIndex) {
                case 0:
                    return quote.getMarketMaker();

                case 1:
                    return new Double(quote.getPrice());

                case 2:
                    return new Integer(quote.getSize());

                default:
                    return null;
            }
        }

        return null;
    }

    public void refreshData() {
        createLevel2QuoteArray();
    }

    /**
     * Removes a particular market maker.
     *
     * @param marketSource Market source.
     * @param marketMaker Market maker id.
     */
    public void removeQuote(String marketSource, String marketMaker) {
        synchronized (this.priceLevelMap) {
            MarketKey key = new MarketKey(marketSource, marketMaker);

            // Dropped from the reverse index first; an unknown market key is a no-op.
            Double oldPrice = (Double) this.oldPriceLevelMap.remove(key);
            if (oldPrice == null) return;
    
            LinkedHashMap map = (LinkedHashMap) this.priceLevelMap.get(oldPrice);
            if (map == null) return;
            map.remove(key);
            // Empty levels are removed so they produce no rows or tiers.
            if (map.size() == 0) {
                this.priceLevelMap.remove(oldPrice);
            }
        }
    }

    /**
     * Removes a particular market maker.
     *
     * @param mmID Market maker id.
     */
    public void removeQuote(String mmID) {
    }

    public void reOrderBook(String markerMaker, Double price, boolean bid) {
    }

    /**
     * Returns list as a Level2Quote array.
     */
    public Level2Quote[] toArray() {
        if (this.level2QuoteArray == null) createLevel2QuoteArray();
        return this.level2QuoteArray;
    }

    /**
     * Update level2 quote.
     */
    public void createLevel2QuoteArray() {
        // Snapshot order is price by the comparator, then insertion order within a price level.
        synchronized (this.priceLevelMap) {
            List level2QuoteList = new ArrayList();
    
            Iterator it = this.priceLevelMap.entrySet().iterator();
    
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
    
                Double price = (Double) entry.getKey();
                LinkedHashMap map = (LinkedHashMap) entry.getValue();
    
                for (Iterator jt = map.entrySet().iterator(); jt.hasNext();) {
                    entry = (Map.Entry) jt.next();
    
                    MarketKey key = (MarketKey) entry.getKey();
                    Integer size = (Integer) entry.getValue();
    
                    Level2Quote level2Quote = new Level2Quote(key.getMarketSource(), key.getMarketMaker());
                    level2Quote.setPrice(price);
                    level2Quote.setSize(size.intValue());
    
                    level2QuoteList.add(level2Quote);
                }
            }
    
            // The array is replaced whole, so readers holding the previous one keep a consistent
            // view.
            this.level2QuoteArray = (Level2Quote[]) level2QuoteList.toArray(new Level2Quote[level2QuoteList.size()]);
        }
    }


    /**
     * Update quote for a particular market maker ID for a given price level and size.
     *
     * @param marketMaker Marker maker id.
     * @param price Price level.
     * @param size Size at the given price level.
     */
    public void updateQuote(String marketSource, String marketMaker, String symbol, double price, double size) {
        synchronized (this.priceLevelMap) {
            // Add to price map.
            Double priceValue = new Double(price);
            MarketKey key = new MarketKey(marketSource, marketMaker);

            // Remove the old entry.
            Double oldPrice = (Double) this.oldPriceLevelMap.get(key);
            if (oldPrice != null) {
                LinkedHashMap map = (LinkedHashMap) this.priceLevelMap.get(oldPrice);
                map.remove(key);

                // On the same price, remove and put move the maker to the end of that level's
                // order. The size is cast to int, dropping any fraction.
                if (oldPrice.equals(priceValue)) {
                    map.put(key, new Integer((int) size));
                    return;
                }
            }

            // Put new entry.
            this.oldPriceLevelMap.put(key, priceValue);
            LinkedHashMap map = (LinkedHashMap) this.priceLevelMap.get(priceValue);

            if (map == null) {
                map = new LinkedHashMap();
                this.priceLevelMap.put(priceValue, map);
            }

            map.put(key, new Integer((int) size));
        }
    }

    /**
     * Update quote for a particular market maker ID for a given price level and size.
     * 
     * @param marketMakerID Marker maker id.
     * @param price Price level.
     * @param size Size at the given price level.
     */
    public void updateQuote(String marketSource, String marketMakerID, String symbol, double price, double size, Map otherData) {
        this.updateQuote(marketSource, marketMakerID, symbol, price, size);
    }

    /**
     * Update complete quote book.
     * 
     * @param symbol Security symbol.
     * @param data Array of all the quotes to be updated.
     */
    public void updateQuote(String symbol, Level2Data data[]) {
        // Return in case the array is null.
        if (data == null) return;

        double price = 0.0d;
        int size = 0;

        for (int i = 0; i < data.length; i++) {
            // A positive bid selects the bid side, otherwise the ask fields are used. Both sides
            // land in this one list.
            if (data[i].getBid() > 0.0d) {
                price = data[i].getBid();
                size = data[i].getBidSize();
            }
            else {
                price = data[i].getAsk();
                size = data[i].getAskSize();
            }

            this.updateQuote(data[i].getSource(), data[i].getMarketMaker(), symbol, price, size);
        }
    }

    public OrderedQuoteListImpl(boolean ascending) {
        DoubleComparator comparator = new DoubleComparator(ascending);
        // The synchronized wrapper's monitor is the lock that all mutating methods synchronize on.
        this.priceLevelMap = Collections.synchronizedMap(new TreeMap(comparator));
    }

    public void clear() {
        synchronized (this.priceLevelMap) {
            this.priceLevelMap.clear();
            this.oldPriceLevelMap.clear();
            // Leaves an empty snapshot rather than null, so getSize returns 0 after clear.
            this.level2QuoteArray = new Level2Quote[0];
        }
    }
}
