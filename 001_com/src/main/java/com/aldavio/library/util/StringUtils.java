package com.aldavio.library.util;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.WordUtils;

/**
 * Null-safe string helpers of the library. The checks and the splitting hand on to commons-lang.
 */
public class StringUtils {

    private static final String HTML_START = "<html>";
    private static final String HTML_END = "</html>";
    private static final String LINE_BREAK = "<br>";

    private StringUtils() {
    }

    /**
     * True for null and for the empty string. Whitespace is text: " " is not empty.
     */
    public static boolean nullOrEmpty(String value) {
        return org.apache.commons.lang.StringUtils.isEmpty(value);
    }

    public static boolean notNullOrEmpty(String value) {
        return !nullOrEmpty(value);
    }

    /**
     * True for a null array and for an array without elements.
     */
    public static boolean nullOrEmpty(String[] values) {
        return ArrayUtils.isEmpty(values);
    }

    public static boolean notNullOrEmpty(String[] values) {
        return !nullOrEmpty(values);
    }

    /**
     * Wraps the text at word boundaries into lines of at most lineLength characters and returns it
     * as HTML, lines joined by &lt;br&gt;, so that Swing labels and tool tips show several lines.
     * A word longer than a line stays whole. Null gives null.
     */
    public static String createMultilineText(String text, int lineLength) {
        if (text == null) {
            return null;
        }
        return HTML_START + WordUtils.wrap(text, lineLength, LINE_BREAK, false) + HTML_END;
    }

    /**
     * Splits the text at runs of whitespace, e.g. "Central Standard Time" gives {"Central",
     * "Standard", "Time"}. Null gives null; blank text gives an empty array.
     */
    public static String[] parseStringsToStringArray(String text) {
        return org.apache.commons.lang.StringUtils.split(text);
    }
}
