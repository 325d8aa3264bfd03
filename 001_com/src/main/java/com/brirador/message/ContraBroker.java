/*
 * Records one contra-side trade party as a serializable bean: broker, trader, traded quantity and
 * trade time, each with a getter and a setter. The four-argument constructor fills all of them at
 * once; the no-argument one leaves the strings null and the quantity 0.
 */
package com.brirador.message;

import java.io.Serializable;

/**
 * ContraBroker object
 */

public class ContraBroker implements Serializable {
    /** Unique Version ID for serialization */
	private static final long serialVersionUID = 0L;
	
	private String broker = null;
	private String trader = null;
	/**
	 * Held as a long, so only whole quantities are stored.
	 */
	private long   tradeQuantity = 0;
    private String tradeTime = null;

    /** constructor */
    public ContraBroker() {
    }

    public ContraBroker(String broker, String trader, long tradeQuantity, String tradeTime) {
    	this.broker = broker;
    	this.trader = trader;
    	this.tradeQuantity = tradeQuantity;
    	this.tradeTime = tradeTime;
    }

	public String getBroker() {
		return broker;
	}

	public void setBroker(String broker) {
		this.broker = broker;
	}

	public String getTrader() {
		return trader;
	}

	public void setTrader(String trader) {
		this.trader = trader;
	}

	public long getTradeQuantity() {
		return tradeQuantity;
	}

	public void setTradeQuantity(long tradeQuantity) {
		this.tradeQuantity = tradeQuantity;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

}
