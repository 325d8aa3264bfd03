/*
 * Builds daily, intraday and trade HistoricQuery objects from ChartParams; the default properties
 * report volume and VWAP as supported for trade queries.
 */
package com.brirador.neuron.gui.charts;

public abstract class HistoricQueryFactory {
	
	public abstract HistoricQuery createDailyQuery(ChartParams params);
	public abstract HistoricQuery createIntradayQuery(ChartParams params);
	public abstract HistoricQuery createTradeQuery(ChartParams params);
	
	public HistoricQueryProperties getHistoricQueryProperties() {
		return new HistoricQueryProperties();
	}
}
