/*
 * Abstract WaveDataStrategy whose subclasses supply a destination string.
 */
package com.brirador.utils;

public abstract class DestinationStrategy extends WaveDataStrategy {
    public abstract String getDestination();

}
