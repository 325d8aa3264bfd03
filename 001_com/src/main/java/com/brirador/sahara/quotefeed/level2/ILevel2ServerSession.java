/*
 * Contract for a level-2 session: connect from properties, disconnect, watch or unwatch symbols
 * with optional SymbolParameters, and fetch an OrderedQuoteBook for a symbol. The three supports
 * methods report which book kinds an implementation offers.
 */
package com.brirador.sahara.quotefeed.level2;

import java.util.Properties;

public interface ILevel2ServerSession {
	public void connect(Properties props)throws Exception;
	public void disconnect() throws Exception;
	public void register(String[] symbols) throws Exception;
	public void register(String[] symbols, SymbolParameters registerParameters) throws Exception;
	public void unregister(String[] symbols) throws Exception;
	public void unregister(String[] symbols, SymbolParameters registerParameters) throws Exception;
	public OrderedQuoteBook getQuoteBook(String aSymbol);
	public OrderedQuoteBook getQuoteBook(String aSymbol, SymbolParameters symbolParameters);
	public boolean supportsLevel2();
	public boolean supportsNYSEOpenBook();
	public boolean supportsRegional();
}
