package com.brirador.utils.properties;

import com.brirador.utils.Log;

import java.util.Map;
import java.util.Properties;

/**
 * This class loads all the encrypted passwords from Database and loads the passwords to a properties object.
 * So getPassword method, instead of getting the password from database, looks up this property object and
 * returns the encrypted password.
 */
public class EncryptedPasswordsLoader {
	public static EncryptedPasswordsLoader instance = null;

	private Properties properties;

	private boolean loaded = false;

	private static final String PASSWORDS_MAP_KEY_VALUE = "ENCRYPTED_PASSWORDS";

	private String CLASS_NAME = EncryptedPasswordsLoader.class.getName();

	/**
	 * This constructor loads all the encrypted passwords from database and loads the properties object.
	 */
	private EncryptedPasswordsLoader() {
		properties = new Properties();
		try {
			loadPasswords();
			loaded = true;
		} catch (Exception e) {
			Log.error(CLASS_NAME, "EncryptedPasswordsLoader", "Exception while loading encrypted passwords from database", e);
		}
	}

	/**
	 * Method which gives the instance of the object. If instance object does not exist create new instance and return the same
	 */
	public static EncryptedPasswordsLoader getInstance() {
		if (instance == null || !instance.loaded) {
			instance = new EncryptedPasswordsLoader();
		}

		return instance;
	}

	/**
	 * Methods returns password from properties object from instance for one passed as argument
	 * 
	 * @param key
	 */
	public String getPassword(String key) {
		return properties.getProperty(key);
	}

	/**
	 * Method for loading passwords from map and loads them into properties object
	 * 
	 * @throws Exception
	 */
	private void loadPasswords() throws Exception {
		Object passwordsMapObject = ConfigUtilFactory.getInstance().loadObject("GLOBAL", PASSWORDS_MAP_KEY_VALUE, PASSWORDS_MAP_KEY_VALUE);
		if (passwordsMapObject != null && passwordsMapObject instanceof Map) {
			Map<String, String> passwordsMap = (Map<String, String>) passwordsMapObject;
			for (Map.Entry<String, String> passwords : passwordsMap.entrySet()) {
				properties.put(passwords.getKey(), passwords.getValue());
			}
		} else {
			Log.notice(CLASS_NAME, "loadPasswords", "No Encrypted passwords map found in database!");
		}
	}
}
