package com.brirador.neuron.gui.charts;

import java.util.Date;

/**
 * A named series of values over time, as a HistoricDataSet gives it to a chart: one value per
 * time, the arrays of equal length.
 */
public class PwTimeSeries {

	private final String name;
	private final Date[] times;
	private final double[] values;

	public PwTimeSeries(String name, Date[] times, double[] values) {
		if (times.length != values.length) {
			throw new IllegalArgumentException(name + ": " + times.length + " times, " + values.length + " values");
		}
		this.name = name;
		this.times = times;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	public Date[] getTimes() {
		return times;
	}

	public double[] getValues() {
		return values;
	}
}
