/*
 * Carries a reload request for one plugin and the target user ids: either a full reload or a
 * change given as sets of added and removed jar names. PluginManager passes it to the loader's
 * reloadPlugin and then to listeners.
 */
package com.aldavio.plugin;

import java.util.List;
import java.util.Set;

/**
 * Used when you want to reload a plugin
 *
 */
public class PluginReloadEvent extends PluginEvent
{
  private static final long serialVersionUID = 1L;
  
  private boolean reloadAll;
  private Set<String> newJars, removedJars;

  public PluginReloadEvent(String pluginName, List<String> targetUserIds)
  {
      // The short form requests a full reload with both jar sets null.
      this(pluginName, targetUserIds, true, null, null);
  }
  
  public PluginReloadEvent(String pluginName, List<String> targetUserIds, boolean reloadAll, Set<String> newJars, Set<String> removedJars)
  {
    super(pluginName, targetUserIds);
    this.reloadAll = reloadAll;
    this.newJars = newJars;
    this.removedJars = removedJars;
  }

  public Set<String> getNewJars()
  {
    return this.newJars;
  }

  public boolean isReloadAll()
  {
    return this.reloadAll;
  }

  public Set<String> getRemovedJars()
  {
      return removedJars;
  }

  /**
   * Multi-line summary meant for logs.
   */
  public String toString()
  {
    return "PluginReloadEvent : \nPlugin Name : " + getPluginName()
           + "\nTarget user Ids : " + getTargetUserIds() + "\nReload all : " + this.reloadAll 
           + ", New Jars : " + this.newJars + ", Removed Jars : " + this.removedJars;
  }
}
