package com.brirador.neuron.gui;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wrapper class for Locale which has a custom display name.
 */
public class CountryLocale implements Comparable {

    /**
     * Map of key (Country name + Language) to CountryLocale, sorted by key.
     */
    private static final Map countryLocaleMap = getCountryLocaleMap();

    private Locale locale;

    /**
     * True until getCountryLocaleMap finds another available locale with the same display country.
     */
    private boolean unique = true;

    /**
     * Creates a CountryLocale object for a corresponding Locale object.
     *
     * @param locale
     *            Locale to wrap.
     */
    public CountryLocale (Locale locale) {
        this.locale = locale;
    }

    /**
     * @return the locale
     */
    public Locale getLocale () {
        return locale;
    }

    /**
     * Gets a display name for the Locale. If the Locale maps uniquely to a
     * country then only the country name is returned or else the country name
     * and the language is returned.
     *
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString () {
        if (unique) {
            // The display name follows the default locale at call time, so this text and the
            // compareTo order can change with it.
            return locale.getDisplayCountry();
        }
        return getKey();
    }

    /**
     * Gets the Key for the CountryLocale which is a combination of Country Name
     * along with the language to which the Locale belongs.
     *
     * @return Key
     */
    public String getKey () {
        // For example, Locale("de", "CH") under an English default locale gives "Switzerland de".
        return locale.getDisplayCountry() + ' ' + locale.getLanguage();
    }

    /**
     * Gets the display name for the Country of the Locale.
     *
     * @return the DisplayCountry
     */
    public String getDisplayCountry () {
        return locale.getDisplayCountry();
    }

    /**
     * @param o
     * @return compare to value.
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
	public int compareTo (Object o) {
        // Orders by display text, not by key; o must be non-null and is compared through its
        // toString.
        return toString().compareTo(o.toString());
    }

    /**
     * @param o
     * @return if equals.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
	public boolean equals (Object o) {
        if (o instanceof CountryLocale) {
            CountryLocale cl = (CountryLocale) o;
            // Equality and hashCode use only the wrapped Locale; the unique flag is ignored.
            return locale.equals(cl.getLocale());
        } else {
            return false;
        }
    }

    /**
     * Returns the hascode of this CountryLocale object. It is calculated as the
     * Hashcode of the Locale corresponding to this CountryLocale.
     *
     * @return Hashcode of this object.
     * @see java.lang.Object#hashCode()
     */
    @Override
	public int hashCode () {
        return locale.hashCode();
    }

    /**
     * @param unique
     *            the unique to set
     */
    public void setUnique (boolean unique) {
        this.unique = unique;
    }

    /**
     * @return the unique
     */
    public boolean isUnique () {
        return unique;
    }

    /**
     * Returns CountryLocale for the specified locale String. A null or blank
     * locale String stands for the US locale.
     *
     * @param localeString
     * @return CountryLocale object. Will be null if not found.
     */
    public static CountryLocale getCountryLocale (String localeString) {

        // Null or blank becomes the US key, e.g. "United States en" under an English default
        // locale.
        if (localeString == null ||  "".equals(localeString.trim())) {
            localeString = new CountryLocale(Locale.US).getKey();
        }

    	// Lookup is by exact display key, so a code such as "en_US" finds nothing and returns
    	// null.
    	return	(CountryLocale) countryLocaleMap.get(localeString);
    }

	/**
	 * Returns CountryLocale arrays.
	 *
	 * @return all CountryLocales, sorted by key.
	 */
    public static CountryLocale[] getCountryLocales () {
        Collection localeColl = countryLocaleMap.values();

        // TreeMap values come out in ascending key order. The array is new on each call, but its
        // CountryLocale objects are shared.
        return (CountryLocale[])	localeColl.toArray(new CountryLocale[0]);
    }

    /**
     * Builds a map of key (Country name + Language) to CountryLocale for all
     * available Locales having a country. CountryLocales whose country is
     * shared by several Locales are marked as not unique.
     *
     * @return Map of key to CountryLocale.
     */
    private static Map getCountryLocaleMap () {

        Locale[] locales = Locale.getAvailableLocales();

        // Sorted by key, so getCountryLocales returns its array in key order.
        Map countryLocaleMap = new TreeMap ();

        Map duplicateMap = new HashMap ();

        for (int i = 0; i < locales.length; i++) {

            // Check only for locales having the country name.
            if (!locales[i].getCountry().equals("")) {
                // Locales that differ only in variant or script share a key; the later one
                // replaces the earlier in the map.
                CountryLocale newValue = new CountryLocale (locales[i]);

                // Put the value for key of (Country + Language)
                countryLocaleMap.put(newValue.getKey(), newValue);

                // This map is used to determine if the Country assigned to a
                // Locale out of list of many Locales is unique. This is
                // neccessary because we display names of Locales as (Country
                // Name + Language) if a Country is not mapped uniquely to a
                // Locale.
                CountryLocale oldValue = (CountryLocale) duplicateMap.put(
                    newValue.getDisplayCountry(), newValue);

                // Both the previous holder and the new locale are flagged. With three locales for
                // one country, the first is flagged on the second's arrival, so all three end up
                // non-unique.
                if (oldValue != null) {
                    oldValue.setUnique(false);
                    newValue.setUnique(false);
                }
            }
        }

        return countryLocaleMap;
    }

}
