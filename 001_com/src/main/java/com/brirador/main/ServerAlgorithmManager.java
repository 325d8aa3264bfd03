/*
 * Tracks which algorithms each user is running, grouped by algorithm type, so that an algorithm
 * name is held at most once per type across the server. addAlgorithm checks every user's set for
 * that type while holding a lock on the outer map, and only then records the name. It then hands a
 * property update to a single background thread, which appends the name to the GLOBAL_SINGLETON
 * system-wide setting in both the stored configuration and the property cache. A timer started by
 * init drops the GLOBAL_SINGLETON entries of users who no longer appear in the user metrics table,
 * so stale entries are only purged after init has been called.
 */
package com.brirador.main;

import com.brirador.main.GlobalSingletonAlgoConstants.ALGO_TYPE;
import com.brirador.neuron.client.AlgorithmException;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.properties.configuration.SystemWidePropertyConfigurations.SYSTEMWIDE_PROPERTY;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.exception.AlgorithmError;
import com.aldavio.user.metrics.UserMetricsSource;
import com.aldavio.utils.AldavioAnnotation;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

@AldavioAnnotation(description="Server side implementation of IAlgorithmManager", nameToDisplay="ServerAlgorithmManager", version="1.0_5/16/2016")
public class ServerAlgorithmManager implements IAlgorithmManager {
	/**
	 * Maps algorithm type to user name to the names that user runs; every read-modify-write of
	 * this structure, including the timer sweep, synchronizes on this map, which makes the
	 * check-then-add in addAlgorithm atomic.
	 */
	private Map<ALGO_TYPE , Map<String, Set<String>>> algorithmTypeAndUserAndRunningAlgorithms = new ConcurrentHashMap<ALGO_TYPE, Map<String, Set<String>>>();
	private final static String CLASS_NAME = ServerAlgorithmManager.class.getSimpleName();
	/**
	 * A single worker thread shared by all instances, so property updates run one at a time in
	 * submission order, away from the caller and outside the map lock.
	 */
	private static Executor executor = Executors.newSingleThreadExecutor();
	private Timer pollForDisconnectedClients = null;
	/**
	 * Period in milliseconds between sweeps for disconnected users, i.e. one minute.
	 */
	private static final long CACHE_UPDATE_INTERVAL = 60000L;
	
	@Override
	public void init() {
		pollForDisconnectedClients = new Timer();
		// The first sweep runs at once (delay 0) and then repeats every minute on the Timer's own
		// background thread.
		pollForDisconnectedClients.schedule(new CheckForActiveClients(), 0, CACHE_UPDATE_INTERVAL);
	}
	
	@Override
	public boolean isAlgorithmRunning(ALGO_TYPE algoType, String algorithmName) {
		synchronized (this.algorithmTypeAndUserAndRunningAlgorithms) {
			boolean valToReturn = false;
			Map<String, Set<String>> algoTypeData = this.algorithmTypeAndUserAndRunningAlgorithms.get(algoType);
			
			if(algoTypeData != null) {
				// Every user's set for the type is scanned, so the result is true if any user runs
				// the name; a type with no entries yields false.
				for(Entry<String, Set<String>> userData : algoTypeData.entrySet()) {
					Set<String> runningAlgos = userData.getValue();
					if(runningAlgos != null && runningAlgos.contains(algorithmName)) {
						valToReturn = true;
						break;
					}
				}
			}
			return valToReturn;
		}
	}
	
	@Override
	public void addAlgorithm(ALGO_TYPE algoType, String algorithmName, String userName) throws Exception {
		Log.notice(CLASS_NAME, "addAlgorithm", "Request received to add " +  algorithmName + " in the cache.");
		synchronized (this.algorithmTypeAndUserAndRunningAlgorithms) {
			Map<String, Set<String>> algoTypeData = this.algorithmTypeAndUserAndRunningAlgorithms.get(algoType);
			
			if(algoTypeData != null) {
				//Fail the same algo from getting created for any other user in the system
				for(Entry<String, Set<String>> userData : algoTypeData.entrySet()) {
					Set<String> runningAlgos = userData.getValue();
					if(runningAlgos != null && runningAlgos.contains(algorithmName)) {
						// The exception names the user already running it; for example, if user a
						// runs X, a request from b for X fails naming a. The same user adding X
						// twice also fails, since that user's set is scanned too.
						throw new AlgorithmException(AlgorithmError.global_singleton, algorithmName, userData.getKey());
					}
				}
			}
			
			//Now perform the update
			if(algoTypeData == null) {
				// The inner map and set are concurrent collections, so readers that don't take the
				// lock, such as getRunningGlobalAlgorithmsForAllUser and the log lines, can
				// iterate them while they change.
				this.algorithmTypeAndUserAndRunningAlgorithms.put(algoType, new ConcurrentHashMap<String, Set<String>>());
			}
			// Re-read so that algoTypeData refers to the map now stored, whether it was found or
			// just created.
			algoTypeData = this.algorithmTypeAndUserAndRunningAlgorithms.get(algoType);
			
			if(algoTypeData.get(userName) == null) {
				algoTypeData.put(userName, Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
			}
			
			algoTypeData.get(userName).add(algorithmName);
		}
		
		// Called after the lock is released and runs asynchronously, so addAlgorithm returns
		// before the property is saved, and failures there are only logged, never thrown.
		handlePropertyUpdate(algorithmName);
		
		Log.notice(CLASS_NAME, "addAlgorithm", "State of server cache after adding algorithm - " + algorithmName + ". Cache - " + this.algorithmTypeAndUserAndRunningAlgorithms);
	}
	
	private void handlePropertyUpdate(final String algorithmName) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Skips the update when the name is already listed, which keeps duplicates out of
				// the comma-separated list.
				if(!PTSManager.isAlgoDefinedInSingletonProperty(algorithmName)) {
					String globalAlgorithms = PropertyFile.getInstance().getString(SYSTEMWIDE_PROPERTY.GLOBAL_SINGLETON.getKey());
					StringBuilder newGlbSingletonAlgoSB = new StringBuilder();
					
					// For example, an existing value "A,B" and name C give "A,B,C"; a blank
					// existing value gives just "C".
					if(!StringUtils.isBlank(globalAlgorithms)) {
						newGlbSingletonAlgoSB.append(globalAlgorithms).append(',');
					}
					
					final String newGlbSingletonAlgoList = newGlbSingletonAlgoSB.append(algorithmName).toString();
					Log.notice(CLASS_NAME, "handlePropertyUpdate", "Updating the GLOBAL_SINGLETON_ALGORITHMS property and saving in database.");
					
					Config systemWidePropsConfig = null, globSingletonConfig;
					try {
						// The stored configuration is written first and the in-memory property
						// second; if loading returns null the save is skipped, but the property
						// cache is still updated.
						systemWidePropsConfig = ConfigManagerFactory.getInstance().getConfigManager().loadSingleInstanceConfig("/Properties/System Wide");
						if(systemWidePropsConfig != null) {
							globSingletonConfig = systemWidePropsConfig.getChild(SYSTEMWIDE_PROPERTY.GLOBAL_SINGLETON.getKey());
							globSingletonConfig.setValue(newGlbSingletonAlgoList);
							ConfigManagerFactory.getInstance().getConfigManager().saveConfig(systemWidePropsConfig);
						}
						Log.notice(CLASS_NAME, "handlePropertyUpdate", "Algorithm " + algorithmName + " is not set in property. Updating the property cache.");
						PropertyFile.getInstance().setProperty(SYSTEMWIDE_PROPERTY.GLOBAL_SINGLETON.getKey(), newGlbSingletonAlgoList);
					} catch (Exception e) {
						Log.notice(CLASS_NAME, "handlePropertyUpdate", "Exception occurred while adding system wide properties ", e);
					}
				} else {
					Log.debug(CLASS_NAME, "handlePropertyUpdate", "Algorithm " + algorithmName + " is already defined in the property GLOBAL_SINGLETON_ALGORITHMS.");
				}
			}
		});
	}
	
	@Override
	public void removeAlgorithm(ALGO_TYPE algoType, String algorithmName, String userName) {
		Log.notice(CLASS_NAME, "removeAlgorithm", "Request received to remove " +  algorithmName + " from the cache.");
		// Removes the name only from the named user's set; an unknown type, user or name is a
		// no-op, and an emptied set stays under that user.
		synchronized (this.algorithmTypeAndUserAndRunningAlgorithms) {
			Map<String, Set<String>> algoTypeData = this.algorithmTypeAndUserAndRunningAlgorithms.get(algoType);
			
			if(algoTypeData != null) {
				if(algoTypeData.get(userName) != null) {
					algoTypeData.get(userName).remove(algorithmName);
				}
			}
		}
		Log.notice(CLASS_NAME, "removeAlgorithm", "State of server cache after removal of algorithm - " + algorithmName + ". Cache - " + this.algorithmTypeAndUserAndRunningAlgorithms);
	}
	
	@Override
	public Map<String, Set<String>> getRunningGlobalAlgorithmsForAllUser() {
		// Returns the stored inner map for GLOBAL_SINGLETON, or null if nothing of that type was
		// ever added, and reads it without taking the lock.
		return algorithmTypeAndUserAndRunningAlgorithms.get(ALGO_TYPE.GLOBAL_SINGLETON);
	}
	
	private class CheckForActiveClients extends TimerTask {
		@Override
		public void run() {
			// The metrics table is fetched before taking the lock, and its keys are treated as the
			// set of connected user names.
			Map<String, Map<String, Serializable>> userAndData = UserMetricsSource.getUserMetricsSource().getUserMetrics().getTable();
			synchronized(algorithmTypeAndUserAndRunningAlgorithms) {
				// Only GLOBAL_SINGLETON entries are swept; other types keep the entries of
				// disconnected users.
				Map<String, Set<String>> algoTypeAndData = algorithmTypeAndUserAndRunningAlgorithms.get(ALGO_TYPE.GLOBAL_SINGLETON);
				
				if(algoTypeAndData != null) {
					//Remove all those algorithms which are set for users who are not active anymore.
					Set<String> availableUsers = new HashSet<String>(userAndData.keySet());
					Set<String> usersInCache = new HashSet<String>(algoTypeAndData.keySet());
					//Remove the available users from this set. The remaining keys which are left are the users who have been disconnected
					usersInCache.removeAll(availableUsers);
					//Entries cached under the server user are kept
					usersInCache.remove("server");
					if(!usersInCache.isEmpty()) {
						Log.notice(CLASS_NAME, "run", "Following users have been disconnected - " + usersInCache + ". Cached algorithms will be removed for them.");
						for(String usersToRemove : usersInCache) {
							// For example, cache users {a, b, server} and active users {a} leave
							// {b}, so b's whole set is dropped while a and server stay.
							algoTypeAndData.remove(usersToRemove);
						}
						Log.notice(CLASS_NAME, "run", "State of server cache after removing disconnected users - " + algorithmTypeAndUserAndRunningAlgorithms);
					}
				}
			}
		}
	}

}
