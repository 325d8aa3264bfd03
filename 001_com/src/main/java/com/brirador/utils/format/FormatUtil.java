package com.brirador.utils.format;

import com.brirador.base.IQuantity;
import com.brirador.utils.Log;

/**
 * Format utilities
 */
public class FormatUtil {

    // -- Class Variables --
    private static final String CLASSNAME = "FormatUtil";

//  -- Constructors --

    private FormatUtil() {
    }

    /**
     * Converts the String argument, str, to a signed decimal int. If str is null or cannot be parsed as an int,
     * return the default.
     *
     * @param str a string with an integer
     * @param defaultValue a int default
     */
    public static int parseInt(String str, int defaultValue) {
        try {
            // Integer.parseInt throws NumberFormatException for null, so null also yields the
            // default and is logged.
            return Integer.parseInt(str);
        } catch(NumberFormatException nfe) {
            Log.warning(CLASSNAME, "parseInt", "Unable to parse: " + str, nfe);
            return defaultValue;
        }
    }

    public static long parseLong(String str, long defaultValue) {
        try {
            // Null or out-of-range text yields the default, as in parseInt.
            return Long.parseLong(str);
        } catch(NumberFormatException nfe) {
            Log.warning(CLASSNAME, "parseLong", "Unable to parse: " + str, nfe);
            return defaultValue;
        }
    }

    /**
     * Converts the String argument, str, to a double. If string cannot be parsed, return the default.
     *
     * @param str a string with a number
     * @param defaultValue the default value if str cannot be parsed
     */
    public static double parseDouble(String str, double defaultValue) {
        try {
            // Double.parseDouble throws NullPointerException for null, which is not caught here
            // and reaches the caller.
            return Double.parseDouble(str);
        } catch(NumberFormatException nfe) {
            Log.warning(CLASSNAME, "parseDouble", "Unable to parse: " + str, nfe);
            return defaultValue;
        }
    }

    /**
     * Converts the String argument, str, to a rounded long. If string cannot be parsed, return the default.
     *
     * @param str a string with a number
     * @param defaultValue the default quantity if str cannot be parsed
     */
    public static long parseQuantity(String str, long defaultValue) {
        try {
            double d = Double.parseDouble(str);
            // Math.round rounds half up: "2.5" gives 3 and "-2.5" gives -2. "NaN" gives 0, and
            // values beyond the long range clamp to Long.MIN_VALUE or Long.MAX_VALUE.
            return Math.round(d);
        } catch(NumberFormatException nfe) {
            Log.warning(CLASSNAME, "parseQuantity", "Unable to parse to long: " + str, nfe);
            return defaultValue;
        }
    }

    /**
     * Converts the String argument, str, to a double and set the quantity passed in
     *
     * @param str
     * @param qtyToSet
     */
    public static void parseQuantity(String str, IQuantity qtyToSet) {
        // On a parse failure qtyToSet keeps its previous value and only a warning is logged.
        try {
            double d = Double.parseDouble(str);
            qtyToSet.setDouble(d);
        } catch(NumberFormatException nfe) {
            Log.warning(CLASSNAME, "parseQuantity", "Unable to parse to IQuantity: " + str, nfe);
       }
    }

    /**
     * Converts the String str to a double and sets it on the quantity; sets the default if str cannot be parsed.
     *
     * @param str a string with a number
     * @param qtyToSet an IQuantity to set that is not null
     * @param defaultQty the quantity set when str cannot be parsed
     */
    public static void parseQuantity(String str, IQuantity qtyToSet, double defaultQty) {
        // A null qtyToSet throws NullPointerException on both the success path and the default
        // path.
        try {
            double d = Double.parseDouble(str);
            qtyToSet.setDouble(d);
        } catch(NumberFormatException nfe) {
            qtyToSet.setDouble(defaultQty);
            Log.warning(CLASSNAME, "parseQuantity", "Unable to parse to IQuantity: " + str + " DefaultQty " + defaultQty + " is set.",
                        nfe);
       }
    }

}
