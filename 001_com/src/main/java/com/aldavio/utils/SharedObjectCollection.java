/*
 * Singleton store of Serializable objects keyed by string; every public operation is synchronized
 * on the instance. On first creation, except in client and faceless-client processes, it finds the
 * classpath implementors of StartupData through IsAssignableFrom. It creates an instance of each
 * and stores a HashMap of getKey() to loadData() under STARTUP_DATA_CACHE_KEY.
 * StartupDataRetriever and PluginInfoUtil later read that entry. getInstance is package-private,
 * and SharedObjectCollectionSource hands the instance out. Any throwable during the startup load
 * is logged, and the collection is then left without the startup entry.
 */
package com.aldavio.utils;

import com.brirador.utils.Log;
import com.aldavio.base.AldavioProcess;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A synchronized map associating a key with a Serializable object.
 * <br>
 * Outside client processes it is populated with the startup data on creation.
 * 
 */
public class SharedObjectCollection implements ISharedObjectCollection {
	public static String CLASS_NAME = SharedObjectCollection.class.getName();
	/* CONSTANTS (inc static) ************************************************************************/
	public static String STARTUP_DATA_CACHE_KEY = "STARTUP DATA";
	/**
	 * Singleton
	 */
	private static SharedObjectCollection INSTANCE;
	
	/* CONSTRUCTOR ***********************************************************************************/
	/**
	 * Singleton : Constructor private
	 */
	private SharedObjectCollection() {
	    // Field initializers, including map, run before this body even though map is declared
	    // further down, so init can write to it.
	    init();
	}
	
	/**
	 * @return The singleton instance
	 */
	static synchronized SharedObjectCollection getInstance() {
	   // The instance is created lazily under the class lock, so the startup scan runs at most
	   // once per successful creation.
	   if(INSTANCE==null) {
	        INSTANCE=new SharedObjectCollection();
	    }
	    return INSTANCE;
	}

	/* PRIVATE FUNCTIONS *****************************************************************************/
	private void init() {
        try {
            // Client and faceless-client processes skip the scan, so their local instance starts
            // empty.
            if (!AldavioProcess.getInstance().isClient() && !AldavioProcess.getInstance().isFaceLessClient()) {
                loadStartupDataCache();
            }
        } catch (Throwable e) {
            // This catch also receives errors from any startup class or its loadData that the
            // per-class catches below do not handle; then no startup map is stored at all.
            Log.error(this.getClass().getName(), "init", "Error instantiating SharedObjectCollection", e);
        }
	}
	 
	/* INSTANCE VARIABLES ****************************************************************************/
	/**
	 * The shared objects, guarded by this instance's lock
	 */
	private Map<String,Serializable> map = new HashMap<String,Serializable>();
	 
	/* GETTERS / SETTERS *****************************************************************************/

   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#containsKey(java.lang.String)
    */
   public synchronized boolean containsKey(String key) {
      return map.containsKey(key);
   }

   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#find(java.lang.String)
    */
   public synchronized Map<String,Serializable> find(String regularExpressionKey) {
      // The pattern is compiled on every call, so an invalid expression throws
      // PatternSyntaxException. find() matches anywhere in the key: "PLUGIN" matches both
      // "PLUGIN_INFO" and "MY_PLUGIN".
      Pattern pattern = Pattern.compile(regularExpressionKey);
      // The result is a new map filled while the lock is held, so puts made later do not show up
      // in it.
      Map<String,Serializable> filteredMap = Collections.synchronizedMap(new HashMap<String,Serializable>());
      for(Map.Entry<String,Serializable> entry : map.entrySet()){
         if(pattern.matcher(entry.getKey()).find()){
            filteredMap.put(entry.getKey(), entry.getValue());
         }
      }
      return filteredMap;
   }
   
   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#get(java.lang.String)
    */
   public synchronized Serializable get(String key) {
      return map.get(key);
   }

   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#getAll()
    */
   public synchronized Map<String,Serializable> getAll() {
      // This returns a snapshot copy; changes to it do not reach the collection.
      return Collections.synchronizedMap(new HashMap<String,Serializable>(map));
   }

   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#isEmpty()
    */
   public synchronized boolean isEmpty() {
      return map.isEmpty();
   }

   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#put(java.lang.String, java.io.Serializable)
    */
   public synchronized void put(String key, Serializable object) {
      // An existing value under the same key is replaced; the HashMap also accepts null keys and
      // values.
      map.put(key, object);
   }

   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#putAll(java.util.Map)
    */
   public synchronized void putAll(Map<String,Serializable> objects) {
      map.putAll(objects);
   }

   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#remove(java.lang.String)
    */
   public synchronized Serializable remove(String key) {
      return map.remove(key);
   }

   /* (non-Javadoc)
    * @see com.aldavio.utils.ISharedObjectCollection#size()
    */
   public synchronized int size() {
      return map.size();
   }
   
   public synchronized String toString() {
       if (map == null) {
           return "NULL";
       }

       return map.toString();
   }
   
   /**
    * The whole startup map is stored as one entry, not as separate keys.
    */
   private void loadStartupDataCache() {
       Collection<ClassInfo> startupDataTypes = getStartupDataTypesInClasspath();
       
       map.put(SharedObjectCollection.STARTUP_DATA_CACHE_KEY, instantiateStartupDataImplementations(startupDataTypes));
   }
   
   private Collection<ClassInfo> getStartupDataTypesInClasspath() {
       // The map has no entry when no StartupData implementor was found, so this can return null;
       // the caller treats that as empty.
       Map<String, Set<ClassInfo>> allTypesData = IsAssignableFrom.getInstance().getClassToImplementorMap();
       Set<ClassInfo> startupDataTypes = allTypesData.get(StartupData.class.getName());
       
       return startupDataTypes;
   }
   
   private HashMap<String,Serializable> instantiateStartupDataImplementations(Collection<ClassInfo> allStartupDataInstances) {
       final String METHOD_NAME = "instantiateStartupDataImplementations";
       HashMap<String,Serializable> startUpInstantiatedData = new HashMap<String,Serializable>();
       
       if (allStartupDataInstances == null || allStartupDataInstances.isEmpty()) {
           return startUpInstantiatedData;
       }
       
       for(ClassInfo classInfo : allStartupDataInstances) {
           try {
               String qualifiedClassName = classInfo.getQualifiedClassName();
               // Class.forName also runs the class's static initializers.
               Class<?> className = Class.forName(qualifiedClassName);
               
               Object classObject = null;
               
               try {
                   // This needs an accessible no-argument constructor. Any failure here, including
                   // an exception thrown by the constructor, is swallowed so the getInstance route
                   // can be tried next.
                   classObject=className.newInstance();
               } 
               catch (Exception e) {
                   // IGNORE
               }
               
               // Check for "static getInstance"
               if (classObject == null) {
                   // getDeclaredMethods sees only methods declared on this class, not inherited
                   // ones; the first method named getInstance is taken.
                   Method[] methods = className.getDeclaredMethods();
                   
                   for (Method method : methods) {
                       if (method.getName().equals("getInstance")) {
                           // The receiver is ignored when the method is static. With an instance
                           // method or one that takes parameters, the call throws
                           // IllegalArgumentException; with a non-public method it throws
                           // IllegalAccessException. Both are caught below.
                           classObject = method.invoke(className, (Object[])null /* Do Not Pass As Arguments */);
                           break;
                       }
                   }
               }
               
               if (classObject == null) {
                   // A class that neither route could instantiate is skipped and the rest are
                   // still processed.
                   Log.notice(CLASS_NAME, METHOD_NAME, "Could not instantiate StartupData Type : " + className + ". StartupData Types need to have either a public no-argument constructor, or a public static getInstance method.");
                   continue;
               }
               else if (! (classObject instanceof StartupData)){
                   // This covers a getInstance that returned some other type.
                   Log.error(CLASS_NAME, METHOD_NAME, "Class Type is not StartupData : " + className);
                   continue;
               }
               
               StartupData startupDataInstance = (StartupData) classObject;
               String key = startupDataInstance.getKey();
               Serializable startupDataContent = startupDataInstance.loadData();
               // When two classes share a key, the one processed later overwrites the earlier; the
               // order follows the implementor set.
               startUpInstantiatedData.put(key, startupDataContent);
           } 
           catch (ClassNotFoundException e) {
               // Each catch applies to a single class, so one failure does not stop the loop.
               Log.error(CLASS_NAME, METHOD_NAME, "The requested class could not be found", e);
           } 
           catch (SecurityException e) {
               Log.error(CLASS_NAME, METHOD_NAME, "The requested method could not be reflected", e);
           } 
           catch (IllegalAccessException e) {
               Log.error(CLASS_NAME, METHOD_NAME, "The method could not be invoked.", e);
           }
           catch (IllegalArgumentException e) {
               Log.error(CLASS_NAME, METHOD_NAME, "Illegal arguments passed to method.", e);
            }
           catch (InvocationTargetException e) {
               Log.error(CLASS_NAME, METHOD_NAME, "Illegal arguments passed to method.", e);
            }
      }
       
      // This is logged even when some classes were skipped.
      Log.notice(CLASS_NAME, METHOD_NAME, "Startup data instantiated.");
      return startUpInstantiatedData;
   }
}
