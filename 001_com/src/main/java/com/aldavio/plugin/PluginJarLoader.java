package com.aldavio.plugin;

import com.brirador.utils.Log;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.ProtectionDomain;

/**
 * PluginJarLoader class is responsible for loading a jar file.
 */
public class PluginJarLoader
    extends URLClassLoader {

    /**
     * Kept because loadClass asks the parent itself, and only after its own jars and the system
     * loader.
     */
    private ClassLoader parentLoader = null;

    /**
     * PluginJarLoader constructor
     * @param urls URL array of jar descriptors to be loaded
     * @param parentLoader Parent ClassLoader to this jar class loader
     */
    public PluginJarLoader(URL[] urls, ClassLoader parentLoader) {
        super(urls, parentLoader);
        this.parentLoader = parentLoader;
    }

    /**
     * Loads the Class from the jar referenced by the path
     * @param name - Class name to be loaded
     * @return the loaded Class
     */
    @Override
    public Class loadClass(String name) throws ClassNotFoundException {
        return loadClass(name, false);
    }

    /**
     * Loads the Class from the jar referenced by the path
     * @param name - Class name to be loaded
     * @param resolve - whether the class should be resolved
     * @return the loaded Class
     */
    @Override
    synchronized protected Class loadClass(String name, boolean resolve) throws
        ClassNotFoundException {

        // The method is synchronized. Lookup order is: classes already loaded here, own jars,
        // system loader, then parent, so a plugin jar's copy of a class wins over the
        // application's copy.
        Class loadedClass = null;
        Log.debug(getClass().getName(),"loadClass","Trying to load Class : " + name);

        // Check the Already loaded Classes or not from the ClassLoader
        loadedClass = findLoadedClass(name);
        if (loadedClass != null) {
            Log.debug(getClass().getName(),"loadClass","Class : "+name+" retrieved from loaded classes.");
            return loadedClass;
        }

        // let's try finding from own URL's sent to the ClassLoader
        try {

        	// This will call URLClassLoader findClass method
            loadedClass = findClass(name);
        }
        catch (ClassNotFoundException cnfe) { }

        // A miss in its own jars is swallowed above so the search can continue.
        if (loadedClass != null) {
            if (resolve) {
                resolveClass(loadedClass);
            }
            Log.debug(getClass().getName(),"loadClass","Class : "+name+" retrieved from class path (URL's) from Jar : "+getCodeSource(loadedClass));
            return loadedClass;
        }

        // let's try finding from system itself
        try {
            // Classes found by the system loader are returned without resolving, even when resolve
            // is true.
            loadedClass = findSystemClass(name);
            if (loadedClass != null)
            {
                Log.debug(getClass().getName(),"loadClass","Class : "+name+" retrieved from System class loader from Jar : "+getCodeSource(loadedClass));
                return loadedClass;
            }
        }
        catch (ClassNotFoundException cnfe) { }

        // Finally let's try finding from the parent classloader
        try {

        	// This will call Parent classloader's class loadClass method
        	loadedClass = parentLoader.loadClass(name);
        	if (loadedClass != null) {
        		if (resolve) {
        			resolveClass(loadedClass);
        		}
                Log.debug(getClass().getName(),"loadClass","Class : "+name+" retrieved from Parent class loader from Jar : "+getCodeSource(loadedClass));
        		return loadedClass;

        	}
        }
        catch (ClassNotFoundException cnfe) { }

        Log.info(getClass().getName(),"loadClass","Unable to retrieve Class : " + name);
        // Reached only after all four lookups miss.
        throw new ClassNotFoundException("Unable to retrieve Class : " + name);
    }

    /**
     * Returns the last directory and the jar name the class was loaded from.
     * @param loadedClass
     */
    private static String getCodeSource(Class loadedClass) {

    	// Stays null when the class has no protection domain or code source.
    	String codeSourcePath = null;
    	// Retrieve the Jar name info from protection domain
    	ProtectionDomain protectionDomain = loadedClass.getProtectionDomain();

        if(protectionDomain != null && protectionDomain.getCodeSource() != null) {
        	codeSourcePath = protectionDomain.getCodeSource().getLocation().getFile();

            // keep only the containing directory and the jar name

            String[] strList = codeSourcePath.split("[/]");
            // "/lib/plugins/fx.jar" splits into ["", "lib", "plugins", "fx.jar"] and becomes
            // "plugins/fx.jar". A path with two or fewer parts is returned whole.
            if(strList.length > 2){
                int index = strList.length;
                codeSourcePath = strList[index-2]  + "/" + strList[index-1];
            }
        }

        // return the PluginDomain/Folder name and Jar name
        return codeSourcePath;
    }
}
