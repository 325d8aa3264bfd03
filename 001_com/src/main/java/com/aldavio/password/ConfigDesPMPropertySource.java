/*
 * Builds and caches one PMProperty per user from the effective "/PasswordManagement" configuration
 * and serves them through getPMProperty. The constructor loads every user's settings and then
 * registers a listener whose save callback rebuilds the whole map, so saved configuration changes
 * replace the cache. Each user's config children are read and turned into PMProperty fields by
 * small setter helpers, which skip sentinel words such as "No Limit". The map is the shared state,
 * and every read and rebuild locks on it.
 */
package com.aldavio.password;

import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.aldavio.clientstartup.PMProperty;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.SaveConfigEvent;

import java.util.HashMap;
import java.util.Map;

public class ConfigDesPMPropertySource implements IPMPropertySource{

    /**
     * Kept as a field so that the adapter built in the constructor is the same instance handed to
     * the config manager.
     */
    private ConfigListener listener;

    /**
     * Maps a user ID to that user's password settings. loadConfigurations rebuilds it wholesale,
     * and it is the lock object for all access.
     */
    private Map<String,PMProperty> userPMPropertyMap;

    public ConfigDesPMPropertySource() {

        listener = createConfigListener();
        userPMPropertyMap = new HashMap<String,PMProperty>();
        try {
            // loadConfigurations catches its own failures, so the listener registration below
            // still runs when the initial load fails.
            loadConfigurations();
            initializeConfigDescriptionListener();

        }catch(Exception ex) {
            Log.error(ConfigDesPMPropertySource.class.getName(), "ConfigDesPMPropertySource()", ex);
        }
    }

    @Override
    public PMProperty getPMProperty(String aUser) throws Exception {

        // Uses the same monitor as loadConfigurations. The lock is reentrant, so the reload on a
        // miss runs inside it. A listener-triggered rebuild on another thread cannot expose the
        // map while it is cleared.
        synchronized(userPMPropertyMap) {
            PMProperty returnValue = userPMPropertyMap.get(aUser);

            //Reload the configurations in case the user was added after the last load
            if(returnValue == null) {
                // A miss forces a full rebuild of every user's entry, not just this one.
                loadConfigurations();
                returnValue = userPMPropertyMap.get(aUser);
            }

            if(returnValue == null) {
                // Reached when the user's config has no children or when loading it failed.
                throw new Exception("PMProperty not defined for user :" + aUser);
            }

            return returnValue;
        }
    }

    private void setPasswordLengths(PMProperty pmProperty, PasswordLength passwordLength) {

        //Get max and min password length.
        int passwordMaxLength = passwordLength.getMaxLength();
        int passwordMinLength = passwordLength.getMinLength();

        // A minimum of 1 is not copied, so the property keeps whatever minimum it already held.
        // For example, min 8 is set and min 1 is skipped. The maximum is always copied.
        if(passwordMinLength != 1) {
            pmProperty.setMinPasswordLength(passwordMinLength);
        }

        pmProperty.setMaxPasswordLength(passwordMaxLength);
    }

    private void setMaxPastPasswords(PMProperty pmProperty, String maxPastPasswordsString) {

        //Get the number of previous password that can't be reused
        if(!"Disable".equals(maxPastPasswordsString)) {
            // Any text other than "Disable" must parse as an int. For example, "5" sets 5, while
            // "five" throws NumberFormatException; the per-user catch in loadConfigurations logs
            // it and leaves that user out.
            pmProperty.setMaxPastPasswords(Integer.parseInt(maxPastPasswordsString));
        }
    }

    private void setValidityDays(PMProperty pmProperty, String validityDaysString) {

        //Get the number of days the password is valid
        if(!"Always".equals(validityDaysString)) {
            // Same pattern, with "Always" as the sentinel that leaves validity days unset.
            pmProperty.setValidityDays(Integer.parseInt(validityDaysString));
        }
    }

    private void setInactiveDays(PMProperty pmProperty, String inactiveDaysString) {

        //Get the max number of inactive days
        if(!"No Limit".equals(inactiveDaysString)) {
            pmProperty.setMaxInactivityDays(Integer.parseInt(inactiveDaysString));

        }
    }

    private void setMaxAttempts(PMProperty pmProperty, String maxFailedLoginAttemptsString) {

        //Get the max number allowed failed login attempts
        if(!"No Limit".equals(maxFailedLoginAttemptsString)) {
            pmProperty.setMaxAttempts(Integer.parseInt(maxFailedLoginAttemptsString));
        }
    }

    private void setMaxIdleMinutes(PMProperty pmProperty, String maxIdleMinutes) {

        //Get the max idle minutes
        if(!"No Limit".equals(maxIdleMinutes)) {
            pmProperty.setMaxIdleMinutes(Integer.parseInt(maxIdleMinutes));
        }
    }

    private void setPasswordFormat(PMProperty pmProperty, PasswordFormat passwordFormat) {

        //Get password format criteria
        if (passwordFormat != null) {
            int alphaLength = passwordFormat.getMinAlphaLength();
            int numericLength = passwordFormat.getMinNumericLength();
            int uppercaseLength = passwordFormat.getMinUppercaseLength();
            int lowercaseLength = passwordFormat.getMinLowercaseLength();
            PasswordFormat.SPECIAL_CHARACTER_OPTION specialCharacterOption = passwordFormat.getSpecialCharacterOption();
            int specialCharacterLength = passwordFormat.getMinSpecialCharacterLength();

            // For example, counts 0,2,0,0,0 copy all six values, including the zeros and the
            // special character option.
            if (alphaLength != 0 || numericLength != 0 || uppercaseLength != 0 ||
                lowercaseLength != 0 || specialCharacterLength != 0) {
                //If all the value is zero, that means password format feature is not enable.
                pmProperty.setMinAlphaLength(alphaLength);
                pmProperty.setMinNumericLength(numericLength);
                pmProperty.setMinUppercaseLength(uppercaseLength);
                pmProperty.setMinLowercaseLength(lowercaseLength);
                pmProperty.setSpecialCharacterOption(specialCharacterOption.toString());
                pmProperty.setMinSpecialCharacterLength(specialCharacterLength);
            }
        }
    }

    private void loadConfigurations() {

        synchronized(userPMPropertyMap) {
            try {
                // The map is cleared first. A user whose configuration fails to load is logged and
                // left out until the next reload; the other users still get their entries.
                userPMPropertyMap.clear();
                //Get all the user
                String[] userIDs = ConfigUtilFactory.getDefaultInstance().getUserIDs();

                //get the effective password manager configuration for every user.
                for (int i = 0; i < userIDs.length; i++) {
                    String subID = userIDs[i];
                    try {
                        // Loads the effective configuration at "/PasswordManagement" for this user
                        // ID.
                        Config loadedConfig = ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(subID, "/PasswordManagement");
                        // A user whose config has no children gets no map entry, so getPMProperty
                        // throws for that user.
                        if (loadedConfig.hasChildren()) {

                            //get password manager specific configuration
                            PasswordLength passwordLength = (PasswordLength) loadedConfig.getChild("Password Length ").getValue();
                            // Child names, trailing spaces included, must match the configuration
                            // text exactly.
                            String previousPasswordsString = loadedConfig.getChild("Number of previous passwords that can't be reused ").getStringValue();
                            String validityDaysString =  loadedConfig.getChild("Number of days the password is valid ").getStringValue();
                            String inactiveDaysString =  loadedConfig.getChild("Number of days the user can be inactive ").getStringValue();
                            String maxFailedLoginAttemptsString =  loadedConfig.getChild("Maximum allowable failed login attempts ").getStringValue();
                            Config configIdleMins = loadedConfig.getChild("Number of minutes the user can be idle");
                            // A missing idle-minutes child is treated as "No Limit", which
                            // setMaxIdleMinutes skips.
                            String maxIdleMinutes = configIdleMins == null ? "No Limit" : configIdleMins.getStringValue();
                            PasswordFormat passwordFormat = (PasswordFormat) loadedConfig.getChild("Password Format ").getValue();

                            //initialize the client based password management property
                            PMProperty pmProperty = new PMProperty();

                            // Each helper writes only the fields its input enables.
                            setPasswordLengths(pmProperty, passwordLength);
                            setMaxPastPasswords(pmProperty, previousPasswordsString);
                            setValidityDays(pmProperty, validityDaysString);
                            setInactiveDays(pmProperty, inactiveDaysString);
                            setMaxAttempts(pmProperty, maxFailedLoginAttemptsString);
                            setMaxIdleMinutes(pmProperty, maxIdleMinutes);
                            setPasswordFormat(pmProperty, passwordFormat);

                            // The entry is stored only after every helper succeeds, so a parse
                            // failure leaves no partial entry for the user.
                            userPMPropertyMap.put(subID, pmProperty);
                        }
                    } catch (Exception e) {
                        Log.error(ConfigDesPMPropertySource.class.getName(), "loadConfigurations",
                            "Failed to load configuration for user " + subID, e);
                    }
                }
            } catch (Exception e) {
                // This outer catch covers failures such as fetching the user ID list. The map then
                // stays empty after the clear.
                Log.error(ConfigDesPMPropertySource.class.getName(), "loadConfigurations",
                    "Failed to load configurations",e);
            }
        }
    }

    private void initializeConfigDescriptionListener() {

        try {
            // Registers for saves under "/PasswordManagement". If this fails, the error is logged
            // and the cache then refreshes only on lookup misses.
            ConfigManagerFactory.getInstance().getConfigManager().addConfigListener("/PasswordManagement", listener);

        } catch (Exception e) {
            Log.error(ConfigDesPMPropertySource.class.getName(), "initializeConfigDescriptionListener", e);
        }
    }

    private ConfigListener createConfigListener() {

        return new ConfigListenerAdapter() {
            private static final long serialVersionUID = 1L;
            public void configSaved(SaveConfigEvent saveEvent) {

                // Rebuilds every user's entry on any save, under the map lock.
                loadConfigurations();
            }
        };
    }
}
