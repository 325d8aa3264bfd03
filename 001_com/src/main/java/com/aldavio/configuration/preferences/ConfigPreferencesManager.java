package com.aldavio.configuration.preferences;

import com.aldavio.configuration.AbstractConfigManager;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigPath;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The config manager of a process in preferences mode: configs live in the user preferences of
 * this machine (java.util.prefs, under "/com/aldavio/configuration"), so they outlast the process
 * and are seen by the next one. Layout: configs/&lt;path&gt;/&lt;instance&gt; holds the config in
 * its XML form, split in pieces of at most {@link Preferences#MAX_VALUE_LENGTH} characters;
 * assignments/&lt;user&gt;/&lt;path&gt; holds the assigned instance names, one a line. Node names are
 * encoded; each node keeps its real name under the key "name".
 */
public class ConfigPreferencesManager extends AbstractConfigManager {

    private static final String ROOT_PATH = "/com/aldavio/configuration";
    private static final String CONFIGS = "configs";
    private static final String ASSIGNMENTS = "assignments";
    private static final String NAME_KEY = "name";
    private static final String PIECES_KEY = "pieces";

    private static ConfigPreferencesManager instance;

    private final Preferences root = Preferences.userRoot().node(ROOT_PATH);

    private ConfigPreferencesManager() {
    }

    public static synchronized ConfigPreferencesManager getInstance() {
        if (instance == null) {
            instance = new ConfigPreferencesManager();
        }
        return instance;
    }

    /**
     * Saves a user's own config (its instance name is the user id when it has none) and assigns it
     * to the user, so that it becomes the user's effective config.
     */
    public static void saveUserConfig(Config config, String user) throws Exception {
        if (config.getId() == null) {
            config.setId(user);
        }
        ConfigPreferencesManager manager = getInstance();
        manager.saveConfig(config);
        manager.assignConfig(new ConfigPath(config.getKey(), config.getId()), user);
    }

    @Override
    protected Config read(String path, String instanceName) throws Exception {
        Preferences node = existingNode(CONFIGS, path, instanceName);
        if (node == null) {
            return null;
        }
        String xml = readText(node);
        return xml == null ? null : (Config) decode(xml);
    }

    @Override
    protected List<String> readInstanceNames(String path) throws Exception {
        Preferences pathNode = existingNode(CONFIGS, path);
        if (pathNode == null) {
            return Collections.emptyList();
        }
        return namesOfChildren(pathNode);
    }

    @Override
    protected void write(Config config) throws Exception {
        Preferences node = node(CONFIGS, config.getKey(), config.getId());
        writeText(node, encode(config));
        root.flush();
    }

    @Override
    protected void erase(String path, String instanceName) throws Exception {
        Preferences node = existingNode(CONFIGS, path, instanceName);
        if (node != null) {
            node.removeNode();
            root.flush();
        }
    }

    @Override
    protected Set<String> readAssigned(String user, String path) throws Exception {
        Preferences node = existingNode(ASSIGNMENTS, user, path);
        String text = node == null ? null : readText(node);
        if (text == null || text.isEmpty()) {
            return Collections.emptySet();
        }
        return new HashSet<String>(Arrays.asList(text.split("\n")));
    }

    @Override
    protected void writeAssigned(String user, String path, Set<String> instanceNames) throws Exception {
        if (instanceNames.isEmpty()) {
            Preferences node = existingNode(ASSIGNMENTS, user, path);
            if (node != null) {
                node.removeNode();
            }
        } else {
            writeText(node(ASSIGNMENTS, user, path), String.join("\n", instanceNames));
        }
        root.flush();
    }

    @Override
    protected List<String> readUsers() throws Exception {
        Preferences users = existingNode(ASSIGNMENTS);
        return users == null ? Collections.<String>emptyList() : namesOfChildren(users);
    }

    /**
     * The node below the area for the given names, created (with their real names) when absent.
     */
    private Preferences node(String area, String... names) {
        Preferences node = root.node(area);
        for (String name : names) {
            node = node.node(nodeName(name));
            node.put(NAME_KEY, name);
        }
        return node;
    }

    /**
     * The node below the area for the given names, or null when it does not exist.
     */
    private Preferences existingNode(String area, String... names) throws BackingStoreException {
        Preferences node = root;
        String relative = area;
        for (String name : names) {
            relative = relative + "/" + nodeName(name);
        }
        return node.nodeExists(relative) ? node.node(relative) : null;
    }

    private static List<String> namesOfChildren(Preferences parent) throws BackingStoreException {
        List<String> names = new ArrayList<String>();
        for (String child : parent.childrenNames()) {
            String name = parent.node(child).get(NAME_KEY, null);
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * "_" and the URL-encoded name, or "#" and a digest of the name where that is too long for a
     * node name.
     */
    private static String nodeName(String name) {
        String encoded = "_" + URLEncoder.encode(name, StandardCharsets.UTF_8);
        if (encoded.length() <= Preferences.MAX_NAME_LENGTH) {
            return encoded;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            return "#" + HexFormat.of().formatHex(digest, 0, 20);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeText(Preferences node, String text) {
        int pieces = (text.length() + Preferences.MAX_VALUE_LENGTH - 1) / Preferences.MAX_VALUE_LENGTH;
        int oldPieces = node.getInt(PIECES_KEY, 0);
        for (int i = 0; i < pieces; i++) {
            int start = i * Preferences.MAX_VALUE_LENGTH;
            node.put(String.valueOf(i), text.substring(start, Math.min(text.length(), start + Preferences.MAX_VALUE_LENGTH)));
        }
        for (int i = pieces; i < oldPieces; i++) {
            node.remove(String.valueOf(i));
        }
        node.putInt(PIECES_KEY, pieces);
    }

    private static String readText(Preferences node) {
        int pieces = node.getInt(PIECES_KEY, -1);
        if (pieces < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pieces; i++) {
            String piece = node.get(String.valueOf(i), null);
            if (piece == null) {
                return null;
            }
            sb.append(piece);
        }
        return sb.toString();
    }
}
