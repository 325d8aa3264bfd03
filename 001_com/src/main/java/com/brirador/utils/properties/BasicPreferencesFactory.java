package com.brirador.utils.properties;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/*
 * Factory for the BasicPreferences implementation of the java.util.prefs.Preferences API,
 * used to store various system and user preference information.
 */
public class BasicPreferencesFactory implements PreferencesFactory {
	public BasicPreferencesFactory() {
	}

	/**
	 * Returns the system root singleton.
	 */
	@Override
	public Preferences systemRoot() {
		return BasicPreferences.systemRoot;
	}

	/**
	 * Returns the user's root singleton.
	 */
	@Override
	public Preferences userRoot() {
		return BasicPreferences.userRoot;
	}
}
