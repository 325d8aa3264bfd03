package com.aldavio.configuration;

import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.brirador.utils.Log;

import configdescriptor.EnvironmentPropertiesConfigDescriptor;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The environment configs ("/Environment": hosts, ports, roots, memory...) and which one is active
 * (the "Active Environment" property of the single "/Environment/Configuration" config). A value
 * may refer to a property of the active environment as $$NAME$$; this class resolves such
 * references.
 */
public class EnvPropertiesConfigManager {

    private static final String CLASS_NAME = EnvPropertiesConfigManager.class.getName();
    private static final String ENVIRONMENT_PATH = EnvironmentPropertiesConfigDescriptor.ENVIRONMENT_PROPERTIES_KEY;
    private static final String CONFIGURATION_PATH = EnvironmentPropertiesConfigDescriptor.ENVIRONMENT_CONFIGURATION_KEY;
    private static final String CONFIGURATION_INSTANCE_NAME = EnvironmentPropertiesConfigDescriptor.ENVIRONMENT_CONFIGURATION_NODE_NAME;
    private static final String ACTIVE_ENVIRONMENT_KEY = EnvironmentPropertiesConfigDescriptor.ACTIVE_ENVIRONMENT_KEY;
    private static final Pattern ENVIRONMENT_PATTERN = Pattern.compile("\\$\\$([^$]+)\\$\\$");

    private final IConfigManager configManager;

    /** The active environment kept for resolving, dropped when an environment config changes. */
    private Config cachedEnvironment;
    private boolean cached;
    private boolean listening;

    public EnvPropertiesConfigManager(IConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * True for a String value holding a $$NAME$$ reference.
     */
    static boolean hasEnvironmentPattern(Object value) {
        return value instanceof String && ENVIRONMENT_PATTERN.matcher((String) value).find();
    }

    /**
     * @return the environment named by "Active Environment", or null when none is set or found
     */
    public Config getActiveEnvironment() throws Exception {
        Config configuration = configManager.loadSingleInstanceConfig(CONFIGURATION_PATH);
        Config active = configuration == null ? null : configuration.getChild(ACTIVE_ENVIRONMENT_KEY);
        String name = active == null ? null : active.getStringValue();
        if (name == null || name.isEmpty()) {
            return null;
        }
        return configManager.loadConfig(new ConfigPath(ENVIRONMENT_PATH, name));
    }

    /**
     * Saves the environment and marks it as the active one.
     */
    public void setActiveEnvironment(Config environment) throws Exception {
        configManager.saveConfig(environment);
        Config configuration = configManager.loadSingleInstanceConfig(CONFIGURATION_PATH);
        if (configuration == null) {
            configuration = new Config();
            configuration.setKey(CONFIGURATION_PATH);
            configuration.setId(CONFIGURATION_INSTANCE_NAME);
        }
        Config active = configuration.getChild(ACTIVE_ENVIRONMENT_KEY);
        if (active == null) {
            active = new Config();
            active.setKey(ACTIVE_ENVIRONMENT_KEY);
            configuration.addChild(active);
        }
        active.setValue(environment.getId());
        configManager.saveConfig(configuration);
    }

    /**
     * Replaces every $$NAME$$ in the value by the value of the property NAME of the active
     * environment. References the environment does not define stay as they are; without an active
     * environment the value is returned unchanged.
     */
    public String getEnvConfiguredValue(String value) {
        if (!hasEnvironmentPattern(value)) {
            return value;
        }
        try {
            return resolve(value, getCachedEnvironment());
        } catch (Exception e) {
            Log.error(CLASS_NAME, "getEnvConfiguredValue", "Cannot read the active environment to resolve " + value, e);
            return value;
        }
    }

    /**
     * Resolves the $$NAME$$ references in the values of the config's properties, in place, against
     * the environment assigned to the user, or else the active environment.
     *
     * @return the same config (null for null)
     */
    public Config populateEnvironmentConfiguredProperties(Config config, String userID) throws Exception {
        if (config == null) {
            return null;
        }
        Config environment = null;
        if (userID != null) {
            Set<ConfigPath> assigned = configManager.getAssignedConfigPaths(userID, ENVIRONMENT_PATH);
            for (ConfigPath path : assigned) {
                environment = configManager.loadConfig(path);
                if (environment != null) {
                    break;
                }
            }
        }
        if (environment == null) {
            environment = getActiveEnvironment();
        }
        for (Config child : config.getChildren()) {
            if (child.hasEnvironmentSupportPattern()) {
                child.setValue(resolve((String) child.getValue(), environment));
            }
        }
        return config;
    }

    private static String resolve(String value, Config environment) {
        if (environment == null) {
            return value;
        }
        Matcher matcher = ENVIRONMENT_PATTERN.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            Config property = environment.getChild(matcher.group(1));
            String replacement = property == null || property.getValue() == null ? matcher.group() : property.getStringValue();
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private synchronized Config getCachedEnvironment() throws Exception {
        if (!listening) {
            ConfigListenerAdapter listener = new ConfigListenerAdapter() {
                private static final long serialVersionUID = 1L;

                public void configSaved(SaveConfigEvent saveEvent) {
                    dropCachedEnvironment();
                }

                public void configDeleted(DeleteConfigEvent deleteEvent) {
                    dropCachedEnvironment();
                }

                public void configRenamed(RenameConfigEvent renameEvent) {
                    dropCachedEnvironment();
                }
            };
            configManager.addConfigListener(ENVIRONMENT_PATH, listener);
            configManager.addConfigListener(CONFIGURATION_PATH, listener);
            listening = true;
        }
        if (!cached) {
            cachedEnvironment = getActiveEnvironment();
            cached = true;
        }
        return cachedEnvironment;
    }

    private synchronized void dropCachedEnvironment() {
        cachedEnvironment = null;
        cached = false;
    }
}
