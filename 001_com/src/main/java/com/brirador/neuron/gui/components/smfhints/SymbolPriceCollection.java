/*
 * Keeps one shared, static instance that caches the last traded price for each symbol.
 * updateSymbolPrice fetches the quote and overwrites any earlier entry.
 */
package com.brirador.neuron.gui.components.smfhints;

import com.brirador.utils.QuoteProvider;

import java.util.HashMap;
import java.util.Map;

class SymbolPriceCollection {

    private Map<String, Double> symbolToPriceMap = new HashMap<String, Double>();

    private static final SymbolPriceCollection instance = new SymbolPriceCollection();

    public static SymbolPriceCollection getInstance() {
        return instance;
    }

    public void updateSymbolPrice(String symbol) {
        symbolToPriceMap.put(symbol, QuoteProvider.getQuote(symbol).getLast());
    }

    public double getSymbolPrice(String symbol) {
        // Symbols never updated read as 0.0 rather than null.
        return (symbolToPriceMap.containsKey(symbol)) ? symbolToPriceMap.get(symbol) : 0.0;
    }
}
