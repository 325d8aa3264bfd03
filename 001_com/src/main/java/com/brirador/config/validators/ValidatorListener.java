/*
 * Callbacks taking a ValidatorResult for orders, order cancels and replaces.
 */
package com.brirador.config.validators;

public interface ValidatorListener {
    public void handleOrders(ValidatorResult vr);

    public void handleOrderCancels(ValidatorResult vr);

    public void handleOrderReplaces(ValidatorResult vr);
}
