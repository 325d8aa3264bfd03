package com.aldavio.utils.module;

import com.aldavio.library.util.JarConstants;
import com.aldavio.library.util.PluginVersionInfoBean;

public class ModuleInfoBean extends PluginVersionInfoBean {

	private static final long serialVersionUID = 1L;
	
	public ModuleInfoBean(PluginVersionInfoBean pluginBean) {
		// A null source leaves every field at the superclass default.
		if (pluginBean==null) { return; }
		this.pluginJarName = pluginBean.getPluginJarName();
		this.lastModified = pluginBean.getLastModified();
		this.length = pluginBean.getLength();
		this.attributesMap = pluginBean.getAttributesMap();
	}
	
	/**
	 * 
	 * @return {@link #getAttribute(String)} with the key as {@link JarConstants#MODULE_NAME}
	 */
	public String getModuleName() {
		return getAttribute(JarConstants.MODULE_NAME);
	}
	/**
	 * 
	 * @return {@link #getAttribute(String)} with the key as {@link JarConstants#MODULE_VERSION}
	 */
	public String getModuleVersion() {
		return getAttribute(JarConstants.MODULE_VERSION);
	}
	
	/**
	 * 
	 * @return {@link #getAttribute(String)} with the key as {@link JarConstants#MODULE_DEPENDENCY}<br>
	 * **It is recommended that you use {@link ModuleInfoUtil} methods instead to obtain nice parsed objects such as a collection of ModuleInfoBeans.
	 */
	public String getModuleDependency() {
		return getAttribute(JarConstants.MODULE_DEPENDENCY);
	}
	
	/**
	 * This is the full plugin jar name, not the short name ModuleData uses as its map key.
	 */
	public String getJarName() {
		return getPluginJarName();
	}
	
	@Override
	public String toString() {
		// Either value prints as "null" when its attribute is absent.
		return "MODULE INFO BEAN : ModuleName="+getModuleName()+"; ModuleVersion="+getModuleVersion();
	}
	

}
