/*
 * Keeps one process-wide registry that maps spread names to Spread class names, and builds a new
 * Spread object from a name on request. The constructor fills the map once, from the pairs
 * configuration or, when that has no spread map, from the global config store, and always adds an
 * entry for pw_spread if it is missing. Additions and removals update the map, write the pairs
 * configuration back to the global store, and then notify the registered listeners.
 */
package com.brirador.pair.pairexpress;

import com.brirador.utils.DynamicClassLoader;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;
import com.brirador.utils.properties.PropertyFile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SpreadCollection {
  static IConfigUtil configUtil = ConfigUtilFactory.getInstance();

  private static SpreadCollection singleton;
  //Map of (Key: spread name, Value spread class name)
  private Map spread;

  private Vector listeners;

  //Default spread
  public static final String defaultSpread = "pw_spread";
  private String defaultSpreadClass = "com.brirador.pair.pairexpress.Spread";

  /**
   * Configured pairs spreads take precedence, and loadData runs only when that map is null. The
   * default entry is added only if neither source defined pw_spread, so a configured class for
   * that name is kept.
   */
  private SpreadCollection() {
    //Use synchronized collection, callers may access it from several threads
    spread = Collections.synchronizedMap(new HashMap());
    listeners = new Vector();
    //Check if config has spread configured
    Map appSpreadMap = PairsConfig.getPairsConfig().getPairsSpreads();
    if (appSpreadMap != null) {
      spread.putAll(appSpreadMap);
    }
    else {
      loadData();
    }
    //Ensure default spread exist
    if (!spread.containsKey("pw_spread")) {
      spread.put("pw_spread", defaultSpreadClass);
    }
  }

  /**
   * Any failure is logged and swallowed, which keeps the entries read before the error. An entry
   * whose loaded object is null is skipped.
   */
  private void loadData() {
    try {
      List list = configUtil.getNamesByType("GLOBAL", "pair.spread");
      Iterator ite = list.iterator();
      while (ite.hasNext()) {
        String name = (String)ite.next();
        Object object = configUtil.loadObject("GLOBAL",
                                              "pair.spread", name);
        if (object != null)
          spread.put(name, object);
      }
    }
    catch (Throwable t) {
      Log.emergency("SpreadCollection",
                    "loadData", "Error in loading Spread: " + t.getMessage() + t);
    }
  }

  /**
   * Created lazily under the class lock, so concurrent first calls build only one instance.
   */
  public static synchronized SpreadCollection getInstance() {
    if (singleton == null) {
      singleton = new SpreadCollection();
    }
    return singleton;
  }

  public String getSpreadClassName(String spreadName) {
    return (String)spread.get(spreadName);
  }

  /**
   * An unknown name raises an Exception instead of returning null. Each successful call returns a
   * new instance.
   */
  public Spread getSpread(String spreadName) throws
      Exception {
    String className = getSpreadClassName(spreadName);
    if (className != null) {
      return loadSpread(className);
    }
    else {
      throw new Exception("Spread for name:" + spreadName +
                          " is not available");
    }
  }

  private Spread loadSpread(String className) throws Exception {
    try {
      // The class is looked up in the configured algorithms directory and built through its
      // no-argument constructor. Only a missing class and a class that is not a Spread are
      // rewrapped; other reflection failures propagate as thrown.
      Class spreadClass = DynamicClassLoader.loadClass(className,
          PropertyFile.getInstance().getAlgorithmsDir());
      return (Spread)spreadClass.newInstance();
    }
    catch (ClassNotFoundException e) {
      Log.error("SpreadCollection", "loadSpread", e);
      throw new Exception(className + " is not found");
    }
    catch (ClassCastException ce) {
      Log.error("SpreadCollection", "loadSpread", ce);
      throw new Exception(className + " should extend class Spread");
    }
  }

  /**
   * The class is test-loaded before the map changes, so a bad class name leaves the registry
   * untouched. Adding a name that already exists replaces its class and saves the config, but
   * fires no spreadAdded event.
   */
  public void addSpread(String spreadName, String className) throws
      Exception {
    //Checks if this class exist
    loadSpread(className);

    //Checks if spread with the same name exist
    boolean containsSpread = spread.containsKey(spreadName);
    spread.put(spreadName, className);

    //Saves it in the config
    PairsConfig conf = PairsConfig.getPairsConfig();
    conf.addAllPairsSpreads(spread);
    conf.saveToGlobal();

    if (!containsSpread) {
      //If event of add is already done, so no need to fire add event again
      //Notify all listeners
      int size = listeners.size();
      for (int i = 0; i < size; i++) {
        ( (SpreadCollectionListener)listeners.get(i)).spreadAdded(spreadName);
      }
    }
  }

  public void removeSpread(String spreadName) throws Exception {
    // An unknown name is ignored. For a known name, the config entry is removed and saved before
    // the in-memory entry, and then every listener gets spreadRemoved.
    if (spread.containsKey(spreadName)) {
      PairsConfig conf = PairsConfig.getPairsConfig();
      //Removes in the config
      conf.removePairsSpread(spreadName);
      //Saves config
      conf.saveToGlobal();

      //Removes internal mapping
      spread.remove(spreadName);

      //Notify all listeners
      int size = listeners.size();
      for (int i = 0; i < size; i++) {
        ( (SpreadCollectionListener)listeners.get(i)).spreadRemoved(spreadName);
      }
    }
  }

  public String[] getSpreadNames() {
    return (String[])spread.keySet().toArray(new String[0]);
  }

  public void addListner(SpreadCollectionListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListner(SpreadCollectionListener listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }
}
