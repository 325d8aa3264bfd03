/*
 * Splits a trading window into buckets with equal wave counts and spaces the waves evenly across
 * it. setStartupTimes gives each bucket its begin and end time once, in the constructor. Callers
 * call increaseWavesExecuted after each wave and read getNextWaveTime and isCompleted; the bucket
 * index only moves forward and stops at the last bucket.
 */
package com.brirador.neuron.algorithm.vwap;

import com.brirador.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles VWAP calculations and Wave times for its buckets.
 */
public class VWAP 
{
	public String vwapID="";

	public Map basketMap=Collections.synchronizedMap(new HashMap());
	public String start_time;
	public String end_time;
	public boolean stopped=false;
	private Bucket[] buckets;

	private int currentBucketIndex=0;
	
	public boolean mktAtClose_Listed_Executed=false;

	public boolean mktAtClose_OTC_Executed=false;


	public VWAP()
	{}

	/**
	 * @param _vwapID
	 * @param no_Buckets Number of Buckets
	 * @param waves_per_bucket
	 */
	public VWAP(String _vwapID, int no_Buckets, int waves_per_bucket,String startt,String endt) 
	{
        vwapID = _vwapID;

		buckets = new Bucket[no_Buckets];

		for (int i = 0; i < no_Buckets; i++) 
			buckets[i] = new Bucket(waves_per_bucket);

		start_time=startt;
		end_time=endt;

		setStartupTimes();


		
	}
    

	private void setStartupTimes()
	{
		long startTime=getTime(start_time);
		long endTime=getTime(end_time);

		int wavesToExecute=0;
		int max=buckets.length;
		for (int i=0;i<max;i++)
		{
            wavesToExecute+=buckets[i].getWavesTobeExecuted();
		}

		// Example: 09:30 to 16:00 is 23,400,000 ms; 3 buckets of 2 waves make 6 waves of 3,900,000
		// ms each, so the buckets run 09:30–11:40, 11:40–13:50 and 13:50–16:00. Integer division
		// can leave the last bucket ending a few ms before end_time.
		long time_per_wave=0;
		if (wavesToExecute > 0)
			time_per_wave=(endTime-startTime)/wavesToExecute;

		int WaveCounter=0;
		max=buckets.length;
		for (int i=0;i<max;i++)
		{
			long start=startTime+WaveCounter*time_per_wave;
			WaveCounter+=buckets[i].getWavesTobeExecuted();
			long end=startTime+WaveCounter*time_per_wave;
			buckets[i].setTimes(start,end);
		}
	}


	public void increaseWavesExecuted()
	{
		buckets[currentBucketIndex].increaseWavesExecuted();
        // The last bucket never advances the index, so isCompleted then reports true for it.
        if (buckets[currentBucketIndex].getWavesTobeExecuted() == 0 && currentBucketIndex < buckets.length - 1)
            currentBucketIndex++;

	}

	public boolean isCompleted()
	{
		// A finished bucket is left at once unless it is the last, so this is true only after the
		// last bucket's waves are done.
		return (buckets[currentBucketIndex].getWavesTobeExecuted()==0)?true:false;
	}

	public int getWavesExecuted()
	{
		int waves=0;
        // Buckets after the current one have executed nothing yet, so summing up to the current
        // index counts every wave.
        for (int i = 0; i <= currentBucketIndex; i++)
			waves+=buckets[i].getWavesExecuted();

		return waves;
	}
	public int getWavesPerBucket()
	{
		return buckets[currentBucketIndex].getWaves();
	}

	public long getNextWaveTime()
	{
        // Spaces waves within the bucket: for a 09:30–11:40 bucket of 2 waves, this gives 10:35
        // after one wave.
        return buckets[currentBucketIndex].getNextWaveTime();
	}

	public int getCurrentBucketIndex()
	{
		return currentBucketIndex;
	}

	public int getBuckets()
	{
		return buckets.length;
	}
	public Bucket getBucket(int index)
	{
		return buckets[index];
	}


	public boolean toProcessNewBucket()
	{
		return (buckets[currentBucketIndex].getWavesExecuted()==0)?true:false;
	}


    public String getID()
	{
		return vwapID;
	}


	public boolean isLastBucket(int bucketIndex)
	{
		if (bucketIndex == buckets.length - 1)
			return true;
		else
			return false;
	}

	/*
	 * gets today's time from HH:mm:ss or HH:mm format
	 */
	public static long getTime(String time)
	{
		SimpleDateFormat tformat=null;
		try
		{
			// "09:30" has length 5 and parses as HH:mm; "09:30:00" parses as HH:mm:ss.
			tformat= (time.length()>5)? new SimpleDateFormat("HH:mm:ss"):new SimpleDateFormat("HH:mm");
			GregorianCalendar tt=new GregorianCalendar();
			tt.setTime(tformat.parse(time));

			GregorianCalendar temp=new GregorianCalendar();
			temp.set(temp.get(GregorianCalendar.YEAR),
					temp.get(GregorianCalendar.MONTH),temp.get(GregorianCalendar.DAY_OF_MONTH),
					tt.get(GregorianCalendar.HOUR_OF_DAY),
					tt.get(GregorianCalendar.MINUTE),
					tt.get(GregorianCalendar.SECOND));
			return temp.getTime().getTime();
		}
		catch (Exception e)
		{
			Log.error("VWAP","getDate",e.getMessage());
			// -1 marks a parse failure, and VwapData.validate checks for it.
			return -1;
		}
	}


}
