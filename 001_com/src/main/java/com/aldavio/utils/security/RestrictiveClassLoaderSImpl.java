package com.aldavio.utils.security;

import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Loads user classes (algorithms) from the given URLs and refuses to load any class whose name
 * matches one of the restriction patterns, so code it loads cannot link to or look up such
 * classes. DynamicClassLoader also scans the loaded bytecode with RestrictiveClassVisitor.
 */
public class RestrictiveClassLoaderSImpl extends URLClassLoader {

    private final Collection<Pattern> restrictionPatterns;

    public RestrictiveClassLoaderSImpl(URL[] urls, ClassLoader parent, Collection<Pattern> restrictionPatterns) {
        super(urls, parent);
        this.restrictionPatterns = restrictionPatterns;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (RestrictiveClassVisitor.isRestricted(name, restrictionPatterns)) {
            throw new ClassNotFoundException(MessageFormat.format("Access to class {0} restricted!", name));
        }
        return super.loadClass(name, resolve);
    }
}
