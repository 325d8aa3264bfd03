/*
 * Implements the storage steps of AbstractConfigManager on one ConfigUtil connection. Configs are
 * read, written and erased as rows of the global user, and instance names are the row names under
 * a description path. Each user's assignments for a path are one saved list of instance names.
 */
package com.aldavio.configuration;

import com.brirador.utils.properties.ConfigUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps configs in the CONFIG table of a config database, through ConfigUtil: a config is the row
 * (user "GLOBAL", type = description path, name = instance name) whose data is the config written
 * by XMLEncoder; the instances assigned to a user under a description path are the list stored in
 * the row (that user, type "ASSIGNED_CONFIGS", name = description path).
 */
class DatabaseConfigManager extends AbstractConfigManager {

    private static final String GLOBAL_USER = "GLOBAL";
    private static final String ASSIGNED_CONFIGS_TYPE = "ASSIGNED_CONFIGS";

    private final ConfigUtil configUtil;

    DatabaseConfigManager(String dbURL, String dbUser, String dbPassword) throws SQLException {
        configUtil = ConfigUtil.getInstance(dbURL, dbUser, dbPassword);
    }

    @Override
    protected Config read(String path, String instanceName) throws Exception {
        // Checking the name list first means an absent instance returns null without a load; a
        // stored object that is not a Config also gives null.
        if (!readInstanceNames(path).contains(instanceName)) {
            return null;
        }
        Object object = configUtil.loadObject(GLOBAL_USER, path, instanceName);
        if (!(object instanceof Config)) {
            return null;
        }
        relink(object);
        return (Config) object;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<String> readInstanceNames(String path) throws Exception {
        List<String> names = configUtil.getNamesByType(GLOBAL_USER, path);
        // A null list from ConfigUtil becomes an empty one, so read and erase can call contains on
        // the result directly.
        return names == null ? Collections.<String>emptyList() : names;
    }

    @Override
    protected void write(Config config) throws Exception {
        // Saves storableCopy() rather than the live config, under the config's key and id.
        configUtil.saveObject(GLOBAL_USER, config.getKey(), config.getId(), config.storableCopy());
    }

    @Override
    protected void erase(String path, String instanceName) throws Exception {
        if (readInstanceNames(path).contains(instanceName)) {
            configUtil.deleteObject(GLOBAL_USER, path, instanceName);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Set<String> readAssigned(String user, String path) throws Exception {
        List<String> paths = configUtil.getNamesByType(user, ASSIGNED_CONFIGS_TYPE);
        // No assignment row for the path means no assigned instances.
        if (paths == null || !paths.contains(path)) {
            return Collections.emptySet();
        }
        Object names = configUtil.loadObject(user, ASSIGNED_CONFIGS_TYPE, path);
        // Copying into a HashSet drops duplicate names; a stored value that is not a List counts
        // as no assignments.
        return names instanceof List ? new HashSet<String>((List<String>) names) : Collections.<String>emptySet();
    }

    @Override
    protected void writeAssigned(String user, String path, Set<String> instanceNames) throws Exception {
        // An empty set deletes the row instead of storing an empty list; readAssigned reads a
        // missing row back as an empty set.
        if (instanceNames.isEmpty()) {
            configUtil.deleteObject(user, ASSIGNED_CONFIGS_TYPE, path);
        } else {
            configUtil.saveObject(user, ASSIGNED_CONFIGS_TYPE, path, new ArrayList<String>(instanceNames));
        }
    }

    @Override
    protected List<String> readUsers() throws Exception {
        return Arrays.asList(configUtil.getUserIDs());
    }
}
