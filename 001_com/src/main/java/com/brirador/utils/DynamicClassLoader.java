/*
 * Loads classes from a given directory through a new URLClassLoader on each call. Each such loader
 * is chained to one shared loader that is built on first use. The shared loader holds the
 * configured ext directory and its jars, and its parent is the workspace loader named by
 * WORKSPACE_CLASS_LOADER, or else this class's own loader. The overloads that take restriction
 * patterns load through RestrictiveClassLoaderSImpl, then parse the class bytes with ASM's
 * ClassReader and a RestrictiveClassVisitor, and throw when the visitor reports a restricted
 * reference. The shared loader is a static field guarded by the class lock; clearSharedClassLoader
 * drops it so the next call builds a fresh one.
 */
package com.brirador.utils;

import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.security.RestrictiveClassLoaderSImpl;
import com.aldavio.utils.security.RestrictiveClassVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.objectweb.asm.ClassReader;

/**
 * class to load classes from a directory
 */
public final class DynamicClassLoader {

    /**
     * Tag passed to Log calls as the source name; inside the first loadClass the parameter of the
     * same name shadows it.
     */
    static final String className = "DynamicClassLoader";

    /*
      shared class loader; cleared so that the classes it loaded can be garbage collected
     */
    private static SharedClassLoader sharedClassLoader = null;

    private DynamicClassLoader() {}

    /**
     * Each call builds a new URLClassLoader over classDir whose parent is the shared loader, so
     * parent-first delegation finds a class in the ext jars or the workspace loader before
     * classDir. A class defined by an earlier call's loader is defined again by the new one. A
     * malformed URL, or an IOException while building the shared loader, yields null, while a
     * class found nowhere still throws ClassNotFoundException.
     */
    public static synchronized Class loadClass(String className, String classDir)
            throws ClassNotFoundException {

        Class returnClass = null;
        try {
            // URLClassLoader treats a URL ending in '/' as a class directory and any other URL as
            // a jar, and File.toURL adds that slash only when the path is an existing directory.
            URL[] urlArray = {(new File(classDir)).toURL()};
            // the classLoader that will be delegated to.
            ClassLoader urlClassLoader = new URLClassLoader(urlArray, getSharedClassLoader());
            returnClass = urlClassLoader.loadClass(className);
        } catch (MalformedURLException me) {
            returnClass = null;
        } catch (IOException e) {
            returnClass = null;
        }
        return returnClass;
    }

    /**
     * Loads through the restrictive loader, then separately parses only the file pClassDir/<name
     * with dots turned into separators>.class; for com.x.Foo that is pClassDir/com/x/Foo.class. If
     * that file is absent the FileInputStream throws, and a reported restricted reference becomes
     * a ClassNotFoundException naming it.
     */
    public static synchronized Class<?> loadClass(String pClassName, String pClassDir, Collection<Pattern> pRestrictionPatterns)
            throws ClassNotFoundException, IOException, MalformedURLException {

        Class<?> ret = new RestrictiveClassLoaderSImpl(new URL[] {new File(pClassDir).toURI().toURL()}, getSharedClassLoader(), pRestrictionPatterns).loadClass(pClassName);

        //check if the class uses any restricted packages
        {
            FileInputStream lFileInputStream = null;
            ClassReader lClassReader;
            RestrictiveClassVisitor lRestrictiveClassVisitor = new RestrictiveClassVisitor(pRestrictionPatterns);
            try {
                (lClassReader = new ClassReader(lFileInputStream = new FileInputStream(pClassDir + File.separatorChar + org.apache.commons.lang.StringUtils.replace(pClassName, ".", File.separator) + ".class"))).accept(lRestrictiveClassVisitor, 0);
            }
            finally {
                // closeQuietly accepts the null left when the stream never opened, so a close
                // problem never replaces a parse exception.
                IOUtils.closeQuietly(lFileInputStream);
            }
            String lRestricted;
            // The visitor is consulted only after accept returns normally, so a parse failure
            // propagates before any restriction check.
            if((lRestricted = lRestrictiveClassVisitor.getRestricted()) != null) {
                throw new ClassNotFoundException(MessageFormat.format("Access to class {0} restricted!", lRestricted));
            }
        }

        return ret;
    }

    /**
     * Uses the unrestricted loadClass and the no-argument constructor. A null class, an
     * inaccessible constructor or an abstract class all give null, while exceptions thrown by the
     * constructor itself pass on to the caller.
     */
    public static Object loadClassInstance(String className, String classDir)
            throws ClassNotFoundException {

        Object classObj = null;
        try {
            Class clazz = loadClass(className, classDir);
            if (clazz == null) {
                return null;
            }
            classObj = clazz.newInstance();
        } catch (IllegalAccessException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        }
        return classObj;
    }

    /**
     * Unlike the other overload, access and instantiation failures are thrown rather than turned
     * into null; null comes back only if loadClass returns null.
     */
    public static Object loadClassInstance(String pClassName, String pClassDir, Collection<Pattern> pRestrictionPatterns)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, IOException, MalformedURLException {

        Object ret = null;
        Class<?> lClass = null;
        if((lClass = loadClass(pClassName, pClassDir, pRestrictionPatterns)) != null) {
            ret = lClass.newInstance();
        }
        return ret;
    }

    /**
     * Loads the main class, then every other .class file directly in its package directory, all
     * through the same new loader so they share one defining loader; subdirectories are not
     * searched. For com.x.Main under /c it scans /c/com/x and loads com.x.Helper from
     * Helper.class, or com.x.Main$1 from Main$1.class. mainClassName needs a '.', since
     * lastIndexOf returns -1 otherwise and substring throws.
     */
    public static synchronized Class loadAllClassesInDirectory(String mainClassName,
                                                               String classDir)
            throws ClassNotFoundException {

        Class returnClass = null;
        try {
            URL[] urlArray = {(new File(classDir)).toURL()};
            ClassLoader urlClassLoader = new URLClassLoader(urlArray, getSharedClassLoader());
            returnClass = urlClassLoader.loadClass(mainClassName);
            String pack = mainClassName.substring(0, mainClassName.lastIndexOf("."));
            // The main class's own file is excluded because it was already loaded above.
            final String classFile = new StringBuffer(mainClassName.substring(mainClassName.lastIndexOf(".") + 1)).append(".class").toString();

            File destDirFile = new File(classDir + File.separator + org.apache.commons.lang.StringUtils.replace(pack, ".", File.separator));
            File fileList[] = destDirFile.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String fileName) {
                    if (fileName.endsWith(".class") && !fileName.equals(classFile)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // listFiles returns null for a missing or unreadable package directory, and the null
            // test then skips the loop.
            for (int j = 0; fileList != null && j < fileList.length; j++) {
                urlClassLoader.loadClass(new StringBuffer(pack)
                                                 .append(".").append(fileList[j].getName().substring(0, fileList[j].getName().lastIndexOf(".")))
                                                 .toString());
            }
        } catch (MalformedURLException me) {
            returnClass = null;
        } catch (IOException e) {
            returnClass = null;
        }
        return returnClass;
    }


    /**
     * Lists .class files under pClassDir recursively and names each one as the main class's
     * package plus the file's base name. It loads every file before it checks any, and the first
     * file whose visitor reports a restriction aborts with a plain Exception. ret stays null when
     * no built name equals pMainClassName.
     */
    public static synchronized Class<?> loadAllClassesInDirectory(String pMainClassName,
                                                               String pClassDir, Collection<Pattern> pRestrictionPatterns)
            throws Exception {

        Class<?> ret = null;
        RestrictiveClassLoaderSImpl lRestrictiveClassLoaderSImpl;
        lRestrictiveClassLoaderSImpl = new RestrictiveClassLoaderSImpl(new URL[] {new File(pClassDir).toURI().toURL()}, getSharedClassLoader(), pRestrictionPatterns);
        Collection<?> lFilesCollection;
        String lClassName;
        Class<?> lClass;
        for(Object lObject : (lFilesCollection = FileUtils.listFiles(new File(pClassDir), new String[] {"class"}, true))) { //load all
            lClass = lRestrictiveClassLoaderSImpl.loadClass((lClassName = org.apache.commons.lang.StringUtils.substringBeforeLast(pMainClassName, ".") + '.' + FilenameUtils.removeExtension(((File)lObject).getName())));
            if(lClassName.equals(pMainClassName)) {
                ret = lClass;
            }
        }
        for(Object lObject : lFilesCollection) { //check each one
            FileInputStream lFileInputStream = null;
            ClassReader lClassReader;
            RestrictiveClassVisitor lRestrictiveClassVisitor = new RestrictiveClassVisitor(pRestrictionPatterns);
            try {
                (lClassReader = new ClassReader(lFileInputStream = new FileInputStream(((File)lObject)))).accept(lRestrictiveClassVisitor, 0);
            } finally {
                IOUtils.closeQuietly(lFileInputStream);
            }
            String lRestricted;
            if((lRestricted = lRestrictiveClassVisitor.getRestricted()) != null) {
                throw new Exception(MessageFormat.format("Access to class {0} restricted!", lRestricted));
            }
        }
        return ret;
    }

    /*
        returns the shared class loader, creating it on first use
     */
    public static synchronized ClassLoader getSharedClassLoader() throws IOException, ClassNotFoundException {

        // The class lock makes concurrent first callers share one instance. The ext directory
        // itself is the first URL, so loose class files there are seen, and each jar directly
        // inside it is appended after it.
        if (sharedClassLoader == null) {

            String sharedDirectoryPath = PropertyFile.getInstance().getExtDir();

            // construct the shared class loader with path & parent is system workspace class loader
            URL[] sharedDirUrl = {(new File(sharedDirectoryPath)).toURL()};
            // getWorkspaceClassLoader may instantiate the configured loader class again every time
            // the shared loader is rebuilt after a clear.
            sharedClassLoader = new SharedClassLoader(sharedDirUrl, getWorkspaceClassLoader());

            // add the jars of the shared directory to the classLoader
            sharedClassLoader.addSharedUrls(sharedDirectoryPath);
        }
        return sharedClassLoader;
    }

    /*
        null out the shared class loader so that the classes it loaded can be garbage collected
     */
    public static synchronized void clearSharedClassLoader() {
        // Loaders returned by earlier loadClass calls keep the old shared loader as their parent;
        // only later calls get a new one.
        sharedClassLoader = null;
    }

    /*
        formats classpath to string
     */
    public static String showUrls(boolean format) {
        URL[] urls = null;
        String fixstr = "";
        String name = null;

        StringBuffer sb = new StringBuffer(2000);
        URLClassLoader loader = null, parent = null;
        ArrayList arr = new ArrayList();

        // Returns null before the shared loader exists, without creating it.
        if (sharedClassLoader == null) {
            return null;
        }

        try {
            //Get a list of all urls, parent loaders' urls first
            for (loader = sharedClassLoader; loader != null;
                 loader = loader.getParent() instanceof URLClassLoader ? (URLClassLoader) loader.getParent() : null) {
                // Each loader's URLs are inserted at index 0, so after walking upward the list
                // begins with the outermost URLClassLoader's URLs. The walk stops at the first
                // parent that is not a URLClassLoader.
                urls = loader.getURLs();
                arr.addAll(0, Arrays.asList(urls));
                Log.notice(
                        className, "showUrls", "Loader=" + loader.getClass().getName());

            }

            for (int loop = 0; loop < arr.size(); loop++) {
                name = ((URL) arr.get(loop)).getFile();

                //Skip a leading '/' of the file path
                if (name.charAt(0) == '/') {
                    name = name.substring(1);
                }
                if (format) {
                    // With ';' as the separator, format gives '[0]=a/;[1]=b.jar;', and without it
                    // 'a/;b.jar;'.
                    sb.append("[" + loop + "]=" + name + File.pathSeparator);
                } else {
                    sb.append(name + File.pathSeparator);
                }
            }

        } catch (Throwable te) {
            Log.notice(
                    className, "showUrls", "Bad Loader=" + loader.getParent().getClass().getName());
            Log.notice(
                    className, "showUrls", te);
        }
        // Drops the trailing separator, turning 'a/;b.jar;' into 'a/;b.jar'.
        fixstr = sb.toString().substring(0, sb.length() - 1);
        return fixstr;
    }

    /*
    gets all the jar files and puts it in and set and return it
   */
    public static Set getJarSet(String extClassPath) {
        // Only direct children are checked, and any name ending in the letters 'jar' is taken.
        // Absolute paths go into a HashSet, so the set's iteration order, and with it the order of
        // URLs added from it, is not the listing order. A missing path gives an empty set.
        Set jarSet = new HashSet();
        File file = new File(extClassPath);
        if (file.exists()) {

            // listFiles is null for a plain file or an unreadable directory, which leaves the set
            // empty.
            if (file.listFiles() != null) {
                File[] fileList = file.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    File tempFile = fileList[i];
                    if (tempFile.getName().endsWith("jar")) {
                        jarSet.add(tempFile.getAbsolutePath());
                    }

                }
            }
        }
        return jarSet;
    }

    public static Package[] getPackages() throws Throwable {
        // The cast matches the field's type. SharedClassLoader makes the protected
        // ClassLoader.getPackages callable here, and it covers packages defined by this loader and
        // its ancestors.
        SharedClassLoader scl = (SharedClassLoader) getSharedClassLoader();
        return scl.getPackages();
    }

    /*
        loads an instance of the specified workspace class loader
     */
    public static ClassLoader getWorkspaceClassLoader() {
        String method = "getWorkspaceClassLoader";
        // A blank or absent property falls back to this class's own loader. Otherwise the named
        // class is loaded with Class.forName and built with its no-argument constructor. Any
        // Exception there, including a ClassCastException for a class that is not a ClassLoader,
        // is logged and falls back the same way.
        String workspaceClassLoaderName = PropertyFile.getInstance().getProperty("WORKSPACE_CLASS_LOADER");
        if (!isDefined(workspaceClassLoaderName)) {
            Log.notice(className, method, "default to aldavio system classloader");
            // default to aldavio system classloader
            return DynamicClassLoader.class.getClassLoader();
        }
        workspaceClassLoaderName = workspaceClassLoaderName.trim();
        Log.notice(className, method, "instantiating workspace class loader " + workspaceClassLoaderName);
        try {
            return (ClassLoader) Class.forName(workspaceClassLoaderName).newInstance();
        } catch (Exception e) {
            Log.error(className, method, "unable to instantiate " + workspaceClassLoaderName + ", using aldavio system classloader", e);
            return DynamicClassLoader.class.getClassLoader();
        }
    }

    private static boolean isDefined(String s) {
        return s != null && s.trim().length() > 0;
    }

    /*
        private classLoader that loads the jars of the shared ext directory
     */
    private static class SharedClassLoader extends URLClassLoader {

        public SharedClassLoader(URL[] urlArray, ClassLoader classLoader) {
            super(urlArray, classLoader);
        }

        /*
           overridden to make addURL public
         */
        public void addURL(URL url) {
            super.addURL(url);
        }

        public Package[] getPackages() {
            return super.getPackages();
        }

        /*
            adds all the jar files in the given directory to the class loader
         */
        private void addSharedUrls(String directoryPath) throws MalformedURLException {

            // These jar URLs follow the directory URL given to the constructor, so a loose class
            // file wins over a jar holding the same name; among the jars, the order is that of the
            // HashSet.
            Set jarSet = getJarSet(directoryPath);
            Iterator iterator = jarSet.iterator();
            while (iterator.hasNext()) {
                String jarFileName = (String) iterator.next();
                File jarFile = new File(jarFileName);

                URL extJarUrl = jarFile.toURL();
                Log.debug("DyanmicClassLoader.SharedClassLoader", "addSharedUrls","adding URL to classloader - jarSet: " + extJarUrl);
                addURL(extJarUrl);
            }
        }

    }
}
