package com.brirador.neuron.gui.charts;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

// Historic data returned from the underlying feed.  All data fields are optional;
// a missing field is only an error if it was requested.

public class HistoricDataSet {

	// Key Properties
	protected final Date date;
	protected final Set fieldsRequested;
	
	protected final Map mapData;
	
	// Query Info
	protected final String symbol;
	protected final Period period;
	protected final int numberOfDays;
	
	protected final String companyName;

	// Time range of the data
	public final Date startTime;
	public final Date endTime;

	// The time record as reported by the underlying data source
	protected Date[] times;

	// The earliest & latest date componant of the given records
	protected Date firstDate;
	protected Date lastDate;

	protected int[] tickTypes;
	
	// Common Data Fields for all Historic Queries
	
	public PwTimeSeries getTradePrices() { return null; }
	public PwTimeSeries getTradeVolumes() { return null; }
	public PwTimeSeries getBids() { return null; }
	public PwTimeSeries getAsks() { return null; }
	public Double getVwap() { return null; }
	public PwHighLowDataset getHighLowData() { return null; }

	// Constructor

	public HistoricDataSet(HistoricQuery query, Map mapData) throws QueryException {
		// This is the query's own set, not a copy, so fields added to the query later also become
		// required here.
		this.fieldsRequested = query.getFieldsRequested();
		this.symbol = query.symbol;
		this.period = query.period;
		this.companyName = query.companyName;
		this.date = query.date;
		this.numberOfDays = query.numberOfDays;
		this.startTime = query.startTime;
		this.endTime = query.endTime;
		this.mapData = mapData;
	}

	// Generic field handling end of things.
	protected boolean requestedField(String field) {
		return fieldsRequested.contains(field);
	}

	/**
	 * An absent key is only an error if that field was requested. Otherwise it returns null, which
	 * callers must handle.
	 */
	private Object getField(String key) throws QueryException {
		Object field = mapData.get(key);
		if (field == null) {
			if (requestedField(key))
				throw new QueryException("Missing expected field: " + key);
			return null;
		}
		return field;
	}
	
	protected double[] getDoubleField(String key) throws QueryException {
		// If the value is a different array type, the cast throws ClassCastException instead of
		// QueryException.
		double[] field = (double[])getField(key);
		if (field == null)
			return null;
		// Each array must hold one entry per time record. Until times is set, any length passes.
		if (times != null && field.length != times.length)
			throw new QueryException("Data unexpected length: " + key);
		return field;
	}

	protected int[] getIntegerField(String key) throws QueryException {
		int[] field = (int[])getField(key);
		if (field == null)
			return null;
		if (times != null && field.length != times.length)
			throw new QueryException("Data unexpected length: " + key);
		return field;
	}

	protected String[] getStringField(String key) throws QueryException {
		String[] field = (String[])getField(key);
		if (field == null)
			return null;
		if (times != null && field.length != times.length)
			throw new QueryException("Data unexpected length: " + key);
		return field;
	}

	// Accessors

	public String getSymbol() { return symbol; }
	public Period getPeriod() { return period; }
	public String getCompanyName() { return companyName; }
	public int getNumberOfDays() { return numberOfDays; }

	// The utility for the chart to describe the data covered
	public String getDateRangeString(DateFormat formatter) {
		// firstDate and lastDate must be set first, through setDateRange or the setters. If both
		// format to the same text, only one date is shown; otherwise the result is "start - end".
		String start = formatter.format(firstDate);
		String end = formatter.format(lastDate);
		return start.equals(end) ? start : start + " - " + end;
	}

	// Uses the first and last non-null times, falling back to the query date
	public void setDateRange() {
		
		// times must be set, or this throws NullPointerException. For example, {null, t1, t2,
		// null} gives t1..t2, and an all-null or empty array gives the query date for both ends.
		int first = 0;
		while (first < times.length && times[first] == null)
			first++;

		int last = times.length - 1;
		while (last >= 0 && times[last] == null)
			last--;

		firstDate = first >= times.length || times[first] == null ? date : times[first];
		lastDate = last < 0 || times[last] == null ? date : times[last];
	}

	public Date getFirstDate() {
		return firstDate;
	}

	public Date getLastDate() {
		return lastDate;
	}
	
	public void setFirstDate(Date firstDate) {
		this.firstDate = firstDate;
	}
	
	public void setLastDate(Date lastDate) {
		this.lastDate = lastDate;
	}
}
