/*
 * Logs one text block at startup listing module and plugin jar versions. The static
 * getVersionStamp takes beans either from ModuleInfoUtil and PluginInfoUtil or from
 * PluginJarVersionUtil, the latter split by jar type. JarInfoUtil then formats each group, and
 * stop() only logs.
 */
package com.aldavio.services.core;

import com.brirador.utils.Log;
import com.aldavio.library.util.AbstractService;
import com.aldavio.library.util.PluginJarVersionUtil;
import com.aldavio.library.util.PluginVersionInfoBean;
import com.aldavio.utils.PluginInfoUtil;
import com.aldavio.utils.logging.JarInfoUtil;
import com.aldavio.utils.module.ModuleInfoUtil;

import java.util.Collection;

public class PluginVersionLoggerService extends AbstractService
{
  private static final String SERVICE_NAME = "PLUGIN_JAR_VERSION_LOGGER";
  private static final String SERVICE_DESCRIPTION = "This service uses the PluginInfo Startup Utility to log the Plugin Jar Version Information.";
  private static final String CLASS_NAME = PluginVersionLoggerService.class.getName();
  /**
   * Same value as SERVICE_NAME, exposed publicly.
   */
  public static final String PLUGIN_INFO_SERVICE_RMI_NAME = "PLUGIN_JAR_VERSION_LOGGER";
  private final static String NEW_LINE = System.getProperty("line.separator");
  /**
   * False unless the boolean constructor sets it; start() passes it to getVersionStamp to choose
   * where the beans come from.
   */
  boolean useStartupDataCache=false;

  public PluginVersionLoggerService()
  {
    super(SERVICE_NAME,SERVICE_DESCRIPTION,"Automatic");
  }
  public PluginVersionLoggerService(boolean useCache)
  {
    super(SERVICE_NAME,SERVICE_DESCRIPTION,"Automatic");
    this.useStartupDataCache = useCache;
  }

  public void start()
  {
    Log.debug(CLASS_NAME, "start", "Starting Service : " + SERVICE_NAME);
    String stamp = getVersionStamp(useStartupDataCache);
    Log.notice(CLASS_NAME, "start", stamp);
  }

  public static String getVersionStamp(boolean useCache)
  {
    Collection<? extends PluginVersionInfoBean> moduleBeans=null;
    Collection<? extends PluginVersionInfoBean> pluginBeans=null;
    if (useCache)
    {
      moduleBeans=ModuleInfoUtil.getInstance().getModuleInfoBeans();
      pluginBeans =PluginInfoUtil.getInstance().getPluginVersionInfoBeans();
    }
    else
    {
      // One collection holds both kinds of jar; it is filtered once for MODULE and once for PLUGIN
      // below.
      Collection<? extends PluginVersionInfoBean> allBeans = PluginJarVersionUtil.getPluginVersionBeans();
      //split into modules and plugins

      moduleBeans = JarInfoUtil.filterByJarType(allBeans, PluginJarVersionUtil.JAR_TYPE.MODULE);
      pluginBeans = JarInfoUtil.filterByJarType(allBeans, PluginJarVersionUtil.JAR_TYPE.PLUGIN);
    }


    String moduleStamp = JarInfoUtil.getVersionStamp(moduleBeans, PluginJarVersionUtil.JAR_TYPE.MODULE);
    String pluginStamp = JarInfoUtil.getVersionStamp(pluginBeans, PluginJarVersionUtil.JAR_TYPE.PLUGIN);
   // Layout is NEW_LINE, module stamp, NEW_LINE, NEW_LINE, plugin stamp, so the block starts on
   // its own log line with a blank line between the two sections.
   return NEW_LINE + moduleStamp + NEW_LINE + NEW_LINE + pluginStamp;
  }

  public void stop() throws Exception
  {
    Log.debug(CLASS_NAME, "stop", "Stopping Service : " + SERVICE_NAME);
  }
}
