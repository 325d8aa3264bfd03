package com.aldavio.executionmanagement;

import com.brirador.message.Execution;

/**
 * Abstract class with a single method that is used to determine if an execution 
 * has breached the price of the order  
 */
public abstract class AbstractPriceBreachDetector
{
    /**
     * The threshold is passed per call; callers decide where it comes from.
     */
    public abstract PriceBreachResult isPriceBreach(Execution exec, double priceBreachthreshold);
}
