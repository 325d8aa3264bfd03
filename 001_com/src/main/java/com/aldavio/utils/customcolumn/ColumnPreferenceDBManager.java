/*
 * Singleton cache of one user's column preferences. It holds an array of maps indexed by blotter
 * number, and each map links a column name to its ColumnPreferences. The array is loaded once from
 * the config store under the user's id, "gui.preferences" and "columns". Save and delete change
 * the cache and then write the whole array back. removeFromCache changes memory only.
 */
package com.aldavio.utils.customcolumn;

import com.brirador.basketserver.PreferencesNotFoundException;
import com.brirador.neuron.gui.prefs.ColumnPreferences;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ColumnPreferenceDBManager {

  /**
   * The array holds HIGHEST_DATA_TYPE+1 = 24 maps, indices 0 to 23; a blotterNumber outside that
   * range throws ArrayIndexOutOfBoundsException.
   */
  public static final int HIGHEST_DATA_TYPE = 23;
  /**
   * Built eagerly when the class loads, so ZConnection's user profile is read at that moment.
   */
  private static ColumnPreferenceDBManager singleton = new ColumnPreferenceDBManager();

  private Map[] columnPreferencesMaps;

  /**
   * Set only when loading fails with something other than PreferencesNotFoundException; it blocks
   * writes so that empty maps never replace stored preferences.
   */
  private boolean loadFailed;

  /**
   * Private singleton constructor
   */
  private ColumnPreferenceDBManager() {
    try {
      String userID = ZConnection.getInstance().getUserProfile().getUserId();
      IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
      columnPreferencesMaps = (Map[])configUtil.loadObject(userID, "gui.preferences", "columns");
      if (columnPreferencesMaps == null) {
        columnPreferencesMaps = createEmptyMaps();
      }

      // check + update array: pad a stored array that has fewer maps than data types
      if (columnPreferencesMaps.length < HIGHEST_DATA_TYPE+1) {
        // For example, a stored array of 20 maps keeps indices 0 to 19 and gains empty maps at 20
        // to 23.
        Map[] newMaps = createEmptyMaps();
        System.arraycopy(columnPreferencesMaps,0,newMaps,0,columnPreferencesMaps.length);
        columnPreferencesMaps = newMaps;
      }
    }
    catch (PreferencesNotFoundException ex) {
      // Having no stored preferences is treated as normal: the cache starts empty, loadFailed
      // stays false, and saving is allowed.
      Log.warning(getClass().getName(), "<init>", "Unable to load column preferences. The user may not have any preferences set.");
      columnPreferencesMaps = createEmptyMaps();
    }
    catch (Throwable t) {
      Log.notice(getClass().getName(), "<init>", "Unable to load column preferences. The user may not have any preferences set.");
      Log.logException(Log.DEBUG, t);
      columnPreferencesMaps = createEmptyMaps();
      loadFailed = true;
    }
  }

  /**
   * Singleton accessor
   */
  public static ColumnPreferenceDBManager getInstance() {
    return singleton;
  }

  private Map[] createEmptyMaps() {
    // one map per data type;
    // HIGHEST_DATA_TYPE will need to be updated if new data types are supported
    Map[] newMap = new Map[HIGHEST_DATA_TYPE+1];
    for (int i = 0; i < newMap.length; i++)
      newMap[i] = new HashMap();
    return newMap;
  }

  public Set getColumnNames(int blotterNumber) {
    // Returns the map's own key set, so later cache changes show through it.
    return columnPreferencesMaps[blotterNumber].keySet();
  }

  public ColumnPreferences getColumnPreferences(int blotterNumber, String colName) {
    Map colPrefMap = columnPreferencesMaps[blotterNumber];
    return (ColumnPreferences)colPrefMap.get(colName);
  }

  public void saveColumnPreferences(int blotterNumber, String colName, ColumnPreferences colPrefs)
      throws Throwable {
    // The cache is updated before the loadFailed check, so a refused save still leaves the new
    // value in memory.
    Map colPrefMap = columnPreferencesMaps[blotterNumber];
    colPrefMap.put(colName, colPrefs);

    IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
    String userID = ZConnection.getInstance().getUserProfile().getUserId();
    if (loadFailed) {
      throw new IllegalStateException("Column preferences were not loaded; not saving over stored preferences.");
    }
    configUtil.saveObject(userID, "gui.preferences", "columns", columnPreferencesMaps);
  }

  public void removeFromCache(int blotterNumber, String colName) {
    columnPreferencesMaps[blotterNumber].remove(colName);
  }

  public void deleteColumnPreferences(int blotterNumber, String colName) throws Throwable {
    IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
    // As with saving, the entry is removed from memory even when the write is then refused.
    removeFromCache(blotterNumber, colName);
    if (loadFailed) {
      throw new IllegalStateException("Column preferences were not loaded; not saving over stored preferences.");
    }
    String userID = ZConnection.getInstance().getUserProfile().getUserId();
    configUtil.saveObject(userID, "gui.preferences", "columns", columnPreferencesMaps);
  }
}
