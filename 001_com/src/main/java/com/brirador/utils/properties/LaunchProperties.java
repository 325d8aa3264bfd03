package com.brirador.utils.properties;

/**
 * The properties the running JVM was launched with (its -D system properties), such as the
 * signing key alias the live-update deployer reads on the app server.
 */
public class LaunchProperties {

    private static final LaunchProperties INSTANCE = new LaunchProperties();

    private LaunchProperties() {
    }

    public static LaunchProperties getInstance() {
        return INSTANCE;
    }

    /**
     * The launch value of the key, or null when the process was started without it.
     */
    public String getPropertyValue(String key) {
        return System.getProperty(key);
    }
}
