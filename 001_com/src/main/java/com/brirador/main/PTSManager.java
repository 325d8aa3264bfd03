package com.brirador.main;

import com.brirador.neuron.algorithm.vwap.VwapAlgorithm;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.neuron.client.AlgorithmException;
import com.brirador.neuron.client.Attribute;
import com.brirador.neuron.gui.MainPTSParentComponent;
import com.brirador.neuron.gui.prefs.AlgorithmButtonManagerFactory;
import com.brirador.pair.pairexpress.PairsAlgorithm;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.utils.AlgorithmEvent;
import com.brirador.utils.AlgorithmEventListener;
import com.brirador.utils.DynamicClassLoader;
import com.brirador.utils.DynamicCompiler;
import com.brirador.utils.Log;
import com.brirador.utils.MenuTypeConverter;
import com.brirador.utils.Util;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.properties.configuration.SystemWidePropertyConfigurations;
import com.aldavio.exception.AlgorithmError;
import com.aldavio.utils.RestrictionManager;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

/**
 * PTSManager is the entry point for all Algo management. The Algorithm classes
 * depends on this class. But this class does need know about Algorithm classes
 * to load or start it. This a pure reflection based Manager class. Uses
 * DynamicClassLoader and DynamicCompiler to load/compiler the algorithms
 * 
 * @see DynamicClassLoader
 * @see DynamicCompiler
 */
public class PTSManager {
	/**
	 * Read once when the class is initialised. Later changes to the property are not seen.
	 */
	private static final String algorithmRootDir = PropertyFile.getInstance().getAlgorithmsDir();
	private static final String VWAP_ALGO_NAME = "VwapAlgorithm";
	/**
	 * Listener list and running/loaded tables are shared across threads. The tables map bucket
	 * keys from getKey to per-bucket Vectors or Hashtables.
	 */
	private static List algoListenerList = Collections.synchronizedList(new ArrayList());
	private static Map runningAlgorithmNames = new Hashtable();
	private static Map runningAlgorithmInstances = new Hashtable();
	private static Map loadedAlgorithmClasses = new Hashtable();

	private static Map menuTypeToFolderName = Collections.synchronizedMap(new HashMap());
	private static Map folderNameToMenuType = Collections.synchronizedMap(new HashMap());

	private PTSManager() {
	}

	public static OrderedQuoteBook getLevel2(String symbol) throws Exception {
		return QuoteManager.getInstance().getLevel2(symbol);
	}

	// Get a list of names of all the currently running algorithms
	static Vector getRunningAlgorithmNames(int algoType, int menuType) {
		// Locked so a missing bucket is created only once. The returned Vector is the live
		// registry entry, and addAlgorithm and removeAlgorithm change it.
		synchronized (runningAlgorithmNames) {
			// Menu algorithms (type 2) get one bucket per menu type, keyed like "2:5". Types 0 and
			// 1 ignore menuType and share one bucket each, keyed "0" and "1". This must stay the
			// same as getKey.
			String key = algoType == AbstractAlgorithm.TYPE.MENU ? algoType + ":" + menuType : Integer.toString(algoType);
			Vector runningAlgorithms = (Vector) runningAlgorithmNames.get(key);
			if (runningAlgorithms == null) {
				runningAlgorithms = new Vector();
				runningAlgorithmNames.put(key, runningAlgorithms);
			}
			return runningAlgorithms;
		}
	}

	// Get the table of instances of all the currently running algorithms
	static Hashtable getRunningAlgorithmInstances(int algoType, int menuType) {
		synchronized (runningAlgorithmInstances) {
			String key = getKey(algoType, menuType);
			Hashtable runningTable = (Hashtable) runningAlgorithmInstances.get(key);
			if (runningTable == null) {
				runningTable = new Hashtable();
				runningAlgorithmInstances.put(key, runningTable);
			}

			return runningTable;
		}
	}

	/**
	 * Gets the hashTable containing list of all the loaded algorithm classes
	 * 
	 * @param algoType, type of the algorithm
	 * @return table of algorithm name to loaded class
	 */
	private static Hashtable getLoadedAlgorithmClasses(int algoType, int menuType) {
		synchronized (loadedAlgorithmClasses) {
			String key = algoType == AbstractAlgorithm.TYPE.MENU ? algoType + ":" + menuType : Integer.toString(algoType);
			Hashtable loadedAlgorithms = (Hashtable) loadedAlgorithmClasses.get(key);
			if (loadedAlgorithms == null) {
				loadedAlgorithms = new Hashtable();
				loadedAlgorithmClasses.put(key, loadedAlgorithms);
			}

			return loadedAlgorithms;
		}
	}

	// Get a list of names of the currently running top-level algorithms
	public static Vector getTopLevelAlgorithms() {
		// Returns a copy so callers cannot change the registry.
		return new Vector(getRunningAlgorithmNames(AbstractAlgorithm.TYPE.TOPLEVEL, 0));
	}

	// Get a list of names of the currently running menu algorithms
	public static Vector getMenuAlgorithms(int menuType) {
		return new Vector(getRunningAlgorithmNames(AbstractAlgorithm.TYPE.MENU, menuType));
	}

	// get a list of names of the currently running destination algorithms
	public static Vector getDestinationAlgorithms() {
		return new Vector(getRunningAlgorithmNames(AbstractAlgorithm.TYPE.DESTINATION, 0));
	}

	/**
	 * Adds a started algorithm to the list of running algorithms and notifies
	 * the listeners.
	 * 
	 * @param algorithm, Instance of AbstractAlgorithm
	 * @see AbstractAlgorithm
	 * @see AbstractAlgorithm#startAlgorithm
	 */
	public static void addAlgorithm(AbstractAlgorithm algorithm) {
		String versionString = "";
		Attribute attribute = algorithm.getClass().getAnnotation(Attribute.class);
		if (attribute != null) {
			if (attribute.singleton()) {
				// Singleton here means one running instance per class name within the same
				// type/menu bucket. The check compares class names, not instance names.
				Vector running = getRunningAlgorithms(algorithm.getAlgorithmType(), algorithm.getMenuType(),
						algorithm.getAlgorithmClassName());
				if (running.size() > 0)
					throw new AlgorithmException(AlgorithmError.singleton_error, algorithm.getAlgorithmClassName());
			}

			if (attribute.version() != null)
				versionString = new StringBuilder(" Version  ").append(attribute.version()).toString();

		}
		// Only top-level algorithms are registered in the global cache. An AlgorithmException
		// passes through unchanged and any other failure is wrapped. In both cases the method
		// stops before the instance is put in the running tables.
		if (algorithm.getAlgorithmType() == AbstractAlgorithm.TYPE.TOPLEVEL && isGlobalSingleton(algorithm, attribute)) {
			try {
				IAlgorithmManager cacheManager = GlobalSingletonAlgorithmFactory.getGlobalAlgorithmCache();
				cacheManager.addAlgorithm(GlobalSingletonAlgoConstants.ALGO_TYPE.GLOBAL_SINGLETON,
						algorithm.getAlgorithmClassName(), ZConnection.getInstance().getUserProfile().getUserId());
			} catch (Exception e) {
				if (e instanceof AlgorithmException)
					throw (AlgorithmException) e;
				throw new RuntimeException(e);
			}
		}
		Log.notice("PTSManager", "addAlgorithm", "Adding algorithm: " + algorithm.getAlgorithmInstance() + versionString);
		Hashtable runningAlgorithmTable = getRunningAlgorithmInstances(algorithm.getAlgorithmType(),
				algorithm.getMenuType());
		// Both running tables are updated before listeners are told, so a listener sees the new
		// instance as already running.
		runningAlgorithmTable.put(algorithm.getAlgorithmInstance(), algorithm);

		Vector runningAlgorithms = getRunningAlgorithmNames(algorithm.getAlgorithmType(), algorithm.getMenuType());
		runningAlgorithms.add(algorithm.getAlgorithmInstance());

		// notify all the AlgorithmEventListener
		AlgorithmEvent e = new AlgorithmEvent(algorithm.getAlgorithmInstance(), algorithm.getAlgorithmType(),
				algorithm.getMenuType(), algorithm.getSliderValue());
		// Listeners are called while the list lock is held. A callback that adds or removes
		// listeners changes the list under this iterator.
		synchronized (algoListenerList) {
			Iterator algoEventListenerIter = algoListenerList.iterator();
			while (algoEventListenerIter.hasNext()) {
				AlgorithmEventListener ael = (AlgorithmEventListener) algoEventListenerIter.next();
				ael.algorithmStarted(e);
			}
		}
	}

	/**
	 * 
	 * @param algorithm, Instance of AbstractAlgorithm
	 * @param attribute, annotation at class level
	 * @return true if globalSingleton is true or defined in singleton properties
	 *         false otherwise
	 */
	private static boolean isGlobalSingleton(AbstractAlgorithm algorithm, Attribute attribute) {
		boolean isGlobalSingleton = false;
		if ((attribute != null && attribute.globalSingleton())
				|| isAlgoDefinedInSingletonProperty(algorithm.getAlgorithmClassName())) {
			isGlobalSingleton = true;
		}
		return isGlobalSingleton;
	}

	/**
	 * Method to check whether the input algorithm is mentioned in the system wide
	 * property file
	 * 
	 * 
	 * @param algorithmName, the algorithm name
	 * @return true if its present in properties else false
	 */
	public static boolean isAlgoDefinedInSingletonProperty(String algorithmName) {
		boolean presentInProperties = false;
		String globalAlgos = PropertyFile.getInstance()
				.getString(SystemWidePropertyConfigurations.SYSTEMWIDE_PROPERTY.GLOBAL_SINGLETON.getKey());
		if (StringUtils.isNotBlank(globalAlgos)) {
			// Entries are compared exactly after splitting on commas, with no trimming. In "A, B"
			// the second entry is " B" and does not match "B".
			String listOfAlgos[] = globalAlgos.split(",");
			for (String algoName : listOfAlgos) {
				if (algoName.equals(algorithmName)) {
					presentInProperties = true;
					return presentInProperties;
				}
			}
		}
		return presentInProperties;
	}

	/**
	 * Method to remove algorithm from list of running algorithm on the server.
	 * 
	 * @param algorithm, instance of stopping algorithm
	 */
	private static void updateGlobalAlgorithmCache(AbstractAlgorithm algorithm) {
		Attribute algoAttr = algorithm.getClass().getAnnotation(Attribute.class);
		// If algorithm is defined in global singleton list then removing from it
		if (isGlobalSingleton(algorithm, algoAttr)) {
			try {
				GlobalSingletonAlgorithmFactory.getGlobalAlgorithmCache().removeAlgorithm(
						GlobalSingletonAlgoConstants.ALGO_TYPE.GLOBAL_SINGLETON, algorithm.getAlgorithmClassName(),
						ZConnection.getInstance().getUserProfile().getUserId());
			} catch (Exception e) {
				Log.error("PTSManager", "updateGlobalAlgorithmCache", e);
			}
		}
	}

	// Remove the algorithm from the list of running algorithms
	// Removes an algorithm from the table of instances.
	public static void removeAlgorithm(String algorithmName, int algorithmType, int menuType) {
		int sliderValue = 0;

		AbstractAlgorithm algo = getAlgorithm(algorithmName, algorithmType, menuType);
		if (algo != null)
			sliderValue = algo.getSliderValue();

		Vector runningAlgorithms = getRunningAlgorithmNames(algorithmType, menuType);
		// Both the name list and the instance table are cleared before the check. A name present
		// in only one of them is still removed from both, and the method then throws.
		boolean contained = runningAlgorithms.remove(algorithmName);

		Log.notice("PTSManager", "removeAlgorithm", "removing algorithm " + algorithmName);
		if (algo != null)
			updateGlobalAlgorithmCache(algo);

		Hashtable runningAlgorithmTable = getRunningAlgorithmInstances(algorithmType, menuType);
		Object key = runningAlgorithmTable.remove(algorithmName);
		if ((contained == false) || (key == null)) {
			throw new RuntimeException(algorithmName + " is not currently running");
		} else {
			// notify all the AlgorithmEventListener
			AlgorithmEvent e = new AlgorithmEvent(algorithmName, algorithmType, menuType, sliderValue);
			synchronized (algoListenerList) {
				int size = algoListenerList.size();
				for (int i = 0; i < size; i++)
					((AlgorithmEventListener) algoListenerList.get(i)).algorithmStopped(e);
			}
		}
	}

	/*
	 * Returns a list of names of the menu algorithms loaded for the menu type.
	 */
	public static Vector getAvailableMenuAlgorithms(int menuType) {
		return new Vector(getLoadedAlgorithms(AbstractAlgorithm.TYPE.MENU, menuType));
	}

	public static String[] getAvailableDestinationAlgorithms() {
		return (String[]) getLoadedAlgorithms(AbstractAlgorithm.TYPE.DESTINATION, 0).toArray(new String[0]);
	}

	/**
	 * To obtain the class file corresponding to the algorithm.
	 * This class tree is to be used to get the options of the algorithm.
	 * Used for algorithm configuration purposes.
	 * 
	 * @param algorithmName, String name of the algorithm
	 * @param algorithmType top level 0, destination 1, menu 2
	 * 
	 * @param menuType, only used for menu algorithms
	 * @return Class the class object of the algorithm
	 */
	public static Class getLoadedAlgorithm(String algorithmName, int algorithmType, int menuType) {
		Hashtable loadedAlgorithmTable = getLoadedAlgorithmClasses(algorithmType, menuType);
		return (Class) loadedAlgorithmTable.get(algorithmName);
	}

	/**
	 * To add an algorithm class to the loaded algorithms table
	 * 
	 * @param algoName the name of the algorithm class
	 * 
	 * @param algoClass the algorithm class file
	 * 
	 * @param algoType top level 0, destination 1, menu 2
	 * @param menuType, only used for menu algorithms
	 */
	public static void addLoadedAlgorithm(String algoName, Class algoClass, int algoType, int menuType) {
		Hashtable loadedAlgorithmTable = getLoadedAlgorithmClasses(algoType, menuType);
		// Replaces any class loaded earlier under this name. Listeners get algorithmLoaded on
		// every reload.
		loadedAlgorithmTable.remove(algoName);
		loadedAlgorithmTable.put(algoName, algoClass);
		synchronized (algoListenerList) {
			// notify all the AlgorithmEventListener
			AlgorithmEvent ae = new AlgorithmEvent(algoName, algoType, menuType);
			Iterator algoListenerIter = algoListenerList.iterator();
			while (algoListenerIter.hasNext()) {
				((AlgorithmEventListener) algoListenerIter.next()).algorithmLoaded(ae);
			}
		}
	}

	// Removes an algorithm from the table of loaded classes, and also from disk
	public static void removeLoadedAlgorithm(String algorithmName, int algorithmType, int menuType) {
		File dir = null;
		File[] dirFiles = null;
		File name = null;
		try {

			Hashtable loadedAlgorithmTable = getLoadedAlgorithmClasses(algorithmType, menuType);
			if (loadedAlgorithmTable.containsKey(algorithmName)) {
				dir = new File(getAlgorithmDir(algorithmType, menuType));
				dirFiles = dir.listFiles();
				for (int loop = 0; loop < dirFiles.length; loop++) {
					loadedAlgorithmTable.remove(algorithmName);
					name = dirFiles[loop];
					// The file name is compared, so "Name$" matches the inner-class
					// files and the equals test matches the main class file.
					if ((name.getName().startsWith(algorithmName + "$"))
							|| (name.getName().equals(algorithmName + ".class"))) {
						name.delete();
					}
				}

				AlgorithmButtonManagerFactory.getAlgoButtonManager().removeButton(algorithmType, menuType,
						algorithmName);

				synchronized (algoListenerList) {
					AlgorithmEvent e = new AlgorithmEvent(algorithmName, algorithmType, menuType);
					int size = algoListenerList.size();
					for (int i = 0; i < size; i++) {
						((AlgorithmEventListener) algoListenerList.get(i)).algorithmRemoved(e);
					}
				}
			}

		} catch (Exception e) {
			Log.emergency("PTSManager", "removeLoadedAlgorithm", e.getMessage(), e);
		}
	}

	// Stop an algorithm that is currently running.
	public static void stopAlgorithm(String algoName, int algoType, int menuType) {
		Hashtable runningTable = getRunningAlgorithmInstances(algoType, menuType);
		AbstractAlgorithm algo = (AbstractAlgorithm) runningTable.get(algoName);
		if (algo == null) {
			throw new RuntimeException(algoName + " is not currently running.");
		} else {
			algo.stopAlgorithm();
			// The global cache entry is cleared here as well as in removeAlgorithm.
			updateGlobalAlgorithmCache(algo);
		}
	}

	/**
	 * Configures a running algorithm, or a new instance of a loaded algorithm
	 * when it is not running.
	 */
	public static void configureAlgorithm(String algoName, int algoType, int menuType, boolean running)
			throws Exception {

		if (running) {
			Hashtable runningTable = getRunningAlgorithmInstances(algoType, menuType);
			AbstractAlgorithm algo = (AbstractAlgorithm) runningTable.get(algoName);
			if (algo != null) {
				algo.configure(running);
			} else {
				throw new RuntimeException(algoName + " is not currently running.");
			}
		} else {
			Class algorithmClass = getLoadedAlgorithm(algoName, algoType, menuType);
			// Configuring a non-running algorithm works on a new, unregistered instance of the
			// loaded class.
			AbstractAlgorithm newAlgorithm = (AbstractAlgorithm) algorithmClass.newInstance();
			newAlgorithm.configure(running);
		}
	}

	/**
	 * Static synchronized, like loadAlgorithm, so starting and loading algorithms never overlap.
	 */
	public static synchronized boolean startAlgorithm(String algoName, int algorithmType, int menuType,
			ArrayList menuObjects) {
		return startAlgorithm(algoName, algorithmType, menuType, menuObjects, null);
	}

	public static synchronized boolean startAlgorithm(String algoName, int algorithmType, int menuType,
			ArrayList menuObjects, HashMap algorithmOptions) {
		// Trimmed before use, because the name becomes both the class-table key and the
		// instance-name prefix.
		String algorithmName = algoName.trim();

		List runningAlgoList = new ArrayList();
		if (algorithmType == AbstractAlgorithm.TYPE.TOPLEVEL) {
			runningAlgoList = getTopLevelAlgorithms();
		} else if (algorithmType == AbstractAlgorithm.TYPE.DESTINATION) {
			runningAlgoList = getDestinationAlgorithms();
		} else if (algorithmType == AbstractAlgorithm.TYPE.MENU) {
			runningAlgoList = getMenuAlgorithms(menuType);
			// Only menu algorithms need menu objects. For other types menuObjects is neither
			// checked nor passed on.
			if (menuObjects == null) {
				throw new IllegalArgumentException("The parameter menuObjects, cannot be null");
			}
		}

		/*
		 * find an available name for this algorithm instance. the name format could be
		 * "VWAP123" where the algorithmName field contain the String "VWAP" and the
		 * algorithmInstance field contains the String "VWAP123"
		 */
		int algoIndex = 0;
		// Picks the lowest free suffix among running instances. If "VWAP0" and "VWAP1" run, this
		// instance becomes "VWAP2". Destination algorithms (type 1) follow the same rule.
		String algoIndexedName = algorithmName + algoIndex;
		while (runningAlgoList.contains(algoIndexedName)) {
			algoIndex++;
			algoIndexedName = algorithmName + algoIndex;
		}

		// look up the loaded algorithm class.
		Class algorithmClass = getLoadedAlgorithm(algorithmName, algorithmType, menuType);

		if (algorithmClass == null) {
			Log.error("PTSManager", "startAlgorithm",
					"Algorithm " + algorithmName + " cannot be started as its class loading failed");
			return false;
		}

		AbstractAlgorithm newAlgorithm;
		try {
			// Needs a public no-argument constructor. Failure is logged and reported as false
			// rather than thrown.
			newAlgorithm = (AbstractAlgorithm) algorithmClass.newInstance();
		} catch (Exception e) {
			Log.logException(Log.ERROR, "Unable to create new instance of algorithm: " + algorithmName, e);
			return false;
		}

		// set the various fields of the newly instantiated algorithm.
		newAlgorithm.setAlgorithmName(algorithmName, algorithmName + algoIndex);
		newAlgorithm.setAlgorithmType(algorithmType);
		newAlgorithm.setZConnection(ZConnection.getInstance());

		if (algorithmType == AbstractAlgorithm.TYPE.MENU) {
			newAlgorithm.setMenuAlgorithmObjects(menuObjects);
			newAlgorithm.setMenuType(menuType);
		}

		if (algorithmOptions != null)
			newAlgorithm.setAlgorithmOptions(algorithmOptions);

		// launch the newly created algorithm
		newAlgorithm.startAlgorithm();
		return true;
	}

	public static AbstractAlgorithm getAlgorithm(String algorithmName, int algorithmType, int menuType) {
		Hashtable runningAlgorithmTable = getRunningAlgorithmInstances(algorithmType, menuType);
		return (AbstractAlgorithm) runningAlgorithmTable.get(algorithmName);
	}

	// message - String object or Object[] array
	public static void displayPopUp(final Object message, final String title, final int messageType) {
		// Swing dialogs must be shown on the event dispatch thread. Calls from other threads
		// re-post themselves there and return at once, without waiting.
		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					displayPopUp(message, title, messageType);
				}
			});
			return;
		}

		JOptionPane.showMessageDialog(getMainFrame(), message, title, messageType);
	}

	/**
	 * Functionality to retrieve the main frame, useful when displaying pop ups by
	 * the EMS
	 */
	public static JFrame getMainFrame() {
		return (JFrame) MainPTSParentComponent.getInstance().getComponent();
	}

	/**
	 * Get the list of all currently running algorithms of the specified class.
	 * 
	 * @param algorithmType,
	 *            top level 0, destination 1, menu 2
	 * @param menuType,
	 *            only used for menu algorithms
	 */
	public static Vector getRunningAlgorithms(int algorithmType, int menuType, String algorithmName) {
		Hashtable algorithmTable = getRunningAlgorithmInstances(algorithmType, menuType);
		if (algorithmTable == null) {
			return new Vector();
		}

		Vector algorithms = new Vector();

		// Locks the table while walking its values, so a concurrent put or remove cannot run
		// during the iteration.
		synchronized (algorithmTable) {
			Iterator iterator = algorithmTable.values().iterator();

			while (iterator.hasNext()) {
				// just add algorithms to the list
				AbstractAlgorithm algorithm = (AbstractAlgorithm) iterator.next();
				if (algorithm.getAlgorithmClassName().equals(algorithmName)) {
					algorithms.add(algorithm);
				}
			}
		}

		return algorithms;
	}

	// Get the list of all currently loaded algorithms of the specified type
	public static Collection getLoadedAlgorithms(int algorithmType, int menuType) {
		// Returns the live key set of the loaded-class table. The public wrappers copy it before
		// handing it out.
		return getLoadedAlgorithmClasses(algorithmType, menuType).keySet();
	}

	// Loads the algorithm and adds it to the table of loaded algorithms in
	// the specified menu type
	// Test if it compiles, copy the class file
	public static synchronized void loadAlgorithm(String srcPath, int algoType, int menuType) throws Throwable {
		String algoClassName = null;
		Class algoClass = null;

		// validate file
		File srcFile = new File(srcPath);
		String fileExt = getExtention(srcFile);

		// getExtention returns the whole name when there is no dot, so "Foo" is rejected here.
		if ("java".equals(fileExt) == false && "class".equals(fileExt) == false) {
			throw new Exception("Invalid algorithm file: " + srcFile);
		}

		String algoName = srcFile.getName();
		File destDir = new File(getAlgorithmDir(algoType, menuType));

		if ("java".equals(fileExt)) {
			String tempFileName = "temp";
			File algoDir = new File(algorithmRootDir);
			// 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which still fits in an int.
			final long dayoldmillisecond = System.currentTimeMillis() - (1000 * 60 * 60 * 24);

			// deleting old temp algo deployment folders. If any folder more
			// than one day - older referenced in temp algo deployment folder it
			// deletes them
			File deleteDirs[] = algoDir.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					if ((pathname.isDirectory())
							&& (pathname.getName().startsWith("temp"))
							&& (pathname.compareTo(new File(algoDir, "temp" + dayoldmillisecond)) <= 0)) {
						return true;
					}
					return false;
				}
			});
			for (int i = 0; i < deleteDirs.length; i++) {
				deleteDir(deleteDirs[i]);
			}
			// making temp algo deployment folder
			File tempDir = new File(algorithmRootDir + File.separator + tempFileName
					+ System.currentTimeMillis());

			// Produces the package folders inside the timestamped temp folder, e.g.
			// temp<millis>/menu/indexbasket, so the compiled class gets the package the
			// destination folder implies.
			File tempPackageDir = new File(tempDir, getPackageForTemp(algoType, menuType, File.separator));
			// creating package folders inside the temp folder, for e.g.
			// toplevel, destination, menu/indexbasket etc.
			if (tempPackageDir.mkdirs() == false) {
				throw new Exception(tempPackageDir.getCanonicalPath() + " directory could not be created ");
			}
			// algorithm file inside the temp package folder
			File tempFile = new File(tempPackageDir, algoName);

			Log.notice(PTSManager.class.getName(), "loadAlgorithm", "source file: " + srcFile
					+ " destination file: " + tempFile);
			// copying file in the to be deployed folder
			Util.copyFile(srcFile, tempFile);

			// compiling added algo in temp folder with in algo type folder
			compileAlgoInTempFolder(tempFile, tempPackageDir, fileExt);
			// Cuts at the first dot, so "My.Algo.java" gives "My". The .class branch below cuts at
			// the last dot instead, so "Algo$1.class" gives "Algo$1".
			algoClassName = algoName.substring(0, algoName.indexOf("."));

			// getting full algo class name for eg.
			// menu.indexbasket.xyz
			String fullClassName = getPackageForTemp(algoType, menuType, ".") + "." + algoClassName;
			// The new class is loaded from the temp folder before anything in the destination
			// folder is touched. A failed load deletes only the temp tree and leaves the deployed
			// algorithm in place. A NoClassDefFoundError is reported as a ClassNotFoundException
			// carrying the full class name.
			try {
				algoClass = loadAlgorithmFromTemp(fullClassName, tempDir.toString());
			} catch (Throwable e) {
				deleteDir(tempDir);
				if (e instanceof NoClassDefFoundError) {
					throw new ClassNotFoundException(fullClassName);
				}
				throw e;
			}
			// remove the old files of this algorithm from the destination folder
			removeOldFiles(algoClassName, destDir);
			// Copies every file the compile left in the package folder, the copied .java source
			// and any Name$N inner-class files included.
			File[] list = tempPackageDir.listFiles();
			// copying compiled files into the destination folder
			for (int i = 0; i < list.length; i++) {
				File newdestFile = new File(destDir, list[i].getName());
				File newtempFile = new File(tempPackageDir, list[i].getName());
				Log.notice(PTSManager.class.getName(), "loadAlgorithm", "source file: " + newtempFile
						+ " destination file: " + newdestFile);
				Util.copyFile(newtempFile, newdestFile);
			}
			// deleting temp algo deployment folder
			deleteDir(tempDir);
		} else {
			algoClassName = algoName.substring(0, algoName.lastIndexOf("."));
			algoClass = loadAlgorithmClass(algoClassName, destDir);
		}

		if (algoClass != null) {
			addLoadedAlgorithm(algoClassName, algoClass, algoType, menuType);
		}
	}

	/**
	 * Removes class file of algorithm class file and its inner class files
	 * including relevant java used to compile this class file.
	 * 
	 * @param name,
	 *            name of algorithm
	 * @param destDir,
	 *            deploy directory of algorithm class file eg
	 *            algorithms/destination
	 */
	private static void removeOldFiles(final String name, final File destDir) {
		// Nothing is deleted unless the main Name.class exists. In that case it removes
		// Name.class, Name.java and every Name$*.class.
		if (new File(destDir.toString() + File.separator + name + ".class").exists()) {
			final String partialClassName = name + "$";
			// getting list of old class and java file and inner class of it.
			File[] listOfFiles = destDir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String fileName) {
					if ((fileName.startsWith(partialClassName) && fileName.endsWith(".class"))
							|| (fileName.equals(name + ".java")) || (fileName.equals(name + ".class"))) {
						return true;
					}
					return false;
				}
			});
			for (int j = 0; j < listOfFiles.length; j++) {
				// delete them
				if (listOfFiles[j].delete() == false) {
					Log.error(PTSManager.class.getName(), "removeOldFiles()", "Could not delete "
							+ listOfFiles[j]);
				}
			}
		}
	}

	/**
	 * This methods will check the all compilations errors for added algorithm in
	 * temp folder and its inner class to used for compiling the added algorithm
	 * class file
	 * 
	 * @param tempFile,
	 *            Algorithm file in temp folder
	 * @param tempDir,
	 *            package folder in the temp folder eg. temp82374899374/destination
	 * @param fileExt,
	 *            Extension of algorithm file added
	 * @throws Exception
	 */
	private static void compileAlgoInTempFolder(File tempFile, File tempDir, String fileExt)
			throws Exception {
		// if the added file is a java file , compiles it into the temp folder.
		if ("java".equals(fileExt)) {
			// classpath used for compilation
			String classPath = DynamicCompiler.getClasspath();
			// getting compile errors if any
			String errorMsg = DynamicCompiler.compile(tempFile.getCanonicalPath(), classPath,
					tempDir.getCanonicalPath());
			if (errorMsg != null) {
				// Deletes only the package folder that was passed in. The timestamped parent stays
				// behind for the old-temp-folder sweep.
				deleteDir(tempDir);
				throw new Exception("Compilation Error: \n" + errorMsg);
			}
		}
	}

	/**
	 * Deletes all temp folders during compilation of algorithms
	 * 
	 * @param dir,
	 *            name of the temp file eg. "temp"+System.currentTimeMillis
	 * @returns true if all deleted successfully
	 * 
	 */
	private static boolean deleteDir(File dir) {
		try {

			// Stops at the first entry that cannot be deleted and returns false, leaving the rest
			// in place.
			if (dir.isDirectory() == false) {
				return dir.delete();
			}

			File[] dirc = dir.listFiles();
			for (int i = 0; i < dirc.length; i++) {
				if (dirc[i].isDirectory()) {
					if (deleteDir(dirc[i]) == false) {
						return false;
					}
				} else {
					if (dirc[i].delete() == false) {
						return false;
					}
				}
			}
			return dir.delete();
		} catch (Exception e) {

			Log.error(PTSManager.class.getName(), "deleteDir()", e);
			return false;
		}
	}

	/**
	 * This method is responsible to retrieve the list of algo Restrictions ,which
	 * is associated with user's organisation
	 * 
	 * @return set of regular expression patterns to be used for algo restrictions.
	 * 
	 * @throws Exception
	 */
	protected static Set<Pattern> getAlgoRestrictions() throws Exception {
		return new RestrictionManager().findAlgoRestrictions(ZConnection.getInstance().getUserProfile());
	}

	private static Class loadAlgorithmClass(String className, File classDir) throws Exception {
		// The package name ends with a dot. For a folder root + "/menu/basket" and class "MyAlgo"
		// this gives "menu.basket.MyAlgo". A class directly in the root gets no package.
		String packageName = getPackageName(classDir);
		String fullClassName = packageName + className;

		@SuppressWarnings("rawtypes")
		Class algoClass;
		
		Set<Pattern> lRestrictionsSet = getAlgoRestrictions();
		// With no restriction patterns for the user's profile, the loader is called without a
		// pattern set.
		if (lRestrictionsSet.isEmpty()) {
			algoClass = DynamicClassLoader.loadClass(fullClassName, algorithmRootDir);
		} else {
			algoClass = DynamicClassLoader.loadClass(fullClassName, algorithmRootDir, lRestrictionsSet);
		}
		// Inner classes are loaded but return null, so loadAlgorithm does not add them to the
		// loaded-class table.
		if (className.contains("$")) {
			return null; // ignore inner classes
		} else if (AbstractAlgorithm.class.isAssignableFrom(algoClass) == false) {
			throw new Exception(className + " is not an instance of AbstractAlgorithm.");
		}

		return algoClass;
	}

	/*
	 * This method will load the added algorithm class from temp folder
	 * @param fullClassName - Full algo class name for eg.
	 * menu.indexbasket.xyz
	 * 
	 * @param classDir - the temp folder eg. temp82374899374
	 * 
	 */
	@SuppressWarnings({ "rawtypes" })
	private static Class loadAlgorithmFromTemp(final String fullClassName, final String classDir)
			throws Exception {
		Class algoClass;

		Set<Pattern> lRestrictionsSet = getAlgoRestrictions();
		if (lRestrictionsSet.isEmpty()) {
			algoClass = DynamicClassLoader.loadAllClassesInDirectory(fullClassName, classDir);
		} else {
			algoClass = DynamicClassLoader.loadAllClassesInDirectory(fullClassName, classDir,
					lRestrictionsSet);
		}
		if (AbstractAlgorithm.class.isAssignableFrom(algoClass) == false) {
			throw new Exception(fullClassName + " is not an instance of AbstractAlgorithm.");
		}

		return algoClass;
	}

	private static void compileAlgorithm(String fileName) throws Exception {
		// classpath used for compilation
		String classPath = DynamicCompiler.getClasspath();
		// fetching Compile errors if any.
		String errorMsg = DynamicCompiler.compile(fileName, classPath, algorithmRootDir);
		if (errorMsg != null) {
			throw new Exception("Compilation Error: \n" + errorMsg);
		}
	}

	// Provides an abstraction layer so the method of storing algorithms can be
	// easily changed.
	// To change the location of algorithms, simply update the literals in this
	// method.
	// The other methods in PTSManager don't need to access algorithms by name
	// or file path,
	// but must access them by algorithm type and menu type.
	public static String getAlgorithmDir(int algorithmType, int menuType) {
		// Unknown types are logged and mapped to the root folder instead of failing.
		switch (algorithmType) {
		case AbstractAlgorithm.TYPE.TOPLEVEL:
			return algorithmRootDir + File.separator + "toplevel";

		case AbstractAlgorithm.TYPE.DESTINATION:
			return algorithmRootDir + File.separator + "destination";

		case AbstractAlgorithm.TYPE.MENU:
			return algorithmRootDir + File.separator + "menu" + File.separator
					+ getMenuAlgorithmFolder(menuType);

		default:
			Log.error("PTSManager", "getAlgorithmDir", "Unknown algorithm type: " + algorithmType);
			return algorithmRootDir;
		}
	}

	/**
	 * This methods help in creating expanded/package folder structure of added
	 * algorithm in temp folder in AlgorithmRootDirectory, For eg.
	 * temp82374899374/toplevel/... ,
	 * temp82374899374/destination/... ,
	 * temp82374899374/menu/basket/...
	 * 
	 * @param algorithmType -- top level 0, destination 1, menu 2
	 * @param menuType -- wave/basket/indexbasket
	 */
	private static String getPackageForTemp(int algorithmType, int menuType, String delimiter) {
		switch (algorithmType) {
		case AbstractAlgorithm.TYPE.TOPLEVEL:
			return "toplevel";

		case AbstractAlgorithm.TYPE.DESTINATION:
			return "destination";

		case AbstractAlgorithm.TYPE.MENU:
			return "menu" + delimiter + getMenuAlgorithmFolder(menuType);

		default:
			// Unlike getAlgorithmDir, unknown types give null here.
			Log.error("PTSManager", "getAlgorithmDir", "Unknown algorithm type: " + algorithmType);
			return null;
		}
	}

	/*
	 * Maps a menu type to the corresponding folder name in the algorithms
	 * folder.
	 */
	private static void registerMenuType(int type, String folderName) {
		// Both directions are kept in step. Registering a folder again overwrites its earlier
		// type.
		Integer i = type;
		menuTypeToFolderName.put(i, folderName);
		folderNameToMenuType.put(folderName, i);
	}

	// Get the list of all registered menu algorithm folders
	public static List getMenuAlgorithmFolderNames() {
		return new ArrayList(folderNameToMenuType.keySet());
	}

	/*
	 * The folder should be in all lower case. If a given folder name is not
	 * registered, we will choose a default folder without throwing exception
	 */
	public static int getMenuType(String folderName) {
		// Lookup is case-insensitive because registered names are all lower case. Unknown names
		// give 0, the "basket" type.
		folderName = folderName.toLowerCase();
		if (folderNameToMenuType.containsKey(folderName) == false) {
			Log.warning(PTSManager.class.getName(), "getMenuType", "Unknown algorithm folder: " + folderName);
			return 0;
		}

		return ((Integer) folderNameToMenuType.get(folderName)).intValue();
	}

	/*
	 * Gets the corresponding folder name in the algorithms folder for a given
	 * menu type.
	 */
	public static String getMenuAlgorithmFolder(int menuType) {
		Integer key = menuType;
		if (menuTypeToFolderName.containsKey(key) == false) {
			Log.warning(PTSManager.class.getName(), "getMenuAlgorithmFolder", "Unknown menu type: " + menuType);
			// Unknown menu types fall back to "basket", the folder registered for type 0, so
			// getAlgorithmDir always yields a path.
			return "basket";
		}

		return (String) menuTypeToFolderName.get(key);
	}

	/*
	 * Adds an algorithm event listener, unless it is already registered.
	 */
	public static void addListener(AlgorithmEventListener listener) {
		if (listener == null) {
			return;
		}

		synchronized (algoListenerList) {
			// Null and duplicate listeners are ignored, so each listener is notified once per
			// event.
			if (algoListenerList.contains(listener) == false) {
				algoListenerList.add(listener);
			}
		}
	}

	/*
	 * Removes an algorithm event listener.
	 */
	public static void removeListener(AlgorithmEventListener listener) {
		synchronized (algoListenerList) {
			algoListenerList.remove(listener);
		}
	}

	public static void loadAlgorithms() {
		/*
		 * We need to load top level algorithms and destination algorithms from a
		 * single algorithms folder. However, we need to load the menu algorithms from
		 * multiple sub folers that correspond to an order blotter tabs in PTS-UI. A
		 * mapping of blotter tabs to subfolders is managed by a shared class,
		 * MenuTypeConverter. Here we need to get a list of subfolders from the
		 * MenuTypeConverter and scan through each subfolder to load the menu
		 * algorithms.
		 */
		loadAlgorithms(AbstractAlgorithm.TYPE.TOPLEVEL, 0);
		loadAlgorithms(AbstractAlgorithm.TYPE.DESTINATION, 0);

		// Menu types come from MenuTypeConverter, not from the registry in this class. A type not
		// registered here loads from the "basket" folder.
		for (Integer menuType : MenuTypeConverter.getMappings().values()) {
			loadAlgorithms(AbstractAlgorithm.TYPE.MENU, menuType);
		}

	}

	/**
	 * This method constructs the failure error message for class loading. If the
	 * error message indicates that the algorithm is placed in an incorrect
	 * directory (or subfolder), then a new message indicates the folder in which it
	 * should have been place. For the rest of errors class loading, we choose to
	 * report error.
	 * 
	 * @param errorMessage
	 *            the message of the error thrown during class loading
	 * @param className
	 *            the class that failed to load
	 * @return A new error message.
	 */
	private static String getClassLoadingErrorMessage(String errorMessage, String className) {
		String patternMatchingString = constructWrongPackageErrorPatternString(className);
		// check whether the error comes from algorithms placed in a wrong
		// subfolder
		Pattern pattern = Pattern.compile(patternMatchingString);
		Matcher matcher = pattern.matcher(errorMessage);

		StringBuilder modifiedMessageStringBuffer = new StringBuilder();
		// matches() needs the whole message to fit the pattern, not just a part of it.
		if (matcher.matches()) {
			// The error is due to missing or incorrect package name or
			// placement in a wrong folder.
			String correctAlgorithmName = errorMessage.substring(0, errorMessage.indexOf("(wrong name")).trim();
			String failedAlgorithmName = errorMessage.substring(
					errorMessage.indexOf("(wrong name:") + "(wrong name:".length(), errorMessage.length() - 1).trim();

			modifiedMessageStringBuffer.append("The ");
			modifiedMessageStringBuffer.append(failedAlgorithmName);
			modifiedMessageStringBuffer.append(" is deployed as ");
			modifiedMessageStringBuffer.append(correctAlgorithmName);
			modifiedMessageStringBuffer.append(". Please make sure the algorithms are placed in the ");
			modifiedMessageStringBuffer.append("correct location. If it does not resolve your issue, please report to the Acme Development Team.");

			return modifiedMessageStringBuffer.toString();
		}
		modifiedMessageStringBuffer.append("Failed to load ");
		modifiedMessageStringBuffer.append(className);
		modifiedMessageStringBuffer.append(" Please report to the Acme Development team. ");
		modifiedMessageStringBuffer.append(errorMessage);
		return modifiedMessageStringBuffer.toString();

	}

	/*
	 * Constructs and returns a regular expression pattern string for checking
	 * whether the underlying error of loading an algorithm class cause by incorrect
	 * package name or misplacing files into wrong subfolders. It expects like:
	 * menu/basket/MyAlgo (wrong name: toplevel/MyAlgo)
	 * 
	 * @param className
	 *            the name of the class that is being loaded.
	 * @return a pattern string.
	 */
	private static String constructWrongPackageErrorPatternString(String className) {
		StringBuilder patternMatchingBuffer = new StringBuilder();
		patternMatchingBuffer.append(".*");// zero or multiple characters
		patternMatchingBuffer.append(className);// ends with a class name
		patternMatchingBuffer.append("\\s*");// zero or multiple whitespaces
		patternMatchingBuffer.append("\\(wrong name:"); // following "(wrong name:"
		patternMatchingBuffer.append(".*");// zero or multiple characters
		patternMatchingBuffer.append(className);// ends with the same class name
		patternMatchingBuffer.append("\\)");// ends with ")"
		return patternMatchingBuffer.toString();
	}

	/**
	 * Loads all algorithm (.class) files from the directory corresponding to the
	 * specified algorithm type and menu type. Adds these algorithms to a list of
	 * loaded algorithms to be displayed in PTS-UI Algorithms menu and also used
	 * when loading the algorithm. Algorithms must be located in the following
	 * directories: algorithms/toplevel algorithms/destination
	 * algorithms/menu/&lt;menu folder&gt;
	 * 
	 * @param algorithmType,
	 *            top level 0, destination 1, menu 2.
	 * @param menuType,
	 *            only used for menu algorithms.
	 */
	private static void loadAlgorithms(int algorithmType, int menuType) {
		try {
			Set<String> loadedAlgoList = new HashSet<String>();
			File algoDirectory = new File(getAlgorithmDir(algorithmType, menuType));
			// list() returns null when the folder is missing; then nothing is loaded and the "No
			// ... algorithms loaded" notice is logged.
			String[] classFiles = algoDirectory.list();
			if (classFiles != null) {
				for (int i = 0, length = classFiles.length; i < length; i++) {
					int dotIndex = classFiles[i].lastIndexOf(".");
					if (dotIndex == -1) {
						continue;
					}

					String extension = classFiles[i].substring(dotIndex + 1);
					// At startup only .class files are loaded; .java files in the folder are
					// ignored. Inner-class files pass through loadAlgorithm too, and their names,
					// such as "Algo$1", appear in the logged set.
					if ("class".equals(extension)) {
						try {
							String absPath = getAlgorithmDir(algorithmType, menuType) + File.separator
									+ classFiles[i];
							loadAlgorithm(absPath, algorithmType, menuType);
							loadedAlgoList.add(classFiles[i].substring(0, classFiles[i].indexOf(".")));
						} catch (NoClassDefFoundError noClassDefFoundError) {
							String className = classFiles[i].substring(0, dotIndex);
							String errorMessage = getClassLoadingErrorMessage(noClassDefFoundError.getMessage(),
									className);
							Log.error("PTSManager", "loadAlgorithms", errorMessage);
						} catch (java.lang.Throwable e) {
							e.getMessage();
							Log.error("PTSManager", "loadAlgorithms", e.toString());
						}
					}
				}
			}

			String algoType = "";
			if (algorithmType == AbstractAlgorithm.TYPE.TOPLEVEL) {
				algoType = "toplevel";
			} else if (algorithmType == AbstractAlgorithm.TYPE.DESTINATION) {
				algoType = "destination";
			} else if (algorithmType == AbstractAlgorithm.TYPE.MENU) {
				algoType = MenuTypeConverter.lookupBlotterName(menuType);
			}
			if (loadedAlgoList.size() > 0) {
				Log.notice("PTSManager", "loadAlgorithms", "Loaded " + algoType + " algorithms " + loadedAlgoList.toString());
			} else {
				Log.notice("PTSManager", "loadAlgorithms", "No " + algoType + " algorithms loaded");
			}

		} catch (Exception ex) {
			Log.error("PTSManager", "loadAlgorithms", ex);
		}

	}

	/*
	 * Instantiates the Vwap algorithm and starts it
	 */
	public static void startVwapAlgorithm() throws Exception {
		Hashtable running_TL_Algo = getRunningAlgorithmInstances(AbstractAlgorithm.TYPE.TOPLEVEL, 0);

		// Only sees an instance registered under the bare name. Instances started through
		// startAlgorithm carry an index, such as "VwapAlgorithm0".
		if (running_TL_Algo.containsKey(VWAP_ALGO_NAME)) {
			throw new Exception("VwapAlgorithm is already running");
		}
		VwapAlgorithm algorithm = new VwapAlgorithm();
		algorithm.setAlgorithmName(VWAP_ALGO_NAME, VWAP_ALGO_NAME);
		algorithm.setAlgorithmType(0);
		algorithm.setZConnection(ZConnection.getInstance());
		algorithm.startAlgorithm();
	}

	/*
	 * Stops the Vwap algorithm
	 */
	public static void stopVwapAlgorithm() throws Exception {
		Hashtable running_TL_Algo = getRunningAlgorithmInstances(AbstractAlgorithm.TYPE.TOPLEVEL, 0);
		AbstractAlgorithm algorithm = (AbstractAlgorithm) running_TL_Algo.get(VWAP_ALGO_NAME);
		if (algorithm == null) {
			throw new RuntimeException(VWAP_ALGO_NAME + " is not currently running");
		} else {
			algorithm.stopAlgorithm();
		}
	}

	/*
	 * returns the vwap algorithm instance if it is running
	 */
	public static VwapAlgorithm getVwapAlgorithm() throws Exception {
		Hashtable running_TL_Algo = getRunningAlgorithmInstances(AbstractAlgorithm.TYPE.TOPLEVEL, 0);
		return (VwapAlgorithm) running_TL_Algo.get(VWAP_ALGO_NAME);
	}

	/*
	 * Dynamically instantiates the Pairs algorithm and starts it
	 */
	public static void startPairsAlgorithm() throws Exception {
		String PAIRS_ALGO_NAME = PropertyFile.getInstance().getPairsAlgorithm();
		synchronized (PAIRS_ALGO_NAME) {
			// The property holds a fully qualified class name and the running table is keyed by
			// the simple name: "a.b.PairsAlgo" gives "PairsAlgo". With index > 0, a name with a
			// leading dot is kept whole.
			int index = PAIRS_ALGO_NAME.lastIndexOf(".");
			String algoName = PAIRS_ALGO_NAME;
			if (index > 0) {
				algoName = PAIRS_ALGO_NAME.substring(index + 1);
			}

			Hashtable running_TL_Algo = getRunningAlgorithmInstances(AbstractAlgorithm.TYPE.TOPLEVEL, 0);
			if (running_TL_Algo.containsKey(algoName)) {
				throw new Exception("PairsAlgorithm is already running");
			}
			Class algoClass = DynamicClassLoader.loadClass(PAIRS_ALGO_NAME, algorithmRootDir);

			AbstractAlgorithm algorithm = (AbstractAlgorithm) algoClass.newInstance();
			algorithm.setAlgorithmName(algoName, algoName);
			algorithm.setAlgorithmType(0);
			algorithm.setZConnection(ZConnection.getInstance());
			algorithm.startAlgorithm();
		}
	}

	/*
	 * Stops the Pairs algorithm
	 */
	public static void stopPairsAlgorithm() throws Exception {
		String PAIRS_ALGO_NAME = PropertyFile.getInstance().getPairsAlgorithm();
		// Must derive the key the same way as startPairsAlgorithm, or the running instance is not
		// found.
		int index = PAIRS_ALGO_NAME.lastIndexOf(".");
		if (index > 0) {
			PAIRS_ALGO_NAME = PAIRS_ALGO_NAME.substring(index + 1);
		}

		Hashtable running_TL_Algo = getRunningAlgorithmInstances(AbstractAlgorithm.TYPE.TOPLEVEL, 0);
		AbstractAlgorithm algorithm = (AbstractAlgorithm) running_TL_Algo.get(PAIRS_ALGO_NAME);
		if (algorithm == null) {
			throw new RuntimeException(PAIRS_ALGO_NAME + " is not currently running");
		} else {
			algorithm.stopAlgorithm();
		}
	}

	/*
	 * returns the Pairs algorithm instance if it is running
	 */
	public static PairsAlgorithm getPairsAlgorithm() throws Exception {
		String PAIRS_ALGO_NAME = PropertyFile.getInstance().getPairsAlgorithm();
		int index = PAIRS_ALGO_NAME.lastIndexOf(".");
		if (index > 0) {
			PAIRS_ALGO_NAME = PAIRS_ALGO_NAME.substring(index + 1);
		}
		Hashtable running_TL_Algo = getRunningAlgorithmInstances(AbstractAlgorithm.TYPE.TOPLEVEL, 0);
		return (PairsAlgorithm) running_TL_Algo.get(PAIRS_ALGO_NAME);
	}

	/*
	 * Generates the package name string for a classDir. i.e., the folder
	 * menu/indexbasket under the algorithms root will return menu.indexbasket.
	 * A package name is constructed by concatenating the names of all folders on
	 * the path from the algorithms root to the specified file, each followed by
	 * a dot. Different separators (File.separator and ".") are used to indicate
	 * folder names in package and folder path names.
	 * 
	 * @param classDir,
	 *            a path
	 * @return, package name in String representation
	 * @throws IOException
	 */
	private static String getPackageName(File classDir) throws IOException {
		String classDirPath = classDir.getCanonicalPath();

		// get the part of classDirPath that is relevant to generating package
		// name
		String classPath = classDirPath.substring(algorithmRootDir.length());

		// get folder names using the file separator(e.g., "/") as a delimiter
		StringTokenizer tokenizer = new StringTokenizer(classPath, File.separator);
		StringBuffer buffer = new StringBuffer();
		while (tokenizer.hasMoreTokens()) {
			buffer.append(tokenizer.nextToken());

			// use a dot to separate a folder name from another
			buffer.append('.');
		}

		return buffer.toString();
	}

	private static String getExtention(File file) {
		String fileName = file.getName();
		// With no dot, lastIndexOf gives -1 and the substring starts at 0, so the full file name
		// comes back.
		int extIndex = fileName.lastIndexOf(".");
		return fileName.substring(extIndex + 1);
	}

	private static String getKey(int algoType, int menuType) {
		if (algoType == AbstractAlgorithm.TYPE.MENU) {
			return algoType + ":" + menuType;
		}
		return Integer.toString(algoType);
	}

	static {
		// initialize the mapping between menu type integers and the
		// tab names on PTS-UI so we can associate algorithms with order
		// blotter tabs in PTS-UI
		registerMenuType(0, "basket");

		registerMenuType(1, "wave");
		registerMenuType(2, "basketdetail");
		registerMenuType(3, "wavedetail");

		registerMenuType(5, "indexbasket");
		registerMenuType(6, "indexwave");
		registerMenuType(7, "indexbasketdetail");
		registerMenuType(8, "indexwavedetail");

		registerMenuType(9, "outboundticket");
		registerMenuType(10, "inboundticket");

		registerMenuType(11, "indication");
		registerMenuType(12, "position");

		registerMenuType(13, "quote");
	}
}
