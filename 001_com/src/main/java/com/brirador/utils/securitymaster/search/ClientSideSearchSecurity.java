/*
 * Implements the search interface by passing every call, with its arguments unchanged, to the
 * proxy obtained in init(), and returning the proxy's result where there is one. No method adds
 * logic of its own. init() must run before any other method, because proxy stays null until then
 * and every call dereferences it.
 */
package com.brirador.utils.securitymaster.search;

import com.brirador.basketserver.IServerSideProxy;
import com.brirador.basketserver.InvokeServerSideProxy;

import java.util.Set;

public class ClientSideSearchSecurity implements ISearchSecurity {

	private IServerSideProxy proxy = null;

	public ClientSideSearchSecurity() {

	}

	@Override
	public void init() {
		// Each call to init() replaces the proxy with whatever getProxyInstance() returns at that
		// moment.
		proxy = InvokeServerSideProxy.getProxyInstance();
	}

	@Override
	public String[][] getSymbolDetails(String user,
			String[] userRequestedColumns, String searchRule,
			String valueToSearchFor, String[] searchOnFields, int beginIndex,
			int numberOfRecords, boolean isCaseSensitive) throws Exception {
		return proxy.getSymbolDetails(user, userRequestedColumns, searchRule,
				valueToSearchFor, searchOnFields, beginIndex, numberOfRecords,
				isCaseSensitive);
	}

	@Override
	public void updateQuoteSourceIds(String user, Set<String> quoteSource) {
		proxy.updateQuoteSourceIds(user, quoteSource);

	}
	@Override
	public String[] getDisplayColumns() {
		return proxy.getDisplayColumns();
	}

	@Override
	public String[] getSearchColumns() {
		return proxy.getSearchColumns();
	}

	@Override
	public String[][] getSymbolDetails(SearchSecurityRequest searchSecRequest)
			throws Exception {
		return proxy.getSymbolDetails(searchSecRequest);
	}

}
