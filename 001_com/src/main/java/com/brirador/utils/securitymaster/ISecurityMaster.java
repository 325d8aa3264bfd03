package com.brirador.utils.securitymaster;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.RowSetMetaDataImpl;

/**
 * Contract for a cache-backed security master. In DataSouceSecurityMaster, init expects a
 * Properties or null, and validateSymbols returns null when nothing is invalid. getSecurity gives
 * a placeholder rather than null for an unknown symbol. getLocalCache returns null on error, and
 * getSecurityByField returns null when nothing is found. addSecurity and removeSecurity do not
 * notify listeners; the fire methods do that.
 */
public interface ISecurityMaster {
	
	/**
	 * Inits the security master
	 */
	void init(Object options);
    
	/**
	 * Adds single security to the database
	 * 
	 * @param security
	 * @throws Exception
	 *  # IllegalArgumentException when one or more of security fields are invalid
	 *  # SecurityMasterException, when one of the database errors occurred while adding symbol
	 */
	void addSecurity(Security security) throws Exception;
    
	/**
	 * Adds an array of securities to the database
	 * 
	 * @param securities
	 * @throws Exception
	 *  # IllegalArgumentException when one or more of security fields are invalid
	 *  # SecurityMasterException, when one of the database errors occurred while adding symbol
	 */
	void addSecurity(Security[] securities) throws Exception;
    
	/**
	 * Edit an editSecurity to the database based upon the symbol provided in it
	 * 
	 * @param editSecurity
	 * @throws Exception
	 */
	void editSecurity(EditSecurity editSecurity) throws Exception;
    
	/**
	 * Edit an editSecurity array to the database based upon the symbols provied in it
	 * 
	 * @param editSecurities
	 * @throws Exception
	 */
	void editSecurity(EditSecurity[] editSecurities) throws Exception;

    /**
     * Gets the security object for the symbol from local cache..
     * @param symbol
     * @return Security
     */
	Security getSecurity(String symbol);
	
    /**
     * Gets hashMap of symbols Vs Securities for the given set of symbols from local cache.
     * Symbol as Key and security object as value.
     * @param symbols
     * @return HashMap<String, Security>
     */
	HashMap getSecurity(String[] symbols);

    /**
     * Removes the security object for the symbol from the database
     * @param symbol
     */
	void removeSecurity(String symbol) throws Exception;
	
	/**
	 * Removes the security object for the list of symbols from the database
	 * @param symbols
	 */
	void removeSecurity(String[] symbols) throws Exception;
	
	/**
	 * WARNING : THIS METHOD FLUSHES THE SECURITY CACHE ON ALL THE APPLICATIONS CONNECTED TO SERVER
	 * This method flushes off the complete local sm cache.
	 */
	void flush() throws Exception;	
	
	/**
	 * WARNING : THIS METHOD FLUSHES THE SECURITY CACHE ON ALL THE APPLICATIONS CONNECTED TO SERVER
     * This method flushes the mentioned symbol from local cache and from server.
	 * @param symbol
	 */
    void flush(String symbol) throws Exception;
	
	/**
	 * WARNING : THIS METHOD FLUSHES THE SECURITY CACHE ON ALL THE APPLICATIONS CONNECTED TO SERVER
     * This method flushes the mentioned symbols from local cache and from server.
	 * @param symbols
	 */
    void flush(String[] symbols) throws Exception;  

	
    /**
     * WARNING : THIS METHOD REFRESHES THE CLIENT CACHES ON ALL THE APPLICATIONS CONNECTED TO SERVER
     * Refreshes local cache and server cache with all the symbols present in the current cache
     * @param reRegisterSymbols If this flag is set true, the QuoteProvider will be informed for the symbols that are refreshed.
     */
	void refresh(boolean reRegisterSymbols) throws Exception;
    
	/**
	 * WARNING : THIS METHOD REFRESHES THE CLIENT CACHES ON ALL THE APPLICATIONS CONNECTED TO SERVER
	 * This method refreshes the single symbol in local cache and server cache.
     * @param symbol
     * @param reRegisterSymbols If this flag is set true, the QuoteProvider will be informed for the symbols that are refreshed.
	 */
	void refresh(String symbol, boolean reRegisterSymbols) throws Exception;
    
	/**
	 * WARNING : THIS METHOD REFRESHES THE CLIENT CACHES ON ALL THE APPLICATIONS CONNECTED TO SERVER
	 * This method refreshes the symbols in local cache and server cache.
     * @param symbols
     * @param reRegisterSymbols If this flag is set true, the QuoteProvider will be informed for the symbols that are refreshed.
	 */
	void refresh(String[] symbols, boolean reRegisterSymbols) throws Exception;
	
	/**
	 * Refreshes symbols cache in local.
	 * WARNING : SYMBOL INFORMATION WILL NOT BE SYNCED WITH SERVER IF THE PROVIDER IS SERVER
     * @param reRegisterSymbols If this flag is set true, the QuoteProvider will be informed for the symbols that are refreshed.
	 */
	void localRefresh(boolean reRegisterSymbols) throws Exception;

	/**
	 * Refreshes symbols cache in local based on the input symbols
	 * WARNING : SYMBOL INFORMATION WILL NOT BE SYNCED WITH SERVER IF THE PROVIDER IS SERVER
     * @param symbols List of symbols to refresh
     * @param reRegisterSymbols If this flag is set true, the QuoteProvider will be informed for the symbols that are refreshed.
	 */
	void localRefresh(String[] symbols, boolean reRegisterSymbols) throws Exception;	
	
	/**
	 * Gets the metadata information about the security. i.e columns names and column types
	 */
	RowSetMetaDataImpl getMetaData() throws Exception;
	
	/**
	 * Gets the local cache of the provider. In case if the provider is client then the local cache
	 * would be updated along with the server cache.
	 * 
	 * @return Map<String, Security> 
	 */
	Map<String, Security> getLocalCache();

	/**
	 * Gets the server cache. In case if the provider is client, you will get the security container created
	 * at client.
	 * 
	 * @return Map<String, Security>
	 */
	Map<String, Security> getServerCache() throws Exception;
	
	/**
	 * Validates the symbol checks individual symbol at the server/local and returns the in valid symbols
	 */
	String[] validateSymbols(String[] symbols);
	
	/**
	 * Calls validateSymbols and if the symbol returns as invalid then return false; otherwise true
	 */
	boolean isValidSymbol(String symbol);
	
	// The get methods will return the respective columns data for the symbol
	String get(String symbol, int columnID);
	/**
	 * Column ids are turned into names with SecurityMaster.getColumnName before the lookup. The
	 * result is keyed by each security's own symbol.
	 */
	Map   get(String[] symbols, int columnID);
	/**
	 * An unknown symbol yields a placeholder security's data, not an error.
	 */
	String get(String symbol, String columnName);
	Map   get(String[] symbols, String columnName);
	Map   get(String symbol, String[] columnNames);
	Map   get(String[] symbols, String[] columnNames);
	
	/**
     * Runs the query on the underlying datastore to get the records per the query
     * @param query
     * @param includeAll
     * @return records
     */
	Security[] getData(String query, boolean includeAll) throws Exception;

	/**
     * Runs the query on the underlying datastore to get the records per the query
     * @param query
     * @return records
     */
	Security[] getData(String query) throws Exception;
	
	/**
	 * Gets the data based on the filter on the underlying datastore
	 * 
	 * @param searchReq
	 * @throws Exception
	 */
	String[][] getData(SearchSecurityRequest searchReq) throws Exception;
	
    /**
     * Return true if database server is reachable.
     */
	boolean isConnected();
    
	/**
	 *  adds the listeners who would like to listen to the symbol cache events
	 */
	void addSecurityChangeListener(SecurityChangeListener listener);

	/**
	 * removes the listeners who would like to listen to the symbol cache events
	 */
    void removeSecurityChangeListener(SecurityChangeListener listener);
    
	/**
	 * Invokes the security cache changed listeners i.e. who would like know about this event 
	 */
    void fireSecurityCacheUpdated(Security [] securities, boolean reRegisterForQuotes);
    
	/**
	 * Invokes the security flushed listeners i.e who would like to know about this 
	 */
    void fireFlushSymbols(String [] symbols);
    
	/**
	 * Invokes the security removed listeners i.e who would like to know about this 
	 */
    void fireRemoveSymbols(String[] symbols);
    
	/**
	 * Invokes the security added listeners i.e who would like to know about this  
	 */
    void fireAddSymbols(Security [] securities);

	/**
	 * Invokes the security edited listeners i.e who would like to know about this  
	 */	
	void fireEditSymbols(Security [] securities);

	/**
	 * Gets the fields supported from Security Master
	 * 
	 * @return List<String>  List of column names 
	 */
	List<String> getSecurityFields() throws Exception;

	/**
	 * This method return securities based on the column and key passed
	 * column is through sec_attr_n
	 * key is the sec value 
	 * e.g. getSecurityByField("CUSIP", "03235PBG9")
	 */
	Collection<Security> getSecurityByField(String column, String key);	

}
