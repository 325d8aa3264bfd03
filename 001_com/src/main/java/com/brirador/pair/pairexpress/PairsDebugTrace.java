/*
 * Gates per-pair info log messages behind a runtime flag, tagging each with the pair ID.
 */
package com.brirador.pair.pairexpress;

import com.brirador.utils.Log;

/**
 * this class help to mimic enabling/disabling debug trace for pair 
 */
public class PairsDebugTrace {
	private final String pairID;
	/**
	 * Volatile so a toggle from one thread is seen by threads calling log.
	 */
	private volatile boolean enabled = false;
	
	public PairsDebugTrace(String pairID){
		this.pairID = pairID;
	}
	
	public void setEnable(boolean toEnable){
		Log.info("PairsDebugTrace:PairID=" + pairID, "setEnable", "set debug trace enable to " + toEnable);
		if (!enabled && toEnable){
		}
		enabled = toEnable;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public void log(String message){
		// Messages are dropped while disabled.
		if (!enabled) return;

		Log.info("PairsDebugTrace:PairID=" + pairID, "log", message);
	}
}
