/*
 * Stands in as a quote adapter that accepts every registration, connection and stop call without
 * doing anything, and answers each price, size and volume query with 1, or "1" for text. The
 * overloads that take an exchange drop it and delegate to the matching overload without one, so
 * they do nothing either. Level 2 data is reported as absent: hasLevel2Data gives false, getLevel2
 * gives null, and asking for the Level 2 adapter logs an error and throws.
 */
package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.utils.Log;
import com.brirador.utils.MethodNotImplementedException;
import com.aldavio.exception.MethodNotImplementedError;

import java.util.Properties;

/**
 * Quote feed that ignores subscriptions and returns fixed values.
 */
public class NoFeed extends AbstractQuoteAdapter {

    public void register(final Security symbol) throws Exception {
    }

    public void register(final Security symbol, final String[] fieldIDs) throws Exception {
    }

    public void register(final Security[] symbols) throws Exception {
    }

    public void register(final Security[] symbols, final String[] fieldIDs) throws Exception {
    }

    public void unregister(final Security symbol) throws Exception {
    }

    public void unregister(final Security[] symbol) throws Exception {
    }

    /**
     * The exchange is ignored; each register overload with an exchange forwards to its counterpart
     * without one, which is empty, so nothing is tracked per symbol.
     */
    public void register(final Security symbol, final String exchange) throws Exception {
        register(symbol);
    }

    public void register(final Security symbol, final String[] fieldIDs, final String exchange) throws Exception {
        register(symbol, fieldIDs);
    }

    public void register(Security[] symbols, final String exchange) throws Exception {
        register(symbols);
    }

    public void register(final Security[] symbols, final String[] fieldIDs, final String exchange) throws Exception {
        register(symbols, fieldIDs);
    }

    public void unregister(final Security symbol, final String exchange) throws Exception {
        unregister(symbol);
    }

    public void unregister(final Security[] symbols, final String exchange) throws Exception {
        unregister(symbols);
    }

    public void connect(final Properties prop) throws Exception {
    }

    public void reConnect() throws Exception {
    }

    /**
     * Reports the feed as connected at every moment, even before connect or after stop, since no
     * connection state is kept.
     */
    public boolean isAlive() {
        return true;
    }

    /**
     * Every getter below returns the same constant for any symbol, null included, so bid equals
     * ask and no spread ever appears.
     */
    public double getBid(final Security symbol) throws Exception {
        return 1;
    }

    public double getAsk(final Security symbol) throws Exception {
        return 1;
    }

    public double getLast(final Security symbol) throws Exception {
        return 1;
    }

    public long getVolume(final Security symbol) throws Exception {
        return 1;
    }

    public double getAsNumber(final Security symbol, final String dataType) throws Exception {
        return 1;
    }

    public String getAsText(final Security symbol, final String dataType) throws Exception {
        return "1";
    }

    public int getBidSize(final Security symbol) throws Exception {
        return 1;
    }

    public int getAskSize(final Security symbol) throws Exception {
        return 1;
    }

    public double getDayLow(final Security symbol) throws Exception {
        return 1;
    }

    public double getDayHigh(final Security symbol) throws Exception {
        return 1;
    }

    public double getOpen(final Security symbol) throws Exception {
        return 1;
    }

    public double getPriorClose(final Security symbol) throws Exception {
        return 1;
    }

    public void stop() throws Exception {
    }

    public boolean hasLevel2Data() {
        return false;

    }

    /**
     * Callers get null rather than an empty book, so they must check hasLevel2Data or test for
     * null first.
     */
    public OrderedQuoteBook getLevel2(final String symbol) throws Exception {
        return null;
    }

    /**
     * The error is logged and then MethodNotImplementedException is thrown, so this method never
     * returns an adapter.
     */
    public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception {
        Log.error("NoFeed", "getLevel2QuoteAdapter()", "Method No Supported");
        throw new MethodNotImplementedException(MethodNotImplementedError.method_not_implemented_error, "getLevel2QuoteAdapter()", "com.brirador.sahara.quotefeed.testfeed.NoFeed");
    }
}
