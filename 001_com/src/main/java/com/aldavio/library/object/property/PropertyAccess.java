package com.aldavio.library.object.property;

/**
 * Reads and writes one property of an object, for properties without plain bean accessors.
 */
public interface PropertyAccess {

    public Object getValue(Object obj);

    public void setValue(Object obj, Object value);
}
