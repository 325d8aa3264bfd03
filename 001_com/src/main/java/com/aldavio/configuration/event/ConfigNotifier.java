package com.aldavio.configuration.event;

import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The config listeners of this process. The registry is shared by every notifier and every config
 * manager, so a listener added through any of them hears the changes made through any manager.
 * Listeners are called in the thread that made the change; an exception from one is logged and
 * does not stop the others.
 */
public class ConfigNotifier {

    private static final String CLASS_NAME = ConfigNotifier.class.getName();

    private static final CopyOnWriteArrayList<ConfigListener> ALL_PATH_LISTENERS = new CopyOnWriteArrayList<ConfigListener>();
    private static final Map<String, CopyOnWriteArrayList<ConfigListener>> PATH_LISTENERS =
            new ConcurrentHashMap<String, CopyOnWriteArrayList<ConfigListener>>();

    public ConfigNotifier() {
    }

    /**
     * Adds a listener for the changes under one description path.
     */
    public void addConfigListener(String path, ConfigListener listener) {
        CopyOnWriteArrayList<ConfigListener> listeners = PATH_LISTENERS.computeIfAbsent(path, p -> new CopyOnWriteArrayList<ConfigListener>());
        listeners.addIfAbsent(listener);
    }

    /**
     * Adds a listener for the changes under every path.
     */
    public void addConfigListener(ConfigListener listener) {
        ALL_PATH_LISTENERS.addIfAbsent(listener);
    }

    public void removeConfigListener(String path, ConfigListener listener) {
        List<ConfigListener> listeners = PATH_LISTENERS.get(path);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void fireConfigSaved(SaveConfigEvent event) {
        for (ConfigListener listener : listenersOf(event)) {
            try {
                listener.configSaved(event);
            } catch (RuntimeException e) {
                Log.error(CLASS_NAME, "fireConfigSaved", "Listener failed on save of " + event.getPath(), e);
            }
        }
    }

    public void fireConfigDeleted(DeleteConfigEvent event) {
        for (ConfigListener listener : listenersOf(event)) {
            try {
                listener.configDeleted(event);
            } catch (RuntimeException e) {
                Log.error(CLASS_NAME, "fireConfigDeleted", "Listener failed on delete under " + event.getPath(), e);
            }
        }
    }

    public void fireConfigRenamed(RenameConfigEvent event) {
        for (ConfigListener listener : listenersOf(event)) {
            try {
                listener.configRenamed(event);
            } catch (RuntimeException e) {
                Log.error(CLASS_NAME, "fireConfigRenamed", "Listener failed on rename under " + event.getPath(), e);
            }
        }
    }

    public void fireConfigAssigned(AssignConfigEvent event) {
        for (ConfigListener listener : listenersOf(event)) {
            try {
                listener.configAssigned(event);
            } catch (RuntimeException e) {
                Log.error(CLASS_NAME, "fireConfigAssigned", "Listener failed on assignment under " + event.getPath(), e);
            }
        }
    }

    public void fireConfigUnassigned(UnassignConfigEvent event) {
        for (ConfigListener listener : listenersOf(event)) {
            try {
                listener.configUnassigned(event);
            } catch (RuntimeException e) {
                Log.error(CLASS_NAME, "fireConfigUnassigned", "Listener failed on unassignment under " + event.getPath(), e);
            }
        }
    }

    private List<ConfigListener> listenersOf(ConfigEvent event) {
        List<ConfigListener> listeners = new ArrayList<ConfigListener>(ALL_PATH_LISTENERS);
        List<ConfigListener> pathListeners = event.getPath() == null ? null : PATH_LISTENERS.get(event.getPath());
        if (pathListeners != null) {
            listeners.addAll(pathListeners);
        }
        return listeners;
    }
}
