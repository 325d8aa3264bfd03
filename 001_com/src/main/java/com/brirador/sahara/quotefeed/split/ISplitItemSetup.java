/*
 * Callback that configures a SplitSymbolItem for its symbol.
 */
package com.brirador.sahara.quotefeed.split;

public interface ISplitItemSetup {
	
	public void setupSymbol( SplitSymbolItem item );

}
