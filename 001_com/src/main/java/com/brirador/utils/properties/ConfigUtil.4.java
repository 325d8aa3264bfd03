package com.brirador.utils.properties;
import com.brirador.utils.Log;
import com.aldavio.clientstartup.PMStatusMessage;
import com.aldavio.password.AdminChangePasswordCredential;
import com.aldavio.password.PasswordManagerFactory;
import com.aldavio.utils.role.RolesManager;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import oracle.sql.CLOB;

public class ConfigUtil implements IConfigUtil
{
    public static final Map APPLICATION_MAP = new HashMap();

    private static final String[] TABLES;

    private static final String[] DELETE_FROM_TABLES;

    public static class PropertiesBean implements Cloneable
    {
        private Properties properties;
        private String application;
        private String description;
        private int configID = -1;
        private String applicationType;

        public String getApplication()
        {
            return application;
        }

        public void setApplication(String application)
        {
            this.application = application;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;

            if (description != null)
                properties.setProperty("DESCRIPTION", description);
        }

        public Properties getProperties()
        {
            return properties;
        }

        public void setProperties(Properties properties)
        {
            this.properties = properties;
        }

        public int getConfigID()
        {
            return configID;
        }

        public void setConfigID(int configID)
        {
            this.configID = configID;
        }

        public Object clone()
        {
            try
            {
                return super.clone();
            }
            catch (Throwable ex)
            {
                return null;
            }
        }

        public String getApplicationType()
        {
            return applicationType;
        }

        public void setApplicationType(
            String applicationType)
        {
            this.applicationType = applicationType;
        }
    }  

    private static class CustomExceptionListener implements ExceptionListener
    {
        public void exceptionThrown(Exception e)   
        {
            Log.error(getClass().getName(), "exceptionThrown",
                "Exception from XMLDecoder: ", e);
        }
    }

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

            sb.delete(sb.length() - 4, sb.length());
            sb.append(')');

            String queryString = sb.toString();
            
            resultSet = statement.executeQuery(queryString);

            while (resultSet.next())
            {
                PropertiesBean bean = new PropertiesBean();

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
                        continue;
                    }

                    String[] keys = CONFIG_PREFERENCES.keys();

                    for (int i = 0; i < keys.length; ++i)
                    {
                        properties.put(
                            keys[i],
                            CONFIG_PREFERENCES.get(keys[i], ""));
                    }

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
        Connection con = null;
        Statement statement = null;
        ResultSet resultSet = null;

        PropertiesBean bean = new PropertiesBean();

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
        for (int i = 0; i < beans.length; ++i)
            writeProperties(beans[i]);
    }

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
                    String value = properties.getProperty(key, "");

                    CONFIG_PREFERENCES.put(key, value);
                }

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                CONFIG_PREFERENCES.exportNode(out);
                CONFIG_PREFERENCES.flush();

                writer = clob.getCharacterOutputStream();
                String text = out.toString("ISO-8859-1");
                writer.write(text);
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

            resultSet = statement.executeQuery(
                "SELECT DATA FROM CONFIG WHERE ID = " + bean.getConfigID()
                + " FOR UPDATE");

            if (!resultSet.next())
                return;

            //noinspection SynchronizationOnStaticField
            synchronized (CONFIG_PREFERENCES)
            {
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
                String text = out.toString("ISO-8859-1");
                writer.write(text);
                writer.flush();
                writer.close();
                writer = null;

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

            statement.execute("COMMIT");
            enableConfigUniqueConstraint(statement);
            statement.execute("begin config_pkg.resetsequence;end;");
            statement.execute(
                "insert into fixsession " +
                "select sendercompid, compid,0 " +
                " from remotetable " +
                "minus " +
                "select localcompid,remotecompid,0 from fixsession");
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

            con.commit();
        }
        finally
        {
            try { if (clearUsersHistoryCS != null) clearUsersHistoryCS.close(); } catch (Throwable ex) {}
            try { if (encryptAllUsersPasswordCS != null) encryptAllUsersPasswordCS.close(); } catch (Throwable ex) {}
            try { if (populateUsersHistoryCS != null) populateUsersHistoryCS.close(); } catch (Throwable ex)    {}
        }
    }
    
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
}
