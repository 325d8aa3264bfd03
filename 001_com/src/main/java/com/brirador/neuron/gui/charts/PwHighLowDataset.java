package com.brirador.neuron.gui.charts;

/**
 * Price bars over time (high, low, open, close and volume per time), the type of
 * HistoricDataSet.getHighLowData(). The tree builds and reads none: the data sets it has give
 * none.
 */
public class PwHighLowDataset {
}
