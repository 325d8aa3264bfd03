package com.brirador.config.validators;

/**
 * Empty implementation of the ValidatorListener interface to make implementation of other listeners easier.
 * 
 * 
 */
public class AbstractValidatorListener implements ValidatorListener {
    public void handleOrders(ValidatorResult vr) {
    }

    public void handleOrderCancels(ValidatorResult vr) {
    }

    public void handleOrderReplaces(ValidatorResult vr) {
    }
}
