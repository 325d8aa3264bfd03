/*
 * Declares what a quote-feed adapter must provide: connecting with a Properties object,
 * registering and unregistering securities, reading field values, refreshing, reconnecting and
 * stopping. Further methods cover level 2 books, historical query factories, live charts, option
 * chains looked up by underlying and exchange, and queries that take a QueryResultListener. Every
 * method may throw Exception except the three boolean checks, getHistoricQueryFactory,
 * setQuoteStatusListener and getQuerySupport.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.base.Option;
import com.brirador.base.Security;
import com.brirador.neuron.gui.charts.HistoricQueryFactory;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.query.DataType;
import com.brirador.sahara.quotefeed.query.QueryResultListener;
import com.brirador.sahara.quotefeed.query.QueryType;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Base interface for providing support for external Quote feeds
 */
public interface IQuoteAdapter {
    /**
     * Registration takes one Security or an array, each with or without field names;
     * unregistration has single and array forms but none taking fields.
     */
    public void register(Security security) throws Exception;

    public void register(final Security security, final String[] fields) throws Exception;

    public void register(final Security[] securities) throws Exception;
    
    public void register(final Security[] securities, final String[] fields) throws Exception;
    
    public void refresh() throws Exception;

    public void unregister(Security security) throws Exception;

    public void unregister(Security[] securities) throws Exception;

    public void connect(Properties datafeedProps) throws Exception;

    public boolean isAlive();

    /**
     * Values are read by Security and field name, as a double or as text, while getLevel2 takes a
     * plain ticker string instead.
     */
    public double getAsNumber(Security ticker, String datafeedfieldName) throws Exception;

    public String getAsText(Security ticker, String datafeedfieldName) throws Exception;

    public OrderedQuoteBook getLevel2(String ticker) throws Exception;

    public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception;

    public boolean hasHistoricalData();
    
    public HistoricQueryFactory getHistoricQueryFactory();

    public Map getLiveChart(Properties chartProperties) throws Exception;

    public void reConnect() throws Exception;

    public void stop() throws Exception;

    public boolean hasLevel2Data();

    /**
     * The listener receives paused and connected flags through IQuoteStatusListener.
     */
    public void setQuoteStatusListener(IQuoteStatusListener listener);

    public Set getQuerySupport();
    
    /**
     * A query takes a DataType, a QueryType, an untyped argument list, a map of callback objects
     * and a listener; the unregister overload accepts that same listener type.
     */
    public void executeQuery(DataType dataType, QueryType queryType, List arguments, Map callBackObjects,
                                 QueryResultListener listener) throws Exception;
                       
    public void unregister(QueryResultListener listener) throws Exception;

    /**
     * The option-chain methods all take the same underlying and exchange pair; the getter returns
     * a set of Option.
     */
    public Set<Option> getOptionsByUnderlying(String underlying, String exchange) throws Exception;

    public void registerOptionsByUnderlying(String underlying, String exchange) throws Exception;

    public void unregisterOptionsByUnderlying(String underlying, String exchange) throws Exception;

    public Set<String> getSources() throws Exception;

    public void processSymbols(String extendedData, MessageProcessor messageProcessor) throws Exception;
}
