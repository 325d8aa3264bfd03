package com.brirador.utils;

import com.brirador.utils.format.Dates;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Thread Safe Singleton.
 */
public class LocalSendingTimeUtil
{
  /**
     * Synchronized wrapper for this map.
     */
  private static final Map<String,String> utcToLocalTimeMap =
    Collections.synchronizedMap(new WeakHashMap<String,String>(2500));
  /**
     * Single instance of this class.
     */
  private static final LocalSendingTimeUtil instance =
    new LocalSendingTimeUtil();

  /**
     * Return Single Instance of the LocalSendingTimeUtil class.
     * @return LocalSendingTimeUtil single instance.
     */
  public static LocalSendingTimeUtil getInstance()
  {
    return instance;
  }

  private LocalSendingTimeUtil() { }

  
  /**
     * Return local time for provided UTC time.
     * @param utcTime UTC Time
     * @return Local Time for utcTime.
     */
  public String getLocalTime(String utcTime)
  {
    utcTime =  utcTime.trim();
    if (StringUtils.isNullOrWhitespace(utcTime))
    {
      return "";
    }
    String localTime = utcToLocalTimeMap.get(utcTime);
    
    if (StringUtils.isNullOrWhitespace(localTime))
    {
      localTime =  
      Dates.formatDisplayLocalTime(Dates.parseFixUtcTimestamp(utcTime));
      utcToLocalTimeMap.put(utcTime,  localTime);
    }
    
    return localTime;
  }

  /**
   * Set the local time based on the UTC time input.
   * @param sendingTime UTC time
   */
  public void setLocalTime(String sendingTime)
  {
    utcToLocalTimeMap.put(sendingTime.trim(), 
      Dates.formatDisplayLocalTime(Dates.parseFixUtcTimestamp(sendingTime.trim())));
    
  }
}
