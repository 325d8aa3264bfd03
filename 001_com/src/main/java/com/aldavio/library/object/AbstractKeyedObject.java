package com.aldavio.library.object;

import com.aldavio.library.util.Util;

/**
 * An object whose identity is its key: two objects of the same class are equal when their keys
 * are equal, and the hash code is the key's.
 */
public abstract class AbstractKeyedObject {

    public abstract Object getKey();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return Util.equals(getKey(), ((AbstractKeyedObject) obj).getKey());
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        return key == null ? 0 : key.hashCode();
    }
}
