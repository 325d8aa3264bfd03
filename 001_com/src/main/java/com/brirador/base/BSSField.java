package com.brirador.base;

/**
 * Each field name maps to its own one-letter key, running "a" through "x". A new field needs an
 * unused letter so keys stay distinct. SHARES and QUANTITY are separate keys, as are USER_QUANTITY
 * and USER_QTY.
 */
public interface BSSField {
	//  Field name literals
	/**
		"a"
	*/
	static final String SYMBOL			= "a";
	/**
		"b"
	*/
	static final String SHARES			= "b";
	/**
		"c"
	*/
	static final String UDF			= "c";
	/**
		"d"
	*/
	static final String MAXPRICE			= "d";
	/**
		"e"
	*/
	static final String STRIKE			= "e";
	/**
		"f"
	*/
	static final String COUNTRY			= "f";
	/**
		"g"
	*/
	static final String CURRENCY			= "g";
	/**
		"h"
	*/
	static final String SECTOR			= "h";
	/**
		"i"
	*/
	static final String INDUSTRY			= "i";
	/**
		"j"
	*/
	static final String WEIGHT			= "j";
	/**
		"k"
	*/
	static final String USER_GROUP		= "k";
	/**
		"l"
	*/
	static final String USER_QUANTITY	= "l";
	/**
		"m"
	*/
	static final String USER_PRICE		= "m";
	/**
		"n"
	*/
	static final String USER_DEST               = "n";                // user_dest
	/**
		"o"
	*/
	static final String HOLD                    = "o";                // hold
	/**
		"p"
	*/
	static final String VWAP                = "p";                    // vwap
	/**
		"q"
	*/
	static final String NEWSYMBOL			= "q";
	/**
		"r"
	*/
	static final String STRIKE2			= "r";
	/**
		"s"
	*/
	static final String STRIKE3			= "s";
	/**
		"t"
	*/
	static final String INBOUND_TICKETS		= "t";
	/**
		"u"
	*/
	static final String AUTO_INCREASE_SHARES	= "u";
	
	/**
		"v"
	*/
	static final String QUANTITY	= "v";
	
	/**
		"w"
	*/
	static final String USER_QTY = "w";			//user qty
	
	/**
		"x"
	*/
	static final String ACTION  = "x";
}
