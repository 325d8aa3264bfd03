/*
 * Keeps the client's destination data in step with configuration changes.
 * registerDestinationConfigListener, once per class, caches the logged-in user id and the user
 * session's destinations, then adds a config listener that reacts only to "/Destination" config
 * paths and hands them to the save, delete, rename, assign and unassign handlers. These update two
 * places, the connection's RemoteTable and the cached allDestinations list, which also keeps
 * destinations the table does not hold, and most then push the cached FIX connection status to
 * FixEngineStateInfo. A history event set through setFixEngineHistoryEvent receives a text message
 * on each rename, assign and unassign.
 */
package com.brirador.utils;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.Destination;
import com.brirador.server.FixConnectionStatus;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.utils.db.SessionFactory;
import com.brirador.zclasses.RemoteTable;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.event.AssignConfigEvent;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.event.UnassignConfigEvent;
import com.aldavio.library.util.OneToManyMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ClientSideDestinationEventHandler {

	/**
	 * Compared case-insensitively with the user ids in assign and unassign events; only that
	 * user's entries are acted on.
	 */
	private static String currentUser;
	
	/**
	 * Searched by exact destination name; null until registration, and changed only by the
	 * handlers, which run from the registered listener.
	 */
	private static List allDestinations = null;
	/**
	 * Optional; setMessage does nothing while it is null.
	 */
	private static IFixEngineHistoryEvent event;
	
	private static final String className = "ClientSideDestinationEventHandler";
	/**
	 * Set only after addConfigListener returns, so a failure anywhere in registration leaves it
	 * false and a later call tries again.
	 */
	private static boolean isListenerRegistered = false;

	/**
	 * Synchronized on the class so two callers cannot both see the flag false and add two
	 * listeners.
	 */
	public static synchronized void registerDestinationConfigListener() {
		try {
			if (!isListenerRegistered) {
				currentUser = ZConnection.getInstance().getUserProfile()
						.getUserId();
				// Copied into an ArrayList because the handlers add and remove entries, which the
				// fixed-size Arrays.asList view would reject.
				allDestinations = new ArrayList(Arrays.asList(SessionFactory
						.getUserSession().getDestinations()));
				ConfigListener listener = new ConfigListener() {
					private static final long serialVersionUID = 1L;

					public void configAssigned(AssignConfigEvent assignEvent) {
						assignDestinations(assignEvent.getUserToConfigPathMap());
					}

					public void configDeleted(DeleteConfigEvent deleteEvent) {
						Set s = deleteEvent.getConfigPaths();
						Iterator i = s.iterator();
						while (i.hasNext()) {
							ConfigPath cp = (ConfigPath) i.next();
							String configKey = cp.getConfigDescriptionPath();
							// Every deleted path is checked; paths of other config kinds are
							// ignored.
							if (configKey.equals("/Destination")) {
								String destinationName = cp.getInstanceName();
								deleteDestination(destinationName);
							}
						}
					}

					public void configRenamed(RenameConfigEvent renameEvent) {
						ConfigPath oldPath = renameEvent.getOldPath();
						ConfigPath newPath = renameEvent.getNewPath();
						// Acted on only when the old path is a destination and the new path has
						// the same description path, so a rename that changes the kind is ignored.
						if (oldPath.getConfigDescriptionPath().equals(
								"/Destination")
								&& oldPath.getConfigDescriptionPath().equals(
										newPath.getConfigDescriptionPath())) {
							renameDestination(oldPath.getInstanceName(),
									newPath.getInstanceName());
						}
					}

					public void configSaved(SaveConfigEvent saveEvent) {
						Set s = saveEvent.getConfigs();
						Iterator i = s.iterator();
						while (i.hasNext()) {
							com.aldavio.configuration.Config cnfg = (com.aldavio.configuration.Config) i
									.next();
							String configKey = cnfg.getKey();
							// Only configs whose key is "/Destination" are handled, with the
							// config id taken as the destination name.
							if (configKey.equals("/Destination")) {
								String destinationName = cnfg.getId();
								saveDestination(destinationName, cnfg);
							}
						}
					}

					public void configUnassigned(UnassignConfigEvent unassignEvent) {
						unassignDestinations(unassignEvent
								.getUserToConfigPathMap());
					}

				};

				ConfigManagerFactory.getInstance().getConfigManager()
						.addConfigListener(listener);
				isListenerRegistered = true;
				Log.notice(className, "registerDestinationConfigListener()",
						"Registered destination config listener");
			}

		} catch (Exception e) {
			Log.error(className, "registerDestinationConfigListener()", e);
		}
	}

	public static void setFixEngineHistoryEvent(IFixEngineHistoryEvent historyEvent) {
		event = historyEvent;
	}
	
	/**
	 * Three cases: a destination the remote table holds is refreshed in allDestinations and
	 * modified in the table; one only in allDestinations is passed to table.modify as cached; one
	 * in neither is built from the config and added to allDestinations alone, returning before any
	 * status event.
	 */
	private static void saveDestination(String destinationName,
			com.aldavio.configuration.Config cnfg) {
		RemoteTable table = ZConnection.getInstance().getRemoteTable();

		Destination destinationFromRemoteTable = table
				.getDestination(destinationName);
		Destination destination = null;
		if (destinationFromRemoteTable == null) {
			destination = getDestinationFromAllDestinations(destinationName);
			if(destination == null){
				addDestination(cnfg);
				return;
			}
		} else {
			updateAllDestinations(destinationFromRemoteTable);
			destination = destinationFromRemoteTable;
		}

		table.modify(destination, cnfg);
		FixEngineStateInfo fixEngineStateInfo = FixEngineStateInfo
				.getInstance();
		// Reads the cached status and fires it while holding the FixEngineStateInfo instance's
		// monitor, as the other handlers here do.
		synchronized (fixEngineStateInfo) {
			fireStatusChanged(fixEngineStateInfo
					.getCachedFixConnectionStatus());
		}
	}
	
	/*
	 * Desc: the purpose of this method is to remove older version of modified
	 * destination and replace it by representing latest change...
	 */
	private static void updateAllDestinations(Destination destination) {
		// just to maintain the list of all destinations so that it can be used
		// to find destination details in case destination is not registered
		// with the remote table.
		Iterator i = allDestinations.iterator();
		// Only the first entry with the same name is removed; the new object is then appended, so
		// a refreshed destination moves to the end of the list and a name not yet present is
		// simply added.
		while (i.hasNext()) {
			Destination temp = (Destination) i.next();
			if(temp.getDestinationName().equals(destination.getDestinationName())){
				i.remove();
				break;
			}
		}
		allDestinations.add(destination);
	}

	private static boolean addDestination(com.aldavio.configuration.Config config) {
		// A config that Destination.getDestination cannot turn into a destination yields null;
		// that is logged and false returned, leaving the list unchanged.
		Destination destination = Destination.getDestination(config);
		if (destination == null) {
			Log
					.notice(className, "addDestination",
							"Unable to retrieve destination from config for : "
									+ config.getId());
			return false;
		} else {
			allDestinations.add(destination);
			Log.notice(className, "addDestination", "Added destination : "
					+ destination.getDestinationName());
			return true;
		}
	}

	/**
	 * Removes the destination from the remote table when present and then from allDestinations; a
	 * name known to neither returns quietly. A delete fires no status event.
	 */
	private static void deleteDestination(String destinationName) {
		RemoteTable table = ZConnection.getInstance().getRemoteTable();
		Destination destinationFromTable = table
				.getDestination(destinationName);

		Destination destination = null;
		if (destinationFromTable != null) {
			table.remove(destinationFromTable);
			Log.notice(className, "deleteDestination",
					"Destination removed : " + destinationName);
			destination = destinationFromTable;
		} else {
			destination = getDestinationFromAllDestinations(destinationName);
			if (destination == null) {
				return;
			}
		}
		allDestinations.remove(destination);
	}

	private static void renameDestination(String destinationName,
			String newDestinationName) {
		RemoteTable table = ZConnection.getInstance().getRemoteTable();
		Destination destinationFromTable = table
				.getDestination(destinationName);

		Destination destination = null;
		if (destinationFromTable != null) {
			// The list entry is refreshed from the table's object before the table renames it.
			updateAllDestinations(destinationFromTable);
			table.rename(destinationFromTable, newDestinationName);
			String message = "Destination " + destinationName
					+ " is renamed to " + newDestinationName;
			FixEngineStateInfo fixEngineStateInfo = FixEngineStateInfo.getInstance();
			synchronized (fixEngineStateInfo) {
				FixConnectionStatus fixConnectionStatus = (FixConnectionStatus) fixEngineStateInfo.getCachedFixConnectionStatus();
				setMessage(message, fixConnectionStatus);	
				fireStatusChanged(fixConnectionStatus);
			}
		} else {
			// A destination not in the table is renamed in place in the cached list only, with a
			// log line and no status event.
			destination = getDestinationFromAllDestinations(destinationName);
			if (destination == null) {
				Log.error(className, "renameDestination",
						"Destination not available for rename in allDestinations map");
			} else {
				destination.setDestinationName(newDestinationName);
				Log.notice(className, "renameDestination", "Destination renamed in allDestinations map");
			}
		}
	}
	
	/**
	 * Passes FixEngineStateInfo.statusChanged the status object the caller read, including any
	 * message or session status the caller set on it just before.
	 */
	private static void fireStatusChanged(IFixConnectionStatus fixConnectionStatus) {
		FixEngineStateInfo fixEngineStateInfo = FixEngineStateInfo.getInstance();
		fixEngineStateInfo.statusChanged(fixConnectionStatus);
	}
	
	private static void setMessage(String message, FixConnectionStatus fixConnectionStatus) {
		if(event != null){
			event.setMessage(message, fixConnectionStatus);
		}
	}
	
	private static Destination getDestinationFromAllDestinations(
			String destinationName) {
		Iterator i = allDestinations.iterator();
		while (i.hasNext()) {
			Destination d = (Destination) i.next();
			// Exact, case-sensitive match; the first match wins and null means none.
			if (d.getDestinationName().equals(destinationName)) {
				return d;
			}
		}
		return null;
	}

	private static void assignDestinations(OneToManyMap userConfigMap) {
		Set userIds = userConfigMap.keySet();
		Iterator i = userIds.iterator();
		while (i.hasNext()) {
			String userId = (String) i.next();
			// Only the current user's assignments matter; entries for other users are skipped.
			if (currentUser != null && currentUser.equalsIgnoreCase(userId)) {
				Set s = userConfigMap.get(userId);
				Iterator j = s.iterator();
				while (j.hasNext()) {
					ConfigPath configPath = (ConfigPath) j.next();
					if (configPath.getConfigDescriptionPath().equals(
							"/Destination")) {

						String destinationName = configPath.getInstanceName();
						// Taken from allDestinations rather than the table, because this step is
						// what adds it to the table.
						Destination destination = getDestinationFromAllDestinations(
								destinationName);
						// A name unknown to the cached list is logged and skipped, with no status
						// event.
						if(destination == null){
							Log.notice(className, "assignDestination", "Destination doesnt exist : " + destinationName);
							continue;
						} else {
							ZConnection.getInstance().getRemoteTable().add(destination);
							Log.notice(className, "assignDestination", "Assigned destination " + destinationName);
						}		
						FixEngineStateInfo fixEngineSateInfo = FixEngineStateInfo
									.getInstance();
						synchronized (fixEngineSateInfo) {
							FixConnectionStatus fixConnectionStatus = (FixConnectionStatus) fixEngineSateInfo
									.getCachedFixConnectionStatus();

							// If a status is known for this destination's sender and target comp
							// id pair and none is stored under its name, the pair's status is
							// copied under the name, so a newly assigned destination that shares a
							// pair with an existing session shows that session's status at once.
							FixConnectionStatusType compIdPairStatus = fixConnectionStatus
								.getFixSessionStatus(destination
										.getSenderCompID(), destination
										.getCompId());

							if (compIdPairStatus != null) {
								FixConnectionStatusType destinationStatusType = fixConnectionStatus
									.getFixSessionStatus(destinationName);
								if (destinationStatusType == null) {
									fixConnectionStatus.setFixSessionStatus(
											destinationName, compIdPairStatus);
								}
							}

							String message = "Destination " + destinationName
									+ " is assigned";
							setMessage(message, fixConnectionStatus);
							fireStatusChanged(fixConnectionStatus);
						}
					}
				}
			}
		}
	}

	private static void unassignDestinations(OneToManyMap userConfigMap) {
		Set userIds = userConfigMap.keySet();
		Iterator i = userIds.iterator();
		while (i.hasNext()) {
			String userId = (String) i.next();
			if (currentUser != null && currentUser.equalsIgnoreCase(userId)) {

				Set s = userConfigMap.get(userId);
				Iterator j = s.iterator();
				while (j.hasNext()) {
					ConfigPath configPath = (ConfigPath) j.next();
					if (configPath.getConfigDescriptionPath().equals(
							"/Destination")) {

						String destinationName = configPath.getInstanceName();
						RemoteTable table = ZConnection.getInstance()
								.getRemoteTable();
						// Unlike assign, the lookup is in the remote table; a miss is logged as an
						// error and skipped with no status event.
						Destination destination = table
								.getDestination(destinationName);
						if (destination == null) {
							Log
									.error(className, "unassignDestinations",
											"Unable to unassign destination : "
													+ destinationName);
							continue;
						} else {
							// Removed from the table only; it stays in allDestinations, so a later
							// assign can find it again.
							ZConnection.getInstance().getRemoteTable().remove(
									destination);
							Log.notice(className, "unassignDestinations",
									"Unassigned destination " + destinationName);
						}
						String message = "Destination " + destinationName
								+ " is unassigned";
						FixEngineStateInfo fixEngineStateInfo = FixEngineStateInfo.getInstance();
						synchronized (fixEngineStateInfo) {
							FixConnectionStatus fixConnectionStatus = (FixConnectionStatus) fixEngineStateInfo.getCachedFixConnectionStatus();
							setMessage(message, fixConnectionStatus);
							fireStatusChanged(fixConnectionStatus);
						}
					}
				}
			}
		}
	}
}
