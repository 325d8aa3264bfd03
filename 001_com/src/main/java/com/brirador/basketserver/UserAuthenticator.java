/*
 * Authenticates a login and builds the AuthenticationResult a client starts from. The boolean
 * overload turns its flag into a run mode and delegates to the mode overload. That overload
 * validates the user: by profile lookup in PRO mode, through the password manager otherwise. For
 * non-PRO modes it then checks the license, and finally reads the profile's properties to list
 * basket servers and, on request, resource descriptors. Each failure returns early with a failed
 * result carrying a status code, and every returned result is logged through
 * logUserAuthentication.
 */
package com.brirador.basketserver;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;
import com.aldavio.clientstartup.AuthenticationResult;
import com.aldavio.clientstartup.BasketServerDescriptor;
import com.aldavio.clientstartup.PMStatusMessage;
import com.aldavio.clientstartup.mode.ModeManager;
import com.aldavio.clientstartup.mode.AldavioModeUtils;
import com.aldavio.password.PasswordManagerFactory;
import com.aldavio.password.ValidateUserResultHolder;
import com.aldavio.security.LicenseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * implementation of user authenticator.
 */
public class UserAuthenticator extends AbstractUserAuthenticator {
    /**
     * serial version UID for serialization of this class.
     */
    private static final long serialVersionUID = 0L;
    
    @Override
    public AuthenticationResult authenticate(String userName, String password, Set localIpSet,
            String localHostName, boolean downloadJars, boolean passwordMangementRequired)
            throws Exception {
        
        // true selects DEFAULT and false selects BYPASS_PM, so callers of this overload never
        // reach PRO mode.
        ModeManager.AldavioMode modeToRun = passwordMangementRequired ? 
                ModeManager.AldavioMode.DEFAULT : ModeManager.AldavioMode.BYPASS_PM;
        return authenticate(userName, password, localIpSet, localHostName, downloadJars, modeToRun);
    }
    
    @Override
    public AuthenticationResult authenticate(String userName, String password, Set localIpSet,
            String localHostName, boolean downloadJars, ModeManager.AldavioMode runMode)
            throws Exception {
        Log.notice("UserAuthenticator", "authenticate", 
                "Start authenticate with LoginID: {0} and mode : {1}", userName, runMode);
         
        boolean passwordMangementRequired = AldavioModeUtils.isPasswordManagementRequired(runMode);
        ValidateUserResultHolder validateResultHolder;
        // PRO mode is settled by profile lookup alone in authenticateProUser. Other modes go to
        // the password manager, with or without password management according to the flag derived
        // above.
        if (ModeManager.AldavioMode.PRO.equals(runMode)) {
            validateResultHolder = authenticateProUser(userName);
        } else if (passwordMangementRequired) {
            // make sure that this user is valid.
            validateResultHolder = PasswordManagerFactory.getManager().validateUser(userName, password);
        } else  {
            // doing a normal login
            validateResultHolder = PasswordManagerFactory.getManager().validateUserWithoutPM(userName, password);;                           
        }
        // check if this user is valid...
        PMStatusMessage.PMStatusCode status = validateResultHolder.getPMStatusMessage().getPMStatusCode();
        // Any status other than VALIDATE_USER_SUCCESSFUL ends here with a failed result carrying
        // the validator's own status message, so the caller sees the exact reason.
        if (status != PMStatusMessage.PMStatusCode.VALIDATE_USER_SUCCESSFUL) {
            // log in even though the password isn't valid
            if (passwordMangementRequired
                    && status == PMStatusMessage.PMStatusCode.INVALID_USER_PASSWORD) {
                UserProfile.login(userName, password);
            }
            
            // Failed results hold null servers, resources and root dir; only the status message
            // set next carries information.
            AuthenticationResult authenticationResult = new AuthenticationResult(false, null, null, null);
            authenticationResult.setPMStatusMessage(validateResultHolder.getPMStatusMessage());
            logUserAuthentication(authenticationResult.getPMStatusMessage(), userName);                        
            return authenticationResult;
        }
        
        // The run mode is stored on the profile before the license check, which reads it back from
        // the profile rather than from runMode.
        UserProfile userProfile = validateResultHolder.getUserProfile();
        
        // sets the run mode;
        userProfile.setRunMode(runMode);
        // check the license unless running in PRO mode.
        if (!ModeManager.AldavioMode.PRO.equals(userProfile.getRunMode())) {
            // License checks run in a fixed order and the first failure returns. No key, or a key
            // that init rejects, gives INVALID_LICENSE. A failed expiration check gives
            // LICENSE_EXPIRED, and a failed check of localIpSet and localHostName gives
            // UNLICENSED_HOST.
            if (userProfile.getLicenseKey() == null) {
                AuthenticationResult authenticationResult = new AuthenticationResult(false, null, null, null);
                authenticationResult.setPMStatusMessage(new PMStatusMessage(PMStatusMessage.PMStatusCode.INVALID_LICENSE));
                logUserAuthentication(authenticationResult.getPMStatusMessage(), userName);
                return authenticationResult;
            }
            LicenseManager licenseManager = new LicenseManager();
            try {
                // The stored key is bytes, decoded as UTF-8 before init; any Throwable here is
                // reported as INVALID_LICENSE.
                licenseManager.init(new String(userProfile.getLicenseKey(),"UTF-8"));
            } catch (Throwable e) {
                AuthenticationResult authenticationResult = new AuthenticationResult(false, null, null, null);
                authenticationResult.setPMStatusMessage(new PMStatusMessage(PMStatusMessage.PMStatusCode.INVALID_LICENSE));
                logUserAuthentication(authenticationResult.getPMStatusMessage(), userName);
                return authenticationResult;
            }
            try {
                licenseManager.checkExpiration();
            } catch (Throwable t) {
                AuthenticationResult authenticationResult = new AuthenticationResult(false, null, null, null);
                authenticationResult.setPMStatusMessage(new PMStatusMessage(PMStatusMessage.PMStatusCode.LICENSE_EXPIRED));
                logUserAuthentication(authenticationResult.getPMStatusMessage(), userName);
                return authenticationResult;
            }
            try {
                licenseManager.checkLocalIPsAndHostName(localIpSet, localHostName);
            } catch (Throwable t) {
                AuthenticationResult authenticationResult = new AuthenticationResult(false, null, null, null);
                authenticationResult.setPMStatusMessage(new PMStatusMessage(PMStatusMessage.PMStatusCode.UNLICENSED_HOST));
                logUserAuthentication(authenticationResult.getPMStatusMessage(), userName);
                return authenticationResult;
            }
        }

        loadProperties(userProfile.getSubId(), userProfile);
        Properties userProperties = userProfile.getUserProperties();

        // Hosts and ports are comma lists paired by index: BasketServer_HOST "a,b" with
        // BasketServer_PORT "9000,9001" yields descriptors a:9000 and b:9001. A missing property
        // splits to a single empty entry.
        String[] hosts = userProperties.getProperty("BasketServer_HOST", "").split(",");
    	String[] ports = userProperties.getProperty("BasketServer_PORT", "").split(",");

    	List<BasketServerDescriptor> basketServerDescriptors = new ArrayList<BasketServerDescriptor>();
    	// ports needs at least as many entries as hosts, and Integer.parseInt throws on an empty
    	// or non-numeric port; such exceptions leave authenticate without a result being logged.
    	for (int i = 0; i < hosts.length; i++) {
    	    basketServerDescriptors.add(new BasketServerDescriptor(hosts[i], Integer.parseInt(ports[i])));
    	}

        String defaultURL = null;
        String defaultSource = null;
        PropertyFile propertyFile = PropertyFile.getInstance();
        // When the shared PropertyFile is not initialized, defaultURL and defaultSource stay null
        // and no basket server text file is written; those nulls go on to
        // obtainResourceDescriptors.
        if (propertyFile.isInitialized()) {
            Log.notice("UserAuthenticator", "authenticate", 
                    "Authenticating user with LoginID: {" + userName + " } and SubID { " 
                    + userProfile.getSubId() + " }");
            defaultURL = propertyFile.getString("DownloadURL");
            defaultSource = propertyFile.getRootDir();
            
            createBasketServerTextFile(propertyFile.getRootDir());
        }
                        
        // rootDir is null when the profile has no Root property, and is passed unchanged to both
        // the resource lookup and the result.
        String rootDir = userProperties.getProperty("Root");
        
        // Resource descriptors are computed only when downloadJars is true; otherwise the result
        // holds null for them.
        AuthenticationResult authenticationResult = new AuthenticationResult(true, basketServerDescriptors, 
                (downloadJars ? obtainResourceDescriptors(obtainClasspath(userProfile), rootDir, defaultURL, defaultSource) : null), 
                            rootDir);
        setProfile(authenticationResult, userProfile);
        
        // init corresponding PM data
        setPMProperties(userName, authenticationResult, passwordMangementRequired, validateResultHolder);
       
        // Set after setPMProperties, so LOGIN_SUCCESSFUL is the status this path returns and logs.
        authenticationResult.setPMStatusMessage(
                new PMStatusMessage(PMStatusMessage.PMStatusCode.LOGIN_SUCCESSFUL));
        
        // UserProfile.login on this path runs only in password-managed modes and only after every
        // check has passed.
        if (passwordMangementRequired) {
            UserProfile.login(userName, password);
        }
        logUserAuthentication(authenticationResult.getPMStatusMessage(), userName);
        
        return authenticationResult;
    }
        
    
    /**
     * Looks the profile up by name only. A null profile yields UNAUTHORIZED_USER_PRO, and a
     * Throwable from the lookup is logged and yields VALIDATE_USER_EXCEPTION. In both cases no
     * profile is set, and the status test in authenticate returns before any profile is used.
     */
    private ValidateUserResultHolder authenticateProUser(String userName) {
        ValidateUserResultHolder resultHolder = new ValidateUserResultHolder();        
                
        try {

            UserProfile userProfile = UserProfile.getUserProfile(userName);
            if (userProfile == null) {
                resultHolder.setPMStatusMessage(
                        new PMStatusMessage(PMStatusMessage.PMStatusCode.UNAUTHORIZED_USER_PRO));
                return resultHolder;
            }
                        
            resultHolder.setPMStatusMessage(
                    new PMStatusMessage(PMStatusMessage.PMStatusCode.VALIDATE_USER_SUCCESSFUL));
            resultHolder.setUserProfile(userProfile);

        } catch (Throwable t) {            
            Log.error(getClass().getName(), "authenticateProUser(userName)", t);
            // in this case we will prohibit this user if some exception occurs
            resultHolder.setPMStatusMessage(
                    new PMStatusMessage(PMStatusMessage.PMStatusCode.VALIDATE_USER_EXCEPTION));
        }
        
        return resultHolder;
    }
}
