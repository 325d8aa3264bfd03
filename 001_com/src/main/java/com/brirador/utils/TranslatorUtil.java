package com.brirador.utils;

import com.brirador.base.Security;

/**
 * This class consists of utility methods used by translators
 */
public class TranslatorUtil
{
	static final String CLASSNAME = "TranslatorUtility";

    /**
    * Gets the value of the Custom SMF Column slected for the symWsfx's Security
    *  
    * @param sec The Security object whose value of the column is to be returned
    * @param symWSfx Symbol withh Suffix
	* @param colName Name of the Custom SMF Column to be retreived
    * @return Value of the Custom SMF Column 
    */
	public static String getCustomSMFColVal(Security sec, String symWSfx, String colName)
	{
		String value = null;
		if(null != sec )
		{
			value = sec.getValue(colName);
		}
		else
		{
			Log.error(CLASSNAME, "getCustomSMFColVal()", "Security object is null for sym " + symWSfx); 
		}
    	if((null == value) || (0 == value.length()))
    	{
    			Log.info(CLASSNAME, "getCustomSMFColVal()", colName + "is empty for symbol " + symWSfx); 
    			value = symWSfx;
    	}
    	sec = null;
    	return value;
	}
}
