package com.aldavio.socket;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FixUtils
{
   // Matches a tag=value field delimited by SOH.
   private static final Pattern TAG_PATTERN = Pattern.compile("(^|\\u0001)(\\d+)=([^\\u0001]*)");
   
   private FixUtils()
   {
      // Static utility class; no instances.
   }
   
   public static String findString(final String message, final int fixTag)
   {
      final String tag = Integer.toString(fixTag);
      
      Matcher matcher = TAG_PATTERN.matcher(message);
      
      while(matcher.find())
      {
         if(matcher.group(2).equals(tag))
         {
            return matcher.group(3);
         }
      }
      return null;
   }

   public static Integer findInt(final String message, final int fixTag)
   {
      final String value = findString(message, fixTag);
      
      if(value == null)
      {
         return null;
      }
      
      try
      {
         return Integer.valueOf(value);
      }
      catch(Throwable t)
      {
         return null;
      }
   }
   
   public static Double findDouble(final String message, final int fixTag)
   {
      final String value = findString(message, fixTag);

      if(value == null)
      {
         return null;
      }
      
      try
      {
         return Double.valueOf(value);
      }
      catch(Throwable t)
      {
         return null;
      }
   }
}
