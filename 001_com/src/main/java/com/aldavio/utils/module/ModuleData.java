package com.aldavio.utils.module;

import com.aldavio.library.util.PluginJarVersionUtil;
import com.aldavio.library.util.PluginVersionInfoBean;
import com.aldavio.utils.StartupData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents all data that needs to be stored globally for Modules (as in, some module X jar).
 * Currently simply have a static {@link #INTERNAL_WAR_PATH_FILTER} to define internal war;
 */
public class ModuleData extends StartupData<HashMap<String, ModuleInfoBean>> {

	public static final String CACHE_KEY = "MODULE_INFO";
	public static final String INTERNAL_WAR_PATH_FILTER = "internal.war";
	
	private Map<String, ModuleInfoBean> moduleCache = new HashMap<String, ModuleInfoBean>();
	
	public ModuleData() {
		// Only jars matching the internal war path filter are scanned.
		List<PluginVersionInfoBean> beans = PluginJarVersionUtil.getJarFilesInfo(INTERNAL_WAR_PATH_FILTER);
		for (PluginVersionInfoBean bean : beans) {
			// Make sure it's a valid Aldavio Library Module
			if (PluginJarVersionUtil.getJarType(bean)!=PluginJarVersionUtil.JAR_TYPE.MODULE) { continue; }
			String jarName = bean.getPluginJarShortName();
			// Keyed by short jar name. A later jar with the same short name replaces the earlier
			// one.
			moduleCache.put(jarName, new ModuleInfoBean(bean));
		}
	}
	
	@Override
	public String getKey() {
		return CACHE_KEY;
	}

	@Override
	public HashMap<String, ModuleInfoBean> loadData() {
		// Returns a new map, so callers can't change moduleCache through it.
		HashMap<String, ModuleInfoBean> data = new HashMap<String, ModuleInfoBean>();
		data.putAll(moduleCache);
		return data;
	}

	@Override
	public String toString() {
		return (moduleCache==null) ? "NULL" : moduleCache.toString();
	}
	
	public static void main(String[] args) {
		ModuleData data = new ModuleData();
		System.out.println("Module Data : "+data);
	}


}
