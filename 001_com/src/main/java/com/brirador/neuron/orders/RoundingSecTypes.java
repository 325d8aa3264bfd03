package com.brirador.neuron.orders;

/**
 * RoundingSecTypes is used to specify the security type for which the feature of order rounding is implemented.
 */

public enum RoundingSecTypes {
	/**
	 * Equity securities.
	 */
	EQU(1),
	/**
	 * Futures.
	 */
	FUT(2),
	/**
	 * Cash Indices
	 */
	IND(3),
	/**
	 * Spot Market Forex.
	 */
	FOREX(4),
	/**
	 * Options on assets.
	 */
	OPT(5),
	/**
	 * Default value, used for security types without a specific rounding implementation.
	 */
	DEFAULT(-1);
	
	private int secType;

	/**
	 * DEFAULT's value is the key under which OddLotsQtyRoundingManager stores its fallback
	 * implementation.
	 */
	private RoundingSecTypes(int secType) {
		this.secType = secType;
	}
	
	public int getSecType() {
		return secType;
	}
	
}
