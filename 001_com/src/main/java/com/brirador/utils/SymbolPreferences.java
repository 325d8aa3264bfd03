package com.brirador.utils;

import com.brirador.utils.properties.PropertyFile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class to encapsulate the preferences of how symbols are managed including implied types.
 *
 */
public class SymbolPreferences {

    /**
     * One to three capitals, then either the end or a suffix starting with a space, underscore,
     * dot or lowercase letter. For example "IBM" and "AB.C" match, but "ABCD" does not.
     */
    private static final Pattern listedPattern = Pattern.compile("\\s*[A-Z]{1,3}([ _\\.a-z]{1}.*){0,1}");          // one to three capitals, optionally followed by a suffix

    private static final Pattern OTCPattern = Pattern.compile("\\s*[A-Z]{4,}.*");                                  // four or more capitals

    private static final Pattern indexPattern = Pattern.compile("\\s*[\\\\/\\.].*");    // an index symbol begins with /, \ or .
    private static final Pattern futurePattern = Pattern.compile("\\s*[^\\s\\\\/].*?\\d.*"); // a future symbol does not begin with / or \ and contains a digit; leading spaces are allowed

    private SymbolPreferences()
    {
    }

    /**
     * This is read once when the class loads, so a later change to the property has no effect.
     */
    private static final boolean isCaseSensitive = PropertyFile.getInstance().isCaseSensitive();

    /**
     * When not case sensitive, "ibm" becomes "IBM" before matching. A listed suffix can then only
     * start with a space, underscore or dot.
     */
    public static String applyPreference(String symbolToCheck)
    {
        return isCaseSensitive?symbolToCheck:symbolToCheck.toUpperCase();
    }

    public static synchronized boolean isForeign(String symbolToCheck)
    {
        return true;
    }

    public static synchronized boolean isListed(String symbolToCheck)
    {
        Matcher m = listedPattern.matcher(applyPreference(symbolToCheck));
        return m.matches();
    }

    public static synchronized boolean isOTC(String symbolToCheck)
    {
        Matcher m = OTCPattern.matcher(applyPreference(symbolToCheck));
        return m.matches();
    }

    public static synchronized boolean isFutureSymbol(String symbolToCheck)
    {
        Matcher m = futurePattern.matcher(applyPreference(symbolToCheck));
        return m.matches();
    }

    public static synchronized boolean isIndexSymbol(String symbolToCheck)
    {
        Matcher m = indexPattern.matcher(applyPreference(symbolToCheck));
        return m.matches();
    }
}
