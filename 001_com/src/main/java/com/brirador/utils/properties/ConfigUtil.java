package com.brirador.utils.properties;

import com.brirador.events.SystemEventManager;
import com.brirador.io.SerialUtils;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.server.Destination;
import com.brirador.utils.Base64;
import com.brirador.utils.DBEngineEvent;
import com.brirador.utils.DBEngineListener;
import com.brirador.utils.Log;
import com.brirador.utils.Util;
import com.brirador.utils.db.ConfigBean;
import com.brirador.utils.db.RemoteTableBean;
import com.brirador.utils.db.UserInfoBean;
import com.brirador.web.servlet.config.CSVSQLResult;
import com.brirador.web.servlet.config.ConfigManagerBasicBean;
import com.brirador.web.servlet.config.ConfigManagerCustomColumnsBean;
import com.brirador.web.servlet.config.HtmlSQLResultDetailTable;
import com.brirador.web.servlet.config.HtmlSQLResultMasterTable;
import com.brirador.web.servlet.config.ImportSecurityMaster;
import com.brirador.web.servlet.config.MultipleUserInfoBean;
import com.brirador.web.servlet.config.UserBean;
import com.aldavio.base.AldavioProcess;
import com.aldavio.clientstartup.AldavioPasswordService;
import com.aldavio.clientstartup.PMStatusMessage;
import com.aldavio.config.ConfigDescriptorConstants;
import com.aldavio.config.ConfigInfo;
import com.aldavio.config.ConfigNameClob;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.EnvPropertiesConfigManager;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.IConfigManagerFactory;
import com.aldavio.configuration.migration.PropertiesMigrationManager;
import com.aldavio.configuration.util.ConfigHelper;
import com.aldavio.exception.InvalidUserError;
import com.aldavio.io.ReaderInputStream;
import com.aldavio.library.io.InputStreamFromOutputStream;
import com.aldavio.library.util.StringUtils;
import com.aldavio.password.AdminChangePasswordCredential;
import com.aldavio.password.PasswordManagerFactory;
import com.aldavio.utils.db.connection.ConnectionDetails;
import com.aldavio.utils.db.connection.DirectDBConnectionUtil;
import com.aldavio.utils.db.connection.IDirectDBConnection;
import com.aldavio.utils.role.RolesManager;
import configdescriptor.EnvironmentPropertiesConfigDescriptor;
import java.beans.ExceptionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.InetAddress;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import javax.xml.parsers.SAXParserFactory;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSetMetaData;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CLOB;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.jfree.io.IOUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads, saves, deletes, duplicates and exports named configuration objects stored in the database.
 */
public class ConfigUtil implements IConfigUtil {
    /**
     * Class tag for the Log calls in the migration, destination and user-folder helpers, which log
     * under this class name rather than a literal string.
     */
    private static final String CLASS_NAME = ConfigUtil.class.getName();

    /**
     * These three names hold the same text as the type and name literals that
     * saveExportDestinationStatus, isExportSuccessful and isPropertiesAlreadyMigrated pass when
     * they store and read their Boolean flags under the GLOBAL user.
     */
    private static final String LIVEUPDATESTATUS = "LiveUpdateStatus";
    private static final String EXPORT_DESTINATIONS = "exportDestinations";
    private static final String PROPERTIES_MIGRATION_STATUS = "MigrationStatus";

    // Applications
    public static final String[] APPLICATIONS = {
            "Client",
            "Server",
            "Trade Monitor",
            "Application Server"
    };

    /**
     * Maps the NAME of a properties config row (user, server, trademonitor, appserver) to its
     * display label in APPLICATIONS; the static block after saveConfigs fills it. readProperties()
     * builds its NAME filter from these keys, so only properties rows with one of these four names
     * are ever returned there, and each returned bean's applicationType is the label found here.
     */
    public static final Map APPLICATION_MAP = new HashMap<>();

    /**
     * Inverse of APPLICATION_MAP, from display label back to config name. Both maps are filled
     * from the same APPLICATIONS indexes in the static blocks near the end of the class, so each
     * label maps back to the name it came from.
     */
    public final static Map REVERSE_APPLICATION_MAP = new HashMap();

    /**
     * Table names handed as-is to TableCodec.encode by exportTablesToStream; exportTables declares
     * a local array with the same twelve names in the same order, so both exports encode the same
     * tables in the same sequence.
     */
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

    private static final long serialVersionUID = 0;

    /**
     * Listener registered by addDBListener in basket, strategy and app server processes; in any
     * other process it stays null. resetDefaultInstance reads it from the old default instance to
     * unregister it before a new default instance is built.
     */
    private ConfigUtilDBEngineListener dbListener;
    /**
     * Same separator that getRolesAsString joins with and getRolesFromString splits on, where both
     * write the comma literally.
     */
    private static final String ROLES_SEPERATOR = ",";

    /**
     * Oracle collection type descriptors for CONFIG_OBJ_VARRAY and USERID_VARRAY. They are created
     * from the first connection that needs them and then reused by every later call on this
     * instance; deleteObject(List, List) and loadObjects(List, String) both fill
     * configObjectArrayDescriptor when it is still null, and both are synchronized, so only one
     * thread creates it.
     */
    private ArrayDescriptor configObjectArrayDescriptor;
    private ArrayDescriptor userIDarrayDescriptor;

    /**
     * The three credentials this instance was built with. They form the cache key in getInstance,
     * and several methods hand them again to ConfigManagerFactory so that the config manager works
     * on the same database as the direct SQL here.
     */
    private String dbURL;
    private String dbUser;
    private String dbPassword;
    /**
     * Source of the JDBC connections returned by getConnection, set once by connect. Methods here
     * take one connection per call and close it in their finally blocks; resetConnection asks this
     * source to rebuild after the database comes back.
     */
    private IDirectDBConnection directDBConnection;
    
    /**
     * Cache of the declared sizes of the CONFIG TYPE and NAME columns, keyed by column name;
     * getColumnSizes fills it on first use and keeps it for the life of the instance.
     */
    private Map<String, Integer> sizes;

    private static final String TYPE = "TYPE";
    private static final String NAME = "NAME";
    public static final String OVERRIDE_DEFAULT_CLASSPATH = "OVERRIDE_DEFAULT_CLASSPATH";

    /**
     * Default instance built from system properties. It is volatile so that the unlocked null
     * check in getDefaultInstance sees a reference fully assigned under the class lock in
     * resetDefaultInstance.
     */
    private static volatile ConfigUtil defaultInstance;
    /**
     * One instance per URL/user/password key; getInstance reads and fills it while holding the
     * class lock, so the map itself is only touched by one thread at a time.
     */
    private static Map<String, ConfigUtil> configUtilMap = new HashMap<>();

    /**
     * Pair of a user ID and the NAME of that user's properties config, one per row of the join
     * read by getUserIDApplicationPairs, for example (trader1, user). The no-argument constructor
     * and setters let it also be built as a bean.
     */
    public static class UserIDApplicationPair {
        private static final long serialVersionUID = 0;
        private String userID;
        private String application;

        public UserIDApplicationPair() {

        }
		public UserIDApplicationPair(String userID, String application) {
			this.userID = userID;
			this.application = application;
		}
		public String getApplication() {
			return application;
		}
		public String getUserID() {
			return userID;
		}
		public void setApplication(String application) {
			this.application = application;
		}
		public void setUserID(String userID) {
			this.userID = userID;
		}
    }

    /*
     * XML Config bean
     */
    public static class CSConfigBean implements Cloneable  {
        /**
         * XML text, NAME and id of the single cs_config row as filled by getCSXMLConfig; configID
         * stays -1 until it is set from that row.
         */
        private String XMLConfig, description;
        private int configID = -1;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getConfigID() {
            return configID;
        }

        public void setConfigID(int configID) {
            this.configID = configID;
        }

        /**
         * This is a shallow copy, and it returns null if cloning fails.
         *
         * Shallow copy of the bean. Returns null instead of throwing if cloning fails.
         */
        public Object clone() {
			try {
	            return super.clone();
			} catch (Throwable e) {
				return null;
			}
        }

        public String getXMLConfig() {
            return this.XMLConfig;
        }

        public void setXMLConfig(String config) {
            this.XMLConfig = config;
        }
    }

    /**
     * configID stays -1 until it is set from a config row.
     *
     * A simple bean class for properties
     */
    public static class PropertiesBean implements Cloneable {
        /**
         * Key/value content of one properties config. readProperties fills it by importing the
         * stored Preferences XML into CONFIG_PREFERENCES and copying each key, and writeProperties
         * turns it back into a Preferences export.
         */
        private Properties properties;
        private String application;
        private String description;
        /**
         * A value of -1 tells writeProperties to take a new id from config_pkg.GETNEXTID and
         * insert a CONFIG row; any other value updates the row with that id.
         */
        private int configID = -1;
        /**
         * Display label looked up in APPLICATION_MAP from the application name, set by the
         * readProperties methods; writeProperties does not use it.
         */
        private String applicationType;

        public String getApplication() {
            return application;
        }

        public void setApplication(String application) {
            this.application = application;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
            // keep the description property in sync
            // Also mirrors the description into the properties under "DESCRIPTION". Properties
            // must be set before a non-null description, or this line throws NullPointerException.
            if (description != null)
                  properties.setProperty("DESCRIPTION", description);
        }

        public Properties getProperties() {
            return properties;
        }

        public void setProperties(Properties properties) {
            this.properties = properties;
        }

        public int getConfigID() {
            return configID;
        }

        public void setConfigID(int configID) {
            this.configID = configID;
        }

        /**
         * This is a shallow copy, so the clone shares the same Properties object. It returns null
         * if cloning fails.
         *
         * Shallow copy, so the clone shares the same Properties object and changes to its entries
         * show in both beans. Returns null instead of throwing if cloning fails.
         */
        public Object clone() {
			try {
	            return super.clone();
			} catch (Throwable e) {
				return null;
			}
        }

        /**
         * @return the applicationType
         */
        public String getApplicationType() {
            return applicationType;
        }

        /**
         * @param applicationType the applicationType to set
         */
        public void setApplicationType(String applicationType) {
            this.applicationType = applicationType;
        }
    }

    /**
     * Plain holder pairing a config id with a user id and a description.
     */
    public static class PropertyUserBean {
        private int configID;
        private String userID, description;

        public int getConfigID() {
            return configID;
        }

        public void setConfigID(int configID) {
            this.configID = configID;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

    }

    /**
     * Only stores the credentials. connect must run before any connection can be taken, which
     * getConfigUtil does straight after construction, so callers never see an unconnected
     * instance.
     */
    private ConfigUtil(String dbURL, String dbUser, String dbPassword) {
        this.dbURL = dbURL;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
    }

    /**
     * Returns the cached instance for these credentials, or builds, connects and caches a new one.
     * The whole method holds the class lock, so two threads asking for the same key get the same
     * instance; a failing connect throws before the map is touched, so no half-built instance is
     * cached. The DB listener is added only once, when the instance is new.
     */
    public static synchronized ConfigUtil getInstance(String dbURL, String dbUser, String dbPassword) throws SQLException {
        String key = getKey(dbURL, dbUser, dbPassword);
        ConfigUtil returnValue = configUtilMap.get(key);
        if (returnValue == null) {
            returnValue = getConfigUtil(dbURL, dbUser, dbPassword);
            configUtilMap.put(key, returnValue);
            returnValue.addDBListener();
        }
        return returnValue;
    }

    /**
     * Joins the non-null parts with '|' into the cache key: url u, user a and password p give
     * u|a|p. A null part is left out together with its separator, so url u, null user and password
     * p give u|p.
     */
    private static String getKey(String url, String user, String password) {
        StringBuilder sb = new StringBuilder();
        if (url != null) sb.append(url).append("|");
        if (user != null) sb.append(user).append("|");
        if (password != null) sb.append(password);
        return sb.toString();
    }

    /**
     * Builds an instance and opens its connection source; an SQLException from connect reaches the
     * caller and the new instance is dropped.
     */
    private static ConfigUtil getConfigUtil(String dbURL, String dbUser, String dbPassword) throws SQLException {
        ConfigUtil configUtil = new ConfigUtil(dbURL, dbUser, dbPassword);
        configUtil.connect();
        return configUtil;
    }

    /**
     * Returns the default instance, building it through resetDefaultInstance on first use.
     */
    public static ConfigUtil getDefaultInstance() throws SQLException {
    	if (defaultInstance == null)
            resetDefaultInstance();
    	return defaultInstance;
    }

    /**
     * Registers a listener for database status events only when this process is a basket server,
     * strategy server or app server; in any other process dbListener stays null and no reconnect
     * is attempted on status events.
     */
    private void addDBListener() {
        AldavioProcess.ProcessCode processCode = AldavioProcess.getInstance().getProcessCode();
        if ((AldavioProcess.ProcessCode.BASKET_SERVER == processCode)
                || (AldavioProcess.ProcessCode.STRATEGY_SERVER == processCode)
                || (AldavioProcess.ProcessCode.APP_SERVER == processCode)) {
            ConfigUtilDBEngineListener configUtilDBEngineListener = new ConfigUtilDBEngineListener();
            SystemEventManager.getInstance().registerDBEngineListener(configUtilDBEngineListener);
            dbListener = configUtilDBEngineListener;	// resetDefaultInstance unregisters it
        }
    }

    /**
     * Inner class so that an up event can call resetConnection on the owning instance.
     */
    private class ConfigUtilDBEngineListener implements DBEngineListener {
        public void exceptionThrown(DBEngineEvent e) {
        }
        public void onDBEngineStatusEvent(StatusInfo statusInfo) {
            // Status 0 means the DB is down, status 2 means it is up again
            if (statusInfo.getStatus() == 0)
                Log.notice(getClass().getName(), "onDBEngineStatusEvent", "DB status : down");
            else
                if (statusInfo.getStatus() == 2) {
                    Log.notice(getClass().getName(), "onDBEngineStatusEvent", "DB status : Up");
                    try {
                        // A failure to reconnect is only logged; the listener stays registered and
                        // will try again on the next up event.
                        resetConnection();
                    } catch (Exception sqle) {
                        Log.error(getClass().getName(), "onDBEngineStatusEvent",
                                "SQL Exception while reconnecting to DB", sqle);
                    }
                }
        }
    }

    /**
     * Reads the connection settings from the DB_URL, DB_User and DB_Password system properties
     * every time, so changing them and calling this points the default instance at the new
     * database. The old default's listener is unregistered first; code still holding the old
     * instance keeps using it, and instances cached by getInstance are not touched.
     */
    public static synchronized ConfigUtil resetDefaultInstance() throws SQLException {
        String dbURL = System.getProperty("DB_URL");
        String dbUser = System.getProperty("DB_User");
        String dbPassword = System.getProperty("DB_Password");
        if (defaultInstance != null) {
            SystemEventManager.getInstance().unregisterDBEngineListener(
                    defaultInstance.dbListener);
        }
        defaultInstance = getConfigUtil(dbURL, dbUser, dbPassword);
        defaultInstance.addDBListener();
        return defaultInstance;
    }

    /**
     * Creates the connection source and then takes and closes one connection at once, so a
     * connection problem surfaces from connect, and therefore from getInstance or
     * resetDefaultInstance, rather than from the first query.
     */
    private synchronized void connect() throws SQLException {
        ConnectionDetails connectionDetails = new ConnectionDetails(dbURL, dbUser, dbPassword);
        try {
            directDBConnection = DirectDBConnectionUtil.getDBConnection(connectionDetails);
        } finally {
            if (directDBConnection != null) getConnection().close();	// else the SQLException above goes on
        }

    }

    /**
     * Synchronized on this instance, so it waits for any running synchronized method here to
     * finish before the connection source is reset.
     */
    private synchronized void resetConnection() throws Exception{
        directDBConnection.resetIfConnectionLost();
    }

    public void closeConnection() throws SQLException {
        // Connections are closed after each call, so there is nothing to close here.
    }

    /**
     * Each call asks the connection source for a connection; the caller is responsible for closing
     * it, which the methods here do in finally.
     */
    private Connection getConnection() throws SQLException {
        return directDBConnection.getConnection();
    }

    public String getUserDB() {
        return dbURL;
    }

    public String getUserDBPwd() {
        return dbPassword;
    }

    public String getUserDBUsr() {
        return dbUser;
    }

    /**
     * Reads one stored object through config_pkg.GETCONFIG, which returns the CLOB as its function
     * result and an error text in parameter 5. A non-empty error text becomes an SQLException
     * carrying that text; otherwise decodeClob turns the CLOB back into an object, giving null for
     * a null CLOB. isExportSuccessful and isPropertiesAlreadyMigrated read their Boolean flags
     * this way.
     */
    public synchronized Object loadObject(String userid, String type, String name) throws SQLException {
        Connection       conn = null;
        CallableStatement cs  = null;

        try {
            conn = getConnection();
            cs = conn.prepareCall("begin ? := config_pkg.GETCONFIG(?, ?, ?, ?); end;");

            cs.registerOutParameter(1,Types.CLOB);
            cs.setString(2, userid);
            cs.setString(3, type);
            cs.setString(4, name);
            cs.registerOutParameter(5, Types.VARCHAR);

            cs.execute();
            String error = cs.getString(5);
            if ( (error != null) && (error.length() > 0) )
                throw new SQLException(error);

            Clob clob = (Clob)cs.getObject(1);
            return decodeClob(clob);
        }
        finally {
            try { if (cs   != null) cs.close();   } catch (Throwable e) {}
            try { if (conn != null) conn.close(); } catch (Throwable e) {}
        }
    }


    /**
     * Splits the key on '-' into compid, subid, iptsdata and column name, in that order, so
     * C1-S1-3-Price passes C1, S1, 3 and Price. A key with fewer than four parts throws
     * ArrayIndexOutOfBoundsException before any database work, and anything after the fourth part
     * is dropped, so a column name that itself contains '-' is cut at its first dash.
     */
    public synchronized void duplicateCustomColumn(String destUser, String columnKey) throws SQLException {
	   	Log.warning("ConfigUtil", "duplicateCustomColumn", "config manager begin");
    	String[] keyValues = columnKey.split("-");
    	String compid = keyValues[0];
    	String subid = keyValues[1];
    	String iptsdata = keyValues[2];
    	String columnName = keyValues[3];

		Connection       conn = null;
        CallableStatement cs  = null;

        try {
            conn = getConnection();
            // customcolumn_pkg.duplicatecustomcolumn takes no error out parameter, so only an
            // SQLException from execute reports a failure; the closing warning is logged only when
            // execute returned.
            cs = conn.prepareCall("begin customcolumn_pkg.duplicatecustomcolumn(?, ?, ?, ?, ?); end;");
            cs.setString(1, destUser);
            cs.setString(2, compid);
            cs.setString(3, subid);
            cs.setString(4, iptsdata);
            cs.setString(5, columnName);
            cs.execute();
           	Log.warning("ConfigUtil", "duplicateCustomColumn", "config manager end");
	    }
        finally {
            try { if (cs   != null) cs.close();   } catch (Throwable e) {}
            try { if (conn != null) conn.close(); } catch (Throwable e) {}
        }
    }
    
    /**
     * Uses the same four-part key format as duplicateCustomColumn and passes the parts to
     * customcolumn_pkg.deletecustomcolumn. No user is passed, so the column is named only by
     * compid, subid, iptsdata and column name.
     */
    public synchronized void deleteCustomColumn(String columnKey) throws Throwable {
		String[] keyValues = columnKey.split("-");
	    	String compid = keyValues[0];
	    	String subid = keyValues[1];
	    	String iptsdata = keyValues[2];
	    	String columnName = keyValues[3];
	
			Connection conn = null;
	        CallableStatement cs  = null;
	
	        try {
	            conn = getConnection();
	            cs = conn.prepareCall("begin customcolumn_pkg.deletecustomcolumn(?, ?, ?, ?); end;");
	            cs.setString(1, compid);
	            cs.setString(2, subid);
	            cs.setString(3, iptsdata);
	            cs.setString(4, columnName);
	            cs.execute();
	        }
	        finally {
	            try { if (cs   != null) cs.close();   } catch (Throwable e) {}
	            try { if (conn != null) conn.close(); } catch (Throwable e) {}
	        }

    }

    /**
     * configID arrives as text and is parsed inside the try, so a non-numeric value throws
     * NumberFormatException after a connection is taken; the finally still closes it. The error
     * text in out parameter 3 becomes an SQLException.
     */
    public synchronized void duplicateConfig(String toUserID, String configID) throws SQLException {
        Connection       conn = null;
        CallableStatement cs  = null;
        
        try {
            conn = getConnection();
            cs = conn.prepareCall("begin config_pkg.duplicateconfig(?, ?, ?); end;");

            cs.setString(1, toUserID);
            cs.setInt(2, Integer.parseInt(configID));
            cs.registerOutParameter(3, Types.VARCHAR);

            cs.execute();
            String error = cs.getString(3);
            if ( (error != null) && (error.length() > 0) )
                throw new SQLException(error);
        }
        finally {
            try { if (cs   != null) cs.close();   } catch (Throwable e) {}
            try { if (conn != null) conn.close(); } catch (Throwable e) {}
        }
    }

    /**
     * Deletes several configs for several users in one call by passing two Oracle arrays to
     * config_pkg.deleteconfig. Each ConfigInfo is handed the current connection before the
     * CONFIG_OBJ_VARRAY is built from the list, and the user IDs go into a USERID_VARRAY. The 'No
     * configuration found' error is logged at notice level and then still thrown as an
     * SQLException like any other error text.
     */
    public synchronized void deleteObject(List<ConfigInfo> configInfoList, List<String> userIds) throws SQLException {
        Connection connection = null;
        CallableStatement cs = null;
        try {
            connection = getConnection();
            for (ConfigInfo info : configInfoList) {
                info.setConnection(connection);
            }
            // Both descriptors are created on the first call and kept on the instance; the method
            // is synchronized, so two threads cannot create them at the same time.
            if (configObjectArrayDescriptor == null){
                configObjectArrayDescriptor = ArrayDescriptor.createDescriptor("CONFIG_OBJ_VARRAY", connection);
            }
            ARRAY configObjectarray = new ARRAY(configObjectArrayDescriptor, connection, configInfoList.toArray());

            if (userIDarrayDescriptor == null){
                userIDarrayDescriptor = ArrayDescriptor.createDescriptor("USERID_VARRAY", connection);
            }
            ARRAY userIDarray = new ARRAY(userIDarrayDescriptor, connection, userIds.toArray());
            
            cs = (OracleCallableStatement) connection.prepareCall("{call config_pkg.deleteconfig(?,?,?)}");
            cs.setArray(1, configObjectarray);
            cs.setArray(2, userIDarray);

            cs.registerOutParameter(3, Types.VARCHAR);

            cs.execute();
            String error = cs.getString(3);
            if ("No configuration found".equals(error)) {
                String noConfigurationFoundMessage = new StringBuilder()
                        .append("Can't delete configuration ")
                        .append(" because data does not exist").toString();
                Log.notice("ConfigUtil", "deleteObject", noConfigurationFoundMessage);
            }
            if ((error != null) && (error.length() > 0))
                throw new SQLException(error);
        } finally {
            try { if (cs   != null) cs.close();   } catch (Throwable t) {}
            try { if (connection != null) connection.close(); } catch (Throwable t) {}
        }
    }
    
    /**
     * Deletes one config for a user by type and name through config_pkg.DELETECONFIG. When the
     * procedure reports 'No configuration found' a notice naming type, name and user is logged,
     * and the same text is then thrown as an SQLException, so a caller that wants to ignore
     * missing rows must catch it. deleteObjects relies on this method for each name.
     */
    public synchronized void deleteObject(String userid, String type, String name) throws SQLException {
        Connection       conn = null;
        CallableStatement cs  = null;
        
        try {
            conn = getConnection();
            cs = conn.prepareCall("begin config_pkg.DELETECONFIG(?, ?, ?, ?); end;");

            cs.setString(1, userid);
            cs.setString(2, type);
            cs.setString(3, name);
            cs.registerOutParameter(4, Types.VARCHAR);

            cs.execute();
            String error = cs.getString(4);
            if ("No configuration found".equals(error)) {
                String noConfigurationFoundMessage = new StringBuilder()
                        .append("Can't delete configuration where type = ")
                        .append(type).append(" and name = ").append(name)
                        .append(" for user ").append(userid)
                        .append(" because data does not exist").toString();
                Log.notice("ConfigUtil", "deleteObject", noConfigurationFoundMessage);
            }
            if ( (error != null) && (error.length() > 0) )
                throw new SQLException(error);
        }
        finally {
            try { if (cs   != null) cs.close();   } catch (Throwable e) {}
            try { if (conn != null) conn.close(); } catch (Throwable e) {}
        }
    }

    /**
     * Serialises the object to XML with XMLEncoder and stores the bytes through storeStreamInClob.
     * The thread's context class loader is set to this class's loader while encoding and put back
     * in finally, even when encoding or storing fails; if the thread had no context loader, this
     * class's loader is left in place. SQL and IO errors are logged at ALERT with type, name and
     * object class, then rethrown.
     */
    public synchronized void saveObject(String userid, String type, String name, Object object) throws SQLException, IOException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader(), curr = getClass().getClassLoader();
        XMLEncoder    encoder = null;
        ByteArrayOutputStream baos  = new ByteArrayOutputStream();
        
        try {
            Thread.currentThread().setContextClassLoader(curr);
            encoder = new XMLEncoder(baos);
            encoder.writeObject(object);
            // Closing the encoder writes the end of the XML document, so it must happen before the
            // buffer is read; encoder is set to null so the finally does not close it a second
            // time.
            encoder.close();
            encoder = null;
            // The XML bytes are passed on as a stream; storeStreamInClob decodes them as UTF-8,
            // which is the encoding XMLEncoder writes by default.
            storeStreamInClob(userid, type, name, new ByteArrayInputStream(baos.toByteArray()));
        } catch(SQLException sqlException) {
            String objectClass = (object == null) ? "null" : object.getClass()
                    .getName();
            Log.logException(Log.ALERT,"{type=" + type + ", name=" + name + "object-class=" + objectClass, sqlException);
            throw sqlException;
        } catch(IOException ioException) {
            String objectClass = (object == null) ? "null" : object.getClass()
                    .getName();
            Log.logException(Log.ALERT,"{type=" + type + ", name=" + name + "object-class=" + objectClass, ioException);
            throw ioException;
        } finally {
            if(cl != null) Thread.currentThread().setContextClassLoader(cl);
            if (encoder != null) {
                try {
                    encoder.close();
                } catch (Exception e) {
                    Log.error(getClass().getName(), "saveObject", e);
                }
            }
        }
    }

    /**
     * Returns the NAME of each config of this type that config_pkg.GETNAMES lists for the user,
     * read from the REF CURSOR it returns. The error text in parameter 4 is checked before the
     * cursor is opened; an empty cursor gives an empty list.
     */
    public synchronized List getNamesByType(String userid, String type) throws SQLException {
        Connection       conn = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        try {
            ArrayList<String> names = new ArrayList<String>();
            conn = getConnection();
            cs = conn.prepareCall("begin ? := config_pkg.GETNAMES(?, ?, ?); end;");
            cs.registerOutParameter(1,OracleTypes.CURSOR);
            cs.setString(2, userid);
            cs.setString(3, type);
            cs.registerOutParameter(4, Types.VARCHAR);

            cs.execute();
            String error = cs.getString(4);
            if ( (error != null) && (error.length() > 0) )
                throw new SQLException(error);

            rs = (ResultSet)cs.getObject(1);
            while(rs.next()) {
                names.add(rs.getString(1));
            }
            return names;
        }
        finally {
            try { if (rs   != null) rs.close();   } catch (Throwable e) {}
            try { if (cs   != null) cs.close();   } catch (Throwable e) {}
            try { if (conn != null) conn.close(); } catch (Throwable e) {}
        }
    }

    /**
     * Picks the properties config name from the user ID: 'server' and 'trademonitor' use configs
     * of the same name and any other user uses 'user'. For example user trader1 downloads type
     * properties, name user, while user server downloads type properties, name server.
     */
    public void downloadToXMLFile(String userid, String destPath) throws Throwable {
        String name = "user";
        if (userid.equals("server")) {
            name = "server";
        } else if (userid.equals("trademonitor")) {
    		name = "trademonitor";
    	}
        downloadToXMLFile(userid, destPath, "properties", name);
    }

    /**
     * Writes the raw CLOB text to destPath without decoding it, so the file holds exactly what was
     * stored, such as a Preferences export. Nothing is written when GETCONFIG returns a null CLOB,
     * and a non-empty error text throws. Unlike most methods here it is not synchronized and takes
     * its connection before the try, so a failing getConnection throws with nothing to close.
     */
    public void downloadToXMLFile(String userid, String destPath, String type, String name) throws Throwable {
        String sql = "begin ? := config_pkg.GETCONFIG(?, ?, ?, ?); end;";
        Connection       conn = getConnection();
        CallableStatement cs = null;
        
        try {
            cs = conn.prepareCall("begin ? := config_pkg.GETCONFIG(?, ?, ?, ?); end;");

            cs.registerOutParameter(1, Types.CLOB);
            cs.setString(2, userid);
            cs.setString(3, type);
            cs.setString(4, name);
            cs.registerOutParameter(5, Types.VARCHAR);

            cs.execute();
            String error = cs.getString(5);
            if ( (error != null) && (error.length() > 0) )
                throw new SQLException(error);

            Clob clob = (Clob)cs.getObject(1);
            if (clob != null)
                Util.writeToFile(destPath, clob.getAsciiStream());
        }
        finally {
            try { if (cs   != null) cs.close();   } catch (Throwable t) {}
            try { if (conn != null) conn.close(); } catch (Throwable t) {}
        }
    }
    
    /**
     * Uses the same name choice as downloadToXMLFile, so a download followed by an upload for the
     * same user reads and writes the same config row.
     */
    public void uploadFromXMLFile(String userid, String sourcePath) throws Throwable {
    	String name = "user";
        if (userid.equals("server")) {
        	name = "server";
        } else if (userid.equals("trademonitor")) {
    		name = "trademonitor";
    	}
        uploadFromXMLFile(userid, sourcePath, "properties", name);
    }

    /**
     * Streams the file straight into storeStreamInClob through uploadPropertiesFromStream without
     * parsing it, so the file must already be in the stored format, for example one written by
     * downloadToXMLFile.
     */
    public void uploadFromXMLFile(String userid, String sourcePath, String type, String name) throws Throwable {
        FileInputStream fis = null;
        try {
        	File file = new File(sourcePath);
            fis = new FileInputStream(file);
            Log.info(getClass().getName(), "uploadFromXMLFile", file.getAbsolutePath());
            uploadPropertiesFromStream(userid, type, name, fis);
        } finally {
            try { if (fis  != null) fis.close();  } catch (Throwable t) {}
        }
    }

    /**
     * Same user-to-name mapping as downloadToXMLFile and uploadFromXMLFile, but the file is read
     * as a .properties file and converted before storing.
     */
    public void uploadFromPropertyFile(String userid, String sourcePath) throws Throwable {
    	String name = "user";
        if (userid.equals("server")) {
        	name = "server";
        } else if (userid.equals("trademonitor")) {
    		name = "trademonitor";
    	}
        uploadFromPropertyFile(userid, sourcePath, "properties", name);
    }

    // ---------------------------------------------------------------------------
    // upload application properties
    // ---------------------------------------------------------------------------
    public void uploadFromPropertyFile(String userid, String propertyFile, String type, String name)
            throws Throwable {
        // The file is loaded fully before the shared node is touched, so a missing or unreadable
        // file throws without clearing CONFIG_PREFERENCES.
        Properties properties = new Properties();
        System.out.println("file is..." + propertyFile);
        try (FileInputStream fis = new FileInputStream(propertyFile)) {
            properties.load(fis);
        }
        // clean
        synchronized (CONFIG_PREFERENCES) {
            try {
                // Converts the loaded properties into the Preferences XML format the readers here
                // expect: the node is emptied, filled key by key and then exported. Holding the
                // lock on CONFIG_PREFERENCES across these steps keeps readProperties,
                // writeProperties and the other conversions from refilling the node in between.
                CONFIG_PREFERENCES.clear(); // remove all keys
                CONFIG_PREFERENCES.flush();
            } catch (BackingStoreException bse) {
                bse.printStackTrace();
            }
            System.out.println("properties " + properties);
            Enumeration enumer = properties.propertyNames();
            // upload properties to memory
            while (enumer.hasMoreElements()) {
                String key = (String) enumer.nextElement();
                String value = properties.getProperty(key);
                if (value != null) {
                    System.out.println(">key " + key + "=value " + value);
                    CONFIG_PREFERENCES.put(key, value);
                }
                try {
                    // Flushes after every key, so a file with ten keys flushes the node ten times;
                    // a flush failure is printed and the loop goes on.
                    CONFIG_PREFERENCES.flush(); // upload batch of key-values
                } catch (BackingStoreException e) {
                    e.printStackTrace();
                }
            }
            // upload properties from memory to db
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000000);
            // Throws IOException, BackingStoreException:
            CONFIG_PREFERENCES.exportNode(baos);
            baos.flush();
            // The stored CLOB holds the node's Preferences export, not the text of the original
            // file, which is the form readProperties and readPreferences import again.
            uploadPropertiesFromStream(userid, type, name, new ByteArrayInputStream(baos.toByteArray()));
        }
    }

    /**
     * Passes straight to storeStreamInClob, which validates type and name, stores the data and
     * commits.
     */
    private void uploadPropertiesFromStream(String userid, String type, String name, InputStream inputStream)
            throws Throwable {
        storeStreamInClob(userid, type, name, inputStream);
    }

    /**
     * Stores a stream as the DATA of the config named by user, type and name through
     * config_pkg.SAVECONFIG. Type and name lengths are checked against the CONFIG column sizes
     * first, so an oversize value throws IllegalArgumentException before a connection is taken.
     * Autocommit is off and the commit comes only after the procedure reports no error. The
     * finally frees the temporary CLOB, closes the connection and closes the input stream, so
     * callers must not reuse the stream afterwards.
     */
    private void storeStreamInClob(String userid, String type, String name, InputStream inputStream) throws SQLException,
            IOException {
        validateTypeAndName(type, name);
        CallableStatement cs = null;
        Connection conn = null;
        CLOB clob = null;
        BufferedInputStream bis = null;
        Writer writer = null;
        try {
            conn = getConnection();
            conn.setAutoCommit(false);
            // A session-duration temporary CLOB holds the data passed to the procedure;
            // freeTemporary in the finally releases it whether or not the save succeeded.
            clob = CLOB.createTemporary(conn, true, oracle.sql.CLOB.DURATION_SESSION);
            clob.open(CLOB.MODE_READWRITE);
            bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            IOUtils ioUtils = IOUtils.getInstance();
            // The whole input is buffered in memory and then decoded as UTF-8 before being written
            // as characters, so bytes that are not valid UTF-8 become replacement characters in
            // the stored text.
            ioUtils.copyStreams(bis, bos);
            bos.flush();
            // store to clob
            writer = clob.getCharacterOutputStream();
            writer.write(bos.toString("UTF-8"));
            writer.flush();
            writer.close();
            writer = null;
            bos.close();
            // store clob to db
            cs = conn.prepareCall("begin config_pkg.SAVECONFIG(?, ?, ?, ?, ?); end;");
            cs.setString(1, userid);
            cs.setString(2, type);
            cs.setString(3, name);
            cs.setClob(4, clob);
            cs.registerOutParameter(5, java.sql.Types.VARCHAR);
            cs.execute();
            String error = cs.getString(5);
            if (error != null && error.length() > 0) {
                // The error text is extended with user, type and name so the log shows which
                // config failed to save.
                throw new SQLException(error + " - [userid=" + userid + " type=" + type + " name=" + name + "]");
            }
            conn.commit();
        } finally {
            if (clob != null) {
                try {
                    clob.close();
                    clob.freeTemporary();
                } catch (Exception e) {
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    Log.error(this.getClass().getName(), "storeStreamInClob", e);
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    Log.error(this.getClass().getName(), "storeStreamInClob", e);
                }
            }
        }
    }

    @Override
    public HashMap<String, Integer> getTableColumnsSizeMap(String table_name) throws SQLException {
        Connection conn = null;
        ResultSet rs = null;
        Statement stmt = null;
        OracleResultSetMetaData rmd = null;
        HashMap<String, Integer> retMap = new HashMap<String, Integer>();
        try {
            conn = getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery("SELECT * from " + table_name + " where 1=2");
            rmd = (OracleResultSetMetaData) rs.getMetaData();
            int columnCount = rmd.getColumnCount();
            for (int i = 1; i <= columnCount; i++) {
                retMap.put(rmd.getColumnName(i), rmd.getColumnDisplaySize(i));
            }
            return retMap;
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Runs updateDataspaceObject against the default instance; any failure, including a failure to
     * connect, is printed and main returns normally.
     */
    public static void main(String[] args) throws Throwable {
        try {
            ConfigUtil configUtil = ConfigUtil.getDefaultInstance();
            configUtil.updateDataspaceObject();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The inner query finds the properties config ids linked to this user, and the outer query
     * returns every user linked to those ids, this user included. A user with no properties config
     * gets an empty array; null user ids are dropped.
     */
    public synchronized String[] getUsersSharingProperties(String userID) throws Throwable {
        Connection con = null;
        PreparedStatement ps = null;
        BufferedReader br = null;
        ResultSet rs = null;
        String[] userIDs = new String[0];
        try {
            con = this.getConnection();
            ps = con.prepareStatement("select userid from userxconfigtbl where configid in (select configid from userxconfigtbl, config where configid = id and type = 'properties' and userid = ?)");
            ps.setString(1, userID);
            rs = ps.executeQuery();
            ArrayList<String> list = new ArrayList<String>();
            while (rs.next()) {
                String uID = rs.getString(1);
                if (uID != null) {
                    list.add(uID);
                }
            }
            userIDs = list.toArray(new String[list.size()]);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable t) {
            }
        }
        return userIDs;
    }

    /** CONFIGS **/
    @Override
    public synchronized byte[] loadBytes(String userID, String type, String name) throws Exception {
        // Same GETCONFIG call and error check as loadObject, but the CLOB is returned as bytes
        // read from its ASCII stream instead of being decoded; a null CLOB gives a null array.
        Connection conn = null;
        CallableStatement cs = null;
        byte[] bytes = null;
        try {
            conn = getConnection();
            cs = conn.prepareCall("begin ? := config_pkg.GETCONFIG(?, ?, ?, ?); end;");
            cs.registerOutParameter(1, Types.CLOB);
            cs.setString(2, userID);
            cs.setString(3, type);
            cs.setString(4, name);
            cs.registerOutParameter(5, Types.VARCHAR);
            cs.execute();
            String error = cs.getString(5);
            if (error != null && error.length() > 0) {
                throw new SQLException(error);
            }
            Clob clob = (Clob) cs.getObject(1);
            if (clob != null) {
                bytes = SerialUtils.toByteArray(clob.getAsciiStream());
            }
            return bytes;
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public synchronized void saveBytes(String userID, String type, String name, byte[] buffer) throws Exception {
        // The buffer goes through storeStreamInClob, which decodes it as UTF-8 text before writing
        // the CLOB and checks type and name lengths first.
        storeStreamInClob(userID, type, name, new ByteArrayInputStream(buffer));
    }

    /**
     * Lists each user linked to a properties config that has non-null data, paired with that
     * config's NAME, for example (trader1, user) and (server, server). Rows with a null user id
     * are left out.
     */
    public synchronized UserIDApplicationPair[] getUserIDApplicationPairs() throws Throwable {
        Connection con = null;
        PreparedStatement ps = null;
        BufferedReader br = null;
        ResultSet rs = null;
        UserIDApplicationPair[] userIDApplicationPairs;
        try {
            con = this.getConnection();
            ps = con.prepareStatement("select userid, name from config, userxconfigtbl where configid = id and type = 'properties' and data is not null");
            rs = ps.executeQuery();
            ArrayList<UserIDApplicationPair> list = new ArrayList<UserIDApplicationPair>();
            while (rs.next()) {
                String userID = rs.getString(1);
                if (userID != null) {
                    list.add(new UserIDApplicationPair(userID, rs.getString(2)));
                }
            }
            userIDApplicationPairs = list.toArray(new UserIDApplicationPair[list.size()]);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable t) {
            }
        }
        return userIDApplicationPairs;
    }

    /**
     * Removes the destination by name only; the other bean fields are not used, and the result
     * code from removeRemoteDestination is dropped.
     */
    public synchronized void deleteDestination(RemoteTableBean d) throws Throwable {
        removeRemoteDestination(d.getDestinationName());
    }

    /**
     * Passes the bean's fields in the procedure's positional order, with booleans sent as 1 or 0.
     * Returns true only when out parameter 14 is 1; what any other value means is decided by
     * destination_pkg.
     */
    public synchronized boolean createReplaceDestination(RemoteTableBean d) throws Throwable {
        Connection con = null;
        CallableStatement cs = null;
        boolean isCreated = false;
        try {
            con = this.getConnection();
            cs = con.prepareCall("{call destination_pkg.create_replace_destination(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            cs.setString(1, d.getDestinationName());
            cs.setString(2, d.getSubID());
            cs.setString(3, d.getCompID());
            cs.setString(4, d.getExDestination());
            cs.setString(5, d.getTranslatorClass());
            cs.setString(6, d.getOnBehalfOfCompID());
            cs.setString(7, d.getDeliverToCompID());
            cs.setString(8, d.getSenderCompID());
            cs.setString(9, d.getOrderDirection());
            cs.setInt(10, d.isQueueInFixEngine() ? 1 : 0);
            cs.setString(11, d.getFxAccnt());
            cs.setInt(12, d.isHide() ? 1 : 0);
            cs.setString(13, d.getGroupName());
            cs.registerOutParameter(14, Types.INTEGER);
            cs.execute();
            isCreated = cs.getInt(14) == 1;
        } finally {
            try {
                if (cs != null) {
                    cs.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Throwable t) {
            }
        }
        return isCreated;
    }

    /**
     * Joins roles with commas and no trailing comma: {"TRADER","ADMIN"} gives TRADER,ADMIN, a
     * single role gives just that role, and a null or empty array gives an empty string.
     */
    static String getRolesAsString(String[] roles) {
        StringBuilder sb = new StringBuilder();
        if (roles != null) {
            for (int i = 0; i < roles.length - 1; i++) {
                sb.append(roles[i]).append(",");
            }
            if (roles.length > 0) {
                sb.append(roles[roles.length - 1]);
            }
        }
        return sb.toString();
    }

    /**
     * Creates or updates a USERINFO row and its links in one transaction: autocommit is off, and
     * any Throwable rolls back and is rethrown. The count of rows for the user ID picks the
     * branch. Both branches store the password as a hash, rebuild the user's properties link and
     * shared-basket rows, and make sure a STRATEGY row exists for the subID and compID. Only the
     * insert branch also sets up group membership and user history, and only it returns true.
     */
    @Override
    public synchronized boolean createReplaceUser(UserBean u) throws Throwable {
        Connection con = null;
        BufferedReader br = null;
        ResultSet r = null;
        boolean isCreated = false;
        Statement s = null;
        PreparedStatement q = null;
        try {
            con = this.getConnection();
            con.setAutoCommit(false);
            s = con.createStatement();
            // COUNT always returns exactly one row, so the next call needs no check before the
            // count is read.
            q = con.prepareStatement("SELECT COUNT(USERID) FROM USERINFO WHERE USERID = ?");
            setParameters(q, u.getUserID());
            r = q.executeQuery();
            r.next();
            if (r.getInt(1) > 0) {
                // SIDE is always written as 'B', USRLEVEL as the level's text and ROLES as the
                // comma-joined role list from getRolesAsString.
                updateWithParameters(con, "UPDATE USERINFO SET FIRSTNAME = ?, LASTNAME = ?, EMAIL = ?, SUBID = ?," +
                                " COMPID = ?, LOGINID = ?, SIDE = 'B', PASSWORD = ?, USRLEVEL = ?, ROLES = ?" +
                                " WHERE USERID = ?",
                                u.getFirstName(), u.getLastName(), u.getEmail(), u.getSubID(), u.getCompID(),
                                u.getLoginID(), getEncryptedPassword(u.getSubID(), u.getPassword()),
                                String.valueOf(u.getUsrLevel()), getRolesAsString(u.getRoles()), u.getUserID());
                // Removes every properties link the user has before adding the chosen one, so the
                // user ends with at most one properties config; a config id of -1 means none is
                // added.
                updateWithParameters(con, "DELETE FROM USERXCONFIGTBL WHERE USERID = ?" +
                                " AND CONFIGID IN (SELECT ID FROM CONFIG, USERXCONFIGTBL WHERE CONFIGID = ID AND USERID = ?" +
                                " AND TYPE = 'properties')", u.getUserID(), u.getUserID());
                if (u.getPropertiesConfigID() != -1) { /* has properties */
                    updateWithParameters(con, "INSERT INTO USERXCONFIGTBL (USERID, CONFIGID) VALUES (?, ?)",
                                    u.getUserID(), u.getPropertiesConfigID());
                }
                // shared basket
                s.executeUpdate("DELETE FROM SHAREDBASKETUSERS WHERE SHAREDUSERID NOT IN (SELECT SUBID FROM USERINFO)");
                // The statement before this clears sharing rows whose shared user no longer exists
                // as a USERINFO SUBID; then this user's own rows are cleared and, for a basket
                // server client, one row sharing from 'server' to this subID is added. These rows
                // are keyed by SUBID, not USERID.
                updateWithParameters(con, "DELETE FROM SHAREDBASKETUSERS WHERE SHAREDUSERID = ?", u.getSubID());
                if (u.isBasketServerClient()) {
                    updateWithParameters(con, "INSERT INTO SHAREDBASKETUSERS (USERID, SHAREDUSERID) VALUES ('server', ?)",
                                    u.getSubID());
                }
                try {
                    if (r != null) {
                        r.close();
                    }
                } catch (Throwable t) {
                }
                try {
                    if (q != null) {
                        q.close();
                    }
                } catch (Throwable t) {
                }
                // Adds a default STRATEGY row with fixed values C1, A1, S1 and both flags 1 only
                // when none exists for this subID and compID, so an existing strategy row keeps
                // its values.
                q = con.prepareStatement("SELECT SUBID FROM STRATEGY WHERE SUBID = ? AND COMPID = ?");
                setParameters(q, u.getSubID(), u.getCompID());
                r = q.executeQuery();
                if (!r.next()) {
                    updateWithParameters(con, "INSERT INTO STRATEGY" +
                                    " (SUBID, COMPID, CUSTOMER, ACCOUNT, STRATEGY, AGENCY, UNSOLICITED)" +
                                    " VALUES (?, ?, 'C1', 'A1', 'S1', 1, 1)", u.getSubID(), u.getCompID());
                }
            } else {
                // isCreated is set before the insert runs, but any failure rolls back and
                // rethrows, so true is only returned after the final commit succeeds.
                isCreated = true;
                updateWithParameters(con, "INSERT INTO USERINFO" +
                                " (FIRSTNAME, LASTNAME, SUBID, COMPID, SIDE, PASSWORD, USRLEVEL, USERID, LOGINID, EMAIL,ROLES)" +
                                " VALUES (?, ?, ?, ?, 'B', ?, ?, ?, ?, ?, ?)",
                                u.getFirstName(), u.getLastName(), u.getSubID(), u.getCompID(),
                                getEncryptedPassword(u.getSubID(), u.getPassword()), String.valueOf(u.getUsrLevel()),
                                u.getUserID(), u.getLoginID(), u.getEmail(), getRolesAsString(u.getRoles()));
                updateWithParameters(con, "DELETE FROM USERXCONFIGTBL WHERE USERID = ?" +
                                " AND CONFIGID IN (SELECT ID FROM CONFIG, USERXCONFIGTBL WHERE CONFIGID = ID AND USERID = ?" +
                                " AND TYPE = 'properties')", u.getUserID(), u.getUserID());
                if (u.getPropertiesConfigID() != -1) { /* has properties */
                    updateWithParameters(con, "INSERT INTO USERXCONFIGTBL (USERID, CONFIGID) VALUES (?, ?)",
                                    u.getUserID(), u.getPropertiesConfigID());
                }
                // shared basket
                s.executeUpdate("DELETE FROM SHAREDBASKETUSERS WHERE SHAREDUSERID NOT IN (SELECT SUBID FROM USERINFO)");
                updateWithParameters(con, "DELETE FROM SHAREDBASKETUSERS WHERE SHAREDUSERID = ?", u.getSubID());
                if (u.isBasketServerClient()) {
                    updateWithParameters(con, "INSERT INTO SHAREDBASKETUSERS (USERID, SHAREDUSERID) VALUES ('server', ?)",
                                    u.getSubID());
                }
                try {
                    if (r != null) {
                        r.close();
                    }
                } catch (Throwable t) {
                }
                // Takes any one existing group (ROWNUM = 1, with no ORDER BY) as the default; when
                // GROUPTBL is empty it creates group 0 named G0 and uses that.
                r = s.executeQuery("SELECT GROUPID FROM GROUPTBL WHERE ROWNUM = 1");
                int groupID = 0;
                if (r.next()) {
                    groupID = r.getInt(1);
                } else {
                    s.executeUpdate("INSERT INTO GROUPTBL (GROUPID, GROUPNAME) VALUES  (" + groupID + ", 'G0')");
                }
                try {
                    if (r != null) {
                        r.close();
                    }
                } catch (Throwable t) {
                }
                try {
                    if (q != null) {
                        q.close();
                    }
                } catch (Throwable t) {
                }
                // A user already in a group keeps it; if that group id has no GROUPTBL row, one
                // named G plus the id is created, so group 7 gets G7. A user in no group is added
                // to the default group chosen above.
                q = con.prepareStatement("SELECT GROUPID FROM USERXGROUPTBL WHERE USERID = ?");
                setParameters(q, u.getUserID());
                r = q.executeQuery();
                if (r.next()) {
                    int userGroupID = r.getInt(1);
                    if (groupID != userGroupID) {
                        try {
                            if (r != null) {
                                r.close();
                            }
                        } catch (Throwable t) {
                        }
                        r = s.executeQuery("SELECT GROUPNAME FROM GROUPTBL WHERE GROUPID = " + userGroupID);
                        if (!r.next()) {
                            s.executeUpdate("INSERT INTO GROUPTBL (GROUPID, GROUPNAME) VALUES " + "(" + userGroupID +
                                            ", 'G" + userGroupID + "')");
                        }
                    }
                } else {
                    updateWithParameters(con, "INSERT INTO USERXGROUPTBL (USERID, GROUPID) VALUES (?, " +
                                    groupID + ")", u.getUserID());
                }
                try {
                    if (r != null) {
                        r.close();
                    }
                } catch (Throwable t) {
                }
                try {
                    if (q != null) {
                        q.close();
                    }
                } catch (Throwable t) {
                }
                q = con.prepareStatement("SELECT SUBID FROM STRATEGY WHERE SUBID = ? AND COMPID = ?");
                setParameters(q, u.getSubID(), u.getCompID());
                r = q.executeQuery();
                if (!r.next()) {
                    updateWithParameters(con, "INSERT INTO STRATEGY" +
                                    " (SUBID, COMPID, CUSTOMER, ACCOUNT, STRATEGY, AGENCY, UNSOLICITED)" +
                                    " VALUES (?, ?, 'C1', 'A1', 'S1', 1, 1)", u.getSubID(), u.getCompID());
                }
                // addUserHistory commits on this same connection, so everything done in this
                // branch so far is committed at that point, before the commit below.
                addUserHistory(con, u.getSubID());
            }
            con.commit();
        } catch (Throwable t) {
            con.rollback();
            throw t;
        } finally {
            try {
                if (r != null) {
                    r.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (s != null) {
                    s.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (q != null) {
                    q.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (con != null) {
                    con.setAutoCommit(true);
                    con.close();
                }
            } catch (Throwable t) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable t) {
            }
        }

        return isCreated;
    }

    /**
     * Calls webadmin_api.addUsersHistory with the subID and 'Y', then commits on the caller's
     * connection; under JDBC that commit covers every statement the caller has run on it since its
     * last commit.
     */
    private void addUserHistory(Connection con, String subID) throws Throwable {
        CallableStatement cs = null;
        String sql = "{call webadmin_api.addUsersHistory(?,?)}";
        try {
            cs = con.prepareCall(sql);
            cs.setString(1, subID);
            cs.setString(2, "Y");
            cs.execute();
            con.commit();
        } finally {
            try {
                if (cs != null) {
                    cs.close();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Hashes the subID concatenated with the password, so subID S1 and password pw are hashed as
     * S1pw; the same password therefore gives different stored values for different subIDs.
     */
    private String getEncryptedPassword(String user, String password) throws Exception {
        return AldavioPasswordService.hashAndHex(user + password);
    }

    /**
     * Hands a new connection to WebAdminUtil, which uses it for the create or update; this method
     * does not close it.
     */
    @Override
    public synchronized boolean createUpdateUser(MultipleUserInfoBean u, boolean isUpdate) throws Throwable {
        Connection con = this.getConnection();
        return WebAdminUtil.createUpdateUser(u, isUpdate, con);
    }

    /**
     * Runs five deletes, each through updateWithParameters on its own connection with its own
     * commit, so a failure part way leaves the earlier deletes in place.
     */
    @Override
    public synchronized void deleteUser(UserBean userBean) throws SQLException {
        String userID = userBean.getUserID();
        String sql = "DELETE FROM USERINFO WHERE USERID = ?";
        updateWithParameters(sql, userID);
        sql = "DELETE FROM USERXGROUPTBL WHERE USERID = ?";
        updateWithParameters(sql, userID);
        sql = "DELETE FROM USERXCONFIGTBL WHERE USERID = ?";
        updateWithParameters(sql, userID);
        sql = "DELETE FROM CONFIG WHERE ID IN (SELECT CONFIGID FROM USERXCONFIGTBL WHERE USERID = ?)";
        updateWithParameters(sql, userID);
        // shared basket
        sql = "DELETE FROM SHAREDBASKETUSERS WHERE USERID = ? OR SHAREDUSERID = ?";
        updateWithParameters(sql, userID, userID);
    }

    /**
     * Binds params to positions 1 to n in order; a null is bound as a VARCHAR null, so callers can
     * pass bean getters that may return null.
     */
    private static void setParameters(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                ps.setNull(i + 1, Types.VARCHAR);
            } else {
                ps.setObject(i + 1, params[i]);
            }
        }
    }

    /**
     * Runs one update on the caller's connection and returns the row count; it never commits, so
     * the update joins whatever transaction the caller has open.
     */
    private static int updateWithParameters(Connection con, String sql, Object... params) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        try {
            setParameters(ps, params);
            return ps.executeUpdate();
        } finally {
            try {
                ps.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Takes its own connection, commits only when autocommit is off, and closes it, so each call
     * is a transaction of its own.
     */
    private void updateWithParameters(String sql, Object... params) throws SQLException {
        Connection con = getConnection();
        try {
            updateWithParameters(con, sql, params);
            if (!con.getAutoCommit()) {
                con.commit();
            }
        } finally {
            try {
                con.close();
            } catch (Throwable t) {
            }
        }
    }

	// Returns the SERVER_ROOT value of the currently active environment, or null if none is set.
	private String getAldavioRootDirectory() throws Exception {
		String aldavioRootDir = null;
		// Builds a config manager on this instance's credentials to read the active environment;
		// an environment without a SERVER_ROOT child also gives null.
		IConfigManagerFactory factory = ConfigManagerFactory.getInstance();
		IConfigManager configmanager = factory.getConfigManager(dbURL, dbUser, dbPassword);
		EnvPropertiesConfigManager manager = new EnvPropertiesConfigManager(configmanager);
		Config envConfig = manager.getActiveEnvironment();
		if (envConfig != null) {
			Config serverRoot = envConfig.getChild("SERVER_ROOT");
			if (serverRoot != null) {
				aldavioRootDir = (String) serverRoot.getValue();
			}
			Log.notice(CLASS_NAME, "getCurrentAldavioRootDir",
					"Got Root Dir from currently Active Environment  Config : " + aldavioRootDir);
		}
		return aldavioRootDir;
	}
	/**
	 * Deletes the folder <root>/users/<userID> and everything under it. A folder that does not
	 * exist is only logged. Every exception, including one from reading the root directory, is
	 * logged and swallowed, so deleteUser still completes.
	 */
	private void deleteUserDirectory(String userID) {
		String userDir = null;
		try {
			userDir = (getAldavioRootDirectory() + File.separator + "users" + File.separator + userID);
			File usersRootFolder = new File(userDir);
			if (!usersRootFolder.exists()) {
				Log.info(CLASS_NAME, "deleteUserDirectory", "users folder does not exist : " + usersRootFolder);
				return;
			}
			Log.notice(CLASS_NAME, "deleteUserDirectory", "attempting to delete user directory: " + userDir);
			FileUtils.forceDelete(new File(userDir));
			Log.notice(CLASS_NAME, "deleteUserDirectory", "successfully deleted user directory: " + userDir);
		} catch (Exception e) {
			Log.error(CLASS_NAME, "deleteUserDirectory", "Error in deleting user directory: " + userDir, e);
		}

	}

	/**
	 * Deletes the user through webadmin_api.deleteuser and commits; only after that commit
	 * succeeds is the user's folder on disk removed, so a failed delete throws before the folder
	 * is touched.
	 */
	@Override
	public synchronized void deleteUser(MultipleUserInfoBean userBean) throws SQLException {
		String userID = userBean.getUserID();
		Connection con = null;
		CallableStatement cs = null;
		boolean deleteSucess = false;
		try {
			con = getConnection();
			con.setAutoCommit(false);
			final String sql = "begin webadmin_api.deleteuser(?); end;";
			cs = con.prepareCall(sql);
			cs.setString(1, userID);
			cs.execute();
			con.commit();
			deleteSucess = true;
		} finally {
			try {
				if (cs != null)
					cs.close();
			} catch (SQLException sqle) {
			}
			try {
				if (con != null)
					con.close();
			} catch (SQLException sqle) {
			}
		}
		if (deleteSucess) {
			deleteUserDirectory(userID);
		}
	}
	/**
	 * Inverse of getRolesAsString: null gives an empty array and A,B gives {"A","B"}. An empty
	 * string gives one empty role, because split returns the whole input when it has no comma.
	 */
	static String[] getRolesFromString(String rolesString) {
		String[] returnVaue = null;
		if (rolesString == null) {
			returnVaue = new String[0];
		} else {
			returnVaue = rolesString.split(",");
		}
		return returnVaue;
	}
	/**
	 * Fills a UserBean from three queries on one connection: the USERINFO row, the user's
	 * properties config id, and whether a 'server' sharing row exists for the subID. When no
	 * USERINFO row exists no setter runs, so the bean keeps its initial values;
	 * loadAppServerUserProperties checks the returned user ID to detect a missing user. The stored
	 * password value is copied into both password fields.
	 */
	@Override
	public synchronized UserBean getUser(String userID) throws Throwable {
		Connection con = null;
		PreparedStatement s = null;
		BufferedReader br = null;
		ResultSet r = null;
		UserBean u = new UserBean();
		try {
			con = getConnection();
			s = con.prepareStatement("SELECT LOGINID, USERID, FIRSTNAME, LASTNAME, SUBID, "
					+ "COMPID, PASSWORD, USRLEVEL, EMAIL, ROLES FROM USERINFO WHERE USERID = ?");
			s.setString(1, userID);
			r = s.executeQuery();
			if (r.next()) {
				u.setLoginID(r.getString(1));
				u.setUserID(r.getString(2));
				u.setFirstName(r.getString(3));
				u.setLastName(r.getString(4));
				u.setSubID(r.getString(5));
				u.setCompID(r.getString(6));
				u.setPassword(r.getString(7));
				u.setConfirmPassword(u.getPassword());
				u.setUsrLevel(r.getString(8));
				u.setEmail(r.getString(9));
				u.setRoles(getRolesFromString(r.getString(10)));
			}
			try {
				if (r != null)
					r.close();
			} catch (Throwable t) {
			}
			try {
				s.close();
			} catch (Throwable t) {
			}
			// If the user is linked to several properties configs, only the first id returned is
			// used.
			s = con.prepareStatement("SELECT ID FROM CONFIG, USERXCONFIGTBL WHERE CONFIGID = ID AND USERID = ?"
					+ " AND TYPE = '" + "properties" + "'");
			s.setString(1, userID);
			r = s.executeQuery();
			if (r.next())
				u.setPropertiesConfigID(r.getInt(1));
			try {
				if (r != null)
					r.close();
			} catch (Throwable t) {
			}
			try {
				s.close();
			} catch (Throwable t) {
			}
			// Uses the subID read by the first query; when the user is missing, this is the bean's
			// initial subID value.
			s = con.prepareStatement("SELECT USERID FROM SHAREDBASKETUSERS WHERE USERID = 'server' AND SHAREDUSERID = ?");
			s.setString(1, u.getSubID());
			r = s.executeQuery();
			u.setBasketServerClient(r.next());
		} finally {
			try {
				if (r != null)
					r.close();
			} catch (Throwable t) {
			}
			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}
			try {
				if (br != null)
					br.close();
			} catch (Throwable t) {
			}
		}
		return u;
	}

	/**
	 * Loads the config at /Destination/<name> through the config manager and converts it. An
	 * SQLException is rethrown, while any other exception is logged and treated as not found,
	 * giving null.
	 */
	public synchronized Destination getDestinationByName(String destName) throws SQLException {
		Config dConfig = null;
		try {
			IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager(dbURL, dbUser,
					dbPassword);
			dConfig = configManager.loadConfig(new ConfigPath("/Destination", destName));
		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception e) {
			Log.error(CLASS_NAME, "getDestinationByName", e);
		}

		if (dConfig == null)
			return null;
		else
			return Destination.getDestination(dConfig);
	}

	/**
	 * Reads the destination from destination_pkg.get_destination's REF CURSOR, mapping columns by
	 * name; only the first row is used and null comes back when there is none. QUEUEINFIXENGINE
	 * and HIDE become true only for the value 1.
	 */
	@Deprecated
	public synchronized RemoteTableBean getDestination(String destName) throws SQLException {
		Connection conn = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			cs = conn.prepareCall("{call destination_pkg.get_destination(?, ?)}");
			cs.setString(1, destName);
			cs.registerOutParameter(2, OracleTypes.CURSOR);
			cs.execute();
			rs = ((OracleCallableStatement) cs).getCursor(2);
			if (rs.next()) {
				RemoteTableBean rtBean = new RemoteTableBean();
				rtBean.setDestinationName(rs.getString("DESTNAME"));
				rtBean.setSubID(rs.getString("SUBID"));
				rtBean.setCompID(rs.getString("COMPID"));
				rtBean.setExDestination(rs.getString("EXDESTINATION"));
				rtBean.setTranslatorClass(rs.getString("TRANSLATORCLASS"));
				rtBean.setOnBehalfOfCompID(rs.getString("ONBEHALFOFCOMPID"));
				rtBean.setDeliverToCompID(rs.getString("DELIVERTOCOMPID"));
				rtBean.setSenderCompID(rs.getString("SENDERCOMPID"));
				rtBean.setOrderDirection(rs.getString("ORDERDIRECTION"));
				rtBean.setQueueInFixEngine(rs.getInt("QUEUEINFIXENGINE") == 1);
				rtBean.setFxAccnt(rs.getString("FIXACCNT"));
				rtBean.setHide(rs.getInt("HIDE") == 1);
				rtBean.setGroupName(rs.getString("GROUPNAME"));
				return rtBean;
			} else
				return null;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}
			try {
				if (cs != null)
					cs.close();
			} catch (Throwable t) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Returns the shared IDs stored under this user in SHAREDBASKETUSERS, nulls included; for user
	 * 'server' these are the subIDs of basket server clients written by createReplaceUser.
	 */
	public synchronized String[] getSharedUsers(String userID) throws Throwable {
		Connection con = null;
		BufferedReader br = null;
		ResultSet rs = null;
		PreparedStatement s = null;
		try {
			con = getConnection();
			s = con.prepareStatement("SELECT SHAREDUSERID FROM SHAREDBASKETUSERS WHERE USERID = ?");
			s.setString(1, userID);
			rs = s.executeQuery();
			ArrayList<String> list = new ArrayList<String>();
			while (rs.next())
				list.add(rs.getString(1));
			return list.toArray(new String[list.size()]);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}
			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}
			try {
				if (br != null)
					br.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Removes the one sharing row for this pair; no error is raised when it does not exist.
	 */
	public synchronized void unshareWithUser(String userID, String sharedUserID) throws Throwable {
		Connection con = null;
		BufferedReader br = null;
		ResultSet rs = null;
		PreparedStatement s = null;
		try {
			con = getConnection();
			s = con.prepareStatement("DELETE FROM SHAREDBASKETUSERS WHERE USERID = ? AND SHAREDUSERID = ?");
			s.setString(1, userID);
			s.setString(2, sharedUserID);
			s.executeUpdate();
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}
			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}
			try {
				if (br != null)
					br.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Inserts the pair only when a count finds no existing row, so sharing twice leaves one row.
	 * The check and the insert are separate statements, guarded only by this instance's lock.
	 */
	public synchronized void shareWithUser(String userID, String sharedUserID) throws Throwable {
		Connection con = null;
		BufferedReader br = null;
		ResultSet rs = null;
		PreparedStatement s = null;
		try {
			con = getConnection();
			s = con.prepareStatement("SELECT COUNT(USERID) FROM SHAREDBASKETUSERS WHERE USERID = ? AND SHAREDUSERID = ?");
			s.setString(1, userID);
			s.setString(2, sharedUserID);
			s.executeQuery();
			rs = s.getResultSet();
			if (rs.next() && rs.getInt(1) <= 0) {
				try (PreparedStatement insert = con
						.prepareStatement("INSERT INTO SHAREDBASKETUSERS (USERID, SHAREDUSERID) VALUES (?, ?)")) {
					insert.setString(1, userID);
					insert.setString(2, sharedUserID);
					insert.executeUpdate();
				}
			}
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}
			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}
			try {
				if (br != null)
					br.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Passes the destination name first and the user ID second, the reverse of this method's
	 * parameter order.
	 */
	public synchronized void assignDestination(String userID, String destName) throws Throwable {
		Connection conn = null;
		CallableStatement cs = null;
		try {
			conn = getConnection();
			cs = conn.prepareCall("begin admin_pkg.assigndestination(?, ?); end;");
			cs.setString(1, destName);
			cs.setString(2, userID);
			cs.execute();
		} finally {
			try {
				if (cs != null)
					cs.close();
			} catch (Throwable t) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Same argument order as assignDestination: destination name first, then user ID.
	 */
	public synchronized void unassignDestination(String userID, String destName) throws Throwable {
		Connection conn = null;
		CallableStatement cs = null;
		try {
			conn = getConnection();
			cs = conn.prepareCall("begin admin_pkg.unassigndestination(?, ?); end;");
			cs.setString(1, destName);
			cs.setString(2, userID);
			cs.execute();
		} finally {
			try {
				if (cs != null)
					cs.close();
			} catch (Throwable t) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Calls config_pkg.shareconfig with source user, target user and the parsed config id; the
	 * error text in parameter 4 becomes an SQLException. duplicateConfig calls
	 * config_pkg.duplicateconfig instead.
	 */
	public synchronized void copyConfig(String fromUserID, String toUserID, String configID) throws Throwable {
		Connection conn = null;
		CallableStatement cs = null;
		try {
			conn = getConnection();
			cs = conn.prepareCall("begin config_pkg.shareconfig(?, ?, ?, ?); end;");
			cs.setString(1, fromUserID);
			cs.setString(2, toUserID);
			cs.setInt(3, Integer.parseInt(configID));
			cs.registerOutParameter(4, OracleTypes.VARCHAR);
			cs.execute();
			String error = cs.getString(4);
			if (error != null && error.length() > 0)
				throw new SQLException(error);
		} finally {
			try {
				if (cs != null)
					cs.close();
			} catch (Throwable t) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Calls the config_pkg.deleteconfig overload taking a user and a numeric id, unlike
	 * deleteObject(String, String, String), which names the config by type and name; the error
	 * text in parameter 3 becomes an SQLException.
	 */
	public synchronized void deleteConfig(String userID, String configID) throws Throwable {
		Connection conn = null;
		CallableStatement cs = null;
		try {
			conn = getConnection();
			cs = conn.prepareCall("begin config_pkg.deleteconfig(?, ?, ?); end;");
			cs.setString(1, userID);
			cs.setInt(2, Integer.parseInt(configID));
			cs.registerOutParameter(3, OracleTypes.VARCHAR);
			cs.execute();
			String error = cs.getString(3);
			if (error != null && error.length() > 0)
				throw new SQLException(error);
		} finally {
			try {
				if (cs != null)
					cs.close();
			} catch (Throwable t) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Reads the userid column of USERS, skipping nulls; getLoginIDs reads USERINFO instead.
	 */
	@Override
	public synchronized String[] getUserIDs() throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		String sql = "SELECT userid FROM users";
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			resultSet = ps.executeQuery();
			List<String> userIdList = new ArrayList<String>();
			while (resultSet.next()) {
				String userID = resultSet.getString(1);
				if (userID != null) {
					userIdList.add(userID);
				}
			}
			return userIdList.toArray(new String[] {});
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (Throwable e) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Throwable e) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Maps each userid in USERS to its loginid; a userid that appears twice keeps the loginid of
	 * the last row read.
	 */
	public synchronized Map<String,String> getSubIDAndLoginIDs() throws SQLException{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		String sql = "SELECT loginid,userid FROM users";
		Map<String,String> subIDloginID = new HashMap<String,String>();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			resultSet = ps.executeQuery();
			while (resultSet.next()) {
				String loginID = resultSet.getString("loginid");
				String subID = resultSet.getString("userid");
				subIDloginID.put(subID, loginID);
			}
			return subIDloginID;
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (Throwable e) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Throwable e) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable e) {
			}
		}
	}
	/**
	 * Reads LOGINID from USERINFO and drops nulls.
	 */
	@Override
	public synchronized String[] getLoginIDs() throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		String sql = "SELECT LOGINID FROM USERINFO";
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			resultSet = ps.executeQuery();
			List<String> loginIdList = new ArrayList<String>();
			while (resultSet.next()) {
				String loginID = resultSet.getString(1);
				if (loginID != null) {
					loginIdList.add(loginID);
				}
			}
			return loginIdList.toArray(new String[] {});
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (Throwable e) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Throwable e) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Reads user IDs from the cursor that webadmin_api.GETUSERIDS returns, logging each one at
	 * notice level; null IDs are logged but not returned.
	 */
	public synchronized String[] getASPUserIDs() throws SQLException {
		Connection con = null;
		CallableStatement cs = null;
		ResultSet resultSet = null;
		List<String> userIdList = new ArrayList<String>();
		List<String> compID = new ArrayList<String>();
		Log.notice("ConfigUtil", "getASPUserIDs", "IN");
		try {
			con = getConnection();
			cs = con.prepareCall("begin ? := webadmin_api.GETUSERIDS(); end;");
			cs.registerOutParameter(1, OracleTypes.CURSOR);
			cs.execute();
			resultSet = (ResultSet) cs.getObject(1);
			while (resultSet.next()) {
				String userID = resultSet.getString(1);
				Log.notice("ConfigUtil", "getASPUserIDs", "UserID = " + userID);
				if (userID != null) {
					userIdList.add(userID);
				}

			}
			return userIdList.toArray(new String[] {});
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (Throwable e) {
			}
			try {
				if (cs != null)
					cs.close();
			} catch (Throwable e) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Same pattern as getASPUserIDs, over the cursor of webadmin_api.GETUSERCOMPIDS.
	 */
	public synchronized String[] getCompIDs() throws SQLException {
		Log.notice("ConfigUtil", "getCompIDs", "IN");
		Connection con = null;
		CallableStatement cs = null;
		ResultSet resultSet = null;
		List<String> compIdList = new ArrayList<String>();
		try {
			con = getConnection();
			cs = con.prepareCall("begin ? := webadmin_api.GETUSERCOMPIDS(); end;");
			cs.registerOutParameter(1, OracleTypes.CURSOR);
			cs.execute();
			resultSet = (ResultSet) cs.getObject(1);
			while (resultSet.next()) {
				String compID = resultSet.getString(1);
				Log.notice("ConfigUtil", "getCompIDs", "compID = " + compID);
				if (compID != null) {
					compIdList.add(compID);
				}

			}
			return compIdList.toArray(new String[] {});
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (Throwable e) {
			}
			try {
				if (cs != null)
					cs.close();
			} catch (Throwable e) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Returns null for a null user ID without a query. Columns of the SELECT * row are mapped by
	 * name, and the user ID is taken from the argument rather than the row.
	 */
	public synchronized UserInfoBean getUserInfoBean(String userID) throws SQLException {
		if (userID == null)
			return null;
		String sql = "SELECT * FROM userinfo WHERE userid=?";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet resultSet = null;
		try {
			conn = getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, userID);
			resultSet = ps.executeQuery();
			resultSet.next();
			UserInfoBean bean = new UserInfoBean();
			bean.setFirstName(resultSet.getString("firstname"));
			bean.setLastName(resultSet.getString("lastname"));
			bean.setSubID(resultSet.getString("subid"));
			bean.setCompID(resultSet.getString("compid"));
			bean.setSide(resultSet.getString("side"));
			bean.setPassword(resultSet.getString("password"));
			bean.setUsrLevel(resultSet.getString("usrlevel"));
			bean.setUserID(userID);
			return bean;
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (Throwable t) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Throwable t) {
			}
			try {
				if (conn != null)
					conn.close();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Builds the UPDATE as text with each value quoted through escapeSqlLiteral and returns the
	 * row count from executeUpdate. A null field is stored as the four letters null, since
	 * String.valueOf(null) gives that text, and the password is written as given, without the hash
	 * createReplaceUser applies.
	 */
	public synchronized int updateUserInfo(UserInfoBean uiBean) throws SQLException {
		String sql = "UPDATE userinfo SET firstname = '" + escapeSqlLiteral(uiBean.getFirstName()) + "', lastname = '"
				+ escapeSqlLiteral(uiBean.getLastName()) + "', subid = '" + escapeSqlLiteral(uiBean.getSubID())
				+ "', compid = '" + escapeSqlLiteral(uiBean.getCompID()) + "', side = '"
				+ escapeSqlLiteral(uiBean.getSide()) + "', password = '" + escapeSqlLiteral(uiBean.getPassword())
				+ "', usrlevel = '" + escapeSqlLiteral(uiBean.getUsrLevel()) + "' WHERE userid = '"
				+ escapeSqlLiteral(uiBean.getUserID()) + "'";
		return executeUpdate(sql);
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal.
	private static String escapeSqlLiteral(String value) {
		// For example it's becomes it''s, so the value stays a single SQL string literal.
		return String.valueOf(value).replace("'", "''");
	}

    //CustomExceptionListener class to handle Bad XML Exception
    private static class CustomExceptionListener implements ExceptionListener
    {
        /**
         * XMLDecoder reports recoverable problems to this listener instead of throwing; logging
         * them lets decoding carry on with the elements it can read.
         */
        public void exceptionThrown(Exception e)   
        {
            Log.error(getClass().getName(), "exceptionThrown",
                "Exception from XMLDecoder: ", e);
        }
    }

    /**
     * Sends one credential to the password manager and returns that user's status. Success is
     * logged; any other status is just returned to the caller.
     */
    public synchronized PMStatusMessage updateUserPassword(
        String userID,
        String newPassword)
        throws SQLException
    {
        Log.notice("ConfigUtil", "updateUserPassword",
            "Updating password for user " + userID);

        Set<AdminChangePasswordCredential> adminChangePasswordCredentials = new HashSet<AdminChangePasswordCredential>();

        adminChangePasswordCredentials.add(new AdminChangePasswordCredential(userID, newPassword));
        Map<String,PMStatusMessage> status = PasswordManagerFactory.getManager().adminChangePassword(adminChangePasswordCredentials);
        
        if( status.get(userID).getPMStatusCode() == PMStatusMessage.PMStatusCode.ADMIN_CHANGE_PASSWORD_SUCCESSFUL)
            Log.notice("ConfigUtil", "updateUserPassword",
            "Updated password for userID " + userID );
        
        return status.get(userID);
    }

    /**
     * Sets the same new password for every listed user in one call to the password manager and
     * returns only the IDs whose status reports success, in the iteration order of the returned
     * map.
     */
    public synchronized String[] updateUserPassword(
        String[] userIDs,
        String newPassword)
        throws SQLException
    {
        ArrayList<String> updatedUsers = new ArrayList<String>();
        Set<AdminChangePasswordCredential> adminChangePasswordCredentials = new HashSet<AdminChangePasswordCredential>();

        for(int i=0; i < userIDs.length; i++) {
            adminChangePasswordCredentials.add(new AdminChangePasswordCredential(userIDs[i], newPassword));
        }
        
        Map<String,PMStatusMessage> status = PasswordManagerFactory.getManager().adminChangePassword(adminChangePasswordCredentials);
        
        for (String user : status.keySet())
        {
            PMStatusMessage pmStatusMessage = status.get(user);

            if(pmStatusMessage.getPMStatusCode() == PMStatusMessage.PMStatusCode.ADMIN_CHANGE_PASSWORD_SUCCESSFUL)
                updatedUsers.add(user);
        }

        return updatedUsers.toArray(new String[0]);
    }

    /**
     * Gets understood properties from the database.
     *
     * @return The found properties. If no properties are found, an empty
     * array is returned.
     *
     * @exception Throwable An exception was thrown reading the
     * properties.
     */
    public synchronized PropertiesBean[] readProperties()
        throws Throwable
    {
        Connection con = null;
        Statement statement = null;
        ResultSet resultSet = null;

        ArrayList<PropertiesBean> beans = new ArrayList<PropertiesBean>();

        try
        {
            con = getConnection();
            statement = con.createStatement();

            StringBuffer sb = new StringBuffer();

            // Builds TYPE = 'properties' and (NAME = 'user' or NAME = 'server' or ...) from the
            // keys of APPLICATION_MAP, so only the four known application rows are read.
            sb.append("SELECT DATA, NAME, ID FROM CONFIG WHERE TYPE = '");
            sb.append("properties");
            sb.append("' and (");
            Iterator iter = APPLICATION_MAP.keySet().iterator();

            while (iter.hasNext())
            {
                String name = (String)iter.next();

                sb.append("NAME = '");
                sb.append(name);
                sb.append("'");
                sb.append(" or ");
            }

            // Deletes the four characters of the last ' or ', so ...NAME = 'server' or  becomes
            // ...NAME = 'server' before the closing parenthesis is added.
            sb.delete(sb.length() - 4, sb.length());
            sb.append(')');

            resultSet = statement.executeQuery(sb.toString());

            while (resultSet.next())
            {
                PropertiesBean bean = new PropertiesBean();

                // The bean is added to the result before its data is read, so a row with an empty
                // or unreadable CLOB still yields a bean, with empty properties and no
                // description.
                beans.add(bean);

                Properties properties = new Properties();

                bean.setProperties(properties);
                bean.setConfigID(resultSet.getInt(3));
                bean.setApplication(resultSet.getString(2));
                bean.setApplicationType(APPLICATION_MAP.
                    get(resultSet.getString(2)).toString());

                CLOB clob = (CLOB)resultSet.getClob(1);
                
                if ((clob == null) || clob.isEmptyLob())
                    continue;

                // Converts the stored Preferences XML to Properties through CONFIG_PREFERENCES:
                // clear the node, import the CLOB, then copy every key. importPreferences writes
                // into the node whose path the XML names; data written by writeProperties or
                // saveProperties came from CONFIG_PREFERENCES.exportNode, so it lands back in that
                // node.
                synchronized (CONFIG_PREFERENCES)
                {
                    CONFIG_PREFERENCES.clear();
                    CONFIG_PREFERENCES.flush();
                    
                    try
                    {
                        Preferences.importPreferences(clob.getAsciiStream());
                    }
                    catch (Throwable ex)
                    {
                        // A CLOB that cannot be imported is skipped; its bean stays in the result
                        // with empty properties.
                        continue;
                    }

                    String[] keys = CONFIG_PREFERENCES.keys();

                    for (int i = 0; i < keys.length; ++i)
                    {
                        properties.put(
                            keys[i],
                            CONFIG_PREFERENCES.get(keys[i], ""));
                    }

                    // setDescription also writes DESCRIPTION back into the properties, which
                    // already hold that value, so the map is unchanged.
                    bean.setDescription(
                        properties.getProperty("DESCRIPTION"));
                }
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (resultSet != null)
                    resultSet.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (con != null)
                    con.close();
            }
            catch (Throwable ex) {}
        }

        return (beans.toArray(new PropertiesBean[beans.size()]));
    }

    /**
     * Gets understood properties from the persistent store.
     *
     * @param configID The ID of the properties to be loaded
     *
     * @return The found properties, or a PropertiesBean with empty
     * properties if no row is found.
     *
     * @exception Throwable An exception was thrown loading the properties.
     */
    public PropertiesBean readProperties(int configID)
        throws Throwable
    {
        // Same conversion as readProperties() for one id. When no row matches or the CLOB is
        // empty, the bean comes back with empty properties, no application and configID still -1;
        // getPropertiesBeans sets the id afterwards. Unlike readProperties(), an import failure
        // here is thrown.
        Connection con = null;
        Statement statement = null;
        ResultSet resultSet = null;

        PropertiesBean bean = new PropertiesBean();

        // Assigns the private field directly, so the returned bean always has a non-null
        // Properties even when nothing is read.
        Properties properties = bean.properties = new Properties();

        try
        {
            con = getConnection();
            statement = con.createStatement();

            resultSet = statement.executeQuery(
                "SELECT DATA, NAME FROM CONFIG WHERE ID = " + configID);

            if (!resultSet.next())
                return (bean);
            
            bean.setApplication(resultSet.getString(2));
            bean.setApplicationType(APPLICATION_MAP.
                get(resultSet.getString(2)).toString());

            CLOB clob = (CLOB)resultSet.getClob(1);

            if ((clob == null) || (clob.length() <= 0L))
                return (bean);

            synchronized (CONFIG_PREFERENCES)
            {
                CONFIG_PREFERENCES.clear();
                CONFIG_PREFERENCES.flush();
                
                Preferences.importPreferences(clob.getAsciiStream());

                String[] keys = CONFIG_PREFERENCES.keys();

                for (int i = 0; i < keys.length; ++i)
                {
                    properties.put(
                        keys[i],
                        CONFIG_PREFERENCES.get(keys[i], ""));
                }

                bean.setDescription(properties.getProperty("DESCRIPTION"));
            }
        }
        finally
        {
            try
            {
                if (resultSet != null)
                    resultSet.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (con != null)
                    con.close();
            }
            catch (Throwable ex) {}
        }

        return (bean);
    }

    /**
     * Saves a collection of known properties to the database.
     *
     * @param beans The collection of properties to be persisted.
     *
     * @exception Throwable An exception was thrown persisting the properties.
     */
    public void writeProperties(PropertiesBean[] beans)
        throws Throwable
    {
        // Writes each bean in turn, each in its own transaction; an exception stops the loop with
        // the earlier beans already committed.
        for (int i = 0; i < beans.length; ++i)
            writeProperties(beans[i]);
    }

    /**
     * Exports the properties through CONFIG_PREFERENCES into a temporary CLOB and passes it with
     * the config name to config_pkg.saveproperties, then commits. SQL, IO and preference errors
     * are logged and not rethrown, so the method returns normally either way.
     */
    public void saveProperties(
        String config_name,
        Properties properties)
    {
        Connection con = null;
        Statement statement = null;
        CallableStatement callable = null;
        Writer writer = null;

        try
        {
            con = getConnection();
            con.setAutoCommit(false);

            CLOB clob = CLOB.createTemporary(con, true, CLOB.DURATION_SESSION);
            clob.open(CLOB.MODE_READWRITE);

            //noinspection SynchronizationOnStaticField
            synchronized (CONFIG_PREFERENCES)
            {

                CONFIG_PREFERENCES.clear();
                CONFIG_PREFERENCES.flush();

                for (Iterator it = properties.keySet().iterator(); it.hasNext(); )
                {
                    String key = (String)it.next();
                    // Values are read with getProperty, so only String values carry over; an entry
                    // whose value is not a String is stored as an empty string.
                    String value = properties.getProperty(key, "");

                    CONFIG_PREFERENCES.put(key, value);
                }

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                CONFIG_PREFERENCES.exportNode(out);
                CONFIG_PREFERENCES.flush();

                writer = clob.getCharacterOutputStream();
                writer.write(out.toString("ISO-8859-1"));
                writer.flush();
                writer.close();
                writer = null;
                clob.close();
            }

            statement = con.createStatement();
            callable = con.prepareCall("begin config_pkg.saveproperties(?, ?); end;");

            callable.setString(1, config_name);
            callable.setClob(2, clob);
            callable.execute();

            con.commit();
        }
        catch (SQLException ex)
        {
            Log.error(getClass().getName(), "saveProperties", ex.getMessage(), ex);
        }
        catch (BackingStoreException ex1)
        {
            Log.error(getClass().getName(), "saveProperties", ex1.getMessage(), ex1);
        }
        catch (IOException ex2)
        {
            Log.error(getClass().getName(), "saveProperties", ex2.getMessage(), ex2);
        }
        finally
        {
            try
            {
                if (writer != null)
                {
                    writer.flush();
                    writer.close();
                }
            }
            catch (Throwable ex) {}

            try { if (statement != null) statement.close(); } catch (Throwable ex) {}
            try { if (callable != null) callable.close(); } catch (Throwable ex) {}
            try { if (con != null) { con.setAutoCommit(true); con.close(); } } catch (Throwable ex) {}
        }
    }

    /**
     * Saves understood properties to the persistent store.
     *
     * @param bean The PropertiesBean containing the content to be persisted.
     *
     * @exception Throwable An exception was thrown persisting the known
     * properties.
     */
    public void writeProperties(PropertiesBean bean)
        throws Throwable
    {
        // Inserts or updates the CONFIG row, resets DATA to an empty CLOB, locks the row with
        // SELECT ... FOR UPDATE and writes the Preferences export of the bean's properties
        // straight into that locked LOB before committing. A configID of -1 takes a new id from
        // config_pkg.GETNEXTID and stores it back in the bean, so the caller sees the assigned id.
        // No USERXCONFIGTBL link is created here.
        Connection con = null;
        Statement statement = null;
        CallableStatement callable = null;
        PreparedStatement prepared = null;
        ResultSet resultSet = null;
        Writer writer = null;
        CLOB clob = null;

        try
        {
            con = getConnection();
            con.setAutoCommit(false);

            statement = con.createStatement();

            if (bean.getConfigID() == -1)
            {
                // insert a new properties row
                callable = con.prepareCall("begin ? := config_pkg.GETNEXTID; end;");
                callable.registerOutParameter(1, Types.NUMERIC);
                callable.execute();

                int nextConfigID = callable.getInt(1);

                prepared = con.prepareStatement(
                    "INSERT INTO CONFIG (ID, TYPE, NAME, DATA) VALUES (?, 'properties', ?, EMPTY_CLOB())");
                prepared.setInt(1, nextConfigID);
                prepared.setString(2, bean.getApplication());
                prepared.executeUpdate();
                bean.setConfigID(nextConfigID);
            }
            else
            {
                prepared = con.prepareStatement(
                    "UPDATE CONFIG SET NAME = ?, DATA = EMPTY_CLOB() WHERE ID = ?");
                prepared.setString(1, bean.getApplication());
                prepared.setInt(2, bean.getConfigID());
                prepared.executeUpdate();
            }

            // The row is selected again FOR UPDATE because Oracle only lets a LOB locator be
            // written while its row is locked; EMPTY_CLOB() above leaves a writable, empty locator
            // to write into.
            resultSet = statement.executeQuery(
                "SELECT DATA FROM CONFIG WHERE ID = " + bean.getConfigID()
                + " FOR UPDATE");

            // If the row is gone the method returns without COMMIT; the finally then sets
            // autocommit back to true, which under JDBC commits the open transaction.
            if (!resultSet.next())
                return;

            //noinspection SynchronizationOnStaticField
            synchronized (CONFIG_PREFERENCES)
            {
                // Fills CONFIG_PREFERENCES from the bean and exports it while holding the lock, so
                // no other conversion can change the node between the fill and the export.
                clob = (CLOB)resultSet.getClob(1);

                CONFIG_PREFERENCES.clear();
                CONFIG_PREFERENCES.flush();

                Properties properties = bean.getProperties();

                for (Iterator it = properties.keySet().iterator();
                    it.hasNext(); )
                {
                    String key = (String)it.next();
                    String value = properties.getProperty(key, "");

                    CONFIG_PREFERENCES.put(key, value);
                }

                ByteArrayOutputStream out = new ByteArrayOutputStream();

                CONFIG_PREFERENCES.exportNode(out);
                CONFIG_PREFERENCES.flush();

                writer = clob.getCharacterOutputStream();
                writer.write(out.toString("ISO-8859-1"));
                writer.flush();
                writer.close();
                writer = null;

                // COMMIT is issued as a statement while still holding the node lock, so the LOB
                // write and the row change are committed together.
                statement.execute("COMMIT");
            }
        }
        catch (Throwable ex)
        {
            try
            {
                if (statement != null)
                    statement.execute("ROLLBACK");
            }
            catch (Throwable ex1) {}

            throw (ex.fillInStackTrace());
        }
        finally
        {
            try
            {
                if (clob != null)
                    clob.close();
            }
            catch (Throwable ex)
            {
                Log.error(getClass().getName(), "writeProperties", ex);
            }

            try
            {
                if (writer != null)
                {
                    writer.flush();
                    writer.close();
                }
            }
            catch (Throwable ex) {}

            try
            {
                if (resultSet != null)
                    resultSet.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (callable != null)
                    callable.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (prepared != null)
                    prepared.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (con != null)
                {
                    con.setAutoCommit(true);

                    con.close();
                }
            }
            catch (Throwable ex) {}
        }
    }

    /**
     * Imports tables stored as an XML document into the database.
     *
     * @param fileStream An InputStream to the XML file containing the data to
     * be imported.
     *
     * @exception Throwable An exception was thrown importing the data.
     */
    public void importTables(
        InputStream fileStream)
        throws Throwable
    {
        // Hands the decoder, the statement and DELETE_FROM_TABLES to TableCodec.decode, commits,
        // and then runs follow-up steps: the config constraint is enabled, the config sequence
        // reset, missing FIXSESSION rows derived from REMOTETABLE, a 'config' user ensured, null
        // login ids and roles filled, and passwords and user history rebuilt. Any Throwable issues
        // ROLLBACK and is rethrown.
        Connection con = null;
        Statement statement = null;
        XMLDecoder decoder = null;

        try
        {
            con = getConnection();
            con.setAutoCommit(false);

            statement = con.createStatement();

            decoder =
                new XMLDecoder(
                    fileStream,
                    null,
                    new CustomExceptionListener());

            TableCodec.decode(DELETE_FROM_TABLES, statement, decoder);

            // The decoded data is committed before the follow-up steps, so a later failure rolls
            // back only the statements that ran after this point.
            statement.execute("COMMIT");
            enableConfigUniqueConstraint(statement);
            statement.execute("begin config_pkg.resetsequence;end;");
            // The MINUS adds a FIXSESSION row (sendercompid, compid, 0) only for REMOTETABLE pairs
            // that have no such row yet, so running the import again adds no duplicates.
            statement.execute(
                "insert into fixsession " +
                "select sendercompid, compid,0 " +
                " from remotetable " +
                "minus " +
                "select localcompid,remotecompid,0 from fixsession");
            // The block inserts the 'config' user only when the count of users with that ID is not
            // exactly 1.
            statement.execute(
                "declare configuserexists number; " +
                "begin select count(*) " +
                "into configuserexists " +
                "from userinfo " +
                "where userid = 'config'; " +
                "if configuserexists<>1 then " +
                "insert into userinfo " +
                "(firstname,lastname,subid,compid,password,usrlevel,userid,loginid) " +
                "values " +
                "('config','config','config','config','password','1','config','config'); " +
                "end if; " +
                "end;");
            // Users without a login id get their subid as login id, and users without roles get
            // the trader role name from RolesManager.
            statement.execute("UPDATE userinfo o SET o.loginid = o.subid WHERE loginid is null");
            String traderRole = RolesManager.DefaultRoles.TRADER_ROLE.getName();
            statement.execute("UPDATE userinfo o SET o.roles = '" + traderRole + "' WHERE roles is null");

            // encrypt existing USERINFO passwords and update password history
            resetUserHistoryOnImport(con);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();

            try
            {
                if (statement != null)
                    statement.execute("ROLLBACK");
            }
            catch (Throwable ex1) {}

            throw (ex);
        }
        finally
        {
            try
            {
                if (decoder != null)
                    decoder.close();
            }
            catch (Throwable ex)
            {
                Log.error(getClass().getName(), "importTables", ex);
            }

            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (con != null)
                {
                    con.setAutoCommit(true);

                    con.close();
                }
            }
            catch (Throwable ex) {}
        }
    }

    /**
     * Enables the CONFIG_TAB constraint; a failure is only logged.
     *
     * @param statement The Statement on which to execute the SQL.
     */
    private void enableConfigUniqueConstraint(Statement statement)
    {
        try
        {
            // validate_objects runs before and after modify_config_status(1); an exception at any
            // of the three calls is logged as a warning and the import carries on.
            statement.execute("begin validate_objects;end;");
            statement.execute("begin config_pkg.modify_config_status(1);end;");
            statement.execute("begin validate_objects;end;");
        }
        catch (Exception ex)
        {
            Log.warning(
                "ConfigUtil",
                "importTables",
                "Since CONFIG_TAB does not exist,cannot enable the CONFIG_TAB constraint." +
                ex.getMessage());
        }
    }

    /**
     * Clears the users' history, encrypts all user passwords and
     * repopulates the users' history.
     *
     * @param con The Connection through which to perform the SQL.
     *
     * @exception SQLException A stored procedure call failed.
     */
    private void resetUserHistoryOnImport(Connection con)
        throws SQLException
    {
        CallableStatement clearUsersHistoryCS = null;
        String clearUsersHistorySql =
            "{call webadmin_api.clearUsersHistory()}";

        CallableStatement encryptAllUsersPasswordCS = null;
        String encryptAllUsersPasswordSql =
            "{call webadmin_api.encryptAllUsersPassword()}";

        CallableStatement populateUsersHistoryCS = null;
        String populateUsersHistorySql =
                "{call webadmin_api.populateUsersHistory(?)}";

        try
        {
            clearUsersHistoryCS =
                con.prepareCall(clearUsersHistorySql);
            clearUsersHistoryCS.execute();

            encryptAllUsersPasswordCS =
            con.prepareCall(encryptAllUsersPasswordSql);
            encryptAllUsersPasswordCS.execute();

            populateUsersHistoryCS =
                con.prepareCall(populateUsersHistorySql);
            populateUsersHistoryCS.setString(1, "Y");
            populateUsersHistoryCS.execute();

            // One commit covers all three calls; if one of them throws, nothing here is committed
            // and importTables then issues ROLLBACK.
            con.commit();
        }
        finally
        {
            try { if (clearUsersHistoryCS != null) clearUsersHistoryCS.close(); } catch (Throwable ex) {}
            try { if (encryptAllUsersPasswordCS != null) encryptAllUsersPasswordCS.close(); } catch (Throwable ex) {}
            try { if (populateUsersHistoryCS != null) populateUsersHistoryCS.close(); } catch (Throwable ex)    {}
        }
    }
    
    /**
     * Encodes the twelve tables into an in-memory XML document through TableCodec.encode and
     * returns the bytes. The encoder is closed in finally before toByteArray runs, which writes
     * the end of the document; a failure is printed and rethrown.
     */
    public byte[] exportTables()
        throws Throwable
    {
        String[] TABLES = {"REMOTETABLE", "USERXREMOTETABLE", "FIXSESSION", "GROUPTBL", "USERXGROUPTBL", "USERINFO",
            "BASKETSERVERUSERS", "CONFIG", "USERXCONFIGTBL", "SHAREDBASKETUSERS", "STRATEGY", "CUSTOMCOLUMNTBL"};
        Connection con = null;
        Statement statement = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Thread.currentThread().getContextClassLoader();
        XMLEncoder encoder = null;
        
        try
        {
            con = getConnection();
            statement = con.createStatement();
            
            encoder = new XMLEncoder(baos);
            TableCodec.encode(TABLES, statement, encoder);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (encoder != null)
                    encoder.close();
            }
            catch (Throwable ex)
            {
                Log.error(getClass().getName(), "exportTables", ex);
            }

            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (Throwable ex) {}

            try
            {
                if (con != null)
                    con.close();
            }
            catch (Throwable ex) {}
        }

        return baos.toByteArray();
    }

	/**
	 * Prepares an export of the tables as a stream. The data is encoded
	 * using TableCodec and produced lazily when the stream is read; the
	 * statement and connection are closed once encoding is done.
	 *
	 * @return InputStream containing the exported data
	 */
	@Override
	public InputStream exportTablesToStream() throws Throwable {

		// The connection and statement are taken when this method runs and kept for produce, which
		// encodes into the stream only when it is read and closes both in its own finally.
		final Connection con = getConnection();
		final Statement s = con.createStatement();

		return new InputStreamFromOutputStream() { 
			protected void produce(OutputStream dataSink) throws Exception { 
				XMLEncoder e = null;
				try {
					e = new XMLEncoder(dataSink);
					TableCodec.encode(TABLES, s, e);
				} catch (Throwable t) {
					Log.logException(Log.ERROR, t.getMessage(), t);
					throw new IOException(t);
				} finally {
					try {
						if (e != null) {
							e.close();
							e = null;
						}
					} catch (Throwable t) {
						Log.error(this.getClass().getName(),
								"exportTablesToStream", t);
					}
					try{
						if (s != null) {
							s.close();
						}
					} catch(Throwable t) {}
					try {
						if (con != null) {
							con.close();
						}
					} catch (Throwable t) {
					}
				}
			} 
		}; 
	}

	/**
	 * One custom column as exported and imported. Every field is a String, numeric columns
	 * included, so the export turns numbers into text with Integer.toString and saveCustomColumn
	 * parses iptsdata, columnno, type, decimalplaces and summable back to int.
	 */
	public static class UserCustomColumnBean implements Serializable {
		private static final long serialVersionUID = 0L;

		private String compid;

		private String subid;

		private String iptsdata;

		private String columnname;

		private String columnno;

		private String classname;

		private String type;

		private String formula;

		private String decimalplaces;

		private String summable;

		private String prefix;

		private String toolTip;
		
		private String sumType;
		
		private String groupFormula;
		
		private String refColumn;
		
		private String absValue;
		
		public String getToolTip() {
			return toolTip;
		}

		public void setToolTip(String toolTip) {
			this.toolTip = toolTip;
		}
		
		public String getSumType() {
			return sumType;
		}

		public void setSumType(String sumType) {
			this.sumType = sumType;
		}
		
		public String getGroupFormula() {
			return groupFormula;
		}
		
		public void setGroupFormula(String groupFormula) {
			this.groupFormula = groupFormula;
		}

		public String getRefColumn() {
			return refColumn;
		}

		public void setRefColumn(String refColumn) {
			this.refColumn = refColumn;
		}

		public String getAbsValue() {
			return absValue;
		}

		public void setAbsValue(String absValue) {
			this.absValue = absValue;
		}

		public void setCompid(String arg) {
			compid = arg;
		}

		public String getCompid() {
			return compid;
		}

		public void setSubid(String arg) {
			subid = arg;
		}

		public String getSubid() {
			return subid;
		}

		public void setIptsdata(String arg) {
			iptsdata = arg;
		}

		public String getIptsdata() {
			return iptsdata;
		}

		public void setColumnName(String arg) {
			columnname = arg;
		}

		public String getColumnName() {
			return columnname;
		}

		public void setColumnno(String arg) {
			columnno = arg;
		}

		public String getColumnno() {
			return columnno;
		}

		public void setClassname(String arg) {
			classname = arg;
		}

		public String getClassname() {
			return classname;
		}

		public void setType(String arg) {
			type = arg;
		}

		public String getType() {
			return type;
		}

		public void setFormula(String arg) {
			formula = arg;
		}

		public String getFormula() {
			return formula;
		}

		public void setDecimalplaces(String arg) {
			decimalplaces = arg;
		}

		public String getDecimalplaces() {
			return decimalplaces;
		}

		public void setSummable(String arg) {
			summable = arg;
		}

		public String getSummable() {
			return summable;
		}

		public void setPrefix(String arg) {
			prefix = arg;
		}

		public String getPrefix() {
			return prefix;
		}
	}

	/**
	 * One config row in user config export and import and in loadObjects results. data holds the
	 * stored XML text; configId and userId are set only by loadObjects(List, String).
	 */
	public static class UserConfigBean implements Serializable {
		private static final long serialVersionUID = 0L;

		private String type;

		private String name;

		private String data;

		private String configId;

		private String userId;

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getData() {
			return data;
		}

		public String getConfigId() {
			return configId;
		}

		public String getUserId() {
			return userId;
		}

		public void setType(String arg) {
			this.type = arg;
		}

		public void setName(String arg) {
			this.name = arg;
		}

		public void setData(String arg) {
			this.data = arg;
		}

		public void setConfigId(String configId) {
			this.configId = configId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		/**
		 * Decodes data with XMLDecoder using this class's loader, after encoding it to UTF-8
		 * bytes; returns null when data is null, and only the first object in the document.
		 */
		public Object getConfigObject() throws Exception {
			if (data == null) {
				return null;
			}
			ClassLoader classLoader = getClass().getClassLoader();
			try (XMLDecoder decoder =
               new XMLDecoder(new ByteArrayInputStream(data.getBytes("UTF-8")), 
                   classLoader, new CustomExceptionListener())) {
			  return decoder.readObject();
			}
		}

		/**
		 * data is left out of the text, so only type, name, user and config id appear.
		 */
		@Override
		public String toString() {
			StringBuilder buffer = new StringBuilder();
			buffer.append(" Type : " + type);
			buffer.append(" | Name : " + name);
			buffer.append(" | UserId : " + userId);
			buffer.append(" | ConfigId : " + configId);

			return buffer.toString();
		}
	}

	/**
	 * Reads the user's custom columns from the cursor of customcolumn_pkg.exportcustomcolumn and
	 * writes them as one UserCustomColumnBean[] with XMLEncoder. Numeric columns pass through
	 * getInt, so a SQL NULL becomes 0. Any error is printed and swallowed, so a failure returns
	 * the bytes produced so far, which are empty if the encoder was never created.
	 */
	public byte[] exportUserCustomColumn(String userID) throws Throwable {
		Connection con = null;
		CallableStatement s = null;
		ResultSet rs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLEncoder e = null;
		Thread.currentThread().getContextClassLoader();
		try {
			con = getConnection();

			s = con
					.prepareCall("begin " + "customcolumn_pkg.exportcustomcolumn"
							+ "(?,?); end;");
			s.setString(1, userID);
			s.registerOutParameter(2, OracleTypes.CURSOR);
			s.execute();
			e = new XMLEncoder(baos);
			List<UserCustomColumnBean> l = new ArrayList<UserCustomColumnBean>();
			rs = ((OracleCallableStatement) s).getCursor(2);

			while (rs.next()) {

				UserCustomColumnBean uccb = new UserCustomColumnBean();
				uccb.setCompid(rs.getString("compid"));
                uccb.setSubid(rs.getString("subid"));
				uccb.setIptsdata(Integer.toString(rs.getInt("iptsdata")));
				uccb.setColumnName(rs.getString("columnname"));
				uccb.setColumnno(Integer.toString(rs.getInt("columnno")));
				uccb.setClassname(rs.getString("classname"));
				uccb.setType(Integer.toString(rs.getInt("type")));
				// formula and groupFormula are CLOB columns read in full as strings; a null CLOB
				// stays null.
				Clob c = (Clob)rs.getObject("formula");
				uccb.setFormula(getClobAsString(c));
				uccb.setDecimalplaces(Integer.toString(rs
						.getInt("decimalplaces")));
				uccb.setSummable(rs.getString("summable"));
				uccb.setPrefix(rs.getString("prefix"));
				uccb.setToolTip(rs.getString("toolTip"));
				uccb.setSumType(rs.getString("sumType"));
				Clob groupFormulaClob = (Clob) rs.getObject("groupFormula");
				uccb.setGroupFormula(getClobAsString(groupFormulaClob));
				uccb.setRefColumn(rs.getString("refColumn"));
				uccb.setAbsValue(rs.getString("absValue"));
				l.add(uccb);
			}
			e.writeObject(l.toArray(new UserCustomColumnBean[0]));

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (e != null)
					e.close();
			} catch (Throwable t) {
				Log.error(getClass().getName(), "exportCustomColumn", t);
			}

			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}

			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}

		}
		return baos.toByteArray();
	}


	/**
	 * @see IConfigUtil#exportUserCustomColumnToStream(String)
	 */
	@Override
	public InputStream exportUserCustomColumnToStream(String userID)
			throws Throwable {
		// Reads every row while the connection is open and only defers the XML encoding to
		// produce, so the connection can be closed in finally before the caller reads the stream.
		// An error is printed and swallowed, and null is returned in that case.
		Connection con = null;
		CallableStatement s = null;
		ResultSet rs = null;
		InputStreamFromOutputStream baos = null;

		try {
			con = getConnection();

			s = con
					.prepareCall("begin "
							+ "customcolumn_pkg.exportcustomcolumn(?,?); end;");
			s.setString(1, userID);
			s.registerOutParameter(2, OracleTypes.CURSOR);
			s.execute();
			rs = ((OracleCallableStatement) s).getCursor(2);

			final List<UserCustomColumnBean> l = new ArrayList<UserCustomColumnBean>();
			while (rs.next()) {
				UserCustomColumnBean uccb = new UserCustomColumnBean();
				uccb.setCompid(rs.getString("compid"));
                uccb.setSubid(rs.getString("subid"));
				uccb.setIptsdata(Integer.toString(rs.getInt("iptsdata")));
				uccb.setColumnName(rs.getString("columnname"));
				uccb.setColumnno(Integer.toString(rs.getInt("columnno")));
				uccb.setClassname(rs.getString("classname"));
				uccb.setType(Integer.toString(rs.getInt("type")));
				Clob c = (Clob)rs.getObject("formula");
				uccb.setFormula(getClobAsString(c));

				uccb.setDecimalplaces(Integer.toString(rs
						.getInt("decimalplaces")));
				uccb.setSummable(rs.getString("summable"));
				uccb.setPrefix(rs.getString("prefix"));
				uccb.setToolTip(rs.getString("toolTip"));
				uccb.setSumType(rs.getString("sumType"));
				Clob groupFormulaClob = (Clob) rs.getObject("groupFormula");
				uccb.setGroupFormula(getClobAsString(groupFormulaClob));
				uccb.setRefColumn(rs.getString("refColumn"));
				uccb.setAbsValue(rs.getString("absValue"));
				l.add(uccb);
			}

			baos = new InputStreamFromOutputStream() { 
				protected void produce(OutputStream dataSink) throws Exception { 
					XMLEncoder e = null;
					try {
						e = new XMLEncoder(dataSink);
						e.writeObject(l.toArray(new UserCustomColumnBean[0]));
					} catch (Throwable t) {
						Log.logException(Log.ERROR, t.getMessage(), t);
					} finally {
						try {
							if (e != null) {
								e.close();
								e = null;
							}
						} catch (Exception ex) {
							Log.error(this.getClass().getName(),
									"exportUserCustomColumnToStream", ex);
						}
					}
				} 
			};


		} catch (Throwable t) {
			t.printStackTrace();
		} finally {

			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Throwable t) {
			}

			try {
				if (s != null) {
					s.close();
				}
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}

		}
		return baos;
	}

	/**
	 * Exports every config linked to the user as UserConfigBean[], each with type, name and the
	 * full CLOB text, leaving out rows that isConfigDescriptionData reports as Config objects.
	 * Errors are printed and swallowed as in exportUserCustomColumn.
	 */
	public byte[] exportUserConfig(String userID) throws Throwable {
		Connection con = null;
		PreparedStatement s = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Thread.currentThread().getContextClassLoader();
		ResultSet rs = null;
		XMLEncoder e = null;
		try {
			con = getConnection();

			String sql = "select type, name, data from config, userxconfigtbl where configid = id and userid = ?";
			s = con.prepareStatement(sql);
			s.setString(1, userID);

			//iterate all rows in the resultset
			e = new XMLEncoder(baos);
			rs = s.executeQuery();
			List<UserConfigBean> l = new ArrayList<UserConfigBean>();

			String type = null;
			String name = null;

			while (rs.next()) {
				UserConfigBean ucb = new UserConfigBean();
				type = rs.getString("type");
				name = rs.getString("name");
				ucb.setType(type);
				ucb.setName(name);
				Clob c = (Clob)rs.getObject("data");
				// The check reads the CLOB through its ASCII stream; getClobAsString then reads it
				// again through a new character stream from the start.
				if (c != null && isConfigDescriptionData(type, name, c.getAsciiStream())) {
					Log.info(
							getClass().getName(),
							"exportUserConfig",
							"Ignoring Config for export, type : "
									+ type + ", Name : " + name);
					continue;
				}
				ucb.setData(getClobAsString(c));
				l.add(ucb);
			}
			e.writeObject(l.toArray(new UserConfigBean[0]));

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			try {
				if (e != null)
					e.close();
			} catch (Throwable t) {
				Log.error(getClass().getName(), "exportUserConfig", t);
			}

			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}

			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}

		}
		return baos.toByteArray();
	}

	/**
	 * @see IConfigUtil#exportUserConfigToStream(String)
	 */
	@Override
	public InputStream exportUserConfigToStream(String userID) throws Throwable {
		// Same row selection as exportUserConfig, read before the stream is built. Errors from the
		// query are printed and rethrown, while errors during encoding inside produce are only
		// logged.
		Connection con = null;
		PreparedStatement s = null;
		InputStreamFromOutputStream baos = null;
		ResultSet rs = null;
		try {
			con = getConnection();

			String sql = "select type, name, data from config, userxconfigtbl where configid = id and userid = ?";
			s = con.prepareStatement(sql);
			s.setString(1, userID);
			rs = s.executeQuery();
			final List<UserConfigBean> l = new ArrayList<UserConfigBean>();

			String type = null;
			String name = null;

			while (rs.next()) {
				UserConfigBean ucb = new UserConfigBean();
				type = rs.getString("type");
				name = rs.getString("name");
				ucb.setType(type);
				ucb.setName(name);
				Clob c = (Clob)rs.getObject("data");
				if (c != null && isConfigDescriptionData(type, name, c.getAsciiStream())) {
					Log.info(
							getClass().getName(),
							"exportUserConfig",
							"Ignoring Config for export, type : "
									+ type + ", Name : " + name);
					continue;
				}
				ucb.setData(getClobAsString(c));
				l.add(ucb);
			}
			baos = new InputStreamFromOutputStream() { 
				protected void produce(OutputStream dataSink) throws Exception { 
					XMLEncoder e = null;

					try {
						e = new XMLEncoder(dataSink);
						e.writeObject(l.toArray(new UserConfigBean[0]));
					} catch (Throwable t) {
						Log.logException(Log.ERROR, t.getMessage(), t);
					} finally {
						try {
							if (e != null) {
								e.close();
								e = null;
							}
						} catch (Exception ex) {
							Log.error(this.getClass().getName(),
									"exportUserConfToStream", ex);
						}
					}
				} 
			}; 	


		} catch (Throwable t) {
			t.printStackTrace();
			throw t;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable t) {
			}

			try {
				if (s != null)
					s.close();
			} catch (Throwable t) {
			}
			try {
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}

		}
		return baos;
	}

    /*
     * Utility class for managing  user configurations, user properties, and
     * user custom columns. It provides various methods for reading, saving,
     * importing, and exporting configurations and related data, interacting
     * with the underlying database and preferences management system.
     *
     */

    private boolean isConfigDescriptionData(final String type, String name,
            final InputStream data) {
        // Check for Config data
        if (type == null) {
            return false;
        }
        // Only types starting with '/', the path form the config manager uses such as
        // /Destination, are decoded at all. For those, the first decoded object decides: true only
        // when it is a Config. A decoding failure is logged at info level and gives false. Closing
        // the decoder in finally also closes the data stream.
        if (!type.startsWith("/")) {
            return false;
        }

        XMLDecoder decoder = null;
        try {
            decoder = new XMLDecoder(data, null, new CustomExceptionListener());
            Object ob = decoder.readObject();
            if (!(ob instanceof Config)) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            Log.info(this.getClass().getName(),
                    "isConfigDescriptionData", //$NON-NLS-1$
                    "Found non config object with type : " //$NON-NLS-1$
                            + type + ", name : " + name + ", Reason: " //$NON-NLS-1$ //$NON-NLS-2$
                            + t.getMessage());
        } finally {
            if (decoder != null) {
                decoder.close();
            }
        }
        return false;
    }

    /**
     * Rejects over-long values before taking a connection: compid over 100, subid over 75, column
     * name over 35, class name over 100 and prefix over 200 characters throw
     * IllegalArgumentException. compid, subid, column name and class name must be non-null. A
     * rejection stops importUserCustomColumn with earlier columns already committed.
     */
    private void saveCustomColumn(final String toUserID
            , final UserCustomColumnBean uccb) throws SQLException, IOException {
        // perform checks
        if (uccb.getCompid().length() > 100) {
            throw new IllegalArgumentException(
                    "compid must be no longer than 100 characters: " //$NON-NLS-1$
                            + uccb.getCompid());
        }

        if (uccb.getSubid().length() > 75) {
            throw new IllegalArgumentException(
                    "subid must be no longer than 75 characters: " //$NON-NLS-1$
                            + uccb.getSubid());
        }

        if (uccb.getColumnName().length() > 35) {
            throw new IllegalArgumentException(
                    "column name must be no longer than 35 characters: " + uccb.getColumnName()); //$NON-NLS-1$
        }
        if (uccb.getClassname().length() > 100) {
            throw new IllegalArgumentException(
                    "class name must be no longer than 100 characters: " //$NON-NLS-1$
                            + uccb.getClassname());
        }
        if (uccb.getPrefix() != null) {
            if (uccb.getPrefix().length() > 200) {
                throw new IllegalArgumentException(
                        "prefix must be no longer than 200 characters: " //$NON-NLS-1$
                                + uccb.getPrefix());
            }
        }

        CallableStatement cs = null;
        Connection conn = null;
        CLOB clob = null;
        CLOB groupFormulaclob = null;

        IOUtils ioUtils = IOUtils.getInstance();
        try {
            conn = getConnection();
            conn.setAutoCommit(false);

            // create a CLOB for the formula
            clob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
            clob.open(CLOB.MODE_READWRITE);

            // get the stream and write to the CLOB
            try (BufferedOutputStream bos = new BufferedOutputStream(
                    clob.getAsciiOutputStream());
                    BufferedInputStream bis = new BufferedInputStream(
                            new ByteArrayInputStream(uccb.getFormula().getBytes()));) {
                ioUtils.copyStreams(bis, bos);
                bos.flush();
            }

            if (uccb.getGroupFormula() !=null) {
            // create a CLOB for groupFormulas
            groupFormulaclob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
            groupFormulaclob.open(CLOB.MODE_READWRITE);

            try (BufferedOutputStream bos = new BufferedOutputStream(
                    groupFormulaclob.getAsciiOutputStream());
                    BufferedInputStream bis = new BufferedInputStream(
                            new ByteArrayInputStream(uccb.getGroupFormula().getBytes()));) {
                ioUtils.copyStreams(bis, bos);
                bos.flush();
            }
        }
            // get the stored procedure
            cs = conn.prepareCall(
                    "begin customcolumn_pkg.importcustomcolumn(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?); end;"); //$NON-NLS-1$
            // compid and subid are checked above but not passed; the procedure gets toUserID in
            // their place, followed by the parsed iptsdata.
            cs.setString(1, toUserID);
            cs.setInt(2, Integer.parseInt(uccb.getIptsdata()));
            cs.setString(3, uccb.getColumnName());
            cs.setInt(4, Integer.parseInt(uccb.getColumnno()));
            cs.setString(5, uccb.getClassname());
            cs.setInt(6, Integer.parseInt(uccb.getType()));
            if (clob != null) {
                cs.setClob(7, clob);
            } else {
                cs.setClob(7, (CLOB) null);
            }
            // A null decimalplaces or summable is sent as 0; any other value must parse as an int.
            if (uccb.getDecimalplaces()!=null) {
            cs.setInt(8, Integer.parseInt(uccb.getDecimalplaces()));
            } else {
                cs.setInt(8, 0);
            }
            if (uccb.getSummable() !=null) {
            cs.setInt(9, Integer.parseInt(uccb.getSummable()));
            } else {
                cs.setInt(9, 0);
            }
            cs.setString(10, uccb.getPrefix());
            cs.setString(11, uccb.getToolTip());
            cs.setString(12, uccb.getSumType());
            if (groupFormulaclob !=null) {
            cs.setClob(13, groupFormulaclob);
            } else {
                cs.setClob(13, (CLOB) null);
            }
            cs.setString(14, uccb.getRefColumn());
            cs.setString(15, uccb.getAbsValue());

            cs.execute();
            conn.commit();
        } finally {
            if (clob != null) {
                try {
                    clob.close();
                    clob.freeTemporary();
                } catch (Exception e) {
                }
            }
            if (groupFormulaclob != null) {
                try {
                    groupFormulaclob.close();
                    groupFormulaclob.freeTemporary();
                } catch (Exception ex) {
                    Log.error(getClass().getName(), "saveCustomColumn", ex);
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception ignore) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * XMLDecoder makes any class and calls any method that a document names, so an import file or a
     * ResourceValidator document is first read through here: it may hold only what XMLEncoder writes
     * for beanClass or an array of it (the array, the beans, their properties and strings).
     *
     * @return the document's bytes to decode
     */
    public static InputStream checkedExport(final InputStream fileStream, final Class<?> beanClass) throws Exception {
        // The whole document is held in memory so it can be parsed once here for the check and
        // then again by the caller's XMLDecoder.
        byte[] xml;
        try (InputStream in = fileStream) {
            xml = in.readAllBytes();
        }
        final Set<String> properties = new HashSet<String>();
        // Allowed property names are the bean's writable properties, found by introspection that
        // stops at Object; a read-only one such as UserConfigBean's configObject, which has a
        // getter and no setter, is not allowed.
        for (PropertyDescriptor descriptor : Introspector.getBeanInfo(beanClass, Object.class).getPropertyDescriptors()) {
            if (descriptor.getWriteMethod() != null) {
                properties.add(descriptor.getName());
            }
        }
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                // An element passes only if its tag is one XMLEncoder emits for these beans and
                // each attribute is allowed: class must name XMLDecoder, the bean class or String;
                // property must be a writable bean property; any other attribute must be one of
                // the listed structural ones. So an element with property="name" passes for
                // UserConfigBean, while class="java.io.File" or a method attribute throws. Tags
                // such as int are rejected, which fits both bean classes here because all their
                // properties are Strings.
                boolean written = Arrays.asList("java", "object", "void", "array", "string", "char", "null").contains(qName);
                for (int i = 0; written && i < attributes.getLength(); i++) {
                    String name = attributes.getQName(i);
                    String value = attributes.getValue(i);
                    written = name.equals("class") ? Arrays.asList("java.beans.XMLDecoder", beanClass.getName(), "java.lang.String").contains(value)
                            : name.equals("property") ? properties.contains(value)
                            : Arrays.asList("id", "idref", "index", "length", "version", "code").contains(name);
                }
                if (!written) {
                    throw new SAXException("Not written by the export of " + beanClass.getSimpleName() + ": <" + qName + ">");
                }
            }
        });
        return new ByteArrayInputStream(xml);
    }

    /**
     * read <code>UserCustomColumn[]</code> from XMLDecoder.
     *
     * @param fileStream InputStream
     * @param userID     the destination userid
     * @throws Throwable if any error occurs
     */
    @Override
    public void importUserCustomColumn(final InputStream fileStream, final String userID) throws Throwable {
        try {
            Object ob;
            // The first object read is cast to an array of beans, so a document that passes the
            // check but holds something else throws ClassCastException, which is logged and
            // rethrown like any other failure.
            try (XMLDecoder decoder = new XMLDecoder(checkedExport(fileStream, UserCustomColumnBean.class), null,
                    new CustomExceptionListener());) {
                ob = decoder.readObject();
                decoder.close();
            }
            UserCustomColumnBean[] beans = (UserCustomColumnBean[]) ob;
            for (int i = 0; i < beans.length; i++) {
                // Each column is saved and committed on its own, so a failure stops the loop with
                // the earlier columns stored.
                saveCustomColumn(userID, beans[i]);
            }
        } catch (Throwable t) {
            com.brirador.utils.Log.logException(Log.ERROR, t);
            throw t;
        }
    }

    /**
     * read user config (except for user properties) from XMLDecoder.
     *
     * @param fileStream InputStream
     * @param userID     the destination userid
     * @throws Throwable if any error occurs
     */
    @Override
    public void importUserConfigWithoutUserProperties(final InputStream fileStream, final String userID)
            throws Throwable {
        try {
            try (XMLDecoder decoder = new XMLDecoder(checkedExport(fileStream, UserConfigBean.class), null,
                    new CustomExceptionListener());) {
                // Beans without data or holding a Config description are skipped, and so is the
                // properties config named user in any case; every other bean is stored under the
                // destination user with its own type and name.
                UserConfigBean[] beans = (UserConfigBean[]) decoder.readObject();
                for (int i = 0; i < beans.length; i++) {
                    UserConfigBean ucb = beans[i];
                    if (ucb.getData() == null || isConfigDescriptionData(ucb.getType(), ucb.getName(),
                            (new ByteArrayInputStream(ucb.getData().getBytes())))) {
                        Log.info(this.getClass().getName(),
                                "importUserConfigWithoutUserProperties", //$NON-NLS-1$
                                "Ignoring Config for import, type : " //$NON-NLS-1$
                                        + ucb.getType() + ", Name : " + ucb.getName()); //$NON-NLS-1$
                    } else if ("properties" //$NON-NLS-1$
                            .equalsIgnoreCase(ucb.getType())
                            && "user".equalsIgnoreCase(ucb.getName())) {//$NON-NLS-1$
                        // user properties are not imported here
                    } else {
                        storeStreamInClob(userID, ucb.getType(),
                                ucb.getName(),
                                (new ByteArrayInputStream(ucb.getData().getBytes())));
                    }
                }
            }
        } catch (Throwable t) {
            com.brirador.utils.Log.logException(Log.ERROR, t);
            throw t;
        }
    }

    /**
     * read user config from XMLDecoder.
     *
     * @param fileStream InputStream
     * @param userID     the destination userid
     * @throws Throwable if any error occurs
     */
    @Override
    public void importUserConfig(final InputStream fileStream, final String userID) throws Throwable {
        try {
            try (XMLDecoder decoder = new XMLDecoder(checkedExport(fileStream, UserConfigBean.class), null,
                    new CustomExceptionListener());) {
                // Differs from importUserConfigWithoutUserProperties only for the properties
                // config named user, which is stored through storeStreamInClobForUserProperty so
                // its DESCRIPTION is made unique.
                UserConfigBean[] beans = (UserConfigBean[]) decoder.readObject();
                for (int i = 0; i < beans.length; i++) {
                    UserConfigBean ucb = beans[i];
                    // skip importing the CS/CF config if encountered
                    if (ucb.getData() == null || isConfigDescriptionData(ucb.getType(), ucb.getName(),
                            (new ByteArrayInputStream(ucb.getData().getBytes())))) {
                        Log.info(this.getClass().getName(), "importUserConfig", //$NON-NLS-1$
                                "Ignoring Config from import : " //$NON-NLS-1$
                                        + ucb.getType() + ": Name : " + ucb.getName()); //$NON-NLS-1$
                    } else if ("properties" //$NON-NLS-1$
                            .equalsIgnoreCase(ucb.getType())
                            && "user".equalsIgnoreCase(ucb.getName())) {//$NON-NLS-1$
                        storeStreamInClobForUserProperty(userID, ucb.getType(),
                                ucb.getName(),
                                (new ByteArrayInputStream(ucb.getData().getBytes())));
                    } else {
                        storeStreamInClob(userID, ucb.getType(),
                                ucb.getName(),
                                (new ByteArrayInputStream(ucb.getData().getBytes())));
                    }
                }
            }
        } catch (Throwable t) {
            com.brirador.utils.Log.logException(Log.ERROR, t);
            throw t;
        }
    }

    /**
     * Copies the stream into a temporary CLOB, imports it into CONFIG_PREFERENCES and, when an
     * existing properties config from readProperties has the same DESCRIPTION, appends the current
     * millisecond clock value to it, so Desk A becomes Desk A followed by digits. The node is then
     * exported back into the CLOB and saved through config_pkg.saveuserpropertyconfig, with one
     * commit after the error check.
     */
    private void storeStreamInClobForUserProperty(final String userid,
            final String type, final String name, final InputStream inputStream)
            throws SQLException, IOException, Throwable {
        validateTypeAndName(type, name);

        CallableStatement cs = null;
        Connection conn = null;
        CLOB clob = null;
        Writer writer = null;
        try {
            conn = getConnection();
            conn.setAutoCommit(false);

            // create a CLOB for the data
            clob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
            clob.open(CLOB.MODE_READWRITE);

            // get the stream and write to the CLOB
            try (BufferedOutputStream bos = new BufferedOutputStream(
                    clob.getAsciiOutputStream());
                    BufferedInputStream bis = new BufferedInputStream(inputStream);) {
                IOUtils ioUtils = IOUtils.getInstance();
                ioUtils.copyStreams(bis, bos);
                bos.flush();
            }
            // Modify the data in the database to be in the form that
            // the Preferences implementation expects it to be in
            Properties properties = new Properties();
            // The existing descriptions are read on a separate connection before the node is
            // locked and refilled.
            PropertiesBean[] existingProperties = readProperties();
            synchronized (CONFIG_PREFERENCES) {
                CONFIG_PREFERENCES.clear();
                CONFIG_PREFERENCES.flush();
                try {
                    // An import failure is swallowed and leaves the node empty, so the data saved
                    // afterwards holds only what the loop below puts back, which is then nothing.
                    Preferences.importPreferences(clob.getAsciiStream());
                } catch (Throwable t) {
                }

                String[] keys = CONFIG_PREFERENCES.keys();
                for (int i = 0; i < keys.length; i++) {
                    properties.put(keys[i], CONFIG_PREFERENCES.get(keys[i], ""));
                }
                String newproperty = properties.getProperty("DESCRIPTION");
                // Several matches still give a single suffix, because each rewrite starts again
                // from the imported description.
                for (int i = 0; i < existingProperties.length; i++) {
                    PropertiesBean pb = existingProperties[i];
                    if (pb.getDescription() != null && pb.getDescription().equals(newproperty)) {
                        properties.setProperty("DESCRIPTION", newproperty + System.currentTimeMillis());
                    }
                }
                CONFIG_PREFERENCES.clear();
                CONFIG_PREFERENCES.flush();

                // add to the config
                Iterator<?> it = properties.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = properties.getProperty(key, "");
                    CONFIG_PREFERENCES.put(key, value);
                }

                // Store the node back into the Clob
                {

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    CONFIG_PREFERENCES.exportNode(out);
                    CONFIG_PREFERENCES.flush();

                    writer = clob.getCharacterOutputStream();

                    writer.write(out.toString("ISO-8859-1")); //$NON-NLS-1$
                    writer.flush();
                }

            }
            // get the stored procedure
            cs = conn.prepareCall(
                    "begin config_pkg.saveuserpropertyconfig(?, ?, ?, ?, ?); end;"); //$NON-NLS-1$

            cs.setString(1, userid);
            cs.setString(2, type);
            cs.setString(3, name);
            cs.setClob(4, clob);
            cs.registerOutParameter(5, Types.VARCHAR);

            cs.execute();

            String error = cs.getString(5);
            if (error != null && error.length() > 0) {
                throw new SQLException(error + " - [userid=" //$NON-NLS-1$
                        + userid + " type=" + type + " name=" + name //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        + "]"); //$NON-NLS-1$
            }

            conn.commit();
        } finally {
            if (clob != null) {
                try {
                    clob.close();
                    clob.freeTemporary();
                } catch (Exception e) {
                }
            }
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception ignore) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ignore) {
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                    Log.error(getClass().getName(), "storeStreamInClobForUserProperty", ex);
                }
            }
        }
    }

    /**
     * Deletes the properties config only when no user links to it; otherwise it returns the linked
     * user IDs and deletes nothing. An empty array therefore means the delete statement ran.
     */
    public String[] deleteProperties(final PropertiesBean b) throws Throwable {
        Connection con = null;
        Statement statement = null;
        ResultSet resultSet = null;
        ArrayList<String> users = new ArrayList<String>();

        try {
            con = getConnection();
            statement = con.createStatement();

            resultSet = statement.executeQuery(
                    "SELECT USERID FROM USERXCONFIGTBL WHERE CONFIGID = " //$NON-NLS-1$
                            + b.getConfigID());
            while (resultSet.next()) {
                String userID = resultSet.getString(1);
                if (userID != null) {
                    users.add(userID);
                }
            }
            if (0 < users.size()) {
                return users.toArray(new String[users.size()]);
            }

            statement.execute("DELETE FROM CONFIG WHERE ID = " //$NON-NLS-1$
                    + b.getConfigID());
        } finally {
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (Throwable notcare) {
            }
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (Throwable notcare) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Throwable notcare) {
            }
        }
        return new String[0];
    }

    /**
     * Keeps one cs_config row with the fixed id 200000: when a cs_config row exists, row 200000
     * has its DATA reset; otherwise a row with that id is inserted. The row is then selected again
     * FOR UPDATE, since Oracle only writes LOBs in locked rows, and the XML is written straight
     * into its LOB before COMMIT.
     */
    @Override
    public void writeCSXMLConfig(final String XMLConfigString) throws Throwable {
        Connection con = null;
        Statement statement = null;
        ResultSet resultSet = null;
        Writer writer = null;

        try {
            con = getConnection();
            con.setAutoCommit(false);
            statement = con.createStatement();

            resultSet = statement.executeQuery(
                    "SELECT DATA, NAME, ID FROM CONFIG WHERE TYPE = 'cs_config'"  //$NON-NLS-1$
            );

            if (resultSet.next()) {
                statement.executeUpdate(
                        "UPDATE CONFIG SET DATA = EMPTY_CLOB() WHERE ID = 200000" //$NON-NLS-1$
                );
                try {
                    if (resultSet != null) {
                        resultSet.close();
                    }
                } catch (SQLException notCare) {
                }
                resultSet = statement.executeQuery(
                        "SELECT DATA, NAME, ID FROM CONFIG WHERE TYPE = 'cs_config' FOR UPDATE"
                );
                resultSet.next();
            } else {
                statement.executeUpdate(
                        "INSERT INTO CONFIG (" //$NON-NLS-1$
                                + "ID, TYPE, NAME, DATA) VALUES " //$NON-NLS-1$
                                + "(200000, 'cs_config', 'CS Config', EMPTY_CLOB())" //$NON-NLS-1$
                );
                try {
                    if (resultSet != null) {
                        resultSet.close();
                    }
                } catch (SQLException notCare) {
                }
                resultSet = statement.executeQuery
                        ("SELECT DATA, NAME, ID FROM CONFIG WHERE TYPE = 'cs_config' FOR UPDATE"); //$NON-NLS-1$
                resultSet.next();
            }

            CLOB clob = (CLOB) resultSet.getClob(1);
            writer = clob.getCharacterOutputStream(0L);

            writer.write(XMLConfigString);
            writer.flush();

            statement.execute("COMMIT"); //$NON-NLS-1$
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException notcare) {
            }
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (SQLException notcare) {
            }
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException notcare) {
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (SQLException notcare) {
            }

        }
    }


    /**
     * Returns null when no cs_config row exists; with several rows only the first is read. The
     * description is the row's NAME and the XML is the full CLOB text.
     */
    @Override
    public CSConfigBean getCSXMLConfig() throws Throwable{
        Connection con = null;
        Statement s = null;
        ResultSet r = null;
        CLOB clob = null;
        try{
            con = getConnection();
            s = con.createStatement();
            //TODO hardcoded type, maybe change to name
            r = s.executeQuery(
                   "SELECT DATA, NAME, ID FROM CONFIG WHERE TYPE = 'cs_config'");
            if(!r.next()){return null;}
            CSConfigBean csBean = new CSConfigBean();
            csBean.setConfigID(r.getInt(3));
            csBean.setDescription(r.getString(2));
            clob = (CLOB)r.getClob(1);
            csBean.setXMLConfig(getClobAsString(clob));
            return csBean;
        }catch(Throwable t){t.printStackTrace();throw t;}
        finally{
            try{
                if(clob != null)
                clob.close();}catch(Throwable t){Log.error(getClass().getName(),"getCSXMLConfig",t);}
            try{if(r != null) r.close();}catch(Throwable e){}
            try{if(s != null) s.close();}catch(Throwable e){}
            try{if(con != null) con.close();}catch(Throwable e){}
        }
    }

    /**
     * Calls the stored procedure shell with a script path: the Linux path when PropertyFile
     * reports isOracleOnLinux, otherwise the Windows-style path.
     */
    public void updateDataspaceObject() throws Throwable{
        Connection con = null;
        CallableStatement cs = null;
        BufferedReader br = null;
        String command = "c:/Aldavio/bin/checkDiskspace.bat";
        if(PropertyFile.getInstance().isOracleOnLinux())
            command = "/usr/local/Aldavio/bin/checkDiskspace.sh";
        try{
            con = getConnection();
            cs =  con.prepareCall("{call shell(?)}");
            cs.setString(1, command);
            cs.execute();
        }finally{
            try{if(cs != null) cs.close();}catch(Throwable e){}
            try{if(con != null) con.close();}catch(Throwable e){}
            try{if(br != null) br.close();}catch(Throwable e){}
        }

    }


    /**
     * Finds the ids of properties configs with this name that are linked to this user, then loads
     * each through readProperties(int) and sets its configID, which readProperties(int) leaves at
     * -1. Each load takes another connection while this one is still open.
     */
    public PropertiesBean[] getPropertiesBeans(String name, String userid) throws Throwable
    {
        // quotes are doubled so the values stay inside their SQL string literals
        String sql = "SELECT id FROM config, userxconfigtbl " +
                "WHERE type='properties' " +
                "AND name ='" + String.valueOf(name).replace("'", "''") + "' " +
                "AND configid = id  AND userid = '" + String.valueOf(userid).replace("'", "''") + "'";

        Connection conn = null;
        Statement statement = null;
        ResultSet resultSet = null;

        ArrayList<ConfigUtil.PropertiesBean> propBeanList = new ArrayList<ConfigUtil.PropertiesBean>();

        try{
            conn = getConnection();
            statement = conn.createStatement();
            resultSet = statement.executeQuery(sql);
            while (resultSet.next()){
                int id = resultSet.getInt(1);

                ConfigUtil.PropertiesBean propBean = readProperties(id);
                propBean.setConfigID(id);

                propBeanList.add(propBean);
            }

        }
        finally{
            try{
                if (resultSet != null)
                    resultSet.close();
            }catch (SQLException e){}
            try{
                if (statement != null)
                    statement.close();
            }catch (SQLException e){}
            try{
                if (conn != null)
                    conn.close();
            }catch (SQLException e){}
        }

        return propBeanList.toArray(new PropertiesBean[propBeanList.size()]);
    }


    @Deprecated
    public synchronized String[] getRemoteDestinations(String userID) throws java.sql.SQLException
    {
        return getAllDestinationNames(userID);
    }


    @Deprecated
    public synchronized String[] getRemoteDestinations() throws java.sql.SQLException
    {
        return getAllDestinationNames();
    }

    /**
     * gets all the destinations all users are assigned to
     */
    public synchronized List<Destination> getAllDestinations() {
        String METHOD_NAME = "getAllDestinations";

        List<Destination> destinations = new ArrayList<Destination>();
        try {
            // Every /Destination config is converted with Destination.getDestination; any
            // exception, including one from a single config, is logged and the destinations
            // collected so far are returned.
            Set<Config> configs = ConfigManagerFactory.getInstance().getConfigManager(dbURL,dbUser,dbPassword).loadConfigs("/Destination");
            for (Config c: configs) {
                destinations.add(Destination.getDestination(c));
            }
        } catch (Exception e) {

            Log.error(CLASS_NAME,METHOD_NAME,"Unable to load destinations",e);
        }
        return destinations;
    }

    /**
     * like getAllDestinations() except respects the permissions assigned to users
     */
    public synchronized List<Destination> getAllDestinations(String userID) {
        String METHOD_NAME = "getAllDestinations(String)";

        List<Destination> destinations = new ArrayList<Destination>();
        try {
            IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager(dbURL,dbUser,dbPassword);
            // Loads only the /Destination paths assigned to the user and then each config one by
            // one; an exception stops the loop and returns what was collected so far.
            Set<ConfigPath> assignedConfigPaths = configManager.getAssignedConfigPaths(userID,"/Destination");

            for (ConfigPath cp: assignedConfigPaths) {
                destinations.add(Destination.getDestination(configManager.loadConfig(cp)));
            }
        } catch (Exception e) {
            Log.error(CLASS_NAME,METHOD_NAME,e);
        }
        return destinations;
    }

    /**
     * Names come from the destinations assigned to the user in the config manager.
     */
    public synchronized String[] getAllDestinationNames(String userID) {
        return getDestinationNames(getAllDestinations(userID));
    }

    public String[] getAllDestinationNames() {
        return getDestinationNames(getAllDestinations());
    }

    private String[] getDestinationNames(List<Destination> destinations) {
        List<String> dNames = new ArrayList<String>();
        for (Destination d: destinations) {
            dNames.add(d.getDestinationName());
        }
        return dNames.toArray(new String[dNames.size()]);
    }

    public synchronized int countRemoteDest(String destName) throws java.sql.SQLException
    {
        return getAllDestinations().size();
    }


    /**
     * takes an existing wrapper for a destination and resaves over the
     * information of the current one.
     */
    public synchronized int replaceRemoteDestination(RemoteTableBean rtBean) throws java.sql.SQLException
    {
        // Same fourteen-parameter layout as createReplaceDestination, against
        // destination_pkg.replace_destination; returns out parameter 14 unchanged, and an
        // SQLException propagates.
        int updated = -1;
        Connection con = null;
        CallableStatement cs = null;
        try{
            con = getConnection();
            cs = con.prepareCall("{call destination_pkg.replace_destination(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            cs.setString(1, rtBean.getDestinationName());
            cs.setString(2, rtBean.getSubID());
            cs.setString(3, rtBean.getCompID());
            cs.setString(4, rtBean.getExDestination());
            cs.setString(5, rtBean.getTranslatorClass());
            cs.setString(6, rtBean.getOnBehalfOfCompID());
            cs.setString(7, rtBean.getDeliverToCompID());
            cs.setString(8, rtBean.getSenderCompID());
            cs.setString(9, rtBean.getOrderDirection());
            cs.setInt(10, rtBean.isQueueInFixEngine() ? 1 : 0);
            cs.setString(11, rtBean.getFxAccnt());
            cs.setInt(12, rtBean.isHide() ? 1 : 0);

            cs.setString(13, rtBean.getGroupName());

            cs.registerOutParameter(14, java.sql.Types.INTEGER);

            cs.execute();
            updated = cs.getInt(14);
        }
        finally{
            try{if(cs != null) cs.close();}catch(Throwable e){}
            try{if(con != null) con.close();}catch(Throwable e){}
        }

        return updated;
    }

    /**
     * used for updating only the translator class for a particular destination
     */
    public synchronized  boolean updateRemoteDestination(String destName, String translator) throws java.sql.SQLException
    {
        // The boolean returned is CallableStatement.execute's result, which is true only when the
        // call yields a result set, not when a row was updated.
        Connection conn = null;
        CallableStatement cs = null;

        try{
            conn = getConnection();
            cs = conn.prepareCall("{call updatetranslatorclass(?,?)}");
            cs.setString(1,destName);
            cs.setString(2,translator);

            return cs.execute();
        }
        finally{
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(conn != null) conn.close();}catch(SQLException e){}
        }
    }


    /**
     * Same parameter layout as createReplaceDestination against
     * destination_pkg.create_destination; returns out parameter 14 unchanged.
     */
    public synchronized int addRemoteDestination(RemoteTableBean rtBean) throws java.sql.SQLException
    {
        int result = -1;
        Connection con = null;
        CallableStatement cs = null;
        try{

            con = getConnection();
            cs = con.prepareCall("{call destination_pkg.create_destination(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            cs.setString(1,rtBean.getDestinationName());
            cs.setString(2,rtBean.getSubID());
            cs.setString(3,rtBean.getCompID());
            cs.setString(4,rtBean.getExDestination());
            cs.setString(5,rtBean.getTranslatorClass());
            cs.setString(6,rtBean.getOnBehalfOfCompID());
            cs.setString(7,rtBean.getDeliverToCompID());
            cs.setString(8,rtBean.getSenderCompID());
            cs.setString(9,rtBean.getOrderDirection());
            cs.setInt(10,rtBean.isQueueInFixEngine() ? 1 : 0);
            cs.setString(11,rtBean.getFxAccnt());
            cs.setInt(12, rtBean.isHide()? 1:0);

            cs.setString(13, rtBean.getGroupName());

            cs.registerOutParameter(14, Types.INTEGER);

            cs.execute();

            result = cs.getInt(14);
        }
        finally
        {
            try{if(cs != null) cs.close();}catch(Throwable e){}
            try{if(con != null) con.close();}catch(Throwable e){}
           }
        return result;
   }

    /**
     * Returns -1 for a null name without touching the database; otherwise returns the value of out
     * parameter 2.
     */
    public synchronized int removeRemoteDestination(String destName) throws java.sql.SQLException
    {
        int result = -1;

        if(destName == null)
            return result;

        Connection con = null;
        CallableStatement cs = null;
        try{

            con = getConnection();
            cs = con.prepareCall("{call destination_pkg.delete_destination(?,?)}");

            cs.setString(1,destName);
            cs.registerOutParameter(2, Types.INTEGER);

            cs.execute();
            result = cs.getInt(2);
        }
        finally{
            try{if(cs != null) cs.close();}catch(Throwable e){}
            try{if(con != null) con.close();}catch(Throwable e){}
        }
        return result;
    }


    /**
     * Add a record to the userxconfig table
     * @param userID unique userid
     * @param configID id of the config
     */
    public synchronized int addUxcRow(String userID, String configID)throws java.sql.SQLException
    {
        // Inserts positionally, so the user ID goes into USERXCONFIGTBL's first column and the
        // config ID into its second. Quotes are doubled, so it's becomes it''s. Returns -1 for a
        // null argument, otherwise the inserted row count.
        if (userID == null || configID == null)
            return -1;

        String sql = "INSERT INTO userxconfigtbl VALUES ('" + userID.replace("'", "''") + "','" + configID.replace("'", "''") + "')";
        return executeUpdate(sql);
    }

    /**
     * remove a record in the user x config  table
     * @param userID associated user id
     * @param configID a config id, not the name
     */
    public synchronized int removeUxcRow(String userID, String configID)throws java.sql.SQLException
    {
        // Returns -1 for a null argument; otherwise the count of link rows deleted for this pair.
        if (userID == null || configID == null)
            return -1;

        String sql = "DELETE FROM userxconfigtbl WHERE userid='"+userID.replace("'", "''")+"' AND configid='"+configID.replace("'", "''")+"'";
        return executeUpdate(sql);
    }

    /**
     * remove a config record from the main dataspace repository
     */
    public synchronized int removeConfigRow(String id)throws java.sql.SQLException
    {
        // Logs at alert level before and after the delete, the second time with the row count, so
        // each removal of a config row shows in the log.
        if(id == null)
            return -1;

        String sql = "DELETE FROM config WHERE id='"+id.replace("'", "''")+"'";

        Log.alert(getClass().getName(), "removeConfigRow", "about to remove config id "+id);
        int returnVal = executeUpdate(sql);
        Log.alert(getClass().getName(), "removeConfigRow", "removed config row w/ " + id + "and returnVal "+returnVal);
        return returnVal;
    }



    /**
     * returns distinct userids in the userxconfigtbl
     */
    public String[] getUxcDistinctUserIDs() throws java.sql.SQLException
    {
        // Same as getUxcUserIDs(true): each linked user once.
        return getUxcUserIDs(true);
    }



    /**
     * returns userids in the userxconfigtbl which may be distinct or not depending on the param
     * @return String[] of userids
     */
    public synchronized String[] getUxcUserIDs(boolean distinct)throws java.sql.SQLException
    {
        // Without distinct a user appears once per linked config; null user ids are skipped either
        // way.
        String sql;

        if (distinct)
            sql = "SELECT DISTINCT userid FROM userxconfigtbl";
        else
            sql = "SELECT userid FROM userxconfigtbl";

        Connection conn = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
            ArrayList<String> list = new ArrayList<String>();
            conn = getConnection();
            statement = conn.createStatement();
            resultSet = statement.executeQuery(sql);

            while (resultSet.next())
            {
                String userid = resultSet.getString(1);
                if (userid == null) { continue; }
                list.add(userid);
            }

            return list.toArray(new String[0]);
        }
        finally
        {
            try{if(resultSet != null){resultSet.close();}}catch(Throwable e){}
            try{if(statement != null){statement.close();}}catch(Throwable e){}
            try{if(conn != null){conn.close();}}catch(Throwable e){}
        }

    }


    /**
     * returns configids in the userxconfigtbl
     * @return String[] of configids
     */
    public synchronized String[] getUxcConfigIDs(String userID)throws java.sql.SQLException
    {
        // A null user gives an empty array without a query; ids are returned as text.
        if (userID == null) { return new String[0]; }

        String sql = "SELECT configid FROM userxconfigtbl WHERE userid='"+userID.replace("'", "''")+"'";

        Connection conn = null;
        Statement statement = null;
        ResultSet resultSet= null;

        try
        {
            ArrayList<String> list = new ArrayList<String>();

            conn = getConnection();
            statement = conn.createStatement();
            resultSet = statement.executeQuery(sql);

            while (resultSet.next())
            {
                String configid = resultSet.getString(1);
                if (configid==null) { continue; }
                list.add(configid);
            }

            return list.toArray(new String[0]);
        }
        finally
        {
            try{if(resultSet != null){resultSet.close();}}catch(SQLException e){}
            try{if(statement != null){statement.close();}}catch(SQLException e){}
            try{if(conn != null){conn.close();}}catch(SQLException e){}
        }

    }


    /**
     * Rows missing an id, name or type are left out.
     */
    public synchronized ConfigBean[] getConfigBeans() throws java.sql.SQLException
    {
        String sql = "SELECT id,name,type FROM config";

        Connection conn = null;
        Statement statement = null;
        ResultSet resultSet = null;
        try
        {
            ArrayList<ConfigBean> list = new ArrayList<ConfigBean>();

            conn = getConnection();
            statement = conn.createStatement();
            resultSet = statement.executeQuery("SELECT id,name,type FROM config");

            while(resultSet.next())
            {
                String id = resultSet.getString(1);
                String name = resultSet.getString(2);
                String type = resultSet.getString(3);
                if (id==null || name==null || type==null) { continue; }
                list.add(new ConfigBean(id,name,type));
            }

            return list.toArray(new ConfigBean[list.size()]);

        }
        finally
        {
            try{if(resultSet != null){resultSet.close();}}catch(SQLException e){}
            try{if(statement != null){statement.close();}}catch(SQLException e){}
            try{if(conn != null){conn.close();}}catch(SQLException e){}
        }

    }


    /**
     * Builds an IN list of quoted ids with delimit, so {"1","2"} gives '1','2'. An empty array
     * gives '', which matches no id, and a null entry becomes 'null'.
     */
    public synchronized ConfigBean[] getConfigBeans(String[] matchIDs) throws java.sql.SQLException
    {
        if (matchIDs == null) { return new ConfigBean[0]; }

        // quotes inside the ids are doubled so each id stays one SQL string literal
        String[] escapedIDs = new String[matchIDs.length];
        for (int i = 0; i < matchIDs.length; i++) {
            escapedIDs[i] = matchIDs[i] == null ? null : matchIDs[i].replace("'", "''");
        }
        String inList = delimit(escapedIDs, ",", "'");
        String sql = "SELECT id,name,type FROM config WHERE id IN ("+inList+")";


        Connection conn = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
            ArrayList<ConfigBean> list = new ArrayList<ConfigBean>();

            conn = getConnection();
            statement = conn.createStatement();
            resultSet = statement.executeQuery(sql);

            while(resultSet.next())
            {
                String id = resultSet.getString(1);
                String name = resultSet.getString(2);
                String type = resultSet.getString(3);
                if (id==null || name==null || type==null) { continue; }
                list.add(new ConfigBean(id,name,type));
            }

            return list.toArray(new ConfigBean[0]);

        }
        finally
        {
            try{if(resultSet != null){resultSet.close();}}catch(SQLException e){}
            try{if(statement != null){statement.close();}}catch(SQLException e){}
            try{if(conn != null){conn.close();}}catch(SQLException e){}
        }
    }

    /**
     * Updates the SMF password
     */
    public synchronized void updateSMFPassword(String pwNew) throws java.sql.SQLException
    {
        // The error text in out parameter 2 becomes an SQLException.
        Connection conn = null;
        CallableStatement cs = null;

        try{
            conn = getConnection();

            cs = conn.prepareCall("{call changesmfpassword(?,?)}");
            cs.setString(1,pwNew);
            cs.registerOutParameter(2, Types.VARCHAR);
            cs.execute();

            String error = cs.getString(2);
            if(error != null && error.length() > 0){
                throw new SQLException(error);
            }

        }
        finally{
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(conn != null) conn.close();}catch(SQLException e){}
        }
    }


    /**
     * Only getConnection runs under the instance lock; the procedure call itself runs without it.
     * Any exception is logged and replaced by an SQLException carrying only the message.
     */
    public void saveCustomerAccountInfo(String subid, String compid, String customer, String account) throws java.sql.SQLException
    {
        Connection con = null;
        CallableStatement cs = null;
        try{

            synchronized(this){
              con = getConnection();
            }

            cs = con.prepareCall("{call SAVECUSTOMERACCOUNT(?,?,?,?)}");
            cs.setString(1,subid);
            cs.setString(2,compid);
            cs.setString(3,customer);
            cs.setString(4,account);
            cs.execute();
        }
        catch(Exception e)
        {
            Log.logException(Log.ERROR, e);
            throw new SQLException(e.getMessage());
        }
        finally
        {
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(con != null) con.close();}catch(SQLException e){}
        }
    }


    /**
     * Same pattern as saveCustomerAccountInfo, calling DELETECUSTOMERACCOUNT with the four key
     * values.
     */
    public void deleteCustomerAccountInfo(String subid,String compid,String customer,String account) throws java.sql.SQLException
    {
        Connection con = null;
        CallableStatement cs = null;
        try{

            synchronized(this){
              con = getConnection();
            }

            cs = con.prepareCall("{call DELETECUSTOMERACCOUNT(?,?,?,?)}");
            cs.setString(1,subid);
            cs.setString(2,compid);
            cs.setString(3,customer);
            cs.setString(4,account);
            cs.execute();
        }
        catch(Exception e)
        {
            Log.logException(Log.ERROR, e);
            throw new SQLException(e.getMessage());
        }
        finally
        {
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(con != null) con.close();}catch(SQLException e){}
        }
    }


    /**
     * Deletes the old account row and saves the new one in one transaction with autocommit off;
     * any failure rolls back both. The connection's earlier autocommit setting is restored before
     * it is closed.
     */
    public void updateCustomerAccountInfo(String oldSubID, String oldCompID, String oldCustomer, String oldAccount, String newSubID, String newCompID, String newCustomer, String newAccount) throws java.sql.SQLException
    {
        Connection con = null;
        CallableStatement cs = null;
        try{
            synchronized(this){
              con = getConnection();
            }
        } catch(SQLException e){
            throw e;
        }


        boolean autoCommit = con.getAutoCommit();

        //removes the old item and adds the new one, all or nothing.
        try{
            con.setAutoCommit(false);
            cs = con.prepareCall("{call DELETECUSTOMERACCOUNT(?,?,?,?)}");
            cs.setString(1,oldSubID);
            cs.setString(2,oldCompID);
            cs.setString(3,oldCustomer);
            cs.setString(4,oldAccount);
            cs.execute();
            cs.close();

            cs = con.prepareCall("{call SAVECUSTOMERACCOUNT(?,?,?,?)}");
            cs.setString(1,newSubID);
            cs.setString(2,newCompID);
            cs.setString(3,newCustomer);
            cs.setString(4,newAccount);
            cs.execute();
           con.commit();
        }
        catch(Exception e)
        {
            con.rollback();
            Log.logException(Log.ERROR, e);
            throw new SQLException(e.getMessage());
        }
        finally
        {
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(con != null) {
                //reset back to default value
                con.setAutoCommit(autoCommit);
                con.close();
                }
            }catch(SQLException e){}
        }
    }

    /**
     * Reads every CUSTOMER_ACCOUNT_TBL row into a CustomerBean list; any exception becomes an
     * SQLException carrying only the message.
     */
    public List getCustomerAccounts() throws SQLException
    {
        Connection con = null;
        Statement st = null;
        ResultSet rs = null;
        try
        {
            synchronized (this)
            {
                con = getConnection();
            }

            st = con.createStatement();
            rs = st.executeQuery("select SUBID,COMPID,CUSTOMER,ACCOUNT from CUSTOMER_ACCOUNT_TBL");

            List<CustomerBean> l = new ArrayList<CustomerBean>();

            while (rs.next())
            {
                String subID = rs.getString(1);
                String compID = rs.getString(2);
                String customer = rs.getString(3);
                String account = rs.getString(4);

                CustomerBean bean = new CustomerBean();
                bean.setSubID(subID);
                bean.setCompID(compID);
                bean.setCustomer(customer);
                bean.setAccount(account);

                l.add(bean);
            }
            return l;

        } catch (Exception e)
        {
            Log.logException(Log.ERROR, e);
            throw new SQLException(e.getMessage());
        } finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            } catch (SQLException e)
            {
            }

            try
            {
                if (st != null)
                {
                    st.close();
                }
            } catch (SQLException e)
            {
            }

            try
            {
                if (con != null)
                {
                    con.close();
                }
            } catch (SQLException e)
            {
            }
        }

    }

    /**
     * Row holder for one CUSTOMER_ACCOUNT_TBL entry, filled by getCustomerAccounts.
     */
    public static class CustomerBean
    {

        private String subID;
        private String compID;
        private String customer;
        private String account;

        public String getCompID()
        {
            return compID;
        }

        public void setCompID(String compID)
        {
            this.compID = compID;
        }

        public String getSubID()
        {
            return subID;
        }

        public void setSubID(String subID)
        {
            this.subID = subID;
        }

        public String getCustomer()
        {
            return customer;
        }

        public void setCustomer(String customer)
        {
            this.customer = customer;
        }

        public String getAccount()
        {
            return account;
        }

        public void setAccount(String account)
        {
            this.account = account;
        }

    }

    /**
     * Returns the Destination objects from getAllDestinations(userID) in a raw ArrayList.
     */
    @Deprecated
    public ArrayList selectRemoteDestinationWithUserName(String userID)
            throws SQLException
    {
        return (new ArrayList(getAllDestinations(userID)));
    }

    /**
     * Lists the user's configs of type view as id, name and type beans.
     */
    public ArrayList selectViewsConfigurationWithUserName(String userID)
            throws SQLException
    {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList views = new ArrayList();

        try
        {
            con = getConnection();
            ps = con.prepareStatement(
                    "select c.id, c.name, c.type from config c, userxconfigtbl u where c.id = u.configid and c.type = 'view'"
                    + " and u.userid = ?");
            ps.setString(1, userID);
            rs = ps.executeQuery();
            while (rs.next())
            {
                int configID = rs.getInt(1);
                String configName = rs.getString(2);
                String configType = rs.getString(3);
                ConfigManagerBasicBean cmbb = new ConfigManagerBasicBean();
                cmbb.setId(configID);
                cmbb.setName(configName);
                cmbb.setType(configType);
                views.add(cmbb);
            }

        } finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            } catch (Throwable e)
            {
            }
            try
            {
                if (ps != null)
                {
                    ps.close();
                }
            } catch (Throwable e)
            {
            }
            try
            {
                if (con != null)
                {
                    con.close();
                }
            } catch (Throwable e)
            {
            }

        }
        return views;

    }

    /**
     * Matches any type starting with layout, such as layout and layoutGrid.
     */
    public ArrayList selectLayoutsConfigurationWithUserName(String userID)
            throws SQLException
    {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        ArrayList layouts = new ArrayList();

        try
        {
            con = getConnection();
            ps = con.prepareStatement("select c.id, c.name, c.type from config c, userxconfigtbl u where c.id = u.configid and"
                    + " c.type like 'layout%'"
                    + " and u.userid = ?");
            ps.setString(1, userID);

            resultSet = ps.executeQuery();
            while (resultSet.next())
            {
                int configID = resultSet.getInt(1);
                String configName = resultSet.getString(2);
                String configType = resultSet.getString(3);
                ConfigManagerBasicBean cmbb = new ConfigManagerBasicBean();
                cmbb.setId(configID);
                cmbb.setName(configName);
                cmbb.setType(configType);
                layouts.add(cmbb);
            }

        } finally
        {
            try
            {
                if (resultSet != null)
                {
                    resultSet.close();
                }
            } catch (Throwable e)
            {
            }
            try
            {
                if (ps != null)
                {
                    ps.close();
                }
            } catch (Throwable e)
            {
            }
            try
            {
                if (con != null)
                {
                    con.close();
                }
            } catch (Throwable e)
            {
            }

        }
        return layouts;

    }

    /**
     * Reads the same export cursor as exportUserCustomColumn but keeps only compid, subid,
     * iptsdata and column name, the four parts of the key that duplicateCustomColumn and
     * deleteCustomColumn split.
     */
    public ArrayList selectCustomColumnsConfigurationWithUserName(
            String userID) throws SQLException
    {
        Connection con = null;
        CallableStatement ps = null;
        ResultSet rs = null;
        ArrayList customColumns = new ArrayList();

        try
        {
            con = getConnection();
            ps = con.prepareCall("begin customcolumn_pkg.exportcustomcolumn(?,?); end;");
            ps.setString(1, userID);
            ps.registerOutParameter(2, OracleTypes.CURSOR);
            ps.execute();
            rs = ((OracleCallableStatement) ps).getCursor(2);

            while (rs.next())
            {
                String uCompID = rs.getString("compid");
                String uSubID = rs.getString("subid");
                int uIptsdata = rs.getInt("iptsdata");
                String uColumnName = rs.getString("columnname");

                ConfigManagerCustomColumnsBean cmccb = new ConfigManagerCustomColumnsBean();
                cmccb.setCompID(uCompID);
                cmccb.setSubID(uSubID);
                cmccb.setIptsdata(uIptsdata);
                cmccb.setColumnName(uColumnName);
                customColumns.add(cmccb);
            }

        } finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            } catch (Throwable e)
            {
            }

            try
            {
                if (ps != null)
                {
                    ps.close();
                }
            } catch (Throwable e)
            {
            }
            try
            {
                if (con != null)
                {
                    con.close();
                }
            } catch (Throwable e)
            {
            }

        }
        return customColumns;

    }

    /**
     * Matches the two panel types exactly and any type starting with profile.
     */
    public ArrayList selectProfilesConfigurationWithUserName(String userID)
            throws Throwable
    {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet resultSet = null;
        ArrayList profiles = new ArrayList();

        try
        {
            con = getConnection();

            ps = con.prepareStatement(
                    "select c.id, c.name, c.type from config c, userxconfigtbl u where c.id = u.configid "
                    + "and (c.type = 'OrderReplacePanel' or c.type = 'BasketExecutePanel' or c.type like 'profile%')"
                    + " and u.userid = ?");
            ps.setString(1, userID);

            resultSet = ps.executeQuery();

            while (resultSet.next())
            {
                int configID = resultSet.getInt(1);
                String configName = resultSet.getString(2);
                String configType = resultSet.getString(3);
                ConfigManagerBasicBean cmbb = new ConfigManagerBasicBean();
                cmbb.setId(configID);
                cmbb.setName(configName);
                cmbb.setType(configType);
                profiles.add(cmbb);
            }

        } finally
        {
            try
            {
                if (resultSet != null)
                {
                    resultSet.close();
                }
            } catch (Throwable e)
            {
            }
            try
            {
                if (ps != null)
                {
                    ps.close();
                }
            } catch (Throwable e)
            {
            }
            try
            {
                if (con != null)
                {
                    con.close();
                }
            } catch (Throwable e)
            {
            }

        }
        return profiles;

    }

    /**
     * Checks that the type and name fit into the TYPE and NAME columns of the
     * CONFIG table. A missing or zero column size is not checked.
     *
     * @throws IllegalArgumentException if the type or name is too long
     */
    private void validateTypeAndName(String type, String name)
    {
        Map<String, Integer> columnLimits = getColumnSizes();
        if (columnLimits != null)
        {
            Integer typeLimit = columnLimits.get("TYPE");
            Integer nameLimit = columnLimits.get("NAME");
            // With a TYPE size of 50, a 60-character type throws; a null type or name throws
            // NullPointerException once the matching limit is present.
            if ((typeLimit != null) && (typeLimit != 0) && (type.length() > typeLimit))
            {
                throw new IllegalArgumentException("Type must be no longer than " + typeLimit + " characters: " + type);
            }
            if ((nameLimit != null) && (nameLimit != 0) && (name.length() > nameLimit))
            {
                throw new IllegalArgumentException("Name must be no longer than " + nameLimit + " characters: " + name);
            }
        }
    }

    /**
     * Falls back to Integer.MAX_VALUE when the size could not be read, so callers treat the type
     * as unlimited; a size read as 0 is returned as 0.
     */
    public int getTypeLimit()
    {
        Map<String, Integer> columnSizes = getColumnSizes();
        Integer typeLimit = columnSizes.get("TYPE");
        if (typeLimit == null)
        {
            Log.info(getClass().getName(), "getTypeLimit", "Could not get type limit. Setting to MAX");
            typeLimit = Integer.MAX_VALUE;
        }
        return (typeLimit);
    }

    /**
     * Gets the column lengths for the TYPE and NAME columns in the CONFIG table.
     * The values are returned in a Map whose key is the column name and whose
     * value is the column size. The sizes are read once and cached.
     *
     * @return the column lengths for the TYPE and NAME columns
     */
    public Map<String, Integer> getColumnSizes()
    {
        // The map is stored before the query runs, so when reading the metadata fails it stays
        // cached empty and validateTypeAndName then checks nothing for the rest of the instance's
        // life.
        if (sizes == null)
        {
            sizes = new HashMap<String, Integer>();
            Connection conn = null;
            Statement statement = null;
            ResultSet resultSet = null;
            try
            {
                conn = getConnection();
                statement = conn.createStatement();
                // getPrecision gives the declared size of each VARCHAR column; the query's rows
                // are never read, only its metadata.
                resultSet = statement.executeQuery("SELECT TYPE, NAME FROM CONFIG");
                ResultSetMetaData metaData = resultSet.getMetaData();
                sizes.put("TYPE", metaData.getPrecision(1));
                sizes.put("NAME", metaData.getPrecision(2));
            } catch (SQLException e)
            {
                Log.logException(Log.ERROR, "Failed retreiving TYPE and NAME column lengths from DB, " + e.getMessage(), e);
            } finally
            {
                try
                {
                    if (resultSet != null)
                    {
                        resultSet.close();
                    }
                } catch (SQLException e)
                {
                }

                try
                {
                    if (statement != null)
                    {
                        statement.close();
                    }
                } catch (SQLException e)
                {
                }

                try
                {
                    if (conn != null)
                    {
                        conn.close();
                    }
                } catch (SQLException e)
                {
                }
            }
        }
        return (sizes);
    }

    /**
     * Synchronized : Update a row in the DB.
     *
     * @param sql Update sql
     * @return How many rows modified, or -1 if sql is null
     * @throws SQLException
     */
    private synchronized int executeUpdate(String sql) throws SQLException
    {
        int execStatus = -1;
        if (sql == null)
        {
            return execStatus; // no work to be done
        }
        Connection conn = null;
        PreparedStatement ps = null;
        try
        {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            // The SQL has no bind parameters; callers build it as text and double quotes
            // themselves.
            execStatus = ps.executeUpdate();
        } finally
        {
            try
            {
                if (ps != null)
                {
                    ps.close();
                }
            } catch (SQLException e)
            {
            }
            try
            {
                if (conn != null)
                {
                    conn.close();
                }
            } catch (SQLException e)
            {
            }
        }
        return execStatus;
    }

    /**
     * Function for converting a string array into a list of strings delimeted by
     * 'delim'.
     */
    public static String delimit(String[] strings, String delim, String quote)
    {
        // Quotes each element and joins with delim: {"a","b"} with delimiter , and quote ' gives
        // 'a','b'. A null or empty array gives just two quote marks; a null delim or quote is
        // treated as empty.
        if (strings == null)
        {
            return (new String(quote + quote));
        }
        int numStrings = strings.length;
        if (numStrings == 0)
        {
            return (new String(quote + quote));
        }
        if (delim == null)
        {
            delim = "";
        }
        if (quote == null)
        {
            quote = "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(quote + strings[0] + quote);
        for (int index = 1; index < numStrings; index++)
        {
            sb.append(delim + quote + strings[index] + quote);
        }
        return (sb.toString());
    }

    /**
     * Runs the SQL through HtmlSQLResultMasterTable and returns its HTML text; an SQLException is
     * printed and null is returned.
     */
    public String getHtmlSQLResult(String sql, String tableName, String formAction)
    {
        Connection con = null;
        HtmlSQLResultMasterTable htmlMT = null;
        String result = null;
        try
        {

            con = getConnection();
            htmlMT = new HtmlSQLResultMasterTable(sql, con, tableName, formAction);
            result = htmlMT.toString();
        } catch (SQLException sqlex)
        {
            sqlex.printStackTrace();
        } finally
        {
            if (con != null)
            {
                try
                {
                    con.close();
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Same pattern as getHtmlSQLResult, returning the CSV bytes, or null after a printed
     * SQLException.
     */
    public byte[] getCSVSQLResult(String sql, String tableName)
    {
        Connection con = null;
        CSVSQLResult csvSQLResult = null;
        byte[] result = null;
        try
        {

            con = getConnection();
            csvSQLResult = new CSVSQLResult(sql, con, tableName);
            result = csvSQLResult.getByteArray();
        } catch (SQLException sqlex)
        {
            sqlex.printStackTrace();
        } finally
        {
            if (con != null)
            {
                try
                {
                    con.close();
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Same pattern with HtmlSQLResultDetailTable, returning null after a printed SQLException.
     */
    public String getHtmlSQLDetailResult(String sql, String tableName, String formAction)
    {
        Connection con = null;
        HtmlSQLResultDetailTable htmlDT = null;
        String result = null;
        try
        {

            con = getConnection();
            htmlDT = new HtmlSQLResultDetailTable(sql, con, tableName, formAction);
            result = htmlDT.toString();
        } catch (SQLException sqlex)
        {
            sqlex.printStackTrace();
        } finally
        {
            if (con != null)
            {
                try
                {
                    con.close();
                } catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    public String importSMF(InputStream inputStream) throws Throwable
    {
        // Empties SMFTABLE, committing the delete only when rows were removed, then loads the new
        // rows through ImportSecurityMaster on the same connection and returns a summary of both
        // counts separated by a br tag. Because the delete is committed first, a failed load
        // leaves the table empty after the ROLLBACK.
        int counter = 0;
        Connection con = null;
        Statement s = null;
        ImportSecurityMaster iSM = null;
        StringBuffer sb = new StringBuffer();

        try
        {
            // trace prints only while traceIsOn is true, which is its initial value.
            trace("importSMF", "1");
            con = getConnection();
            con.setAutoCommit(false);
            s = con.createStatement();
            //delete from the smf table first
            counter = s.executeUpdate("DELETE FROM SMFTABLE");
            if (counter > 0)
            {
                con.commit();
            }
            trace("importSMF", "2");
            System.out.println("ConfigUtil deleted " + counter + " records from SMF table");
            sb.append("Deleted " + counter + " records from SMF table<br>");

            trace("importSMF", "3");
            iSM = new ImportSecurityMaster(con);
            trace("importSMF", "4");
            counter = 0;
            // Work the load leaves uncommitted is committed when the finally sets autocommit back
            // to true, as JDBC does when autocommit is turned on.
            counter = iSM.updateSecurityMaster(inputStream);
            System.out.println("ConfigUtil inserted " + counter + " records into SMF table");
            sb.append("Inserted " + counter + " records into SMF table");

            trace("importSMF", "5");

        } catch (Throwable t)
        {
            t.printStackTrace();
            try
            {
                if (s != null)
                {
                    s.execute("ROLLBACK");
                }
            } catch (Throwable tt)
            {
                tt.printStackTrace();
            }
            throw new Throwable(t);
        } finally
        {
            try
            {
                if (s != null)
                {
                    s.close();
                }
            } catch (Throwable e)
            {
            }
            try
            {
                if (con != null)
                {
                    con.setAutoCommit(true);
                    con.close();
                }
            } catch (Throwable t)
            {
                t.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Runs the destination export only when it has not been recorded as successful.
     */
    private void addDestinationsToConfig()
    {
        addDestinationsToConfig(false);
    }

    /**
     * Copies destinations from REMOTETABLE into /Destination configs, assigns them to users and
     * then records success under GLOBAL, LiveUpdateStatus, exportDestinations. Each stage logs and
     * returns on failure, so the flag is saved only when every stage worked and a later call
     * without force retries the whole export; configs saved before a failure stay saved.
     */
    public void addDestinationsToConfig(boolean forceReload)
    {
        Connection connection = null;
        try
        {
            if (!forceReload && isExportSuccessful())
            {
                log("addDestinationsToConfig", "Config destinations already exported. Not exporting config");
                return;
            }
            try
            {
                connection = getConnection();
            } catch (Exception e)
            {
                log("addDestinationsToConfig", "Unable to create Connection", e);
                return;
            }
            List<Destination> destinations;
            try
            {
                destinations = getDestinationsFromRemoteTable(connection);
            } catch (Exception e)
            {
                log("addDestinationsToConfig", "Unable to retrieve destinations from Remote table", e);
                return;
            }
            List<Config> destinationConfigs;
            try
            {
                destinationConfigs = getConfigs(destinations);
            } catch (Exception e)
            {
                log("addDestinationsToConfig", "Unable to retrieve Configs from destinations", e);
                return;
            }
            try
            {
                saveConfigs(destinationConfigs);
            } catch (Exception e)
            {
                log("addDestinationsToConfig", "Unable to save Configs to Config table", e);
                return;
            }
            try
            {
                assignDestinationConfigs(connection);
            } catch (Exception e)
            {
                log("addDestinationsToConfig", "Unable to assign destinations to users", e);
                return;
            }
            try
            {
                saveExportDestinationStatus(true);
            } catch (Exception e)
            {
                log("addDestinationsToConfig", "Unable to save export status", e);
            }
        } finally
        {
            try
            {
                if (connection != null)
                {
                    connection.close();
                }
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Joins REMOTETABLE to FIXSESSION on both comp ids, so a destination without a matching
     * session row is not exported. Text columns are trimmed and nulls become empty strings;
     * TRANSLATORCLASS is split on commas, so A,B gives {A,B} and an empty column gives one empty
     * entry. Order replace counts as accepted unless the column is N in any case.
     */
    private List<Destination> getDestinationsFromRemoteTable(Connection connection) throws Exception
    {
        Statement stmt = null;
        ResultSet rs = null;
        List<Destination> rv = new ArrayList<Destination>();
        try
        {
            String METHOD_NAME = "getDestinationsFromRemoteTable";
            stmt = connection.createStatement();
            StringBuffer query = new StringBuffer();
            query.append("SELECT id, destname, subid, compid, exdestination, ");
            query.append("translatorclass, onbehalfofcompid, ordrepaccepted, ");
            query.append("delivertocompid, fixaccnt, sendercompid, orderdirection, ");
            query.append("queueinfixengine, hide, groupname ");
            query.append("FROM remotetable, fixsession ");
            query.append("WHERE remotetable.compid = fixsession.remotecompid");
            query.append(" and remotetable.SENDERCOMPID = fixsession.LOCALCOMPID");
            rs = stmt.executeQuery(query.toString());
            while (rs.next())
            {
                int id = rs.getInt("ID");
                String destinationName = asString(rs.getString("DESTNAME"));
                String subId = asString(rs.getString("SUBID"));
                String compId = asString(rs.getString("COMPID"));
                String exDestination = asString(rs.getString("EXDESTINATION"));
                String translatorClasses = asString(rs.getString("TRANSLATORCLASS"));
                String onBehalfOfCompId = asString(rs.getString("ONBEHALFOFCOMPID"));
                String orderReplaceAccepted = asString(rs.getString("ORDREPACCEPTED"));
                String deliverToCompId = asString(rs.getString("DELIVERTOCOMPID"));
                String fixAccount = asString(rs.getString("FIXACCNT"));
                String senderCompId = asString(rs.getString("SENDERCOMPID"));
                String orderDirection = asString(rs.getString("ORDERDIRECTION"));
                String groupName = asString(rs.getString("GROUPNAME"));
                boolean hide = rs.getInt("HIDE") == 1;
                boolean queueInFixEngine = rs.getInt("QUEUEINFIXENGINE") == 1;
                String[] translatorClassArray = translatorClasses.split(",", 0);
                Destination dest = new Destination(id, destinationName, subId, compId, exDestination, translatorClassArray, onBehalfOfCompId, !"N".equalsIgnoreCase(orderReplaceAccepted), deliverToCompId, fixAccount, senderCompId, orderDirection, queueInFixEngine, groupName, hide);
                rv.add(dest);
            }
            log("getDestinationsFromRemoteTable", "Destinations retrieved from RemoteTable");
        } finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            } catch (Exception e)
            {
            }
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            } catch (Exception e)
            {
            }
        }
        return rv;
    }

    /**
     * Turns a null column into an empty string and trims the rest.
     */
    private String asString(String string)
    {
        if (string == null)
        {
            return "";
        }
        return string.trim();
    }

    /**
     * Adds a child Reload Translator set to false to every converted destination config before it
     * is saved.
     */
    private List<Config> getConfigs(List<Destination> destinations) throws Exception
    {
        List<Config> configurations = new ArrayList<Config>();
        for (Destination destination : destinations)
        {
            Config config = Destination.getConfig(destination);
            Config reloadTranslator = new Config();
            reloadTranslator.setKey("Reload Translator");
            reloadTranslator.setValue(false);
            config.addChild(reloadTranslator);
            configurations.add(config);
        }
        log("getConfigs", "Destination config objects created");
        return configurations;
    }

    /**
     * Saves one config at a time; an exception stops the loop with the earlier configs already
     * saved.
     */
    private void saveConfigs(List<Config> configs) throws Exception
    {
        for (Config config : configs)
        {
            ConfigManagerFactory.getInstance().getConfigManager(dbURL, dbUser, dbPassword).saveConfig(config);
        }
        log("saveConfigs", "Destination config objects saved");
    }

	static {
		// Fills the name-to-label map; these four keys are the only properties names
		// readProperties() selects.
		APPLICATION_MAP.put("user",APPLICATIONS[0]);
		APPLICATION_MAP.put("server",APPLICATIONS[1]);
		APPLICATION_MAP.put("trademonitor",APPLICATIONS[2]);
		APPLICATION_MAP.put("appserver",APPLICATIONS[3]);
	}
	static {
		REVERSE_APPLICATION_MAP.put(APPLICATIONS[0],"user");
		REVERSE_APPLICATION_MAP.put(APPLICATIONS[1],"server");
		REVERSE_APPLICATION_MAP.put(APPLICATIONS[2],"trademonitor");
		REVERSE_APPLICATION_MAP.put(APPLICATIONS[3],"appserver");
	}
	
	/**
	 * Prints name=value to standard output while traceIsOn is true.
	 */
	private void trace (String s, Object o) {
		if (traceIsOn) {
			System.out.println(s + '=' + o);
		}
	}
	
	/**
	 * Assigns each user's /Destination config, named by DESTNAME, to that USERID. An exception is
	 * logged and rethrown, so a failure on one row leaves the later rows unassigned.
	 */
	private void assignDestinationConfigs(Connection connection) throws Exception {
    	java.sql.Statement stmt = null;
        java.sql.ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            // Each USERXREMOTETABLE link gives one assignConfig call for the path
            // /Destination/<DESTNAME>, with the config manager fetched from the factory for every
            // row.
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
           throw e;
        } finally {
            try { if ( rs != null) { rs.close() ; } } catch (Exception e1) {}
            try { if ( stmt != null) { stmt.close() ; } } catch (Exception e1) {}
        }
    }
	
	/**
	 * Stores a Boolean through saveObject, which isExportSuccessful reads back through loadObject;
	 * the type and name literals match LIVEUPDATESTATUS and EXPORT_DESTINATIONS.
	 */
	private synchronized void saveExportDestinationStatus(boolean successful) throws Exception {
		saveObject("GLOBAL", "LiveUpdateStatus", "exportDestinations", Boolean.valueOf(successful));
		log("saveExportDestinationStatus", "Export status saved");
		
		return;
	}

	/**
	 * A load failure, a missing row or a value that is not a Boolean all count as not exported, so
	 * the next unforced export runs again.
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
            return ((Boolean) status).booleanValue();
        }

        return false;
	}
	
	/**
	 * Starts true, so the trace calls in importSMF print unless it is changed.
	 */
	boolean traceIsOn = true;
	/**
	 * Set only while performMigration(String, Connection, PrintWriter, Map) runs; while it is set,
	 * log writes to it and to standard output instead of the class Log.
	 */
	private PrintWriter internalLogger;
	
	/**
	 * Passes a new connection to WebAdminUtil together with the filters; this method does not
	 * close it.
	 */
	public synchronized ArrayList getUsersList(String loginID, String fName, String lName, String subID, String compId, 
			String usrLvl, String userIDs[], String compIds[], int propertiesId, String email, String[] roles) throws SQLException{
		Connection con= getConnection();
		return WebAdminUtil.getUsersList(loginID,fName,lName,subID,compId,usrLvl,userIDs,compIds,propertiesId,email,roles,con);
	}
	
	/**
	 * Reads into the CONFIG_PREFERENCES node.
	 */
	@Deprecated
	public synchronized Preferences readPreferences(String userID, String type, String name) throws Exception {
		return readPreferences(userID, type, name, CONFIG_PREFERENCES);
	}	
	
	/**
	 * Loads a stored Preferences export: on success the node is cleared and the CLOB imported, and
	 * importPreferences writes into the node path named in the XML, which is prefs only when the
	 * data was exported from that node. On an error text the CONFIG_PREFERENCES node is cleared,
	 * any other prefs is left as it is, and InvalidUserException is thrown with the error.
	 */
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
	
	/**
	 * Exports the node and stores it through storeStreamInClob, which reads the bytes as UTF-8,
	 * the encoding exportNode writes.
	 */
	@Deprecated
	public synchronized void writePreferences(String userid, String type, String name, Preferences prefs) throws Exception {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		prefs.exportNode(out);
		byte[] buffer = out.toByteArray();
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
		
		//store it in clob
		storeStreamInClob(userid, type, name, byteArrayInputStream);
	}
	
	/**
	 * Runs the migration without a log writer or property map.
	 */
	@Override
	public void performMigration(String aldavioRootDir) {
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
		// Takes a connection for the migration steps and closes it afterwards; without a
		// connection nothing is migrated and the failure is only logged.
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
	 * Runs the migration steps in a fixed order: destination export, default classpath, appserver
	 * user, then the properties migration guarded by the GLOBAL MigrationStatus flag. Each step
	 * catches and logs its own failures, so later steps still run. The flag is saved only after
	 * migratePropertiesToConfigParadigm returns, so a failed run is tried again next time.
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
			// OVERRIDE_DEFAULT_CLASSPATH may be a Boolean or any value whose text is true in any
			// case; a missing map or key means false, and then the classpath is saved only when
			// /Classpath/DEFAULT_CLASSPATH does not exist yet.
			Object classpathProperty = migrationPropertiesMap == null? null : migrationPropertiesMap.get("OVERRIDE_DEFAULT_CLASSPATH");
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
     * Returns the stored Boolean flag; a missing, non-Boolean or unreadable value gives false.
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
	 * Makes sure an active environment config exists, creating DEFAULT_ENV from the /Environment
	 * description when none is found. It then sets SERVER_ROOT and, when the EnvironmentProperties
	 * object under GLOBAL, environment.global, properties loads, copies its hosts, memory sizes
	 * and retention into named children before saving. Other failures are logged and rethrown,
	 * which stops the properties migration.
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
                    // If several descriptions have the key /Environment, the last one found is
                    // used.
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
    		
    		
    		// Each named child must exist in the environment config, since setValue is called
    		// directly on what getChild returns.
    		envConfig.getChild("SERVER_ROOT").setValue(aldavioRootDir); 		

	        if (environmentProperties != null) {
		        // DB_HOST and BASKET_SERVER_HOST both take the DB box IP, FIX_HOST and TM_HOST the
		        // FIX box IP, and SMTP_HOST and WEB_HOST the web host name.
		        envConfig.getChild("BASKET_SERVER_HOST").setValue(environmentProperties.getDbBoxIP());

				envConfig.getChild("DB_HOST").setValue(environmentProperties.getDbBoxIP());

				envConfig.getChild("FIX_HOST").setValue(environmentProperties.getFixBoxIP());

				envConfig.getChild("SMTP_HOST").setValue(environmentProperties.getWebHostName());

				envConfig.getChild("TM_HOST").setValue(environmentProperties.getFixBoxIP());
			
				envConfig.getChild("WEB_HOST").setValue(environmentProperties.getWebHostName());


				// TradeDB becomes a thin JDBC URL on port 1521 with SID PTS, so host db1 gives
				// jdbc:oracle:thin:@db1:1521:PTS.
				envConfig.getChild("TradeDB").setValue("jdbc:oracle:thin:@" + environmentProperties.getDbBoxIP() + ":1521:PTS");



				envConfig.getChild("basketserver.maxmemory").setValue(environmentProperties.getBasketserverMemory());

			
				envConfig.getChild("basketserver.maxMetaspaceMemory").setValue(environmentProperties.getBasketserverMetaspaceMemory());

				envConfig.getChild("client.maxMetaspaceMemory").setValue(environmentProperties.getClientMetaspaceMemory());
	
				envConfig.getChild("client.maxmemory").setValue(environmentProperties.getClientMemory());
		
				envConfig.getChild("trademonitor.maxmemory").setValue(environmentProperties.getTrademonitorMemory());
			
				envConfig.getChild("jboss.maxmemory").setValue(environmentProperties.getJbossMemory());

				envConfig.getChild("days.to.retain.archive").setValue(environmentProperties.getDaysToRetainArchive());
	        }

            configManager.saveConfig(envConfig);
            
    		log("liveupdateDatabaseBox", "populated properties for Environment Config succesfully");
        }
        catch(Exception e){
            log("liveupdateDatabaseBox", "Could not populate Config Environment Properties : " + e);
            throw e;
        }
			
	}

	/**
	 * Config manager for this instance's database.
	 */
	private IConfigManager getConfigManager() throws Exception {
		
		String url = dbURL;
		String user = dbUser;
		String password = dbPassword;
	
		return ConfigManagerFactory.getInstance().getConfigManager(url, user,password);
	}

	private void log(String methodName, String message) {
		log(methodName, message, null);
	}

	/**
	 * Without an internal logger messages go to Log.info under the method name. With one, each
	 * line starts with the current time and the fixed text perfomMigration(), is printed to both
	 * the writer and standard output, and a throwable's trace goes only to the writer.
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
     * Checks REMOTETABLE on the given connection and, only when it has rows, runs the destination
     * export, which takes its own connection. Failures are logged as warnings and never stop the
     * migration.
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
     * COUNT(*) returns one row, so this is true exactly when REMOTETABLE has at least one row; an
     * error counts as none. The finally closes the connection it was given as well as its own
     * statement and result set.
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
    
    /**
     * Reads <root>/conf/classpath.generated into a /Classpath config and saves it; a null or empty
     * root is logged and skipped, and any other failure is logged.
     */
    private void saveDefaultClasspath(String aldavioRootDir) {
        final String METHOD_NAME = "saveDefaultClasspath";
    	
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
            log("saveDefaultClasspath", "Unable to save default classpath", e);
        }
    }        
    
    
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

	/******************************************************************************
	 * A utility to manage config system.
	 ******************************************************************************/

	private void loadAppServerUserProperties(String aldavioDir) {
		// Creates the appserver user once: if getUser finds no row with that ID, a properties
		// config described APPSERVER is reused or created (keeping uploaded files 7 days under
		// <root>/data/logs/client), and the user is created with that config through
		// createReplaceUser. The password comes from the stored AS_Password entry, Base64-decoded.
		// Every failure is logged and the migration continues.
		final String METHOD_NAME = "loadAppServerUserProperties";
		try {
			//load appserver user
			final String APPSERVER_USERID = "appserver";
			String appserverPassword = EncryptedPasswordsLoader.getInstance().getPassword("AS_Password");
			String decodedAppserverPassword = Base64.decodeString(appserverPassword);
			UserBean userBean= getUser(APPSERVER_USERID);
			if (userBean == null || !APPSERVER_USERID.equalsIgnoreCase(userBean.getUserID())) {
				log(METHOD_NAME,"about to create new appserver user and properties group");
				//create property for file upload
				final String APPSERVER_PROPERTY_DESCRIPTION = "APPSERVER";
				//check if one already exists
				boolean propertyGroupExists = false;
				int configId = -1;
				ConfigUtil.PropertiesBean[] pBeans = readProperties();
				for (ConfigUtil.PropertiesBean propertiesBean : pBeans) {
					if (APPSERVER_PROPERTY_DESCRIPTION.equals(propertiesBean.getDescription())) {
						propertyGroupExists = true;
						configId = propertiesBean.getConfigID();
						break;
					}
				}
				// After writing, the id is looked up again by description; if several rows carry
				// APPSERVER, the last one read is used.
				if(!propertyGroupExists) {
					log(METHOD_NAME,"about to create new appserver properties group");
					Properties properties = new Properties();
					properties.put("UPLOADED_FILES_KEEP_DAYS", "7");
					properties.put("UPLOADED_FILES_DIR", aldavioDir+File.separator+"data"+File.separator+"logs"+File.separator+"client");
					PropertiesBean pBean = new PropertiesBean();
					pBean.setProperties(properties);
					pBean.setApplication("appserver");
					pBean.setDescription(APPSERVER_PROPERTY_DESCRIPTION);
					writeProperties(pBean);
					log(METHOD_NAME,"default properties loaded for appserver property");
					pBeans = readProperties();
					for (ConfigUtil.PropertiesBean propertiesBean : pBeans) {
						if (APPSERVER_PROPERTY_DESCRIPTION.equals(propertiesBean.getDescription())) {
							configId = propertiesBean.getConfigID();
						}
					}
					log(METHOD_NAME,"appserver properties configId:"+configId);		
				} else {
					log(METHOD_NAME,"appserver property group already exists, configId:"+configId);
				}
				//add appserver user using the configId
				if(configId == -1) {
					log(METHOD_NAME,"unable to get APPSERVER config properties ID. appserver user not added");
					return;
				}
				userBean = new UserBean();
				userBean.setUserID(APPSERVER_USERID);
				userBean.setFirstName(APPSERVER_USERID);
				userBean.setLastName(APPSERVER_USERID);
				userBean.setSubID(APPSERVER_USERID);
				userBean.setCompID("INDIGOT");
				userBean.setPassword(decodedAppserverPassword);
				userBean.setConfirmPassword(decodedAppserverPassword);
				userBean.setUsrLevel("1");
				userBean.setPropertiesConfigID(configId);
				userBean.setBasketServerClient(false);
				userBean.setLoginID(APPSERVER_USERID);
				createReplaceUser(userBean);
			} else {
				log(METHOD_NAME,"appserver user already exists");
			}
		} catch (Throwable t) {
			log(METHOD_NAME,"Exception occurred "+t.getMessage(), t);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.brirador.utils.properties.IConfigUtil#loadObjects(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public synchronized Map<String, Object> loadObjects(String userid, String type) throws SQLException {
		// Returns the decoded objects of one type linked to the user, keyed by NAME in row order.
		// A row that fails to decode is logged and left out, while an SQLException from the query
		// is logged and rethrown. With duplicate names the last decoded object wins.
		final String METHOD_NAME = "loadObjects";
		String sqlQuery = "select c.name, c.data from config c, userxconfigtbl uc where c.id = uc.CONFIGID and  c.type = ? and uc.USERID = ?";

		Log.debug(CLASS_NAME, METHOD_NAME, "About to load all records with userid:" + userid + " and type:"
				+ type + " using SQL:: " + sqlQuery);

		Map<String, Object> nameToObjectMap = new LinkedHashMap<String, Object>();

		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		ClassLoader currentClassloader = this.getClass().getClassLoader();

		long start = System.nanoTime();
		try {
			connection = getConnection();
			statement = connection.prepareStatement(sqlQuery);
			statement.setString(1, type);
			statement.setString(2, userid);
			rs = statement.executeQuery();
			while (rs.next()) {
				try {
					String name = rs.getString("NAME");
					Clob clob = rs.getClob("DATA");
					nameToObjectMap.put(name, decodeClob(clob));
				} catch (Exception e) {
					Log.error(CLASS_NAME, METHOD_NAME, "Exception occurred : "+e.getMessage(), e);
				}
			}
		} catch (final SQLException sqlException) {
			Log.error(CLASS_NAME, METHOD_NAME, "Exception occurred : "+sqlException.getMessage(), sqlException);
			throw sqlException;
		} finally {
			/** MAKE SURE there are no open connections. */
			try {if (rs != null) rs.close();} catch (Exception e) {}
			try {if (statement != null) statement.close();} catch (Exception e) {}
			try {
				if (connection != null) connection.close();
			} catch (Exception e) { Log.logException(Log.ERROR, e);
			}
		}
		long timeToLoad = System.nanoTime() - start;
		Log.debug(CLASS_NAME, METHOD_NAME,"Found " + nameToObjectMap.size() + " objects, Time Taken (milliseconds): "+TimeUnit.NANOSECONDS.toMillis(timeToLoad));
		return (nameToObjectMap);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.brirador.utils.properties.IConfigUtil#saveObjects(java.lang.String,
	 * java.lang.String, java.util.Map)
	 */
	@Override
	public void saveObjects(String userid, String type, Map<String, Object> nameToObjectMap) throws Exception {

		// Returns without doing anything for a null map or a blank user or type. Each value is
		// XML-encoded into memory first, then all are stored in one call, so an empty map still
		// reaches the procedure with an empty array.
		if (nameToObjectMap == null || org.apache.commons.lang.StringUtils.isBlank(userid) || org.apache.commons.lang.StringUtils.isBlank(type))
			return;

		final String METHOD_NAME = "saveObjects";
		int noOfObjectsToBeSaved = nameToObjectMap.size();

		Log.debug(CLASS_NAME, METHOD_NAME, "About to save records to CONFIG tables for USER:" + userid + " and TYPE:"
				+ type + ", No. of names: " + noOfObjectsToBeSaved);

		ClassLoader curr = this.getClass().getClassLoader();

		// key for the nameToStreamMap is 'name' and value is the
		// 'object'(byteArrayInputStream)
		Map<String, InputStream> nameToStreamMap = new HashMap<String, InputStream>();

		for (Map.Entry<String, Object> entry : nameToObjectMap.entrySet()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Thread.currentThread().setContextClassLoader(curr);
			try(XMLEncoder encoder = new XMLEncoder(baos);) {
				encoder.writeObject(entry.getValue());
			}
			nameToStreamMap.put(entry.getKey(), new ByteArrayInputStream(baos.toByteArray()));
		}

		storeStreamInClob(userid, type, nameToStreamMap);

	}

	/**
	 * Validates every name before taking a connection, then writes each stream into its own
	 * temporary CLOB and passes them as one T_NAME_DATA array to the four-argument
	 * config_pkg.SAVECONFIG, committing once. On an error text or exception nothing is committed
	 * by this method. All temporary CLOBs are freed in finally.
	 */
	private void storeStreamInClob(String userid, String type, Map<String, InputStream> nameToStreamMap)
			throws SQLException, IOException {

		for (Map.Entry<String, InputStream> entry : nameToStreamMap.entrySet()) {
			validateTypeAndName(type, entry.getKey());
		}

		CallableStatement cs = null;
		Connection conn = null;
		CLOB clob = null;
		List<CLOB> tempClobs = new ArrayList<CLOB>();

		try {
			conn = getConnection();
			conn.setAutoCommit(false);
			List<ConfigNameClob> configNameClobList = new ArrayList<ConfigNameClob>();
			/** For each name, create a temp clob, Open the temp clob,copy the data
			 * from object(ByteArrayInputStream) to temp clob, close the temp clob
			 * and create configNameClob with 'name' and clob
			 */
			ConfigNameClob configNameClob = null;
			for (Map.Entry<String, InputStream> entry : nameToStreamMap.entrySet()) {

				clob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
				tempClobs.add(clob);
				clob.open(CLOB.MODE_READWRITE);

				// Bytes are copied through the CLOB's ASCII stream without decoding, unlike the
				// single-object storeStreamInClob, which decodes them as UTF-8 first.
				try (BufferedOutputStream bos = new BufferedOutputStream(clob.getAsciiOutputStream());
						BufferedInputStream bis = new BufferedInputStream(entry.getValue());) {
					IOUtils util = IOUtils.getInstance();
					util.copyStreams(bis, bos);
					bos.flush();
				}

				clob.close();

				configNameClob = new ConfigNameClob(entry.getKey(), clob);
				configNameClobList.add(configNameClob);
			}

			// Pass the configNameClobList Array to the procedure config_pkg.saveconfig
			ArrayDescriptor configNameToClobDesc = ArrayDescriptor.createDescriptor("T_NAME_DATA", conn);
			ARRAY configNameToDataArray = new ARRAY(configNameToClobDesc, conn, configNameClobList.toArray());

			cs = (conn.prepareCall("begin config_pkg.SAVECONFIG(?,?,?,?); end;"));

			cs.setString(1, userid);
			cs.setString(2, type);
			cs.setArray(3, configNameToDataArray);
			cs.registerOutParameter(4, java.sql.Types.VARCHAR);
			cs.execute();
			String error = cs.getString(4);
			if (error != null && error.length() > 0)
				throw new SQLException(error + " - [userid=" + userid + " type=" + type + "]");

			conn.commit();
		} catch (SQLException sqlException) {
			Log.logException(Log.ALERT, "{type=" + type, sqlException);
			throw sqlException;
		} catch (IOException ioException) {
			Log.logException(Log.ALERT, "{type=" + type, ioException);
			throw ioException;
		} finally {
			/** MAKE SURE there are no open connections. */
			for (CLOB tempClob : tempClobs) {
				try {tempClob.freeTemporary();} catch (Exception e) {}
			}
			if (cs != null) {
				try {cs.close();} catch (Exception e) {}
			}
			if (conn != null) {
				try {conn.close();} catch (Exception e) {}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.brirador.utils.properties.IConfigUtil#deleteObjects(java.lang.String,
	 * java.lang.String, java.util.List)
	 */
	@Override
	public void deleteObjects(String userid, String type, List<String> names) throws Exception {
		// Deletes names one at a time through deleteObject; the first failure, including 'No
		// configuration found', stops the loop with earlier names already deleted. Progress is
		// logged every factor names, a fifth of the count: with 20 names it logs after 4, 8, 12,
		// 16 and 20, and below 10 names factor is at most 1 and nothing is logged.
		final String METHOD_NAME = "deleteObjects";
		int noOfObjectsToBeDeleted = names.size();

		Log.debug(CLASS_NAME, METHOD_NAME, "About to delete records from the table for USER:" + userid + " and TYPE:"
				+ type + ", No. of names: " + noOfObjectsToBeDeleted);

		long start = System.nanoTime();
		final int NO_OF_TIMES_TO_LOG_PROGRESS = 5;
		int factor = noOfObjectsToBeDeleted / NO_OF_TIMES_TO_LOG_PROGRESS;
		int noOfDeletedObjects = 0;

		for (String name : names) {
			deleteObject(userid, type, name);
			noOfDeletedObjects++;
			if (factor > 1 && (noOfDeletedObjects % factor) == 0) {
				Log.debug(CLASS_NAME, METHOD_NAME, "so far deleted: " + noOfDeletedObjects);
			}
		}

		Log.debug(CLASS_NAME, METHOD_NAME, "Took "+TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + " (ms)");

	}


	/*
	 * ########################## NON-USER SPECIFIC ##########################
	 */
	@Override
	public Map<String, UserConfigBean> loadObjectsByTypeAndName(String name, String type) throws SQLException {

		// Loads one name of one type by passing null as the user to loadObjects(List, String),
		// keeps rows whose name and type match exactly and keys them by user ID; with a repeated
		// user ID the last row wins.
		String[] names = new String[1];
		names[0] = name;

		Map<String, UserConfigBean> userProps = new HashMap<String, UserConfigBean>();
		ConfigInfo configInfo = new ConfigInfo(type, names);
		List<ConfigInfo> configInfoList = new ArrayList<>();
		configInfoList.add(configInfo);
		List<UserConfigBean> result = loadObjects(configInfoList, null);
		for (UserConfigBean configData : result) {
			if (name.equals(configData.getName()) && type.equals(configData.getType())) {
				userProps.put(configData.getUserId(), configData);
			}
		}

		return userProps;
	}


	/**
	 * Reads the CLOB through its character stream in chunks of 32K characters until read returns
	 * -1; a null CLOB gives null and an empty one an empty string.
	 */
	private String getClobAsString(Clob clob) throws SQLException, IOException {
		if (clob == null) {
			return null;
		}

		StringBuffer clobStringBuffer = new StringBuffer();

		try(Reader reader = clob.getCharacterStream();) {
			int length = 0;
			char[] buffer = new char[32 * 1024];
			while ((length = reader.read(buffer)) >= 0) {
				clobStringBuffer.append(buffer, 0, length);
			}
		}

		return clobStringBuffer.toString();
	}

	/**
	 * Sends the ConfigInfo list as one CONFIG_OBJ_VARRAY to config_pkg.getconfigobj and maps each
	 * cursor row by position: user ID, config ID, type, name, data. Each ConfigInfo is handed the
	 * connection before the array is built. A row that fails to read is logged and skipped; a null
	 * data CLOB leaves the bean's data null.
	 */
	@Override
	public List<UserConfigBean> loadObjects(List<ConfigInfo> configInfoList, String userid) throws SQLException {
		final String METHOD_NAME = "loadObjects";
		Log.debug(CLASS_NAME, METHOD_NAME, "About to load all records for config info list : " + configInfoList
				+ " and userid : " + userid);

		OracleCallableStatement cs = null;
		ResultSet rs = null;
		List<UserConfigBean> returnList = new ArrayList<UserConfigBean>();
		Connection connection = null;
		long start = System.nanoTime();
		try {
			connection = getConnection();

			for(ConfigInfo info : configInfoList) {
				info.setConnection(connection);
			}

			if (configObjectArrayDescriptor == null) {
				configObjectArrayDescriptor = ArrayDescriptor.createDescriptor("CONFIG_OBJ_VARRAY", connection);
			}

			ARRAY array = new ARRAY(configObjectArrayDescriptor, connection, configInfoList.toArray());
			cs = (OracleCallableStatement) connection.prepareCall("{? = call config_pkg.getconfigobj(?,?,?)}");
			cs.registerOutParameter(1, OracleTypes.CURSOR);
			cs.setArray(2, array);
			cs.registerOutParameter(3, java.sql.Types.VARCHAR);
			cs.setString(4, userid);

			cs.execute();


			rs = cs.getCursor(1);
			while (rs.next()) {
				try {
					UserConfigBean config = new UserConfigBean();
					config.setUserId(rs.getString(1));
					config.setConfigId(rs.getString(2));
					config.setType(rs.getString(3));
					config.setName(rs.getString(4));
					Clob clob = rs.getClob(5);
					if (clob != null) {
						config.setData(getClobAsString(clob));
					}
					returnList.add(config);
				} catch (Exception e) {
					Log.error(CLASS_NAME, METHOD_NAME, "Exception occurred while retriving config for user : "
							+ userid + " : Reason : " + e.getMessage(), e);
				}
			}
			long timeToLoad = System.nanoTime() - start;
			Log.debug(CLASS_NAME, METHOD_NAME, "Found " + returnList.size() + " objects, "
					+ "Time Taken (milliseconds): "+TimeUnit.NANOSECONDS.toMillis(timeToLoad));
		} catch (final SQLException sqlException) {
			Log.error(CLASS_NAME, METHOD_NAME,
					"Exception occurred while executing procedure config_pkg.getconfigobj " + " : configInfoList "
							+ configInfoList + ", User Id " + userid + " Reason :" + sqlException.getMessage(),
					sqlException);
			throw sqlException;
		} finally {
			try {if (rs != null) rs.close();} catch (Exception e) {}
			try {if (cs != null) cs.close();} catch (Exception e) {}
			try {if (connection != null) connection.close();} catch (Exception e) {}
		}
		return returnList;
	}

	/**
	 * Decodes the CLOB's character stream, turned back into UTF-8 bytes by ReaderInputStream, with
	 * XMLDecoder under this class's loader, restoring the thread's loader in finally; only the
	 * first object is returned. An IOException is logged and gives null, so null can mean either
	 * no data or a read failure.
	 */
	private Object decodeClob(Clob clob) throws SQLException {
		Object object = null;
		if (clob == null)
			return null;

		/** Save the current classLoader from the thread, set to this classLoader
		 * and reset back to the current classLoader in the finally block.
		 */
		ClassLoader threadClassLoader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
		try {
			try(ReaderInputStream inputStream = new ReaderInputStream(clob.getCharacterStream(), "UTF-8");
					XMLDecoder decoder = new XMLDecoder(inputStream, clob, new CustomExceptionListener());) {
				object = decoder.readObject();
			}
		} catch (IOException e) {
			Log.error(getClass().getName(), "decodeClob", "Exception occurred while decoding the clob : " + e);
		} finally {
			Thread.currentThread().setContextClassLoader(threadClassLoader);
		}
		return object;
	}
}
