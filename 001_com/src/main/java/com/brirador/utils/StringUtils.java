package com.brirador.utils;

import com.brirador.utils.properties.PropertyFile;

/**
 * String helpers used across the code: null-safe blank/empty checks and interning of the strings
 * kept in messages and trading objects.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Returns the canonical copy of the string (String.intern()) when the INTERN_STRINGS switch of
     * PropertyFile is on, which is its default, and the string itself when it is off. A null
     * string gives null.
     * <p>
     * PropertyFile reads INTERN_STRINGS once and keeps the answer. Callers run in static
     * initialisers long before PropertyFile.init(); asking then would fix the default for good and
     * hide the file's value. So until PropertyFile is initialised (or while its own class is still
     * initialising and has no instance yet) the default, interning, applies without asking.
     */
    public static String intern(String s) {
        if (s == null) {
            return null;
        }
        final PropertyFile propertyFile = PropertyFile.getInstance();
        if (propertyFile == null || !propertyFile.isInitialized() || propertyFile.isInternStrings()) {
            return s.intern();
        }
        return s;
    }

    /**
     * Whether the string is null, empty or only whitespace.
     */
    public static boolean isNullOrWhitespace(String s) {
        return org.apache.commons.lang.StringUtils.isBlank(s);
    }

    /**
     * Whether the string is null or empty.
     */
    public static boolean isNullOrEmpty(String s) {
        return org.apache.commons.lang.StringUtils.isEmpty(s);
    }
}
