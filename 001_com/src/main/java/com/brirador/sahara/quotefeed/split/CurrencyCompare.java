/*
 * Splits a currency-pair symbol into two codes and keys on the one that is not the given first
 * currency; setCross links another pair and reports whether both keyed the same side.
 */
package com.brirador.sahara.quotefeed.split;

class CurrencyCompare {
	String[] arr = new String[2];
	int off = 0;
	
	CurrencyCompare cross; 
	
	public CurrencyCompare( String sym , String fstcr  ) {
		
		// Needs at least three characters; "EURUSD" with fstcr "EUR" gives off 1 and key "USD".
		arr[0] = sym.substring(0,3);
		arr[1] = sym.substring(3);
		
		if ( QuoteRates.CURRSPLIT.length() > 0 ) arr = sym.split(QuoteRates.CURRSPLIT);
		
		if ( fstcr.equals(arr[0]) ) off = 1;
	}
	
	public String getKey() { return arr[off]; }
	
	public boolean setCross( CurrencyCompare cc ) {
		cross = cc;
		if ( cross.off == off ) return true;
		else return false;
	}
	
	public String toString() {
		String mt = "";
		if ( cross != null ) {
			mt = " cross=" + cross.toString();
			if ( cross.off == off ) mt += " *** ";
		}
		
		return arr[0] + QuoteRates.CURRSPLIT  + arr[1] + mt;
	}
}
