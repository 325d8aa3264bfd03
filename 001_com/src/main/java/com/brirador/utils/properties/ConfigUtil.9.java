package com.brirador.utils.properties;

import com.brirador.utils.Log;
import com.aldavio.config.ConfigDescriptorConstants;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.EnvPropertiesConfigManager;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.migration.PropertiesMigrationManager;
import com.aldavio.configuration.util.ConfigHelper;
import com.aldavio.exception.InvalidUserError;
import com.aldavio.library.util.StringUtils;

import configdescriptor.EnvironmentPropertiesConfigDescriptor;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import org.apache.commons.lang.time.FastDateFormat;

/**
 * Reads and writes per-user preferences and migrates properties into Config objects. It uses the
 * database URL and credentials held by this instance.
 */
public class ConfigUtil implements IConfigUtil {
	private static final String CLASS_NAME = ConfigUtil.class.getName();

	// Applications
	public final static String[] APPLICATIONS = {"Client",
			"Server",
			"Trade Monitor",
			"Application Server"};
	/**
	 * Maps the short application keys to their display names. REVERSE_APPLICATION_MAP must hold
	 * the exact inverse, so change both maps together.
	 */
	public final static Map APPLICATION_MAP = new HashMap();
	static {
		APPLICATION_MAP.put("user",APPLICATIONS[0]);
		APPLICATION_MAP.put("server",APPLICATIONS[1]);
		APPLICATION_MAP.put("trademonitor",APPLICATIONS[2]);
		APPLICATION_MAP.put("appserver",APPLICATIONS[3]);
	}

	public final static Map REVERSE_APPLICATION_MAP = new HashMap();
	static {
		REVERSE_APPLICATION_MAP.put(APPLICATIONS[0],"user");
		REVERSE_APPLICATION_MAP.put(APPLICATIONS[1],"server");
		REVERSE_APPLICATION_MAP.put(APPLICATIONS[2],"trademonitor");
		REVERSE_APPLICATION_MAP.put(APPLICATIONS[3],"appserver");
	}

	private static final String TABLES[] = new String[] {
		"REMOTETABLE",
		"USERXREMOTETABLE",
	    "FIXSESSION",
		"GROUPTBL",
		"USERXGROUPTBL",	
		"USERINFO",
		"BASKETSERVERUSERS",
		"CONFIG",
		"USERXCONFIGTBL",
		"SHAREDBASKETUSERS",
		"STRATEGY",
		"CUSTOMCOLUMNTBL"
		};


	// Order of deletion from tables depending on the foreign references
	private static final String DELETE_FROM_TABLES[] = new String[] {
		"REMOTETABLE",
		"USERXREMOTETABLE",
	    "FIXSESSION",
		"GROUPTBL",
		"USERXGROUPTBL",	    	
	    "BASKETSERVERUSERS",
		"USERINFO",		
	    "USERXCONFIGTBL",
		"CONFIG",
		"SHAREDBASKETUSERS",
		"STRATEGY",
		"CUSTOMCOLUMNTBL"
    };

	private String dbURL;
	private String dbUser;
	private String dbPassword;

	private static Map<String, ConfigUtil> configUtilMap = new HashMap<>();
	
	/**
	 * Output goes to stdout only while traceIsOn is set, and it starts out true.
	 */
	private void trace (String s, Object o) {
		if (traceIsOn) {
			System.out.println(s + '=' + o);
		}
	}
	
	/**
	 * Assigns each user's /Destination config, named by DESTNAME, to that USERID. An exception is
	 * logged and not rethrown, so a failure on one row leaves the later rows unassigned.
	 */
	private void assignDestinationConfigs(Connection connection) throws Exception {
    	java.sql.Statement stmt = null;
        java.sql.ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            String sql = "SELECT USERID, DESTNAME FROM USERXREMOTETABLE, REMOTETABLE WHERE USERXREMOTETABLE.REMOTEID = REMOTETABLE.REMOTETABLEID";
            rs = stmt.executeQuery(sql);
            while (rs.next()){
                String userId = rs.getString("USERID");
                String destinationName = rs.getString("DESTNAME");
                
                ConfigPath path = new ConfigPath("/Destination", destinationName);

                ConfigManagerFactory.getInstance().getConfigManager(dbURL, dbUser, dbPassword).assignConfig(path, userId);
                
                log("assignDestinationConfigs", "Destination : " + destinationName + " assigned to : " + userId);
            }
        } catch (Exception e) {
           log("getDestinationsFromRemoteTable", "Exception caught while assigning destination configs." ,e);
        } finally {
            try { if ( rs != null) { rs.close() ; } } catch (Exception e1) {}
            try { if ( stmt != null) { stmt.close() ; } } catch (Exception e1) {}
        }
    }
	
	/**
	 * isExportSuccessful reads this same GLOBAL/LiveUpdateStatus/exportDestinations key back.
	 */
	private synchronized void saveExportDestinationStatus(boolean successful) throws Exception {
		saveObject("GLOBAL", "LiveUpdateStatus", "exportDestinations", Boolean.valueOf(successful));
		log("saveExportDestinationStatus", "Export status saved");
		
		return;
	}

	/**
	 * Returns false when the load fails, when nothing is stored, or when the stored value is not a
	 * Boolean.
	 */
	public synchronized boolean isExportSuccessful() {

        Object status;
        try {
            status = loadObject("GLOBAL", "LiveUpdateStatus", "exportDestinations");
        } catch (SQLException e) {
            log("isExportSuccessful", "Unable to load export destination status", e);
            return false;
        }

        if (status != null && status instanceof Boolean) {
            Boolean exportStatus = (Boolean) status;
            return exportStatus.booleanValue();
        }

        return false;
	}
	
	boolean traceIsOn = true;
	private PrintWriter internalLogger;
	
	public synchronized ArrayList getUsersList(String loginID, String fName, String lName, String subID, String compId, 
			String usrLvl, String userIDs[], String compIds[], int propertiesId, String email, String[] roles) throws SQLException{
		Connection con= getConnection();
		return WebAdminUtil.getUsersList(loginID,fName,lName,subID,compId,usrLvl,userIDs,compIds,propertiesId,email,roles,con);
	}
	
	@Deprecated
	public synchronized Preferences readPreferences(String userID, String type, String name) throws Exception {
		return readPreferences(userID, type, name, CONFIG_PREFERENCES);
	}	
	
	@Deprecated
	public synchronized Preferences readPreferences(String userid, String type, String name, Preferences prefs) throws Exception {
		Connection con = null ;
		CallableStatement cs = null ;
		BufferedReader br = null;
		ResultSet rs = null;

		try {
			con = getConnection();

			String sqlStr = "begin ? := config_pkg.GETCONFIG(?, ?, ?, ?); end;";
			cs = con.prepareCall(sqlStr);
			cs.registerOutParameter(1, java.sql.Types.CLOB);
			cs.setString(2, userid);
			cs.setString(3, type);
			cs.setString(4, name);
			cs.registerOutParameter(5, java.sql.Types.VARCHAR);
			
			cs.execute();
			
			String error = cs.getString(5);
			if ( (error == null) || (error.length()<=0)) {
				// The node is cleared and flushed before the import so keys missing from the new
				// XML do not survive. The static import writes into the nodes named inside the XML
				// document.
				synchronized (prefs) {
					Clob clob = (Clob)cs.getObject(1);
					prefs.clear();
					prefs.flush();
					if(clob != null) {
						Preferences.importPreferences(clob.getAsciiStream());
					}
				}
			} else {
				synchronized (prefs) {
					// On error only the shared CONFIG_PREFERENCES node is cleared. A node passed
					// in by the caller keeps its contents.
					if (prefs == CONFIG_PREFERENCES) {
						prefs.clear();
						prefs.flush();
					}
				}
				throw new InvalidUserException(InvalidUserError.properties_not_set_error, userid, type, name, error);
			}

			return prefs;

		} finally {
            try { if (rs!=null) { rs.close(); } } catch (Throwable t) { }
            try { if (cs!=null) { cs.close(); } } catch (Throwable t) { }
			try { if (con!=null) { con.close(); } } catch (Throwable t) { }

			try { if (br != null) { br.close() ; } }  catch (Throwable t) { }
		}
	}	
	
	@Deprecated
	public synchronized void writePreferences(String userid, String type, String name, Preferences prefs) throws Exception {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// exportNode writes only this node's own keys as XML, without its children. Those bytes
		// are what gets stored in the CLOB.
		prefs.exportNode(out);
		byte[] buffer = out.toByteArray();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
		
		//store it in clob
		storeStreamInClob(userid, type, name, byteArrayInputStream);
	}
	
	@Override
	public void performMigration(String aldavioRootDir) {
		// A null log writer makes log() fall back to Log.info. A null properties map means the
		// classpath is never overridden.
		performMigration(aldavioRootDir, null);
	}

	public void performMigration(String aldavioRootDir, PrintWriter logWriter) {
		performMigration(aldavioRootDir, logWriter, null);
	}

	/**
	 * 
	 * @param aldavioRootDir
	 * @param logWriter
	 * @param migrationPropertiesMap : a configurable map which controls the behavior of the migration process.
	 */
	public void performMigration(String aldavioRootDir, PrintWriter logWriter, Map<String, Object> migrationPropertiesMap) {
		// Without a connection nothing is migrated. The connection opened here is closed after the
		// migration returns.
		Connection conn = null;
		try {
			conn = getConnection();
		} catch (SQLException e) {
			log("performMigration", "No db connection, failed performing migration", e);
			return;
		}
		performMigration(aldavioRootDir, conn, logWriter, migrationPropertiesMap);
		try {
			conn.close();
		} catch(Exception e) {
			Log.error(getClass().getName(), "performMigration", e);
		}
	}

	
	/**
	 * Steps run in this order: export destinations, save the classpath, load the appserver user,
	 * then migrate properties. The properties migration runs only once, guarded by the
	 * MigrationStatus flag. internalLogger redirects log() only while this method runs.
	 */
	public void performMigration(String aldavioRootDir, Connection connection, PrintWriter internalLogger, Map<String, Object> migrationPropertiesMap) {
		final String METHOD_NAME = "performMigration";

		this.internalLogger = internalLogger;

		log("performMigration", "Init: Perform PTS migration");

		
		log("performMigration", "Exporting destinations from Remote Table");
		
		exportDestination(connection);
		
		try {
			// If the following flag is set, we should override any existing saved classpath.
			// Otherwise - we don't touch existing saved classpath - but if it's not there - we create it
			log("performMigration", "Checking if classpath should be saved");
			Object classpathProperty = migrationPropertiesMap == null? null : migrationPropertiesMap.get("OVERRIDE_DEFAULT_CLASSPATH");
			// The value is parsed from its toString(), so Boolean.TRUE and the string "true" in
			// any case both enable the override. Anything else counts as false.
			boolean overrideExistingClasspath = classpathProperty == null? false : Boolean.valueOf(classpathProperty.toString());
	        Config existingClasspath = ConfigManagerFactory.getInstance().getConfigManager(dbURL, dbUser, dbPassword).loadConfig(new ConfigPath("/Classpath", "DEFAULT_CLASSPATH"));
	        boolean classpathExists = existingClasspath != null;
	        if(overrideExistingClasspath || (!classpathExists)) {
	        	log("performMigration", "Saving default classpath to persistence");
	   			saveDefaultClasspath(aldavioRootDir);
	        }
		} catch (Exception e) {
			log("liveupdateDatabaseBox", "Could not save default classpath to persistence : " + e);
		}
		log("performMigration", "Loading appserver user");
		loadAppServerUserProperties(aldavioRootDir);



        // The flag is saved only after the migration succeeds. An exception skips the save, so the
        // next call tries the migration again.
        if (! isPropertiesAlreadyMigrated()) {
        	Log.notice(CLASS_NAME, METHOD_NAME, "Config Migration  triggered");
                try{
                    populateConfigEnvironmentProperties(aldavioRootDir);
                    log("liveupdateDatabaseBox", "Creating Properties Config Objects for Appserver, TM, Server, Client");
                    PropertiesMigrationManager migrationManager = new PropertiesMigrationManager(getConfigManager(), this);
                    migrationManager.migratePropertiesToConfigParadigm();
                    //store in DB so this step is not repeated
                    saveObject("GLOBAL", "MigrationStatus", "MigrationStatus", true);
                }
                catch(Exception e){
                    log("liveupdateDatabaseBox", "Could not create Properties Config objects : " + e);
                }
        }
		
		log("performMigration", "Complete: PTS migration");

		this.internalLogger = null;
	}

    /**
     * A missing value, a non-Boolean value or a failed load all count as not yet migrated.
     */
    private boolean isPropertiesAlreadyMigrated(){
    	boolean status = false;
    	try {
    		Object statusObj = loadObject("GLOBAL", "MigrationStatus", "MigrationStatus");
    		if (statusObj instanceof Boolean)
    			return ((Boolean) statusObj).booleanValue();
            Log.notice(CLASS_NAME, "alreadyMigrated", "Migration Status is " + status);
    	}
    	catch (Exception ex) {
            Log.notice(CLASS_NAME, "alreadyMigrated", "Exception while retrieving Migration Status");
    	}
    	return status;
    }
	/**
	 * Creates DEFAULT_ENV from the /Environment description when no active environment exists. It
	 * then copies host, memory and retention values into that environment. Any exception is
	 * rethrown, so performMigration does not record the migration.
	 */
	private void populateConfigEnvironmentProperties(String aldavioRootDir) throws Exception {
		
        log("liveupdateDatabaseBox", "Populating Config Environment Properties");
        
        try {
    		Config envConfig = null;
    		IConfigManager configManager = getConfigManager();
            EnvPropertiesConfigManager envPropertiesManager = new EnvPropertiesConfigManager(configManager);
    		
			try {
				envConfig = envPropertiesManager.getActiveEnvironment();
			} catch (Exception e) {
				//Not fatal, probably no env props exist in db yet.
				log("liveupdateDatabaseBox", "Cannot retrieve Active Environment Properties Config : " + e);
			}
			if (envConfig == null) {
                //probably no env props in db yet - create a new one
                log("liveupdateDatabaseBox", "Active Env Properties Config not found, creating new Environment config");
                ConfigDescription envPropertiesCD = null;
                List<ConfigDescription> cds = new EnvironmentPropertiesConfigDescriptor().getConfigDescriptions();
                for(ConfigDescription cd : cds){
                    // If several descriptions have the key /Environment, the last one wins.
                    if ("/Environment".equals(cd.getKey())){
                        envPropertiesCD = cd;
                    }
                }
                if (envPropertiesCD == null){
                    throw new Exception("Environment Properties Config Description not found! Cannot populate Env Properties");
                }
                envConfig = ConfigHelper.getDefaultConfig(null, envPropertiesCD);
                envConfig.setId("DEFAULT_ENV");
                envPropertiesManager.setActiveEnvironment(envConfig);
            }

    		log("liveupdateDatabaseBox", "Populating properties for Evironment Config : " + envConfig);

			EnvironmentProperties environmentProperties = null;
			try {
				environmentProperties = (EnvironmentProperties)loadObject("GLOBAL", "environment.global", "properties");
			} catch (Throwable t) {
				//not fatal
				log("getEnvironmentProperties", "Unable to load environment properties from database.", t);
			}
    		
    		
    		envConfig.getChild("SERVER_ROOT").setValue(aldavioRootDir); 		

	        // BASKET_SERVER_HOST and DB_HOST both take the DB box IP. TM_HOST and FIX_HOST take
	        // the FIX box IP. SMTP_HOST and WEB_HOST take the web host name.
	        envConfig.getChild("BASKET_SERVER_HOST").setValue(environmentProperties.getDbBoxIP());

			envConfig.getChild("DB_HOST").setValue(environmentProperties.getDbBoxIP());

			envConfig.getChild("FIX_HOST").setValue(environmentProperties.getFixBoxIP());

			envConfig.getChild("SMTP_HOST").setValue(environmentProperties.getWebHostName());

			envConfig.getChild("TM_HOST").setValue(environmentProperties.getFixBoxIP());
			
			envConfig.getChild("WEB_HOST").setValue(environmentProperties.getWebHostName());


			envConfig.getChild("TradeDB").setValue("jdbc:oracle:thin:@" + environmentProperties.getDbBoxIP() + ":1521:PTS");



			envConfig.getChild("basketserver.maxmemory").setValue(environmentProperties.getBasketserverMemory());

			
			envConfig.getChild("basketserver.maxMetaspaceMemory").setValue(environmentProperties.getBasketserverMetaspaceMemory());

			envConfig.getChild("client.maxMetaspaceMemory").setValue(environmentProperties.getClientMetaspaceMemory());
	
			envConfig.getChild("client.maxmemory").setValue(environmentProperties.getClientMemory());
		
			envConfig.getChild("trademonitor.maxmemory").setValue(environmentProperties.getTrademonitorMemory());
			
			envConfig.getChild("jboss.maxmemory").setValue(environmentProperties.getJbossMemory());

			envConfig.getChild("days.to.retain.archive").setValue(environmentProperties.getDaysToRetainArchive());

            configManager.saveConfig(envConfig);
            
    		log("liveupdateDatabaseBox", "populated properties for Environment Config succesfully");
        }
        catch(Exception e){
            log("liveupdateDatabaseBox", "Could not populate Config Environment Properties : " + e);
            throw e;
        }
			
	}

	private IConfigManager getConfigManager() throws Exception {
		
		String url = dbURL;
		String user = dbUser;
		String password = dbPassword;
	
		IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager(url, user,password);
		return configManager;
	}

	private void log(String methodName, String message) {
		log(methodName, message, null);
	}

	/**
	 * With no internalLogger the message goes to Log.info. Otherwise each line is prefixed with a
	 * timestamp and a fixed "perfomMigration()" tag instead of methodName. The line goes to both
	 * the writer and stdout, but the stack trace goes only to the writer. The writer is flushed
	 * after every message.
	 */
	private void log(String methodName, String message, Throwable t) {
		if (internalLogger == null) {
			Log.info(CLASS_NAME, methodName, message, t);
			return;
		}

		StringBuilder logMessage = new StringBuilder();
		logMessage.append(FastDateFormat.getInstance("EEE MMM dd HH:mm:ss yyyy").format(new Date()));
		logMessage.append(" ");
		logMessage.append("perfomMigration()");
		logMessage.append(" ");
		logMessage.append(message);
		internalLogger.println(logMessage.toString());
		System.out.println(logMessage.toString());
		if(t != null) {
			t.printStackTrace(internalLogger);
		}
		internalLogger.flush();
	}

	
    /**
     * Every Throwable is caught, so a failed export never stops the migration steps that follow.
     */
    private void exportDestination(Connection conn) {
		final String METHOD_NAME = "exportDestination";
    	
        try {
            
        	boolean remoteTableHasDestinations = checkRemoteTableHasDestinations(conn);
        	
        	if(remoteTableHasDestinations) {
        		log("exportDestination", "Found destinations in RemoteTable");
        		addDestinationsToConfig();
        	}else {
				log("exportDestination", "No destinations in Remote table");
        	}
        } catch (Throwable t) {
			log("exportDestination", "WARNING: destination export failed", t);
        }
    }
    
    /**
     * Returns true only when COUNT(*) on REMOTETABLE is above zero. A query error is logged and
     * returns false.
     */
    private boolean checkRemoteTableHasDestinations(Connection conn) {
    	Statement stmt = null;
    	ResultSet rs = null;
    	final String METHOD_NAME = "checkRemoteTableHasDestinations";
    	try { 
	        stmt = conn.createStatement();
	        rs = stmt.executeQuery("SELECT COUNT(*) FROM REMOTETABLE");
	        while(rs.next()) {
	        	int count = rs.getInt(1);
	        	if(count > 0) {
					return true;
	        	}
	        }
	    } catch (Exception e) {
			log("checkRemoteTableHasDestinations", "Error retrieving destinations", e);
	        return false;
	    } finally {
	        try { if ( rs != null) { rs.close() ; } } catch (SQLException e1) {}
	        try { if ( stmt != null) { stmt.close() ; } } catch (SQLException e1) {}
	        try { if ( conn != null) { conn.close(); }}catch(SQLException e1){}
	    }
    	return false;
    }
    
    private void saveDefaultClasspath(String aldavioRootDir) {
        final String METHOD_NAME = "saveDefaultClasspath";
    	
    	// A null or empty root dir skips the save. Otherwise the file read is
    	// <root>/conf/classpath.generated.
    	if(StringUtils.nullOrEmpty(aldavioRootDir)) {
    		log("saveDefaultClasspath", "AldavioDir is not set");
    		return;
    	}
		try{
            Config defaultConfig = getGlobalClasspathConfig(aldavioRootDir + File.separator + 
                                                            "conf" + File.separator + "classpath.generated");
            ConfigManagerFactory.getInstance().getConfigManager(
                dbURL, dbUser, dbPassword).saveConfig(defaultConfig);
    
        }catch (Exception e) {
            String msg = "Unable to save default classpath";
            log("saveDefaultClasspath", msg, e);
        }
    }        
    
    
    /**
     * Expected file layout is a key=URL line, then a key=source line, then one jar per line. Blank
     * jar lines are skipped, and the others are kept untrimmed. For the first two lines only the
     * text after the first '=' and before any second '=' is kept.
     */
    public static Config getGlobalClasspathConfig(String fileName) throws Exception {
        Config config = new Config();
        config.setKey("/Classpath");
        config.setValue("DEFAULT_CLASSPATH");
        config.setId("DEFAULT_CLASSPATH");
        
        List<String> jarList = new LinkedList<String>();
        try(BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName))) {
        
            String line = "";
            
            line = bufferedReader.readLine();
            String[] url = line.split("=");
            Config childConfig = new Config();
            childConfig.setKey(ConfigDescriptorConstants.ClassPathConfigDescriptor.ClasspathAttribute.URL.getAttribute());
            String urlString = url[1];
            if(url[1].indexOf("localhost") > 0) {
                InetAddress thisIp = InetAddress.getLocalHost();
                urlString = url[1].replaceAll("localhost", thisIp.getHostAddress());
            }
            childConfig.setValue(urlString);
            config.addChild(childConfig);
            line = bufferedReader.readLine();
            String[] source = line.split("=");
            childConfig = new Config();
            childConfig.setKey(ConfigDescriptorConstants.ClassPathConfigDescriptor.ClasspathAttribute.SOURCE.getAttribute());
            childConfig.setValue(source[1]);
            
            config.addChild(childConfig);
            while (		(line = bufferedReader.readLine())	!=	null	)	{
                if(line.trim().length() <= 0) {
                    continue;
                }
                jarList.add(line);
            }
            childConfig = new Config();
            childConfig.setKey(ConfigDescriptorConstants.ClassPathConfigDescriptor.ClasspathAttribute.JAR_LIST.getAttribute());
            childConfig.setValue(jarList);
            
            config.addChild(childConfig);
        }
        return config;
    }    
    
}
