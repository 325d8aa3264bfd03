package com.aldavio.config;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static holder that maintains whether a particular component is enabled or
 * not.
 *
 */
public class GUIConfiguration
{
	private static Map<String, Boolean> featureMap = new HashMap<String, Boolean>();
	public static final String TYPE = "GUI_CONFIGURATION_TYPE";
	public static final String NAME = "GUI_CONFIGURATION_NAME";

	/**
	 * Read once at class load, so the held featureMap and every setEnabled call without user IDs
	 * belong to this user for the life of the class.
	 */
	private static final String USER_ID = ZConnection.getInstance().getUserProfile().getUserId();

	static
	{
		// Loading never returns null: on failure the map is empty, and every isEnabled call then
		// falls back to its default.
		Map<String, Boolean> map = getUIFeaturesMap(USER_ID, "<static-initializer>");
		if (map != null)
		{
			featureMap = map;
			logConfigurationMap(USER_ID, "<static-initializer>", featureMap);
		}
	}

	/**
	 * This load the view of the configuration map based on user.
	 * 
	 * @param user
	 * @param caller
	 * @return the component states for the user
	 */
	public static Map loadFeatureMap(String user, String caller)
	{
		// Builds a fresh map for any user; the held featureMap is not changed.
		return getUIFeaturesMap(user, caller);
	}

	/**
	 * Returns a map where keys are the component names having the underlying config, and
	 * the values are booleans that indicate whether or not those components are
	 * currently enabled.
	 * 
	 * @return the current state of all configured components for a particular
	 *         user
	 */
	private synchronized static Map<String, Boolean> getUIFeaturesMap(String userID, String caller)
	{
		return getUIFeaturesMapImpl(userID, caller);
	}

	/**
	 * Implementation of {@link #getUIFeaturesMap(String, String)} that does not
	 * hold the class lock.
	 * 
	 * @param userID
	 * @param caller
	 * @return the component states for the user, empty if loading failed
	 */
	private static Map<String, Boolean> getUIFeaturesMapImpl(String userID, String caller)
	{
		// TreeMap keeps keys sorted, so logs list components by name and users other than the
		// current one are saved in key order.
		final Map<String, Boolean> featuresMap = new TreeMap<String, Boolean>();
		try
		{
			IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager();
			Config userConfig = configManager.loadEffectiveConfig(userID, ConfigDescriptorConstants.GUIComponentPermissions.UI_COMPONENT_PERMISSIONS_CONFIG_KEY);
			putUIFeatures(userConfig, featuresMap);
		} catch (Throwable t)
		{
			// Catches any Throwable, Errors included. It is logged, not thrown, and the map
			// returned keeps whatever entries were read before the failure, possibly none.
			Log.error(GUIConfiguration.class.getSimpleName(), caller, "Problem retrieving UI component permissions for user [{0}]: {1}", t,
					new Object[] { userID, t.getMessage() });
		}
		return featuresMap;
	}

	/**
	 * Puts the component states held as children of the given config into the given map.
	 * 
	 * @param userConfig
	 * @param featuresMap
	 */
	private static void putUIFeatures(Config userConfig, Map<String, Boolean> featuresMap)
	{
		for (Config child : userConfig.getChildren())
		{
			featuresMap.put(child.getKey(), child.getBooleanValue());
		}
	}

	private static void logNoData(String method, String caller)
	{
		Log.notice(GUIConfiguration.class.getSimpleName(), method, "No configuration feature map found. All features are enabled {Caller: " + caller
				+ "}.");
	}

	private static void logConfigurationMap(String userID, String caller, final Map<?, ?> featureMap)
	{
		if (featureMap == null || featureMap.isEmpty())
		{
			logNoData("logConfigurationMap", caller);
		} else
		{
			Log.notice(GUIConfiguration.class.getSimpleName(), caller, "GUI Configuration values for user: {0} ...", userID);
			Map<?, ?> copy = new TreeMap<Object, Object>(featureMap);
			for (Map.Entry<?, ?> entry : copy.entrySet())
			{
				String key = (String) entry.getKey();
				Boolean value = (Boolean) entry.getValue();
				Log.notice(GUIConfiguration.class.getSimpleName(), caller, "Key - '" + key + "' ==> Component Enabled - '" + value + "'");
			}
		}
	}

	/**
	 * Returns the whether or not the UI feature with the given ID is currently
	 * enabled. If there is no information included for that ID, then the returned
	 * result defaults to true, i.e. the feature is enabled by default.
	 * @param key is the config key to determine whether or not the UI feature with the given
	 *        ID is currently enabled.
	 * @return the configured state of the feature, or true if it is not configured
	 */
	public synchronized static boolean isEnabled(final String key)
	{
		return isEnabled(key, true);
	}

	/**
	 * Returns the whether or not the UI feature with the given ID is currently
	 * enabled. If there is no information included for that ID, then the returned
	 * result defaults to the defaultValue
	 * @param key is the config key to determine whether or not the UI feature with the given
	 *        ID is currently enabled.
	 * @param defaultValue is the default value for the configuration.
	 * @return the configured state of the feature, or the defaultValue if it is not configured
	 */
	public synchronized static boolean isEnabled(final String key, boolean defaultValue)
	{
		if (featureMap.containsKey(key))
		{
			Boolean enable = featureMap.get(key);
			return enable.booleanValue();
		}
		return defaultValue;
	}

	/**
	 * Sets the enabled state of the given ID, and makes that state persistent
	 * 
	 * @param key is the config key which is to be used to determine whether or not the UI
	 *        component or Menu item is currently enabled.
	 * @param enable is true if Menu item is enabled.
	 * @throws Exception 
	 */
	public synchronized static void setEnabled(String key, boolean enable) throws Exception
	{
		Map<String, Boolean> guiConfigKeyMap = new HashMap<String, Boolean>();
		guiConfigKeyMap.put(key, enable);
		setEnabled(guiConfigKeyMap, USER_ID);
	}

	/**
	 * Sets the enabled state of the given map keys, and makes that state persistent
	 * 
	 * @param guiConfigKeyMap
	 *            is the config keys which is to be used to determine whether or
	 *            not the UI component or Menu item is currently enabled, and if
	 *            Menu item is enabled
	 * @throws Exception 
	 */
	public synchronized static void setEnabled(Map<String, Boolean> guiConfigKeyMap) throws Exception
	{
		setEnabled(guiConfigKeyMap, USER_ID);
	}

	/**
	 * Sets the enabled state of the given user ID, and makes that state persistent
	 * 
	 * @param guiConfigKeyMap
	 *            is the config keys which is to be used to determine whether or not the UI component
	 *            or Menu item is currently enabled.
	 * @param userIDs
	 *            the user IDs we're configuring.
	 * @throws Exception 
	 */
	public synchronized static void setEnabled(Map<String, Boolean> guiConfigKeyMap, String... userIDs) throws Exception
	{
		Map<String, Boolean> userConfigs;
		// Nothing happens for an empty userIDs. Users are saved one at a time; a failure throws at
		// once, leaving earlier users saved and later ones untouched.
		for (String userID : userIDs)
		{
			// For the current user the held map itself is changed, so isEnabled reports the new
			// values at once, even before the save below runs. Other users' maps are loaded fresh
			// and dropped after saving.
			userConfigs = featureMap;
			if (!USER_ID.equals(userID))
			{
				// If this load fails an exception is thrown and nothing is written for that user.
				userConfigs = new TreeMap<String, Boolean>();
				try
				{
					Config loaded = ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(userID, ConfigDescriptorConstants.GUIComponentPermissions.UI_COMPONENT_PERMISSIONS_CONFIG_KEY);
					// A user with no stored settings has none to keep.
					if (loaded != null)
					{
						putUIFeatures(loaded, userConfigs);
					}
				} catch (Throwable t)
				{
					throw new Exception(MessageFormat.format("Problem retrieving UI component permissions for user {0}: {1}",
							userID, t.getMessage()), t);
				}
			}
			userConfigs.putAll(guiConfigKeyMap);
			try
			{
				// The complete set of the user's settings is saved, so the
				// existing entries are written back together with the new ones.
				Config newUserConfig = new Config();
				newUserConfig.setKey(ConfigDescriptorConstants.GUIComponentPermissions.UI_COMPONENT_PERMISSIONS_CONFIG_KEY);
				// The id is "/Users/" followed by the user ID, e.g. "/Users/u1".
				newUserConfig.setId("/Users/" + userID);

				// Add user configs to newUserConfig
				Config child;
				for (Object keyObject : userConfigs.keySet())
				{
					String key = keyObject.toString();
					child = new Config();
					child.setKey(key);
					child.setValue(userConfigs.get(keyObject));
					newUserConfig.addChild(child);
				}

				ConfigManagerFactory.getInstance().getConfigManager().saveConfig(newUserConfig);
			} catch (Throwable t)
			{
				String error = MessageFormat.format("Problem updating UI component permissions for user {0}: {1}",
						userID, t.getMessage());
				throw new Exception(error, t);
			}
		}
	}
}
