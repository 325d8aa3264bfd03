package com.brirador.utils;

import org.apache.commons.lang.ArrayUtils;

/**
 * Array helpers.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * Whether the array holds an element equal to the object (null-safe on both sides).
     */
    public static boolean contains(Object[] array, Object object) {
        return ArrayUtils.contains(array, object);
    }
}
