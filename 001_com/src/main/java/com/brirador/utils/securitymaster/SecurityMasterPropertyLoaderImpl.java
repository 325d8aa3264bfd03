/*
 * Writes the security master class and its connection settings into the PropertyFile singleton,
 * based on how the process runs. Webstart and applet processes are pointed at
 * AppServerSecurityMaster with verification on. Processes that are not the app server stop there.
 * The app server loads the System Wide and Server configs, selects
 * ReadOnlyServerSideSecurityMaster and copies the named SMF settings, with the password taken from
 * System Wide and decrypted. Failures are logged, and properties set before a failure stay in
 * place.
 */
package com.brirador.utils.securitymaster;

import com.brirador.utils.Log;
import com.brirador.utils.db.SessionPasswordUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.base.AldavioProcess;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.util.ConfigManagerProcess;

public class SecurityMasterPropertyLoaderImpl implements
		ISecurityMasterPropertyLoader {

	public SecurityMasterPropertyLoaderImpl() {
	}

	@Override
	public void setSecurityMasterProperties() {
		// Under webstart or as an applet the client uses the app server
		// security master and verifies against the server.
		if (ConfigManagerProcess.isWebstart() || ConfigManagerProcess.isApplet()) {
			PropertyFile.getInstance()
					.setProperty(
							"SMF_CLASS",
							"com.brirador.utils.securitymaster.AppServerSecurityMaster");

			PropertyFile.getInstance().setProperty(
					"SMF_VERIFY", "true");

		}

		// The rest applies only to the app server process; others keep whatever was set above.
		if (AldavioProcess.getInstance().getProcessCode() != AldavioProcess.ProcessCode.APP_SERVER) {
			return;
		}

    	IConfigManager configManager ;
    	Config sysWide = null;
    	Config server = null;


		try {
			configManager = ConfigManagerFactory.getInstance().getConfigManager();
			sysWide = configManager.loadSingleInstanceConfig("/Properties/System Wide");
			// The system wide config holds the database password, so its contents are not logged
			Log.notice("setSecurityMasterProperties", "setSecurityMasterProperties", "Loaded system wide properties");

			server = configManager.loadEffectiveConfig("", "/Properties/Server");
			
			// On the app server this replaces any SMF_CLASS written above, so the server side is
			// always read-only.
			PropertyFile.getInstance().setProperty(
				"SMF_CLASS", "com.brirador.utils.securitymaster.ReadOnlyServerSideSecurityMaster");
			PropertyFile.getInstance().setProperty(	"SMF_VERIFY", "true");
	    	setChildConfigProperty("SMFTABLE", server);
	    	setChildConfigProperty("SMF_CONNECTIONSTATUS_TABLE", server);	    	
	    	setChildConfigProperty("SMFDBDriver", server);
	    	setChildConfigProperty("SMFDB", server);
	    	setChildConfigProperty("SMFDBUsr", server);
	    	// Only the password comes from the system wide config, and it is decrypted before
	    	// being stored.
	    	setChildConfigProperty("SMFDBPwd", sysWide, true);
	    	setChildConfigProperty("SMF_MaxPerLot", server);
	    	setChildConfigProperty("SMF_MaxSetSize", server);
	    	setChildConfigProperty("SMF_ReconnectInterval", server);
	    	setChildConfigProperty("SMF_DEFAULT_SEC_TYPE", server);
		}
    	catch (Exception e) {
    		// An exception from any step skips the remaining copies, while properties already
    		// written remain set.
    		Log.error(this.getClass().getName(),"setSecurityMasterProperties", "Exception setting App server security master properties.", e);
    	}
	}

	
    private void setChildConfigProperty(String propertyName, Config config) throws Exception {
    	setChildConfigProperty(propertyName, config, false);    	
    }
    
    /**
     * A missing child or a null or empty value leaves the existing property untouched, so config
     * cannot clear a property; decryption runs only on non-empty values.
     */
    private void setChildConfigProperty(String propertyName, Config config, boolean decrypt) throws Exception  {
    	
    	Config childConfig = config.getChild(propertyName); 
    	if (childConfig == null) {
    		return;
    	}
    	
    	// A non-String value throws ClassCastException, which reaches the caller's catch.
    	String value = (String) childConfig.getValue();
    	if (value == null || value.isEmpty()) {
    		return;
    	}
    	
    	if(decrypt) {
    		value = SessionPasswordUtils.decryptPasswordProperty(value);
    	}
    	
    	PropertyFile.getInstance().setProperty(propertyName, value);
    }
}
