/*
 * Holds one eagerly created instance that picks its search implementation when it is built. The
 * constructor calls init(), which reads a class name from the property file, instantiates that
 * class by reflection, runs its init() and keeps it as the delegate. Every query, column and
 * permission call is then forwarded to that delegate. If loading fails, init() throws
 * IllegalStateException, so the static instance cannot be created and initialization of this class
 * fails.
 */
package com.brirador.utils.securitymaster.search;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.util.Set;

public class SearchSecurity implements ISearchSecurity {

    private ISearchSecurity searchSecurity = null;

    /**
     * Created when this class is initialized, so the configured implementation is loaded the first
     * time this class is used; getInstance() returns it typed as the interface.
     */
    private static final SearchSecurity instance = new SearchSecurity();

	public static final ISearchSecurity getInstance() {
		return instance;
	}

    private SearchSecurity() {
        init();
    }

    @Override
	public String[][] getSymbolDetails(String user,
			String[] userRequestedColumns, String searchRule,
			String valueToSearchFor, String[] searchOnFields, int beginIndex,
			int numberOfRecords, boolean isCaseSensitive) throws Exception {
	return searchSecurity.getSymbolDetails(user, userRequestedColumns,
			searchRule, valueToSearchFor, searchOnFields, beginIndex,
			numberOfRecords, isCaseSensitive);
	}

   @Override
   public void updateQuoteSourceIds(String user, Set<String> quoteSource) {
           searchSecurity.updateQuoteSourceIds(user, quoteSource);
    }

	/**
	 * Loads and initializes the configured search implementation
	 */
	@Override
	public void init() {
        String smfSearchClass = PropertyFile.getInstance().getSMFSearchImplementation();
        try {
            // The configured class needs a public no-arg constructor and must implement
            // ISearchSecurity. A failure is logged and rethrown; the delegate is only assigned
            // once its own init() has completed.
            ISearchSecurity loaded = (ISearchSecurity)Class.forName(smfSearchClass).newInstance();
            loaded.init();
            // If a later call to init() fails, the exception leaves in place the delegate set by
            // an earlier successful call.
            searchSecurity = loaded;
            Log.info(CLASSNAME, "getInstance", "Loaded security master search implementation:" +
                smfSearchClass);
        } catch (Exception ex) {
            Log.error(CLASSNAME, "getInstance", "Unable to load the security master search " +
                          "implementation:" + smfSearchClass, ex);
            // Rethrowing as an unchecked exception lets init() keep the interface's signature,
            // which declares no checked exceptions.
            throw new IllegalStateException("Unable to load the security master search " +
                          "implementation:" + smfSearchClass, ex);
        }
	}

	@Override
	public String[] getDisplayColumns() {
		return searchSecurity.getDisplayColumns();
	}

	@Override
	public String[] getSearchColumns() {
		return searchSecurity.getSearchColumns();
	}

	@Override
	public String[][] getSymbolDetails(SearchSecurityRequest searchSecRequest)
			throws Exception {
		return searchSecurity.getSymbolDetails(searchSecRequest);
	}

    private static final String CLASSNAME = "SearchSecurity";
}
