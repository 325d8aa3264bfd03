package com.aldavio.killswitch.config;

import com.brirador.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.killswitch.utils.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * This class deals with the configs for the destinations to be processed by Kill switch manager.
 * 
 *
 */
public class KillSwitchConfigDescriptorConfig {

	/**
	 * Holder idiom: the instance is built on the first getInstance call, and class initialisation
	 * guarantees it is built only once, even across threads.
	 */
	private static final class INSTANCE_HOLDER {
		private static final KillSwitchConfigDescriptorConfig INSTANCE = new KillSwitchConfigDescriptorConfig();
	}

	/** Class name */
	private final String CLASS_NAME = KillSwitchConfigDescriptorConfig.class.getName();

	/** handle to the Config Manager */
	private IConfigManager configManager;
	
	/** Destinations to be ignored **/
	private List<String> destinationsToIgnore = new ArrayList<String>();

	/**
	 * This is an inner class, so its reload callbacks write into this instance's list. It is a
	 * field initialiser, so it exists before the constructor registers it.
	 */
	private KillSwitchConfigDescriptorListener LISTENER = new KillSwitchConfigDescriptorListener();

	private KillSwitchConfigDescriptorConfig() {
		try {
			configManager = ConfigManagerFactory.getInstance().getConfigManager();
		} catch (Exception e) {
			Log.error(CLASS_NAME, CLASS_NAME, "failed to initialize ConfigManager "+e);
		}

		// If the lookup above failed, configManager is null and this call throws. That is caught
		// here, loadConfig then fails and logs, and the ignore list stays empty.
		try {
			configManager.addConfigListener(LISTENER);
		} catch (Exception e) {
			Log.error(CLASS_NAME, CLASS_NAME, "failed add listner to ConfigManager "+e);
		}

		loadConfig();
	}

	public static KillSwitchConfigDescriptorConfig getInstance() {
		return INSTANCE_HOLDER.INSTANCE;
	}

	/**
	 * Retrieves the common properties from config.
	 * Sets the properties to the defaults in case of errors or empty config.
	 */
	private void loadConfig() {

		try {

			ConfigPath path = new ConfigPath("/KillSwitch", Constants.APP_NAME);
			Config killSwitchConfig = configManager.loadConfig(path);

			// There is no early return here: loadDestinationsToIgnore accepts null and keeps the
			// current list.
			if (killSwitchConfig == null) {
				Log.warning(CLASS_NAME, "loadCommonProperties", "Failed to retrive config " + path + ". Setting all properties to defalut values.");
			}

			loadDestinationsToIgnore(killSwitchConfig);

		} catch (Exception e) {
			Log.error(CLASS_NAME, "loadCommonProperties", "Error occured while loading common properties " + e);
		}
	}

	/**
	 * Loads the destinations to be ignored.
	 * @param killSwitchConfig
	 */
	private synchronized void loadDestinationsToIgnore(Config killSwitchConfig) {
		Config destConfig = null;
		if (killSwitchConfig != null) {
			destConfig = killSwitchConfig.getChild(Constants.TAG_FOR_SETTING_DESTINATIONS_TO_IGNORE);
		}
		if (destConfig != null) {
			// Unchecked cast, so the stored value must be a list of strings. The whole list is
			// replaced, not merged.
			destinationsToIgnore = (List<String>)destConfig.getValue();
		}

		// A child whose value is null would leave the list null. Resetting it to empty keeps
		// isDestinationtoIgnore from throwing.
		if(destinationsToIgnore == null) {
			destinationsToIgnore = new ArrayList<String>();
		}

		Log.info(CLASS_NAME, "loadDestinations", "Destinations to be processed : " + destinationsToIgnore);
	}
	
	/**
	 * Locks the same monitor as the loader, so a lookup never runs while the list is being
	 * swapped.
	 */
	public synchronized boolean isDestinationtoIgnore(String destination) {
		return destinationsToIgnore.contains(destination);
	}

	/**
	 * Reload the destinations to be ignored.
	 * @param config
	 */
	private void reloadDestinations(Config config) {
		loadDestinationsToIgnore(config);
	}


	/**
	 * The class listens to the changes to configs and reloads them at runtime.
	 * 
	 */
	private class KillSwitchConfigDescriptorListener extends ConfigListenerAdapter {

		private static final long serialVersionUID = 1L;

		private final String CLASS_NAME = KillSwitchConfigDescriptorListener.class .getName();
		@Override
		public void configSaved(SaveConfigEvent saveEvent) {

			String path = saveEvent.getPath();

			for (Config config : (HashSet<Config>) saveEvent.getConfigs()) {
				// Only saves under /KillSwitch trigger a reload. Each saved config is applied in
				// turn; with several, the result depends on HashSet iteration order.
				if (path.equals("/KillSwitch")) {
					Log.debug(CLASS_NAME, "configSaved", "PATH: " + path);
					reloadDestinations(config);
				}
			}
		}
	}

}
