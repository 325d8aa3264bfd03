package com.brirador.server;

import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.ConfigNotifier;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.message.spec.ConfigFixDataFactory;
import com.aldavio.message.spec.Message;
import com.aldavio.message.spec.StaticFixDataFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class manages the repeating groups on a per destination basis. It can be used to retrieve a FIX message
 * definition given a pairs of sender comp ID and target comp ID. Destinations with restrictive repeating groups
 * should take priority over global repeating groups. The most restrictive is any repeating group other than Global.
 * 
 * DO NOT create multiple instance of this class.
 */
public class RepeatingGroupManager {
    private static final String FIX_DELIM = "\u0001";
    private static final String CLASS_NAME = RepeatingGroupManager.class.getName();

    private static class DestinationRepeatinGroupInfo {
        public String repeatingGroupInstanceToBeUsed;
        public Map<String, String> destinationNameToRepeatingGroupInstance = new LinkedHashMap<String, String>();
    }

    private Map<String, Map<String, Message>> repeatingGroupToDef = new HashMap<String, Map<String, Message>>();
    private Map<CompIDPair, DestinationRepeatinGroupInfo> compidToDestinationRepeatingGroupInfo = new HashMap<CompIDPair, DestinationRepeatinGroupInfo>();
    private final StaticFixDataFactory fixDataFactory = new StaticFixDataFactory();

    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
    private final Lock readLock = readWriteLock.readLock();
    private final Lock writeLock = readWriteLock.writeLock();

    /**
     * Register a config listener to update the cache and repeating group hash with changes to the manage destinations
     * portion of the config.
     */
    private void addDestinationConfigListener() {
        ConfigListener listener = new ConfigListenerAdapter() {

            private static final long serialVersionUID = 1L;

            public void configSaved(SaveConfigEvent saveEvent) {
                for (Config config : saveEvent.getConfigs()) {
                    if ("/Destination".equals(config.getKey())) {
                        String destination = config.getId();
                        CompIDPair pair = findCompIDPairFromDestination(destination);
                        RepeatingGroupManager.this.writeLock.lock();
                        try {
                            if (pair == null) {
                                populateCacheWithDestinationConfig(config);
                            } else {
                                updateCacheWithDestinationConfig(config, pair, destination);
                            }
                        } finally {
                            RepeatingGroupManager.this.writeLock.unlock();
                        }
                    }
                }
            }

            private void updateCacheWithDestinationConfig(Config config, CompIDPair previousPair, String destination) {
                CompIDPair pair = getCompIDPairFromDestinationConfig(config);
                if (pair == null) {
                    removeDestination(previousPair, destination);
                } else {
                    Config destinationRepeatingGroupConfig = config
                        .getChild(Destination.DestinationAttribute.REPEATING_GROUPS.getKey());
                    String destinationsRepeatingGroupInstance = null;
                    if (destinationRepeatingGroupConfig == null) {
                        destinationsRepeatingGroupInstance = "Global";
                    } else if (!StringUtils.isNullOrEmpty(destinationRepeatingGroupConfig.getStringValue())) {
                        destinationsRepeatingGroupInstance = destinationRepeatingGroupConfig.getStringValue();
                    }
                    if (pair.equals(previousPair)) {
                        DestinationRepeatinGroupInfo destinationRepeatinGroupInfo = compidToDestinationRepeatingGroupInfo
                            .get(previousPair);
                        if (destinationsRepeatingGroupInstance == null) {
                            destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance.remove(destination);
                            if (destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance.isEmpty()) {
                                // If there are no destinations with the given sender/target comp ID pair, then there is
                                // nothing to do here
                                compidToDestinationRepeatingGroupInfo.remove(pair);
                            } else {
                                setMostRestrictiveGroup(destinationRepeatinGroupInfo);
                            }
                        } else {
                            String previousRepeatingGroup = destinationRepeatinGroupInfo
                                .destinationNameToRepeatingGroupInstance.get(destination);
                            if (!destinationsRepeatingGroupInstance.equals(previousRepeatingGroup)) {
                                destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance.put(destination,
                                    destinationsRepeatingGroupInstance);
                                setMostRestrictiveGroup(destinationRepeatinGroupInfo);
                            }
                        }
                    } else {
                        removeDestination(previousPair, destination);
                        if (destinationsRepeatingGroupInstance != null) {
                            DestinationRepeatinGroupInfo destRepGrInfo = compidToDestinationRepeatingGroupInfo
                                .get(pair);
                            if (destRepGrInfo != null) {
                                if (!destinationsRepeatingGroupInstance.equals("Global")) {
                                    destRepGrInfo.repeatingGroupInstanceToBeUsed = destinationsRepeatingGroupInstance;
                                }
                                destRepGrInfo.destinationNameToRepeatingGroupInstance.put(destination,
                                    destinationsRepeatingGroupInstance);
                            } else {
                                destRepGrInfo = new DestinationRepeatinGroupInfo();
                                destRepGrInfo.repeatingGroupInstanceToBeUsed = destinationsRepeatingGroupInstance;
                                destRepGrInfo.destinationNameToRepeatingGroupInstance.put(destination,
                                    destinationsRepeatingGroupInstance);
                                compidToDestinationRepeatingGroupInfo.put(pair, destRepGrInfo);
                            }
                        }
                    }
                }
            }

            private void removeDestination(CompIDPair pair, String destination) {
                DestinationRepeatinGroupInfo destinationRepeatinGroupInfo = compidToDestinationRepeatingGroupInfo
                    .get(pair);
                String repeatingGroup = destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance
                    .get(destination);
                destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance.remove(destination);
                if (destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance.isEmpty()) {
                    compidToDestinationRepeatingGroupInfo.remove(pair);
                } else if (repeatingGroup.equals(destinationRepeatinGroupInfo.repeatingGroupInstanceToBeUsed)) {
                    setMostRestrictiveGroup(destinationRepeatinGroupInfo);
                }
            }

            private void setMostRestrictiveGroup(DestinationRepeatinGroupInfo destinationRepeatinGroupInfo) {
                String repeatingGroupToUse = null;
                for (Map.Entry<String, String> entry : destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance
                    .entrySet()) {
                    if (repeatingGroupToUse == null || !"Global".equals(entry.getValue())) {
                        repeatingGroupToUse = entry.getValue();
                    }
                }
                destinationRepeatinGroupInfo.repeatingGroupInstanceToBeUsed = repeatingGroupToUse;
            }

            public void configDeleted(DeleteConfigEvent deleteEvent) {
                for (ConfigPath cp : deleteEvent.getConfigPaths()) {
                    if ("/Destination".equals(cp.getConfigDescriptionPath())) {
                        String destination = cp.getInstanceName();
                        CompIDPair pair = findCompIDPairFromDestination(destination);
                        if (pair != null) {
                            RepeatingGroupManager.this.writeLock.lock();
                            try {
                                removeDestination(pair, destination);
                            } finally {
                                RepeatingGroupManager.this.writeLock.unlock();
                            }
                        }
                    }
                }

            }

            public void configRenamed(RenameConfigEvent renameEvent) {
                if ("/Destination".equals(renameEvent.getPath())) {
                    String destination = renameEvent.getOldPath().getInstanceName();
                    CompIDPair pair = findCompIDPairFromDestination(destination);
                    if (pair != null) {
                        DestinationRepeatinGroupInfo destinationRepeatinGroupInfo = compidToDestinationRepeatingGroupInfo
                            .get(pair);
                        String repeatingGroup = destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance
                            .get(destination);
                        writeLock.lock();
                        try {
                            destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance.remove(destination);
                            destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance.put(
                                renameEvent.getNewPath().getInstanceName(), repeatingGroup);
                        } finally {
                            writeLock.unlock();
                        }
                    }
                }
            }

            /**
             * Takes a destination name and returns back the CompIDPair. Takes the readLock itself.
             * 
             * @param destination
             * @return CompIDPair associated with dest, or null if none
             */
            private CompIDPair findCompIDPairFromDestination(String destination) {
                CompIDPair pair = null;
                readLock.lock();
                try {
                    for (Map.Entry<CompIDPair, DestinationRepeatinGroupInfo> entry : compidToDestinationRepeatingGroupInfo
                        .entrySet()) {
                        DestinationRepeatinGroupInfo destinationRepeatinGroupInfo = entry.getValue();
                        if (destinationRepeatinGroupInfo.destinationNameToRepeatingGroupInstance
                            .containsKey(destination)) {
                            pair = entry.getKey();
                            break;
                        }
                    }
                } finally {
                    readLock.unlock();
                }
                return pair;
            }
        };
        try {
            ConfigNotifier notify = new ConfigNotifier();
            notify.addConfigListener("/Destination", listener);
        } catch (Exception e) {
            Log
                .error(RepeatingGroupManager.class.getName(), "addDestinationConfigListener",
                    "Unable to add Config Listener", e);
        }
    }

    /**
     * Register a config listener to update the cache and repeating group hash when the repeating groups are changed on
     * the manage repeating groups config tree.
     */
    private void addRepeatingGroupsConfigListener() {
        ConfigListener listener = new ConfigListenerAdapter() {

            private static final long serialVersionUID = 1L;

            public void configSaved(SaveConfigEvent saveEvent) {
                for (Config config : saveEvent.getConfigs()) {
                    if ("/System Settings/General/RepeatingGroups".equals(config.getKey())) {
                        String repeatingGroupName = config.getId();
                        Map<String, Message> messages = new ConfigFixDataFactory(config, fixDataFactory)
                            .getAllMessages();
                        RepeatingGroupManager.this.writeLock.lock();
                        try {
                            repeatingGroupToDef.put(repeatingGroupName, messages);
                        } finally {
                            RepeatingGroupManager.this.writeLock.unlock();
                        }
                    }
                }
            }

            public void configRenamed(RenameConfigEvent renameEvent) {
                if ("/System Settings/General/RepeatingGroups".equals(renameEvent.getPath())) {
                    String oldName = renameEvent.getOldPath().getInstanceName();
                    String newName = renameEvent.getNewPath().getInstanceName();
                    RepeatingGroupManager.this.writeLock.lock();
                    try {
                        Map<String, Message> messages = repeatingGroupToDef.get(oldName);
                        repeatingGroupToDef.remove(oldName);
                        repeatingGroupToDef.put(newName, messages);
                    } finally {
                        RepeatingGroupManager.this.writeLock.unlock();
                    }
                }
            }

            public void configDeleted(DeleteConfigEvent deleteEvent) {
                for (ConfigPath cp : deleteEvent.getConfigPaths()) {
                    if ("/System Settings/General/RepeatingGroups".equals(cp.getConfigDescriptionPath())) {
                        RepeatingGroupManager.this.writeLock.lock();
                        try {
                            repeatingGroupToDef.remove(cp.getInstanceName());
                        } finally {
                            RepeatingGroupManager.this.writeLock.unlock();
                        }
                    }
                }
            }
        };
        try {
            ConfigNotifier notify = new ConfigNotifier();
            notify.addConfigListener("/System Settings/General/RepeatingGroups", listener);
        } catch (Exception e) {
            Log.error(RepeatingGroupManager.class.getName(), "addRepeatingGroupsConfigListener",
                "Unable to add Config Listener", e);
        }
    }

    /**
     * Returns a compid pair from a raw FIX message, built from SenderCompID (49) and TargetCompID (56).
     * 
     * @param rawString
     * @param delim
     * @return the pair, or null if either tag is missing
     */
    public static CompIDPair parseCompIDPair(String rawString, String delim) {
        CompIDPair pair = null;
        final String senderCompID = getTagValue(rawString, "49", delim);
        final String targetCompID = getTagValue(rawString, "56", delim);
        if (senderCompID != null && targetCompID != null) {
            pair = new CompIDPair(senderCompID, targetCompID);
        }
        return pair;
    }

    public static CompIDPair parseCompIDPair(String rawString) {
        return parseCompIDPair(rawString, FIX_DELIM);
    }

    /**
     * Assumes the tag value is included in the message as %delim%%tag%=%value%%delim%
     * <p>
     * delim is a regular expression, as the message constructors split the same message on it.
     * 
     * @param rawString
     *            String containing the FIX message to inspect
     * @param tag
     *            tag to return value for
     * @param delim
     *            field delimiter
     * @return String containing the value for the specified tag
     */
    private static String getTagValue(String rawString, String tag, String delim) {
        String value = null;

        final Matcher m = Pattern.compile("(?:" + delim + ")" + tag + "=(.*?)(?:" + delim + ")").matcher(rawString);
        if (m.find()) {
            value = m.group(1);
        }
        return value;
    }

    /**
     * Create a new instance of RepeatingGroupManager. Only Singleton holder should call this. It will register a config
     * change listener and populate the cache. No other process should have a need to call this.
     */
    private RepeatingGroupManager() {
        writeLock.lock();
        try {
            addDestinationConfigListener();
            addRepeatingGroupsConfigListener();
            populateCache();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Returns a CompIDPair from a destination configuration. Will return null if the destination does not contain the
     * necessary information.
     * 
     * @param config
     * @return
     */
    private CompIDPair getCompIDPairFromDestinationConfig(final Config config) {
        CompIDPair pair = null;
        final Config senderCompIDConfig = config.getChild(Destination.DestinationAttribute.SENDER_COMP_ID.getKey());
        final Config targetCompIDConfig = config.getChild(Destination.DestinationAttribute.TARGET_COMP_ID.getKey());
        if (senderCompIDConfig != null && targetCompIDConfig != null) {
            String senderCompID = senderCompIDConfig.getStringValue();
            if (senderCompIDConfig.hasEnvironmentSupportPattern()) {
                senderCompID = DestinationUtil.translateEnvValue(senderCompID);
            }
            String targetCompID = targetCompIDConfig.getStringValue();
            if (targetCompIDConfig.hasEnvironmentSupportPattern()) {
                targetCompID = DestinationUtil.translateEnvValue(targetCompID);
            }
            if (!(StringUtils.isNullOrEmpty(senderCompID) || StringUtils.isNullOrEmpty(targetCompID))) {
                pair = new CompIDPair(senderCompID, targetCompID);
            }
        }
        return pair;
    }

    /**
     * Takes the configuration for the destinations and load all the repeating groups so that they can be used to look
     * up a FIX message definition. This is called once when this class is initially created.
     */
    private void populateCache() {
        try {
            Set<Config> destinationConfigs = ConfigManagerFactory.getInstance().getConfigManager()
                .loadConfigs("/Destination");
            loadRepeatingGroupConfigs();
            if (destinationConfigs != null && destinationConfigs.size() > 0) {
                for (Config config : destinationConfigs) {
                    populateCacheWithDestinationConfig(config);
                }
            }
        } catch (Exception e) {
            Log.error(getClass().getName(), "populateCache", "Error initializing repeating groups map.", e);
        }
    }

    /**
     * @param config
     *            - configuration being added to the cache
     */
    private void populateCacheWithDestinationConfig(Config config) {
        final CompIDPair pair = getCompIDPairFromDestinationConfig(config);
        if (pair != null) {
            final Config destinationRepeatingGroupConfig = config
                .getChild(Destination.DestinationAttribute.REPEATING_GROUPS.getKey());
            String destinationsRepeatingGroupInstance = null;
            if (destinationRepeatingGroupConfig == null) {
                destinationsRepeatingGroupInstance = "Global";
            } else if (!StringUtils.isNullOrEmpty(destinationRepeatingGroupConfig.getStringValue())) {
                destinationsRepeatingGroupInstance = destinationRepeatingGroupConfig.getStringValue();
            }
            if (destinationsRepeatingGroupInstance != null
                && repeatingGroupToDef.containsKey(destinationsRepeatingGroupInstance)) {
                DestinationRepeatinGroupInfo destRepGrInfo = compidToDestinationRepeatingGroupInfo.get(pair);
                if (destRepGrInfo != null) {
                    // if the new is more restrictive, use it instead
                    if (!"Global".equals(destinationsRepeatingGroupInstance)) {
                        destRepGrInfo.repeatingGroupInstanceToBeUsed = destinationsRepeatingGroupInstance;
                    }
                    destRepGrInfo.destinationNameToRepeatingGroupInstance.put(config.getId(),
                        destinationsRepeatingGroupInstance);
                } else {
                    destRepGrInfo = new DestinationRepeatinGroupInfo();
                    destRepGrInfo.repeatingGroupInstanceToBeUsed = destinationsRepeatingGroupInstance;
                    destRepGrInfo.destinationNameToRepeatingGroupInstance.put(config.getId(),
                        destinationsRepeatingGroupInstance);
                    compidToDestinationRepeatingGroupInfo.put(pair, destRepGrInfo);
                }
            }
        }

    }

    /**
     * Reads all the repeating group config and loads them into a map of repeating group to Map<Message Type, Message
     * Definition>.
     * 
     * @throws Exception
     */
    private void loadRepeatingGroupConfigs() throws Exception {
        Set<Config> repeatingGroupConfigs = ConfigManagerFactory.getInstance().getConfigManager()
            .loadConfigs("/System Settings/General/RepeatingGroups");
        if (repeatingGroupConfigs != null && repeatingGroupConfigs.size() > 0) {
            for (Config rgConfig : repeatingGroupConfigs) {
                repeatingGroupToDef.put(rgConfig.getId(), new ConfigFixDataFactory(rgConfig, fixDataFactory)
                    .getAllMessages());
            }
        }
    }

    /**
     * Returns a Message definition with messageType for the destination matching the given comp ID pair, looked up
     * reversed first.
     * 
     * @param pair
     * @param messageType
     * @return
     */
    public Message getMessage(final CompIDPair pair, final String messageType) {
        final CompIDPair reverseLookup = new CompIDPair(pair.getRemoteCompID(), pair.getLocalCompID());
        readLock.lock();
        try {
            DestinationRepeatinGroupInfo destinationRepeatingGroupInfo = compidToDestinationRepeatingGroupInfo
                .get(reverseLookup);
            if (destinationRepeatingGroupInfo == null) {
                destinationRepeatingGroupInfo = compidToDestinationRepeatingGroupInfo.get(pair);
                if (destinationRepeatingGroupInfo == null) {
                    return getDefaultRepeatingGroup(messageType);
                }
            }
            final Map<String, Message> msgTypeToMsgDef = repeatingGroupToDef
                .get(destinationRepeatingGroupInfo.repeatingGroupInstanceToBeUsed);
            if (msgTypeToMsgDef != null) {
                return msgTypeToMsgDef.get(messageType);
            } else {
                return getDefaultRepeatingGroup(messageType);
            }

        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns a Message definition for the default repeating group (Global) with messageType.
     * 
     * @param messageType
     * @return
     */
    private Message getDefaultRepeatingGroup(String messageType) {
        final Map<String, Message> msgTypeToMsgDef = repeatingGroupToDef.get("Global");
        if (msgTypeToMsgDef != null) {
            return msgTypeToMsgDef.get(messageType);
        } else {
            return fixDataFactory.getAllMessages().get(messageType);
        }
    }

    private static class SingletonHolder {
        public static final RepeatingGroupManager instance = new RepeatingGroupManager();
    }

    public static RepeatingGroupManager getInstance() {
        return SingletonHolder.instance;
    }
}
