/*
 * Abstract WaveDataStrategy whose subclasses supply one double price through getPrice.
 */
package com.brirador.utils;

public abstract class PriceStrategy extends WaveDataStrategy {

    public PriceStrategy() {
        super();        
    }
    
    public abstract double getPrice();

}
