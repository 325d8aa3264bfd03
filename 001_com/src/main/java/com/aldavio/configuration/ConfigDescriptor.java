package com.aldavio.configuration;

import java.io.Serializable;
import java.util.List;

/**
 * Supplies the descriptions (schemas) of one area of configuration.
 */
public interface ConfigDescriptor extends Serializable {

    List<ConfigDescription> getConfigDescriptions();
}
