package com.aldavio.configuration.event;

import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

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
        fire(event, "fireConfigSaved", listener -> listener.configSaved(event));
    }

    public void fireConfigDeleted(DeleteConfigEvent event) {
        fire(event, "fireConfigDeleted", listener -> listener.configDeleted(event));
    }

    public void fireConfigRenamed(RenameConfigEvent event) {
        fire(event, "fireConfigRenamed", listener -> listener.configRenamed(event));
    }

    public void fireConfigAssigned(AssignConfigEvent event) {
        fire(event, "fireConfigAssigned", listener -> listener.configAssigned(event));
    }

    private void fire(ConfigEvent event, String methodName, Consumer<ConfigListener> call) {
        for (ConfigListener listener : listenersOf(event)) {
            try {
                call.accept(listener);
            } catch (RuntimeException e) {
                Log.error(CLASS_NAME, methodName, "Listener failed on a change under " + event.getPath(), e);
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
