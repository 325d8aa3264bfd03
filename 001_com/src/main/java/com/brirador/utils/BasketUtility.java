package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.IPTSData;
import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.zclasses.DBTradingFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class BasketUtility {

	/**
	 * getMethods returns this array itself for type 5, so editing it changes every caller's
	 * result.
	 */
	static String[] TicketMethods = {"ID",
			"SendingTime",
			"Status",
			"Symbol",
			"Side",
			"OrderQty",
			"CumQty",
			"AvgPx",
			"TotalPrice",
			"SenderCompID",
			"TargetCompID"};

	/**
	 * getMethods returns this array itself for type 10.
	 */
	static String[] IndexBasketVectorMethods = {
			"Ask",
			"Bid", 
			"BuyBaskets", 
			"BuyDeltas",
			"BuyExecShares",
			"BuyExecutedValue",
			"BuyExpectedValue",
			"BuyLeavesShares",
			"BuyLeavesValue",          
			"BuyResidualSh",       
			"BuyResidualValue",
			"CurrentPosition",
			"IndexImpactValue",
			"Last",
			"MidMkt",
			"SellBaskets",    
			"SellDeltas",
			"SellExecShares",    
			"SellExecutedValue",
			"SellExpectedValue",
			"SellLeavesShares",        
			"SellLeavesValue",
			"SellResidualSh",       
			"SellResidualValue",    
			"NetBaskets",
			"NetDeltas",
			"NetExecutedValue",
			"NetExpectedValue",
			"NetLeavesShares",
			"NetLeavesValue",
			"NetResidualSh",
			"NetResidualValue",	
			"QuoteAsNumber",
			"QuoteAsString"};

	/**
	 * getMethods returns this array itself for type 6.
	 */
	static String[] RegularBasketVectorMethods = {"Ask", "Bid",
			"ExecShares", "ExecStrikeVal", "ExecValue",
			"ExpectedVal",
			"Last",
			"LeavesMV",
			"LeavesShares",
			"ListedOpenMV",
			"ListedOpenShares",
			"MidMkt",
			"OpenMV",
			"OpenShares",
			"OTCOpenMV",
			"OTCOpenShares",
			"PercentCommitedToTotal",
			"PercentExecToSent",
			"PercentExecuted",
			"PercentSentToTotal",
			"PriorDaysCloseMV",	
			"QuoteAsNumber",
			"QuoteAsString",
			"RealizedPL",
			"SentMV",
			"StrikeVal",
			"TotalListedSymbols",
			"TotalOTCSymbols",
			"TotalShares",
			"UnrealizedPL",};

	/*
	 * get the account  for a set of baskets
	 * if the accounts don't match, just return "*"
	 */
	public static String getAccount(Vector v) {

		// An empty vector returns "". The first basket sets the value, and any later basket that
		// differs makes the result "*".
		String returnStr = "";
		int i=0;
		int size = v.size();
		for (i=0; i < size; i++) {
			Basket b = (Basket)v.get(i);
			if (i == 0) 
				returnStr = b.getAccountNO();
			if (i > 0 && !(returnStr.equals(b.getAccountNO()))) 
				return "*";
		}

		return returnStr;
	}

	/*
	 * get the customer for a set of baskets
	 * if the customer doesn't match, just return "*"
	 */
	public static String getCustomer(Vector v) {
		String customer = "";
		int i=0;
		int size = v.size();
		for (i=0; i < size; i++) {
			Basket b = (Basket)v.get(i);
			if (i == 0) 
				customer = b.getCustomerName();
			else if (!customer.equals(b.getCustomerName()))
				return "*";
		}
		return customer;
	}

	/*
	 * get the strategy  for a set of baskets
	 * if the strategy don't match, just return "*"
	 */
	public static String getStrategy(Vector v) {

		String returnStr = "";
		int i=0;
		int size = v.size();
		for (i=0; i < size; i++) {
			Basket b = (Basket)v.get(i);
			if (i == 0) 
				returnStr = b.getStrategy();
			// The comparison is String.equals against the first basket's strategy, so it is
			// case-sensitive. A single mismatch returns at once without scanning the rest.
			if (i > 0 && !(returnStr.equals(b.getStrategy()))) 
				return "*";
		}

		return returnStr;
	}

	public static String getSide(Vector v) {
		if (v.size() == 0) {
			return "";
		}

		// Only the first basket's side is used. Unlike the account or strategy lookups, later
		// baskets are never compared, so mixed sides are not reported as "*".
		return Fields.getDisplay(Fields.SIDE1, ((Basket)v.get(0)).getSide());
	}

	public static int getNoOfBaskets(Vector v) {

		return v.size();

	}
	/**
	 * get all total shares for a set of baskets for all symbols 
	 * @param v vector of Baskets
	 * @return quantity
	 */

	public static double getTotalShares(Vector v) {

		int i = 0;
		// An empty vector returns 0.
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getTotalQuantity();
		}
		return sum;
	}

	/**
	 * get all total shares for a set of baskets for one symbol 
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return quantity
	 */

	public static double getTotalShares(Vector v, String symbol) {

		int i = 0, j;
		double sum = 0;
		int size = v.size();
		Basket b;
		BasketSymbolStatus bss;
		Vector symbols;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			symbols = b.getStatusSymbols();

			for (j=0; j < symbols.size(); j++) {
				bss = (BasketSymbolStatus) symbols.get(j);
				// String.equals makes the match exact and case-sensitive. A null symbol matches
				// nothing and yields 0. Every status entry with the symbol is counted, including
				// repeats within one basket.
				if (bss.getSymbol().equals(symbol))
					sum += bss.getTotalQuantity();
			}
		}
		return sum;
	}

	/**
	 * get all open shares for a set of baskets for one symbol 
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return quantity
	 */

	public static double getOpenShares(Vector v, String symbol) {

		int i = 0, j;
		double sum = 0;
		int size = v.size();
		Basket b;
		BasketSymbolStatus bss;
		Vector symbols;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			symbols = b.getStatusSymbols();

			for (j=0; j < symbols.size(); j++) {
				bss = (BasketSymbolStatus) symbols.get(j);
				if (bss.getSymbol().equals(symbol))
					sum += bss.getOpenQuantity();
			}
		}
		return sum;
	}

	/**
	 * get all open mv for a set of baskets for one symbol 
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return mv
	 */

	public static double getOpenMV(Vector v, String symbol) {

		int i = 0, j;
		double sum = 0;
		int size = v.size();
		Basket b;
		BasketSymbolStatus bss;
		Vector symbols;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			symbols = b.getStatusSymbols();

			for (j=0; j < symbols.size(); j++) {
				bss = (BasketSymbolStatus) symbols.get(j);
				if (bss.getSymbol().equals(symbol))
					sum += (long) bss.getOpenMV();
			}
		}
		return sum;
	}

	/**
	 * get all leaves shares for a set of baskets for one symbol 
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return quantity
	 */

	public static double getLeavesShares(Vector v, String symbol) {

		int i = 0, j;
		double sum = 0;
		int size = v.size();
		Basket b;
		BasketSymbolStatus bss;
		Vector symbols;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			symbols = b.getStatusSymbols();

			for (j=0; j < symbols.size(); j++) {
				bss = (BasketSymbolStatus) symbols.get(j);
				if (bss.getSymbol().equals(symbol))
					sum += bss.getLeavesQuantity();
			}
		}
		return sum;
	}

	/**
	 * get all leaves mv for a set of baskets for one symbol 
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return mv
	 */

	public static double getLeavesMV(Vector v, String symbol) {

		int i = 0, j;
		double sum = 0;
		int size = v.size();
		Basket b;
		BasketSymbolStatus bss;
		Vector symbols;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			symbols = b.getStatusSymbols();

			for (j=0; j < symbols.size(); j++) {
				bss = (BasketSymbolStatus) symbols.get(j);
				if (bss.getSymbol().equals(symbol))
					sum += (long) bss.getLeavesMV();
			}
		}
		return sum;		
	}

	/**
	 * get all exec shares for a set of baskets for one symbol 
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return quantity
	 */

	public static double getExecutedShares(Vector v, String symbol) {

		int i = 0, j;
		double sum = 0;
		int size = v.size();
		Basket b;
		BasketSymbolStatus bss;
		Vector symbols;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			symbols = b.getStatusSymbols();

			for (j=0; j < symbols.size(); j++) {
				bss = (BasketSymbolStatus) symbols.get(j);
				if (bss.getSymbol().equals(symbol))
					sum += bss.getExecQuantity();
			}
		}
		return sum;
	}

	/**
	 * get all exec mv for a set of baskets for one symbol 
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return mv
	 */

	public static double getExecutedMV(Vector v, String symbol) {

		int i = 0, j;
		double sum = 0;
		int size = v.size();
		Basket b;
		BasketSymbolStatus bss;
		Vector symbols;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			symbols = b.getStatusSymbols();

			for (j=0; j < symbols.size(); j++) {
				bss = (BasketSymbolStatus) symbols.get(j);
				if (bss.getSymbol().equals(symbol)) {
					// Each executed MV is truncated to a long before summing. For example, -5.6
					// contributes -5 because the cast rounds toward zero.
					sum += (long) bss.getExecMV();
				}
			}
		}
		return sum;
	}

	/**
	 * get the percent sent to total qty for a set of baskets  
	 * @param v vector of Baskets
	 * @return percentage
	 */

	public static float getPercentSentToTotal(Vector v) {

		int i = 0;
		double sum = 0;
		double total = 0;
		int size = v.size();
		Basket b;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getSentQuantity();
			total += b.getTotalQuantity();		
		}

		// The total is not checked. An empty vector or a zero total gives 0/0, which is NaN. A
		// nonzero sum over a zero total gives Infinity. For example, sent 250 of 1000 is 25.0.
		return (float)((sum * 100.0) / total);
	}

	/**
	 * get the percent commited to total qty for a set of baskets  
	 * @param v vector of Baskets
	 * @return percentage
	 */

	public static float getPercentCommitedToTotal(Vector v) {

		int i = 0;
		double sum = 0;
		double total = 0;
		int size = v.size();
		Basket b;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			// Committed means total minus open. For example, total 1000 and open 400 give 600,
			// which is 60%. As with sent-to-total, a zero total yields NaN.
			sum += b.getTotalQuantity() - b.getOpenQuantity();
			total += b.getTotalQuantity();		
		}

		return (float)((sum * 100.0) / total);
	}

	/**
	 * get open shares for a set of baskets 
	 * @param v vector of Baskets
	 * @return quantity
	 */

	public static double getOpenShares(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getOpenQuantity();
		}
		return sum;
	}

	/**
	 * get open market value for a set of baskets 
	 * @param v vector of Baskets
	 * @return mv
	 */

	public static double getOpenMV(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getOpenMV();
		}
		return sum;
	}

	/**
	 * get exec shares for a set of baskets 
	 * @param v vector of Baskets
	 * @return quatity
	 */

	public static double getExecShares(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getExecQuantity();
		}
		return sum;
	}

	/**
	 * get exec value for a set of baskets 
	 * @param v vector of Baskets
	 * @return mv
	 */

	public static double getExecValue(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getExecMV();
		}
		return sum;
	}

	/**
	 * get exec strike value for a set of baskets 
	 * @param v vector of Baskets
	 * @return mv
	 */

	public static double getExecStrikeVal(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getExecStrikeValue();
		}
		return sum;
	}

	/**
	 * get leaves shares for a set of baskets 
	 * @param v vector of Baskets
	 * @return quantity
	 */

	public static double getLeavesShares(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getLeavesQuantity();
		}
		return sum;
	}

	/**
	 * get leaves market value for a set of baskets 
	 * @param v vector of Baskets
	 * @return mv
	 */

	public static double getLeavesMV(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getLeavesMV();	
		}
		return sum;
	}	

	/**
	 * get sent market value for a set of baskets 
	 * @param v vector of Baskets
	 * @return mv
	 */

	public static double getSentMV(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getGenMV();			
		}
		return sum;
	}

	/**
	 * get expected market value for a set of baskets 
	 * @param v vector of Baskets
	 * @return mv
	 */

	public static double getExpectedVal(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getExpectedMV();			
		}
		return sum;
	}

	/**
	 * get strike value for a set of baskets 
	 * @param v vector of Baskets
	 * @return mv
	 */

	public static double getStrikeVal(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getStrikeValue();
		}
		return sum;
	}

	/**
	 * get total realized p&l for a set of baskets 
	 * @param v vector of Baskets
	 * @return p&l
	 */

	public static double getRealizedPL(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getRealPL();
		}
		return sum;
	}

	/**
	 * get total unrealized p&l for a set of baskets 
	 * @param v vector of Baskets
	 * @return p&l
	 */

	public static double getUnrealizedPL(Vector v) {

		int i = 0;
		double sum = 0;
		int size = v.size();

		for (i=0; i < size; i++) {	
			sum += ((Basket)v.get(i)).getUnrealPL();
		}
		return sum;
	}

	/**
	 * get the percent executed to total qty for a set of baskets  
	 * @param v vector of Baskets
	 * @return percentage
	 */

	public static float getPercentExecuted(Vector v) {

		int i = 0;
		double sum = 0;
		double total = 0;
		int size = v.size();
		Basket b;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getExecQuantity();
			total += b.getTotalQuantity();		
		}

		// An empty vector or a zero total quantity gives NaN. For example, 150 executed of 600 is
		// 25.0.
		return (float)((sum * 100.0) / total);
	}

	/**
	 * get the percent executed to total qty for a set of baskets and a given symbol
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return percentage
	 */

	public static float getPercentExecuted(Vector v, String symbol) {		

		// A symbol absent from every basket makes both sums 0, so the result is NaN. Each sum is a
		// separate full pass over the baskets.
		return (float)((getExecutedShares(v, symbol) * 100.0) / 
				getTotalShares(v,symbol)); 
	}

	/**
	 * get the percent exec to sent qty for a set of baskets  
	 * @param v vector of Baskets
	 * @return percentage
	 */

	public static float getPercentExecToSent(Vector v) {

		int i = 0;
		double execSum = 0;
		double sentSum = 0;
		int size = v.size();
		Basket b;

		for (i=0; i < size; i++) {
			b = (Basket)v.get(i);
			execSum += b.getExecQuantity();
			sentSum += b.getTotalQuantity() - b.getOpenQuantity();		
		}

		// When nothing has executed this returns 0 before dividing, so 0/0 never occurs in that
		// case. For example, exec 300, total 1000 and open 400 give sent 600, which is 50%.
		if (execSum == 0)
			return 0;

		return (float)((execSum * 100.0) / sentSum);
	}

	/**
	 * get the percent exec to sent qty for a set of baskets and a given symbol 
	 * @param v vector of Baskets
	 * @param symbol symbol to match
	 * @return percentage
	 */

	public static float getPercentExecToSent(Vector v, String symbol) {

		double execSum = getExecutedShares(v, symbol);
		// Sent is total minus open for the symbol, matching the baskets-only overload. This scans
		// every basket three times in all.
		double sentSum = getTotalShares(v, symbol) - getOpenShares(v, symbol);

		if (execSum == 0)
			return 0;

		return (float)((execSum * 100.0) / sentSum);
	}

	/**
	 * get the prior days close mv for a set of baskets  
	 * @param v - vector of Baskets
	 * @return mv
	 */

	public static double getPriorDaysCloseMV(Vector v) {

		int i = 0;
		double sum=0;
		int size = v.size();

		for (i=0; i < size; i++) {
			sum += ((Basket)v.get(i)).getPriorDaysCloseMV();
		}

		return sum;
	}

	public static Set getCustomerSet(List basketList) {
		// The HashSet drops duplicates but keeps no order. getAllCustomers returns the same names
		// in first-seen order.
		Set set = new HashSet();

		Iterator basketIter = basketList.iterator();
		while (basketIter.hasNext()) {
			Basket b = (Basket)basketIter.next();
			set.add(b.getCustomerName());
		}
		return set;
	}

	public static Set getAccountSet(List basketList) {
		Set set = new HashSet();

		Iterator basketIter = basketList.iterator();
		while (basketIter.hasNext()) {
			Basket b = (Basket)basketIter.next();
			set.add(b.getAccountNO());
		}
		return set;
	}

	public static Set getStrategySet(List basketList) {
		Set set = new HashSet();

		Iterator basketIter = basketList.iterator();
		while (basketIter.hasNext()) {
			Basket b = (Basket)basketIter.next();
			set.add(b.getStrategy());
		}
		return set;
	}

	/**
	 * get the full set of all strategies for the given baskets
	 * @param baskets vector of Baskets
	 * @return set of strategies
	 */
	public static Vector getAllStrategies(Vector baskets) {
		Vector v = new Vector();
		int size = baskets.size();

		Basket b;

		for (int i = 0; i < size; i++) {
			b = (Basket)baskets.get(i);
			// Vector.contains is a linear scan, so this is quadratic in the number of baskets. It
			// keeps the first-seen order, which the Set versions do not.
			if (!v.contains(b.getStrategy()))
				v.add(b.getStrategy());
		}

		return v;
	}

	/**
	 * get the full set of all customers for the given baskets
	 * @param baskets vector of Baskets
	 * @return set of customers
	 */
	public static Vector getAllCustomers(Vector baskets) {
		Vector v = new Vector();
		int size = baskets.size();

		Basket b;

		for (int i = 0; i < size; i++) {
			b = (Basket)baskets.get(i);
			if (!v.contains(b.getCustomerName()))
				v.add(b.getCustomerName());
		}

		return v;
	}

	/**
	 * get the full set of all accounts for the given baskets
	 * @param baskets vector of Baskets
	 * @return set of accounts
	 */
	public static Vector getAllAccounts(Vector baskets) {
		Vector v = new Vector();
		int size = baskets.size();

		Basket b;

		for (int i = 0; i < size; i++) {
			b = (Basket)baskets.get(i);
			if (!v.contains(b.getAccountNO()))
				v.add(b.getAccountNO());
		}

		return v;
	}

	public static Set getAllIDs(List basketList) {
		// The HashSet gives unordered unique IDs. getAllIds returns the same IDs as a Vector in
		// first-seen order.
		HashSet idSet = new HashSet();

		Basket b;
		Iterator basketIter = basketList.iterator();
		while  (basketIter.hasNext()) {
			b = (Basket)basketIter.next();
			idSet.add(b.getID());
		}

		return idSet;
	}

	/**
	 * get the full set of all sides for the given baskets
	 * @param baskets vector of Baskets
	 * @return set of sides
	 */
	public static Vector getAllSides(Vector baskets) {
		Vector v = new Vector();
		int size = baskets.size();

		Basket b;

		for (int i = 0; i < size; i++) {
			b = (Basket)baskets.get(i);
			if (!v.contains(b.getSide()))
				v.add(b.getSide());
		}

		return v;
	}

	public static int getTotalSymbols(Vector v) {

		int sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getTotalSymbols();
		}

		return sum;
	}

	public static int getTotalListedSymbols(Vector v) {

		int sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getTotalListedSymbols();
		}

		return sum;
	}

	public static int getTotalOTCSymbols(Vector v) {

		int sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getTotalOTCSymbols();
		}

		return sum;
	}

	public static int getTotalForeignSymbols(Vector v) {

		int sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getTotalForeignSymbols();
		}

		return sum;
	}

	public static double getListedOpenShares(Vector v) {

		double sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getListedOpenQuantity();
		}

		return sum;
	}

	public static double getOTCOpenShares(Vector v) {

		double sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getOTCOpenQuantity();
		}

		return sum;
	}

	public static double getForeignOpenShares(Vector v) {

		double sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getForeignOpenQuantity();
		}

		return sum;
	}

	public static double getOTCOpenMV(Vector v) {

		double sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getOTCOpenMV();
		}

		return sum;
	}

	public static double getListedOpenMV(Vector v) {

		double sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getListedOpenMV();
		}

		return sum;
	}

	public static double getForeignOpenMV(Vector v) {

		double sum = 0;
		int size = v.size();
		Basket b;

		for (int i=0; i < size; i++) {
			b = (Basket)v.get(i);
			sum += b.getForeignOpenMV();
		}

		return sum;
	}

	public static int getBuyBaskets(Vector v) { 
		// The sum is an int, so the per-basket counts are added in int arithmetic.
		int sum=0;
		for (int i=0; i < v.size(); i++) {

			sum += ((Basket)v.get(i)).getBuyBaskets();
		}
		return sum;		
	}


	public static int getBuyDeltas(Vector v) { 
		int sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyDeltas();
		}
		return sum;	
	}

	public static double getBuyExecShares(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyExecQuantity();
		}
		return sum;	
	}

	public static double getBuyExpectedValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyExpectedValue();
		}
		return sum;	
	}

	public static double getBuyExecutedValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyExecutedValue();
		}
		return sum;	
	}

	public static int getBuyLeavesNames(Vector v) { 
		int sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyLeavesNames();
		}
		return sum;	
	}

	public static double getBuyLeavesShares(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyLeavesQuantity();
		}
		return sum;	
	}

	public static double getBuyLeavesValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyLeavesValue();
		}
		return sum;	
	}

	public static int getSellBaskets(Vector v) { 
		int sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellBaskets();
		}
		return sum;	
	}

	public static int getSellDeltas(Vector v) { 
		int sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellDeltas();
		}
		return sum;	
	}

	public static double getSellExecShares(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellExecQuantity();
		}
		return sum;	
	}

	public static double getSellExpectedValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellExpectedValue();
		}
		return sum;	
	}

	public static double getSellExecutedValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellExecutedValue();
		}
		return sum;	
	}

	public static int getSellLeavesNames(Vector v) { 
		int sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellLeavesNames();
		}
		return sum;	
	}

	public static double getSellLeavesShares(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellLeavesQuantity();
		}
		return sum;	
	}

	public static double getSellLeavesValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellLeavesValue();
		}
		return sum;	
	}

	public static int getNetBaskets(Vector v) { 
		int sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetBaskets();
		}
		return sum;	
	}

	public static int getNetDeltas(Vector v) { 
		int sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetDeltas();
		}
		return sum;	
	}

	public static double getNetExpectedValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetExpectedValue();
		}
		return sum;	
	}

	public static double getNetExecutedValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetExecutedValue();
		}
		return sum;	
	}

	public static int getNetLeavesNames(Vector v) { 
		int sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetLeavesNames();
		}
		return sum;	
	}

	public static double getNetLeavesShares(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetLeavesQuantity();
		}
		return sum;	
	}

	public static double getNetLeavesValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetLeavesValue();
		}
		return sum;	
	}

	public static long getBuyResidualSh(Vector v) { 
		// The sum is a long, so residual shares are added as whole numbers. The value sums below
		// use double.
		long sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyResidualSh();
		}
		return sum;	
	}

	public static double getBuyResidualValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getBuyResidualValue();
		}
		return sum;	
	}

	public static long getSellResidualSh(Vector v) { 
		long sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellResidualSh();
		}
		return sum;	
	}

	public static double getSellResidualValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getSellResidualValue();
		}
		return sum;	
	}

	public static long getNetResidualSh(Vector v) { 
		long sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetResidualSh();
		}
		return sum;	
	}

	public static double getNetResidualValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getNetResidualValue();
		}
		return sum;	
	}

	public static double getIndexImpactValue(Vector v) { 
		double sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getIndexImpactValue();
		}
		return sum;	
	}

	public static long getCurrentPosition(Vector v) { 
		long sum=0;
		for (int i=0; i < v.size(); i++) {
			sum += ((Basket)v.get(i)).getCurrentPosition();
		}
		return sum;	
	}

	public static String getRelatedIndex(Vector v) { 
		// An empty vector returns "". Any basket whose related index differs from the first
		// basket's returns "*".
		String index = "";
		for (int i=0; i < v.size(); i++) {
			Basket b = (Basket)v.get(i);
			if (i == 0)
				index = b.getRelatedIndex();
			else if (!index.equals(b.getRelatedIndex()))
				return "*";
		}
		return index;	
	}

	public static String getCommoditySymbol(Vector v) { 
		// This follows the same rule as getRelatedIndex, with "" for an empty vector and "*" on
		// the first mismatch.
		String sym = "";
		for (int i=0; i < v.size(); i++) {
			Basket b = (Basket)v.get(i);
			if (i == 0)
				sym = b.getCommoditySymbol();
			else if (!sym.equals(b.getCommoditySymbol()))
				return "*";
		}
		return sym;	
	}

	public static String getIndexSymbol(Vector v) { 
		// This follows the same rule as getRelatedIndex, with "" for an empty vector and "*" on
		// the first mismatch.
		String sym = "";
		for (int i=0; i < v.size(); i++) {
			Basket b = (Basket)v.get(i);
			if (i == 0)
				sym = b.getIndexSymbol();
			else if (!sym.equals(b.getIndexSymbol()))
				return "*";
		}
		return sym;	
	}

	/**
	 * get the list of methods to be run for a given data type
	 *
	 */
	public static String[] getMethods(short ptsDataType) {
		// These arrays are the shared static fields themselves, so writing into a returned array
		// changes what every later caller gets. Unknown types are logged and return null, so
		// callers have to check for null.
		switch (ptsDataType) {
		case IPTSData.TICKET:
			return TicketMethods;

		case IPTSData.BASKETVECTOR:
			return RegularBasketVectorMethods;

		case IPTSData.INDEXBASKETVECTOR:
			return IndexBasketVectorMethods;

		default:
			Log.error("BasketUtility", "getMethods", "Unknown type: " + ptsDataType);
			return null;
		}
	}

	/**
	 * get all the IDs in a vector of Baskets
	 * @param baskets vector of Baskets
	 * @return a vector of ids
	 */
	public static Vector getAllIds(Vector baskets) {
		Vector v = new Vector();
		int size = baskets.size();

		Basket b;

		for (int i = 0; i < size; i++) {
			b = (Basket)baskets.get(i);
			// Duplicate IDs are kept once, in the order first seen.
			if (!v.contains(b.getID()))
				v.add(b.getID());
		}

		return v;
	}

	/**
	* hydrate list of tickets
	* @param tickets list of tickets
	* @param outbound false if inbound messages, true for outbound messages
	* @param messageCacheType how to cache messages
	*
	*/
	public static void hydrateTickets(List tickets, boolean outbound, int messageCacheType) {
		// Type 0 leaves every ticket untouched, and type 1 narrows the work to closed tickets with
		// no executions. Any other value hydrates every ticket in the list.
		if (messageCacheType == AbstractConnection.FIX_MSG_CACHE.ALL)
			return;
		if (messageCacheType == AbstractConnection.FIX_MSG_CACHE.SOME) {
			// only tickets that are closed and have no executions
			List closedTicketsWithoutExecutions = new ArrayList();
			int SIZE =tickets.size();
			for (int i=0; i<SIZE; i++) {
				Ticket ticket = (Ticket)tickets.get(i);
				
				if (!ticket.isOpenOrder()&&ticket.getAllExecutions().size()==0)
					closedTicketsWithoutExecutions.add(ticket);
			}
			// This rebinds only the local reference, so the caller's list is not filtered. Only
			// the tickets kept here are queried and refilled.
			tickets = closedTicketsWithoutExecutions;
		}
		// An empty list, whether passed in or left after filtering, makes no database call.
		if (tickets.size()>0) {
			HashMap clordIDToTicketID = new HashMap();
			int SIZE =tickets.size();
			for (int i=0; i<SIZE; i++) {
				Ticket ticket = (Ticket)tickets.get(i);
				HashSet clordIDs = ticket.getAllClordIDs();
				Iterator ite = clordIDs.iterator();
				while (ite.hasNext()) {
					Object key = ite.next();
					// Each clord ID is keyed to its ticket ID. If two tickets share a clord ID,
					// the later ticket in the list overwrites the earlier mapping, so the messages
					// go to that one.
					clordIDToTicketID.put(key,ticket.getID());
					Log.notice("BasketUtility","hydrateTickets","clordid="+key+" ticketid="+ticket.getID());
				}
			}
			// get messages from database
			Map ticketMessages = DBTradingFactory.clientDB().getTicketMessages(clordIDToTicketID,outbound);
			Iterator ite = tickets.iterator();
			while (ite.hasNext()) {
				Ticket ticket = (Ticket)ite.next();
				List messages = (List)ticketMessages.get(ticket.getID());
				// A ticket with no entry in the returned map keeps whatever messages it already
				// holds.
				if (messages!=null) {
					Log.notice("BasketUtility","hydrateTickets","ticketid="+ticket.getID()+" messages:="+messages.size());
					// Clearing before addAll replaces the cached messages rather than appending to
					// them, so hydrating the same ticket twice does not duplicate them.
					ticket.getMessageVector(true).clear();
					ticket.getMessageVector(true).addAll(messages);
					Log.notice("BasketUtility","hydrateTickets","messges in ticket="+ticket.getMessageVector(true).size());
				}
			}
		}
	}
}
