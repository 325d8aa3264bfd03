package com.brirador.utils.properties;
import com.brirador.server.Destination;
import com.brirador.utils.Log;
import com.brirador.utils.db.RemoteTableBean;
import com.brirador.utils.db.UserInfoBean;
import com.brirador.web.servlet.config.MultipleUserInfoBean;
import com.brirador.web.servlet.config.UserBean;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.EnvPropertiesConfigManager;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.IConfigManagerFactory;
import java.io.BufferedReader;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

import org.apache.commons.io.FileUtils;

public class ConfigUtil implements IConfigUtil {

	private static final String CLASS_NAME = ConfigUtil.class.getName();

	private String dbURL;
	private String dbUser;
	private String dbPassword;

	// Returns the SERVER_ROOT value of the currently active environment, or null if none is set.
	private String getAldavioRootDirectory() throws Exception {
		String aldavioRootDir = null;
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
	static String[] getRolesFromString(String rolesString) {
		String[] returnVaue = null;
		if (rolesString == null) {
			returnVaue = new String[0];
		} else {
			returnVaue = rolesString.split(",");
		}
		return returnVaue;
	}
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
				String userID = resultSet.getString(1);
				if (userID != null) {
					loginIdList.add(userID);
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
		return String.valueOf(value).replace("'", "''");
	}
}
