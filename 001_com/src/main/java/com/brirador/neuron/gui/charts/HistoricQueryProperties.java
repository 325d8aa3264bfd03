/*
 * Flags telling whether trade queries can supply volume and VWAP; both start true, so only a
 * factory that clears them reports a lack of support.
 */
package com.brirador.neuron.gui.charts;

public class HistoricQueryProperties {
	private boolean tradeQuerySupportsVolume = true;
	private boolean tradeQuerySupportsVWAP = true;
	
	public boolean isTradeQuerySupportsVolume() {
		return tradeQuerySupportsVolume;
	}
	public void setTradeQuerySupportsVolume(boolean tradeQuerySupportsVolume) {
		this.tradeQuerySupportsVolume = tradeQuerySupportsVolume;
	}
	public boolean isTradeQuerySupportsVWAP() {
		return tradeQuerySupportsVWAP;
	}
	public void setTradeQuerySupportsVWAP(boolean tradeQuerySupportsVWAP) {
		this.tradeQuerySupportsVWAP = tradeQuerySupportsVWAP;
	}
}
