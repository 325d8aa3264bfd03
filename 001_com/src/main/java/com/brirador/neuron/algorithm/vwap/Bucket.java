package com.brirador.neuron.algorithm.vwap;

//handles waves in a bucket
public class Bucket
{
    
    //total waves assigned
    private int number_Waves;

    //waves executed so far
    private int waves_executed;
    
    //for that bucket
    private long beginTime;

    public Bucket(int number_Waves)
    {
        this.number_Waves = number_Waves;
    }
    
    
    public void setBeginTime(long startTime)
    {
        beginTime=startTime;    
    }
    public long getBeginTime()
    {
        return beginTime;    
    }
    
    
    
    
    //for that bucket
    private long endTime;
    
    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }
    public long getEndTime()
    {
        return endTime;
    }
    
    /**
     * Sets both bounds together, because getNextWaveTime works between them.
     */
    public void setTimes(long start,long end)
    {
        beginTime=start;
        endTime=end;
        
    }
    
    
    
    /**
     * @return Returns the number_Waves.
     */
    public int getWaves()
    {
        return number_Waves;
    }
    
    public int getWavesExecuted()
    {
        return waves_executed;
    }
    
    /**
     * @return Returns the waves to be executed
     */
    public int getWavesTobeExecuted()
    {
        return number_Waves-waves_executed;
    }

    public void increaseWavesExecuted()
    {
        // Stops counting at number_Waves, so extra calls after the last wave change nothing.
        if (getWavesTobeExecuted()>0)
            waves_executed++;
    }
    

    
    public long getNextWaveTime()
    {
        // Spreads waves evenly over the bucket span with long integer division, e.g. begin 0, end
        // 600000, 3 waves, 1 executed gives 200000. number_Waves must not be zero.
        return beginTime+(endTime-beginTime)*waves_executed/number_Waves;
        
    }

}
