/*
 * Base for a historic chart query: a subclass supplies the query string, the typed-field sets and
 * the dataset builder, and execute runs them in order. execute looks up the company name, sends
 * the query string and field instructions to QuoteProvider.getLiveChart, and hands the returned
 * map to createDataset. If that request throws and the subclass allows it, the query is narrowed
 * to one day and sent once more. The set filled through addField is the same object the resulting
 * HistoricDataSet reads.
 */
package com.brirador.neuron.gui.charts;

import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public abstract class HistoricQuery {
	
	public static final int QUERY_TYPE_TICK = 0;
	public static final int QUERY_TYPE_INTRADAY = 1;
	public static final int QUERY_TYPE_DAILY = 2;
	
	public abstract int getQueryType();
	
	protected static final DateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy/MM/dd");
	protected static final DateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm");

	/**
	 * The query string goes under the key "query"; the instruction entries are copied afterwards,
	 * so an entry with that same key would replace it.
	 */
	protected static Map executeQuery(String query, Map mapInstructions) throws Exception {
		Properties prop = new Properties();
		prop.setProperty("query", query);
		
		if (mapInstructions != null) {
			prop.putAll(mapInstructions);
		}
		
		return QuoteProvider.getLiveChart(prop);
	}

	// Static Shared Data
	
	private static Map mapSymbolNames = new HashMap();

	/**
	 * Symbols with no stored name give an empty string rather than null.
	 */
	private static String getCompanyName(String symbol) {
		String name = (String)mapSymbolNames.get(symbol);
		return name != null ? name : "";
	}

	// Common Data Fields for Historic Queries
	public static final String VOLUME = "VOLUME";
	
	protected final Set fieldsRequested = new HashSet();
	protected final String symbol;
	protected final Period period;
	protected final Date date;
	protected int numberOfDays;
	
	// Market Stuff
	protected String companyName;
	
	// The time range,  (typically date, startTime, endTime).
	protected Date startTime;
	protected Date endTime;
	
	protected HistoricQuery(String symbol, Period period, Date date, int numberOfDays) {
		this.symbol = symbol;
		this.period = period;
		this.date = date;
		this.numberOfDays = numberOfDays;
	}
	
	public void addField(String field) {
		fieldsRequested.add(field);
	}
	
	public Set getFieldsRequested() {
		return fieldsRequested;
	}
	
	public HistoricDataSet execute() throws Exception {
		companyName = getCompanyName(symbol);
		Map data = null;
		
		// Only one retry is made: a failure in the second request propagates to the caller.
		try {
			data = executeQuery(toQueryString(), getFieldInstructions());
		} catch (Exception e) {
			if (!secondChanceQueryPossible())
				throw e;
			Log.logException(Log.WARNING, e);
			// Sets numberOfDays to 1 and marks the query so getSecondChanceMessage returns its
			// notice; it runs before the query string is rebuilt for the retry.
			setSecondChanceQuery();
			data = executeQuery(toQueryString(), getFieldInstructions());
		}

		return createDataset(data);
	}

	protected Set getDoubleFields() { return null; }
	protected Set getIntegerFields() { return null; }
	
	/**
	 * Only non-null sets are included, so a subclass that overrides neither method sends an empty
	 * map.
	 */
	private Map getFieldInstructions() {
		
		Map fieldInstructions = new HashMap();

		if (getDoubleFields() != null)
			fieldInstructions.put("doubleFields", getDoubleFields());
		if (getIntegerFields() != null)
			fieldInstructions.put("integerFields", getIntegerFields());
		
		return fieldInstructions;
	}
	
	protected String toQueryString() throws Exception {
		
		// Overridden by derived classes to build the query string for their query type.
		
		return null;
	}
	
	protected HistoricDataSet createDataset(Map mapData) throws Exception {
		
		// Overridden by derived classes to build the dataset for their query type.

		return null;
	}
	
	// Allows queries to fall back to a single day's data if
	// Historic Data is not available for the range requested.

	private boolean isSecondChanceQuery = false;

	protected boolean secondChanceQueryPossible() {
		return false;
	}

	public String getSecondChanceMessage() {
		return isSecondChanceQuery ? "Data was not available over the whole range requested.\n" +
		"A single days worth of information has been returned instead." : null;
	} 
	
	protected void setSecondChanceQuery() {
		isSecondChanceQuery = true;
		this.numberOfDays = 1;
	}
}
