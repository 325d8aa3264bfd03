/*
 * Returns null when the config's value is a port number, and a message otherwise; a Number counts
 * by its int value, and any other value is parsed from its trimmed text.
 */
package com.aldavio.configuration.ui.editor.propertyvalidators;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.IPropertyValidator;

/**
 * Accepts a TCP port number, 1 to 65535.
 */
public class PortNumberPropertyValidator implements IPropertyValidator {

    private static final long serialVersionUID = 1L;

    public String validate(Config config) {
        Object value = config == null ? null : config.getValue();
        // A null config, a null value or blank text gets the "required" message instead of the
        // range one.
        if (value == null || value.toString().trim().isEmpty()) {
            return "A port number is required.";
        }
        try {
            // A Double of 80.9 counts as 80, and text such as "80.5" fails to parse and falls
            // through to the range message.
            int port = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
            if (port >= 1 && port <= 65535) {
                return null;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        return "Port number must be between 1 and 65535 : " + value;
    }
}
