package com.brirador.utils.properties;

import com.brirador.utils.properties.ConfigUtil.CSConfigBean;
import com.brirador.utils.properties.ConfigUtil.UserConfigBean;
import com.brirador.web.servlet.config.MultipleUserInfoBean;
import com.brirador.web.servlet.config.UserBean;
import com.aldavio.config.ConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * The configuration store (CONFIG table objects, users, properties, exports and imports) as the
 * callers see it. ConfigUtil implements it against the database; ConfigUtilFactory hands out
 * proxies that forward each call to a ConfigUtil, so every method called remotely is declared here.
 */
public interface IConfigUtil {

    /**
     * The preferences node that properties groups are read into and written from.
     */
    Preferences CONFIG_PREFERENCES = Preferences.userNodeForPackage(IConfigUtil.class);

    /** The database URL of the store. */
    String getUserDB();

    /** The database password of the store. */
    String getUserDBPwd();

    /** The database user of the store. */
    String getUserDBUsr();

    /** The object stored under (user, type, name), or null. */
    Object loadObject(String userid, String type, String name) throws SQLException;

    void deleteObject(String userid, String type, String name) throws SQLException;

    /** Stores the object under (user, type, name), replacing any earlier one. */
    void saveObject(String userid, String type, String name, Object object) throws SQLException, IOException;

    /** The names stored for the user and type. */
    List getNamesByType(String userid, String type) throws SQLException;

    HashMap<String, Integer> getTableColumnsSizeMap(String table_name) throws SQLException;

    byte[] loadBytes(String userID, String type, String name) throws Exception;

    void saveBytes(String userID, String type, String name, byte[] buffer) throws Exception;

    boolean createReplaceUser(UserBean u) throws Throwable;

    boolean createUpdateUser(MultipleUserInfoBean u, boolean isUpdate) throws Throwable;

    void deleteUser(UserBean userBean) throws SQLException;

    void deleteUser(MultipleUserInfoBean userBean) throws SQLException;

    UserBean getUser(String userID) throws Throwable;

    String[] getUserIDs() throws SQLException;

    String[] getLoginIDs() throws SQLException;

    InputStream exportTablesToStream() throws Throwable;

    InputStream exportUserCustomColumnToStream(String userID) throws Throwable;

    InputStream exportUserConfigToStream(String userID) throws Throwable;

    void importUserCustomColumn(InputStream fileStream, String userID) throws Throwable;

    void importUserConfigWithoutUserProperties(InputStream fileStream, String userID) throws Throwable;

    void importUserConfig(InputStream fileStream, String userID) throws Throwable;

    void writeCSXMLConfig(String XMLConfigString) throws Throwable;

    CSConfigBean getCSXMLConfig() throws Throwable;

    String importSMF(InputStream inputStream) throws Throwable;

    void performMigration(String aldavioRootDir);

    Map<String, Object> loadObjects(String userid, String type) throws SQLException;

    void saveObjects(String userid, String type, Map<String, Object> nameToObjectMap) throws Exception;

    void deleteObjects(String userid, String type, List<String> names) throws Exception;

    Map<String, UserConfigBean> loadObjectsByTypeAndName(String name, String type) throws SQLException;

    List<UserConfigBean> loadObjects(List<ConfigInfo> configInfoList, String userid) throws SQLException;
}
