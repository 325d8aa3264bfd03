/*
 * Callbacks that VwapCollection fires when a profile or strategy name is first added or is
 * removed.
 */
package com.brirador.neuron.algorithm.vwap;

public interface VwapCollectionListener
{
    public void vwapDataAdded(String vwapName);
    
    public void vwapDataRemoved(String vwapName);
    
    public void executionStrategyAdded(String strategyName);
    

    public void  executionStrategyRemoved(String strategyName);

}
