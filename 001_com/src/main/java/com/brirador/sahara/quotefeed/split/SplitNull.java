/*
 * Provides a quote adapter that accepts every call and does nothing: registration, connection,
 * query and listener methods have empty bodies, data getters return 0 or null, and the status
 * checks report it as alive and as having level-2 data. Its level-2 side is one static NullLevel2
 * shared by every instance, whose quote book and list factory also return null. Callers that see
 * hasLevel2Data as true and then ask for a book must therefore handle a null result.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.base.Security;
import com.brirador.neuron.gui.charts.HistoricQueryFactory;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.IQuoteStatusListener;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.sahara.quotefeed.query.DataType;
import com.brirador.sahara.quotefeed.query.QueryResultListener;
import com.brirador.sahara.quotefeed.query.QueryType;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SplitNull extends AbstractQuoteAdapter
{


/**
 * One instance shared by every SplitNull and returned from getLevel2QuoteAdapter.
 */
static NullLevel2 lev2 = new NullLevel2();

@Override
public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception
{
   return lev2;
}

public boolean hasLevel2Data()
{
   // Reports level-2 support even though getLevel2 and NullLevel2.getQuoteBook return null.
   return true;
}

@Override
public double getAsNumber(Security sec, String fname) throws Exception
{
   return 0;
}

@Override
public String getAsText(Security sec, String fname) throws Exception
{
   return null;
}

@Override
public void connect(Properties prop) throws Exception
{
}

@Override
public HistoricQueryFactory getHistoricQueryFactory()
{
   return null;
}

@Override
public void register(Security[] sec) throws Exception
{
}

@Override
public void register(Security[] sec, String[] names) throws Exception
{  
}

@Override
public void register(Security sec) throws Exception
{
}

@Override
public void register(Security sec, String[] names) throws Exception
{
}

@Override
public void stop() throws Exception
{  
}

@Override
public boolean hasHistoricalData()
{
   return false;
}

@Override
public boolean isAlive()
{
   // Always reports alive, so status checks never see this adapter as down.
   return true;
}


@Override
public void refresh() throws Exception
{
}

public void reConnect() throws Exception
{
}

@Override
public void setQuoteStatusListener(IQuoteStatusListener al)
{
}

@Override
public void unregister(Security[] sec) throws Exception
{
}

@Override
public void unregister(Security sec) throws Exception
{
}

@Override
public Map getLiveChart(Properties properties) throws Exception
{
   return null;
}

@Override
public void executeQuery(DataType dataType, QueryType queryType,
         List selectFields, Map whereFields, QueryResultListener qrl)
         throws Exception
{
}

@Override
public void unregister(QueryResultListener qrl) throws Exception
{
   
}

@Override
public Set getQuerySupport()
{
   return null;
}

/**
 * Level-2 adapter whose register, unregister, connect and disconnect do nothing and whose
 * factories return null.
 */
static class NullLevel2 extends AbstractLevel2QuoteAdapter
{
	public OrderedQuoteList createOrderQuoteList(Comparator comp,int type)
	{
		return null;
	}
	
	public OrderedQuoteBook getQuoteBook(String symbol)
	{
		return null;
	}
	
	public void register(String[] symbol) throws Exception
	{
	}
	
	public void unregister(String[] symbol) throws Exception
	{
	}
	
	public void disconnect() throws Exception
	{
	}
	
	public void connect(Properties prop) throws Exception
	{
	}
}

/**
 * Returns null for any symbol.
 */
public OrderedQuoteBook getLevel2(String symbol) throws Exception
{
	return null;
}



}
