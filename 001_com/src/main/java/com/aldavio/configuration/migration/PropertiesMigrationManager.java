package com.aldavio.configuration.migration;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptor;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.util.ConfigHelper;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtil;

import configdescriptor.AppserverPropertiesConfigDescriptor;
import configdescriptor.ClientPropertiesConfigDescriptor;
import configdescriptor.ServerPropertiesConfigDescriptor;
import configdescriptor.TradeMonitorPropertiesConfigDescriptor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Moves the legacy properties of the config database (CONFIG rows of type "properties" named
 * "user", "server", "trademonitor" and "appserver") into configs of the properties descriptions
 * (/Properties/Client, /Server, /TradeMonitor, /AppServer). Each description first gets a global
 * config holding its defaults, unless it has one; each legacy properties row then becomes an
 * instance (named by its description, or "Properties &lt;id&gt;") assigned to the users the row
 * was given to. Values are converted to the property's type where they parse, and the values of
 * obfuscated properties are stored encrypted.
 */
public class PropertiesMigrationManager {

    private static final String CLASS_NAME = PropertiesMigrationManager.class.getName();
    private static final String GLOBAL_INSTANCE_NAME = "GLOBAL";
    private static final String DESCRIPTION_PROPERTY = "DESCRIPTION";

    private final IConfigManager configManager;
    private final ConfigUtil configUtil;

    public PropertiesMigrationManager(IConfigManager configManager, ConfigUtil configUtil) {
        this.configManager = configManager;
        this.configUtil = configUtil;
    }

    /**
     * Defaults are saved before the legacy rows are read. All user links are collected before the
     * first row is migrated, so each new instance can be assigned right after it is saved.
     */
    public void migratePropertiesToConfigParadigm() throws Exception {
        Map<String, ConfigDescription> descriptions = new HashMap<String, ConfigDescription>();
        // Keys are the application names found in the legacy rows; each descriptor contributes
        // only its first description.
        descriptions.put("user", first(new ClientPropertiesConfigDescriptor()));
        descriptions.put("server", first(new ServerPropertiesConfigDescriptor()));
        descriptions.put("trademonitor", first(new TradeMonitorPropertiesConfigDescriptor()));
        descriptions.put("appserver", first(new AppserverPropertiesConfigDescriptor()));

        for (ConfigDescription description : descriptions.values()) {
            // A description that already has a global config keeps it untouched.
            if (configManager.loadGlobalConfig(description.getKey()) == null) {
                Config global = ConfigHelper.getDefaultConfig(GLOBAL_INSTANCE_NAME, description);
                global.setGlobal(true);
                encryptObfuscated(global, description);
                configManager.saveConfig(global);
                Log.notice(CLASS_NAME, "migratePropertiesToConfigParadigm", "Saved default config " + description.getKey());
            }
        }

        ConfigUtil.PropertiesBean[] beans;
        // Inverts the per-user config id lists: if user a has ids 3 and 5 and user b has 3, the
        // map holds 3 -> {a, b} and 5 -> {a}.
        Map<String, Set<String>> usersByConfigID = new HashMap<String, Set<String>>();
        try {
            beans = configUtil.readProperties();
            for (String user : configUtil.getUxcDistinctUserIDs()) {
                for (String configID : configUtil.getUxcConfigIDs(user)) {
                    usersByConfigID.computeIfAbsent(configID, id -> new HashSet<String>()).add(user);
                }
            }
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception("Cannot read the legacy properties", t);
        }

        // Instance names taken so far in this run, shared with toConfig so a description is not
        // reused as a name.
        Set<String> usedNames = new HashSet<String>();
        for (ConfigUtil.PropertiesBean bean : beans) {
            ConfigDescription description = descriptions.get(bean.getApplication());
            // Rows of other applications, or rows with no properties, are skipped and create
            // nothing.
            if (description == null || bean.getProperties() == null) {
                continue;
            }
            Config config = toConfig(bean, description, usedNames);
            configManager.saveConfig(config);
            ConfigPath path = new ConfigPath(config.getKey(), config.getId());
            // Config ids are matched as text, because the link map is keyed by the String ids
            // ConfigUtil returns.
            Set<String> users = usersByConfigID.get(String.valueOf(bean.getConfigID()));
            if (users != null) {
                for (String user : users) {
                    configManager.assignConfig(path, user);
                }
            }
            Log.notice(CLASS_NAME, "migratePropertiesToConfigParadigm", "Migrated properties " + bean.getConfigID() + " to " + path
                    + (users == null ? "" : ", assigned to " + users));
        }
    }

    private static ConfigDescription first(ConfigDescriptor descriptor) {
        return descriptor.getConfigDescriptions().get(0);
    }

    private static Config toConfig(ConfigUtil.PropertiesBean bean, ConfigDescription description, Set<String> usedNames)
            throws Exception {
        String name = bean.getDescription();
        // A blank or already used description falls back to the row id: a second row described
        // "Prod" with id 7 becomes "Properties 7".
        if (name == null || name.trim().isEmpty() || usedNames.contains(name)) {
            name = "Properties " + bean.getConfigID();
        }
        usedNames.add(name);

        Config config = new Config();
        config.setKey(description.getKey());
        config.setId(name);
        String[] keys = bean.getProperties().stringPropertyNames().toArray(new String[0]);
        // Sorting adds the children in alphabetical key order, whatever order the Properties
        // object iterates in.
        Arrays.sort(keys);
        for (String key : keys) {
            // The DESCRIPTION property is not copied as a child.
            if (DESCRIPTION_PROPERTY.equals(key)) {
                continue;
            }
            Config child = new Config();
            child.setKey(key);
            ConfigDescription childDescription = description.getChild(key);
            String text = bean.getProperties().getProperty(key);
            // Keys the description does not know keep their raw text.
            child.setValue(childDescription == null ? text : convert(text, childDescription.getType()));
            // The type is recorded only when conversion gave a matching value. For a primitive
            // type isInstance fails on the wrapper, so a non-String value is taken as proof of
            // conversion. E.g. int with "12" gets Integer 12 and type int, while "abc" stays text
            // without a type.
            if (childDescription != null && childDescription.getType() != null && child.getValue() != null
                    && (childDescription.getType().isInstance(child.getValue())
                            || childDescription.getType().isPrimitive() && !(child.getValue() instanceof String))) {
                child.setType(childDescription.getType());
            }
            config.addChild(child);
        }
        encryptObfuscated(config, description);
        return config;
    }

    /**
     * The text as the given type where it parses, else the text itself.
     */
    private static Object convert(String text, Class<?> type) {
        // Parsing uses the trimmed text, but a failure or an unsupported type returns the original
        // untrimmed text.
        if (text == null || type == null) {
            return text;
        }
        String trimmed = text.trim();
        try {
            if (type == Integer.class || type == Integer.TYPE) {
                return Integer.valueOf(trimmed);
            }
            if (type == Long.class || type == Long.TYPE) {
                return Long.valueOf(trimmed);
            }
            if (type == Double.class || type == Double.TYPE) {
                return Double.valueOf(trimmed);
            }
        } catch (NumberFormatException e) {
            // E.g. "1,5" for a Double stays "1,5".
            return text;
        }
        if (type == Boolean.class || type == Boolean.TYPE) {
            // Only "true" or "false", in any case, become a Boolean; "yes" stays text rather than
            // becoming false through Boolean.valueOf.
            if ("true".equalsIgnoreCase(trimmed) || "false".equalsIgnoreCase(trimmed)) {
                return Boolean.valueOf(trimmed);
            }
        }
        return text;
    }

    /**
     * Encrypts the String values of the obfuscated properties that do not refer to the
     * environment, as the sessions decrypt them when they read the properties.
     */
    private static void encryptObfuscated(Config config, ConfigDescription description) throws Exception {
        for (Config child : config.getChildren()) {
            ConfigDescription childDescription = description.getChild(child.getKey());
            // Only String values are encrypted, so numbers and booleans converted earlier are
            // stored as they are. Values holding an environment reference are left as plain text.
            if (childDescription != null && childDescription.isObfuscate() && child.getValue() instanceof String
                    && !child.hasEnvironmentSupportPattern()) {
                child.setValue(ConfigHelper.encrypt((String) child.getValue()));
            }
        }
    }
}
