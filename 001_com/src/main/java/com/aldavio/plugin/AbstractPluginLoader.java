package com.aldavio.plugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Concrete base loader. It hands out empty class loaders and offers helpers that keep a sorted map
 * from jar name to jar path.
 */
public class AbstractPluginLoader implements PluginLoader {

	/**
	 * Ordered by PluginManager.pluginComparator, which fixes the URL order. A jar with the same
	 * name replaces the earlier path, and entries persist across calls.
	 */
	private Map<String, String> fileNameToFilePath = new TreeMap<String, String>(PluginManager.pluginComparator);

	/**
	 * Plugin Framework method that returns an empty plugin class loader.
	 * Child class instances should override the method to return correct values.
	 *
	 * No action performed in this method (Empty implementation class).
	 * Refer to sub-class implementation for proper implementation.
	 *
	 * @param plugin Plugin class object
	 * @return ClassLoader class loader without any jar locations
	 */
	@Override
	public ClassLoader loadPlugin(Plugin plugin) throws Exception {
		return new URLClassLoader(new URL[] {});
	}

	/**
	 * Reloads the passed in plugin in a new classloader.
	 * If no jars are found in the passed in event object, then simply call loadPlugin.
	 * Otherwise an empty class loader is returned.
	 */
	@Override
	public ClassLoader reloadPlugin(Plugin plugin, PluginReloadEvent event) throws Exception {
		// Only a null jar list falls back to loadPlugin. Any list, even an empty one, gets an
		// empty loader.
		if (event.getNewJars() == null) {
			return loadPlugin(plugin);
		} else {
			return new URLClassLoader(new URL[] {});
		}
	}

	/**
	 * Provides a utility method for other plugin loader implementations to use.
	 * All the jar files in the plugin directory are loaded (if new jars are added then they are loaded too).
	 *
	 * @param directoryName String representation of the directory that contains the plugin jars (cannot be null)
	 * @return URL[] Plugin jar locations (can be empty)
	 */
	protected URL[] getURLsFromDirectory(String directoryName) throws Exception {
		File pluginDirectory = new File(directoryName);
		File[] pluginFiles = pluginDirectory.listFiles();
		// listFiles gives null when the path is not a readable directory. That yields no URLs
		// instead of an exception.
		if (pluginFiles == null) {
			return new URL[] {};
		}
		for (int i = 0, length = pluginFiles.length; i < length; i++) {
			String fileName = pluginFiles[i].getName();
			// The match is case-sensitive, so names ending in ".JAR" are skipped.
			if (fileName.endsWith(".jar")) {
				addFileNameToFilePath(fileName, pluginFiles[i].getAbsolutePath());
			}
		}
		List<URL> urls = new ArrayList<URL>();
		// Returns every mapped path, including jars recorded by earlier calls, unless they were
		// dropped with removeFileNameMapping.
		for (String jarPath : getFilePaths()) {
			File jarFile = new File(jarPath);
			urls.add(jarFile.toURI().toURL());
		}
		return urls.toArray(new URL[urls.size()]);
	}

	/**
	 * Adds the jar file name to the file name list (file name doesn't have complete path).
	 * Populates the list of unique jar file names present in the plugin directory.
	 *
	 * @param fileName String representation of a jar file name (cannot be null)
	 * @param filePath absolute path of the jar file
	 */
	protected void addFileNameToFilePath(String fileName, String filePath) {
		fileNameToFilePath.put(fileName, filePath);
	}
	
	/**
	 * Explicitly remove a mapping from {@link #fileNameToFilePath}. This may be
	 * done whenever we believe a previous plugin has been removed.
	 * 
	 * @param fileName Plugin name whose mapping will be removed.
	 */
	protected void removeFileNameMapping(String fileName) {
		fileNameToFilePath.remove(fileName);
	}

	/**
	 * Gets the unique jar file names from the file name list.
	 *
	 * @return Set<String> Set of unique jar file names (can be empty)
	 */
	protected Set<String> getFileNames() {
		// A live view of the map, so later puts and removes show through.
		return fileNameToFilePath.keySet();
	}
	
	/**
	 * Gets the jar file paths mapped to the unique jar file names.
	 *
	 * @return Collection<String> Jar file paths (can be empty)
	 */
	protected Collection<String> getFilePaths() {
		return fileNameToFilePath.values();
	}
}
