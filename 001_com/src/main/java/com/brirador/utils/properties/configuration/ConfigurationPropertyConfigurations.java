/*
 * Lists the general configuration properties in the same style as the appserver set, currently one
 * entry: an optional Boolean flag in the "Logs" category that defaults to false. The set is built
 * lazily on first access through the shared instance. It uses a LinkedHashSet, so iteration
 * follows insertion order.
 */
package com.brirador.utils.properties.configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ConfigurationPropertyConfigurations implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Instance fields here, unlike the static ones in the appserver class; only their values
	 * matter, not the order they are declared in.
	 */
	private final boolean OPTIONAL = false;
	private final boolean REQUIRED = true;
	private static ConfigurationPropertyConfigurations instance;
	private Set<PropertyConfiguration> propertyConfigurations;

	public static ConfigurationPropertyConfigurations getInstance() {
		if (instance == null) {
			instance = new ConfigurationPropertyConfigurations();
		}

		return instance;
	}

	public Set<PropertyConfiguration> getPropertyConfigurations() {
		if (propertyConfigurations == null) {
			populateConfigurationPropertyConfigurations();
		}

		return propertyConfigurations;
	}

	private void populateConfigurationPropertyConfigurations() {
		propertyConfigurations = new LinkedHashSet<PropertyConfiguration>();

		propertyConfigurations.addAll(getLogsPropertyConfigurations());
	}

	public static enum CONFIGURATION_PROPERTY {
		LOG_EDT_VIOLATION_ON_RMI("LOG_EDT_VIOLATION_ON_RMI",
				DEFAULT_VALUES.LOG_EDT_VIOLATION_ON_RMI);
		private String key;
		private Object defaultValue;

		private CONFIGURATION_PROPERTY(String key) {
			this.key = key;
		}

		private CONFIGURATION_PROPERTY(String key, Object defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		public String getKey() {
			return this.key;
		}

		public Object getDefaultValue() {
			return this.defaultValue;
		}
	}

	public static interface DEFAULT_VALUES {
		/**
		 * The primitive false is autoboxed to Boolean.FALSE when it passes through the enum's
		 * Object parameter.
		 */
		public static final boolean LOG_EDT_VIOLATION_ON_RMI = false;
	}

	private Collection<PropertyConfiguration> getLogsPropertyConfigurations() {
		// A raw list, copied by the caller into the ordered set, so entries keep the order they
		// are added in.
		List logConfigurations = new ArrayList();

		PropertyConfiguration LOG_EDT_VIOLATION_ON_RMI = new PropertyConfiguration(
				CONFIGURATION_PROPERTY.LOG_EDT_VIOLATION_ON_RMI.getKey(),
				"Log violation on EDT Thread", "Logs", OPTIONAL,
				Boolean.class,
				CONFIGURATION_PROPERTY.LOG_EDT_VIOLATION_ON_RMI
						.getDefaultValue());

		logConfigurations.add(LOG_EDT_VIOLATION_ON_RMI);

		return logConfigurations;
	}
}
