/*
 * Singleton giving read access to startup data. In client and faceless-client processes it copies
 * the startup map from the shared object collection into a local synchronized map at construction.
 * getStartupData answers from that local map first and falls back to the shared collection on a
 * miss. In other processes cacheEnabled is false, so the local map stays empty and every lookup
 * goes to the shared collection. Construction errors are logged, not thrown, leaving the cache
 * empty or partial.
 */
package com.aldavio.utils;

import com.brirador.utils.Log;
import com.aldavio.base.AldavioProcess;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StartupDataRetriever {
    static public String CLASS_NAME = StartupDataRetriever.class.getName();

	/**
	 * Local copy of the startup entries; it is filled only when cacheEnabled is true.
	 */
	Map<String, Serializable> startupDataCache = Collections.synchronizedMap(new HashMap<String, Serializable>()); 
	
	/**
	 * Caching is only enabled for clients
	 */
	public boolean cacheEnabled = com.aldavio.base.AldavioProcess.getInstance().isClient() 
	                                || com.aldavio.base.AldavioProcess.getInstance().isFaceLessClient();
	
	/**
	 * Singleton
	 */
	private static StartupDataRetriever INSTANCE;
	
	/**
	 * @return The singleton instance
	 */
	public static synchronized StartupDataRetriever getInstance() {
		// The instance is created lazily under the class lock.
		if(INSTANCE==null) {
			INSTANCE=new StartupDataRetriever();
		}
		return INSTANCE;
	}
	
	private StartupDataRetriever() {
	 
      try {
         // Field initializers run before this body, so cacheEnabled is already set here.
         if(! cacheEnabled ) {
            Log.notice(CLASS_NAME, "init", "StartupData Cache is not enabled.");
            return;
        }

        ISharedObjectCollection sharedObjectCollection = SharedObjectCollectionSource.getSharedObjectCollection();
        Serializable startupDataEntry = sharedObjectCollection.get(SharedObjectCollection.STARTUP_DATA_CACHE_KEY);

        // instanceof is false for null, so a missing startup entry is logged here too.
        if (!(startupDataEntry instanceof HashMap<?,?>)) {
            Log.error(CLASS_NAME, "init", "Unable to construct StartupData Cache. Unexpected Entry in Shared Object Collection : " + startupDataEntry);
            return;
        }

        HashMap<String, Serializable> startupDataMap = (HashMap<String, Serializable>) startupDataEntry;

        // The cast above is unchecked, so each entry's key and value are checked again before
        // being copied.
        for(Map.Entry startupDataMapEntry : startupDataMap.entrySet()) {
            if (!(startupDataMapEntry.getKey() instanceof String) || !(startupDataMapEntry.getValue() instanceof Serializable)) {
                Log.error(CLASS_NAME, "init", "Not caching StartupData. Unexpected Entry in StartupData Map : " + startupDataMapEntry );
                continue;
            }

            startupDataCache.put((String)startupDataMapEntry.getKey(), (Serializable)startupDataMapEntry.getValue());
        }
      } catch (Throwable t) {
            Log.error(CLASS_NAME, "init", "Error initializing StartupData Cache : " + t.getMessage(), t);
      }
      // This runs after failures too; the size it logs may then be zero.
      Log.notice(CLASS_NAME, "init", "Loaded StartupData Cache. Cache size is : " + startupDataCache.size());
    }

    /**
	 * A method to pull a specific piece of data from the Startup Cache.
	 */
	public Serializable getStartupData(String key) {
		
		// A null key returns null without any lookup.
		if ((startupDataCache == null) || (key == null)) {
			return null;
		}
		
		Serializable startupData = startupDataCache.get(key);
		
		if (startupData != null) {
			return startupData;
		}
		
		// On a miss the shared collection is consulted, which may be remote depending on how
		// SharedObjectCollectionSource resolves it.
		startupData = getStartupDataFromSharedObjectCollection(key);
		
		// A non-null result put here is answered locally on later calls; a null one does not stop
		// the next call from reaching the shared collection again.
		if (cacheEnabled) {
			startupDataCache.put(key, startupData);
		}

		return startupData;
	}
	
	/**
	 * The collection is fetched anew on each call, and only the single startup map entry is read
	 * from it.
	 */
	protected static Serializable getStartupDataFromSharedObjectCollection(String key) {
		ISharedObjectCollection sharedObjectCollection = SharedObjectCollectionSource.getSharedObjectCollection();
		Serializable startupDataEntry = sharedObjectCollection.get(SharedObjectCollection.STARTUP_DATA_CACHE_KEY);
		
		if (startupDataEntry == null) {
			Log.notice(CLASS_NAME, "getStartupDataFromSharedObjectCollection", "No StartupData map in SharedObjectCollection!");
			return null;
		}
		
		if (!(startupDataEntry instanceof HashMap<?,?>)) {
	         Log.notice(CLASS_NAME, "init", "Unexpected Entry in Shared Object Collection : " + startupDataEntry);
			 return null;
		}
		
		HashMap<?,?> startupDataMap = (HashMap<?,?>) startupDataEntry;
	    Object startupDataObject = startupDataMap.get(key);
		
	    if (startupDataObject == null) {
	        Log.debug(CLASS_NAME, "getStartupDataFromSharedObjectCollection", "No StartupData found in SharedObjectCollection with key : " + key);
			return null;
	    }
	    
	    // Values that are not Serializable are rejected rather than cast.
	    if (!(startupDataObject instanceof Serializable)) {
	        Log.notice(CLASS_NAME, "getStartupDataFromSharedObjectCollection", "Entry in StartupData Map Not Serializable : " + startupDataObject);
			return null;
	    }
	    
		Log.debug(CLASS_NAME, "getStartupDataFromSharedObjectCollection", "Found StartupData in SharedObjectCollection for key : " + key + "; StartupData : " + startupDataObject);
		return (Serializable) startupDataObject;
	}
}
