/*
 * Keeps one shared component state for the SMF search field per process, loaded from the user's
 * stored preferences and written back to them. Callers pass the available column names through
 * getInstance, and the first getComponentState call builds the defaults from those lists. It then
 * replaces them with any stored property map. saveToDatabase swaps the in-memory state right away.
 * The write to the config store runs later, on one background thread, so saves reach the store in
 * the order they were requested.
 */
package com.brirador.neuron.gui.components.smfhints;

import com.brirador.basketserver.PreferencesNotFoundException;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages the component state of the SMF search field.
 */
public class SMFSearchComponentStateManager {

    private static final String CLASS_NAME = "SMFSearchComponentStateManager";
    /**
     * Preferences used when persisting the component's state.
     *
     * @see com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState
     */
    private static final String SMF_FIELD_PREFERENCES_TYPE = "SMFSearchComponent";
    private static final String SMF_FIELD_PREFERENCES_NAME = "FieldOptions";
    /**
     * Built eagerly when the class loads, so each getInstance call returns this same object.
     */
    private static final SMFSearchComponentStateManager instance = new SMFSearchComponentStateManager();
    /**
     * Used to launch asynchronous threads...
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // ***********************************************************************
    //  INSTANCE VARIABLES
    // ***********************************************************************
    private static List<String> smfDisplayColumns;
    /**
     * Static and replaced on every getInstance call, but they are only read the first time
     * getComponentState builds the state.
     */
    private static List<String> smfSearchColumns;
    private SMFSearchComponentState componentState;

    /**
     * The column lists must be set through this method before the first getComponentState call,
     * because initializeDefaults converts them to arrays. Lists passed after the state exists do
     * not change the cached state.
     */
    public static SMFSearchComponentStateManager getInstance(List<String> displayColumns, List<String> searchColumns) {
        SMFSearchComponentStateManager.smfDisplayColumns = displayColumns;
        SMFSearchComponentStateManager.smfSearchColumns = searchColumns;
        return instance;
    }

    /**
     * Lazy and synchronized, so concurrent first calls build and load the state only once. Later
     * calls return the cached object.
     */
    public synchronized SMFSearchComponentState getComponentState() {
        if (this.componentState == null) {
            this.componentState = new SMFSearchComponentState();
            // Defaults are applied before the load so that a missing or failing load still leaves
            // a fully populated state.
            this.componentState.initializeDefaults(SMFSearchComponentStateManager.smfDisplayColumns, SMFSearchComponentStateManager.smfSearchColumns);
            try {
                Map<String, Serializable> properties = loadComponentState();
                if (properties != null) {
                    // setProperties swaps in the loaded map whole instead of merging it. A key
                    // absent from the stored map is therefore missing afterwards, and only getters
                    // with their own fallback, such as getPopupDelay or getDataFetchSize, restore
                    // a default. It also rebuilds both column lists from the stored
                    // comma-separated strings.
                    this.componentState.setProperties(properties);
                    Log.notice(CLASS_NAME, "getComponentState", "User preferences for Symbol Field sucessfully retrieved. Values: {0}", this.componentState.toString());
                }
            } catch (PreferencesNotFoundException ex) {
                Log.warning(CLASS_NAME, "getComponentState", "Could not find preferences for the SMF search field. Using defaults: {0}", this.componentState.toString());
            } catch (Throwable t) {
                // Any other failure, including errors, is only logged, and the state keeps its
                // defaults.
                Log.warning(CLASS_NAME, "getComponentState", "Unable to retrieve preferences for SMF search field. Using defaults: {0}", t, new Object[]{this.componentState.toString()});
            }
        }
        return this.componentState;
    }

    /**
     * The new state becomes the cached one before the write is queued, so readers see it even if
     * the write fails. The map is read through getProperties only when the task runs, so changes
     * made to it in between go into the write.
     */
    public synchronized void saveToDatabase(
            final SMFSearchComponentState activeState) {
        // Save the active state...
        this.componentState = activeState;
        this.executor.execute(new Runnable() {
            public void run() {
                // The config utility and user id are looked up on the executor thread when the
                // task runs, not at the moment save is called.
                IConfigUtil configUtil = getConfigUtil();
                String userID = getUserID();

                //put to server every time there is a save
                try {
                    Log.notice(CLASS_NAME, "saveToDatabase", "Attempting to save component state for user {0}", userID);
                    configUtil.saveObject(userID, SMF_FIELD_PREFERENCES_TYPE, SMF_FIELD_PREFERENCES_NAME, activeState.getProperties());
                    Log.notice(CLASS_NAME, "saveToDatabase", "Component state successfully saved for user {0}", userID);
                } catch (Throwable t) {
                    Log.error(CLASS_NAME, "saveToDatabase", "Error storing SMF search tool configuration to database: {0}", t, new Object[]{t.getMessage()});
                }
            }
        });
    }

    private static Map<String, Serializable> loadComponentState() throws SQLException {
        IConfigUtil configUtil = getConfigUtil();
        String userID = getUserID();
        Log.notice(CLASS_NAME, "loadComponentState", "Attempting to load component state for user {0}", userID);
        // A null result means nothing is stored. getComponentState then keeps the defaults without
        // logging a warning.
        return (Map<String, Serializable>) configUtil.loadObject(userID, SMF_FIELD_PREFERENCES_TYPE, SMF_FIELD_PREFERENCES_NAME);

    }

    private static IConfigUtil getConfigUtil() {
        return ConfigUtilFactory.getInstance();
    }

    private static String getUserID() {
        return ZConnection.getInstance().getUserProfile().getUserId();
    }
}
