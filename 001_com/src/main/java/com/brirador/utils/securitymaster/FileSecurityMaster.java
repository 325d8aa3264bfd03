package com.brirador.utils.securitymaster;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.sql.rowset.RowSetMetaDataImpl;

public class FileSecurityMaster implements ISecurityMaster {

	public static String SMF_FILE_PATH = "c:/tradeapp/conf";

	public static String SMF_FILE_NAME = "SMF_PERSIST_FILE.txt";

	public static String SMF_COLUMNS = "SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,INDUSTRY,"
			+ "MULTIPLIER,EXCHANGERATE,CURRENCY,TICKSIZE,"
			+ "PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME";	
	
	private Map coLumnsAndIndexes;
	
	private boolean smEnabled = false;

	private Map securityCache = Collections.synchronizedMap(new HashMap());

	private Collection<SecurityChangeListener> secListeners;

	private int defaultSecurityType;
	
	private CustomKeyMapping customMapping =  new CustomKeyMapping();

	/**
	 * Constructs the FileSecurityMaster object
	 */
	public FileSecurityMaster() {
	}

	/**
	 * Initializes this SecurityMaster with the specified Properties
	 */
	public void init(Object properties) {

		setProperties((Properties) properties);
		// Listeners and the column map exist only after init, so every other method assumes init
		// has been called.
		secListeners = new ArrayList<SecurityChangeListener>();
		coLumnsAndIndexes = new TreeMap(); 
		
		if (smEnabled) {
			// A failure to open or check the file is logged, not thrown. The object stays usable,
			// but its column map stays empty.
			try {
				createSMFFile(SMF_FILE_PATH + "/" + SMF_FILE_NAME);
			} catch (Exception e) {
				Log.emergency(this.getClass().getName(), "init", "Problems creating security master", e);
			}
		}
	}

	/**
	 * Sets the properties specific to this Security Master Object
	 * 
	 * @param p
	 *            java.util.Properties
	 */
	private void setProperties(Properties p) {

		// The file name, path and column list are static, so each init overwrites them for every
		// instance in the JVM.
		if (p == null) {
			smEnabled = PropertyFile.getInstance().smfVerifyIsOn();
			SMF_FILE_NAME = PropertyFile.getInstance().getSmfTable();
			SMF_FILE_PATH = PropertyFile.getInstance().getRootDir()
						+ File.separator + "conf" + File.separator;
			if (PropertyFile.getInstance().getProperties().containsKey("SMF_COLUMNS"))
			{
				SMF_COLUMNS = PropertyFile.getInstance().getProperty("SMF_COLUMNS");
			}
			
			defaultSecurityType = PropertyFile.getInstance().getDefaultSecurityType() ;
		} else {
			// An absent SMF_VERIFY enables the security master.
			smEnabled = Boolean.valueOf(p.getProperty("SMF_VERIFY", "true")).booleanValue();

			SMF_FILE_NAME = p.getProperty("SMFTABLE", "SMFTABLE");
			// The path ends in a separator and callers append "/" as well. java.io.File collapses
			// the doubled separator. For example, on Windows "c:/tradeapp" gives
			// "c:/tradeapp\conf\".
			SMF_FILE_PATH = p.getProperty("Root", "c:/tradeapp")
						+ File.separator + "conf" + File.separator;
			if (p.containsKey("SMF_COLUMNS"))
			{
				SMF_COLUMNS = p.getProperty("SMF_COLUMNS");
			}
			String defSecType = p.getProperty("SMF_DEFAULT_SEC_TYPE");
			if (defSecType == null || defSecType.length() == 0) {
				defaultSecurityType = SecurityMaster.defaultSecurityType;
			} else {
				// A value that is not an integer throws NumberFormatException out of init.
				defaultSecurityType = Integer.parseInt(defSecType);
			}
		}

	}

	/**
	 * Create the file if it does not exist and add to the
	 * file the header from the properties.
	 * 
	 * @throws Exception
	 */
	private void createSMFFile(String fileName) throws Exception {

		File file = new File(fileName);

		if (file.exists()) {
			
			Log.debug(this.getClass().getName(), " createSMFFile", "SMFFile "
					+ fileName + " exists");
			try (	BufferedReader in = new BufferedReader(new FileReader(
						fileName))){
				// On an existing but empty file this is null and the split throws, which init
				// logs.
				String line = readLine(in);
				String[] colFromFile = line.split(",");
				String[] colFromProps = SMF_COLUMNS.split(",");

				// Only the number of columns is compared; their names and order are not.
				if (colFromFile.length != colFromProps.length) {
					Log
							.error(this.getClass().getName(), "createSMFFile",
									"Columns in file " + line);
					Log.error(this.getClass().getName(), "createSMFFile",
							"Columns from Properties " + SMF_COLUMNS);
					Log.error(this.getClass().getName(), "createSMFFile",
					"They are not equal");
					throw new Exception("Columns in file are not equal to Columns from Properties");
				}

			}
			 
		} else {
			// The file does not exist, so create one and write the header
			// line from the properties.
			file.createNewFile();
			Log.debug(this.getClass().getName(), " createSMFFile", "SMFFile "
					+ fileName + " created");

			try (PrintWriter out = new PrintWriter(new FileWriter(fileName))) {
				out.println(SMF_COLUMNS);
			} 
			 
		}


		setColumnIndexes(SMF_COLUMNS);// passing the comma separated columns
		

	}


	/**
	 * Maps each column index to its column name.
	 */
	private void setColumnIndexes(String columnstring) {
		// Maps index to name, e.g. "SYMBOL,TICKER" gives 0 to SYMBOL and 1 to TICKER.
		// createSecurity uses only indexes 15 and up.
		String col[] = columnstring.split(",");
		for (int i = 0; i < col.length; i++)
			coLumnsAndIndexes.put(Integer.valueOf(i), col[i]);
		

	}

	/**
	 * @see ISecurityMaster#addSecurity(Security)
	 */
	public void addSecurity(Security security) throws Exception {
		addSecurity(new Security[] { security });
	}

	/**
	 * Adds a new security to the SMF file.
	 * 
	 * @see ISecurityMaster#addSecurity(Security[])
	 */
	public void addSecurity(Security[] securities) throws Exception {

		Log.debug(this.getClass().getName(), "addSecurity(Security[] )",
				" Called with " + securities.length);

		String fileName = SMF_FILE_PATH + "/" + SMF_FILE_NAME;

		String line = null;
		Collection symbolsInFile = new ArrayList();
		// First build a list of Symbols present in the file.
		
		try (	BufferedReader reader = new BufferedReader(new FileReader(
				new File(fileName)))){

			line = readLine(reader);
			while (line != null) {
				// Trimmed first fields, the header's included, form the set of symbols already
				// taken.
				String symbolInFile = line.split(",")[0].trim();
				symbolsInFile.add(symbolInFile);

				line = readLine(reader);
			}
			 
		}

		//
		// Throw an Exception if any symbol is in the File.
		//
		Collection duplicateSymbols = new ArrayList();
		for (int i = 0; i < securities.length; i++) {
			if (symbolsInFile.contains(securities[i].getSymbol())) {
				duplicateSymbols.add(securities[i].getSymbol());
			}
		}

		if (duplicateSymbols.size() > 0)
		{
			throw new Exception("Following Symbols are in the File already \n "+ duplicateSymbols);
		}

		// lets create a temp file to work with
		File temp = null;
		PrintWriter pw = null;

		File inFile = new File(fileName);
		temp = new File(fileName + "_tmp");

		
		try (BufferedReader br = new BufferedReader(new FileReader(inFile));
				PrintWriter pwriter =  new PrintWriter(new FileWriter(temp))){

			
			pw = pwriter;
			
			String newline = null;

			while ((line = br.readLine()) != null) {
				pw.println(line);
				pw.flush();
				Log.debug(this.getClass().getName(), "addSecurity(Security[] )", " Line read is * " + line);
			}

			// Cache entries are added and listeners fired before the original file is swapped for
			// the temp one. If the delete or rename below fails, the cache already holds the new
			// securities while the file does not.
			synchronized (securityCache) {
				for (int i = 0; i < securities.length; i++) {					
					addSecurityToCache(securities[i]);
					newline = getDataAsLine(securities[i]);
					Log.debug(this.getClass().getName(), "addSecurity(Security[] )",
							" new Line is " + newline);
					pw.println(newline);
					pw.flush(); // Flush the data here
				}
			}
			if (securities.length > 0)
				fireAddSymbols(securities);
			
			
		} 

		if (!inFile.delete()) {
			throw new Exception("Could not delete file " + inFile);
		}

		inFile = null; // Work with a new file object from the file

		// Rename the temp to this File name
		inFile = new File(fileName);
		if (!temp.renameTo(inFile)) {
			throw new Exception("Could not rename file " + temp + " to "
					+ inFile);
		}
	}

	/**
	 * @see ISecurityMaster#editSecurity(EditSecurity)
	 */
	public void editSecurity(EditSecurity editSecurity) throws Exception {
		editSecurity(new EditSecurity[] { editSecurity });
	}

	/**
	 * Edit operation.
	 * 
	 * @see ISecurityMaster#editSecurity(EditSecurity[])
	 */
	public void editSecurity(EditSecurity[] editSecurity) throws Exception {

		String fileName = SMF_FILE_PATH + "/" + SMF_FILE_NAME;

		// Using a Map

		Map<String, EditSecurity> symbolsToBeEdited = new HashMap<String, EditSecurity>();

		// Entries are keyed by the value of column 1. A later entry for the same symbol replaces
		// an earlier one.
		for (int i = 0; i < editSecurity.length; i++) {
			symbolsToBeEdited.put((String) editSecurity[i]
					.get(SecurityMaster.getColumnName(1 )), editSecurity[i]);
		}

		// lets create a temp file to work with
		File temp = null;
		PrintWriter pw = null;

		File inFile = new File(fileName);
		temp = new File(inFile.getAbsolutePath() + ".tmp");

		try (	BufferedReader br = new BufferedReader(new FileReader(
					inFile)); PrintWriter pwriter =  new PrintWriter(new FileWriter(temp))){
			pw = pwriter;
			String line = null;

			while ((line = br.readLine()) != null) {
				String symbolInFile = line.split(",")[0];

				if (!symbolsToBeEdited.containsKey(symbolInFile)) {
					pw.println(line);
					pw.flush();
					continue;
				}

				// This is the symbol from the file, which needs to be edited
				EditSecurity editSec = symbolsToBeEdited
						.get(symbolInFile);
				// The edited line starts from the current security, so fields that were not edited
				// keep their values.
				String editedline = getDataAsLine(editSec);
				pw.println(editedline);
				synchronized (securityCache) {
					removeSecurityFromCache(symbolInFile);
					Security editedSecurity = createSecurity(editedline);
					editedSecurity.setNatural(true);
					addSecurityToCache(editedSecurity);
				}
			}

			
		}
		// All the symbols/lines edited
		// Alright lets add the listeners here.

		String[] symbols = symbolsToBeEdited.keySet().toArray(
				new String[0]);
		// Build the array of Security objects based on strings
		if (symbols.length > 0) {
			Map symbolToSecurityMap = getSecurity(symbols);
			Security[] editedSec = (Security[]) symbolToSecurityMap.values()
					.toArray(new Security[symbolToSecurityMap.size()]);
			fireEditSymbols(editedSec);
		}

		if (!inFile.delete()) {
			throw new Exception("Could not delete file " + inFile);
		}

		// Rename the temp to this File name
		if (!temp.renameTo(inFile)) {
			throw new Exception("Could not rename file " + temp + " to "
					+ inFile);
		}

	}

	/**
	 * getSecurity info from the cache. If not found in cache, the
	 * symbol is side loaded into the securityCache from the file.
	 * 
	 * @see ISecurityMaster#getSecurity(String)
	 */
	public Security getSecurity(String symbol) {

		HashMap rv = getSecurity(new String[] { symbol });
		return (Security) rv.get(symbol);
	}

	/**
	 * getSecurity info for the array of symbols.
	 * 
	 * @see ISecurityMaster#getSecurity(String[])
	 */
	public HashMap getSecurity(String[] symbols) {

		HashMap rv = new HashMap();

		if (symbols == null || symbols.length==0) {
			return rv;
		}		
		
		
		synchronized(securityCache)
		{
			Security security = null;

			ArrayList nonCachedList = new ArrayList();
			//Iterate through symbols array, and form a list of non-cached symbols.
			for (int i = 0; i < symbols.length; i++) {
				if (securityCache.containsKey(symbols[i])) {
					rv.put(symbols[i], securityCache.get(symbols[i]));
				} else {
					// An uncached symbol gets a placeholder, which is cached before the file is
					// read. A matching line in the file replaces it with a natural security. A
					// symbol with no line stays cached as the placeholder, marked not natural when
					// the security master is enabled, and validate then reports it as invalid.
					security = new Security(symbols[i], symbols[i], defaultSecurityType);
					if(smEnabled){ //SMF not enabled then create a natural security.
						security.setNatural(false);
					}
					rv.put(symbols[i], security);
					nonCachedList.add(symbols[i]);
					addSecurityToCache(security);
				}
			}
			// If all Symbols were found in the cache, then return what we have found.
			if( nonCachedList.size() == 0)
			{	
				return rv;
			}
			else{
		
				// With the security master disabled, the file is never read and every uncached
				// symbol is answered by its placeholder.
				if(!smEnabled) //SMF not enabled then return a natural security.
					return rv;
			
		
				String fileName = SMF_FILE_PATH + "/" + SMF_FILE_NAME;

				File inFile = new File(fileName);			
				try (BufferedReader br = new BufferedReader(new FileReader(inFile))){

					String line = null;
					while ((line = br.readLine()) != null) {
						String symbolInFile = line.split(",")[0];
						if (nonCachedList.contains(symbolInFile)) {
							Security newSecurity = createSecurity(line);
							newSecurity.setNatural(true);
							rv.put(newSecurity.symbol, newSecurity);
							addSecurityToCache(newSecurity);
						}
					}
				} 
				catch (Exception e ) {
					Log.error("SecurityManager", "getSecurity(String [])", e);
					for (int i = 0; i < nonCachedList.size(); i++) {
						String s = (String) nonCachedList.get(i);
						Security cached = (Security) securityCache.get(s);
						if (cached != null && !cached.isNatural()) {
							removeSecurityFromCache(s);
						}
					}
				}
				return rv;
			}
		}		
	}

	/**
	 * get the value of the field columnID for the specific symbol.
	 * 
	 * @see ISecurityMaster#get(String, int)
	 */
	public String get(String symbol, int columnID) {
		String colName = SecurityMaster.getColumnName(columnID);
		return get(symbol, colName);
	}

	/**
	 * Get the field value for the array of symbols
	 * 
	 * @see ISecurityMaster#get(String[], int)
	 */
	public Map get(String[] symbols, int columnID) {
		String colName = SecurityMaster.getColumnName(columnID);
		return get(symbols, colName);
	}

	/**
	 * Returns the value corresponding to the field for the symbol.
	 * 
	 * @see ISecurityMaster#get(String, String)
	 */
	public String get(String symbol, String columnName) {
		Security security = getSecurity(symbol);
		return SecurityMaster.getColumnData(security, columnName);
	}

	/**
	 * Returns a map containing the symbol-value for the field.
	 * 
	 * @see ISecurityMaster#get(String[], String)
	 */
	public Map get(String[] symbols, String columnName) {
		Map value = new HashMap();
		HashMap securities = getSecurity(symbols);

		Iterator i = securities.values().iterator();

		while (i.hasNext()) {
			Security s = (Security) i.next();
			value.put(s.getSymbol(), SecurityMaster.getColumnData(s,
					columnName));
		}
		return value;
	}

	/**
	 * Returns a map containing the symbol and its security.
	 * 
	 * @see ISecurityMaster#get(String, String[])
	 */
	public Map get(String symbol, String[] columnNames) {
		Map value = new HashMap();

		value.put(symbol, getSecurity(symbol));

		return value;
	}

	/**
	 * Returns a map containing the symbol-security pairs.
	 * 
	 * @see ISecurityMaster#get(String[], String[])
	 */
	public Map get(String[] symbols, String[] columnName) {
		return getSecurity(symbols);
	}

	/**
	 * getData operation will read the security file and return the
	 * securities in an array. Also based on the updateCache value, it will
	 * update the internal cache.
	 * 
	 * @see ISecurityMaster#getData(String, boolean)
	 */
	public Security[] getData(String query, boolean updateCache)
			throws Exception {
		Security[] securities = null;

		if (updateCache) {
			// With updateCache, the whole file read runs under the cache lock, so readers never
			// see the cache half reloaded. The query is not used.
			synchronized (securityCache) {
				securities = getSQLData(query, updateCache);
			}
		} else {
			securities = getSQLData(query, updateCache);
		}
		return securities;
	}

	/**
	 * Reads the data from the file and populates the security info.
	 */
	private Security[] getSQLData(String query, boolean updateCache) {

		Collection securities = new ArrayList();

		String fileName = SMF_FILE_PATH + "/" + SMF_FILE_NAME;

		try (BufferedReader br = new BufferedReader(new FileReader(
					new File(fileName)))){
			readLine(br); // the header line of column names written by createSMFFile
			String line = readLine(br);
			while (line != null) {
				Security newSecurity = createSecurity(line);
				newSecurity.setNatural(true);
				securities.add(newSecurity);
				// Lines with an empty symbol are returned but kept out of the cache.
				if (updateCache && newSecurity.symbol.length() > 0) {
					addSecurityToCache(newSecurity);
				}
				line = readLine(br);
			}
		} catch (Exception e ) {
			Log.error("SecurityManager", "getSecurity(String [])", e);
		}
		return (Security[]) securities.toArray(new Security[0]);
	}

	/**
	 * Returns all securities from the file and updates the cache.
	 * 
	 * @see ISecurityMaster#getData(String)
	 */
	public Security[] getData(String query) throws Exception {
		return getData(query, true);
	}

	/**
	 * Returns the connection status of the object. For File based security
	 * master object this will always be true.
	 * 
	 * @see ISecurityMaster#isConnected()
	 */
	public boolean isConnected() {
		return true;
	}

	/**
	 * Removes a symbol from the file.
	 * 
	 * @see ISecurityMaster#removeSecurity(String)
	 */
	public void removeSecurity(String symbol)
			throws Exception {
		removeSecurity(new String[] { symbol });
	}

	/**
	 * All the symbols are compared with the first string on each line.
	 * 
	 * @see ISecurityMaster#removeSecurity(String[])
	 */
	public void removeSecurity(String[] symbols) throws Exception {

		if (!smEnabled)
			throw new Exception("Security master not enabled");
		if (symbols == null || symbols.length == 0)
			throw new Exception("Invalid data no symbols in the array");

		String fileName = SMF_FILE_PATH + "/" + SMF_FILE_NAME;

		Collection<String> symbolsToBeRemoved = new ArrayList<String>();
		for (int i = 0; i < symbols.length; i++)
			symbolsToBeRemoved.add(symbols[i]);

		File temp = null;

		synchronized (securityCache) {
			File inFile = new File(fileName);
			temp = new File(inFile.getAbsolutePath() + ".tmp");
			try (BufferedReader br = new BufferedReader(new FileReader(
						inFile))){
				String line = null;

				try (PrintWriter pw = new PrintWriter(new FileWriter(
							temp))){
					while ((line = br.readLine()) != null) {
						String symbolInFile = line.split(",")[0].trim();

						if (!symbolsToBeRemoved.contains(symbolInFile)) {
							pw.println(line);
							pw.flush();
						} else {// We have remove this symbol.
							// Cache entries are dropped as each line matches, before the file is
							// replaced.
							removeSecurityFromCache(symbolInFile);
						}

					}

				} 
			} catch (Exception e ) {
				Log.error("SecurityManager", "removeSecurity(String [])", e);
				throw e;
			}
			// Delete the original file
			if (!inFile.delete()) {
				throw new Exception("Could not delete file " + inFile);

			}

			if (!temp.renameTo(inFile)) {
				throw new Exception("Could not rename file " + temp
						+ " to " + inFile);
			}
		}

		// Every requested symbol is reported, including those that had no line in the file.
		fireRemoveSymbols(symbolsToBeRemoved.toArray(new String[0]));
	}

	/**
	 * Removes all symbols from the security cache.
	 * 
	 * @see ISecurityMaster#flush()
	 */
	public void flush() throws Exception {
		if (securityCache != null) {
			synchronized (securityCache) {
				securityCache.clear();
				customMapping.removeAllSecurities();
			}

			// Null means all the symbols
			fireFlushSymbols(null);
		}
	}

	/**
	 * Removes symbol from the security cache.
	 * 
	 * @see ISecurityMaster#flush(String)
	 */
	public void flush(String symbol) throws Exception {
		if (symbol == null)
			return;
		flush(new String[] { symbol });
	}

	/**
	 * Removes all symbols in the parameter from the security cache.
	 * 
	 * @see ISecurityMaster#flush(String[])
	 */
	public void flush(String[] symbols) throws Exception {
		if (symbols == null || symbols.length == 0)
			return;

		if (securityCache != null) {
			synchronized (securityCache) {
				for (int i = 0; i < symbols.length; i++)
					removeSecurityFromCache(symbols[i]);
			}

			fireFlushSymbols(symbols);
		}
	}

	/**
	 * Refreshes all the symbols; same as refresh.
	 * 
	 * @see ISecurityMaster#localRefresh(boolean)
	 */
	public void localRefresh(boolean reRegisterSymbols) throws Exception {
		this.refresh(reRegisterSymbols);
	}

	/**
	 * Refreshes all the symbols from the cache.
	 *
	 * @see ISecurityMaster#refresh(boolean)
	 */
	public void refresh(boolean reRegisterSymbols) throws Exception {
		String[] symbols = null;
		synchronized (securityCache) {
			// The nested refresh re-reads every cached symbol and fires listeners while this lock
			// is still held. The lock is reentrant, so the inner synchronized blocks do not block.
			symbols = (String[]) securityCache.keySet().toArray(new String[0]);
			refresh(symbols, reRegisterSymbols);
		}
	}

	/**
	 * Refreshes the security of the given symbol.
	 *  
	 * @see ISecurityMaster#refresh(String, boolean)
	 */
	public void refresh(String symbol, boolean reRegisterSymbols)
			throws Exception {
		refresh(new String[] { symbol }, reRegisterSymbols);
	}

	/**
	 * Refreshes all securities for the symbol array; same as refresh.
	 * 
	 * @see ISecurityMaster#localRefresh(String[], boolean)
	 */
	public void localRefresh(String[] symbols, boolean reRegisterSymbols)
			throws Exception {
		this.refresh(symbols, reRegisterSymbols);
	}

	/**
	 * Refreshes all the symbols in the cache based on the symbols in the
	 * parameter.
	 * 
	 * @see ISecurityMaster#refresh(String[], boolean)
	 */
	public void refresh(String[] symbols, boolean reRegisterSymbols)
			throws Exception {
		// Dropping the symbols first makes getSecurity read them again from the file instead of
		// returning the cached values. The symbols array must not be null.
		synchronized (securityCache) {
			for (int i = 0; i < symbols.length; i++) {
				removeSecurityFromCache(symbols[i]);
			}
		}

		Map<String, Security> secMap = getSecurity(symbols);

		if (reRegisterSymbols) {
			// Quotes are re-registered before listeners hear about the refreshed securities.
			QuoteProvider.reRegister(symbols);
		}

		Security[] securities = secMap.values().toArray(
				new Security[secMap.size()]);

		fireSecurityCacheUpdated(securities, reRegisterSymbols);
	}

	/**
	 * Returns a copy of the local cache.
	 * 
	 * @see ISecurityMaster#getLocalCache()
	 */
	public Map<String, Security> getLocalCache() {
		try {
			return getServerCache();
		} catch (Exception ex) {
			Log.error(this.getClass().getName(), "getLocalCache", ex);
			// Callers have to handle null when the copy fails.
			return null;
		}
	}

	/**
	 * Returns a copy of the cache.
	 * This is local to the object serving the Security data.
	 * 
	 * @see ISecurityMaster#getServerCache()
	 */
	public Map<String, Security> getServerCache() throws Exception {
		Map<String, Security> cache = new HashMap<String, Security>();

		synchronized (securityCache) {
			// Copying under the lock gives a consistent snapshot. The returned map is unmodifiable
			// but holds the same Security objects as the cache.
			cache.putAll(securityCache);
		}

		return Collections.unmodifiableMap(cache);
	}

	/**
	 * Returns true or false depending on the symbol's validity.
	 * 
	 * @see ISecurityMaster#isValidSymbol(String)
	 */
	public boolean isValidSymbol(String symbol) {
		boolean rv = false;
		String[] invalids = this.validateSymbols(new String[] { symbol });
		// A symbol is valid only when validateSymbols returns null, which is also the case
		// whenever the security master is disabled.
		if (invalids == null) {
			rv = true;
		}
		return rv;
	}

	/**
	 * Validates array of Symbols from the file.
	 * 
	 * @see ISecurityMaster#validateSymbols(String[])
	 */
	public String[] validateSymbols(String[] symbols) {
		String[] invalids = null;
		if (!smEnabled)
			return invalids;
		return validate(symbols);
	}

	/**
	 * Validates the array of symbols.
	 * 
	 * @param symbols
	 * @return the invalid symbols, or null if all are valid
	 */
	private String[] validate(String[] symbols) {
		String[] invalids = null;
		if (symbols.length == 0) {
			return invalids;
		}
		// This lookup caches a placeholder for every unknown symbol, and those placeholders are
		// what fail the isNatural check.
		Map securityBySymbol = getSecurity(symbols);
		Collection invalidSymbols = new ArrayList();

		Iterator iter = securityBySymbol.keySet().iterator();
		while (iter.hasNext()) {
			String symbol = (String) iter.next();
			if (!((Security) securityBySymbol.get(symbol)).isNatural()) {
				invalidSymbols.add(symbol);
			}
		}

		if (invalidSymbols.size() == 0) {
			return null;// null means all the symbols are valid.
		} else {
			return (String[]) invalidSymbols.toArray(new String[0]);
		}
	}

	/**
	 * Reads a line and skips lines starting with '#'
	 * 
	 * @param in
	 * @return the next non-comment line, or null at end of stream
	 * @throws IOException
	 */
	private String readLine(BufferedReader in) throws IOException {
		String line = in.readLine();
		// Only lines starting with '#' are skipped; the header line is returned like any other.
		while (line != null && line.startsWith("#")) {
			line = in.readLine();
		}
		return line;
	}

	/**
	 * Returns the formatted line
	 */
	private String getDataAsLine(Security security) {
		StringBuffer line = new StringBuffer();
		line.append(security.getSymbol() + ",");
		line.append(security.getTickerSymbol() + ",");
		line.append(security.getSecurityType() + ",");
		line.append(security.getExchange() + ",");
		line.append(security.getRIC() + ",");
		line.append(security.getCusip() + ",");
		line.append(security.getSector() + ",");
		line.append(security.getIndustry() + ",");
		line.append(security.getMultiplier() + ",");
		line.append(security.getExchangeRate() + ",");
		line.append(security.getCurrency() + ",");
		line.append(security.getTickSize() + ",");
		line.append(security.getPriceMultiplier() + ",");
		line.append(security.getLotSize() + ",");
		line.append(security.getDisplayName());

		
		// Trailing values are written by position, and createSecurity reads them back against the
		// header's column order from index 15 on. This iteration order has to match that header.
		Iterator iter = security.getCustomDataMap().keySet().iterator();
		while (iter.hasNext()) {
			String columnName = (String) iter.next();
			String value = security.getValue(columnName);
			line.append("," + value );
		}
		return line.toString();
	}

	/**
	 * Returns properly formatted data line.
	 * 
	 * @param editSecurity
	 * @return the line for the edited security
	 */
	private String getDataAsLine(EditSecurity editSecurity) {
		String symbol = (String) editSecurity.get(SecurityMaster
				.getColumnName(1));
		Security actualSecurity = getSecurity(symbol);

		StringBuffer line = new StringBuffer();
		line.append(actualSecurity.getSymbol() + ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(2))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(3))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(4))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(5))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(6))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(7))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(8))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(9))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(10))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(11))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(12))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(13))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(14))
				+ ",");
		line.append(getProperValue(actualSecurity, editSecurity, SecurityMaster
				.getColumnName(15)));
		
		// The extra columns are appended in the header's order from index 15 on, each with its
		// edited value or else its current one.
		Iterator iter = ((TreeMap) coLumnsAndIndexes).tailMap(Integer.valueOf(15)).values().iterator();
		while (iter.hasNext()) {
			String columnName = (String) iter.next();
			if (columnName.equals(SecurityMaster.getColumnName(1))) {
				continue;
			}
			String value = getProperValue(actualSecurity, editSecurity,
					columnName);
			line.append("," + (value != null ? value : ""));
		}
		
		return line.toString();
	}

	private String getProperValue(Security actualSecurity,
			EditSecurity editSecurity, String columnName) {
		Object value = editSecurity.get(columnName);
		if (value != null) {
			// Removing a consumed column is how the trailing loop of getDataAsLine(EditSecurity)
			// tells which edited keys are still left to append. The caller's EditSecurity is
			// changed by this.
			editSecurity.remove(columnName);
			return value.toString();
		}
		return SecurityMaster.getColumnData(actualSecurity, columnName);
	}

	/**
	 * Creates a security object from the line.
	 * 
	 * @param line
	 * @return the security described by the line
	 */
	private Security createSecurity(String line) {

		String displayname = "";
		String values[] = line.split(",");

		// Fields 0 to 13 are required, and the numeric ones at 2, 8, 9, 11, 12 and 13 must parse
		// or this throws. The display name at 14 is optional. String.split drops trailing empty
		// fields, so a line ending in "," gives 14 values and the name stays "".
		if (values.length >= 15) {
			if (values[14] != null)
				displayname = values[14];

		}
		
		Security security = new Security(values[0], values[1], Integer
					.parseInt(values[2]), values[3], values[4], values[5],
					values[6], values[7], Double.parseDouble(values[8]), Double
							.parseDouble(values[9]), values[10], Double
							.parseDouble(values[11]), Double
							.parseDouble(values[12]), Integer
							.parseInt(values[13]), displayname);
		

		if (values.length > 15) {
			for (int i = 15; i < values.length; i++) {
				// Columns past the fifteenth are named by position from coLumnsAndIndexes. For
				// example, with SMF_COLUMNS ending in ",DISPLAYNAME,ISIN", index 15 maps to
				// "ISIN". That map is filled only when createSMFFile ran, so if the security
				// master is disabled or its setup failed, the name looked up here is null.
				String columnName = (String) coLumnsAndIndexes.get(Integer.valueOf(i));
				security.setValue(columnName, values[i]);
				
			}
		}
		
		return security;
	}

	/**
	 * @see ISecurityMaster#addSecurityChangeListener(SecurityChangeListener)
	 */
	public void addSecurityChangeListener(SecurityChangeListener sclis) {
		// The contains check keeps a listener from being registered twice.
		synchronized (secListeners) {
			if (!secListeners.contains(sclis)) {
				secListeners.add(sclis);
			}
		}
	}

	/**
	 * @see ISecurityMaster#removeSecurityChangeListener(SecurityChangeListener)
	 */
	public void removeSecurityChangeListener(SecurityChangeListener sclis) {
		if (secListeners.contains(sclis)) {
			synchronized (secListeners) {
				secListeners.remove(sclis);
			}
		}
	}

	/**
	 * Delegates operation to SecurityMasterImplUtil.
	 */
	public void fireSecurityCacheUpdated(Security[] securities,
			boolean reRegisterForQuotes) {
		SecurityMasterImplUtil.invokeSecurityChangedListeners(securities,
				secListeners, reRegisterForQuotes);
	}

	/**
	 * Delegates operation to SecurityMasterImplUtil.
	 */
	public void fireFlushSymbols(String[] symbols) {
		SecurityMasterImplUtil.invokeSecurityFlushedListeners(symbols,
				secListeners);
	}

	/**
	 * Delegates operation to SecurityMasterImplUtil.
	 */
	public void fireRemoveSymbols(String[] symbols) {
		SecurityMasterImplUtil.invokeSecurityRemovedListeners(symbols,
				secListeners);
	}

	/**
	 * Delegates operation to SecurityMasterImplUtil.
	 */
	public void fireAddSymbols(Security[] securities) {
		SecurityMasterImplUtil.invokeSecurityAddedListeners(securities,
				secListeners);
	}

	/**
	 * Delegates operation to SecurityMasterImplUtil.
	 */
	public void fireEditSymbols(Security[] securities) {
		SecurityMasterImplUtil.invokeSecurityEditedListeners(securities,
				secListeners);
	}

	/**
	 * @see ISecurityMaster#getSecurityFields()
	 */
	public List<String> getSecurityFields() throws Exception {

		// StringTokenizer drops empty tokens, unlike split. "A,,B" gives [A, B] here but three
		// entries in setColumnIndexes.
		StringTokenizer stringTokenizer = new StringTokenizer(SMF_COLUMNS, ",");
		List<String> metaData = new ArrayList<String>();
		while (stringTokenizer.hasMoreTokens()) {
			String token = stringTokenizer.nextToken();
			metaData.add(token);
		}

		return metaData;
	}

	/**
	 * Add this security to the cache
	 */
	private void addSecurityToCache(Security security) {
		securityCache.put(security.symbol, security);
		/*
		 * Populating the customMapping with the security. 
		 * The customMapping is per SecurityMaster instance
		 */
		customMapping.addSecurity(security);
	}

	/**
	 * Remove this symbols security from the cache.
	 * 
	 * @param symbol
	 */
	private void removeSecurityFromCache(String symbol) {
		Security security = (Security)securityCache.remove(symbol);
		customMapping.removeSecurity(security);
	}


	/**
	 * Returns the securities mapped to the key of the given custom column.
	 * 
	 * @see ISecurityMaster#getSecurityByField(String, String)
	 */
	public Collection<Security> getSecurityByField(String column, String key) {
		
		if (customMapping.isValidColumn(column)) {
			/*Checking if Column & Key pair already exists in CustomMapping*/
			boolean isMappingExists = customMapping.isMappingExists(column, key);
		
			if(isMappingExists) {
				return customMapping.getSecurity(column, key);
			}
			
			try {
				// For a key not yet mapped, the whole file is loaded, which also refreshes the
				// main cache. Every security is added to customMapping and those mapped to key
				// are returned.
				Security[] securities = getData("");
				if (securities != null && securities.length > 0) {
					synchronized (securityCache) {
						for (int i = 0; i < securities.length; i++) {
							Security security = securities[i];
							customMapping.addSecurity(security, false);
						}
					}
					return customMapping.isMappingExists(column, key)
							? customMapping.getSecurity(column, key) : null;

				} else
					return null;
			} catch (Throwable e) {
				// Any failure, errors included, ends as null, logged at info level.
				Log.info(this.getClass().getName(), "getSecurityByField", e);
				return null;
			}
		}
		Log.notice(this.getClass().getName(), "getSecurityByField(column, key)",
				"column [ " + column + " ] is not configured in SECURITY_KEYS property");
		return null;
	}

	public String[][] getData(SearchSecurityRequest request) throws Exception {
		throw new UnsupportedOperationException("Feature not supported at "
				+ this.getClass().getName());
	}

	public RowSetMetaDataImpl getMetaData() throws Exception {
		throw new UnsupportedOperationException("Feature not supported at "
				+ this.getClass().getName());
	}

}
