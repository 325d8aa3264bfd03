package com.brirador.utils.properties;

import com.brirador.server.Destination;
import com.brirador.utils.Log;
import com.brirador.web.servlet.config.CSVSQLResult;
import com.brirador.web.servlet.config.ConfigManagerBasicBean;
import com.brirador.web.servlet.config.ConfigManagerCustomColumnsBean;
import com.brirador.web.servlet.config.HtmlSQLResultDetailTable;
import com.brirador.web.servlet.config.HtmlSQLResultMasterTable;
import com.brirador.web.servlet.config.ImportSecurityMaster;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class ConfigUtil implements IConfigUtil
{
    private String dbURL;
    private String dbUser;
    private String dbPassword;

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
            Log.logException(5, e);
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

    @Deprecated
    public ArrayList selectRemoteDestinationWithUserName(String userID)
            throws SQLException
    {
        return (new ArrayList(getAllDestinations(userID)));
    }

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
                int uID = rs.getInt(1);
                String uName = rs.getString(2);
                String uType = rs.getString(3);
                ConfigManagerBasicBean cmbb = new ConfigManagerBasicBean();
                cmbb.setId(uID);
                cmbb.setName(uName);
                cmbb.setType(uType);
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
                int uID = resultSet.getInt(1);
                String uName = resultSet.getString(2);
                String uType = resultSet.getString(3);
                ConfigManagerBasicBean cmbb = new ConfigManagerBasicBean();
                cmbb.setId(uID);
                cmbb.setName(uName);
                cmbb.setType(uType);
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
                int uID = resultSet.getInt(1);
                String uName = resultSet.getString(2);
                String uType = resultSet.getString(3);
                ConfigManagerBasicBean cmbb = new ConfigManagerBasicBean();
                cmbb.setId(uID);
                cmbb.setName(uName);
                cmbb.setType(uType);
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

    private Map<String, Integer> sizes;

    /**
     * Gets the column lengths for the TYPE and NAME columns in the CONFIG table.
     * The values are returned in a Map whose key is the column name and whose
     * value is the column size. The sizes are read once and cached.
     *
     * @return the column lengths for the TYPE and NAME columns
     */
    public Map<String, Integer> getColumnSizes()
    {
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
                resultSet = statement.executeQuery("SELECT TYPE, NAME FROM CONFIG");
                ResultSetMetaData metaData = resultSet.getMetaData();
                sizes.put("TYPE", metaData.getPrecision(1));
                sizes.put("NAME", metaData.getPrecision(2));
            } catch (SQLException e)
            {
                Log.logException(5, "Failed retreiving TYPE and NAME column lengths from DB, " + e.getMessage(), e);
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
        int counter = 0;
        Connection con = null;
        Statement s = null;
        ImportSecurityMaster iSM = null;
        StringBuffer sb = new StringBuffer();

        try
        {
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

    private void addDestinationsToConfig()
    {
        addDestinationsToConfig(false);
    }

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

    private String asString(String string)
    {
        if (string == null)
        {
            return "";
        }
        return string.trim();
    }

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

    private void saveConfigs(List<Config> configs) throws Exception
    {
        for (Config config : configs)
        {
            ConfigManagerFactory.getInstance().getConfigManager(dbURL, dbUser, dbPassword).saveConfig(config);
        }
        log("saveConfigs", "Destination config objects saved");
    }
}
