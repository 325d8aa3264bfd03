package com.aldavio.library.object;

import com.aldavio.library.object.property.PropertyMap;

/**
 * An object that describes its properties, so that they can be read and written by name (for
 * dumps and record formats).
 */
public interface PropertiedObject {

    public PropertyMap getPropertyMap();
}
