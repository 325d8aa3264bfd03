package com.aldavio.library.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * Version information of one jar: its location, time stamp and size, and the main attributes of
 * its manifest.
 */
public class PluginVersionInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The manifest attribute that names a plugin; a jar with it is a plugin.
     */
    public static final String PLUGIN_KEY_ATTR_NAME = "Plugin-Name";

    protected String pluginJarName;
    protected long lastModified;
    protected long length;
    protected Map<String, String> attributesMap = new LinkedHashMap<String, String>();

    public PluginVersionInfoBean() {
    }

    PluginVersionInfoBean(String pluginJarName, long lastModified, long length, Map<String, String> attributesMap) {
        this.pluginJarName = pluginJarName;
        this.lastModified = lastModified;
        this.length = length;
        this.attributesMap = attributesMap;
    }

    /**
     * The jar's location (path or URL).
     */
    public String getPluginJarName() {
        return pluginJarName;
    }

    /**
     * The jar's file name without its directory, e.g. "fx.jar".
     */
    public String getPluginJarShortName() {
        return FilenameUtils.getName(pluginJarName);
    }

    /**
     * Milliseconds since 1970 of the jar's last change; 0 if unknown.
     */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * The jar's size in bytes; 0 if unknown.
     */
    public long getLength() {
        return length;
    }

    /**
     * The main manifest attributes, name to value.
     */
    public Map<String, String> getAttributesMap() {
        return attributesMap;
    }

    /**
     * The value of a main manifest attribute, or null.
     */
    public String getAttribute(String name) {
        return attributesMap == null ? null : attributesMap.get(name);
    }

    @Override
    public String toString() {
        return getPluginJarShortName() + " " + attributesMap;
    }
}
