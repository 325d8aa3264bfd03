/*
 * Describes the appserver's configurable properties as a set of PropertyConfiguration entries. The
 * enum pairs each property key with a default value from DEFAULT_VALUES. Four private builders
 * group entries under the categories "Config Description", "Deployment" and "JMS", plus a group
 * with no category. On the first call to getPropertyConfigurations they are merged into one set,
 * and later calls return that same set. getInstance lazily creates the shared instance that
 * callers use.
 */
package com.brirador.utils.properties.configuration;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AppserverPropertyConfigurations implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Readable names for the required/optional boolean argument of PropertyConfiguration.
	 */
	private static final boolean REQUIRED = true;
	private static final boolean OPTIONAL = false;
	/**
	 * Static, so it is created lazily by getInstance and is not part of serialized state.
	 */
	private static AppserverPropertyConfigurations instance;
	/**
	 * Null until the first getPropertyConfigurations call builds it.
	 */
	private Set<PropertyConfiguration> propertyConfigurations;

	public static AppserverPropertyConfigurations getInstance() {
		if (instance == null) {
			instance = new AppserverPropertyConfigurations();
		}

		return instance;
	}

	/**
	 * Returns the field itself, so changes a caller makes to the set are seen by every later
	 * caller.
	 */
	public Set<PropertyConfiguration> getPropertyConfigurations() {
		if (propertyConfigurations == null) {
			populateAppserverPropertyConfigurations();
		}

		return propertyConfigurations;
	}

	/**
	 * Keys are given explicitly rather than derived from constant names, as
	 * java.naming.provider.url shows. CONFIG_APPLET_ARCHIVES uses the one-argument constructor, so
	 * its default is null.
	 */
	public static enum APPSERVER_PROPERTY {
		CONFIG_APPLET_ARCHIVES("CONFIG_APPLET_ARCHIVES"), CONFIG_PERMISSION_GROUP(
				"CONFIG_PERMISSION_GROUP", DEFAULT_VALUES.CONFIG_PERMISSION_GROUP), DESCRIPTION(
				"DESCRIPTION", DEFAULT_VALUES.DESCRIPTION), JAVA_NAMING_PROVIDER_URL(
				"java.naming.provider.url",
				DEFAULT_VALUES.JAVA_NAMING_PROVIDER_URL), UPLOADED_FILES_DIR(
				"UPLOADED_FILES_DIR", DEFAULT_VALUES.UPLOADED_FILES_DIR), UPLOADED_FILES_KEEP_DAYS(
				"UPLOADED_FILES_KEEP_DAYS",
				DEFAULT_VALUES.UPLOADED_FILES_KEEP_DAYS);
		private String key;
		private Object defaultValue;

		private APPSERVER_PROPERTY(String key) {
			this.key = key;
		}

		private APPSERVER_PROPERTY(String key, Object defaultValue) {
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

	private void populateAppserverPropertyConfigurations() {
		// A HashSet does not keep insertion order, and entries equal under
		// PropertyConfiguration.equals collapse into one.
		propertyConfigurations = new HashSet<PropertyConfiguration>();

		propertyConfigurations.addAll(getConfigDescriptionPropertyConfigurations());
		propertyConfigurations.addAll(getDeploymentPropertyConfigurations());
		propertyConfigurations.addAll(getJMSPropertyConfigurations());
		propertyConfigurations.addAll(getUncategorizedPropertyConfigurations());
	}

	private Collection<PropertyConfiguration> getConfigDescriptionPropertyConfigurations() {
		Set<PropertyConfiguration> configDescriptionPropertyConfigurations = new HashSet<PropertyConfiguration>();

		// Every appserver entry passes null as the second argument; the category string comes
		// third.
		PropertyConfiguration CONFIG_APPLET_ARCHIVES = new PropertyConfiguration(
				APPSERVER_PROPERTY.CONFIG_APPLET_ARCHIVES.getKey(), null,
				"Config Description", OPTIONAL, String.class,
				APPSERVER_PROPERTY.CONFIG_APPLET_ARCHIVES.getDefaultValue());
		PropertyConfiguration CONFIG_PERMISSION_GROUP = new PropertyConfiguration(
				APPSERVER_PROPERTY.CONFIG_PERMISSION_GROUP.getKey(), null,
				"Config Description", OPTIONAL, String.class,
				APPSERVER_PROPERTY.CONFIG_PERMISSION_GROUP.getDefaultValue());

		configDescriptionPropertyConfigurations.add(CONFIG_APPLET_ARCHIVES);
		configDescriptionPropertyConfigurations.add(CONFIG_PERMISSION_GROUP);

		return configDescriptionPropertyConfigurations;
	}

	private Collection<PropertyConfiguration> getDeploymentPropertyConfigurations() {
		Set<PropertyConfiguration> deploymentPropertyConfigurations = new HashSet<PropertyConfiguration>();

		PropertyConfiguration DESCRIPTION = new PropertyConfiguration(
				APPSERVER_PROPERTY.DESCRIPTION.getKey(), null, "Deployment",
				REQUIRED, String.class,
				APPSERVER_PROPERTY.DESCRIPTION.getDefaultValue());

		deploymentPropertyConfigurations.add(DESCRIPTION);

		return deploymentPropertyConfigurations;
	}

	private Collection<PropertyConfiguration> getJMSPropertyConfigurations() {
		Set<PropertyConfiguration> jmsPropertyConfigurations = new HashSet<PropertyConfiguration>();

		PropertyConfiguration JAVA_NAMING_PROVIDER_URL = new PropertyConfiguration(
				APPSERVER_PROPERTY.JAVA_NAMING_PROVIDER_URL.getKey(), null,
				"JMS", OPTIONAL, String.class,
				APPSERVER_PROPERTY.JAVA_NAMING_PROVIDER_URL.getDefaultValue());

		jmsPropertyConfigurations.add(JAVA_NAMING_PROVIDER_URL);

		return jmsPropertyConfigurations;
	}

	private Collection<PropertyConfiguration> getUncategorizedPropertyConfigurations() {
		Set<PropertyConfiguration> uncategorizedPropertyConfigurations = new HashSet<PropertyConfiguration>();

		// Uncategorized entries pass null as their category.
		PropertyConfiguration UPLOADED_FILES_DIR = new PropertyConfiguration(
				APPSERVER_PROPERTY.UPLOADED_FILES_DIR.getKey(), null, null,
				REQUIRED, String.class,
				APPSERVER_PROPERTY.UPLOADED_FILES_DIR.getDefaultValue());
		// The Integer.class type matches the Integer default of 7 days.
		PropertyConfiguration UPLOADED_FILES_KEEP_DAYS = new PropertyConfiguration(
				APPSERVER_PROPERTY.UPLOADED_FILES_KEEP_DAYS.getKey(), null,
				null, REQUIRED, Integer.class,
				APPSERVER_PROPERTY.UPLOADED_FILES_KEEP_DAYS.getDefaultValue());

		uncategorizedPropertyConfigurations.add(UPLOADED_FILES_DIR);
		uncategorizedPropertyConfigurations.add(UPLOADED_FILES_KEEP_DAYS);

		return uncategorizedPropertyConfigurations;
	}

	public static interface DEFAULT_VALUES {
		public static final String CONFIG_PERMISSION_GROUP = "CLIENT";
		public static final String JAVA_NAMING_PROVIDER_URL = "localhost";
		public static final String DESCRIPTION = "APPSERVER";
		/**
		 * Built with the platform separator, e.g. "$$SERVER_ROOT$$/data/logs/client" on Unix; the
		 * placeholder token stays as literal text here.
		 */
		public static final String UPLOADED_FILES_DIR = "$$SERVER_ROOT$$"
				+ File.separator
				+ "data"
				+ File.separator
				+ "logs"
				+ File.separator + "client";
		public static final Integer UPLOADED_FILES_KEEP_DAYS = Integer
				.valueOf(7);
	}
}
