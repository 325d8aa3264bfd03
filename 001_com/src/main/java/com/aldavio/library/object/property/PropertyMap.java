package com.aldavio.library.object.property;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of a class, in a fixed order, found by name.
 */
public class PropertyMap {

    private final Property[] properties;
    private final Map<String, Property> byName = new LinkedHashMap<String, Property>();

    public PropertyMap(Property[] properties) {
        this.properties = properties.clone();
        for (Property property : properties) {
            if (byName.put(property.getName(), property) != null) {
                throw new IllegalArgumentException("Property " + property.getName() + " is given twice");
            }
        }
    }

    /**
     * The properties in the order given to the constructor.
     */
    public Property[] getProperties() {
        return properties.clone();
    }

    /**
     * The property with this name, or null.
     */
    public Property getProperty(String name) {
        return byName.get(name);
    }
}
