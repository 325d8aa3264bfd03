package com.brirador.utils.securitymaster;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.StringUtils;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.properties.PropertyFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is the abstract class that implements the common security master methods.
 * It keeps a local cache of the securities and delegates the storage specific
 * operations to the implementing data source.
 */
public abstract class DataSouceSecurityMaster implements ISecurityMaster {
	
	/**
	 * Used as the source name in log calls. It is taken from the runtime class, so logs show the
	 * concrete subclass.
	 */
	private String classname = getClass().getName();
	
	/**
	 * Security master verification enabled i.e smf verification
	 */
	protected boolean smEnabled = false;
	
	/**
	 * Default security type supported
	 * @see SecurityMaster#defaultSecurityType
	 */
	protected int defaultSecurityType;
	
	/**
	 * Holds the non-symbol column mapping with symbol [KEY column -> symbol; VALUE column -> symbol Set[] ]
	 * non-symbol column maps to more than one symbol.
	 */
	protected CustomKeyMapping customMapping = new CustomKeyMapping();
	
	/**
	 * status Connected or disconnected 
	 */
	protected volatile int connectionStatus;
	
	/**
	 * Values for connectionStatus. addSecurity() rejects only DOWN and isConnected() accepts only
	 * UP, so any other value, including the initial 0, counts as neither.
	 */
	public interface DB_STATUS {
		int UP   = 1;
		int DOWN = 2;
	}
	/**
	 * Holds the symbols
	 */
	protected Map<String, Security> securityCache = Collections.synchronizedMap(new HashMap<String, Security>());

	/**
	 * Holds the listeners who would like to know about the added or removed symbols details
	 */
	private Collection<SecurityChangeListener> securityChangeListeners;
	
	/**
	 * Order matters. Properties are read before the subclass init(Properties) runs, so that init
	 * already sees smEnabled and defaultSecurityType. The listener list also exists by then. Every
	 * listener method needs this method to have run, since the list is only created here.
	 */
	@Override
	public void init(Object obj) {
		// The argument must be a Properties or null; anything else fails this cast with
		// ClassCastException.
		Properties prop = (Properties) obj;
		// set all the properties first
		setProperties(prop);
		
		securityChangeListeners = new CopyOnWriteArrayList<>();
		// init implementation specific
		init(prop);
	}
	
	/**
	 * Implementation specific properties
	 */
	protected abstract void init(Properties properties);

	/**
	 * Sets the properties values to the internal instance variable
	 */
	private void setProperties(Properties p) {
		// Null properties fall back to the global PropertyFile settings.
		if(p == null) {
			smEnabled = PropertyFile.getInstance().smfVerifyIsOn();  
			defaultSecurityType = PropertyFile.getInstance().getDefaultSecurityType();
		} else {
			// Verification is on when SMF_VERIFY is absent. Any value other than "true" (case
			// ignored) turns it off.
			smEnabled = Boolean.valueOf(p.getProperty("SMF_VERIFY", "true"));
			String defSecType = p.getProperty("SMF_DEFAULT_SEC_TYPE");
			// A missing or empty type falls back to SecurityMaster's default. A non-numeric value
			// throws NumberFormatException out of init.
			if(defSecType == null || defSecType.length() == 0) {
				defaultSecurityType = SecurityMaster.defaultSecurityType;
			} else {
				defaultSecurityType = Integer.parseInt(defSecType);
			}
		}
	}
    
	@Override
    public void addSecurity(Security security) throws Exception {
    	addSecurity(new Security[] {security});
    }
    
	/**
	 * Adding needs verification on. This only stores the securities; nothing here notifies
	 * listeners, which is done separately through fireAddSymbols.
	 */
	@Override
    public void addSecurity(Security [] securities) throws Exception {
    	if (!smEnabled) {
    		throw new Exception("Security Master not enabled.");
    	}
    	
    	if (connectionStatus == DB_STATUS.DOWN) {
    		throw new Exception("Security Master is not connected.");
    	}
    	addSecurityImpl(securities);
    }

	/**
	 * Saves the securities in the data store.
	 * 
	 * @param securities
	 * @throws Exception
	 */
	protected abstract void addSecurityImpl(Security [] securities) throws Exception;
	
	/**
	 * Invokes the security added listeners i.e who would like to know about this  
	 */	
	@Override
	public void fireAddSymbols(Security [] securities) {
		SecurityMasterImplUtil.invokeSecurityAddedListeners(securities, securityChangeListeners);
	}
	
	/**
	 * Invokes the security edited listeners i.e who would like to know about this  
	 */	
	@Override
	public void fireEditSymbols(Security [] securities) {
		SecurityMasterImplUtil.invokeSecurityEditedListeners(securities, securityChangeListeners);
	}	
	
	@Override
    public void editSecurity(EditSecurity editSecurity) throws Exception {    	
    	editSecurity(new EditSecurity[] {editSecurity});
    }

	/**
	 * Only the array is null-checked; a null element fails when it is read. With verification off,
	 * edits change only the in-memory cache. With it on, they go to the data store through
	 * editSecurityImpl.
	 */
	@Override
    public void editSecurity(EditSecurity [] editSecurity) throws Exception {
		
		if (editSecurity == null ) {
			throw new Exception("Editsecurity doesn't have information to edit");
		}
		
		if (!smEnabled) {
			synchronized (securityCache) {
				Security security = null;
				// An unknown symbol is not rejected. getSecurity creates and caches a placeholder,
				// and the edit is applied to that.
				for (int i = 0; i < editSecurity.length; i++) {
					// column 1 is the symbol column
					String symbol = (String)editSecurity[i].get(SecurityMaster.getColumnName(1));
					// A blank symbol aborts the remaining edits. Edits already applied earlier in
					// the loop stay applied.
					if (symbol == null || symbol.length() == 0) {
						throw new Exception("Symbol is not set in edit security");
					}
					// get just symbol details here and do the editing
					security = getSecurity(symbol);
					
					// apply here the edit parameters
					applyEditParameters(security, editSecurity[i]);
					
					// apply custom mapping as well here
					customMapping.editSecurity(security);
				}
			}
		} else {
			editSecurityImpl(editSecurity);
		}			
    }
	
	/**
	 * Saves the edited securities in the data store.
	 * 
	 * @param editSecurity
	 * @throws Exception
	 */
	protected abstract void editSecurityImpl(EditSecurity [] editSecurity) throws Exception;
	
	/**
	 * Result of determineSecuritiesTobeEdited: the symbols whose add failed, and the edits grouped
	 * by the set of columns they carry.
	 */
	protected static class SecuritiesHolder {
		
		public List<String> addSecurityFailures = new ArrayList<>();
		public Map<Set<String>, List<EditSecurity>> queryMap = new HashMap<>();
		
	}
	
	/**
	 * Based on the edit securities which need to be edited wrt the source,
	 * this method returns a holder whose queryMap is Map<Set<String>, List<EditSecurity>>, where
	 *  key: represent the column names on which query is to be made
	 *  value: is of type EditSecurity which indicates the values have to be checked
	 *  
	 * This method also adds securities (if any were missing) and records the symbols that failed to be added
	 * 
	 * @param editSecurity EditSecurity[]
	 * @param symbolKey name of the symbol column
	 * @return SecuritiesHolder
	 * @exception Exception
	 */
	protected SecuritiesHolder determineSecuritiesTobeEdited(EditSecurity [] editSecurity, String symbolKey) throws Exception {
				
		// key -> set of column names; Value -> list of edit security with those column names which has values to compare
		Map<Set<String>, List<EditSecurity>> columnsToEditSecList = new HashMap<Set<String>, List<EditSecurity>>();
		// Keeps the caller's order. A symbol repeated in the input keeps only its last edit.
		Map<String, EditSecurity> verifySymbolsInSMF = new LinkedHashMap<String,EditSecurity>();
		
		SecuritiesHolder securityHolder = new SecuritiesHolder();
		securityHolder.queryMap = columnsToEditSecList;		

		for (int i = 0; i < editSecurity.length; i++) {
			String symbol = (String)editSecurity[i].get(symbolKey);
			// Blank symbols are skipped without being reported.
			if(!StringUtils.isNullOrWhitespace(symbol)){
				// The preferred form of the symbol is used both for the cache lookup and for the
				// source query.
				symbol = SymbolPreferences.applyPreference(symbol);
				Security security = securityCache.get(symbol);
				// Only a cached natural security is trusted. Missing or placeholder entries are
				// checked against the source first.
				if(security == null || !security.isNatural()){
					verifySymbolsInSMF.put(symbol, editSecurity[i]);
				} else {
					updateColumnsToEditSecList(columnsToEditSecList, editSecurity[i], symbolKey);
				}
			}
		}
		
		// verify the remaining symbols against the source
		if(verifySymbolsInSMF.size() > 0) {
			// fetch the details of the securities from the source
			String[] symbols = verifySymbolsInSMF.keySet().toArray(new String[verifySymbolsInSMF.size()]);
			Map<String, Security> loadSecuritiesFromDB = new HashMap<String, Security>();
			// Any requested symbol without an exact key in the filled map is treated as absent
			// from the source.
			populateSecuritiesFromSource(symbols, loadSecuritiesFromDB);
			
			// securities not found in the source are added instead of edited
			List<Security> securitiesToBeAdded = new ArrayList<Security>();
			
			Iterator<Map.Entry<String,EditSecurity>> iterator = verifySymbolsInSMF.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry<String, EditSecurity> entry = iterator.next();
				Security loadedSecurity = loadSecuritiesFromDB.get(entry.getKey());
				// Symbols missing from the source are created with the default type and the edit
				// values. They are then added rather than edited, so they never enter queryMap.
				if(loadedSecurity == null) {
					// details not available for this symbol, create it with the edit values
					Security security = new Security(entry.getKey(), entry.getKey(), defaultSecurityType);
					applyEditParameters(security, entry.getValue());
					securitiesToBeAdded.add(security);
				} else {
					updateColumnsToEditSecList(columnsToEditSecList, entry.getValue(), symbolKey);
					// The source copy replaces any placeholder held in the cache.
					addSecurityToCache(loadedSecurity);
				}
			}
			
			// For the Symbols if details are not found then add Symbols here.
			if(securitiesToBeAdded.size() > 0) {
				// A failed add does not abort the edit. The error is swallowed and only the failed
				// symbols are reported. addSecurity also throws when verification is off or the
				// status is DOWN; those plain exceptions mark every symbol as failed.
				try {
					addSecurity(securitiesToBeAdded.toArray(new Security[securitiesToBeAdded.size()]));
				} catch(Throwable t){
					securityHolder.addSecurityFailures = getFailures(securitiesToBeAdded, t);
				}
			}
		}
		return securityHolder;
	}
	
	/**
	 * Loads the securities for the symbols from the source into the given map
	 */
	protected abstract void populateSecuritiesFromSource(String[] symbols, Map<String, Security> securitiesMap) throws Exception;

	/**
	 * Determines the invalid securities
	 */
	private List<String> getFailures(List<Security> securitiesToBeAdded, Throwable t) {
		
		List<String> failedSymbols;
		// A SecurityMasterException, thrown directly or as the immediate cause, names exactly
		// which symbols failed. Any other error marks every attempted symbol as failed.
		if(t instanceof SecurityMasterException) {
			SecurityMasterException exception = (SecurityMasterException) t;
			failedSymbols = exception.getFailedSymbols();
		} else if(t.getCause() instanceof SecurityMasterException) {
			SecurityMasterException exception = (SecurityMasterException)t.getCause();
			failedSymbols = exception.getFailedSymbols();
		} else {
			failedSymbols = new ArrayList<String>();
			for (Security security : securitiesToBeAdded) {
				failedSymbols.add(security.getSymbol());
			}
		}
		return failedSymbols;
	}

	/**
	 * Updates the column to edit security on what filter conditions has to be applied
	 * Ex if user has given comapnyName and exchange value for a symbol, then in the map keyed with some set of columns ["company_name","exchange"] 
	 * 
	 * @param columnsToEditSecList
	 * 			  holds <br>key: column names that has value in edit security ex: ["company_name","exchange"]
	 *            <br>value: edit bean in which the above columns [key] have values
	 * @param editSecurity
	 * @param symbolColName
	 */
	private void updateColumnsToEditSecList(Map<Set<String>, List<EditSecurity>> columnsToEditSecList, EditSecurity editSecurity, String symbolColName) {
		// The key holds only the filter columns, since the symbol column is removed. It is sorted,
		// so iteration gives a stable column order; Set equality ignores order either way. For
		// example, edits carrying {symbol, exchange, company_name} and {symbol, company_name,
		// exchange} both land under [company_name, exchange]. An edit with only the symbol lands
		// under the empty set.
		Set<String> queryColumns = new TreeSet<String>(editSecurity.keySet());
		queryColumns.remove(symbolColName);
		// get the securities for the above columns and add them
		List<EditSecurity> editSecList = columnsToEditSecList.get(queryColumns);
		if(editSecList == null) {
			editSecList = new ArrayList<EditSecurity>();
			columnsToEditSecList.put(queryColumns, editSecList);
		}
		editSecList.add(editSecurity);
	}

	@Override
    public Security getSecurity(String symbol) {
        // Every requested string gets an entry keyed as passed, so this returns a cached security
        // or a placeholder, not null.
        HashMap rv = getSecurity(new String[] {symbol});
        return (Security)rv.get(symbol);
    }

	@Override
    public HashMap getSecurity(String[] symbols) {
        HashMap<String, Security> rv = new HashMap<String, Security>();

        if (symbols == null || symbols.length == 0) {
        	return rv;
        }
        
        // list to hold the symbols which are not part of the symbols cache
        List<String> nonCachedList = new ArrayList<String>();
        
        // The whole lookup runs under the cache lock, including the source fetch below, so other
        // cache users wait for the data source.
        synchronized (securityCache) {
            for (int i = 0; i < symbols.length; i++) {
                // The exact key is tried first, then the preferred form of the symbol.
                if (securityCache.containsKey(symbols[i])) {
                    rv.put(symbols[i], securityCache.get(symbols[i]));
                } else {
	                String symbol = SymbolPreferences.applyPreference(symbols[i]);
	                if(securityCache.containsKey(symbol)) {
	                	rv.put(symbols[i], securityCache.get(symbol));
	                } else {
	                	// create an artificial
	                	Security security = new Security(symbols[i], symbols[i], defaultSecurityType);
	                	// The placeholder is marked non-natural only when verification is on; with
	                	// it off, placeholders count as valid. It is cached before the source is
	                	// asked, so a failed fetch leaves it in place.
	                	if (smEnabled) {
		                    security.setNatural(false);
	                	}
	                	rv.put(symbols[i], security);
	                	addSecurityToCache(security);
	                	nonCachedList.add(symbols[i]);
	                }
                }
            }
            
            if (nonCachedList.size() == 0) {
            	return rv;
            }

            // fetch the symbols which were not found in the cache
            try {
            	// With verification off this returns fresh placeholders, which replace the first
            	// ones.
            	Map<String, Security> refreshedSecurities = getRefreshedSecurities(nonCachedList.toArray(new String[]{}));
	            if (refreshedSecurities.size() > 0) {
	                Iterator<String> iter = refreshedSecurities.keySet().iterator();
	                while (iter.hasNext()) {
	                    String symbolName = iter.next();
	                    Security sec = refreshedSecurities.get(symbolName);
	                    addSecurityToCache(sec);
	                    rv.put(symbolName, sec);
	                }
	            }
            } catch (Throwable e) {
            	// Fetch errors are only logged; the caller still receives the placeholders.
            	Log.notice(classname, "getSecurity", "Issues with getSecurity.", e);
            }
        }
        return rv;
    }
	
	@Override
    public void removeSecurity(String symbol) throws Exception {
    	removeSecurity(new String[] {symbol});
    }
	
	/**
	 * Needs verification on and at least one symbol. This method neither touches the cache nor
	 * notifies listeners.
	 */
	@Override
    public void removeSecurity(String[] symbols) throws Exception {
		if (!smEnabled) {
			throw new Exception("Security master not enabled");
		} 
		
		if(symbols == null || symbols.length == 0) {
			throw new Exception("Invalid data no symbols in the array");
		}
		removeSecurityImpl(symbols);
    }

	protected abstract void removeSecurityImpl(String [] symbols) throws Exception;
	
	/**
	 * Invokes the security removed listeners i.e who would like to know about this 
	 */
    @Override
    public void fireRemoveSymbols(String [] symbols) {
    	SecurityMasterImplUtil.invokeSecurityRemovedListeners(symbols, securityChangeListeners);
    }	    

    @Override
    public void flush() throws Exception {
        // The cache and the custom mapping are cleared together under the cache lock. Listeners
        // are called outside the lock with null in place of a symbol list.
        if (securityCache != null) {
            synchronized (securityCache) {
                securityCache.clear();
                customMapping.removeAllSecurities();
            }
            fireFlushSymbols(null);
        }
    }
    
    @Override
    public void flush(String symbol) throws Exception {
        if(symbol == null) {
            return;
        }
        flush(new String[] {symbol});
    }

    @Override
    public void flush(String[] symbols) throws Exception {
        // Null or empty input does nothing, and no listener is called.
        if(symbols == null || symbols.length == 0) {
        	return;
        }
                
        if (securityCache != null) {
            synchronized (securityCache) {
                for (int i = 0; i < symbols.length; i++) {
                    removeSecurityFromCache(symbols[i]);
                }
            }
            fireFlushSymbols(symbols);
        }
    }
    
    @Override
    public void fireFlushSymbols(String [] symbols) {
    	SecurityMasterImplUtil.invokeSecurityFlushedListeners(symbols, securityChangeListeners);
    }
	
	@Override
	public void localRefresh(boolean reRegisterSymbols) throws Exception {
		// In this class this behaves exactly like refresh.
		refresh(reRegisterSymbols);
	}
	
    @Override
    public void refresh(boolean reRegisterSymbols) throws Exception {
    	String [] symbols = null;
    	// Keys are copied under the lock, because iterating a synchronizedMap view requires it.
    	// The refresh itself then runs unlocked on that snapshot.
    	synchronized (securityCache) {
    	    symbols = securityCache.keySet().toArray(new String[] {});
    	}
		refresh(symbols, reRegisterSymbols);
    }

    @Override
    public void refresh(String symbol, boolean reRegisterSymbols) throws Exception {
    	refresh(new String[] {symbol}, reRegisterSymbols);
    }

    @Override
    public void localRefresh(String [] symbols, boolean reRegisterSymbols) throws Exception {
    	refresh(symbols, reRegisterSymbols);
    }

    @Override
    public void refresh(String [] symbols, boolean reRegisterSymbols) throws Exception {
    	try {
    		// Any failure, including one thrown by a listener, is logged and rethrown wrapped in
    		// Exception. Null or empty symbols produce an empty map, so the method returns without
    		// notifying.
    		Map<String, Security> allRefreshedSecurities = getRefreshedSecurities(symbols);
    		
            if(allRefreshedSecurities == null || allRefreshedSecurities.isEmpty()) {
            	return;
            }
            updateCacheAndNotify(allRefreshedSecurities, reRegisterSymbols);
        } catch (Throwable e) {
        	Log.notice(classname, "refresh", "Issues with refresh.", e);
        	throw new Exception(e);
        }
	}

	/**
	 * A symbol not yet cached is stored only if the custom mapping accepts it; a rejected one is
	 * neither cached nor announced. A symbol already cached is always replaced, whatever the
	 * mapping returns. Callers holding the old Security object keep a stale copy.
	 */
	protected void updateCacheAndNotify(Map<String, Security> securities, boolean reRegisterSymbols) throws Throwable {

		// the securities which were updated in the cache
		Map<String, Security> cacheUpdatedSymbols = new HashMap<String, Security>();

		synchronized (securityCache) {
			if (securities.size() > 0) {
				
				// This is a live view of the cache, read consistently only because the lock is
				// held.
				Set<String> symbolsInCache = securityCache.keySet();
				
				Iterator<String> iter = securities.keySet().iterator();
				while (iter.hasNext()) {
					String symbolName = iter.next();
					Security security = securities
							.get(symbolName);
					// if it is not already existing then add it to the security
					// cache
					if(!symbolsInCache.contains(symbolName)) { 
						if(customMapping.addSecurity(security)) {
							securityCache.put(symbolName, security);
							cacheUpdatedSymbols.put(symbolName, security);
						}
					} else {
						addSecurityToCache(security);
						cacheUpdatedSymbols.put(symbolName, security);
					}
				}
			}
		}
		
		// Only symbols actually stored are included. Re-registration with QuoteProvider happens
		// before listeners are told, and both run outside the cache lock.
		if(cacheUpdatedSymbols.size() > 0) {
			String[] updatedSymbols = cacheUpdatedSymbols.keySet().toArray(new String[cacheUpdatedSymbols.size()]);
			Security[] updatedSecurity = cacheUpdatedSymbols.values().toArray(new Security[cacheUpdatedSymbols.size()]);
						
			if (reRegisterSymbols) {
				QuoteProvider.reRegister(updatedSymbols);
			}
			
			fireSecurityCacheUpdated(updatedSecurity, reRegisterSymbols);
		}
	}
	
    /**
     * Gets the <b>refreshed</b> information from the store for the symbols
     */
	protected Map<String, Security> getRefreshedSecurities(String[] symbols) throws Exception {
		
		// Never returns null; null or empty input gives an empty map.
		Map<String, Security> refreshedSecurities = new HashMap<String, Security>();
		
		if(symbols == null || symbols.length == 0) {
			return refreshedSecurities;
		}
		
		if(!smEnabled) {
			// no verification, artificial securities are enough
			populateArtificialSecurities(symbols, refreshedSecurities);
		} else {
			// The source may omit symbols. Each gap is then filled with a placeholder, so every
			// requested string has an entry. The gap check uses the exact requested string.
			populateSecuritiesFromSource(symbols, refreshedSecurities);
			
			// if some symbol is missed by chance then create one with default fields
			populateArtificialSecurities(symbols, refreshedSecurities);
		}
		
		return refreshedSecurities;
	}

	/**
	 * If the symbol that we have been querying for are not present in the in the Map then we create an artificial
	 * of them to send back to client
	 * 
	 * @param symbols
	 * @param refreshedSecurities
	 */
	protected void populateArtificialSecurities(String[] symbols, Map<String, Security> refreshedSecurities) {
		// if some symbol is missed by chance then create one with default fields
        for (int i = 0; i < symbols.length; i++) {
            // Existing entries are kept; only missing symbols get a placeholder.
            if (!refreshedSecurities.containsKey(symbols[i])) {
                Security security = new Security(symbols[i], symbols[i], defaultSecurityType);
                if (smEnabled) {
                    security.setNatural(false);
                }
                refreshedSecurities.put(symbols[i], security);
            }
        }
	}

	@Override
	public Map<String,Security> getLocalCache() {
		// Returns null instead of throwing, so callers must check for it.
		try {
			return getServerCache();
		} catch (Exception ex) { 
			Log.error(getClass().getName(), "getLocalCache", ex);
			return null;
		}
	}
	
	@Override
    public Map<String,Security> getServerCache() throws Exception {

        // A snapshot is copied under the lock and returned read-only. The Security objects inside
        // are the cached ones, so changing them changes the cache.
        Map<String,Security> cache = new HashMap<String, Security>();
        
        synchronized (securityCache) {
            cache.putAll(securityCache);
        }
        return Collections.unmodifiableMap(cache);
    }

	@Override
    public String[] validateSymbols(String[] symbols) {
        String[] invalids = null;
        
        // A null result means no invalid symbols. With verification off, every symbol is treated
        // as valid.
        if(!smEnabled) {
            return invalids;
        }
        
        return validate(symbols);
    }

	@Override
    public boolean isValidSymbol(String symbol) {
        boolean rv = false;

        String[] invalids = validateSymbols(new String[] {symbol});
        if(invalids == null) {
            rv = true;
       } 
        return rv;
    }

	@Override
    public String get(String symbol, int columnID) {
        String colName = SecurityMaster.getColumnName(columnID);
        return get(symbol, colName); 
    }

	@Override
    public Map get(String[] symbols, int columnID) {
        String colName = SecurityMaster.getColumnName(columnID);
        return get(symbols, colName); 
    }

	@Override
    public String get(String symbol, String columnName) {
		Security security = getSecurity(symbol);
		
		return SecurityMaster.getColumnData(security, columnName);
    }

	@Override
    public Map get(String[] symbols, String columnName) {
        // Keys are each security's own getSymbol(), not the requested string. A symbol matched
        // through SymbolPreferences may therefore appear under a different key.
        Map value = new HashMap();
        
        HashMap securities = getSecurity(symbols);
        
        Iterator i = securities.values().iterator();
        while (i.hasNext()) {
            Security s = (Security) i.next();
            value.put(s.getSymbol(), SecurityMaster.getColumnData(s, columnName));
        }
        
        return value;
    }

	@Override
    public Map get(String symbol, String[] columnNames) {
		Map value = new HashMap();
        value.put(symbol, getSecurity(symbol));

        return value;
    }

	@Override
    public Map get(String[] symbols, String[] columnName) {
        return getSecurity(symbols);
    }

	@Override 
    public Security[] getData(String query) throws Exception {
        return getData(query, true);
    }

	@Override
    public boolean isConnected() {
    	boolean rv = false;
    	if (connectionStatus == DB_STATUS.UP) {
            rv = true;
    	}
        return rv;
    }
    
	@Override
    public void addSecurityChangeListener(SecurityChangeListener sclis) {
        // A listener already present, by equals, is not added again.
        synchronized(securityChangeListeners) {
            if (!securityChangeListeners.contains(sclis)) {
               securityChangeListeners.add(sclis);
            }
        }
    }
    
	@Override
    public void removeSecurityChangeListener(SecurityChangeListener sclis) {
        if (securityChangeListeners.contains(sclis)) {
            synchronized(securityChangeListeners) {
                securityChangeListeners.remove(sclis);
            }
        }
    }
    	   
	@Override
    public void fireSecurityCacheUpdated(Security [] securities, boolean reRegisterForQuotes) {
        SecurityMasterImplUtil.invokeSecurityChangedListeners(securities, securityChangeListeners, reRegisterForQuotes);
    }
	
    /**
     * Applies the edit values to the security, keyed by the column identifier
     */
    protected void applyEditParameters(Security security, EditSecurity editSec) throws Exception  {
        // Each key is turned into a column id. Each value must have the type its case casts to
        // (String, Integer or Double), or ClassCastException is thrown after earlier keys were
        // already applied. Column 1 never changes the security. Unknown columns are stored as
        // strings through setValue.
        Iterator ite = editSec.keySet().iterator();
        while(ite.hasNext()) {
            String key = (String)ite.next();
            int colID = SecurityMaster.getIdentifier(key);
            switch(colID) {
                case 1:
                    // the symbol itself is not edited
                    break;
                case 2:
                    security.tickerSymbol = (String)editSec.get(key);
                    break;
                case 3:
                    security.securityType = (Integer)editSec.get(key);
                    break;
                case 4:
                    security.exchange = (String)editSec.get(key);
                    break;
                case 5:
                    security.ricCode = (String)editSec.get(key);
                    break;
                case 6:
                    security.cusip = (String)editSec.get(key);
                    break;
                case 7:
                    security.setSector((String)editSec.get(key));
                    break;
                case 8:
                    security.setIndustry((String)editSec.get(key));
                    break;
                case 9:
                    security.setMultiplier((Double)editSec.get(key));
                    break;
                case 10:
                    security.setExchangeRate((Double)editSec.get(key));
                    break;              
                case 11:
                    security.setCurrency((String)editSec.get(key));
                    break;
                case 12:
                    security.setTickSize((Double)editSec.get(key));
                    break;
                case 13:
                    security.setPriceMultiplier((Double)editSec.get(key));
                    break;
                case 14:
                    security.setLotSize((Integer)editSec.get(key));
                    break;
                case 15:
                    security.setDisplayName((String)editSec.get(key));
                    break;
                    
                default:
                    security.setValue(key,(String)editSec.get(key));
                break;
            }
        }
    }
    
    /**
     * checks symbols against the securitycache. If each symbol that is present in the cache is natural then it is assumed as valid or added to the list
     * 
     * @param symbols
     * 
     * @return
     */
    private String [] validate(String[] symbols)  {
        // Calling getSecurity caches placeholders and queries the source for unknown symbols.
        // Empty input returns null, the same result as all-valid.
        String[] invalids = null;

        if(symbols.length == 0) {
            return invalids;
        }
        
        Map<String, Security> securityBySymbol = getSecurity(symbols);
        Collection<String> invalidsList = new ArrayList<>();
        for (String symbol : securityBySymbol.keySet()) {
           // Returned names are the strings as passed in.
           if (!securityBySymbol.get(symbol).isNatural()) {
               invalidsList.add(symbol);
           }
        }
        
        // if no invalids indicate it a null otherwise return if there are invalids
        if(invalidsList.size() == 0) {
            return null;
        }
        
        return invalidsList.toArray(new String[]{});
    }
 
    /**
     * The entry is cached under the security's own symbol field, not the key it was looked up
     * with. The cache and the custom mapping change together, and the mapping's result is ignored
     * here.
     */
    protected void addSecurityToCache(Security security) {
        securityCache.put(security.symbol, security);
        customMapping.addSecurity(security);
    }
    
    protected void removeSecurityFromCache(String symbol) {
        Security security = securityCache.remove(symbol);
        customMapping.removeSecurity(security);
    }
    
    /**
     * Gets the securities from the source whose column has the given value
     */
    protected abstract Security[] getSecurityByFieldFromSource(String column, String key) throws Exception;
    
    @Override
    public Collection<Security> getSecurityByField(String column, String key) {
    	
    	// Only columns configured in the custom mapping are searched. Any other column is logged
    	// and gives null.
    	if(customMapping.isValidColumn(column)) {
    		
    		boolean isMappingExists = customMapping.isMappingExists(column, key);
			if (isMappingExists) {
				return customMapping.getSecurity(column, key);
			} else {
				// if there is no mapping exists with that column name and the security that we are looking at then
				// fetch it from the source and update the mapping
				Log.info(classname, "getSecurityByField", "First time looking for "+key+" in field "+column);
				try {
					// Source results go into the custom mapping for this column, but not into
					// securityCache.
					Security[] securities = getSecurityByFieldFromSource(column, key);
					// Returns null, not an empty collection, for no results, for failures and for
					// unconfigured columns.
					if (securities == null || securities.length <= 0) {
						return null;
					}
					// add in the datastores 
					Collection<Security> newSecurities = new HashSet<>();
					synchronized (securityCache) {
						for (int i = 0; i < securities.length; i++) {
							Security security = securities[i];
							newSecurities.add(security);
							customMapping.addSecurity(security, column);
						}
					}
					return newSecurities;
				} catch (Throwable e) {
					Log.info(classname, "getSecurityByField", e);
				}
			}
		} else {
			Log.notice(classname, "getSecurityByField(column, key)", "column [ "+column+" ] is not configured in SECURITY_KEYS property");
		}
		return null;
    }
    
	/**
	 * Utility method to convert column arraylist with values separated with commas
	 * @param valToConvert
	 * @return
	 */
	protected static String getColValueInString(List<? extends Serializable> valToConvert) {
		// Joins values with commas: [1, 2, 3] gives "1,2,3". Null or empty input returns null, and
		// a null element throws NullPointerException. Only the final separator is cut, so ["a,"]
		// gives "a,".
		String valToReturn = null;
		StringBuilder sb = new StringBuilder();
		if (valToConvert != null && !valToConvert.isEmpty()) {
			for (Object val : valToConvert) {
				sb.append(val.toString());
				sb.append(",");
			}
			valToReturn = sb.toString();
			if(valToReturn.endsWith(",")) {
				valToReturn = org.apache.commons.lang.StringUtils.substringBeforeLast(valToReturn, ",");
			}
		}

		return valToReturn;
	}
	
}
