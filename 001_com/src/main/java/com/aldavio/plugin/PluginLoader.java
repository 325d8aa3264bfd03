package com.aldavio.plugin;

/**
 * This interface represents the plug-in loader.
 * Loads the plug-in based on the configuration file.
 * 
 */
public interface PluginLoader {

    public ClassLoader loadPlugin(Plugin pluginObj) throws Exception;

	/**
	 * AbstractPluginLoader treats a null jar list in the event as a plain load.
	 */
	public ClassLoader reloadPlugin(Plugin plugin, PluginReloadEvent event) throws Exception;



}
