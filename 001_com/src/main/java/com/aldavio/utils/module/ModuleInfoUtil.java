package com.aldavio.utils.module;

import com.brirador.utils.Log;
import com.aldavio.library.util.JarConstants;
import com.aldavio.library.util.StringUtils;
import com.aldavio.utils.ISharedObjectCollection;
import com.aldavio.utils.SharedObjectCollectionSource;
import com.aldavio.utils.StartupDataRetriever;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleInfoUtil {

	public static final String CLASS_NAME = ModuleInfoUtil.class.getName();
	private Map<String, ModuleInfoBean> moduleInfoMap = new HashMap<String, ModuleInfoBean>();

	private static ModuleInfoUtil INSTANCE = null;

	/**
	 * Synchronized, so the first call builds the single instance exactly once. The module data is
	 * loaded a single time, on that first call.
	 */
	public synchronized static ModuleInfoUtil getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ModuleInfoUtil();
		}
		return INSTANCE;
	}

	private ModuleInfoUtil() {
		loadModuleData();
	}

	@SuppressWarnings("unchecked")
	private void loadModuleData() {
		StartupDataRetriever startupDataRetriever = StartupDataRetriever.getInstance();
		// The startup cache is checked first; the shared object collection is only a fallback.
		Serializable object = startupDataRetriever.getStartupData(ModuleData.CACHE_KEY);
		if (object == null) {
			ISharedObjectCollection sharedObjectCollection = SharedObjectCollectionSource.getSharedObjectCollection();
			object = sharedObjectCollection.get(ModuleData.CACHE_KEY);
			Log.notice(CLASS_NAME, "loadModuleData", "ModuleData not in StartupDataCache. Entry in SharedObjectCollection : " + object);
		}
		if (object == null) {
			Log.error(CLASS_NAME, "loadModuleData", "ModuleData not found in StartupDataCache or Shared Object Collection");
		}

		try {
		// If neither source yields a Map, moduleInfoMap stays the empty map set at construction.
		// The cast checks only that the object is a Map; key and value types are checked later,
		// when entries are read.
		if ((object != null) && (object instanceof Map<?, ?>)) {
			moduleInfoMap = (Map<String, ModuleInfoBean>) object;
			Log.notice(CLASS_NAME, "loadPluginInfo", "Loaded Module Info from StartupDataCache : " + moduleInfoMap);
		}
		} catch (ClassCastException cce) {
			Log.error(CLASS_NAME, "init", "Unexpected Data Type cached in StartupDataCache for ModuleData : "+object);
		}
	}

	/**
	 * Returns a module bean corresponding to the jar file name.
	 * 
	 * @param jarName
	 *            is key of the module map
	 * @return null if there is no module corresponding to the jar file name
	 */
	public ModuleInfoBean getModuleByJarName(String jarName) {
		if (StringUtils.nullOrEmpty(jarName))
			return null;
		// When loaded from ModuleData, keys are short jar names.
		return moduleInfoMap.get(jarName);
	}

	/**
	 * Returns a module bean corresponding to the module name.
	 * 
	 * @param moduleName
	 *            is matched against the module name attribute of each module
	 * @return null if there is no module corresponding to the module name
	 */
	public ModuleInfoBean getModuleByModuleName(String moduleName) {
		if (StringUtils.nullOrEmpty(moduleName))
			return null;
		// iterate over and find module with Name equal to moduleName
		for (Map.Entry<String, ModuleInfoBean> beanEntry : moduleInfoMap.entrySet()) {
			ModuleInfoBean bean = beanEntry.getValue();
			if (bean == null)
				continue;
			Map<String, String> attrMap = bean.getAttributesMap();
			for (Map.Entry<String, String> attrEntry : attrMap.entrySet()) {
				String attrKey = attrEntry.getKey();
				String attrValue = attrEntry.getValue();
				// Matches any attribute whose key contains the module name key. Iteration is over
				// a HashMap, so with duplicate names the returned bean is not predictable.
				if (attrKey.contains(JarConstants.MODULE_NAME) && !StringUtils.nullOrEmpty(attrValue) && attrValue.equals(moduleName))
					return bean;
			}
		}
		return null;
	}

	/**
	 * Returns a read-only view of the loaded modules.
	 * 
	 * @return ModuleInfoBean map<String jarName, ModuleInfoBean>
	 */
	public Map<String, ModuleInfoBean> getModuleInfoBeanMap() {
		// The view tracks moduleInfoMap but rejects writes.
		return Collections.unmodifiableMap(moduleInfoMap);
	}

	/**
	 * Returns all the loaded modules.
	 * 
	 * @return list of ModuleInfoBeans
	 */
	public List<ModuleInfoBean> getModuleInfoBeans() {
		if (moduleInfoMap != null) {
			// A snapshot copy; later changes to the map do not affect it.
			return new ArrayList<ModuleInfoBean>(moduleInfoMap.values());
		}
		return Collections.emptyList();
	}

}
