/*
 * Carries what a property editor is built with: the editor's class name, a name-to-value settings
 * map and an optional list of offered values.
 */
package com.aldavio.configuration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names the editor class that edits a property, with the settings handed to it and, for list
 * editors, the values it offers.
 */
public class EditorProperty implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String editorClass;
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final List<?> values;

    public EditorProperty(String editorClass) {
        this(editorClass, null, null);
    }

    public EditorProperty(String editorClass, Map<String, Object> properties) {
        this(editorClass, properties, null);
    }

    public EditorProperty(String editorClass, Map<String, Object> properties, List<?> values) {
        this.editorClass = editorClass;
        if (properties != null) {
            // The given map is copied, so later changes to the caller's map do not reach this
            // object; null leaves the settings empty.
            this.properties.putAll(properties);
        }
        this.values = values;
    }

    public void addProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Map<String, Object> getProperties() {
        // Returns the live map, so changes made through it or through addProperty are seen by
        // every holder.
        return properties;
    }

    public List<?> getValues() {
        return values;
    }
}
