package com.brirador.neuron.gui.charts;

/**
 * A named series of values over time, the type of the HistoricDataSet series (trade prices,
 * volumes, bids, asks). The tree builds and reads none: the data sets it has give none.
 */
public class PwTimeSeries {
}
