package com.brirador.utils.securitymaster.search;

import java.util.Set;

/**
 * All implementations of Search Security need to implement this Interface.
 */
public interface ISearchSecurity {

	/** Initialize */
	void init();

	/** Returns selected set of parameters for the securities satisfies the search. */
	String[][] getSymbolDetails(String user,
			String[] userRequestedColumns,
			String searchRule, String valueToSearchFor, String[] searchOnFields,
			int beginIndex, int numberOfRecords, boolean isCaseSensitive)
			throws Exception;

	/** Returns selected set of parameters for the securities satisfies the search. */
	String[][] getSymbolDetails(SearchSecurityRequest searchSecRequest)
			throws Exception;

	/** update permissions for a user */
	void updateQuoteSourceIds(String user, Set<String> quoteSources);

	/** The name of all the columns that might be requested for display */
	String[] getDisplayColumns();

	/** The name of all the columns on which a search might be possible. */
	String[] getSearchColumns();

}
