package com.aldavio.library.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Wraps an array so that it can be a map or set key: equal and hashed by its elements (nested
 * arrays included), not by identity.
 */
public class Array implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object[] elements;

    /**
     * The array is not copied; changing its elements changes this key.
     */
    public Array(Object[] elements) {
        Util.assertNotNull((Object) elements);
        this.elements = elements;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Array && Arrays.deepEquals(elements, ((Array) obj).elements);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(elements);
    }

    @Override
    public String toString() {
        return Arrays.deepToString(elements);
    }
}
