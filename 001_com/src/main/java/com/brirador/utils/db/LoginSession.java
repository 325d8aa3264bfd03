/*
 * Resolves user profiles by calling Oracle stored functions over plain JDBC. When external
 * authentication is switched on, it first checks credentials with the external authenticator and
 * then loads the mapped user's profile by name only. Each query opens its own connection from the
 * stored URL and credentials, and closes it with its statement and cursor in a finally block. Both
 * query methods read the function's return value and the same cursor columns into a UserProfile,
 * and a null return value or an empty cursor gives null.
 */
package com.brirador.utils.db;

import com.brirador.basketserver.ExternalAuthenticationFactory;
import com.brirador.basketserver.IExternalAuthentication;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.zclasses.UserProfile;
import com.aldavio.utils.role.Role;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class LoginSession implements ILoginSession {
	/**
	 * Chunk size of 16384 bytes used when copying the license key blob; it does not cap the blob's
	 * length.
	 */
	private static final int KEY_BUFFER_SIZE = 1024 * 16;
	private static final String CLASSNAME = LoginSession.class.getSimpleName();

	private String dbURL;

	private String dbUser;

	private String dbPassword;

	private static final String VERSION = "1.3-04/20/2010";

	/**
	 * Placeholder 1 is the VARCHAR return value, 2 and 3 are the id and password, and 4 is the
	 * cursor out-parameter.
	 */
	private static final String LOGIN_SQL = "{? = call info_pkg.querykeymaster(?,?,?)}";

	/**
	 * Uses the same four-placeholder layout as LOGIN_SQL, so the shared querydb can bind either
	 * string.
	 */
	private static final String GET_USERPROFILE_SQL = "{? = call info_pkg.getuserprofile(?,?,?)}";

	private LoginSession(String dbURL, String dbUser, String dbPassword) {
		this.dbURL = dbURL;
		this.dbUser = dbUser;
		this.dbPassword = dbPassword;

	}

	/**
	 * Builds a new instance on each call; no connection is opened until a query runs.
	 */
	public static LoginSession getInstance(String dbURL, String dbUser, String dbPassword) throws SQLException {
		LoginSession session = new LoginSession(dbURL, dbUser, dbPassword);

		return session;

	}

	/**
	 * Opens a fresh connection per call, so the JDBC driver must already be registered and the
	 * caller owns closing it.
	 */
	private Connection getConnection() throws SQLException {
		Connection conn = DriverManager.getConnection(dbURL, dbUser, dbPassword);
		Log.notice(CLASSNAME, "getConnection", dbUser + " " + dbURL);
		return conn;

	}

	/**
	 * Closes in reverse order of opening and skips null arguments; each step catches and logs its
	 * own failure so the later closes still run.
	 */
	private void closeConnection(Connection connection, Statement st, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (Exception ec) {
				Log.error(getClass().getName(), "closeConnection(Connection,Statement,ResultSet) - closing ResultSet", ec);
			}
		}

		if (st != null) {
			try {
				st.close();
			} catch (Exception ec) {
				Log.error(getClass().getName(), "closeConnection(Connection,Statement,ResultSet) - closing Statement", ec);
			}
		}

		try {
			if (connection != null && connection != null) {
				connection.close();
			}
		} catch (Exception ec) {
			Log.error(getClass().getName(), "closeConnection(Connection,Statement,ResultSet) - closing Connection", ec);
		}
	}

	/**
	 * @see com.brirador.utils.db.ILoginSession#getUserProfile(java.lang.String, java.lang.String)
	 */
	@Override
	public UserProfile getUserProfile(String userID, String appPassword) throws Exception {
		// The external-mode switch is read on every call, not fixed when the session is built.
		if (ExternalAuthenticationFactory.isExternal()) {
			return getUserProfileForExternalAuthentication(userID, appPassword);
		}
		return getUserProfileFromDB(userID, appPassword);

	}

	/**
	 * Returns null when no authenticator exists, the credentials are rejected or no mapped user is
	 * returned; otherwise the profile is loaded by name alone, because the external check already
	 * verified the password.
	 */
	private UserProfile getUserProfileForExternalAuthentication(String id, String appPassword) throws Exception {
		String aldavioUser = getAldavioUser(id, appPassword);
		if (aldavioUser != null) {
			Log.notice(CLASSNAME, "getUserProfileForExternalAuthentication(appUser,appPassword)", "External user [ " + id + " ] is mapped to aldavio user [ " + aldavioUser + " ].");
			Log.notice(CLASSNAME, "getUserProfileForExternalAuthentication(appUser,appPassword)", "Fetching the UserProfile for [ " + aldavioUser + " ]");
			UserProfile up = querydb(aldavioUser);
			if (up == null) {
				Log.notice(CLASSNAME, "getUserProfileForExternalAuthentication(appUser,appPassword)", "Failed to Fetch the UserProfile for  [ " + aldavioUser + " ]");
			}
			return up;
		} else {
			Log.notice(CLASSNAME, "getUserProfileForExternalAuthentication(appUser,appPassword)", id + " is not valid user.");
			return null;
		}
	}

	/**
	 * @see com.brirador.utils.db.ILoginSession#login(java.lang.String, java.lang.String)
	 */
	@Override
	public UserProfile login(String loginID, String appPassword) throws Exception {
		if (ExternalAuthenticationFactory.isExternal()) {
			// In external mode, login and the two-argument getUserProfile take the same path.
			return getUserProfileForExternalAuthentication(loginID, appPassword);
		}
		return querydb(loginID, appPassword, LOGIN_SQL);
	}

	@Override
	public UserProfile getUserProfile(String userID) throws Exception {
		// Skips both the password check and the external-authentication branch.
		return querydb(userID);
	}

	// Looks up the profile by user name alone, without a password check.
	private UserProfile querydb(String appUser) throws Exception {
		// Has three placeholders (return value, user name, cursor), so the cursor sits at index 3
		// rather than 4.
		String sql = "{? = call info_pkg.querykeymaster(?,?)}";
		CallableStatement cs = null;
		Connection connection = null;
		ResultSet rs = null;
		try {
			connection = getConnection();

			cs = connection.prepareCall(sql);
			cs.registerOutParameter(1, Types.VARCHAR);
			cs.setString(2, appUser);
			cs.registerOutParameter(3, OracleTypes.CURSOR);
			cs.execute();

			// A null return value is treated as an unknown user, and the cursor is never read.
			String dbPassword = cs.getString(1);

			if (dbPassword == null) {
				return null;
			}

			// This Oracle-specific cast needs the statement to come from the Oracle JDBC driver.
			rs = ((OracleCallableStatement) cs).getCursor(3);

			// Only the first row is used; any further rows are ignored.
			if (!rs.next()) {
				return null;
			}
			UserProfile up = new UserProfile();

			up.setDbPassword(dbPassword);
			// Positions refer to the function's select list and must stay in step with it.
			up.setFirstName(rs.getString(1));
			up.setLastName(rs.getString(2));
			up.setSubId(rs.getString(3));
			up.setCompId(rs.getString(4));
			up.setSide(rs.getString(5));
			up.setUserLevel(rs.getString(6));
			up.setUserId(rs.getString(7));
			// A null blob in column 8 gives a null license key.
			up.setLicenseKey(toByteArray(rs.getBlob(8)));
			up.setRoles(getRoles(rs.getString(10)));
			up.setEmail(rs.getString(11));

			return up;

		} finally {
			closeConnection(connection, cs, rs);
		}
	}

	private String getAldavioUser(String appUser, String appPassword) {
		String aldavioUser = null;

		IExternalAuthentication externalAuth = ExternalAuthenticationFactory.getImplementation();

		// A missing implementation is treated the same as failed authentication.
		if (externalAuth != null) {
			boolean isAuthenticated = externalAuth.authenticate(appUser, appPassword);
			if (isAuthenticated) {
				aldavioUser = externalAuth.getAldavioUser(appUser);
			}
		}
		return aldavioUser;
	}

	public UserProfile getUserProfileFromDB(String id, String appPassword) throws Exception {

		return querydb(id, appPassword, GET_USERPROFILE_SQL);
	}

	/**
	 * Shared by login and getUserProfileFromDB; with LOGIN_SQL, for example, it binds id and
	 * password into querykeymaster and reads the cursor from index 4.
	 */
	private UserProfile querydb(String id, String appPassword, String sql) throws Exception {

		CallableStatement cs = null;
		Connection connection = null;

		ResultSet rs = null;
		try {
			connection = getConnection();

			cs = connection.prepareCall(sql);
			cs.registerOutParameter(1, Types.VARCHAR);
			cs.setString(2, id);
			cs.setString(3, appPassword);
			cs.registerOutParameter(4, OracleTypes.CURSOR);
			cs.execute();

			String dbPassword = cs.getString(1);

			if (dbPassword == null) {
				return null;
			}

			// The cursor is at index 4 here because the password takes index 3.
			rs = ((OracleCallableStatement) cs).getCursor(4);

			if (!rs.next()) {
				return null;
			}
			UserProfile up = new UserProfile();

			up.setDbPassword(dbPassword);
			up.setFirstName(rs.getString(1));
			up.setLastName(rs.getString(2));
			up.setSubId(rs.getString(3));
			up.setCompId(rs.getString(4));
			up.setSide(rs.getString(5));
			up.setUserLevel(rs.getString(6));
			up.setUserId(rs.getString(7));
			up.setLicenseKey(toByteArray(rs.getBlob(8)));
			up.setRoles(getRoles(rs.getString(10)));
			up.setEmail(rs.getString(11));

			return up;

		} finally {
			closeConnection(connection, cs, rs);
		}
	}

	// Parses a comma separated list of role names, skipping blank entries.
	private List<Role> getRoles(String rolesString) {
		// A null string gives an empty list rather than null; kept names are trimmed, so "a, b"
		// yields roles a and b.
		List<Role> returnValue = new ArrayList<Role>();
		if (rolesString != null) {
			String[] rolesArray = rolesString.split(",");
			for (int i = 0; i < rolesArray.length; i++) {
				String roleStr = rolesArray[i];
				if (!StringUtils.isNullOrWhitespace(roleStr)) {
					returnValue.add(new Role(roleStr.trim()));
				}
			}
		}
		return returnValue;

	}

	/**
	 * Copies the whole binary stream in chunks of up to KEY_BUFFER_SIZE; a 40,000-byte key, for
	 * example, needs at least three reads.
	 */
	private static byte[] toByteArray(Blob blob) throws IOException, SQLException {
		if (blob == null) {
			return null;
		} else {
			BufferedInputStream bis = null;

			ByteArrayOutputStream baos = null;
			try {
				bis = new BufferedInputStream(blob.getBinaryStream());

				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[LoginSession.KEY_BUFFER_SIZE];

				int c = bis.read(buffer);
				// The loop ends only when read returns -1 at the end of the stream.
				while (c >= 0) {
					baos.write(buffer, 0, c);
					c = bis.read(buffer);
				}

				return baos.toByteArray();
			} finally {
				// Close failures are swallowed so they cannot replace the returned bytes or an
				// exception already thrown.
				try {
					if (bis != null) {
						bis.close();
					}
				} catch (Exception e) {
				}
				try {
					if (baos != null) {
						baos.close();
					}
				} catch (Exception e) {
				}

			}
		}
	}

}
