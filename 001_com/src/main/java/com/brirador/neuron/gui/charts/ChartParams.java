/*
 * Holds a chart request's symbol, period, date and day count, optional start and end times, bar
 * interval, and volume and VWAP flags for a HistoricQueryFactory to turn into a query. Each setter
 * returns this, so a caller can chain setters when filling in a request.
 */
package com.brirador.neuron.gui.charts;

import java.util.Date;

/**
 * Just used to convey parameters between the GUI and the query factory.
 * No other logic.
 */
public class ChartParams {

	/**
	 * Unset fields keep Java defaults: null for the dates, symbol and period, 0 for the counts and
	 * false for the flags.
	 */
	private Date date;
	private int numberOfDays;
	
	private Date startTime;
	private Date endTime;
	
	private int barInterval;
	private boolean showVolume;
	private boolean calculateVWAP;
	
	private String symbol;
	
	private Period period;

	public boolean isShowVolume()
	{
		return showVolume;
	}

	public ChartParams setShowVolume(boolean showVolume)
	{
		this.showVolume = showVolume;
		return this;
	}

	public int getBarInterval() {
		return barInterval;
	}

	/**
	 * Stored as given with no range check; zero or negative values pass through unchanged.
	 */
	public ChartParams setBarInterval(int barInterval) {
		this.barInterval = barInterval;
		return this;
	}

	public boolean isCalculateVWAP() {
		return calculateVWAP;
	}

	public ChartParams setCalculateVWAP(boolean calculateVWAP) {
		this.calculateVWAP = calculateVWAP;
		return this;
	}

	public Date getDate() {
		return date;
	}

	public ChartParams setDate(Date date) {
		this.date = date;
		return this;
	}

	public Date getEndTime() {
		return endTime;
	}

	public ChartParams setEndTime(Date endTime) {
		this.endTime = endTime;
		return this;
	}

	public int getNumberOfDays() {
		return numberOfDays;
	}

	public ChartParams setNumberOfDays(int numberOfDays) {
		this.numberOfDays = numberOfDays;
		return this;
	}

	public Date getStartTime() {
		return startTime;
	}

	public ChartParams setStartTime(Date startTime) {
		this.startTime = startTime;
		return this;
	}

	public Period getPeriod() {
		return period;
	}

	public ChartParams setPeriod(Period period) {
		this.period = period;
		return this;
	}

	public String getSymbol() {
		return symbol;
	}

	public ChartParams setSymbol(String symbol) {
		this.symbol = symbol;
		return this;
	}

	
}
