package com.aldavio.library.util;

/**
 * Names of the jar manifest attributes that mark a jar as a module and describe it.
 */
public interface JarConstants {

    /** The module's name; a jar with it is a module. */
    public static final String MODULE_NAME = "Module-Name";

    public static final String MODULE_VERSION = "Module-Version";

    /** The modules this module needs. */
    public static final String MODULE_DEPENDENCY = "Module-Dependency";
}
