package com.aldavio.utils;

import com.aldavio.library.util.PluginJarVersionUtil;
import com.aldavio.library.util.PluginVersionInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Startup data published under PLUGIN_INFO: plugin version beans keyed by their short jar name.
 */
public class PluginInfo extends StartupData<HashMap<String,PluginVersionInfoBean>> {

    private static final long serialVersionUID = 1L;
    private final static String CLASS_NAME = PluginInfo.class.getName();

    public static final String CACHE_KEY = "PLUGIN_INFO";
    
    /**
     * Shared with client on startup
     */
    private Map<String,PluginVersionInfoBean> pluginCache = new HashMap<String,PluginVersionInfoBean>();

    public PluginInfo() {
        List<PluginVersionInfoBean> beans = PluginJarVersionUtil.getPluginVersionBeans();
        for (PluginVersionInfoBean bean : beans) {
            PluginJarVersionUtil.JAR_TYPE type = PluginJarVersionUtil.getJarType(bean);
            // A jar with no recognised type is kept along with plugin jars, and every other type
            // is left out. If two beans share a short jar name, the later one replaces the
            // earlier.
            if (type == null || type == PluginJarVersionUtil.JAR_TYPE.PLUGIN) {
                String jarName = bean.getPluginJarShortName();
                pluginCache.put(jarName, bean);   
            }
        }
    }
    
    /**
     * The String key with which the data is found in the Shared Object Collection
     */
    public String getKey() {
        return CACHE_KEY;
    }
    
    /**
     * The actual data associated with this key
     */
    public HashMap<String,PluginVersionInfoBean> loadData() {
        // Hands out a copy, so a caller changing the result leaves pluginCache as it was.
        HashMap<String,PluginVersionInfoBean> data = new HashMap<String,PluginVersionInfoBean>();
        data.putAll(pluginCache);
        return data;
    }
    
    /**
     * Return a String representation of this cache
     */
    public String toString() {
        if (pluginCache == null) {
            return "NULL";
        }
        
        return pluginCache.toString();
    }
}
