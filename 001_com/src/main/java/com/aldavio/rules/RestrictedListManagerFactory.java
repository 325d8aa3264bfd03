/*
 * Builds, once per class load, the restricted list manager and the FX restricted list manager,
 * picking each implementation by a class name read from PropertyFile. Class initialization runs
 * the private constructor through the eager instance field, and that constructor fills two static
 * fields that the static getters return. So calling either getter, even without getInstance, is
 * enough to trigger loading. A missing, failed or non-matching class falls back to
 * DefaultRestrictedListManager for the main manager and to null for the FX one.
 */
package com.aldavio.rules;

import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;

/**
 * Factory class for the restricted list manager.
 */
public class RestrictedListManagerFactory {
  private static RestrictedListManagerFactory instance = new RestrictedListManagerFactory();
  private static final String RESTRICTEDLISTMANAGER_PROP = "RESTRICTEDLISTMANAGER_CLASS";
  private static final String FX_RESTRICTEDLISTMANAGER_PROP = "FX_RESTRICTEDLISTMANAGER_CLASS";
  /**
   * These fields have no initializer, so the values the constructor writes while instance is being
   * built are not reset afterwards. An "= null" here would run after the instance field's
   * initializer and clear them.
   */
  private static AbstractRestrictedListManager restrictedListManager;
  private static AbstractFXRestrictedListManager fxRestrictedListManager;

  private RestrictedListManagerFactory() {
    restrictedListManager = loadRestrictedListManager();
    fxRestrictedListManager = loadFXRestrictedListManager();
  }

  public static RestrictedListManagerFactory getInstance() {
    return instance;
  }

  private AbstractRestrictedListManager loadRestrictedListManager() {
    String className = PropertyFile.getInstance().getProperty(RESTRICTEDLISTMANAGER_PROP);
    if (StringUtils.isNullOrWhitespace(className)) {
      Log.notice(this.getClass().getName(), "loadRestrictedListManager()", RESTRICTEDLISTMANAGER_PROP
          + " not defined.Defaulting to " + DefaultRestrictedListManager.class.getName());
      return new DefaultRestrictedListManager();
    }

    Log.notice(this.getClass().getName(), "loadRestrictedListManager()", "Attempting to load "
        + "RestrictedListManager " + className);

    AbstractRestrictedListManager abtRestrictedListManager = loadClass(className);
    if (abtRestrictedListManager == null) {
      Log.notice(this.getClass().getName(), "loadRestrictedListManager()", "Defaulting "
          + "RestrictedListManager to " + DefaultRestrictedListManager.class.getName());
      return new DefaultRestrictedListManager();
    }

    return abtRestrictedListManager;
  }

  /**
   * Loads the named class and calls its no-argument constructor. A missing class, a constructor
   * that throws, or a class that does not cast to AbstractRestrictedListManager is logged and
   * yields null. Errors, such as a failing static initializer, are not caught.
   */
  private AbstractRestrictedListManager loadClass(String className) {
    AbstractRestrictedListManager returnValue = null;

    try {
      Class restrictedListManager = Class.forName(className);
      returnValue = (AbstractRestrictedListManager) restrictedListManager.newInstance();
      Log.notice(this.getClass().getName(), "loadClass()", " loaded " + className);
    } catch (Exception e) {
      Log.error(this.getClass().getName(), "loadClass()", e);
    }

    return returnValue;
  }

  private AbstractFXRestrictedListManager loadFXRestrictedListManager() {
    String className = PropertyFile.getInstance().getProperty(FX_RESTRICTEDLISTMANAGER_PROP);
    if (StringUtils.isNullOrWhitespace(className)) {
      Log.notice(this.getClass().getName(), "loadFXRestrictedListManager()", FX_RESTRICTEDLISTMANAGER_PROP
          + " not defined.Defaulting to null ");
      // Unlike the main manager, the FX manager has no default, so getFXRestrictedListManager
      // returns null here and callers must check for it.
      return null;
    }

    Log.notice(this.getClass().getName(), "loadFXRestrictedListManager()", "Attempting to load "
        + "FXRestrictedListManager " + className);

    Object obj = loadClass(className);
    if (obj != null) {
      return (AbstractFXRestrictedListManager) obj;
    }

    return null;
  }

  public static AbstractFXRestrictedListManager getFXRestrictedListManager() {
    return fxRestrictedListManager;
  }

  public static AbstractRestrictedListManager getRestrictedListManager() {
    return restrictedListManager;
  }

}
