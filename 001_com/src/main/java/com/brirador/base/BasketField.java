package com.brirador.base;

/**
 * These are one-letter keys for basket fields, lowercase a to z then uppercase A to W, all
 * distinct. A new field needs an unused letter; the next free one in sequence is "X". As interface
 * fields they are implicitly public, static and final.
 */
public interface BasketField
{
	//Customer
	static final String CUSTOMER = "a";
	//Account
	static final String ACCOUNT = "b";
	//Strategy
	static final String STRATEGY = "c";
	//Action Held
	static final String ACTION_HELD = "d";
	//Quantity Decimals
	static final String DECIMALS = "e";
	//Commision Value
	static final String COMMISION = "f";
	//Commision Type
	static final String COMM_TYPE = "g";
	//Billing Type
	static final String BILLING_TYPE = "h";
	//PTS Code
	static final String PTS_CODE = "i";
	//Tax ID
	static final String TAX_ID = "j";
	//Agency
	static final String AGENCY = "k";
	//Unsolicited
	static final String UNSOLICITED = "l";
	//Cash Limit
	static final String CASH_LIMIT_TYPE = "m";
	//Cash Limit Value
	static final String CASH_LIMIT_VALUE = "n";
	//Divisor
	static final String DIVISOR = "o";
	//No_Of_Deltas
	static final String NO_OF_DELTAS = "p";
	//Rel_Index_Symbol
	static final String REL_INDEX_SYMBOL = "q";
	//Commod_Symbol
	static final String COMMOD_SYMBOL = "r";
	//Index_Symbol
	static final String INDEX_SYMBOL = "s";
	//Weighting
	static final String WEIGHTING = "t";
	//Weighting Price
	static final String WEIGHTING_PRICE = "u";
	//Side
	static final String SIDE = "v";
	//Client short name
	static final String CLIENT_SHORT_NAME = "w";
	//Client description
	static final String CLIENT_DESCRIPTION = "x";
	//Settle days
	static final String SETTLE_DAYS = "y";
	// Brass short name
	static final String BRASS_SHORT_NAME = "z";
	// Account short name
	static final String ACCOUNT_SHORT_NAME = "A";
	// Account Description
	static final String ACCOUNT_DESCRIPTION = "B";
	// Clearing Account
	static final String CLEARING_ACCOUNT = "C";
	//	 Oasys fields
	static final String OASYS = "D";
	static final String GLOBAL_OASYS = "E";
	static final String OASYS_SHORT_NAME = "F";
	// Alert fields
	static final String ALERT_ID = "G";
	static final String ALERT_ACCESS_CODE = "H";
	// SecFees field
	static final String SEC_FEES = "I";
	//equities listed comm fields
	static final String LISTED_COMM_VALUE = "J";
	/**
	 * The listed, agency and MM commission groups each use three consecutive letters in the same
	 * order: value, type, second type.
	 */
	static final String LISTED_COMM_TYPE = "K";
	static final String LISTED_COMM_TYPE2 = "L";
	//equities Agency comm fields
	static final String AGENCY_COMM_VALUE = "M";
	static final String AGENCY_COMM_TYPE = "N";
	static final String AGENCY_COMM_TYPE2 = "O";
	//MM comm fields
	static final String MM_COMM_VALUE = "P";
	static final String MM_COMM_TYPE = "Q";
	static final String MM_COMM_TYPE2 = "R";
	//EquityMarketActionType field
	static final String EQUITYMARKETACTION = "S";
	// Algorithm fields
	static final String ALGORITHM_TYPE = "T";
	static final String ALGORITHM_DATA = "U";
	// Fair value field
	static final String FAIR_VALUE = "V";
	/* USER DEFINED FIELD */
	static final String UDF = "W";
}
