package com.brirador.neuron.orders;

import com.brirador.base.BasketSymbolStatus;

/**
 * Base class for any object that is used to round
 * odd lots quantities at staging.
 */
public abstract class AbstractOddLotsQuantityRounding {

	
    public double getRoundedQuantity(BasketSymbolStatus basketSymbolStatus, double currQuantity) {
        // Rounds by symbol only, through the subclass's String overload. A null status throws
        // NullPointerException.
        return AbstractOddLotsQuantityRounding.this.getRoundedQuantity(basketSymbolStatus.getSymbol(),
	                currQuantity);
    }
	
	public abstract double getRoundedQuantity(String symbol, double currQuantity);
	
	public abstract RoundingSecTypes getSupportedSecurityType();
}
