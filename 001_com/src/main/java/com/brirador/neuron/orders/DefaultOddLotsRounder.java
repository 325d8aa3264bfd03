package com.brirador.neuron.orders;

/**
 * Default odd lots rounder.
 */
public class DefaultOddLotsRounder extends AbstractOddLotsQuantityRounding {

    
	public RoundingSecTypes getSupportedSecurityType() {
		return RoundingSecTypes.DEFAULT;
	}

    /**
     * Examples: 2.5 gives 3, 2.4 gives 2, -1.7 gives 0, and NaN gives 0.
     */
    public double getRoundedQuantity(String symbol, double currQty) {
        // round up at .5, otherwise truncate the decimal places
        currQty = currQty - ((long)currQty) >= 0.5 ? ((long) currQty) + 1 : (long) currQty;

        // negative quantities become zero
        currQty = currQty > 0 ? (long) currQty : 0;

        return currQty;
    }
}
