package com.brirador.pair.pairexpress;

import java.util.HashMap;
import java.util.Map;

/**
 * StaticFXQuoteProvider
 * This doesn't do any real time subscription for the foreign currency
 * quotes.  It just uses a statically configured Map to provide the FX quotes.
 */
public class StaticFXQuoteProvider implements IFXQuoteProvider {
    private Map<String, Double> currencyExchangeRateMap = new HashMap<>();

    /**
     * Constructor
     * @param symExchangeRateMap A Map of between the symbol for a FX quote and
     * the exchange rate for that FX.
     */
    public StaticFXQuoteProvider(Map<String,Double> symExchangeRateMap) {
        // Entries are copied, so later changes to the caller's map have no effect. A null map
        // throws NullPointerException.
        currencyExchangeRateMap.putAll(symExchangeRateMap);
    }

    /**
     * Returns the statically configured exchange rate for the given currency
     * exchange symbol.
     *
     * @param fxSym The name of the FX exchange symbol
     * @param type The type of quote requested; the static rate is returned
     * for every type.
     *
     * @return The quoted price for the given symbol
     */
    @Override
    public double getQuotePx(String fxSym, CurrencyConverter.QuoteType type) {
        // An unknown symbol fails instead of getting a default rate.
        if(!this.currencyExchangeRateMap.containsKey(fxSym)) {
            throw new IllegalArgumentException("Quote for " + fxSym +
                " is not setup in the static Map.");
        }

        // A key mapped to null passes the check above and throws NullPointerException here.
        return this.currencyExchangeRateMap.get(fxSym).doubleValue();
    }
}
