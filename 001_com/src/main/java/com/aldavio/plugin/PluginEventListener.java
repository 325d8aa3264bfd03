package com.aldavio.plugin;

/**
 * This interface represents a single subscriber from the Plugin Manager's
 * unit.
 * 
 */
public interface PluginEventListener {

    /**
     * Receives each plugin event delivered to this subscriber.
     */
    public void onPluginEvent(PluginEvent pluginEvent);
}
