/*
 * Process-wide facade over a pluggable security master. The singleton reads properties, picks an
 * ISecurityMaster class name, instantiates it by reflection and forwards almost every call to it;
 * the class name is forced to ServerSideSecurityMaster when SMF verification is off. The nested
 * Columns table maps fixed column names to 1-based IDs, and getColumnData uses those IDs to read
 * the matching Security field, falling back to the security's own getValue for unknown names.
 * Static helpers classify symbols by security type code and check validity through a replaceable
 * ISecurityValidator, whose default asks the delegate for invalid symbols.
 */
package com.brirador.utils;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;
import com.brirador.message.SymbolMessage;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.securitymaster.ISecurityMaster;
import com.brirador.utils.securitymaster.ISecurityMasterPropertyLoader;
import com.brirador.utils.securitymaster.SecurityChangeListener;
import com.brirador.utils.securitymaster.SecurityMasterPropertyLoaderImpl;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;

import java.awt.Component;
import java.sql.Statement;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.RowSetMetaDataImpl;

public class SecurityMaster implements ISecurityMaster
{
	/**
	 * Type code given to a Security created when no delegate is loaded; it is replaced from
	 * properties during init.
	 */
	public static int defaultSecurityType = 1;
	/**
	 * Fixed column list with two lookup maps built once in the constructor; each ID is the array
	 * position plus one, so SYMBOL is 1 and DISPLAYNAME is 15.
	 */
	public static class Columns
	{
		private HashMap columnName2IDMap = new HashMap();
		private HashMap columnID2NameMap = new HashMap();
		/**
		 * Buffer reused across calls, which is why getColumnsAsString is synchronized.
		 */
		private StringBuffer sb = new StringBuffer();
		private String[] columns = {"SYMBOL"
												, "TICKER"
												, "SECURITYTYPE"
												, "EXCHANGE"
												, "RIC"
												, "CUSIP"
												, "SECTOR"
												, "INDUSTRY"
												, "MULTIPLIER"
												, "EXCHANGERATE"
												, "CURRENCY"
												, "TICKSIZE"
												, "PRICEMULTIPLIER"
												, "LOTSIZE"
												, "DISPLAYNAME"
							};
		public Columns()
		{
			init();
		}
		public void init()
		{
			initColumnNameToIDMap();
			initColumnIDToNameMap();
		}

		private void initColumnNameToIDMap()
		{
			for (int i=0; i < columns.length; i++)
			{
				columnName2IDMap.put(columns[i], new Integer(i+1));
			}
		}
		
		private void initColumnIDToNameMap()
		{
			for (int i=0; i < columns.length; i++)
			{
				columnID2NameMap.put(new Integer(i+1), columns[i]);
			}
		}
		
		public String getColumnName(int columnID)
		{
			return (String)columnID2NameMap.get(new Integer(columnID));
		}
		
		/**
		 * Lookup is case-sensitive and returns -1 for a name not in the list; the outer static
		 * getIdentifier upper-cases the name first.
		 */
		public int getIdentifier(String columnName)
		{
			Integer i = (Integer)columnName2IDMap.get(columnName);
			if (i == null)
			{
				return -1;
			}
			else
			{
				return i.intValue();
			}
		}
		
		/**
		 * Returns the internal array itself, so a caller that changes it alters this table but not
		 * the two maps built from it.
		 */
		public String[] getColumns()
		{
			return this.columns;
		}
		
		/**
		 * Joins the names with commas and no trailing comma, giving SYMBOL,TICKER,...,DISPLAYNAME;
		 * the last name is appended after the loop for that reason.
		 */
		public synchronized String getColumnsAsString()
		{
			sb.setLength(0);
			for (int i = 0; i < (columns.length-1); i++)
			{
				sb.append(columns[i]);
				sb.append(",");
			}
			sb.append(columns[columns.length-1]);
			return sb.toString();
		}
	}
	
	public static String getColumnName(int identifier)
	{
		return columns.getColumnName(identifier);
	}
	
	/**
	 * Upper-cases before lookup, so "ticker" yields 2; an unknown name yields -1 after the short
	 * cast, and a null name throws NullPointerException.
	 */
	public static short getIdentifier(String columnName)
	{
		columnName = columnName.toUpperCase();
		return (short)columns.getIdentifier(columnName);
	}
	
	/**
	 * Maps the name to its ID and reads the matching field, turning numbers into strings; for
	 * example "multiplier" becomes 9 and returns "" + getMultiplier(). Any name outside the fixed
	 * list reaches the default branch, which passes the name as given, not upper-cased, to
	 * security.getValue.
	 */
	public static String getColumnData(Security security, String colName)
	{
		String value = "";
		short id = getIdentifier(colName);
		switch(id)
		{
			case 1: 	value = security.symbol;
						break;
			case 2:  value = security.tickerSymbol;
						break;
			case 3:  value = "" + security.securityType;
						break;
			case 4:  value = security.exchange;
						break;
			case 5:  value =  security.ricCode;
						break;
			case 6:  value = security.cusip;
						break;
			case 7:  value = security.getSector();
						break;
			case 8:  value = security.getIndustry();
						break;
			case 9:  value = "" + security.getMultiplier();
						break;
			case 10:  value = "" + security.getExchangeRate();
						break;
			case 11:  value = security.getCurrency();
						break;
			case 12:  value = "" + security.getSmfTickSize();
						break;
			case 13:  value = "" + security.getPriceMultiplier();
						break;
			case 14:  value = "" + security.getLotSize();
						break;
			case 15:  value = security.getDisplayName();
						break;
			default:  value = security.getValue(colName);
						break;
		}
		return value;
	}
	
	/**
	 * Loaded implementation that nearly every method forwards to; it stays null if the first init
	 * fails, and only the getSecurity overloads check for that.
	 */
	private ISecurityMaster securityMaster = null;
	
	public static Columns columns = new Columns();
	/**
	 * Filled only by queryDatabase and keyed by symbol, so a later result with the same symbol
	 * replaces the earlier one.
	 */
	private Map securityCache = Collections.synchronizedMap(new HashMap());
	private String classname = this.getClass().getName();
	/**
	 * Static fields initialize in textual order, so instance is constructed after columns and
	 * defaultSecurityType are set but before securityValidator is assigned.
	 */
	private static SecurityMaster instance = new SecurityMaster();
	private static ISecurityValidator securityValidator = new DefaultValidation();
	
	
	public static SecurityMaster getInstance()
	{
		return instance;
	}
	
	private SecurityMaster()
	{
		init(null);
	}
	
	/**
	 * Loads properties first because the SMF class name and default security type are read from
	 * PropertyFile afterwards; obj is handed unchanged to the delegate's own init. Failures are
	 * logged, not rethrown. If Class.forName or newInstance fails, the previous delegate stays in
	 * place. If securityMaster.init throws, the new, partly initialized delegate is already
	 * assigned.
	 */
	public void init(Object obj)
	{
		ISecurityMasterPropertyLoader securityMasterPropertyLoader = new SecurityMasterPropertyLoaderImpl();
		
		securityMasterPropertyLoader.setSecurityMasterProperties();
		
		
		String smfClass = PropertyFile.getInstance().getSMFImplementation();
		
		if(!PropertyFile.getInstance().smfVerifyIsOn()){ 
			smfClass = "com.brirador.utils.securitymaster.ServerSideSecurityMaster";
				
			Log.notice(classname, "init","SMF_VERIFY is SET to OFF");
		}
		defaultSecurityType = PropertyFile.getInstance().getDefaultSecurityType();

		try
		{
			Log.notice(classname, "init","Setting SMF_CLASS to "+smfClass+"");
			securityMaster = (ISecurityMaster)Class.forName(smfClass).newInstance();
			securityMaster.init(obj);
		}
		catch(Exception e)
		{
			Log.error(classname, "init", "Unable to load the security master implementation:" + smfClass, e);
		}
	}
	
	
	public void addSecurity(Security security) throws Exception
	{
		securityMaster.addSecurity(security);
	}
	
	public void addSecurity(Security[] security)throws Exception 
	{
		securityMaster.addSecurity(security); 
	}
	
	public void removeSecurity(String symbol) throws Exception
	{
		securityMaster.removeSecurity(symbol);
	}
	
	public void removeSecurity(String[] symbols) throws Exception
	{
		securityMaster.removeSecurity(symbols);
	}
	
	/**
	 * Both edit overloads are synchronized on this facade, so edits issued through it run one at a
	 * time.
	 */
	public synchronized void editSecurity(EditSecurity editSecurity) throws Exception
	{
		securityMaster.editSecurity(editSecurity);
	}
	
	/**
	 * A null array is refused here before reaching the delegate; an empty array is passed on.
	 */
	public synchronized void editSecurity (EditSecurity[] editSecurity) throws Exception
	{
		if(editSecurity==null)
		throw new Exception("EditSecurity doesnt have information to edit.");
		
		securityMaster.editSecurity(editSecurity);
	}
	
	/**
	 * Without a delegate, returns a new Security that uses the symbol for both name arguments and
	 * takes defaultSecurityType.
	 */
	public Security getSecurity(String symbol)
	{
		Security security = null;
		if (securityMaster != null)
		{
			security = securityMaster.getSecurity(symbol);
		}
		else
		{
			security = new Security(symbol, symbol, defaultSecurityType);
		}
		return security;
	}
	
	/**
	 * Null or empty input, or a missing delegate, gives an empty map rather than null.
	 */
	public HashMap getSecurity(String[] symbols)
	{
		HashMap rv = new HashMap();
		if (symbols == null || symbols.length == 0)
		{
			return rv;
		}
		if (securityMaster != null)
		{
			rv = securityMaster.getSecurity(symbols);
		}
		return rv;
	}
	
	public void refresh(String symbol, boolean reRegisterSymbol) throws Exception
	{
		securityMaster.refresh(symbol, reRegisterSymbol);
	}
	
	public void refresh(String[] symbols, boolean reRegisterSymbols) throws Exception
	{
		securityMaster.refresh(symbols, reRegisterSymbols);
	}
	
	public void refresh(boolean reRegisterSymbols) throws Exception
	{
		securityMaster.refresh(reRegisterSymbols);
	}
	
	public Map<String, Security> getLocalCache()
	{
		return securityMaster.getLocalCache();
	}
	
	public Map<String, Security> getServerCache() throws Exception
	{
		return securityMaster.getServerCache();
	}
	
	
	public void localRefresh(boolean reRegisterSymbols) throws Exception
	{
		securityMaster.localRefresh(reRegisterSymbols);
	}
	
	public void localRefresh(String[] symbols, boolean reRegisterSymbols) throws Exception
	{
		securityMaster.localRefresh(symbols, reRegisterSymbols);
	}
	
	public void addSecurityChangeListener(SecurityChangeListener sclis)
	{
		securityMaster.addSecurityChangeListener(sclis);
	}
	
	public void removeSecurityChangeListener(SecurityChangeListener sclis)
	{
		securityMaster.removeSecurityChangeListener(sclis);
	}
	
	public void fireSecurityCacheUpdated(Security[] securities, boolean reRegisterForQuotes)
	{
		securityMaster.fireSecurityCacheUpdated(securities, reRegisterForQuotes);
	}
	
	public void fireRemoveSymbols(String[] symbols)
	{
		securityMaster.fireRemoveSymbols(symbols);
	}
	
	public void fireAddSymbols(Security[] security)
	{
		securityMaster.fireAddSymbols(security);
	}
	
	public void fireEditSymbols(Security[] security)
	{
		securityMaster.fireEditSymbols(security);
	}
	
	public void flush(String symbol) throws Exception
	{
		securityMaster.flush(symbol);
	}
	
	/**
	 * Null or empty arrays return without calling the delegate.
	 */
	public void flush(String[] symbols) throws Exception
	{
		if (symbols == null || symbols.length == 0)
		{
			return;
		}
		securityMaster.flush(symbols);
	}
	
	public void flush() throws Exception
	{
		securityMaster.flush();
	}
	
	public Security[] getData(String customQuery, boolean updateCache) throws Exception
	{
		return securityMaster.getData(customQuery, updateCache);
	}
	
	/**
	 * Always asks the delegate to update its cache.
	 */
	public Security[] getData(String customQuery) throws Exception
	{
		return securityMaster.getData(customQuery, true);
	}
	
	/**
	 * Runs the query with cache update on, then also records each returned security in
	 * securityCache under its symbol.
	 */
	public Statement queryDatabase(String customQuery) throws Exception
	{
		Security[] securities = getData(customQuery);
		if (securities != null && securities.length > 0)
		{
			synchronized(securityCache)
			{
				for(int i = 0; i < securities.length; i++)
				{
					securityCache.put(securities[i].getSymbol(), securities[i]);
				}
			}
		}
		return null;
	}
	
	public String get(String symbol, int columnID)
	{
		return securityMaster.get(symbol, columnID);
	}
	
	/**
	 * Same as get(symbol, columnID) with the arguments in the other order.
	 */
	public String get(int identifier, String symbol)
	{
		return securityMaster.get(symbol, identifier);
	}
	
	public Map get(String[] symbols, int columnID)
	{
		return securityMaster.get(symbols, columnID);
	}
	
	/**
	 * Casts the delegate's result, so this overload needs the delegate to return a HashMap.
	 */
	public HashMap get(int identifier, String[] symbols)
	{
		return (HashMap)get(symbols, identifier);
	}
	
	public String get(String symbol, String columnName)
	{
		return securityMaster.get(symbol, columnName);
	}
	
	public Map get(String symbol, String[] columnNames)
	{
		return securityMaster.get(symbol, columnNames);
	}
	
	public Map get(String[] symbols, String columnName)
	{
		return securityMaster.get(symbols, columnName);
	}
	
	/**
	 * Rejects empty arrays with RuntimeException before delegating; a null array fails on the
	 * length check.
	 */
	public Map get(String[] symbols, String[] columnNames)
	{
		if (symbols.length == 0)
		{
			throw new RuntimeException("At least one symbol must be specified.");
		}
		
		if (columnNames.length == 0)
		{
			throw new RuntimeException("At least one column name must be specified.");
		}
		
		return securityMaster.get(symbols, columnNames);
	}
	
	/**
	 * Validates the symbol with its suffix, going through the one-element array path to the
	 * current securityValidator.
	 */
	public static boolean checkValidSymbol(SymbolMessage message, Component parent)
	{
		return checkValidSymbol(message.getSymbolWithSuffix(), parent);
	}
	
	public static boolean checkValidSymbol(String symbol, Component parent)
	{
		return checkValidSymbols(new String[]{symbol}, parent);
	}
	
	/**
	 * The five is* checks share one pattern: a blank symbol or a missing security gives false,
	 * otherwise the type is compared to a fixed code (equity 1, future 2, index 3, forex 4, option
	 * 5). With no delegate, getSecurity builds a fallback security, so isEquity returns true for
	 * any non-blank symbol when defaultSecurityType is 1.
	 */
	public static boolean isEquity(String symbol)
	{
		if (!StringUtils.isNullOrWhitespace(symbol))
		{
			Security security = instance.getSecurity(symbol);
			if (security != null)
			{
				return security.getSecurityType() == 1;
			}
		}
		return false;
	}
	
	public static boolean isFuture(String symbol)
	{
		if (!StringUtils.isNullOrWhitespace(symbol))
		{
			Security security = instance.getSecurity(symbol);
			if (security != null)
			{
				return security.getSecurityType() == 2;
			}
		}
		return false;	
	}
	
	public static boolean isOption(String symbol)
	{
		if (!StringUtils.isNullOrWhitespace(symbol))
		{
			Security security = instance.getSecurity(symbol);
			if (security != null)
			{
				return security.getSecurityType() == 5;
			}
		}
		return false;	
	}
	
	public static boolean isForex(String symbol)
	{
		if (!StringUtils.isNullOrWhitespace(symbol))
		{
			Security security = instance.getSecurity(symbol);
			if (security != null)
			{
				return security.getSecurityType() == 4;
			}
		}
		return false;	
	}
	
	public static boolean isIndex(String symbol)
	{
		if (!StringUtils.isNullOrWhitespace(symbol))
		{
			Security security = instance.getSecurity(symbol);
			if (security != null)
			{
				return security.getSecurityType() == 3;
			}
		}
		return false;	
	}
	
	
	public static boolean checkValidSymbols(String[] symbols, Component parent)
	{
		return securityValidator.checkValidSymbols(symbols, parent);
	}
	
	/**
	 * Replaces the validator used by every static checkValidSymbol and checkValidSymbols call.
	 */
	public static void setSecurityValidator(ISecurityValidator secValidator)
	{
		securityValidator = secValidator;
	}
	
	/**
	 * Ignores parent. A symbol list is valid when the delegate reports no invalid symbols, meaning
	 * it returns null or an empty array.
	 */
	public static class DefaultValidation implements ISecurityValidator
	{
		public boolean checkValidSymbols(String[] symbols, Component parent)
		{
			String[] invalidSyms = SecurityMaster.getInstance().validateSymbols(symbols);
			if (invalidSyms != null && invalidSyms.length != 0)
			{
				return false;
			}
			return true;
		}
	}
	public String[] validateSymbols(String[] symbols)
	{
		return securityMaster.validateSymbols(symbols);
	}
	
	public boolean isValidSymbol(String symbol)
	{
		return securityMaster.isValidSymbol(symbol);
	}
	
	public void notifyStatus(String name,boolean status)
	{
		
	}
	
	public boolean isConnected()
	{
		return connectionStatus;
	}
	
	private boolean connectionStatus;
	
	public  List<String> getSecurityFields() throws Exception
	{
		return securityMaster.getSecurityFields();
	}
	 
	public  Collection<Security> getSecurityByField(String column,String key)
	{
	 return securityMaster.getSecurityByField(column,key);
	}
	
	public String[][] getData(SearchSecurityRequest request) throws Exception
	{
		return securityMaster.getData(request);
	}
	
	public void fireFlushSymbols(String[] symbols){
		securityMaster.fireFlushSymbols(symbols);
	}
	public RowSetMetaDataImpl getMetaData() throws Exception {
		return securityMaster.getMetaData();
	}
	
	
}
