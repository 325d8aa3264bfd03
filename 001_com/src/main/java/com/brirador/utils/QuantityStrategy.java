/*
 * Abstract WaveDataStrategy whose subclasses supply a long quantity.
 */
package com.brirador.utils;

public abstract class QuantityStrategy extends WaveDataStrategy {
    public QuantityStrategy() {
    }

    public abstract long getQuantity();
}
