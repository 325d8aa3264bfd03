/*
 * Quote adapter that can also request a single security symbol, returning a boolean result.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.IQuoteAdapter;

public interface ISplitQuoteAdapter extends IQuoteAdapter {
		
	public boolean requestSymbol( Security symbol , String s, boolean UpdateOL);
	
}
