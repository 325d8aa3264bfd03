/*
 * Maps keys made of a display country plus its language in parentheses to the available Locales,
 * built once at class load. getLocale looks up such a key and getDisplayCountries returns all keys
 * sorted.
 */
package com.brirador.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * This class is utility class for Locale related stuff.
 */
public class LocaleUtility
{
	private static HashMap<String, Locale> LOCALE_MAP = createDisplayCountryMap();

	public static Locale getLocale(String displayCountry)
	{
		// A key not in the map gets "(en)" appended, so "France" is looked up as "France(en)";
		// null is returned if that is absent too.
		if (!LOCALE_MAP.keySet().contains(displayCountry))
		{
			// fall back to the US language if not found
			displayCountry += "(" + Locale.US.getLanguage() + ")";
		}
		return LOCALE_MAP.get(displayCountry);
	}

	public static String[] getDisplayCountries()
	{
		Set dispCountrySet = LOCALE_MAP.keySet();
		String[] dispCountries = (String[]) dispCountrySet.toArray(new String[0]);
		Arrays.sort(dispCountries);
		return dispCountries;
	}

	private static HashMap<String,Locale> createDisplayCountryMap()
	{
		HashMap<String,Locale> dcMap = new HashMap<String,Locale>();
		Locale[] locales = Locale.getAvailableLocales();
		int localeCount = locales.length;
		for(int i = 0; i< localeCount; i++)
		{
			Locale locale = locales[i];
			String country = locale.getDisplayCountry();
			// Language-only locales have an empty display country and are left out; locales
			// sharing a key keep the last one in array order.
			if (!StringUtils.isNullOrEmpty(country))
			{
				dcMap.put(getLocaleKey(locale), locale);
			}
		}
		return dcMap;
	}
	
	public static String getLocaleKey(Locale locale)
	{
		return locale.getDisplayCountry() + "(" + locale.getLanguage() + ")";
	}
}
