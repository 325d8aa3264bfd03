/*
 * Gives formatted messages and titles from the resource bundle named "info", through one shared
 * ResourceBundleUtility.
 */
package com.brirador.utils;

import com.brirador.utils.resourcebundle.ResourceBundleUtility;

/**
 * Access to the messages and titles of the "info" resource bundle.
 */
public class InfoMessages {

  private static ResourceBundleUtility resourceBundleUtility = null;

  static {
    // Loaded once when the class initializes, so every call uses the same bundle.
    resourceBundleUtility = ResourceBundleUtility.getInstance("info");
  };

  /**
   * Private, so no instances are made.
   */
  private InfoMessages() {

  }

  public static String getMessage(String key, Object[] values) {
    return resourceBundleUtility.getMessage(key, values);
  }

  public static String getTitle(String key, Object[] values) {
    return resourceBundleUtility.getTitle(key, values);
  }
}
