package com.brirador.utils.properties;

import com.brirador.events.SystemEventManager;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.utils.DBEngineEvent;
import com.brirador.utils.DBEngineListener;
import com.brirador.utils.Log;
import com.brirador.utils.Util;
import com.aldavio.base.AldavioProcess;
import com.aldavio.config.ConfigInfo;
import com.aldavio.utils.db.connection.ConnectionDetails;
import com.aldavio.utils.db.connection.DirectDBConnectionUtil;
import com.aldavio.utils.db.connection.IDirectDBConnection;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Loads, saves, deletes, duplicates and exports named configuration objects stored in the database.
 */
public class ConfigUtil implements IConfigUtil {
    private static final String CLASS_NAME = ConfigUtil.class.getName();

    private static final String LIVEUPDATESTATUS = "LiveUpdateStatus";
    private static final String EXPORT_DESTINATIONS = "exportDestinations";
    private static final String PROPERTIES_MIGRATION_STATUS = "MigrationStatus";

    public static final String[] APPLICATIONS = {
            "Client",
            "Server",
            "Trade Monitor",
            "Application Server"
    };

    public static final Map APPLICATION_MAP = new HashMap<>();

    public static final Map REVERSE_APPLICATION_MAP;

    private static final String[] TABLES;

    private static final String[] DELETE_FROM_TABLES;

    private static final long serialVersionUID = 0;

    private ConfigUtilDBEngineListener dbListener;
    private static final String ROLES_SEPERATOR = ",";

    private ArrayDescriptor configObjectArrayDescriptor;
    private ArrayDescriptor userIDarrayDescriptor;

    private String dbURL;
    private String dbUser;
    private String dbPassword;
    private IDirectDBConnection directDBConnection;
    
    private Map<String, Integer> sizes;

    private static final String TYPE = "TYPE";
    private static final String NAME = "NAME";
    public static final String OVERRIDE_DEFAULT_CLASSPATH = "OVERRIDE_DEFAULT_CLASSPATH";

    private static volatile ConfigUtil defaultInstance;
    private static Map<String, ConfigUtil> configUtilMap;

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
        private String XMLConfig, description;
        /**
         * -1 marks a bean that has not been given a database config ID.
         */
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

    public static class PropertiesBean implements Cloneable {
        private Properties properties;
        private String application;
        private String description;
        /**
         * -1 marks a bean that has not been given a database config ID.
         */
        private int configID = -1;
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
         */
        public Object clone() {
			try {
	            return super.clone();
			} catch (Throwable e) {
				return null;
			}
        }

        public String getApplicationType() {
            return applicationType;
        }

        public void setApplicationType(String applicationType) {
            this.applicationType = applicationType;
        }
    }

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

    private ConfigUtil(String dbURL, String dbUser, String dbPassword) {
        this.dbURL = dbURL;
        this.dbUser = dbUser;
        this.dbPassword = dbPassword;
    }

    public static synchronized ConfigUtil getInstance(String dbURL, String dbUser, String dbPassword) throws SQLException {
        // Instances are cached per URL, user and password for the life of the process, and null
        // parts are skipped in the key. For example, ("jdbc:x", "u", null) gives "jdbc:x|u|". The
        // DB listener is added only when an entry is first created.
        String key = getKey(dbURL, dbUser, dbPassword);
        ConfigUtil returnValue = configUtilMap.get(key);
        if (returnValue == null) {
            returnValue = getConfigUtil(dbURL, dbUser, dbPassword);
            configUtilMap.put(key, returnValue);
            returnValue.addDBListener();
        }
        return returnValue;
    }

    private static String getKey(String url, String user, String password) {
        StringBuilder sb = new StringBuilder();
        if (url != null) sb.append(url).append("|");
        if (user != null) sb.append(user).append("|");
        if (password != null) sb.append(password);
        return sb.toString();
    }

    private static ConfigUtil getConfigUtil(String dbURL, String dbUser, String dbPassword) throws SQLException {
        ConfigUtil configUtil = new ConfigUtil(dbURL, dbUser, dbPassword);
        configUtil.connect();
        return configUtil;
    }

    /**
     * The field is volatile, so an instance published by the synchronized resetDefaultInstance is
     * visible here without taking the lock.
     */
    public static ConfigUtil getDefaultInstance() throws SQLException {
    	if (defaultInstance == null)
            resetDefaultInstance();
    	return defaultInstance;
    }

    /**
     * Only basket, strategy and app server processes react to DB status events. Other processes
     * never reconnect automatically.
     */
    private void addDBListener() {
        AldavioProcess.ProcessCode processCode = AldavioProcess.getInstance().getProcessCode();
        if ((AldavioProcess.ProcessCode.BASKET_SERVER == processCode)
                || (AldavioProcess.ProcessCode.STRATEGY_SERVER == processCode)
                || (AldavioProcess.ProcessCode.APP_SERVER == processCode)) {
            ConfigUtilDBEngineListener configUtilDBEngineListener = new ConfigUtilDBEngineListener();
            SystemEventManager.getInstance().registerDBEngineListener(configUtilDBEngineListener);
        }
    }

    private class ConfigUtilDBEngineListener implements DBEngineListener {
        public void exceptionThrown(DBEngineEvent e) {
        }
        /**
         * Statuses other than 0 and 2 are ignored. A failed reconnect is only logged, so the
         * caller that raised the event is never told.
         */
        public void onDBEngineStatusEvent(StatusInfo statusInfo) {
            // Status 0 means the DB is down, status 2 means it is up again
            if (statusInfo.getStatus() == 0)
                Log.notice(getClass().getName(), "onDBEngineStatusEvent", "DB status : down");
            else
                if (statusInfo.getStatus() == 2) {
                    Log.notice(getClass().getName(), "onDBEngineStatusEvent", "DB status : Up");
                    try {
                        resetConnection();
                    } catch (Exception sqle) {
                        Log.error(getClass().getName(), "onDBEngineStatusEvent",
                                "SQL Exception while reconnecting to DB", sqle);
                    }
                }
        }
    }

    /**
     * Reads the DB_URL, DB_User and DB_Password system properties on every call and replaces the
     * cached default with a newly connected instance. The listener held for the old default is
     * unregistered first.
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
     * Borrows one connection and closes it straight away, so a bad URL or login fails here while
     * the instance is being built rather than on first use. The lasting handle is kept in
     * directDBConnection, and each later call takes and closes its own connection.
     */
    private synchronized void connect() throws SQLException {
        ConnectionDetails connectionDetails = new ConnectionDetails(dbURL, dbUser, dbPassword);
        try {
            directDBConnection = DirectDBConnectionUtil.getDBConnection(connectionDetails);
        } finally {
            getConnection().close();
        }

    }

    private synchronized void resetConnection() throws Exception{
        directDBConnection.resetIfConnectionLost();
    }

    public void closeConnection() throws SQLException {
        // Connections are closed after each call, so there is nothing to close here.
    }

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

    public synchronized Object loadObject(String userid, String type, String name) throws SQLException {
        Connection       conn = null;
        CallableStatement cs  = null;

        try {
            conn = getConnection();
            // The function returns the config as a CLOB in parameter 1 and any error text in
            // parameter 5.
            cs = conn.prepareCall("begin ? := config_pkg.GETCONFIG(?, ?, ?, ?); end;");

            cs.registerOutParameter(1,Types.CLOB);
            cs.setString(2, userid);
            cs.setString(3, type);
            cs.setString(4, name);
            cs.registerOutParameter(5, Types.VARCHAR);

            cs.execute();
            // The procedure reports failure through this out parameter rather than by raising. Any
            // non-empty text becomes an SQLException.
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


    public synchronized void duplicateCustomColumn(String destUser, String toString) throws SQLException {
	   	Log.warning("ConfigUtil", "duplicateCustomColumn", "config manager begin");
    	// Expects at least four dash-separated parts. "A-B-C-D" gives compid A, subid B, iptsdata
    	// C and columnName D. Fewer parts, including trailing empty ones that split drops as in
    	// "A-B-C-", throw ArrayIndexOutOfBoundsException. Parts after the fourth are ignored, and
    	// a dash inside a value shifts every later field.
    	String[] keyValues = toString.split("-");
    	String compid = keyValues[0];
    	String subid = keyValues[1];
    	String iptsdata = keyValues[2];
    	String columnName = keyValues[3];

		Connection       conn = null;
        CallableStatement cs  = null;

        try {
            conn = getConnection();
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
    
    public synchronized void deleteCustomColumn(String toString) throws Throwable {
		// Same four-part dash format as duplicateCustomColumn, and it fails the same way on fewer
		// parts.
		String[] keyValues = toString.split("-");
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

    public synchronized void duplicateConfig(String toUserID, String configID) throws SQLException {
        Connection       conn = null;
        CallableStatement cs  = null;
        
        try {
            conn = getConnection();
            cs = conn.prepareCall("begin config_pkg.duplicateconfig(?, ?, ?); end;");

            cs.setString(1, toUserID);
            // A non-numeric configID throws NumberFormatException after the connection is taken.
            // The finally block still closes it.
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

    public synchronized void deleteObject(List<ConfigInfo> configInfoList, List<String> userIds) throws SQLException {
        Connection connection = null;
        CallableStatement cs = null;
        try {
            connection = getConnection();
            // Every ConfigInfo is given this connection before the Oracle array is built from the
            // list. The same connection is also used to create the descriptors.
            for (ConfigInfo info : configInfoList) {
                info.setConnection(connection);
            }
            // Descriptors are created once, with the first connection that reaches here, and
            // reused on later calls.
            if (configObjectArrayDescriptor == null){
                configObjectArrayDescriptor = ArrayDescriptor.createDescriptor("CONFIG_OBJ_VARRAY", connection);
            }
            ARRAY configObjectarray = new ARRAY(configObjectArrayDescriptor, connection, configInfoList.toArray());

            if (userIDarrayDescriptor == null){
                userIDarrayDescriptor = ArrayDescriptor.createDescriptor("USERID_VARRAY", connection);
            }
            ARRAY userIDarray = new ARRAY(userIDarrayDescriptor, connection, userIds.toArray());
            
            // The deleteconfig procedure takes the config array, the user ID array and an out
            // parameter for error text.
            cs = (OracleCallableStatement) connection.prepareCall("{call config_pkg.deleteconfig(?,?,?)}");
            cs.setArray(1, configObjectarray);
            cs.setArray(2, userIDarray);

            cs.registerOutParameter(3, Types.VARCHAR);

            cs.execute();
            String error = cs.getString(3);
            // A missing configuration is logged at notice level, but because the message is not
            // empty it is still thrown as an SQLException below.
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
            // As in the list variant, "No configuration found" is logged and then thrown like any
            // other error message.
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

    public synchronized void saveObject(String userid, String type, String name, Object object) throws SQLException, IOException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader(), curr = getClass().getClassLoader();
        XMLEncoder    encoder = null;
        ByteArrayOutputStream baos  = new ByteArrayOutputStream();
        
        try {
            // XMLEncoder resolves classes through the context class loader, so this class's loader
            // is set while encoding and the caller's loader is put back in finally. The caller's
            // loader is restored only when it was not null.
            Thread.currentThread().setContextClassLoader(curr);
            encoder = new XMLEncoder(baos);
            encoder.writeObject(object);
            encoder.close();
            // Setting the encoder to null after a successful close stops the finally block from
            // closing it again. If writing fails first, finally closes it instead.
            encoder = null;
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            storeStreamInClob(userid, type, name, bais);
        } catch(SQLException sqlException) {
            String objectClass = (object == null) ? "null" : object.getClass()
                    .getName();
            // The object's class name is logged along with the type and name so a failed save can
            // be traced before the exception is rethrown.
            Log.logException(7,"{type=" + type + ", name=" + name + "object-class=" + objectClass, sqlException);
            throw sqlException;
        } catch(IOException ioException) {
            String objectClass = (object == null) ? "null" : object.getClass()
                    .getName();
            Log.logException(7,"{type=" + type + ", name=" + name + "object-class=" + objectClass, ioException);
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

    public synchronized List getNamesByType(String userid, String type) throws SQLException {
        Connection       conn = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        try {
            ArrayList<String> names = new ArrayList<String>();
            conn = getConnection();
            // Parameter 1 is an Oracle ref cursor of names, and parameter 4 carries the error
            // text.
            cs = conn.prepareCall("begin ? := config_pkg.GETNAMES(?, ?, ?); end;");
            cs.registerOutParameter(1,OracleTypes.CURSOR);
            cs.setString(2, userid);
            cs.setString(3, type);
            cs.registerOutParameter(4, Types.VARCHAR);

            cs.execute();
            String error = cs.getString(4);
            if ( (error != null) && (error.length() > 0) )
                throw new SQLException(error);

            // The cursor is read only after the error check. No rows yields an empty list, never
            // null.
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

    public void downloadToXMLFile(String userid, String destPath) throws Throwable {
        String name = "user";
        // Special user IDs map to config names of their own. "server" reads "server",
        // "trademonitor" reads "trademonitor", and every other ID reads "user", all under type
        // "properties". A null userid throws NullPointerException.
        if (userid.equals("server")) {
            name = "server";
        } else if (userid.equals("trademonitor")) {
    		name = "trademonitor";
    	}
        downloadToXMLFile(userid, destPath, "properties", name);
    }

    public void downloadToXMLFile(String userid, String destPath, String type, String name) throws Throwable {
        String sql = "begin ? := config_pkg.GETCONFIG(?, ?, ?, ?); end;";
        // The connection is taken outside the try, so a failure to obtain one leaves nothing to
        // close. Any failure after this point still closes it in finally.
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
            // When no CLOB comes back, no file is written and no error is raised.
            if (clob != null)
                Util.writeToFile(destPath, clob.getAsciiStream());
        }
        finally {
            try { if (cs   != null) cs.close();   } catch (Throwable t) {}
            try { if (conn != null) conn.close(); } catch (Throwable t) {}
        }
    }
    
    public void uploadFromXMLFile(String userid, String sourcePath) throws Throwable {
    	String name = "user";
        // Uses the same user ID to config name mapping as downloadToXMLFile.
        if (userid.equals("server")) {
        	name = "server";
        } else if (userid.equals("trademonitor")) {
    		name = "trademonitor";
    	}
        uploadFromXMLFile(userid, sourcePath, "properties", name);
    }

    public void uploadFromXMLFile(String userid, String sourcePath, String type, String name) throws Throwable {
        FileInputStream fis = null;
        try {
        	File file = new File(sourcePath);
            fis = new FileInputStream(file);
            Log.info(getClass().getName(), "uploadFromXMLFile", file.getAbsolutePath());
            uploadPropertiesFromStream(userid, type, name, fis);
        } finally {
            // The stream is closed whether or not the upload succeeds. A failure while closing is
            // swallowed.
            try { if (fis  != null) fis.close();  } catch (Throwable t) {}
        }
    }

    public void uploadFromPropertyFile(String userid, String sourcePath) throws Throwable {
    	String name = "user";
        // Uses the same user ID to config name mapping as downloadToXMLFile.
        if (userid.equals("server")) {
        	name = "server";
        } else if (userid.equals("trademonitor")) {
    		name = "trademonitor";
    	}
        uploadFromPropertyFile(userid, sourcePath, "properties", name);
    }

}
