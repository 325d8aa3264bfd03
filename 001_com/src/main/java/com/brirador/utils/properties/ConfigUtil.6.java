package com.brirador.utils.properties;
import com.brirador.utils.Log;
import com.aldavio.configuration.Config;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import oracle.sql.CLOB;
import org.jfree.io.IOUtils;

/**
 * Utility class for managing  user configurations, user properties, and
 * user custom columns. It provides various methods for reading, saving,
 * importing, and exporting configurations and related data, interacting
 * with the underlying database and preferences management system.
 *
 */
public class ConfigUtil implements IConfigUtil {

    public static class PropertiesBean implements Cloneable {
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

        public void setDescription(String description) {
            this.description = description;
            // keep the description property in sync
            if (description != null) {
                properties.setProperty("DESCRIPTION", description);
            }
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

        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (Throwable t) {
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

    private static class CustomExceptionListener implements ExceptionListener {
        @Override
        public void exceptionThrown(Exception e) {
            Log.error(getClass().getName(), "exceptionThrown", "Exception from XMLDecoder: ", e);
        }
    }

    private boolean isConfigDescriptionData(final String type, String name,
            final InputStream data) {
        // Check for Config data
        if (type == null) {
            return false;
        }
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
            try (XMLDecoder decoder = new XMLDecoder(fileStream, null,
                    new CustomExceptionListener());) {
                ob = decoder.readObject();
                decoder.close();
            }
            UserCustomColumnBean[] beans = (UserCustomColumnBean[]) ob;
            for (int i = 0; i < beans.length; i++) {
                UserCustomColumnBean uccb = (UserCustomColumnBean) beans[i];
                saveCustomColumn(userID, uccb);
            }
        } catch (Throwable t) {
            com.brirador.utils.Log.logException(5, t);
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
            try (XMLDecoder decoder = new XMLDecoder(fileStream, null,
                    new CustomExceptionListener());) {
                UserConfigBean[] beans = (UserConfigBean[]) decoder.readObject();
                for (int i = 0; i < beans.length; i++) {
                    UserConfigBean ucb = (UserConfigBean) beans[i];
                    if (isConfigDescriptionData(ucb.getType(), ucb.getName(),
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
            com.brirador.utils.Log.logException(5, t);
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
            try (XMLDecoder decoder = new XMLDecoder(fileStream, null,
                    new CustomExceptionListener());) {
                UserConfigBean[] beans = (UserConfigBean[]) decoder.readObject();
                for (int i = 0; i < beans.length; i++) {
                    UserConfigBean ucb = (UserConfigBean) beans[i];
                    // skip importing the CS/CF config if encountered
                    if (isConfigDescriptionData(ucb.getType(), ucb.getName(),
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
            com.brirador.utils.Log.logException(5, t);
            throw t;
        }
    }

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
            PropertiesBean[] existingProperties = readProperties();
            synchronized (CONFIG_PREFERENCES) {
                CONFIG_PREFERENCES.clear();
                CONFIG_PREFERENCES.flush();
                try {
                    Preferences.importPreferences(clob.getAsciiStream());
                } catch (Throwable t) {
                }

                String[] keys = CONFIG_PREFERENCES.keys();
                for (int i = 0; i < keys.length; i++) {
                    properties.put(keys[i], CONFIG_PREFERENCES.get(keys[i], ""));
                }
                String newproperty = properties.getProperty("DESCRIPTION");
                for (int i = 0; i < existingProperties.length; i++) {
                    PropertiesBean pb = (PropertiesBean) existingProperties[i];
                    if (pb.getDescription().equals(newproperty)) {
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

                    String str = out.toString("ISO-8859-1"); //$NON-NLS-1$
                    writer.write(str);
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
        } catch (java.util.prefs.BackingStoreException t) {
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
                return (String[]) users.toArray(new String[users.size()]);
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
}
