package com.brirador.utils.securitymaster.search;

import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is implementation of the Security Master Search which validates the search parameters passed by
 * the user and returns the information requested by the user - security symbol details - from the
 * security master
 */
public class SearchSecurityMaster implements ISearchSecurity {

	// Configured list of columns that may be requested by the user for display
	private static String[] displayColumns = null;
	// Configured list of columns on which search can be performed
	private static String[] searchColumns = null;

	// map of permissions {userId, Set of QuoteSource Ids permissioned for the user}.
	private static Map<String, Set<String>> userPermissions = null;

	/**
	 * Initialize search related data
	 */
	@Override
	public void init() {
		// read from the properties file
		displayColumns = PropertyFile.getInstance().getSMFDisplayColumns();
		// Arrays.toString prints "null" when the property is not set.
		Log.info(CLASSNAME, "init", "displayColumns=" + Arrays.toString(displayColumns));

		// read from the properties file
		searchColumns = PropertyFile.getInstance().getSMFSearchColumns();
		Log.info(CLASSNAME, "init", "searchColumns=" + Arrays.toString(searchColumns));

		// initialize the map of user permission
		userPermissions = new HashMap<String, Set<String>>();
	}


	/**
	 * To Search the Details of all Securities which satisfies the search condition
	 */
	@Override
	public String[][] getSymbolDetails(String user, String[] requestedFields,
			String searchRule, String valueToSearchFor, String[] searchOnFields, int beginIndex,
			int numberOfRecords, boolean isCaseSensitive) throws Exception {

		// build Search Request Object
		SearchSecurityRequest searchSecRequest = new SearchSecurityRequest(user,
				requestedFields, searchRule, valueToSearchFor, searchOnFields, beginIndex,
				numberOfRecords, isCaseSensitive);

		// The 8-argument constructor has already escaped the search value, so the delegated call
		// receives the escaped form.
		return getSymbolDetails(searchSecRequest);
	}

    @Override
    public void updateQuoteSourceIds(String user, Set<String> quoteSource) {
        // Replaces any set stored earlier for this user. The map is created by init(), so calling
        // this before init() throws NullPointerException.
        userPermissions.put(user, quoteSource);
    }

    @Override
    public String[] getDisplayColumns() {
        // Returns the shared static array itself, not a copy. The static fields are shared by all
        // instances, and each init() call overwrites them.
        return displayColumns;
    }


	@Override
	public String[] getSearchColumns() {
		return searchColumns;
	}


	@Override
	public String[][] getSymbolDetails(SearchSecurityRequest searchSecRequest)
			throws Exception {
		// Logged before validation, so rejected requests also appear in the log.
		Log.info(CLASSNAME, "getSymbolDetails", searchSecRequest.toString());

		// validate the Search Parameters
		searchSecRequest.validateRequest();
		Log.info(CLASSNAME, "getSymbolDetails", "Search request parameters validated");

		// get data from the security master
		return SecurityMaster.getInstance().getData(searchSecRequest);

	}

    private static final String CLASSNAME = "SearchSecurityMaster";
}
