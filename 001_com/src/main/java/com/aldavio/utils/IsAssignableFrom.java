/*
 * Scans the classpath once, when the lazily created singleton is constructed, and builds a map
 * from each accepted superclass or interface name to records for the classes below it.
 * scanClasspath picks the path list and class loader, walks directories and jars, and passes each
 * top-level .class name to loadClass, which filters by package and loads without initialising.
 * addEntriesToMap recurses through interfaces and superclasses so ancestors are recorded first,
 * and buildClassInfoObjAndAssignToSuperClasses adds each class to its parent's set and to every
 * set its parent is already in. Scratch fields share state across these calls and are cleared
 * after the scan, leaving only the result map.
 */
package com.aldavio.utils;

import com.brirador.utils.Log;
import com.aldavio.configuration.data.ConfigConstants;
import com.aldavio.library.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class loads all class files on the scanned classpath and determines
 * if it is instance of any super class or interface and sets it in the HashMap
 */
@AldavioAnnotation(description = "Builds a mapping of superclass/interface with their corresponding subclasses"
		, nameToDisplay = "IsAssignableFrom"
		,version = "1.2_2016-04-20")
public class IsAssignableFrom extends StartupData<HashMap<String, Set<ClassInfo>>>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Result map: the key is an accepted superclass or interface name, and the value is the set of
	 * records for classes that extend or implement it, directly or through other scanned types.
	 * loadData hands this same map to the startup-data cache.
	 */
	private HashMap<String, Set<ClassInfo>> classToImplementorMap;

	/**
	 * Display keys already handed out, each built as the superclass name, a dot, then a display
	 * name; used to keep display names unique per superclass.
	 */
	private Set<String> duplicateNameToDisplay = new HashSet<String>();
	/**
	 * Scratch index from a scanned class name to the implementor sets that already contain it. A
	 * key with a null value still marks the class as processed, so loadClass and addEntriesToMap
	 * skip it. The lists let a subclass be added to all of its ancestors' sets in one step.
	 */
	private Map<String, List<Set<ClassInfo>>> scannedClassMap = new HashMap<String, List<Set<ClassInfo>>>();
	/**
	 * Absolute root of the directory entry being walked, with forward slashes and a trailing
	 * slash; it is stripped from file paths to get each class's relative path.
	 */
	private String directoryName;
	/**
	 * Directory or jar being scanned, copied into each record built while it is current, so a
	 * superclass reached by recursion gets the location of the class that led to it.
	 */
	private String classLocation;
	private IsAssignableFromValidations validation;
	private JavaClassFileFilter classFilter;
	/**
	 * Names that failed to load for reasons other than ClassNotFoundException; they are reported
	 * and then cleared after the scan.
	 */
	private Set<String> unloadedClasses = new HashSet<String>();
	private Set<String> unfoundClasses = new HashSet<String>();

	private final static String CLASS_NAME = IsAssignableFrom.class.getName();
	private static final String SCAN_CLASSPATH = "Scan_Classpath";

	public static final String CACHE_KEY = CLASS_NAME;
	private static IsAssignableFrom instance;

	/**
	 * Loader used by Class.forName. It is static, set by the constructor, and may be replaced in
	 * scanClasspath by a URLClassLoader over the configured path.
	 */
	private static ClassLoader classLoader;

	/**
	 * The first call runs the whole scan inside the constructor while holding the class lock, so
	 * later callers wait until it finishes.
	 */
	protected synchronized static IsAssignableFrom getInstance()
	{
		if(instance == null)
		{
			instance = new IsAssignableFrom();
		}

		return instance;
	}

	private IsAssignableFrom()
	{
		classToImplementorMap = new HashMap<String, Set<ClassInfo>>();
		// The scan runs unless the Scan_Classpath property is set to something other than ON,
		// ignoring case; when it is off, the map stays empty.
		if("ON".equalsIgnoreCase(System.getProperty(SCAN_CLASSPATH, "ON")))
		{
			// validation and classFilter must be set before scanClasspath, which calls into both.
			this.validation = IsAssignableFromValidations.getInstance();
			
			classLoader = getClass().getClassLoader();
		    this.classFilter = new JavaClassFileFilter();

			long startTimeloader = System.currentTimeMillis();
		    scanClasspath();
		    long endTimeloader = System.currentTimeMillis();
			
		    Log.notice(CLASS_NAME, "IsAssignableFrom", "Time taken to process : " + ((endTimeloader-startTimeloader)/1000.0)
		    		+ " seconds.");
			
			printAllUnloadedClasses();
			// Only classToImplementorMap is needed after the scan, so the scratch collections are
			// emptied once the failures have been logged.
			clearUnwantedFields();
			
			Log.notice(CLASS_NAME, "IsAssignableFrom", "All keys : " + classToImplementorMap.keySet());
		}
		else 
		{
			Log.notice(CLASS_NAME, "IsAssignableFrom", "SCAN_CLASSPATH property is set to OFF. Classpath will not be scanned.");
		}
	}

	private void clearUnwantedFields()
	{
		scannedClassMap.clear();
		duplicateNameToDisplay.clear();
		unloadedClasses.clear();
		unfoundClasses.clear();
	}

	private void printAllUnloadedClasses()
	{
		if (unloadedClasses.size() > 0)
		{
			Log.notice(CLASS_NAME, "printAllUnloadedClasses",
					"Unable to load the following classes :" + unloadedClasses);

		}

		if (unfoundClasses.size() > 0)
		{
			Log.notice(CLASS_NAME, "printAllUnloadedClasses",
					"Following classes do no exist (loading failed because of ClassNotFoundException) : " + unfoundClasses);
		}
	}

	/**
	 * Builds the dedicated loader's URLs from entries that are directories or end in .jar; other
	 * entries are dropped. The LinkedHashSet keeps classpath order, which is the loader's lookup
	 * order, and drops repeated entries.
	 */
	private Set<URL> getAllURLs(String classpath)
	{
		Set<URL> urlList = new LinkedHashSet<URL>();
		String[] paths = classpath.split(File.pathSeparator);
		for (String path: paths)
		{
			// %20 in an entry is turned back into a space so the File points at the real path.
			File file = new File(path.replace(IsAssignableFromConstants.WHITESPACE_CHAR, IsAssignableFromConstants.WHITESPACE));
			if (file.isDirectory() || file.getAbsolutePath().endsWith(IsAssignableFromConstants.FILE_TYPE_JAR))
			{
				try
				{
					urlList.add(file.toURI().toURL());
				} catch (MalformedURLException e)
				{
					Log.error(CLASS_NAME, "getAllURLs", "Error getting URL for file ");
				}
			}
		}
		return urlList;
	}

	/**
	 * Uses the configured class path property, which also gets its own URLClassLoader, or falls
	 * back to java.class.path when that is null or empty, keeping the loader from the constructor.
	 * If neither yields a value, it returns with nothing scanned.
	 */
	private void scanClasspath()
	{
		boolean excludePackageFiltering = false;
		String classpath = null;
		boolean configClassPath = true;
		try
		{
			classpath = System.getProperty(ConfigConstants.SYSTEM_PROPERTY.CONFIG_CLASS_PATH.getValue());
			if (StringUtils.nullOrEmpty(classpath))
			{
				Log.debug(CLASS_NAME, "scanClasspath", "Getting classpath from java.class.path");
				configClassPath = false;
				classpath = System.getProperty(ConfigConstants.SYSTEM_PROPERTY.JAVA_CLASS_PATH.getValue());
			}
			if (StringUtils.nullOrEmpty(classpath))
			{
				Log.error(CLASS_NAME, "scanClasspath", "Classpath is null");
				return;
			}
			Log.notice(CLASS_NAME, "scanClasspath", "Classpath : " + classpath);
		} catch (Exception e)
		{
			Log.error(CLASS_NAME, "scanClasspath", "Error processing class path ", e.getMessage());
			return;
		}

		// Use a dedicated class loader over the configured classpath
		if (configClassPath)
		{
			Set<URL> urlList = getAllURLs(classpath);
			Log.notice(CLASS_NAME, "scanClasspath", "All URLS: " + urlList);
			if (urlList != null && !urlList.isEmpty())
			{
				try
				{
					// The application class loader is the parent, so shared types such as the
					// annotation resolve to the same classes. If creation fails, the loader set in the
					// constructor stays in use.
					classLoader = new URLClassLoader(urlList.toArray(new URL[urlList.size()]), IsAssignableFrom.class.getClassLoader());
				} catch (Exception e)
				{
					Log.error(CLASS_NAME, "scanClasspath", "Error creating URLClassLoader", e);
				}
			} else
			{
				Log.notice(CLASS_NAME, "scanClasspath", "Cannot create a URL class loader. Default class loader will be used.");
			}
		}

		// Each entry is filtered by two optional plain substring properties, and the disallowed
		// pattern is checked first, so an entry matching both is skipped. With only
		// ALLOWED_PATH_PATTERN set to "app", "/opt/app/x.jar" is scanned and "/opt/lib/y.jar" is
		// not.
		String[] paths = classpath.split(File.pathSeparator);
		String disallowedPathPattern = System.getProperty("DISALLOWED_PATH_PATTERN");
		Log.debug(CLASS_NAME, "scanClasspath", "DISALLOWED PATH PATTERN : " + disallowedPathPattern);
		
		String allowedPathPattern = System.getProperty("ALLOWED_PATH_PATTERN");
		Log.debug(CLASS_NAME, "scanClasspath", "ALLOWED PATH PATTERN : " + allowedPathPattern);
		
		for (String path: paths)
		{
			//check if path is not in disallowed pattern
			if (StringUtils.notNullOrEmpty(disallowedPathPattern) && path.contains(disallowedPathPattern))
			{
				continue;
			}
			
			//check if path contains the allowed pattern specified
			else if(StringUtils.notNullOrEmpty(allowedPathPattern) && !path.contains(allowedPathPattern))
			{
				continue;
			}
			
			path = path.replace(IsAssignableFromConstants.WHITESPACE_CHAR, IsAssignableFromConstants.WHITESPACE);

			// Entries from java.class.path get forward slashes, so the /lib/ substring checks
			// below, which use forward slashes, can match paths written with backslashes.
			if (!configClassPath)
			{
				path = path.replace(File.separatorChar, '/');
			}
			try
			{
				File file = new File(path);
				if(file.isDirectory())
				{
					// directoryName must end with a slash so that removing it from a file path
					// leaves, for example, com/x/Foo.class with no leading slash.
					directoryName = file.getAbsolutePath();
					directoryName = directoryName.replace(File.separator, IsAssignableFromConstants.DIRECTORY_SEPARATOR);
					if (!directoryName.endsWith(IsAssignableFromConstants.DIRECTORY_SEPARATOR))
					{
						directoryName = directoryName.concat(IsAssignableFromConstants.DIRECTORY_SEPARATOR);
					}
					scanAndProcessDirectories(file);
				}

				else if (path.endsWith(IsAssignableFromConstants.FILE_TYPE_JAR))
				{
					// Jars under /lib/external are scanned only when their file name is listed,
					// and jars under /lib/client are scanned unless their file name is excluded;
					// all other jars go through.
					if (path.contains(IsAssignableFromConstants.EXTERNAL)
							&& !validation.scanExternalJar(path))
					{
						// external jar which is not in the list so ignore it
						continue;
					}
					// Excluding client jars
					else if (path.contains(IsAssignableFromConstants.CLIENT)
							&& !validation.scanClientJar(path))
					{
						// client jar is in the exclusion list so ignore it
						continue;
					}
					// Jars for which applyPackageFiltering is true get the configured package
					// check in loadClass; all others, like directory classes, get the fixed client
					// package check.
					excludePackageFiltering = !validation.applyPackageFiltering(path);
					processClassesFromJar(file, excludePackageFiltering);
				}

			} catch(Exception e)
			{
				// A failure on one entry is logged and the loop moves on to the next.
				Log.error(CLASS_NAME, "scanClasspath", "Error opening the file " + path, e.getMessage());
			}
		}
	}

	/**
	 * Walks the tree depth first. The filter keeps only subdirectories and .class files, and
	 * listFiles returns null when the directory cannot be read. Every class found is loaded with
	 * the client package check.
	 */
	private void scanAndProcessDirectories(File file)
	{
		File[] pathFiles = file.listFiles(classFilter);
		if (pathFiles == null)
		{
			return;
		}
		for (File pathFile: pathFiles)
		{
			if (!pathFile.isDirectory())
			{
				String fileName = pathFile.getAbsolutePath().replace(File.separatorChar, '/');
				if (!isJavaOrJideClass(fileName))
				{
					classLocation = directoryName;
					loadClass(fileName.replace(directoryName, ""), true);
				}
			}

			else
			{
				scanAndProcessDirectories(pathFile);
			}
		}
	}

	/**
	 * Passes every entry name in the jar to loadClass, which ignores non-class entries, with
	 * classLocation set to the jar path for all of them. The finally block closes the jar whether
	 * or not reading succeeds.
	 */
	private void processClassesFromJar(File file, boolean excludePackageFiltering)
	{
		JarFile jarFile = null;
		try
		{
			classLocation = file.getAbsolutePath();
			jarFile = new JarFile(file);
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements())
			{
				JarEntry entry = entries.nextElement();
				String entryName = entry.getName();
				loadClass(entryName, excludePackageFiltering);
			}

		} catch (IOException e)
		{
			Log.error(CLASS_NAME, "processClassesFromJar", "Cannot open jar file " + file.getName(), e);
			return;
		} finally
		{
			try
			{
				if (jarFile != null)
				{
					jarFile.close();
				}
			} catch (IOException e)
			{
				Log.error(CLASS_NAME, "processClassesFromJar", e);
			}
		}
	}

	private void loadClass(String className, boolean excludePackageFiltering)
	{

		// Only top-level classes go through: names without .class or containing $ are ignored, so
		// nested and anonymous classes are never loaded. A path such as com/x/Foo.class becomes
		// com.x.Foo.
		if (className.endsWith(IsAssignableFromConstants.FILE_TYPE_CLASS)
				&& className.indexOf(IsAssignableFromConstants.INNER_CLASS_SEPARATOR) == -1)
		{
			className = className.replace(IsAssignableFromConstants.DIRECTORY_SEPARATOR,
					IsAssignableFromConstants.PACKAGE_SEPARATOR);
			className = className.substring(0, className.length() - IsAssignableFromConstants.FILE_TYPE_CLASS
					.length());

			// not to load if the class is already present
			if (!scannedClassMap.containsKey(className))
			{
			   if(excludePackageFiltering)
	           {
	        	  if(!validation.isClientJarPackageValid(className))
	        	  { 
                       return;
	        	  }
	           }
			   else if (!validation.isPackageValid(className))
			   {
			       return;
			   }

			   try
			   {
				   // Passing false loads the class without running its static initialisers. Enums
				   // are loaded but not mapped.
				   Class<?> loadedClass = Class.forName(className, false, classLoader);
					if (!loadedClass.isEnum())
					{	
						addEntriesToMap(loadedClass);
					}
			   }

			   catch (ClassNotFoundException e)
			   {
				   unfoundClasses.add(className);
			   }
			   catch (Throwable e)
			   {
				   // Any other failure, such as a linkage error from a missing dependency, is
				   // recorded instead of stopping the scan.
				   unloadedClasses.add(className);
			   }
			}
		}
	}

	/**
	 * Handles interfaces first and then the superclass, recursing into each ancestor not yet in
	 * scannedClassMap before linking the class to it, so the ancestor's list of sets exists by
	 * then. Classes in the excluded platform packages are not processed. A class with no
	 * superclass other than Object and no interfaces is stored with a null list to mark it done.
	 * Example: for C extends B extends A, A is marked, B is linked to A, then C is linked to B
	 * and, through B's list, added to A's set.
	 */
	private void addEntriesToMap(Class<?> loadedClass)
	{
		String loadedClassName = loadedClass.getName();
		Class<?> superClass = loadedClass.getSuperclass();
		Class<?>[] superInterfaces = loadedClass.getInterfaces();

		if (!scannedClassMap.containsKey(loadedClassName) && !isJavaOrJideClass(loadedClassName))
		{
			for (Class<?> superInterface : superInterfaces)
			{
				if (!scannedClassMap.containsKey(superInterface.getName()))
				{
					addEntriesToMap(superInterface);
				}

				buildClassInfoObjAndAssignToSuperClasses(superInterface, loadedClass);
			}

			if (superClass == null || superClass.equals(Object.class))
			{
				if (superInterfaces.length == 0)
				{
					scannedClassMap.put(loadedClassName, null);
				}
				return;
			}

			else
			{
				String superClassName = superClass.getName();
				if (!scannedClassMap.containsKey(superClassName))
				{
					addEntriesToMap(superClass);
				}

				buildClassInfoObjAndAssignToSuperClasses(superClass, loadedClass);
			}
		}
	}

	/**
	 * If superclass passes isValidClass, the subclass record goes into the superclass's
	 * implementor set, created on first use, and that set is recorded in the subclass's list. The
	 * record is then added to every set listed for the superclass, which are its own accepted
	 * ancestors' sets. Example: with A's set listed for B, linking C to B puts C's record in B's
	 * set and A's set, and C's list becomes B's set then A's set.
	 */
	private void buildClassInfoObjAndAssignToSuperClasses(Class<?> superclass, Class<?> subclass)
	{

		ClassInfo classInfoObj = null;
		String loadedClassName = subclass.getName();
		String superclassName = superclass.getName();
		classInfoObj = buildClassInfoObjectForLoadedClass(superclass, subclass);

		Set<ClassInfo> classinfoListOfSuperclass = classToImplementorMap.get(superclassName);
		List<Set<ClassInfo>> listOfCInfoSetsOfLoadedClass = scannedClassMap.get(loadedClassName);

		if(validation.isValidClass(superclassName))
		{
			if (classinfoListOfSuperclass == null)
			{
				classinfoListOfSuperclass = new HashSet<ClassInfo>();
				classToImplementorMap.put(superclassName, classinfoListOfSuperclass);
			}

			classinfoListOfSuperclass.add(classInfoObj);

			if (listOfCInfoSetsOfLoadedClass == null)
			{
				listOfCInfoSetsOfLoadedClass = new ArrayList<Set<ClassInfo>>();
				scannedClassMap.put(loadedClassName, listOfCInfoSetsOfLoadedClass);
			}
			listOfCInfoSetsOfLoadedClass.add(classinfoListOfSuperclass);
		}
		else if(listOfCInfoSetsOfLoadedClass == null)
		{
			scannedClassMap.put(loadedClassName, null);
		}

		List<Set<ClassInfo>> placesWhereSubClassExists = scannedClassMap.get(superclassName);

		if (placesWhereSubClassExists != null)
		{
			if (listOfCInfoSetsOfLoadedClass == null)
			{
				listOfCInfoSetsOfLoadedClass = new ArrayList<Set<ClassInfo>>();
				scannedClassMap.put(loadedClassName, listOfCInfoSetsOfLoadedClass);
			}
			
			// The same record, with the display name chosen under the direct parent, is shared by
			// all these sets.
			for (Set<ClassInfo> implementorSet : placesWhereSubClassExists)
			{
				implementorSet.add(classInfoObj);
				listOfCInfoSetsOfLoadedClass.add(implementorSet);
			}
		}
	}

	/**
	 * Prefix check against java., javax. and two other excluded package roots; addEntriesToMap
	 * never maps classes that match.
	 */
	private boolean isJavaOrJideClass(String className)
	{
		if (className.startsWith(IsAssignableFromConstants.CORE_JAVA_PACKAGE)
				|| className.startsWith(IsAssignableFromConstants.CORE_SWING_PACKAGE)
				|| className.startsWith(IsAssignableFromConstants.JIDE_PACKAGE) 
				|| className.startsWith(IsAssignableFromConstants.SUN_PACKAGE))
		{
			return true;
		}

		return false;
	}

	/**
	 * The display name comes from the annotation's nameToDisplay when that is non-empty and
	 * otherwise from the simple name. A class counts as concrete when it is neither an interface
	 * nor abstract.
	 */
	private ClassInfo buildClassInfoObjectForLoadedClass(Class<?> superClass, Class<?> loadedClass)
	{
		String superClassName = superClass.getName();
		String simpleClassName = loadedClass.getSimpleName();
		String completeClassName = loadedClass.getName();
		String description = null;
		StringBuilder nameToDisplay = new StringBuilder(superClassName)
		.append(IsAssignableFromConstants.PACKAGE_SEPARATOR);

		boolean isAnnotationPresent = false;
		boolean isClassConcrete = !loadedClass.isInterface() && !Modifier.isAbstract(loadedClass.getModifiers());

		//get annotation details
		AldavioAnnotation aldavioAnnotation = loadedClass.getAnnotation(AldavioAnnotation.class);

		if (aldavioAnnotation != null && StringUtils.notNullOrEmpty(aldavioAnnotation.nameToDisplay()))
		{
			nameToDisplay.append(aldavioAnnotation.nameToDisplay());
			description = aldavioAnnotation.description();
			isAnnotationPresent = true;
		} else
		{
			nameToDisplay.append(simpleClassName);
		}

		// Check for duplicate nameToDisplay values, keyed by superClassName
		// prepended to the Annotation's nameToDisplay or to the Simple ClassName
		// On duplication with an annotation, fall back to the Simple ClassName if that is still unique
		// Otherwise set Fully Qualified Class Name in the name to display 
		if (!duplicateNameToDisplay.add(nameToDisplay.toString()))
		{
			// Example: without annotations, com.x.Foo and com.y.Foo under p.Base get Foo for the
			// first one reached and com.y.Foo for the second.
			if(isAnnotationPresent && duplicateNameToDisplay.add(new StringBuilder(superClassName)
			.append(IsAssignableFromConstants.PACKAGE_SEPARATOR).append(simpleClassName).toString()))
			{
				return new ClassInfo(completeClassName, simpleClassName, description, isClassConcrete,
						classLocation);
			}
			else
			{
				return new ClassInfo(completeClassName, completeClassName, description, isClassConcrete,
					classLocation);
			}
		}

		if (isAnnotationPresent)
		{
			return new ClassInfo(completeClassName, aldavioAnnotation.nameToDisplay(), description,
					isClassConcrete, classLocation);
		} else
		{
			return new ClassInfo(completeClassName, simpleClassName, description, isClassConcrete, classLocation);
		}
	}

	@Override
	public String getKey()
	{
		// The cache key is the fully qualified name of this class.
		return CACHE_KEY;
	}

	public HashMap<String, Set<ClassInfo>> getClassToImplementorMap()
	{
		// Returns the instance's own map rather than a copy, so a caller's changes are seen by
		// later callers.
		return classToImplementorMap;
	}

	@Override
	public HashMap<String, Set<ClassInfo>> loadData()
	{
		return classToImplementorMap;
	}

	/**
	 * Accepts directories and .class files so that scanAndProcessDirectories can both recurse and
	 * load; all other files are skipped.
	 */
	private class JavaClassFileFilter implements FileFilter
	{
		@Override
		public boolean accept(File dir)
		{
			String name = dir.getAbsolutePath();

			if (dir.isDirectory() || name.endsWith(IsAssignableFromConstants.FILE_TYPE_CLASS))
			{
				return true;
			}

			else
			{
				return false;
			}
		}
	}
}
