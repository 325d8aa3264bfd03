/*
 * Reads and writes user records through stored procedures in webadmin_api over an Oracle JDBC
 * connection. getUsersList binds search filters to a GETUSERS call, walks the returned cursor into
 * MultipleUserInfoBean objects, and decodes each user's stored license to fill in days remaining
 * and allowed hosts. createUpdateUser counts existing rows for the user ID, then calls the
 * createUpdateUser procedure inside one transaction. Both methods close the Connection they are
 * given, so a caller cannot reuse it afterwards. The static flag isLoadConfigDescPropOn picks
 * between two parameter layouts that differ by one properties-config slot.
 */
package com.brirador.utils.properties;

import com.brirador.utils.Base64;
import com.brirador.utils.Log;
import com.brirador.web.servlet.config.MultipleUserInfoBean;
import com.brirador.zclasses.UserProfile;
import com.aldavio.configuration.util.ConfigConfigurableProperties;
import com.aldavio.security.ILicenseValidator;
import com.aldavio.security.LicenseManager;

import java.io.BufferedReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.TreeSet;

import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

public class WebAdminUtil {

	/**
	 * Read once when the class loads, so a later change to the setting is not seen by either
	 * method.
	 */
	private static final boolean isLoadConfigDescPropOn = ConfigConfigurableProperties.isLoadConfigDescriptionOn();

	/**
	 * Null or empty string filters go to the procedure as SQL NULL, while email is only
	 * null-checked, so an empty email is sent as an empty string. Any error is logged rather than
	 * thrown, and the rows collected so far are returned, which can be an empty list.
	 */
	public static ArrayList getUsersList(String loginID, String fName,
			String lName, String subID, String compId, String usrLvl,
			String[] userIDs, String[] compIds, int propertiesId, String email,
			String roles[], Connection con) {

		CallableStatement cs = null;
		ArrayList<MultipleUserInfoBean> list = new ArrayList<MultipleUserInfoBean>();
		ResultSet resultSet = null;
		try {

			// Both VARRAY objects are built before the null checks below, which decide whether
			// they are bound or replaced by a typed NULL.
			ArrayDescriptor des = ArrayDescriptor.createDescriptor(
					"USERID_VARRAY", con);

			ARRAY usersArray = new ARRAY(des, con, userIDs);

			ArrayDescriptor des1 = ArrayDescriptor.createDescriptor(
					"COMPID_VARRAY", con);

			ARRAY compIDsArray = new ARRAY(des1, con, compIds);

			// With the flag on the call has a return slot plus 13 inputs; with it off there are 14
			// inputs, the extra one being the properties config ID.
			if (isLoadConfigDescPropOn) {
				cs = con.prepareCall("begin ? := webadmin_api.GETUSERS("
						+ "?, ?, ?, ?," + "?, ?, " + "?, ?, " + "?, ?, "
						+ "?, ?, ?); end;");
			} else {
				cs = con.prepareCall("begin ? := webadmin_api.GETUSERS("
						+ "?, ?, ?, ?, " + "?, ?, " + "?, ?, " + "?, ?, "
						+ "?, ?, ?, ?); end;");
			}

			// Slot 1 is the function result, a ref cursor read after execute.
			cs.registerOutParameter(1, OracleTypes.CURSOR);

			// Each optional string filter follows this pattern: null or "" is sent as a VARCHAR
			// NULL instead of a value.
			if (subID != null && !"".equals(subID))
				cs.setString(2, subID);
			else
				cs.setNull(2, OracleTypes.VARCHAR);

			if (fName != null && !"".equals(fName))
				cs.setString(3, fName);
			else
				cs.setNull(3, OracleTypes.VARCHAR);

			if (lName != null && !"".equals(lName))
				cs.setString(4, lName);
			else
				cs.setNull(4, OracleTypes.VARCHAR);

			if (subID != null && !"".equals(subID))
				cs.setString(5, subID);
			else
				cs.setNull(5, OracleTypes.VARCHAR);

			if (compId != null && !"".equals(compId))
				cs.setString(6, compId);
			else
				cs.setNull(6, OracleTypes.VARCHAR);

			// Slot 7 is sent as NULL in both layouts; no argument of this method feeds it.
			cs.setNull(7, OracleTypes.VARCHAR);

			if (usrLvl != null && !"".equals(usrLvl))
				cs.setString(8, usrLvl);
			else
				cs.setNull(8, OracleTypes.VARCHAR);

			// Flag on: compIds 10, userIDs 11, loginID 12, roles 13, email 14. Flag off:
			// propertiesId 9, NULL 10, then the same values shifted up by one to slot 15.
			if (isLoadConfigDescPropOn) {
				cs.setNull(9, OracleTypes.NUMBER);

				// A NULL for a collection parameter must name its SQL type, hence the third
				// argument.
				if (compIds != null)
					cs.setArray(10, compIDsArray);
				else
					cs.setNull(10, OracleTypes.ARRAY, "COMPID_VARRAY");

				if (userIDs != null)
					cs.setArray(11, usersArray);
				else
					cs.setNull(11, OracleTypes.ARRAY, "USERID_VARRAY");

				if (loginID != null && !"".equals(loginID))
					cs.setString(12, loginID);
				else
					cs.setNull(12, OracleTypes.VARCHAR);

				// Roles travel as a single string from ConfigUtil.getRolesAsString; an empty array
				// is treated the same as null.
				if (roles != null && roles.length > 0)
					cs.setString(13, ConfigUtil
							.getRolesAsString(roles));
				else
					cs.setNull(13, OracleTypes.VARCHAR);

				if (email != null)
					cs.setString(14, email);
				else
					cs.setNull(14, OracleTypes.VARCHAR);
			} else {
				// -1 means no properties config; any other value, including 0, is bound as a
				// number.
				if (propertiesId != -1)
					cs.setInt(9, propertiesId);
				else
					cs.setNull(9, OracleTypes.NUMBER);

				cs.setNull(10, OracleTypes.NUMBER);

				if (compIds != null)
					cs.setArray(11, compIDsArray);
				else
					cs.setNull(11, OracleTypes.ARRAY, "COMPID_VARRAY");

				if (userIDs != null)
					cs.setArray(12, usersArray);
				else
					cs.setNull(12, OracleTypes.ARRAY, "USERID_VARRAY");

				if (loginID != null && !"".equals(loginID))
					cs.setString(13, loginID);
				else
					cs.setNull(13, OracleTypes.VARCHAR);

				if (roles != null && roles.length > 0)
					cs.setString(14, ConfigUtil
							.getRolesAsString(roles));
				else
					cs.setNull(14, OracleTypes.VARCHAR);

				if (email != null)
					cs.setString(15, email);
				else
					cs.setNull(15, OracleTypes.VARCHAR);
			}

			cs.execute();

			resultSet = (ResultSet) cs.getObject(1);

			while (resultSet.next()) {
				MultipleUserInfoBean ui = new MultipleUserInfoBean();

				ui.setFirstName(resultSet.getString("firstname"));
				ui.setLastName(resultSet.getString("lastname"));

				ui.setSubID(resultSet.getString("subid"));

				ui.setCompID(resultSet.getString("compid"));

				Log.notice("ConfigUtil", "getUsersList", "SubID = "
						+ ui.getSubID());

				ui.setRoles(ConfigUtil.getRolesFromString(resultSet
						.getString("roles")));
				ui.setLoginID(resultSet.getString("loginid"));
				ui.setUsrLevel(resultSet.getString("usrlevel"));
				// The configid column is only read in the layout that passes a properties config
				// ID.
				if (!isLoadConfigDescPropOn) {
					ui.setPropertiesConfigID(resultSet.getInt("configid"));
				}
				String password = resultSet.getString("password");
				ui.setPassword(password);
				ui.setBasketServerClient(resultSet.getInt("connect_db") == 1);
				ui.setEmail(resultSet.getString("email"));
				// The profile is looked up with the subID and the password column from the same
				// row.
				UserProfile userProfile = UserProfile.getUserProfile(ui
						.getSubID(), password);
				if (userProfile.getLicenseKey() != null) {
					// The stored key bytes are read as UTF-8 text and then Base64-decoded into the
					// raw license bytes.
					String license = new String(userProfile.getLicenseKey(),
							"UTF-8");
					byte[] array = Base64.decode(license);
					try {
						// the first byte of the decoded license selects the validator version
						int versionInt = (0 | array[0]);
						// For example, a first byte of 2 gives the version string "2".
						String version = Integer.toString(versionInt);
						ILicenseValidator licenseValidator = LicenseManager
								.getLicenseValidator(version);
						if (licenseValidator == null) {
							Log.info("WebAdminUtil", "initialize",
									"Unable to acquire license validator for "
											+ "version " + versionInt + ".");
						}
						licenseValidator.init(array);
						Date expDate = licenseValidator.getExpirationDate();
						int daysRemaining = LicenseManager
								.daysRemaining(expDate);
						ui.setRemainingDaysOnLicense(daysRemaining);
						// Merging IPs and host names into one TreeSet gives a single sorted
						// collection with duplicates removed.
						TreeSet validIpSet = new TreeSet();
						validIpSet.addAll(licenseValidator.getValidIpSet());
						validIpSet.addAll(licenseValidator
								.getValidHostNameSet());
						ui.setListOfValidIPs(validIpSet);
					} catch (Exception ex) {
						// Any failure while decoding or validating, such as an empty decoded array
						// or an unknown version, leaves the user with -1 days and an empty host
						// set.
						ui.setRemainingDaysOnLicense(-1);
						ui.setListOfValidIPs(new HashSet());
					}

				}

				// Duplicate detection depends on MultipleUserInfoBean's equals.
				if (!list.contains(ui))
					list.add(ui);
			}

		} catch (Throwable t) {
			Log.error("ConfigUtil", "getUsersList", t);
		} finally {
			try {
				if (resultSet != null)
					resultSet.close();
			} catch (Throwable t) {
			}

			try {
				if (cs != null)
					cs.close();
			} catch (Throwable t) {
			}

			try {
				// The caller's connection is closed here, so it cannot be used after this method
				// returns.
				if (con != null)
					con.close();
			} catch (Throwable t) {
			}
		}

		return list;
	}

	/**
	 * Synchronized on the class, so only one thread runs this at a time. It returns false only
	 * when a row with the user ID already exists and updateFlag is false, and the procedure still
	 * runs in that case. For example, an existing user with updateFlag false yields false, and
	 * with updateFlag true yields true. Failures roll back and are rethrown.
	 */
	public synchronized static boolean createUpdateUser(
			MultipleUserInfoBean ui, boolean updateFlag, Connection con)
			throws Throwable {

		BufferedReader br = null;

		ResultSet r = null;
		boolean create = true;

		CallableStatement cs = null;
		Statement s = null;
		try {

			// Auto-commit is turned off so the procedure's work commits or rolls back as one unit;
			// finally restores it.
			con.setAutoCommit(false);

			PreparedStatement ps = con.prepareStatement("SELECT COUNT(USERID) FROM USERINFO "
					+ "WHERE USERID = ?");
			// The PreparedStatement is kept in s so that finally closes it.
			s = ps;
			ps.setString(1, ui.getUserID());

			r = ps.executeQuery();
			// COUNT returns exactly one row, so one next() positions on it.
			r.next();
			if (r.getInt(1) > 0 && !updateFlag) {
				create = false;
			}
			String sql;
			// The same layout switch as getUsersList: 13 parameters with the flag on, 14 with the
			// extra config ID off.
			if (isLoadConfigDescPropOn) {
				sql = "begin webadmin_api.createUpdateUser(?,?,?,?,?,?,?,?,?,?,"
						+ "?,?,?); end;";
			} else {
				sql = "begin webadmin_api.createUpdateUser"
						+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?); end;";
			}
			cs = con.prepareCall(sql);
			if (isLoadConfigDescPropOn) {
				Log
						.notice("configUtil", "createUpdateUser",
								"User Details = " + ui.getLoginID() + "\n"
										+ ui.getFirstName() + "\n"
										+ ui.getLastName() + "\n"
										+ ui.getSubID() + "\n"
										+ ui.getCompID() + "\n"
										+ ui.getUsrLevel() + "\n"
										+ ui.isBasketServerClient());
			} else {
				Log.notice("configUtil", "createUpdateUser",
						"User Details = " + ui.getLoginID() + "\n"
								+ ui.getFirstName() + "\n" + ui.getLastName()
								+ "\n" + ui.getSubID() + "\n" + ui.getCompID()
								+ "\n" + ui.getUsrLevel() + "\n"
								+ ui.getPropertiesConfigID() + "\n"
								+ ui.isBasketServerClient());
			}

			// Slots 1 to 8 are identical in both layouts, with slot 7 fixed to "B".
			cs.setString(1, ui.getUserID());
			cs.setString(2, ui.getFirstName());
			cs.setString(3, ui.getLastName());
			cs.setString(4, ui.getSubID());
			cs.setString(5, ui.getPassword());
			cs.setString(6, ui.getCompID());
			cs.setString(7, "B");
			cs.setString(8, ui.getUsrLevel());

			// Flag on: basket flag as 1 or 0 at 9, "server" at 10, login 11, roles 12, email 13.
			// Flag off: config ID at 9 and the rest shift up by one.
			if (isLoadConfigDescPropOn) {
				cs.setInt(9, ui.isBasketServerClient() ? 1 : 0);
				cs.setString(10, "server");
				cs.setString(11, ui.getLoginID());
				cs.setString(12, ConfigUtil.getRolesAsString(ui
						.getRoles()));
				cs.setString(13, ui.getEmail());
			} else {
				cs.setInt(9, ui.getPropertiesConfigID());
				cs.setInt(10, ui.isBasketServerClient() ? 1 : 0);
				cs.setString(11, "server");
				cs.setString(12, ui.getLoginID());
				cs.setString(13, ConfigUtil.getRolesAsString(ui
						.getRoles()));
				cs.setString(14, ui.getEmail());
			}

			cs.execute();

			con.commit();

		} catch (Throwable t) {
			// The rollback happens before the original throwable is rethrown unchanged.
			con.rollback();
			throw t;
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
				if (cs != null)
					cs.close();
			} catch (Throwable t) {
			}

			try {
				if (con != null) {
					// Auto-commit is restored before close, so the connection leaves in its
					// default mode.
					con.setAutoCommit(true);
					con.close();
				}
			} catch (Throwable t) {
			}

			try {
				if (br != null)
					br.close();
			} catch (Throwable t) {
			}
		}

		return create;
	}
}
