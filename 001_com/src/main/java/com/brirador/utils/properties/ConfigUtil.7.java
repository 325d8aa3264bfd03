package com.brirador.utils.properties;
import com.brirador.server.Destination;
import com.brirador.utils.Log;
import com.brirador.utils.db.ConfigBean;
import com.brirador.utils.db.RemoteTableBean;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import java.io.BufferedReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import oracle.sql.CLOB;

/**
 * Reads and writes configuration, destinations and user-to-config assignments over JDBC. Every
 * method that queries opens its own connection through getConnection() and closes it before
 * returning.
 */
public class ConfigUtil implements IConfigUtil {

    private static final String CLASS_NAME = ConfigUtil.class.getName();
    private String dbURL;
    private String dbUser;
    private String dbPassword;

    /**
     * Holds the cs_config XML text, with the row's name as description. configID stays -1 until it
     * is set from a row.
     */
    public static class CSConfigBean implements Cloneable {
        private String XMLConfig;
        private String description;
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
         * Shallow copy of the bean. Returns null instead of throwing if cloning fails.
         */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (Throwable e) {
                return null;
            }
        }

        public String getXMLConfig() {
            return XMLConfig;
        }

        public void setXMLConfig(String config) {
            XMLConfig = config;
        }
    }


    /**
     * configID stays -1 until it is set from a config row.
     */
    public static class PropertiesBean implements Cloneable{
        private Properties properties;
        private String application;
        private String description;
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

        /**
         * A non-null description is also copied into properties under DESCRIPTION, so
         * setProperties must be called first. With no Properties set, this throws
         * NullPointerException.
         */
        public void setDescription(String description) {
            this.description = description;
            if(description != null)
                properties.setProperty("DESCRIPTION",description);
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
         * Shallow copy, so the clone shares the same Properties object and changes to its entries
         * show in both beans. Returns null instead of throwing if cloning fails.
         */
        @Override
        public Object clone(){
            try{
                return super.clone();
            } catch(Throwable e){return null;}
        }


        public String getApplicationType() {
            return applicationType;
        }

        public void setApplicationType(String applicationType) {
            this.applicationType = applicationType;
        }
    }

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
            // No cs_config row gives null. When several rows match, only the first one returned is
            // used.
            if(!r.next()){return null;}
            CSConfigBean csBean = new CSConfigBean();
            csBean.setConfigID(r.getInt(3));
            csBean.setDescription(r.getString(2));
            // The cast needs the Oracle driver's CLOB. It is closed in the finally block along
            // with the other resources.
            clob = (CLOB)r.getClob(1);
            csBean.setXMLConfig(getClobAsString(clob));
            return csBean;
        }catch(Throwable t){t.printStackTrace();throw t;}
        finally{
            // Each close has its own try, so one failing close does not skip the rest. Resources
            // are closed in reverse order of opening.
            try{
                if(clob != null)
                clob.close();}catch(Throwable t){Log.error(getClass().getName(),"getCSXMLConfig",t);}
            try{if(r != null) r.close();}catch(Throwable e){}
            try{if(s != null) s.close();}catch(Throwable e){}
            try{if(con != null) con.close();}catch(Throwable e){}
        }
    }

    public void updateDataspaceObject() throws Throwable{
        Connection con = null;
        CallableStatement cs = null;
        BufferedReader br = null;
        String command = "c:/Aldavio/bin/checkDiskspace.bat";
        // The script path is chosen by the isOracleOnLinux flag and passed as a plain string to
        // the stored procedure shell.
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
     * Returns one bean for each config of type properties with this name that is assigned to the
     * user, or an empty array. String.valueOf turns a null name or userid into the text null, and
     * that text is what gets matched.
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

                // readProperties runs once for each matching id while this result set is still
                // open. The id read from the row is then set on the bean, replacing any id
                // readProperties gave it.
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
        // Same result as getAllDestinationNames(userID).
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

        // Any failure is logged and the list built so far is returned, so callers get a partial or
        // empty list, never null and never an exception.
        List<Destination> destinations = new ArrayList<Destination>();
        try {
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

        // Only config paths assigned to userID are loaded. On failure the partial list is
        // returned, as in getAllDestinations().
        List<Destination> destinations = new ArrayList<Destination>();
        try {
            IConfigManager configManager = ConfigManagerFactory.getInstance().getConfigManager(dbURL,dbUser,dbPassword);
            Set<ConfigPath> assignedConfigPaths = configManager.getAssignedConfigPaths(userID,"/Destination");

            for (ConfigPath cp: assignedConfigPaths) {
                destinations.add(Destination.getDestination(configManager.loadConfig(cp)));
            }
        } catch (Exception e) {
            Log.error(CLASS_NAME,METHOD_NAME,e);
        }
        return destinations;
    }

    public synchronized String[] getAllDestinationNames(String userID) {
        return getDestinationNames(getAllDestinations(userID));
    }

    /**
     * Not synchronized itself, but getAllDestinations() is.
     */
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
        // Counts every destination regardless of user. A load failure gives a lower count, down to
        // 0.
        return getAllDestinations().size();
    }


    /**
     * takes an existing wrapper for a destination and resaves over the
     * information of the current one.
     */
    public synchronized int replaceRemoteDestination(RemoteTableBean rtBean) throws java.sql.SQLException
    {
        int updated = -1;
        Connection con = null;
        CallableStatement cs = null;
        try{
            con = getConnection();
            // Parameter positions must match the procedure's signature. Both boolean flags are
            // sent as 1 or 0, and position 14 carries back the integer result.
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
            // getInt gives 0 when the procedure leaves the out parameter SQL NULL. Failures throw,
            // so the initial -1 is never returned.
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
        Connection conn = null;
        CallableStatement cs = null;

        try{
            conn = getConnection();
            cs = conn.prepareCall("{call updatetranslatorclass(?,?)}");
            cs.setString(1,destName);
            cs.setString(2,translator);

            // execute() returns true only when the first result is a result set, so a call that
            // succeeds without one returns false. Failures throw instead.
            return cs.execute();
        }
        finally{
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(conn != null) conn.close();}catch(SQLException e){}
        }
    }


    public synchronized int addRemoteDestination(RemoteTableBean rtBean) throws java.sql.SQLException
    {
        int result = -1;
        Connection con = null;
        CallableStatement cs = null;
        try{

            con = getConnection();
            // Same parameter layout as replace_destination, with the result in position 14.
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

    public synchronized int removeRemoteDestination(String destName) throws java.sql.SQLException
    {
        int result = -1;

        // A null name returns -1 without opening a connection.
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
        // Null arguments return -1 without touching the database.
        if (userID == null || configID == null)
            return -1;

        // With no column list, the values go in table column order, so the table must have userid
        // before configid.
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
        if(id == null)
            return -1;

        String sql = "DELETE FROM config WHERE id='"+id.replace("'", "''")+"'";

        // Logged before and after, so the id is recorded even when the delete throws.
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
        return getUxcUserIDs(true);
    }



    /**
     * returns userids in the userxconfigtbl which may be distinct or not depending on the param
     * @return String[] of userids
     */
    public synchronized String[] getUxcUserIDs(boolean distinct)throws java.sql.SQLException
    {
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
                // Rows with a null userid are left out, so the array can be shorter than the row
                // count.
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
        // A null user gives an empty array without a query.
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
                // Rows with any null column are skipped, so the array may be shorter than the
                // table.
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


    public synchronized ConfigBean[] getConfigBeans(String[] matchIDs) throws java.sql.SQLException
    {
        // A null array returns an empty array without a query.
        if (matchIDs == null) { return new ConfigBean[0]; }

        // quotes inside the ids are doubled so each id stays one SQL string literal
        String[] escapedIDs = new String[matchIDs.length];
        for (int i = 0; i < matchIDs.length; i++) {
            // A null entry stays null. For example, o'b becomes o''b.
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
        Connection conn = null;
        CallableStatement cs = null;

        try{
            conn = getConnection();

            cs = conn.prepareCall("{call changesmfpassword(?,?)}");
            cs.setString(1,pwNew);
            cs.registerOutParameter(2, Types.VARCHAR);
            cs.execute();

            String error = cs.getString(2);
            // A non-empty out parameter is the procedure's error text and becomes the SQLException
            // message. Null or empty means success.
            if(error != null && error.length() > 0){
                throw new SQLException(error);
            }

        }
        finally{
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(conn != null) conn.close();}catch(SQLException e){}
        }
    }


    public void saveCustomerAccountInfo(String subid, String compid, String customer, String account) throws java.sql.SQLException
    {
        Connection con = null;
        CallableStatement cs = null;
        try{

            // Only fetching the connection happens under the lock; the procedure call runs
            // unlocked.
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
            // Any failure is logged at level 5 and rethrown as an SQLException carrying only the
            // message.
            Log.logException(5, e);
            throw new SQLException(e.getMessage());
        }
        finally
        {
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(con != null) con.close();}catch(SQLException e){}
        }
    }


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
            Log.logException(5, e);
            throw new SQLException(e.getMessage());
        }
        finally
        {
            try{if(cs != null) cs.close();}catch(SQLException e){}
            try{if(con != null) con.close();}catch(SQLException e){}
        }
    }


    public void updateCustomerAccountInfo(String oldSubID, String oldCompID, String oldCustomer, String oldAccount, String newSubID, String newCompID, String newCustomer, String newAccount) throws java.sql.SQLException
    {
        Connection con = null;
        CallableStatement cs = null;
        try{
            // As in saveCustomerAccountInfo, only the connection fetch is locked. An SQLException
            // from it propagates before autocommit is touched.
            synchronized(this){
              con = getConnection();
            }
        } catch(SQLException e){
            throw e;
        }


        // Read before autocommit is switched off, so the finally block can put the connection back
        // to the setting it came with.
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
            // Closed here because cs is reassigned next, and the finally block only closes
            // whatever statement cs holds last.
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
            // Rolls back before logging. The SQLException thrown afterwards carries only the
            // message text, not the original exception or its type.
            con.rollback();
            Log.logException(5, e);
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
}
