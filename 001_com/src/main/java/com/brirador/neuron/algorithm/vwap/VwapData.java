/*
 * Holds one VWAP profile: a name, a start and an end time as HH:mm or HH:mm:ss strings, waves per
 * bucket, a bucket count and a start-now flag. toString and the raw-string constructor share one
 * layout, six fields split by the character with code 1, so a profile can round-trip through a
 * flat string. validate checks the settings with VWAP.getTime and the current clock.
 */
package com.brirador.neuron.algorithm.vwap;

import com.brirador.utils.Log;

import java.io.Serializable;
import java.util.StringTokenizer;

public class VwapData implements Serializable
{

    /**
     * Fixed so stored instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID =0L;

    private String vwapName;
    private String startTime;
    private String endTime;
    private int wavesPerBucket;
    private int buckets;
    private boolean startNow=false;

     public VwapData()
    {
    }

    public VwapData(String rawString)
    {
            // Fields are read in the order toString writes them; StringTokenizer collapses
            // adjacent separators, so an empty field is skipped and later values shift one place
            // left.
            StringTokenizer st=new StringTokenizer(rawString,Character.toString((char)1));
            String value;
            int count=0;
            while(st.hasMoreTokens())
            {
                switch(count++)
                {
                    case 0:
                        vwapName=st.nextToken();
                        break;
                    case 1:
                        startTime=st.nextToken();
                        break;
                    case 2:
                        endTime=st.nextToken();
                        break;
                    case 3:
                        value=null;
                        try
                        {
                            value=st.nextToken();
                            if (value!=null)
                                wavesPerBucket=Integer.parseInt(value);
                        }
                        catch(NumberFormatException ne)
                        {
                            // A bad number is logged and wavesPerBucket stays 0, which validate
                            // rejects when buckets is positive.
                            Log.error("VwapData","VwapData",ne);
                        }
                        break;
                    case 4:
                        try
                        {
                            value=st.nextToken();
                            if (value!=null)
                                buckets=Integer.parseInt(value);
                        }
                        catch(NumberFormatException ne)
                        {
                            // A bad number leaves buckets at 0.
                            Log.error("VwapData","VwapData",ne);
                        }
                        break;
                    case 5:
                        value=st.nextToken();
                        // Only "true", in any letter case, gives true; any other text gives false.
                        startNow=Boolean.valueOf(value).booleanValue();
                        break;
                 }
            }
    }

    /**
     * @return Returns the vwapName.
     */
    public String getVwapName()
    {
        return vwapName;
    }
    /**
     * @return Returns the wavesPerBucket.
     */
    public int getWavesPerBucket()
    {
        return wavesPerBucket;
    }
    /**
     * @return Returns the startTime.
     */
    public String getStartTime()
    {
        return startTime;
    }
    /**
     * @return Returns the endTime.
     */
    public String getEndTime()
    {
        return endTime;
    }
    /**
     * @param vwapName The vwapName to set.
     */
    public void setVwapName(String vwapName)
    {
        this.vwapName = vwapName;
    }
    /**
     * @param wavesPerBucket The wavesPerBucket to set.
     */
    public void setWavesPerBucket(int wavesPerBucket)
    {
        this.wavesPerBucket = wavesPerBucket;
    }
    /**
     * @param startTime The startTime to set.
     */
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }
    /**
     * @param endTime The endTime to set.
     */
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    /**
     * startNow stays false with this constructor.
     */
    public VwapData( String vwap_name,int buckets,int wavesPerBucket,String startTime,String endTime)
    {
        this.vwapName = vwap_name;
        this.wavesPerBucket=wavesPerBucket;
        this.startTime=startTime;
        this.endTime=endTime;
        this.buckets=buckets;

    }

    /**
     * @return Returns the buckets.
     */
    public int getBuckets()
    {
        return buckets;
    }
    /**
     * @param buckets The buckets to set.
     */
    public void setBuckets(int buckets)
    {
        this.buckets = buckets;
    }
    /**
     * @return Returns the startNow.
     */
    public boolean getStartNow()
    {
        return startNow;
    }
    /**
     * @param startNow The startNow to set.
     */
    public void setStartNow(boolean startNow)
    {
        this.startNow = startNow;
    }

     public String toString()
    {
        StringBuffer sb=new StringBuffer();
        // A null name or time is written as the text "null", which reads back as that text.
        sb.append(vwapName);
        sb.append((char)1);
        sb.append(startTime);
        sb.append((char)1);
        sb.append(endTime);
        sb.append((char)1);
        sb.append(wavesPerBucket);
        sb.append((char)1);
        sb.append(buckets);
        sb.append((char)1);
        sb.append(startNow);
        return sb.toString();
    }

    public void validate() throws Exception
    {

        // Zero buckets allows any wave count; with buckets set, waves per bucket must be at least
        // 1.
        if (wavesPerBucket<=0&&buckets>0)
            throw new Exception("Invalid Waves/Bucket: "+wavesPerBucket);
        long end_time=VWAP.getTime(endTime);
        if (end_time==-1)
            throw new Exception("Invalid end time: "+endTime);
        // With startNow set, the start time is not parsed at all.
        if (!startNow)
        {
            long start_time=VWAP.getTime(startTime);
            if (start_time==-1)
                throw new Exception("Invalid start time: "+startTime);
            if (end_time<=start_time)
                throw new Exception("End time is before start time" );
        }

        // Example: at 15:59:30 an end time of 16:00 is only 30,000 ms away and fails; end times
        // earlier today fail here too.
        if (end_time-System.currentTimeMillis()< 60000)
            throw new Exception("End time should be at least one minute after current time");



    }

    /**
     * Compares every setting except vwapName; it takes a VwapData rather than an Object, so it
     * overloads Object.equals instead of overriding it, and maps and lists do not call it.
     */
    public boolean equals(VwapData data)
    {
        if ((data==null)||
            (startNow!=data.getStartNow())||
            (buckets!=data.getBuckets())||
            (wavesPerBucket!=data.getWavesPerBucket())||
            !startTime.equals(data.getStartTime())||
            !endTime.equals(data.getEndTime()))
            return false;
        else
            return true;
     }


}
