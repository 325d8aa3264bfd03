package com.brirador.web.servlet.config;

import com.brirador.utils.properties.IConfigUtil;
import com.brirador.web.servlet.utilities.AppServerConfigUtilKey;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * This Class maintains a registry containing ConfigUtil objects.The key to the registry is AppServerConfigUtilKey
 *
 *
 */
public class AppServerConfigUtilRegistry {

    private static Map<AppServerConfigUtilKey,IConfigUtil> appServerConfigUtilRegistry = new ConcurrentHashMap<AppServerConfigUtilKey,IConfigUtil>();


    /**
     * Adds ConfigUtil to the AppServerConfigUtilRegistry.
     * @param key is the key.
     * @param configUtil is the ConfigUtil object to be added in the registry.
     * @return  the previous value associated with key, or null if there was no mapping for key.
     */
    public static IConfigUtil addConfigUtil(AppServerConfigUtilKey key,IConfigUtil configUtil)
    {
        return appServerConfigUtilRegistry.put(key, configUtil);
    }


    /**
     * Returns the ConfigUtil corrosponding to the AppServerConfigUtilKey.
     *
     * @param key is the Key.
     * @return IConfigUtil
     */
    public static IConfigUtil getConfigUtil(AppServerConfigUtilKey key)
    {
        return appServerConfigUtilRegistry.get(key);
    }

    /**
     * Checks for presence of key in the AppServerConfigUtilRegistry.
     *
     * @param key
     * @return true if AppServerConfigUtilRegistry contains the key object.
     */
    public static boolean isPresentInRegistry(AppServerConfigUtilKey key)
    {
        return appServerConfigUtilRegistry.containsKey(key);
    }


    /**
     * Removes the mapping for the key from the AppServerConfigUtilRegistry.
     *
     * @param key ,the key to be removed.
     * @return the previous value associated with key, or null if there was no mapping for key.
     */
    public static IConfigUtil remove(AppServerConfigUtilKey key)
    {
        return  appServerConfigUtilRegistry.remove(key);
    }
    /**
     * Returns an unmodifiable map containing AppServerConfigUtilRegistry data.
     */
  public static Map<AppServerConfigUtilKey,IConfigUtil> getAppServerConfigUtilRegistry()
  {
     return Collections.unmodifiableMap(appServerConfigUtilRegistry);
  }
}
