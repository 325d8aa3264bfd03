package com.aldavio.configuration.util;

import com.aldavio.configuration.data.ConfigConstants;

/**
 * Switches of the configuration framework read from the system properties.
 */
public class ConfigConfigurableProperties {

    private ConfigConfigurableProperties() {
    }

    /**
     * @return true unless the system property LOAD_CONFIGDESCRIPTION_PROPERTIES is other than
     *         "true", i.e. whether properties come from the config descriptions
     */
    public static boolean isLoadConfigDescriptionOn() {
        return Boolean.parseBoolean(System.getProperty(
                ConfigConstants.SYSTEM_PROPERTY.LOAD_CONFIGDESCRIPTION_PROPERTIES.getValue(), "true"));
    }
}
