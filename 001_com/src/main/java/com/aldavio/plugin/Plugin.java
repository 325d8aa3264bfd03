package com.aldavio.plugin;

/**
 * This class represents single plugin.
 */
public class Plugin {
    /*
     * Attributes
     */
    /** descriptive name of this plugin */
    private String name;
    /** directory to the jar files included in this plugin */
    private String directory;
    /** ClassLoader of this plugin */
    private ClassLoader classLoader;

    /**
     * Starts with no class loader. One is supplied later through setClassLoader.
     */
    public Plugin(String name, String directory) {
    	this(name, directory, null);
    }

    public Plugin(String name, String directory, ClassLoader classLoader) {
        this.name = name;
        this.directory = directory;
        this.classLoader = classLoader;
    }

    public String getName() {
        return name;
    }

    public String getDirectory() {
        return directory;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * The class loader is the only mutable field; name and directory stay as constructed.
     */
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
	public String toString() {
		return "Plugin: " + name + ", " + directory;
	}

}
