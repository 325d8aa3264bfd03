package com.brirador.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * The JarsListClassLoader class is a modified version of URLClassLoader that can understand properties jarlists and jarclasses.
 * <ul>
 * <li>jarlists property is a comma separated list of {@link File}s represented as folders or jars list files.</li>
 * <li>jarclasses property is a comma separated list of class names patterns (uses '*'), for which the JarsListClassLoader loads the class first, then delegated to its parents.</li>
 * </ul>
 * 
 * @see java.net.URLClassLoader
 * @see java.lang.ClassLoader
 */
public class JarsListClassLoader extends URLClassLoader {
    
    public static final String CLASS_NAME = "JarsListClassLoader";
    
    public static final String VERSION = "20140618143117007";
    
    protected static String getLogPrefix(String pMethod, Object pCounter) {
        return MessageFormat.format("{0} {1}.{2}:{3}: ", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS zzz").format(new Date()), CLASS_NAME, pMethod, pCounter);
    }
    
    protected static void logException(String pMethod, Object pCounter, Exception e) {
        System.err.println(MessageFormat.format("{0} got {1}! {2}", JarsListClassLoader.getLogPrefix(pMethod, pCounter), e.getClass(), e.getMessage()));
        e.printStackTrace();
    }

    /**
     * Runs the main method of the class named by the first argument through a new JarsListClassLoader,
     * passing the remaining arguments to it.
     * @see java.net.URLClassLoader
     * @see java.lang.ClassLoader
     */
    public static void main(String... pArgs) {
        int lCount = 0;
    	// A mutable copy, so the class name can be removed and the rest passed on as the target's
    	// arguments.
    	LinkedList<String> lLinkedList = new LinkedList<String>(Arrays.asList(pArgs));
        try {
        	if (lLinkedList.isEmpty()) {
        		throw new Exception("No class to run!!!");
        	}
            String lClassString = lLinkedList.remove(0);
            
            JarsListClassLoader lClassLoader = new JarsListClassLoader();
            // Set before loading, so code that asks for the context loader also goes through this
            // one.
            Thread.currentThread().setContextClassLoader(lClassLoader);

            Class<?> lClass = lClassLoader.loadClass(lClassString);
           
            // main must be static and take String[]. The array is wrapped in Object[] so it
            // arrives as one argument.
            lClass.
            	getMethod("main", new Class[] { String[].class }).
            		invoke(null, new Object[] { lLinkedList.toArray(new String[0]) });
        } catch (Exception e) {
            logException("main(String...)", ++lCount, e);
            System.exit(1);
        }
    }
    
    /**
     * Built lazily over getURLs() with this as its parent, and dropped whenever a URL is added.
     */
    private URLClassLoader classLoader;
    
    /**
     * A value is the loaded Class.
     */
    private ConcurrentMap<String, Object> classesMap = new ConcurrentHashMap<String, Object>();
    
    private AtomicLong logCount = new AtomicLong(0L);
    
    private ConcurrentMap<String, Object> resourcesMap = new ConcurrentHashMap<String, Object>();
    
    /**
     * Names whose class search is running on the current thread.
     */
    private final ThreadLocal<Set<String>> classesInProgress = new ThreadLocal<Set<String>>() {
        @Override
        protected Set<String> initialValue() {
            return new HashSet<String>();
        }
    };
    
    /**
     * Names whose resource lookup is running on the current thread.
     */
    private final ThreadLocal<Set<String>> resourcesInProgress = new ThreadLocal<Set<String>>() {
        @Override
        protected Set<String> initialValue() {
            return new HashSet<String>();
        }
    };
    
    private Set<Pattern> patterns;
    
    public JarsListClassLoader() {
        this(null, JarsListClassLoader.class.getClassLoader());
    }
    
    public JarsListClassLoader(URL[] pURLs, ClassLoader pParent) {
        // Starts empty and adds through addURL, so the override also clears the inner loader.
        super(new URL[] { }, pParent);
        if (pURLs != null) {
        	for (URL lURL : pURLs) {
        		addURL(lURL);
        	}
        }
    }

    /**
     * This method overrides {@link URLClassLoader}'s one so that it:
     * <ul>
     * <li>adds new {@link URL} to own's one list.</li>
     * <li>resets lazy initialization of {@link #classLoader}.</li>
     * </ul>
     * 
     * @param pURL
     */
    @Override
    protected void addURL(URL pURL) {
        super.addURL(pURL);
        // The inner loader copies the URL list when it is built, so it must be rebuilt after any
        // addition.
        setClassLoader(null);
    }
    
    /**
     * This method overrides {@link URLClassLoader}'s one so that it:
     * <ul>
     * <li>looks into own map first and marks the name as being looked for on this thread.</li>
     * <li>fails if this thread is already looking for the same name.</li>
     * <li>instantiates new {@link URLClassLoader} if necessary and relies on it. Doing this is a lazy initialization.</li>
     * </ul>
     * 
     * @param pName
     * @return Class
     * @throws ClassNotFoundException
     * @see com.brirador.utils.JarsListClassLoader#getClassLoader()
     * @see java.net.URLClassLoader#findClass(java.lang.String)
     */
    @Override
    protected Class<?> findClass(String pName) throws ClassNotFoundException {
        ConcurrentMap<String, Object> lClassesMap = getClassesMap();
        // Marks the name as in progress on this thread. Another thread looking for it goes on to
        // the inner loader, whose lock for the name makes it wait for this search.
        Object lClass = lClassesMap.get(pName);
        if (lClass instanceof Class<?>) {
        	return (Class<?>) lClass;
        } else if (!classesInProgress.get().add(pName)) {
            String lMessage = "Loopback call!";
            log("findClass(String)", isLog() ? getLogCount().incrementAndGet() : 0L, lMessage);
            throw new ClassNotFoundException(lMessage);
        }
        try {
            // The inner loader asks its parent (this) first. loadClass then finds the mark and
            // throws, so the inner loader defines the class from its own URLs.
            return getClassLoader().loadClass(pName);
        } catch (IOException e) {
            throw new ClassNotFoundException("ClassLoader not found!", e);
        } finally {
            // Removes only this thread's mark. loadClass stores the found Class afterwards.
            classesInProgress.get().remove(pName);
        }
    }

    /**
     * Returns map of classes found.
     * 
     * @return map of classes found
     */
    protected ConcurrentMap<String, Object> getClassesMap() {
        return classesMap;
    }

    /**
     * This method lazy-initializes {@link #classLoader} thread-safely.
     * 
     * @return {@link #classLoader} to search into
     * @throws IOException
     * @see com.brirador.utils.JarsListClassLoader#getClassLoaderImpl()
     */
    protected URLClassLoader getClassLoader() throws IOException {
        URLClassLoader ret = classLoader;
        if (ret == null) {
            // Locks this, the same monitor the synchronized setClassLoader uses.
            synchronized (JarsListClassLoader.this) {
                if ((ret = classLoader) == null) {
                    classLoader = ret = getClassLoaderImpl();
                }
            }
        }
        return ret;
    }

    /**
     * This method gets properties:
     * <ul>
     * <li>jarlists</li>
     * </ul>
     * and instantiates {@link URLClassLoader} with it.
     * 
     * @return {@link URLClassLoader} instance
     * @throws IOException
     * @see java.net.URLClassLoader#URLClassLoader(java.net.URL[], java.lang.ClassLoader)
     */
    protected URLClassLoader getClassLoaderImpl() throws IOException {
        String lJarListsString = System.getProperty("jarlists");
        if (lJarListsString != null) {
            final String lFunctionSignature = "getClassLoaderImpl()";
            // Entries are split on commas and the whitespace around them. Missing entries are
            // skipped.
            for (String lString : lJarListsString.split("\\s*,\\s*")) {
                File lFile = new File(lString);
                if (lFile.exists()) {
                    if (lFile.isDirectory()) {
                        // Calls super so the override does not clear classLoader while it is being
                        // built.
                        super.addURL(lFile.toURI().toURL());
                    } else {
                        File lParent = null;
                        BufferedReader lBufferedReader = null;
                        InputStreamReader lInputStreamReader = null;
                        FileInputStream lFileInputStream = null;
                        String lListElementString = null;
                        try {
                            lBufferedReader = new BufferedReader(lInputStreamReader = new InputStreamReader(lFileInputStream = new FileInputStream(lFile)));
                            // Each line is a path. Existing files are added. A directory line
                            // becomes the base for later lines that don't exist as given. Other
                            // lines are ignored.
                            while ((lListElementString = lBufferedReader.readLine()) != null) {
                                // entries not found as given are resolved against the last listed directory
                                File lListElementFile = new File(lListElementString);
                                if (!lListElementFile.exists() && lParent != null) {
                                    lListElementFile = new File(lParent, lListElementString);
                                }
                                if (lListElementFile.exists()) {
                                    if (lListElementFile.isFile()) {
                                        super.addURL(lListElementFile.toURI().toURL());
                                    } else if (lListElementFile.isDirectory()) {
                                        lParent = lListElementFile;
                                    }
                                }
                            }
                        } finally {
                            // Closing the reader already closes the wrapped streams, so the later
                            // closes repeat it.
                            if (lBufferedReader != null) {
                                try {
                                    lBufferedReader.close();
                                    lBufferedReader = null;
                                } catch (IOException e) {
                                    JarsListClassLoader.logException(lFunctionSignature, 1, e);
                                } finally {
                                    lBufferedReader = null;
                                }
                            }
                            if (lInputStreamReader != null) {
                                try {
                                    lInputStreamReader.close();
                                    lInputStreamReader = null;
                                } catch (IOException e) {
                                    JarsListClassLoader.logException(lFunctionSignature, 2, e);
                                } finally {
                                    lInputStreamReader = null;
                                }
                            }
                            if (lFileInputStream != null) {
                                try {
                                    lFileInputStream.close();
                                    lFileInputStream = null;
                                } catch (IOException e) {
                                    JarsListClassLoader.logException(lFunctionSignature, 3, e);
                                } finally {
                                    lFileInputStream = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Covers constructor URLs plus everything added from jarlists above.
        return new URLClassLoader(getURLs(), this);
    }
    
    protected AtomicLong getLogCount() {
        return logCount;
    }
    
    /**
     * This method lazy-initializes {@link #patterns} from system property jarclasses.
     * 
     * @return {@link Set} of {@link Pattern} loaded
     */
    protected Set<Pattern> getPatterns() {
        Set<Pattern> ret;
        // Not locked, so concurrent first calls may each build a set from the same property.
        if (patterns == null) {
            patterns = ret = getPatternsImpl();
        } else {
            ret = patterns;
        }
        return ret;
    }

    /**
     * This method splits a comma separated {@link String} representing {@link Pattern}s of class names.
     * @return {@link Set} of {@link Pattern} loaded
     */
    protected Set<Pattern> getPatternsImpl() {
        HashSet<Pattern> ret = new HashSet<Pattern>();
        String lPatternsString = System.getProperty("jarclasses");
        if (lPatternsString != null) {
            for (String lPatternString : lPatternsString.split("\\s*,\\s*")) {
                // "com.x.*" becomes "com\.x\..*". matches() below needs the whole name to fit.
                // Other regex characters pass through.
                lPatternString = lPatternString.replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*");
                ret.add(Pattern.compile(lPatternString));
            }
        }
        return ret;
    }

    /**
     * This method overrides {@link URLClassLoader}'s one so that it:
     * <ul>
     * <li>looks into own map first.</li>
     * <li>instantiates new {@link URLClassLoader} if necessary and relies on it. Doing this is a lazy initialization.</li>
     * <li>falls back to its own lookup and caches the found resource.</li>
     * </ul>
     * 
     * @param pName
     * @return URL of the resource or null
     * @see java.lang.ClassLoader#getResource(String)
     */
    @Override
    public URL getResource(String pName) {
        final String lFunctionSignature = "getResource(String)";
        long lLogCount = isLog() ? getLogCount().incrementAndGet() : 0L;
        log(lFunctionSignature, lLogCount, "name=" + pName);
        ConcurrentMap<String, Object> lResourcesMap = getResourcesMap();
        // Only found URLs are cached. A name already in this thread's set means a call for this
        // name is still running on this thread.
        Object lResource = lResourcesMap.get(pName);
        if (lResource instanceof URL) {
            return (URL) lResource;
        }
        URL ret = null;
        Set<String> lNames = resourcesInProgress.get();
        if (!lNames.add(pName)) {
            // Reentry from the inner loader's parent lookup returns null, so it searches its own
            // URLs.
            log(lFunctionSignature, lLogCount, "Loopback call!");
        } else {
            try {
                ret = getClassLoader().getResource(pName);
            } catch (IOException e) {
                logException(lFunctionSignature, 1, e);
            } finally {
                lNames.remove(pName);
            }
            // Falls back to the normal parent-then-own lookup. A miss is not cached, so later
            // calls retry.
            if (ret == null) {
                ret = super.getResource(pName);
            }
            if (ret != null) {
                // Stores the URL, so later calls return it without searching.
                lResourcesMap.put(pName, ret);
            }
            log(lFunctionSignature, lLogCount, "ret=" + ret);
        }
        return ret;
    }

    /**
     * Returns map of resources found.
     * 
     * @return map of resources found
     */
    protected ConcurrentMap<String, Object> getResourcesMap() {
        return resourcesMap;
    }
    
    /**
     * @return debug mode is set or not
     * @see System#getProperty(String)
     */
    protected boolean isLog() {
        // Any value, even an empty one, turns logging on.
        return System.getProperty("Aldavio_DebugMode") != null;
    }

    /**
     * This method overrides {@link URLClassLoader}'s one so that it:
     * <ul>
     * <li>looks into own loaded classes map first.</li>
     * <li>loads the class if it is not loaded yet and it is suppossed to be loaded before its parent.</li>
     * <li>delegates unfound classes to its parent. This is a fallback path.</li>
     * </ul>
     * 
     * @param pName
     * @param pResolve
     * @return Class or exception thrown
     * @throws ClassNotFoundException
     * @see java.lang.ClassLoader#loadClass(String, boolean)
     */
    @Override
    protected Class<?> loadClass(String pName, boolean pResolve) throws ClassNotFoundException {
        final String lFunctionSignature = "loadClass(String, boolean)";
        long lLogCount = isLog() ? getLogCount().incrementAndGet() : 0L;
        log(lFunctionSignature, lLogCount, MessageFormat.format("name={0}, resolve={1}", pName, pResolve));
        ConcurrentMap<String, Object> lClassesMap = getClassesMap();
        // Read-only check. A mark of this thread means the inner loader is delegating back during
        // findClass.
        Object lClass = lClassesMap.get(pName);
        if (lClass instanceof Class<?>) {
        	return (Class<?>) lClass;
        } else if (classesInProgress.get().contains(pName)) {
            String lMessage = "Loopback call!";
            log(lFunctionSignature, lLogCount, lMessage);
            throw new ClassNotFoundException(lMessage);
        } else {
            boolean lParentLastFlag = false;
            
            // The flag is true if any pattern matches. With no jarclasses, every class takes the
            // parent-first path.
            for (Pattern lPattern : getPatterns()) {
                if (lParentLastFlag = lPattern.matcher(pName).matches()) {
                    break;
                }
            }

            Class<?> ret = null;

            if (lParentLastFlag) {
                try {
                    // Not found locally is logged, then the parent-first path below is tried.
                    ret = findClass(pName);
                } catch (ClassNotFoundException e) {
                    log(lFunctionSignature, lLogCount, MessageFormat.format("name={0}: not in the list", pName));
                }
            }
            
            if (ret != null) {
                // Resolved regardless of pResolve.
                resolveClass(ret);
            } else {
                try {
                    // super.loadClass asks the parent first, then this findClass, which uses the
                    // inner loader.
                    synchronized (getClassLoader()) {
                        if ((ret = super.loadClass(pName, pResolve)) == null) {
                            throw new ClassNotFoundException("Class not found! " + pName);
                        }
                    }
                } catch (IOException e) {
                    throw new ClassNotFoundException("ClassLoader not found!", e);
                }
            }
            
            // Classes from the parent are cached too, so later lookups skip delegation.
            lClassesMap.put(pName, ret);
            
            log(lFunctionSignature, lLogCount, "ret=" + ret);
            return ret;
        }
    }

    /**
     * This method prints {@link String} if {@link #isLog()} is true.
     *
     * @param pMethod
     * @param pCounter
     * @param pMessage
     */
    protected void log(String pMethod, Object pCounter, String pMessage) {
        if (isLog()) {
            System.out.println(JarsListClassLoader.getLogPrefix(pMethod, pCounter) + pMessage);
        }
    }

    /**
     * This is a bean set method for {@link #classesMap}.
     * 
     * @param pClassesMap
     */
    protected void setClassesMap(ConcurrentMap<String, Object> pClassesMap) {
        classesMap = pClassesMap;
    }
    
    /**
     * This method thread-safely sets {@link #classLoader}.
     * 
     * @param pClassLoader
     */
    protected synchronized void setClassLoader(URLClassLoader pClassLoader) {
        classLoader = pClassLoader;
    }

    /**
     * This is a bean set method for {@link #logCount}.
     * 
     * @param pLogCount
     */
    protected void setLogCount(AtomicLong pLogCount) {
        logCount = pLogCount;
    }

    /**
     * This is a bean set method for {@link #patterns}.
     * 
     * @param pPatterns
     */
    protected void setPatterns(Set<Pattern> pPatterns) {
        patterns = pPatterns;
    }
    
    /**
     * This is a bean set method for {@link #resourcesMap}.
     * 
     * @param pResourcesMap
     */
    protected void setResourcesMap(ConcurrentMap<String, Object> pResourcesMap) {
        resourcesMap = pResourcesMap;
    }
    
    @Override
    public String toString() {
        // '{' is quoted so MessageFormat prints a literal brace.
        return MessageFormat.format("{0}(super={1})'{'classLoader={2}, classesMap.size={3}, logCount={4}, resourcesMap.size={5}, patterns={6}}",
                CLASS_NAME, super.toString(), classLoader, classesMap.size(), logCount, resourcesMap.size(), patterns);
    }

}
