/*
 * Looks up price multipliers for securities of type "2", per counterparty app id and by the first
 * two characters of the symbol. A static block reads the on/off switch and caches a map from app
 * id to Properties, whose PRICE_MULTIPLIER entry may also rename the security-type column. The
 * getMutliplier overloads read that cache and fall back to 1 whenever the type, the configuration
 * or the number is missing. reloadMultiplerSettings swaps in a fresh map.
 */
package com.brirador.utils;

import com.brirador.base.Security;
import com.brirador.message.Execution;
import com.brirador.message.SymbolMessage;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.plugin.applicationproperties.ApplicationProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FuturePriceMultiplerForBloomberg
{
	public static final String BLOOMBERG_PRICE_MULTIPLIER = "BLOOMBERG_PRICE_MULTIPLIER";
	public static final String PRICE_MULTIPLIER_APPID = "PRICE_MULTIPLIER";
	public static final String SMF_SECTYPE_COL = "SMF_SECTYPE_COL" ;
	/**
	 * Security master column that holds the security type; SMF_SECTYPE_COL may replace it when the
	 * class loads.
	 */
	public static String SECURITYTYPE_COLUMN = "SECURITYTYPE" ;
	private static boolean HAS_PRICE_MULTIPLIER = false;
	private static Map brokerMultiplierMap = null;
	static
	{
		String multiplierStatus = PropertyFile.getInstance().getProperty(BLOOMBERG_PRICE_MULTIPLIER);
		// Only the exact string "ON" turns the flag on; useMultiplier reports it, but the
		// getMutliplier methods do not check it.
		if (multiplierStatus != null && multiplierStatus.equals("ON"))
		{
			HAS_PRICE_MULTIPLIER = true;
		}
		//cache multiplier settings per appid in brokerMultiplierMap
		try {
			brokerMultiplierMap = ApplicationProperties.getInstance().getEffectiveData("server");
			if ( brokerMultiplierMap.containsKey(PRICE_MULTIPLIER_APPID) ) {
				Properties properties = (Properties) brokerMultiplierMap.get(PRICE_MULTIPLIER_APPID);
				if ( properties != null && properties.containsKey(SMF_SECTYPE_COL) ) {
					SECURITYTYPE_COLUMN = properties.getProperty(SMF_SECTYPE_COL);
				}
			}
		} catch (Exception e ) {
			e.printStackTrace();
			// If loading failed before the map was set, an empty one stands in, so lookups find no
			// configuration and return 1.
			if (brokerMultiplierMap == null) {
				brokerMultiplierMap = new HashMap();
			}
		}

	}

	public static boolean useMultiplier(){
		return HAS_PRICE_MULTIPLIER;
	}
	
	public static double getMutliplier(SymbolMessage order)
	{
		Properties brokerConfig = (Properties)brokerMultiplierMap.get(order.TargetCompID) ;
		Security security = SecurityMaster.getInstance().getSecurity(order.getSymbolWithSuffix());
		String securityType = SecurityMaster.getColumnData(security,SECURITYTYPE_COLUMN);
		if ( securityType == null ) {
			Log.notice(FuturePriceMultiplerForBloomberg.class.getSimpleName(),"getMutliplier()","Symbol "+order.getSymbolWithSuffix() +" not found in SMF or column " +SECURITYTYPE_COLUMN+" not present");
			return 1;
		}
		String originalSymbol = security.getSymbol() ;
		// The underlying key is the first two characters, trimmed: "ABC" gives "AB", "A B" gives
		// "A", and a one-character symbol is used whole.
		String underlyingSymbol = originalSymbol.length() >= 2 ? originalSymbol.substring(0,2) : originalSymbol;
		underlyingSymbol = underlyingSymbol.trim() ;
		//check if futures and there is corresponding multiplier
		if ( securityType.equals("2") && brokerConfig != null && brokerConfig.containsKey(underlyingSymbol) ) {
			String multiplier = brokerConfig.getProperty(underlyingSymbol);
			Log.notice(FuturePriceMultiplerForBloomberg.class.getSimpleName(),"getMutliplier","Multiplier for "+ underlyingSymbol+" is "+multiplier);
			try
			{
				// A null, empty or unparsable setting gives 1 instead of an exception.
				if (multiplier == null || multiplier.length() == 0)
					return 1;
				else
					return Double.parseDouble(multiplier);
			}
			catch (Exception e)
			{
				return 1;
			}
		} else {
			Log.notice(FuturePriceMultiplerForBloomberg.class.getSimpleName(),"getMutliplier","Not a Future(SecurityType="+securityType+") or no multiplier set for "+underlyingSymbol+" on AppID "+order.TargetCompID) ;
		}
		return 1;
	}

	public static double getMutliplier(Execution exec)
	{
		// Executions use SenderCompID as the app id where orders use TargetCompID; the remaining
		// steps match the order overload.
		Properties brokerConfig = (Properties)brokerMultiplierMap.get(exec.SenderCompID) ;
		Security security = SecurityMaster.getInstance().getSecurity(exec.getSymbolWithSuffix());
		String securityType = SecurityMaster.getColumnData(security,SECURITYTYPE_COLUMN);
		if ( securityType == null ) {
			Log.notice(FuturePriceMultiplerForBloomberg.class.getSimpleName(),"getMutliplier()","Symbol "+exec.getSymbolWithSuffix() +" not found in SMF or column " +SECURITYTYPE_COLUMN+" not present");
			return 1;
		}
		String originalSymbol = security.getSymbol() ;
		//assume underlying symbol is 1st 2 letters
		String underlyingSymbol = originalSymbol.length() >= 2 ? originalSymbol.substring(0,2) : originalSymbol;
		underlyingSymbol = underlyingSymbol.trim() ;
		if ( securityType.equals("2") && brokerConfig != null && brokerConfig.containsKey(underlyingSymbol) ) {
			String multiplier = brokerConfig.getProperty(underlyingSymbol);
			Log.notice(FuturePriceMultiplerForBloomberg.class.getSimpleName(),"getMutliplier(Execution)","Multiplier for "+ underlyingSymbol+" is "+multiplier);
			try
			{
				if (multiplier == null || multiplier.length() == 0)
					return 1;
				else
					return Double.parseDouble(multiplier);
			}
			catch (Exception e)
			{
				return 1;
			}
		} else {
			Log.notice(FuturePriceMultiplerForBloomberg.class.getSimpleName(),"getMutliplier(Execution)","Not a Future(SecurityType="+securityType+") or no multiplier set for "+underlyingSymbol+" on AppID "+exec.SenderCompID) ;
		}
		return 1;
	}

	/**
	 * Replaces only the app id map, so the on/off flag and SECURITYTYPE_COLUMN keep their
	 * class-load values. The lock covers only the swap, and on failure the old map stays.
	 */
	public static void reloadMultiplerSettings(){
		try {
			synchronized (FuturePriceMultiplerForBloomberg.class) {
				brokerMultiplierMap = ApplicationProperties.getInstance().getEffectiveData("server");
			}
		} catch (Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts the characters after the dot in Double.toString: 2.5 gives 1, and 100.0 also gives 1
	 * because the string is "100.0".
	 */
	public static int getNumOfDecimals(double multiplier)
	{
		String multiplierStr = Double.toString(multiplier);
		int index = multiplierStr.indexOf('.');
		if (index != -1)
		{
			return (multiplierStr.substring(index).length() - 1);
		}
		return 0;
	}
}
