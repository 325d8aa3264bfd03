/*
 * Static helpers over a Level2Quote array ordered from highest to lowest price. One summarises
 * low, high, total quantity and quantity-weighted average price. The other steps a given number of
 * distinct price levels away from a target price.
 */
package com.brirador.sahara.quotefeed.level2.utils;

import com.brirador.sahara.quotefeed.level2.Level2Quote;

import java.util.ArrayList;
import java.util.List;

public class Level2QuoteUtilities {

    private Level2QuoteUtilities() {
    }

    public static QuoteSummary getSummary(String defaultSymbol, Level2Quote[] quotes) {
        QuoteSummary summary = new QuoteSummary(defaultSymbol);
        // the quote array can have zero length
        if (quotes.length > 0) {
            // [0] - high and [length-1] - low
            summary.low = quotes[quotes.length - 1].getPrice();
            summary.high = quotes[0].getPrice();
            summary.symbol = quotes[0].getSymbol();

            double total = 0;
            for (int i = 0; i < quotes.length; i++) {
                total += (quotes[i].getPrice() * quotes[i].getQuantity());
                summary.quantity += quotes[i].getQuantity();
            }

            // Example: prices 10.0 and 9.0 with quantities 100 and 300 give 3700 / 400 = 9.25; a
            // total quantity of zero gives NaN.
            summary.average = total / summary.quantity;
        }
        return summary;
    }

    /** returns the price which is n levels up or down from provided priceToFind */
    public static double getClosestLevel(Level2Quote[] quotes, boolean isBid, double priceToFind, int levelDiff) {
        List levels = new ArrayList();
        int level = -1;
        double previousPrice = -1;
        for (int i = 0; i < quotes.length; i++) {
            double quotePrice = quotes[i].getPrice();
            // Only adjacent repeats are skipped, so equal prices must sit next to each other for
            // each level to be counted once.
            if (quotePrice == previousPrice) {
                continue;
            }
            if (level < 0) {
                if ((isBid && quotePrice <= priceToFind) || (!isBid && quotePrice >= priceToFind)) {
                    level = levels.size();
                }
            }
            levels.add(new Double(quotePrice));
            previousPrice = quotePrice;
        }
        if (level < 0) {
            level = levels.size() - 1;
        }
        // A positive levelDiff moves toward index 0, and the result is then clamped. Bid prices
        // 10, 9.5 and 9 with a target of 9.6 start at level 1; levelDiff 1 returns 10, and
        // levelDiff -5 returns 9.
        level -= levelDiff;
        if (level < 0) {
            level = 0;
        } else if (level >= levels.size()) {
            level = levels.size() - 1;
        }
        return ((Double) levels.get(level)).doubleValue();
    }

    public static class QuoteSummary {

        public double low = 0;
        public double high = 0;
        public double average = 0;
        public double quantity = 0;
        public String symbol;

        private QuoteSummary(String symbol) {
            this.symbol = symbol;
        }
    }
}
