package com.brirador.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MaturityMonthYearUtil 
{
  static final String CLASSNAME = "MaturityMonthYearUtil";
  
  static final Map monthMap = new HashMap()
  {
    {
      put("F", "01");
      put("G", "02");
      put("H", "03");
      put("J", "04");
      put("K", "05");
      put("M", "06");
      put("N", "07");
      put("Q", "08");
      put("U", "09");
      put("V", "10");
      put("X", "11");
      put("Z", "12");
    }
  };

  /**
   * Map a character month code to its numeric month code.
   * @param monthCode Character Month Code String.
   * @return String Numeric Month Code String.
   * @exception Never .
   */
  public static String parseMaturityMonth(String monthCode)
  {
    String retmonth = "";
    if(monthMap.containsKey(monthCode))
    {
      retmonth = (String)monthMap.get(monthCode);
    }
    else
    {
      retmonth = "Invalid monthCode=" + monthCode;
      Log.debug(CLASSNAME, "parseMaturityMonth()", "Mapped value does not exist for =" + monthCode);
    }
    return retmonth.toString(); 
  }
  
  /**
   * Concat MaturityMonthYear value combining decade year with it.
   * @param yearCode 0-9 year code, resolved to a year in the current decade or, if already past, the next decade.
   * @param monthCode Character Month Code String.
   * @return String Numeric MaturityMonthYear String in form YYYYMM
   * @exception Never .
   */
  public static String parseMaturityMonthYear(int yearCode, String monthCode)
  {
    String maturityMonthYear = "";
    boolean success = false;
    
    // validate yearCode and monthCode
    if(  monthCode != null 
          && Integer.toString(yearCode).length() == 1
          && monthMap.containsKey(monthCode) )
    {
      String current4DigitYear = String.valueOf((Calendar.getInstance().get(Calendar.YEAR)));
      String current3DigitDecadeRoot = current4DigitYear.substring(0, 3);
      int maturityMonth = Integer.parseInt((String)monthMap.get(monthCode));
      int maturityYear = Integer.parseInt(current3DigitDecadeRoot + yearCode);
      if(doIncrementDecade(maturityYear, maturityMonth))
      {
        maturityYear = maturityYear + 10;
      }
      maturityMonthYear = Integer.toString(maturityYear) + (String)monthMap.get(monthCode);
      success = true;
    }
    if(!success)
    {
      maturityMonthYear = "Invalid yearCode=" + yearCode + " or monthCode=" + monthCode;
      Log.debug(CLASSNAME, "getMaturityMonthYear", "Invalid yearCode=" + yearCode + " or monthCode=" + monthCode);
    }
    return maturityMonthYear.toString(); 
  }
  
  /**
   * Parse MaturityMonthYear from a futures symbol.
   * @param symbol Futures Symbol.
   * @return String Numeric MaturityMonthYear String in form YYYYMM
   */
  public static String getMaturityMonthYear(String symbol)
  {
    // last character should be an integer year code .. i.e a single digit year 0-9
    int length = symbol.length();
    String month = symbol.substring(length - 2, length - 1);
    int yearDigit = 0;
    try
    {
      yearDigit = Integer.parseInt(symbol.substring(length - 1));
      if(Character.isDigit(symbol.charAt(length - 2)))
      {
        month = symbol.substring(length - 3, length - 2);
      }
    } 
    catch (Exception e)
    {
      yearDigit = -1;
    }
    
    // end get year & month digit
    String maturityMonthYear = parseMaturityMonthYear(yearDigit, month);
    Log.notice(CLASSNAME, "getMaturityMonthYear()", "Symbol=" + symbol + ", MaturityMonthYear=" + maturityMonthYear);
    return maturityMonthYear;
  }
  
  /**
   * Return true if active month & year greater than this symbol's month & year.
   * @param symbolYear Current Year.
   * @param symbolMonth Current Month.
   * @return boolean true if actual monthyear greater than same-decade maturity monthyear.
   * @exception Never .
   */
  private static boolean doIncrementDecade(int symbolYear, int symbolMonth)
  {
    boolean returnBool = false;
    
    Calendar rightNow = Calendar.getInstance();
    
    // if actual year greater than maturity monthyear return true
    if(rightNow.get(Calendar.YEAR) > symbolYear)
    {
      returnBool = true;
    }
    // else if same year but actual month greater than maturity month return true
    else if(rightNow.get(Calendar.YEAR) == symbolYear)
    {
      if(symbolMonth <= rightNow.get(Calendar.MONTH))
      {
        returnBool = true;
      }
    }
    // else actual maturity monthyear still up to or less than scheduled maturity monthyear for this decade, return false
    return returnBool;
  }
  
  /**
    * Return all the maturity month and their numeric codes.
    * @return Map Maturity Month Map.
    * @exception Never.
    */
  public static Map getMaturityMonthMap()
  {
    return MaturityMonthYearUtil.monthMap;  
  }

}
