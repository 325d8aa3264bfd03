package com.brirador.utils.db;

import com.brirador.server.Destination;
import com.brirador.utils.IDataSource;
import com.brirador.utils.Log;
import com.brirador.utils.properties.IConfigUtil;
import com.brirador.utils.properties.InvalidUserException;
import com.brirador.zclasses.ProfileList;
import com.brirador.zclasses.ProfileTable;
import com.brirador.zclasses.RemoteTable;
import com.brirador.zclasses.UserProfile;
import com.aldavio.base.AldavioProcess;
import com.aldavio.base.AldavioProcess.ProcessCode;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.EnvPropertiesConfigManager;
import com.aldavio.configuration.data.ConfigConstants;
import com.aldavio.configuration.util.ConfigHelper;
import com.aldavio.exception.InvalidUserError;

import configdescriptor.AppserverPropertiesConfigDescriptor;
import configdescriptor.ClientPropertiesConfigDescriptor;
import configdescriptor.ConfigurationsPropertiesConfigDescriptor;
import configdescriptor.ServerPropertiesConfigDescriptor;
import configdescriptor.SystemWidePropertiesConfigDescriptor;
import configdescriptor.TradeMonitorPropertiesConfigDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

public class UserSession implements IDataSource {
  
  private static final String CLASSNAME = "UserSession" ;  
  /**
   * Filled by the first getSharedUsers call and returned unchanged by every later call on this
   * instance, whatever subID is passed.
   */
  private String[] sharedUsers;
  
  /**
   * Connection settings handed to DriverManager on every openConnection call; they are never
   * re-read or changed after construction.
   */
  private String dbUrl;
  private String dbUser;
  private String dbPassword;
  
  private String errorMessage;
  
  public UserSession(String dbUrl, String dbUser, String dbPassword) 
    throws Exception {
    
    this.dbUrl = dbUrl;
    this.dbUser = dbUser;
    this.dbPassword = dbPassword;
    
  }
  
  private Connection openConnection() 
    throws java.lang.Exception {
    // Each call opens a separate connection, so every caller pairs it with closeConnection in a
    // finally block; nothing is pooled or shared across methods.
    return DriverManager.getConnection(dbUrl, dbUser, dbPassword);
  }
  
  /**
   * Closes the resources in the reverse order of creation: result set, statement, connection. Each
   * close failure is logged and does not stop the later closes, and null arguments are skipped, so
   * callers pass null for resources they never made.
   */
  private void closeConnection(Connection connection, Statement st, ResultSet rs) {
    
    if (rs != null) {
      try {
        rs.close();  
      } catch (Exception ec) {
        Log.error(getClass().getName(), "closeConnection(Connection,Statement," +
          "ResultSet) - closing ResultSet", ec );
      }
    }
    
    if (st != null) {
      try {
        st.close();  
      } catch (Exception ec) {
        Log.error(getClass().getName(), "closeConnection(Connection,Statement," +
          "ResultSet) - closing Statement", ec );
      }
    }
    
    try {
       if (connection != null && connection != null) {
        try {
          // With auto-commit off, pending work is committed before closing. The finally still
          // closes the connection if commit throws, and that failure is only logged below, not
          // rethrown to the caller.
          if (!connection.getAutoCommit()) {
            connection.commit();
          }
        } finally {
          connection.close();
        }
       }
    } catch (Exception ec) {
      Log.error(getClass().getName(), "closeConnection(Connection,Statement," +
        "ResultSet) - closing Connection", ec );
    }
    
  }

  @Override
  public Vector getAccountInfo(String idString) throws Exception{
    // A null or empty id gives null, not an empty vector, so callers must handle both a null
    // result and an empty one.
    if (idString == null || idString.equals("")){
      return null;
    }
      
    Connection conn = null;
    PreparedStatement st = null;

    ResultSet rs = null;
    String query = null;
    Vector rv = new Vector();
    
    try {
      conn = openConnection();

      query = "select * from ACCOUNT_INFOTbl where Comp_SubID = ?";
      st = conn.prepareStatement(query);
      st.setString(1, idString);
      rs = st.executeQuery();
      while (rs.next()){
        // Each row becomes one "name, number" string with both columns trimmed. For example,
        // AccountName "Main  " and AccountNo " 42" give "Main, 42". Both columns must be non-null
        // because trim is called on them.
        rv.add(rs.getString("AccountName").trim() + ", " + rs.getString("AccountNo").trim());
      }
    } finally {
        closeConnection(conn, st, rs);
    }
    
    return rv;
  }
 
  @Override
  public void getGroups() throws Exception {
    
  }
  
  @Override
  public UserProfile prepareUserProfile(UserProfile up) throws Exception{
    
    // Properties are set before strategy fields. If either step throws, the exception propagates
    // and the passed profile, which is changed in place, may be left partly filled.
    setConfigInfo(up);
    setStrategyInfo(up);
    
    return up;
    
  }

  /**
   * Out parameter 1 receives the properties as a CLOB. Inputs 2 to 4 are the user id, the literal
   * "properties" and the properties name. Out parameter 5 receives error text.
   */
  private static final String PROPERTIES_CONFIG_FOR_USER_SQL = "begin ? := config_pkg.GETCONFIG(?, ?, ?, ?); end;";

  private void setConfigInfo(UserProfile up) throws Exception {

    Connection conn = null;
    CallableStatement cs = null;

    String userID = up.getUserId();
    // Maps the user id to one of "user", "server", "trademonitor" or "appserver". The same name
    // picks both the database record and the config path.
    String name = getNameOfPropertiesForUser(userID);

    // The system property defaults to "true", so the database path below runs only when it is set
    // to a value that Boolean.valueOf does not read as true.
    String prop = System.getProperty(ConfigConstants.SYSTEM_PROPERTY.LOAD_CONFIGDESCRIPTION_PROPERTIES.getValue(), "true");
    boolean loadPropertiesFromConfig = Boolean.valueOf(prop);

    Log.info(getClass().getName(), "loadProperties",
        "Property : LOAD_CONFIGDESCRIPTION_PROPERTIES, Value : " + loadPropertiesFromConfig);

    if (!loadPropertiesFromConfig) {
      Log.info(getClass().getName(), "loadProperties", "Loading Properties from Date Base");

      String sql = PROPERTIES_CONFIG_FOR_USER_SQL;

      try {
        conn = openConnection();

        cs = conn.prepareCall(sql);
        cs.registerOutParameter(1, Types.CLOB);
        cs.setString(2, userID);
        cs.setString(3, "properties");
        cs.setString(4, name);
        cs.registerOutParameter(5, Types.VARCHAR);
        cs.execute();

        String dbError = cs.getString(5);

        // Any non-empty error text stops loading. The user "config" returns with no properties
        // set, and every other user gets an InvalidUserException carrying the database message.
        if (dbError != null && dbError.length() > 0) {
          if (userID != null && userID.equals("config")) {
            // the config id is left without properties and without an error
            return;
          } else {
            throw new InvalidUserException(InvalidUserError.no_data_found_error, userID,
                dbError);

          }
        }

        // The CLOB is read as an ASCII stream and parsed as a preferences export by the
        // InputStream overload of acquireProperties.
        Clob clob = (Clob) cs.getObject(1);
        InputStream inputStream = clob.getAsciiStream();
        Properties props = acquireProperties(inputStream);
        up.setUserProperties(props);
      } finally {
        closeConnection(conn, cs, null);
      }
    } else {
      // The config path goes through the static method so that callers without a database
      // connection can use the same loading.
      up.setUserProperties(fetchPropertiesFromConfig(name, userID));
    }
  }
  
  /**
   * Loads the effective config for the name and user, converts its children to properties, marks
   * the result with the load flag, and for some process types merges in system-wide properties.
   */
  public static Properties fetchPropertiesFromConfig(String name, String userID) throws Exception {
    Log.info(CLASSNAME, "loadProperties", "Loading Properties from Config for the " +
        "following userID : " + userID);
    
    Config userEffectiveConfig = null;
    try {
      userEffectiveConfig = getEffectiveConfig(name, userID);
    } catch (Exception e) {
      Log.error(CLASSNAME, "loadProperties", "Cannot retrieve User Properties. Reason : " +
          "Unable to load Effective Config for current user : " + e.getMessage());
      // The failure is logged and rethrown unchanged; a null result, which is handled below, is a
      // separate case.
      throw e;
    }
    
    // Null comes back when the name is not one of the five names getEffectiveConfig handles.
    if (userEffectiveConfig == null) {
      throw new Exception("Cannot retrieve User Properties. Unable to load Effective " +
          "Config for current user : " + name + ", userID : " + userID);
    }
    
    
    Properties props = acquireProperties(userEffectiveConfig);
    // Every returned set carries the flag key with the value "true", whatever the user config held
    // under that key.
    props.put(ConfigConstants.SYSTEM_PROPERTY.LOAD_CONFIGDESCRIPTION_PROPERTIES.getValue(), "true");
    // System-wide values are added after the user's own, so putAll replaces any user value that
    // has the same key.
    if (shouldAddSystemWideProperties()) {
      addSystemWideProperties(props, userID);
    }
    Log.notice(CLASSNAME, "loadProperties", "Properties" + props.keySet().toString());
    return props;    
  }

  /**
   * True for exactly five process codes. A null process code gives false, so no system-wide
   * properties are added.
   */
  private static boolean shouldAddSystemWideProperties() {
    ProcessCode processCode = AldavioProcess.getInstance().getProcessCode();
    if (processCode == null) {
      return false;
    }
    return (processCode == ProcessCode.BASKET_SERVER ||
        processCode == ProcessCode.STRATEGY_SERVER ||
        processCode == ProcessCode.CLIENT || 
        processCode == ProcessCode.FACELESS_CLIENT ||
        processCode == ProcessCode.SIMULATOR);
  }
  
  /**
   * For "user" and "server" the first argument is the userID. For the other three names it is the
   * name itself, so for those names every user id leads to the same lookup.
   * getNameOfPropertiesForUser never returns "config_management_user", so that name arrives only
   * when a caller passes it directly to fetchPropertiesFromConfig.
   */
  private static Config getEffectiveConfig(String name, String userID) throws Exception {
    
    if (name.equals("user")) {
      return ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(userID, "/Properties/Client");
    }
    
    if (name.equals("server")) {
      return ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(userID, "/Properties/Server");
    }
    
    if (name.equals("trademonitor")) {
      return ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(name, "/Properties/TradeMonitor");
    }
    
    if (name.equals("appserver")) {
      return ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(name, "/Properties/AppServer");
    }
    
    if (name.equals("config_management_user")) {
      return ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(name, "/Properties/Webstart Configuration");
    }
    
    // Any other name gives null, which fetchPropertiesFromConfig turns into an exception.
    return null;
  }

  /**
   * Each child of the config becomes one property keyed by the child's key. The parent key picks
   * the description used to decide decryption; when no description matches, values are copied as
   * they are. Children whose value is null are left out.
   */
  private static Properties acquireProperties(Config inputConfig) {
    Properties props = new Properties();
    ConfigDescription propertiesCd = getPropertyConfigDescription(inputConfig.getKey());
    for (Config config : inputConfig.getChildren()) {
      String propValue = null;
      Object value = config.getValue();
      
      if (value != null) {
        propValue = value.toString();
      }
      
      if (propertiesCd != null) {
        ConfigDescription childPropertyCd = propertiesCd.getChild(config.getKey());
        try {
          propValue = getUpdatedPropValue(childPropertyCd, config, propValue);
        } catch (Exception e) {
          // A decryption failure is logged and the loop goes on. Because the assignment did not
          // happen, the raw stored value is still put into the properties.
          Log.error(CLASSNAME, "acquireProperties", "Exception occurred while decoding property value " + e);
        }
      }
      
      if (propValue != null) {
        props.put(config.getKey(), propValue);
      }
    }
    return props;
  }

  /**
   * Null is returned untouched. A value is decrypted only when shouldDecrypt allows it, and a
   * decryption failure is logged and rethrown as a plain Exception that names the property key.
   */
  private static String getUpdatedPropValue(ConfigDescription childPropertyCd, Config childConfig, String propValue) throws Exception {
    if (propValue == null) {
      return propValue;
    }

    if (shouldDecrypt(childPropertyCd, childConfig)) {
      try {
        propValue = SessionPasswordUtils.decryptPasswordProperty(propValue);
      } catch (Exception e) {
        Log.error(CLASSNAME, "acquireProperties", "Exception occurred when decoding " + childPropertyCd.getKey() + " property", e);
        throw new Exception("Exception occurred when decoding " + childPropertyCd.getKey() + " property value");
      }
    }
    
    return propValue;
  }
  
  public static void addSystemWideProperties(Properties props, String userID) throws Exception {
    Config systemWidePropsConfig = null;
    try {
      systemWidePropsConfig = ConfigManagerFactory.getInstance().getConfigManager().loadSingleInstanceConfig("/Properties/System Wide");
      if (systemWidePropsConfig == null) {
        List<ConfigDescription> configDescriptions = new SystemWidePropertiesConfigDescriptor().getConfigDescriptions();
        // Only the first description is used. An empty list throws NoSuchElementException, which
        // the outer catch logs.
        ConfigDescription configDescription = configDescriptions.iterator().next();
        systemWidePropsConfig = ConfigHelper.getDefaultConfig(null,configDescription);
        
        List<ConfigDescription> childCds = configDescription.getChildren();
        List<String> configsToBeObfuscated = new ArrayList<String>();
        for (ConfigDescription cdesc : childCds) {
            if (cdesc.isObfuscate() && !cdesc.hasEnvironmentSupportPattern()) {
                configsToBeObfuscated.add(cdesc.getKey());
            }
        }

        for (String obfuscateChild : configsToBeObfuscated) {
            Config obfuscateConfig = systemWidePropsConfig.getChild(obfuscateChild);
            if (obfuscateConfig.getValue() != null) {
                Log.notice(CLASSNAME, "addSystemWideProperties", "Encrypting password for child property :"
                    + obfuscateConfig.getKey());
                try {
                    // If encryption fails, only a notice is logged; the default keeps its plain
                    // value and is still saved below.
                    obfuscateConfig.setValue(ConfigHelper.encrypt((String) obfuscateConfig.getValue()));
                } catch (Exception e) {
                    Log.notice(CLASSNAME, "addSystemWideProperties", "Exception while trying to encrypt default passwords");
                }
            }
        }
        // Saving the default means later calls find a stored config and skip this creation branch.
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(systemWidePropsConfig);
      }
    } catch (Exception e) {
      // Any failure while loading or creating the config is logged as a notice and swallowed, so
      // execution continues to the environment step below.
      Log.notice(CLASSNAME, "addSystemWideProperties", "Exception occurred while adding system wide properties " + e);
    }
    
    EnvPropertiesConfigManager envManager = new EnvPropertiesConfigManager(ConfigManagerFactory.getInstance().getConfigManager());
    // Environment values are applied on every call, after loading, to whatever config the steps
    // above produced.
    systemWidePropsConfig = envManager.populateEnvironmentConfiguredProperties(systemWidePropsConfig, userID);
    
    if (systemWidePropsConfig != null) {
      props.putAll(acquireProperties(systemWidePropsConfig));
    }
  }
  
  public static void addSystemWideProperties(Properties props) throws Exception {
    // The same merge with a null user id, for callers that have no specific user.
    addSystemWideProperties(props, null);
  }
  
  
  /**
   * Copies customer, account, strategy and two flags from the first matching strategy row. When no
   * row matches, the profile keeps its existing values.
   */
  private void setStrategyInfo(UserProfile up) throws Exception{

    Connection conn = null;
    CallableStatement cs = null;
    ResultSet rs = null;

    String sql = "SELECT customer, account, strategy, agency, unsolicited FROM strategy "
            + "WHERE compid = ? and subid = ?";

    try {
        conn = openConnection();

        cs = conn.prepareCall(sql);
        cs.setString(1, up.getCompId());
        cs.setString(2, up.getSubId());
        rs = cs.executeQuery();

        if (rs.next()) {
            up.setCustomer(rs.getString(1));
            up.setAccount(rs.getString(2));
            up.setStrategy(rs.getString(3));
            
            // Only the value 1 counts as true. A SQL NULL reads as 0 through getInt, so it gives
            // false, like 0 or 2.
            boolean agency = (rs.getInt(4) == 1);
            up.setAgency(agency);
            
            boolean unsolicited = (rs.getInt(5) == 1);
            up.setUnsolicited(unsolicited);
        }
    } finally {
      closeConnection(conn, cs, rs);
    }
  }
  
  /**
   * The ids "server", "server0" and "server1" map to "server", two other fixed ids map to their
   * own names, and every other id maps to "user". A null id passes the first test but then throws
   * a NullPointerException at userID.equals.
   */
  private static String getNameOfPropertiesForUser(String userID) {
    String name = "user";
    if (("server".equals(userID)) || ("server0".equals(userID) ||
        "server1".equals(userID))) {
        name = "server";
    } else if (userID.equals("trademonitor")) {
        name = "trademonitor";
    } else if (userID.equals("appserver")) {
        name = "appserver";
    }
    return name;
  }
  
  
  /**
   * Parses a preferences-format stream through the shared IConfigUtil.CONFIG_PREFERENCES node. The
   * node is cleared first so that keys from an earlier import do not carry over, and is flushed
   * after the import so the imported values are stored before the keys are read.
   */
  @SuppressWarnings("restriction")
  private Properties acquireProperties(InputStream inputStream) throws 
    BackingStoreException, InvalidPreferencesFormatException, IOException {
    
    Properties props = new Properties();
    
    IConfigUtil.CONFIG_PREFERENCES.clear();
    Preferences.importPreferences(inputStream);
    IConfigUtil.CONFIG_PREFERENCES.flush();
    
    String[] keys = IConfigUtil.CONFIG_PREFERENCES.keys();
    int KEY_COUNT = keys.length;
    
    String value;
    for(int i = 0; i < KEY_COUNT; i++)
    {
      // A key with no stored value becomes an empty string rather than being left out.
      value = IConfigUtil.CONFIG_PREFERENCES.get(keys[i], "");
      props.put(keys[i], value);
    }
        
    return props;
    
  }
  
  @Override
  public RemoteTable getRemoteTable(String userId) {
    
    // The table is built from the user's assigned destinations. getDestinations catches its own
    // errors, so a lookup failure gives an empty table rather than an exception.
    RemoteTable rt = new RemoteTable();

    Destination[] destinations = getDestinations(userId);
    
    for(Destination destination : destinations) {
      rt.add(destination);
    }
    return rt;
    
  }
  
  
  /**
   * Returns the class name from the first row matching the route, or null when no row matches.
   */
  public String getClassNameForRoute(String route) throws Exception {
    
    String rv = null;
    Connection connection = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try {
      connection = openConnection();
      
      String query = "select classname from TranslatorTable " + 
      "where routeid = ?";
      
      stmt = connection.prepareStatement(query);
      stmt.setString(1, route);
      
      rs = stmt.executeQuery();
      
      if (rs.next()) {
        rv = rs.getString(1);     
      }     
    } finally {
        closeConnection(connection, stmt, rs);
    }
    
    return rv;
    
  }

  /**
   * Collects the destinations from the config paths assigned to the user. A path that fails to
   * load or convert is logged and skipped, and a failure of the whole lookup is logged. The result
   * is always an array, possibly empty, never null.
   */
  @Override
  public Destination[] getDestinations(String userId) {

    List<Destination> rv = new ArrayList<Destination>();
    List<String> destinationNames = new ArrayList<String>();
    try {
      Set<ConfigPath> configPaths = ConfigManagerFactory.getInstance().getConfigManager().getAssignedConfigPaths(userId, "/Destination");
      Log.notice(getClass().getName(), "getDestinations", "Number of destinations assigned to user " + userId + " : " + configPaths.size());
      for (ConfigPath path : configPaths) {
        try {
          Config destinationConfig = ConfigManagerFactory.getInstance().getConfigManager().loadConfig(path);
          Destination dest = Destination.getDestination(destinationConfig);
          if (dest == null) {
            Log.error(getClass().getName(), "addDestination", "Unable to retrieve destination from " +
                "config for " + path.getInstanceName());
            continue;
          }
          rv.add(dest);
          // The ids are collected only for the summary log line below.
          destinationNames.add(destinationConfig.getId());
        } catch (Exception e) {
          Log.error(getClass().getName(), "getDestinations(String)", "Exception caught while retrieving destination : " + path.getInstanceName() + "(" + e.getMessage() + ")");
        }
      }
    } catch (Exception e) {
      Log.error(getClass().getName(), "getDestinations(String)", "Exception caught while retrieving destinations : ", e);
    }

    Log.notice(getClass().getName(), "getDestinations(String)", rv.size() + " destinations retrieved for " + userId + " : " + destinationNames);

    return rv.toArray(new Destination[0]);
  }

  /**
   * Finds destination names by querying the CONFIG table directly, then loads each one through the
   * configuration manager. A name that cannot be loaded or converted is skipped, and a query
   * failure ends the scan with whatever was collected so far.
   */
  @Override
  public Destination[] getDestinations() {

    List<Destination> rv = new ArrayList<Destination>();
    Connection connection = null;
    Statement stmt = null;
    ResultSet rs = null;
    List<String> destinationNames = new ArrayList<String>();
    
    try {
      connection = openConnection();
      
      stmt = connection.createStatement();
      
      StringBuffer query = new StringBuffer();
      query.append("SELECT NAME FROM CONFIG WHERE TYPE='/Destination'");
      
      rs = stmt.executeQuery(query.toString());
      
      while (rs.next()) {
        // asString turns a null name into "" and trims the rest before the path is built.
        String instanceName = asString(rs.getString("NAME"));
        ConfigPath path = new ConfigPath("/Destination", instanceName);
        Config destinationConfig = null;
        try {
          destinationConfig = ConfigManagerFactory.getInstance().getConfigManager().loadConfig(path);
        } catch (Exception e) {
          Log.error(getClass().getName(), "getDestinations", "Error while retrieving destination : " + path.getInstanceName());
          Log.logException(Log.ERROR, e);
          continue ;
        }
        
        if (destinationConfig == null) {
          Log.error(getClass().getName(), "getDestinations", "Unable to load destination : " + instanceName );
          continue ;
        }
        
        Destination dest = Destination.getDestination(destinationConfig);
        
        if (dest == null) {
          Log.error(getClass().getName(), "addDestination", "Unable to retrieve destination from " +
              "config for " + instanceName);
          continue;
        }
        
        rv.add(dest);
        destinationNames.add(destinationConfig.getId());
        
      }
    } catch (Exception e) {
      Log.error(getClass().getName(), "getDestinations()", "Exception caught while " +
          "performing remotetable query. (" + e.getMessage() + ")");
      Log.logException(Log.ERROR, e);
    } finally {
      closeConnection(connection, stmt, rs);
    }
    
    Log.notice(getClass().getName(), "getDestinations", rv.size() + " destinations retrieved : " + destinationNames);
    
    return rv.toArray(new Destination[0]);
  }

  @Override
  public ProfileTable getProfileTable(String userId) throws Exception {
    
    Connection connection = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    ProfileTable pt = new ProfileTable();
    
    try {
      
      connection = openConnection();
      
      // Selects the profiles that the user is linked to through USERxProfileTable, with each
      // profile's listed and OTC ids.
      String query = "select ProfileId, ListedId, OTCId from ProfileTable " +
      "where ProfileID in (select ProfileId from USERxProfileTable where UserId = ?)" ;
        
      stmt = connection.prepareStatement(query);
      stmt.setString(1, userId);
      
      rs = stmt.executeQuery();

      while (rs.next()) {
        
        ProfileList pList = new ProfileList();
        
        // All three columns are trimmed, so each must be non-null. The profile id becomes the key
        // under which the list is added.
        pList.setListedId(rs.getString(2).trim());
        pList.setOTCId(rs.getString(3).trim());
        
        pt.addProfile(rs.getString(1).trim(), pList);
  
      }
      
    } finally {
      closeConnection(connection, stmt, rs);
    }
    
    return pt;
    
  }

  @Override
  public void setProfileTable(String profileName, String RmTID, ProfileList pList)
    throws Exception {
    
  }

  /**
   * Runs the stored procedure once for every trader of every firm, passing trader, firm and table
   * id. For example, firms A with [t1, t2] and B with [t3] give three calls. The call is prepared
   * lazily on the first trader and reused, so when there are no traders no statement is prepared
   * at all.
   */
  @Override
  public void setRemoteTable(String RemoteTableId, RemoteTable rt) 
    throws Exception{
    
    String[] firms = rt.getFirms();
  
    if(firms != null){
      Connection connection = null;
      CallableStatement prep = null;
      try{
        connection = openConnection();
        for(int i=0; i<firms.length; i++){
          String[] traders = rt.getTraders(firms[i]);
          if(traders != null){
            for(int y=0; y<traders.length; y++){
             
              if (prep == null) {
                prep = connection.prepareCall("exec setRemoteTable ?, ?, ?");
              }
              prep.setString(1, traders[y]);
              prep.setString(2, firms[i]);
              prep.setString(3, RemoteTableId);
                
              int rows = prep.executeUpdate();
              
              Log.notice(getClass().getName(), "setRemoteTable", 
                rows + " rows updated in RemoteTble Table");
            }
          }
        }
      } finally {
        closeConnection(connection, prep, null);
      }
    }
    
  }
  
  /**
   * Null becomes "" and anything else is trimmed, so results are never null.
   */
  private String asString(String string) {
    if (string == null) {
        return "";
    }
    
    return string.trim();
  }

  @Override
  public String getErrMsg() throws Exception {
    
    return this.errorMessage;
    
  }

  @Override
  public void config(String configInfo) throws Exception {
    
  }
  
  /**
   * Splits the profile's user id on spaces: the first token becomes the first name, the second
   * token the last name, and further tokens are dropped. For example, "a b c" gives "a" and "b". A
   * null id sends two nulls, and an empty or blank id makes nextToken throw. Sell side is sent as
   * "S", anything else as "B".
   */
  public void setUserProfile(String UserName, UserProfile up) 
    throws Exception {

    Connection connection = null;
    
    CallableStatement prep = null;

    try {
      
      connection = openConnection();
      
      prep = 
        connection.prepareCall("exec setUserProfile ?,?,?,?,?");

      String FullName = up.getUserId();
      String FirstName = null;
      String LastName = null;

      if (FullName != null) {
        StringTokenizer st = new StringTokenizer(FullName, " ", false);
        FirstName = st.nextToken();
        if (st.hasMoreTokens()) {
          LastName = st.nextToken();
        }
      }

      prep.setString(1, FirstName);
      prep.setString(2, LastName);
      prep.setString(3, up.getSubId());
      prep.setString(4, up.getCompId());
      
      if (up.isSellSide()) {
        prep.setString(5, "S");
      } else {
        prep.setString(5, "B");
      }
      prep.executeUpdate();
      
    } finally {
        closeConnection(connection, prep, null);
    }
    
  }  

  /**
   * Retrieves a list of shared users.
   *
   */
  @Override
  public String[] getSharedUsers(String subID) throws Exception{
    
    Connection connection = null;
    Statement st = null;
    ResultSet rs = null;
    
    // The query runs only while the cache is empty. subID plays no part in it, so every call
    // returns the same array.
    if (sharedUsers == null) {
      ArrayList<String> users = new ArrayList<String>();

      try {
        
        connection = openConnection();

        st = connection.createStatement();
        rs = st.executeQuery("select distinct shareduserid from sharedbasketusers");

        while (rs.next()) {
            // A null shared user id is stored as "" through toString(String).
            users.add(toString(rs.getString(1)));
        }

      } finally {
        closeConnection(connection, st, rs);
      }

      sharedUsers = users.toArray(new String[] {});
    }
    return sharedUsers;
  }
    
  /**
   * Maps null to ""; unlike asString, it does not trim.
   */
  private String toString(String val) {
    return (val == null ? "" : val);
  }
  
  @Override
  public String getUniqueValuePrefix(String userID) throws Exception {
    // a value outside 100 - 999 gives an empty prefix
    
    Connection connection = null; 
    CallableStatement callableStatement = null;
    try {
      
      connection = openConnection();
      
      // The function returns a number for the user. A SQL NULL reads as 0 through getInt, so it
      // also gives an empty prefix. For example, 257 gives "257" and 42 gives "".
      callableStatement = connection.prepareCall("{? = call getserverid(?)}");
      callableStatement.registerOutParameter(1,Types.NUMERIC);
      callableStatement.setString(2, userID);
      callableStatement.execute();
      int value = callableStatement.getInt(1);
      
      if ((value < 100) || (value > 999)) {
        return "";
      } else {
        return Integer.toString(value);
      }
      
    } finally {
        closeConnection(connection, callableStatement, null);
    }
    
  }

  /**
   * Builds a map from each customer to a Vector of that customer's accounts, in row order. The
   * query orders rows by customer, so the accounts for one customer are added one after another.
   */
  @Override
  public HashMap getCustomerAccounts(String subid, String compid) throws Exception {
      
      Connection conn = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      HashMap rv = new HashMap();
      
        try {
          conn = openConnection();
          String sql = "select customer, account from customer_account_tbl where subid = ?" + 
          " and compid = ? order by customer";
          
          stmt = conn.prepareStatement(sql);
          stmt.setString(1, subid);
          stmt.setString(2, compid);
          
          rs = stmt.executeQuery();

          while (rs.next()) {
              addCustomerAccount(rv, rs.getString(1), rs.getString(2));
          }
        } finally {
            closeConnection(conn, stmt, rs);
        }
        
        return rv;
  }

  /**
   * Appends the account to the customer's Vector, creating the Vector on the customer's first
   * appearance. For example, rows (c1, a1), (c1, a2), (c2, a3) give c1 to [a1, a2] and c2 to [a3].
   * A null customer is a valid key.
   */
  private void addCustomerAccount(HashMap rv, String customer, String account) 
    throws Exception{
    
    if (rv.containsKey(customer)) {
      Vector accounts = (Vector) rv.get(customer);
      accounts.addElement(account);
    } else {
      Vector accounts = new Vector();
      accounts.addElement(account);
      rv.put(customer, accounts);
    }
    
  }
 
  
  @Override
  public void saveCustomerAccountInfo(String subid, String compid, String customer, String account) 
    throws Exception{
    
      Connection conn = null;
      CallableStatement cs = null;
      
      try {
        conn = openConnection();
        
        // Saving is done entirely by the stored procedure. Any commit happens in closeConnection
        // when auto-commit is off.
        cs = conn.prepareCall("{call SAVECUSTOMERACCOUNT(?,?,?,?)}");
        cs.setString(1, subid);
        cs.setString(2, compid);
        cs.setString(3, customer);
        cs.setString(4, account);
        cs.execute();
      } finally {
          closeConnection(conn, cs, null);
      }
    
  }

  
  @Override
  public void deleteCustomerAccountInfo(String subid, String compid, 
    String customer, String account) throws Exception{

    Connection conn = null;
    CallableStatement cs = null;
    
    try {
      conn = openConnection();
      
      // Deletes through a stored procedure with the same four arguments and the same commit
      // handling as the save.
      cs = conn.prepareCall("{call DELETECUSTOMERACCOUNT(?,?,?,?)}");
      cs.setString(1, subid);
      cs.setString(2, compid);
      cs.setString(3, customer);
      cs.setString(4, account);
      cs.execute();   
    } finally {
        closeConnection(conn, cs, null);
    }
  
    
  }

  private static boolean shouldDecrypt(ConfigDescription cd, Config childConfig) {
    if (cd != null && cd.isObfuscate()) {
        Object attr = childConfig.getAttribute("PROPERTY_HAS_ABSOLUTE_VALUE");
        if (attr != null && ((Boolean) attr).booleanValue()) {
            return false;
        }

        return true;
    }
    return false;
  }

  
  /**
   * Maps each of six properties config keys to its descriptor class and returns the description
   * whose key equals the config key; when several match, the last one wins. Any other key gives
   * null, and then acquireProperties copies values without decryption.
   */
  private static ConfigDescription getPropertyConfigDescription(String configKey) {
    ConfigDescription propertiesCd = null;
    if ("/Properties/Client".equals(configKey)) {
      List<ConfigDescription> cds = new ClientPropertiesConfigDescriptor().getConfigDescriptions();
      for (ConfigDescription cd : cds) {
        if ("/Properties/Client".equals(cd.getKey())) {
          propertiesCd = cd;
        }
      }
    } else if ("/Properties/Server".equals(configKey)) {
      List<ConfigDescription> cds = new ServerPropertiesConfigDescriptor().getConfigDescriptions();
      for (ConfigDescription cd : cds) {
        if ("/Properties/Server".equals(cd.getKey())) {
          propertiesCd = cd;
        }
      }
    } else if ("/Properties/TradeMonitor".equals(configKey)) {
      List<ConfigDescription> cds = new TradeMonitorPropertiesConfigDescriptor().getConfigDescriptions();
      for (ConfigDescription cd : cds) {
        if ("/Properties/TradeMonitor".equals(cd.getKey())) {
          propertiesCd = cd;
        }
      }
    } else if ("/Properties/AppServer".equals(configKey)) {
      List<ConfigDescription> cds = new AppserverPropertiesConfigDescriptor().getConfigDescriptions();
      for (ConfigDescription cd : cds) {
        if ("/Properties/AppServer".equals(cd.getKey())) {
          propertiesCd = cd;
        }
      }
    } else if ("/Properties/System Wide".equals(configKey)) {
      List<ConfigDescription> cds = new SystemWidePropertiesConfigDescriptor().getConfigDescriptions();
      for (ConfigDescription cd : cds) {
        if ("/Properties/System Wide".equals(cd.getKey())) {
          propertiesCd = cd;
        }
      }
    } else if ("/Properties/Webstart Configuration".equals(configKey)) {
      List<ConfigDescription> cds = new ConfigurationsPropertiesConfigDescriptor().getConfigDescriptions();
      for (ConfigDescription cd : cds) {
        if ("/Properties/Webstart Configuration".equals(cd.getKey())) {
          propertiesCd = cd;
        }
      }
    }
    return propertiesCd;
  }
  
  
  /**
   * Prints the name of each destination found by the CONFIG table scan, using fixed connection
   * settings.
   */
  public static void main(String[] args) throws Exception {
    UserSession session = new UserSession("jdbc:oracle:thin:@192.168.1.219:1521:PTS", "indigo", "PASSWORD");
    
    Destination[] destinations = session.getDestinations();
    for (Destination destination : destinations) {
      System.out.println(destination.getDestinationName());
    }

    
  }
  
  

}
