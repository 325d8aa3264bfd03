/*
 * Tracks one basket's VWAP progress as a bucket number and a wave number, together with a target
 * percent per symbol and one for the whole basket. Callers move the counters forward through the
 * setters; nothing here advances them.
 */
package com.brirador.neuron.algorithm.vwap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BasketVwapInfo
{
    private int currentBucketNumber;
    private int currentWaveNumber;
    private String basketid="";
    private Map symbolTargets;
    private double basketTarget;
    
    public BasketVwapInfo(String id,int currentbuckets,int currentwaves)
    {
        // Wrapped as a synchronized map so per-symbol targets can be written and read from
        // different threads without corrupting it.
        symbolTargets=Collections.synchronizedMap(new HashMap());
        basketTarget=0.0;
        
        basketid=id;
        currentBucketNumber=currentbuckets;
        currentWaveNumber=currentwaves;
        
    }

    public int getCurrentBucketNumber()
    {
        return currentBucketNumber;
    }

    public void setCurrentBucketNumber(int currentBucket)
    {
        currentBucketNumber = currentBucket;
    }

    public int getCurrentWaveNumber()
    {
        return currentWaveNumber;
    }

    public void setCurrentWaveNumber(int currentWave)
    {
        currentWaveNumber = currentWave;
    }
    
    public String getBucketInfo()
    {
        // Joins the two counters with a dash, so bucket 3 and wave 2 give "3-2".
        return currentBucketNumber + "-" + currentWaveNumber;
    }

    
    public void setTargetPercent(String symbol,double percent)
    {
        symbolTargets.put(symbol,new Double(percent));
    }
    
    public double getTargetPercent(String symbol)
    {
        Double value=(Double)symbolTargets.get(symbol);
        // A symbol that was never set reads as 0.0 rather than failing.
        return (value==null)?0.0:value.doubleValue();
    }

    public void setTargetPercent(double percent)
    {
        basketTarget=percent;
    }
    
    public double getTargetPercent()
    {
        return basketTarget;
    }


    
}
