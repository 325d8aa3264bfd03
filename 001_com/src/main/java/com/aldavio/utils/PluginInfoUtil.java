/*
 * Singleton that builds its plugin map once, on first use, and then answers all lookups from it.
 * The constructor reads the map stored under PluginInfo.CACHE_KEY, first through
 * StartupDataRetriever and then straight from the shared object collection. If neither source
 * yields a Map, it throws IllegalStateException. Lookups by jar name use the jar name as the map
 * key; lookups by plugin name scan each bean's attributes. If construction throws, INSTANCE stays
 * null, so the next getInstance call tries again.
 */
package com.aldavio.utils;

import com.brirador.utils.Log;
import com.aldavio.library.util.PluginVersionInfoBean;
import com.aldavio.library.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

 /**
  * Gives access to the plugin info cached at startup.
  * 
  */
public class PluginInfoUtil {

    public static final String CLASS_NAME = PluginInfoUtil.class.getName();
    
    private Map<String,PluginVersionInfoBean> pluginInfoMap;
    
    /**
     * Singleton
     */
    private static PluginInfoUtil INSTANCE;
    
    /**
     * @return The PluginInfoUtil that allows access to Plugin Version Info
     */
    public static synchronized PluginInfoUtil getInstance() { 
        // The method is synchronized, so concurrent first callers cannot build two instances.
        if (INSTANCE == null) {
            INSTANCE = new PluginInfoUtil();
        }
        
        return INSTANCE;
    }

    /**
     * Private Constructor
     */
    private PluginInfoUtil() {
        loadPluginInfo();
    }
   
    private void loadPluginInfo() {
        
        //
        // Check startup cache for Plugin Info
        //
        
        StartupDataRetriever startupDataRetriever = StartupDataRetriever.getInstance();
        // The retriever is asked first because it can answer from its local cache before it goes
        // to the shared collection.
        Serializable object = startupDataRetriever.getStartupData(PluginInfo.CACHE_KEY);
       
        if (object == null) {
            // Fallback: the key is looked up at the top level of the collection, not inside the
            // startup data map.
            ISharedObjectCollection sharedObjectCollection = SharedObjectCollectionSource.getSharedObjectCollection();
            object = sharedObjectCollection.get(PluginInfo.CACHE_KEY);
            
            Log.notice(CLASS_NAME, "loadPluginInfo", "PluginInfo not in StartupDataCache. Entry in SharedObjectCollection : " + object);
        }
        
        if (object == null) {
            Log.error(CLASS_NAME, "loadPluginInfo", "PluginInfo not found in StartupDataCache or Shared Object Collection");
        }
        
        try {
            // A non-Map value is left uncast, so pluginInfoMap stays null and the check below
            // throws.
            if ((object != null) && (object instanceof Map)) {
                pluginInfoMap = (Map<String,PluginVersionInfoBean>) object;
                Log.notice(CLASS_NAME, "loadPluginInfo", "Loaded Plugin Info from StartupDataCache : " + pluginInfoMap);
            }
        }
        catch (ClassCastException cce) {
            Log.error(CLASS_NAME, "init", "Unexpected Data Type cached in StartupDataCache for PluginInfo : " + object);
        }
        
        //
        // Fail if this map is not initialized
        //
        
        if (pluginInfoMap == null) {
            // Any later call depends on this guarantee that pluginInfoMap is non-null once
            // construction succeeds.
            throw new IllegalStateException("Plugin Info Data could not be initialized."); 
        }
    }
    
    /**
     * 
     * @param jarName
     * @return The PluginVersionInfoBean cached on startup for the given plugin jar name
     */
    public PluginVersionInfoBean getPluginByJarName(String jarName) {
        // A null or empty name returns null without touching the map.
        if (StringUtils.nullOrEmpty(jarName)) {
            return null;
        }
        
        return pluginInfoMap.get(jarName);
    }
    
    /**
     * 
     * @param pluginName
     * @return The PluginVersionInfoBean cached on startup for the given plugin name
     */
    public PluginVersionInfoBean getPluginByPluginName(String pluginName) {
        if (StringUtils.nullOrEmpty(pluginName)) {
            return null;
        }
        
        // The scan is linear over all beans, and the first match wins, so if several beans match,
        // the result depends on the map's iteration order.
        for (Map.Entry<String,PluginVersionInfoBean> beanEntry : pluginInfoMap.entrySet()) {
            PluginVersionInfoBean bean = beanEntry.getValue();
            if (bean == null) {
                continue;
            }
            
            Map<String,String> attrMap = bean.getAttributesMap();
            
            for (Map.Entry<String,String> attrEntry : attrMap.entrySet()) {
                String attrKey   = attrEntry.getKey();
                String attrValue = attrEntry.getValue();
                
                // The attribute key only has to contain PLUGIN_KEY_ATTR_NAME, so longer attribute
                // names also match, while the value must equal pluginName exactly, case included.
                if (attrKey.contains(PluginVersionInfoBean.PLUGIN_KEY_ATTR_NAME) && 
                        !StringUtils.nullOrEmpty(attrValue) && attrValue.equals(pluginName)) {
                    return bean;
                }
            }
        }
        
        return null;
    }

    public Map<String,PluginVersionInfoBean> getPluginVersionInfoBeanMap() {
        // This is a read-only view: callers see the cached map but cannot change it.
        return Collections.unmodifiableMap(pluginInfoMap);
    }
    
    public List<PluginVersionInfoBean> getPluginVersionInfoBeans() {
        if (pluginInfoMap != null) {
            // This is a fresh list of the values, so changing it does not affect the cache.
            return (new ArrayList<PluginVersionInfoBean>(pluginInfoMap.values())); 
        } else {
            return Collections.emptyList();
        }
    }
}
