package com.aldavio.library.util;

import com.brirador.utils.Log;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Reads version information from the manifests of the jars this class's loader (or the thread's
 * context loader) can see, and tells module jars ({@link JarConstants#MODULE_NAME}) from plugin
 * jars ({@link PluginVersionInfoBean#PLUGIN_KEY_ATTR_NAME}).
 */
public class PluginJarVersionUtil {

    private static final String CLASS_NAME = PluginJarVersionUtil.class.getName();
    private static final String MANIFEST = "META-INF/MANIFEST.MF";
    private static final String JAR_SUFFIX = ".jar";

    /**
     * The kinds of jar told apart by their manifests.
     */
    public enum JAR_TYPE {
        MODULE,
        PLUGIN
    }

    private PluginJarVersionUtil() {
    }

    /**
     * The beans of all the visible module and plugin jars.
     */
    public static List<PluginVersionInfoBean> getPluginVersionBeans() {
        List<PluginVersionInfoBean> beans = new ArrayList<PluginVersionInfoBean>();
        for (PluginVersionInfoBean bean : getJarFilesInfo(null)) {
            if (getJarType(bean) != null) {
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * MODULE for a jar with a module name, else PLUGIN for a jar with a plugin name, else null.
     */
    public static JAR_TYPE getJarType(PluginVersionInfoBean bean) {
        if (bean.getAttribute(JarConstants.MODULE_NAME) != null) {
            return JAR_TYPE.MODULE;
        }
        if (bean.getAttribute(PluginVersionInfoBean.PLUGIN_KEY_ATTR_NAME) != null) {
            return JAR_TYPE.PLUGIN;
        }
        return null;
    }

    /**
     * The beans of all the visible jars whose location contains pathFilter (all jars for a null or
     * empty filter), whatever their type. A jar whose manifest cannot be read is logged and
     * left out.
     */
    public static List<PluginVersionInfoBean> getJarFilesInfo(String pathFilter) {
        List<PluginVersionInfoBean> beans = new ArrayList<PluginVersionInfoBean>();
        Map<String, URL> manifests = new LinkedHashMap<String, URL>();
        try {
            collectManifests(Thread.currentThread().getContextClassLoader(), manifests);
            collectManifests(PluginJarVersionUtil.class.getClassLoader(), manifests);
        } catch (Exception e) {
            Log.error(CLASS_NAME, "getJarFilesInfo", "Cannot list the jar manifests", e);
            return beans;
        }
        for (Map.Entry<String, URL> entry : manifests.entrySet()) {
            String jarName = entry.getKey();
            if (!jarName.toLowerCase().endsWith(JAR_SUFFIX)
                    || (StringUtils.notNullOrEmpty(pathFilter) && !jarName.contains(pathFilter))) {
                continue;
            }
            try {
                beans.add(readBean(jarName, entry.getValue()));
            } catch (Exception e) {
                Log.error(CLASS_NAME, "getJarFilesInfo", "Cannot read the manifest of " + jarName, e);
            }
        }
        return beans;
    }

    /**
     * Adds each manifest the loader sees, keyed by the location of its jar.
     */
    private static void collectManifests(ClassLoader loader, Map<String, URL> manifests) throws Exception {
        if (loader == null) {
            return;
        }
        Enumeration<URL> urls = loader.getResources(MANIFEST);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            String jarName = getJarLocation(url);
            if (!manifests.containsKey(jarName)) {
                manifests.put(jarName, url);
            }
        }
    }

    /**
     * "jar:file:/lib/a.jar!/META-INF/MANIFEST.MF" gives "/lib/a.jar"; for other URLs the part
     * before "/META-INF/MANIFEST.MF".
     */
    private static String getJarLocation(URL manifestUrl) {
        String location = manifestUrl.toString();
        int separator = location.indexOf("!/");
        if (separator >= 0) {
            location = location.substring(0, separator);
        } else if (location.endsWith("/" + MANIFEST)) {
            location = location.substring(0, location.length() - MANIFEST.length() - 1);
        }
        if (location.startsWith("jar:")) {
            location = location.substring("jar:".length());
        }
        if (location.startsWith("file:")) {
            try {
                location = new File(new URL(location).toURI()).getPath();
            } catch (Exception e) {
                location = location.substring("file:".length());
            }
        }
        return location;
    }

    private static PluginVersionInfoBean readBean(String jarName, URL manifestUrl) throws Exception {
        URLConnection connection = manifestUrl.openConnection();
        connection.setUseCaches(false);
        Manifest manifest;
        InputStream in = connection.getInputStream();
        try {
            manifest = new Manifest(in);
        } finally {
            in.close();
        }
        Map<String, String> attributes = new TreeMap<String, String>();
        for (Map.Entry<Object, Object> attribute : manifest.getMainAttributes().entrySet()) {
            attributes.put(((Attributes.Name) attribute.getKey()).toString(), String.valueOf(attribute.getValue()));
        }
        long lastModified = 0;
        long length = 0;
        File jarFile = new File(jarName);
        if (jarFile.isFile()) {
            lastModified = jarFile.lastModified();
            length = jarFile.length();
        } else {
            lastModified = connection.getLastModified();
        }
        return new PluginVersionInfoBean(jarName, lastModified, length, attributes);
    }
}
