/*
 * Checks how SymbolPreferences sorts symbol text: applyPreference upper-cases it, isListed and
 * isOTC split plain stock symbols between them, and a leading slash makes an index symbol but
 * rules out a future symbol.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SymbolPreferencesTest {

    @Test
    public void sortsSymbolsIntoListedOtcIndexAndFuture() {
        assertEquals("IBM.B", SymbolPreferences.applyPreference("ibm.b")); // not case sensitive by default
        assertTrue(SymbolPreferences.isListed("ibm"));
        assertTrue(SymbolPreferences.isListed("AB.C"));
        assertFalse(SymbolPreferences.isListed("MSFT"));
        // The symbol that isListed refuses above is the one isOTC accepts.
        assertTrue(SymbolPreferences.isOTC("MSFT"));
        assertTrue(SymbolPreferences.isIndexSymbol("/SPX"));
        assertFalse(SymbolPreferences.isIndexSymbol("SPX"));
        assertTrue(SymbolPreferences.isFutureSymbol("ESZ4"));
        assertFalse(SymbolPreferences.isFutureSymbol("/ES4"));
    }
}
