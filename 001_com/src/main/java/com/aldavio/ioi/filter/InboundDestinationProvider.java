/*
 * Keeps the set of destination config IDs whose order direction is "IN" and serves copies of it.
 * On first use, getInstance creates the singleton under a static lock, registers a listener on
 * "/Destination" and then loads the stored configs. The listener keeps the set current on delete,
 * rename and save. Every change to the set and every read of it goes through the same lock.
 */
package com.aldavio.ioi.filter;

import com.brirador.server.Destination;
import com.brirador.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InboundDestinationProvider {

    private final String className = this.getClass().getName();
    private ConfigListener listener;
    /**
     * Holds IDs from loads and saves, but delete and rename match against path instance names.
     */
    private Set<String> destinationsSet = new HashSet<String>();

    // Locking object
    private static final Object lock = new Object();

    private static InboundDestinationProvider instance;

    private InboundDestinationProvider()
    {
    }

    public static InboundDestinationProvider getInstance() {
        // Creation, listener registration and the initial load all run under the lock. Listener
        // callbacks also take this lock, so events raised during the load wait until it finishes.
        synchronized (lock) {
            if (instance == null) {
                instance = new InboundDestinationProvider();
                instance.addListener();
                instance.getDestinationsFromDB();
            }
            return instance;
        }
    }

    /**
     * This guard makes repeated calls no-ops, so one listener at most is registered per instance.
     */
    public void addListener() {
        if (listener != null) {
            return;
        }
        listener = new ConfigListenerAdapter() {

            private static final long serialVersionUID = 1L;

            // Deleting a name that is not in the set has no effect.
            public void configDeleted(DeleteConfigEvent deleteEvent) {
                synchronized (lock) {
                    Set<ConfigPath> set = deleteEvent.getConfigPaths();
                    for (ConfigPath path : set) {
                        destinationsSet.remove(path.getInstanceName());
                    }
                }
            }

            public void configRenamed(RenameConfigEvent renameEvent) {
                synchronized (lock) {
                    // Only tracked entries are renamed, so renaming a destination that is not
                    // inbound leaves the set unchanged.
                    if (destinationsSet.contains(renameEvent.getOldPath().getInstanceName())) {
                        destinationsSet.remove(renameEvent.getOldPath().getInstanceName());
                        destinationsSet.add(renameEvent.getNewPath().getInstanceName());
                    }
                }
            }

            public void configSaved(SaveConfigEvent saveEvent) {
                Set<Config> configSet = saveEvent.getConfigs();
                synchronized (lock) {
                    for (Config config : configSet) {
                        Config childConfig = config.getChild(Destination.DestinationAttribute.ORDER_DIRECTION.getKey());
                        Object value = childConfig.getValue();
                        // "IN" adds the ID. Any other value removes it, so saving a tracked
                        // destination with a different direction takes it out of the set.
                        if (value.equals("IN")) {
                            destinationsSet.add(config.getId());
                        }
                        // If the direction for destination has been changed - remove from destinations set
                        else {
                            destinationsSet.remove(config.getId());
                        }
                    }
                }
            }
        };
        // If registration fails, only the log records it, and the set then reflects only the
        // initial load.
        try {
            ConfigManagerFactory.getInstance().getConfigManager().addConfigListener("/Destination", listener);
        }
        catch (Exception e) {
            Log.error(className, "addListener", "Exception occurred while registering ConfigListener to Config Manager");
        }
    }

    private void getDestinationsFromDB()
    {
        try
        {
            // If this throws partway through, the set keeps the destinations added before the
            // error.
            Collection<Config> configs = ConfigManagerFactory.getInstance().getConfigManager().loadConfigs("/Destination");
            for(Config config : configs)
            {
                // Null entries in the loaded collection are skipped.
                if(config != null)
                {
                    Config childConfig = config.getChild(Destination.DestinationAttribute.ORDER_DIRECTION.getKey());
                    Object value = childConfig.getValue();
                    if (value.equals("IN")) {
                        destinationsSet.add(config.getId());
                    }
                }
            }
        }
        catch(Exception e)
        {
            Log.error(className, "getDestinationsFromDB", "Error fetching destinations : " + e.getMessage(), e);
        }
    }

    /**
     * Returns a new list copied under the lock, so callers get a snapshot that later config events
     * do not change.
     */
    public List<String> getInboundDestinationsList() {
        List<String> list = new ArrayList<String>();
        synchronized (lock) {
            list.addAll(instance.destinationsSet);
        }
        return list;
    }


}
