/*
 * Implements config handling once, over read, write, erase and assignment primitives that a
 * subclass supplies. Every call to those primitives runs while holding the manager's own lock, and
 * events go to the ConfigNotifier only after that lock is released. A user's effective config is
 * resolved in a fixed order: the user's own instance, then assigned instances by sorted name, then
 * the first global one. encode and decode offer subclasses the java.beans XML form for stored
 * configs.
 */
package com.aldavio.configuration;

import com.aldavio.configuration.event.AssignConfigEvent;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.ConfigNotifier;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.library.util.OneToManyMap;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The behaviour common to the config managers (effective, global and single-instance configs,
 * assignments, events), over a store that a subclass provides: configs by description path and
 * instance name, and per user the instance names assigned under each description path.
 */
public abstract class AbstractConfigManager implements IConfigManager {

    /**
     * Instance names that saveConfig gives a config without an id, chosen by its global flag.
     */
    private static final String GLOBAL_INSTANCE_NAME = "GLOBAL";
    private static final String DEFAULT_INSTANCE_NAME = "DEFAULT";

    private final ConfigNotifier notifier = new ConfigNotifier();

    /**
     * @return the stored config, or null
     */
    protected abstract Config read(String path, String instanceName) throws Exception;

    /**
     * @return the instance names stored under the description path
     */
    protected abstract List<String> readInstanceNames(String path) throws Exception;

    protected abstract void write(Config config) throws Exception;

    protected abstract void erase(String path, String instanceName) throws Exception;

    /**
     * @return the instance names under the description path assigned to the user (empty if none)
     */
    protected abstract Set<String> readAssigned(String user, String path) throws Exception;

    protected abstract void writeAssigned(String user, String path, Set<String> instanceNames) throws Exception;

    /**
     * @return the users that may hold assignments
     */
    protected abstract List<String> readUsers() throws Exception;

    public synchronized Config loadConfig(ConfigPath path) throws Exception {
        return read(path.getConfigDescriptionPath(), path.getInstanceName());
    }

    /**
     * Names whose read yields null are skipped; the HashSet keeps no order and holds configs equal
     * under Config.equals only once.
     */
    public synchronized Set<Config> loadConfigs(String path) throws Exception {
        Set<Config> configs = new HashSet<Config>();
        for (String name : readInstanceNames(path)) {
            Config config = read(path, name);
            if (config != null) {
                configs.add(config);
            }
        }
        return configs;
    }

    /**
     * The user's own config is the one GUIConfiguration.setEnabled saves, under "/Users/" + user.
     */
    public synchronized Config loadEffectiveConfig(String user, String path) throws Exception {
        // The user's own instance wins even when the user also has assignments or a global config
        // exists.
        Config own = read(path, "/Users/" + user);
        if (own != null) {
            return own;
        }
        // TreeSet sorts the assigned names so the choice is repeatable: with assignments {"Team",
        // "Desk"}, "Desk" is read first, and "Team" only if nothing is stored under "Desk".
        for (String name : new TreeSet<String>(readAssigned(user, path))) {
            Config config = read(path, name);
            if (config != null) {
                return config;
            }
        }
        return loadGlobalConfig(path);
    }

    public synchronized Config loadGlobalConfig(String path) throws Exception {
        for (String name : new TreeSet<String>(readInstanceNames(path))) {
            Config config = read(path, name);
            // Non-global instances are passed over; the first global one in name order is
            // returned, or null when there is none.
            if (config != null && config.isGlobal()) {
                return config;
            }
        }
        return null;
    }

    public synchronized Config loadSingleInstanceConfig(String path) throws Exception {
        // Unlike loadGlobalConfig, the global flag is ignored: the alphabetically first stored
        // instance is returned.
        for (String name : new TreeSet<String>(readInstanceNames(path))) {
            Config config = read(path, name);
            if (config != null) {
                return config;
            }
        }
        return null;
    }

    public void saveConfig(Config config) throws Exception {
        saveConfig(Collections.singleton(config));
    }

    /**
     * Stores every config, then tells the listeners once per description path.
     */
    public void saveConfig(Set<Config> configs) throws Exception {
        // Insertion order sends the events per path in the order each path first appears among the
        // configs.
        Map<String, Set<Config>> byPath = new LinkedHashMap<String, Set<Config>>();
        synchronized (this) {
            for (Config config : configs) {
                // Throwing here leaves configs written earlier in this loop stored, and no event
                // fires for any of them because the firing loop is never reached.
                if (config.getKey() == null) {
                    throw new IllegalArgumentException("A config to save needs a key (its description path)");
                }
                if (config.getId() == null) {
                    // The caller's own Config object gets the id, so after saving it carries
                    // GLOBAL or DEFAULT.
                    config.setId(config.isGlobal() ? GLOBAL_INSTANCE_NAME : DEFAULT_INSTANCE_NAME);
                }
                write(config);
                byPath.computeIfAbsent(config.getKey(), k -> new HashSet<Config>()).add(config);
            }
        }
        for (Map.Entry<String, Set<Config>> entry : byPath.entrySet()) {
            // Runs after the lock is released, so other threads can use the manager while
            // listeners run.
            notifier.fireConfigSaved(new SaveConfigEvent(entry.getKey(), entry.getValue()));
        }
    }

    public void deleteConfig(ConfigPath path) throws Exception {
        synchronized (this) {
            erase(path.getConfigDescriptionPath(), path.getInstanceName());
            // A null new name removes the deleted instance from every user's assignments, so no
            // user stays assigned to it.
            replaceAssignments(path, null);
        }
        notifier.fireConfigDeleted(new DeleteConfigEvent(path.getConfigDescriptionPath(), Collections.singleton(path)));
    }

    public void renameConfig(ConfigPath path, String newInstanceName) throws Exception {
        ConfigPath newPath = new ConfigPath(path.getConfigDescriptionPath(), newInstanceName);
        synchronized (this) {
            Config config = loadConfig(path);
            if (config == null) {
                throw new IllegalArgumentException("No config " + path + " to rename");
            }
            if (loadConfig(newPath) != null) {
                throw new IllegalArgumentException("Config " + newPath + " exists already");
            }
            // The id carries the new instance name into write; the new config is written before
            // the old one is erased, so a failing write leaves the old config in place.
            config.setId(newInstanceName);
            write(config);
            erase(path.getConfigDescriptionPath(), path.getInstanceName());
            // Users assigned the old name get the new one instead.
            replaceAssignments(path, newInstanceName);
        }
        notifier.fireConfigRenamed(new RenameConfigEvent(path, newPath));
    }

    public void assignConfig(ConfigPath path, String user) throws Exception {
        synchronized (this) {
            Set<String> names = new HashSet<String>(readAssigned(user, path.getConfigDescriptionPath()));
            // Set.add returns false for a name already assigned, and then nothing is written; the
            // event below fires either way.
            if (names.add(path.getInstanceName())) {
                writeAssigned(user, path.getConfigDescriptionPath(), names);
            }
        }
        OneToManyMap<String, ConfigPath> map = new OneToManyMap<String, ConfigPath>();
        map.put(user, path);
        notifier.fireConfigAssigned(new AssignConfigEvent(path.getConfigDescriptionPath(), map));
    }

    public synchronized Set<ConfigPath> getAssignedConfigPaths(String user, String path) throws Exception {
        Set<ConfigPath> paths = new LinkedHashSet<ConfigPath>();
        for (String name : new TreeSet<String>(readAssigned(user, path))) {
            paths.add(new ConfigPath(path, name));
        }
        return paths;
    }

    public void addConfigListener(String path, ConfigListener listener) {
        notifier.addConfigListener(path, listener);
    }

    public void addConfigListener(ConfigListener listener) {
        notifier.addConfigListener(listener);
    }

    public void removeConfigListener(String path, ConfigListener listener) {
        notifier.removeConfigListener(path, listener);
    }

    /**
     * In every user's assignments, replaces the instance name of the path by the new name, or
     * drops it when the new name is null.
     */
    private void replaceAssignments(ConfigPath path, String newInstanceName) throws Exception {
        for (String user : readUsers()) {
            Set<String> names = new HashSet<String>(readAssigned(user, path.getConfigDescriptionPath()));
            if (names.remove(path.getInstanceName())) {
                if (newInstanceName != null) {
                    names.add(newInstanceName);
                }
                writeAssigned(user, path.getConfigDescriptionPath(), names);
            }
        }
    }

    /**
     * The XML form (java.beans.XMLEncoder) in which configs are stored.
     *
     * @throws Exception when a part of the config cannot be written (e.g. a value that is no bean)
     */
    protected static String encode(Object object) throws Exception {
        // XMLEncoder reports write problems to its exception listener instead of throwing, so they
        // are collected here and the first is rethrown after the encoder is closed.
        final List<Exception> problems = new ArrayList<Exception>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // Class lookups during encoding use the loader that loaded Config; finally restores the
        // caller's loader even when encoding throws.
        Thread.currentThread().setContextClassLoader(Config.class.getClassLoader());
        // UTF-8, an XML declaration, no indentation; closing the encoder writes out the document,
        // so the bytes are read only after this block.
        try (XMLEncoder encoder = new XMLEncoder(out, StandardCharsets.UTF_8.name(), true, 0)) {
            encoder.setExceptionListener(new ExceptionListener() {
                public void exceptionThrown(Exception e) {
                    problems.add(e);
                }
            });
            // The object written is a storableCopy, while the error message still names the
            // original.
            encoder.writeObject(object instanceof Config ? ((Config) object).storableCopy() : object);
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
        if (!problems.isEmpty()) {
            throw new Exception("Cannot store " + object + ": " + problems.get(0), problems.get(0));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Reads back what {@link #encode(Object)} wrote; a config read back has its parent links set.
     */
    protected static Object decode(String xml) throws Exception {
        final List<Exception> problems = new ArrayList<Exception>();
        Object object;
        // Owner null; decode errors reach the listener rather than being thrown, and classes load
        // through Config's loader.
        try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null,
                new ExceptionListener() {
                    public void exceptionThrown(Exception e) {
                        problems.add(e);
                    }
                }, Config.class.getClassLoader())) {
            // Only the first object in the document is read.
            object = decoder.readObject();
        }
        if (!problems.isEmpty()) {
            throw new Exception("Cannot read stored config: " + problems.get(0), problems.get(0));
        }
        // Runs only after the problem check, so a partly decoded object is never relinked or
        // returned.
        relink(object);
        return object;
    }

    /**
     * Sets the parent links of a config read back from a store.
     */
    protected static void relink(Object object) {
        if (object instanceof Config) {
            ((Config) object).linkChildren();
        }
    }
}
