package com.brirador.utils.properties;
import com.brirador.io.SerialUtils;
import com.brirador.utils.Log;
import com.brirador.utils.db.RemoteTableBean;
import com.brirador.web.servlet.config.MultipleUserInfoBean;
import com.brirador.web.servlet.config.UserBean;
import com.aldavio.clientstartup.AldavioPasswordService;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import oracle.jdbc.OracleResultSetMetaData;
import oracle.sql.CLOB;
import org.jfree.io.IOUtils;

public class ConfigUtil implements IConfigUtil {

    public static class UserIDApplicationPair {
        private static final long serialVersionUID = 0L;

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

        private String userID;
        private String application;
    }

    // ---------------------------------------------------------------------------
    // upload application properties
    // ---------------------------------------------------------------------------
    public void uploadFromPropertyFile(String userid, String propertyFile, String type, String name)
            throws Throwable {
        Properties properties = new Properties();
        System.out.println("file is..." + propertyFile);
        properties.load(new FileInputStream(propertyFile));
        // clean
        synchronized (CONFIG_PREFERENCES) {
            try {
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
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            uploadPropertiesFromStream(userid, type, name, bais);
        }
    }

    private void uploadPropertiesFromStream(String userid, String type, String name, InputStream inputStream)
            throws Throwable {
        storeStreamInClob(userid, type, name, inputStream);
    }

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
            clob = CLOB.createTemporary(conn, true, oracle.sql.CLOB.DURATION_SESSION);
            clob.open(CLOB.MODE_READWRITE);
            bis = new BufferedInputStream(inputStream);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            IOUtils ioUtils = IOUtils.getInstance();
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

    public static void main(String[] args) throws Throwable {
        try {
            ConfigUtil configUtil = ConfigUtil.getDefaultInstance();
            configUtil.updateDataspaceObject();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public synchronized String[] getUsersSharingProperties(String userID) throws Throwable {
        Connection con = null;
        PreparedStatement ps = null;
        BufferedReader br = null;
        ResultSet rs = null;
        String[] userIDs = new String[0];
        try {
            con = this.getConnection();
            ps = con.prepareStatement("select userid from userxconfigtbl where configid = (select configid from userxconfigtbl where userid = ?)");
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
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        storeStreamInClob(userID, type, name, bais);
    }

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

    public synchronized void deleteDestination(RemoteTableBean d) throws Throwable {
        removeRemoteDestination(d.getDestinationName());
    }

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
            q = con.prepareStatement("SELECT COUNT(USERID) FROM USERINFO WHERE USERID = ?");
            setParameters(q, u.getUserID());
            r = q.executeQuery();
            r.next();
            if (r.getInt(1) > 0) {
                updateWithParameters(con, "UPDATE USERINFO SET FIRSTNAME = ?, LASTNAME = ?, EMAIL = ?, SUBID = ?," +
                                " COMPID = ?, LOGINID = ?, SIDE = 'B', PASSWORD = ?, USRLEVEL = ?, ROLES = ?" +
                                " WHERE USERID = ?",
                                u.getFirstName(), u.getLastName(), u.getEmail(), u.getSubID(), u.getCompID(),
                                u.getLoginID(), getEncryptedPassword(u.getSubID(), u.getPassword()),
                                String.valueOf(u.getUsrLevel()), getRolesAsString(u.getRoles()), u.getUserID());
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
            } else {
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
                q = con.prepareStatement("SELECT GROUPID FROM USERXGROUPTBL WHERE USERID = ?");
                setParameters(q, u.getUserID());
                r = q.executeQuery();
                if (r.next()) {
                    int groupID2 = r.getInt(1);
                    if (groupID != groupID2) {
                        try {
                            if (r != null) {
                                r.close();
                            }
                        } catch (Throwable t) {
                        }
                        r = s.executeQuery("SELECT GROUPNAME FROM GROUPTBL WHERE GROUPID = " + groupID2);
                        if (!r.next()) {
                            s.executeUpdate("INSERT INTO GROUPTBL (GROUPID, GROUPNAME) VALUES " + "(" + groupID2 +
                                            ", 'G" + groupID2 + "')");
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

    private String getEncryptedPassword(String user, String password) throws Exception {
        String encryptedPassword = AldavioPasswordService.hashAndHex(user + password);
        return encryptedPassword;
    }

    @Override
    public synchronized boolean createUpdateUser(MultipleUserInfoBean u, boolean isUpdate) throws Throwable {
        Connection con = this.getConnection();
        return WebAdminUtil.createUpdateUser(u, isUpdate, con);
    }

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

    private static void setParameters(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                ps.setNull(i + 1, Types.VARCHAR);
            } else {
                ps.setObject(i + 1, params[i]);
            }
        }
    }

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
}
