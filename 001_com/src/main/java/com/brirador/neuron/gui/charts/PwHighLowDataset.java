package com.brirador.neuron.gui.charts;

import java.util.Date;

/**
 * Price bars over time, as a HistoricDataSet gives them to a chart: per time its high, low,
 * open and close price and volume, all arrays of equal length.
 */
public class PwHighLowDataset {

	private final String name;
	private final Date[] times;
	private final double[] high;
	private final double[] low;
	private final double[] open;
	private final double[] close;
	private final double[] volume;

	public PwHighLowDataset(String name, Date[] times, double[] high, double[] low, double[] open, double[] close,
			double[] volume) {
		int n = times.length;
		if (high.length != n || low.length != n || open.length != n || close.length != n || volume.length != n) {
			throw new IllegalArgumentException(name + ": arrays of different lengths");
		}
		this.name = name;
		this.times = times;
		this.high = high;
		this.low = low;
		this.open = open;
		this.close = close;
		this.volume = volume;
	}

	public String getName() {
		return name;
	}

	public Date[] getTimes() {
		return times;
	}

	public double[] getHigh() {
		return high;
	}

	public double[] getLow() {
		return low;
	}

	public double[] getOpen() {
		return open;
	}

	public double[] getClose() {
		return close;
	}

	public double[] getVolume() {
		return volume;
	}
}
