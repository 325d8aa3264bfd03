package com.aldavio.admin.ui.editors.propertyvalidators;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.IPropertyValidator;

import configdescriptor.EnvironmentPropertiesConfigDescriptor;

/**
 * Accepts a memory size as the environment stores it: a number followed by M (megabytes) or G
 * (gigabytes), e.g. "512M". A metaspace size may also be "NONE" (no limit set).
 */
public class MemoryPropertyValidator implements IPropertyValidator {

    private static final long serialVersionUID = 1L;

    public String validate(Config config) {
        String value = config == null ? null : config.getStringValue();
        if (value == null || value.isEmpty()) {
            return "A memory size is required.";
        }
        if (value.matches("[1-9][0-9]*[MG]")) {
            return null;
        }
        if (EnvironmentPropertiesConfigDescriptor.METASPACE_DEFAUT_VALUE.equals(value)
                && config.getKey() != null && config.getKey().contains("Metaspace")) {
            return null;
        }
        return "Invalid memory size " + value + " for " + config.getKey()
                + ". Give a number of megabytes (MB) or gigabytes (GB).";
    }
}
