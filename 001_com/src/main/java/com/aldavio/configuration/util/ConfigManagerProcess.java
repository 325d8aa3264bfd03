package com.aldavio.configuration.util;

/**
 * Tells how this process was launched: as an applet in a browser (the Java Plug-in sets
 * "javaplugin.version") or through Java Web Start (which sets "javawebstart.version"). Such a
 * process reaches the configuration through the app server over HTTP.
 */
public class ConfigManagerProcess {

    private ConfigManagerProcess() {
    }

    public static boolean isApplet() {
        return System.getProperty("javaplugin.version") != null;
    }

    public static boolean isWebstart() {
        return System.getProperty("javawebstart.version") != null;
    }
}
