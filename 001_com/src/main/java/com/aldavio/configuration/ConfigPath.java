/*
 * Identifies a stored config by its description path and instance name together. It is immutable,
 * and equality, hashing and the "path:name" text all use both parts, so it can serve as a key in
 * maps and sets.
 */
package com.aldavio.configuration;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names one stored config: the path of its description (e.g. "/Destination") and its instance
 * name (the config's id).
 */
public class ConfigPath implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String configDescriptionPath;
    private final String instanceName;

    public ConfigPath(String configDescriptionPath, String instanceName) {
        this.configDescriptionPath = configDescriptionPath;
        this.instanceName = instanceName;
    }

    public String getConfigDescriptionPath() {
        return configDescriptionPath;
    }

    public String getInstanceName() {
        return instanceName;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and other types are unequal. Either part may be null, since Objects.equals compares
        // null-safely.
        if (!(obj instanceof ConfigPath)) {
            return false;
        }
        ConfigPath other = (ConfigPath) obj;
        return Objects.equals(configDescriptionPath, other.configDescriptionPath)
                && Objects.equals(instanceName, other.instanceName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(configDescriptionPath, instanceName);
    }

    @Override
    public String toString() {
        // E.g. "/Destination" and "Primary" give "/Destination:Primary"; a null part prints as
        // "null".
        return configDescriptionPath + ":" + instanceName;
    }
}
