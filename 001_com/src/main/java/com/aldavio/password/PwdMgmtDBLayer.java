/*
 * Reads a user's password history and login state from a database and writes password changes and
 * last-login updates, each through a stored database routine. The constructor reads the connection
 * settings from configuration once, and every method then gets a connection from
 * DBConnectionSource with those settings. getUserHistoryConfig calls a function that returns a
 * cursor and copies its columns into a UserHistoryConfig. Both public password-change methods go
 * through the private changePassword, passing different old passwords and flags. The character 31
 * is used both to split the stored past-password string and as the value of the email parameter.
 */
package com.aldavio.password;

import com.brirador.utils.properties.ConfigUtilFactory;
import com.aldavio.clientstartup.PMProperty;
import com.aldavio.utils.db.connection.ConnectionDetails;
import com.aldavio.utils.db.connection.DBConnectionSource;
import com.aldavio.utils.db.connection.IDBConnection;
import com.aldavio.utils.db.connection.param.CursorResultParameter;
import com.aldavio.utils.db.connection.param.InParameter;
import com.aldavio.utils.db.connection.param.ProcedureOutParameter;
import com.aldavio.utils.db.connection.result.CursorResult;
import com.aldavio.utils.db.connection.result.ProcedureResult;
import com.aldavio.utils.db.connection.result.ResultIterator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import oracle.jdbc.OracleTypes;
import oracle.sql.TIMESTAMP;

public class PwdMgmtDBLayer implements IPwdMgmtDBLayer {

	private ConnectionDetails connectionDetails;
	/**
	 * Used by getPastPasswords as the split character and by changePassword as the value bound to
	 * parameter 6.
	 */
	private final char PAST_PASSWORD_DELIMITER = 31;


	/**
	 * Constructor for PwdMgmtDBLayer
	 */
	public PwdMgmtDBLayer() {
		// Built once per instance; every database call below reuses these settings.
		this.connectionDetails =
			new ConnectionDetails(
				ConfigUtilFactory.getInstance().getUserDB(),
				ConfigUtilFactory.getInstance().getUserDBUsr(),
				ConfigUtilFactory.getInstance().getUserDBPwd());

	}

	/**
	 * @see com.aldavio.password.IPwdMgmtDBLayer#getUserHistoryConfig(String)
	 */
	@Override
	public UserHistoryConfig getUserHistoryConfig(String username) throws Exception {

		// Returned as built when the cursor has no rows, so the defaults hold: false flag, 0
		// attempts, and null dates and past-password list.
		UserHistoryConfig returnValue = new UserHistoryConfig();

		IDBConnection dbConnection = DBConnectionSource.getDBConnection(connectionDetails);
		InParameter inParameter = new InParameter();
		// Index 2 because position 1 is the function's return value in "{? = call ...(?)}".
		inParameter.add(2, username);
		ProcedureOutParameter procedureOutParameter = new ProcedureOutParameter();
		CursorResultParameter cursorResultParam = new CursorResultParameter();
		cursorResultParam.add(1); // IS_DEFAULT
		cursorResultParam.add(2); // LOGIN_ATTEMPTS
		cursorResultParam.add(3); // LAST_PASSWORD_CHANGE_DATE
		cursorResultParam.add(4); // LAST_ACTIVE_DATE
		cursorResultParam.add(5); // PAST_PASSWORDS
		cursorResultParam.add(6); // CREATION_DATE
		// The cursor is registered at position 1, the function's return slot, and its six columns
		// are read by index below.
		procedureOutParameter.addCursor(1, cursorResultParam);

		ProcedureResult procedureResult =
			dbConnection.executePrepareCall(
				"{? = call info_pkg.getuserhistory(?)}",
				inParameter,
				procedureOutParameter);

		ResultIterator cursorResultIterator = procedureResult.getCursorResultIterator(1);
		// If several rows come back, each row overwrites the previous values, so the last row
		// wins.
		while (cursorResultIterator.hasNext()) {
			CursorResult cursorResult = (CursorResult) cursorResultIterator.next();
			// Any value other than "Y" in either case, including null, gives false.
			returnValue.setDefaultFlag("Y".equalsIgnoreCase(cursorResult.getString(1)));
			// NUMBER columns arrive as BigDecimal; intValue drops any fraction.
			returnValue.setLoginAttempts(((BigDecimal) cursorResult.get(2)).intValue());
			returnValue.setLastPasswordChangeDate((java.util.Date)(cursorResult.get(3)));
			returnValue.setLastActiveDate((java.util.Date)(cursorResult.get(4)));
			returnValue.setPastPasswords(getPastPasswords(cursorResult.getString(5)));
			// The timestamp is converted with dateValue only when present; a null leaves
			// creationDate null.
			TIMESTAMP creationDate = (TIMESTAMP) cursorResult.get(6);
			if(creationDate != null) { 
				returnValue.setCreationDate(creationDate.dateValue());
			}
		}

		return returnValue;
	}

	/**
	 * StringTokenizer skips empty tokens, so repeated, leading or trailing separators add no empty
	 * entries: "a", sep, "b", sep, sep, "c" gives [a, b, c]. A null input gives an empty list.
	 */
	private List<String> getPastPasswords(String rawPastPasswords) {
		List<String> returnValue = new ArrayList<String>();
		String delimiterChar = new String(new char[] { PAST_PASSWORD_DELIMITER });
		if (rawPastPasswords != null) {
			StringTokenizer st = new StringTokenizer(rawPastPasswords, delimiterChar);
			while (st.hasMoreTokens()) {
				returnValue.add(st.nextToken());
			}
		}
		return returnValue;
	}

	/**
	 * @see com.aldavio.password.IPwdMgmtDBLayer#changePassword(String, String, String)
	 */
	@Override
	public String changePassword(String user, String oldpassword, String newpassword) throws Exception {
	    	// N stands for NO
		return changePassword(user, oldpassword, newpassword, "N", "N", "N");
	}

	/**
	 * Administrative change: the old password is empty, the default password flag is "Y",
	 * the encrypted flag is "N" and the force flag is "Y".
	 *
	 * @see com.aldavio.password.IPwdMgmtDBLayer#adminChangePassword(String, String)
	 */
	@Override
	public String adminChangePassword(String user, String newpassword) throws Exception {
		return changePassword(user, "", newpassword, "Y", "N", "Y");
	}

	/**
	 * Binds inputs 1–3 and 5–9 and registers position 4 as the only output, then returns the
	 * string the procedure writes there.
	 */
	private String changePassword(
		String userid,
		String oldpassword,
		String newpassword,
		String defaultPasswordFlag,
		String encryptedFlag,
		String forceFlag)
		throws Exception {

		IDBConnection dbConnection = DBConnectionSource.getDBConnection(connectionDetails);
		InParameter inParameter = new InParameter();
		// user id
		inParameter.add(1, userid);
		// old password
		inParameter.add(2, oldpassword);
		// new password
		inParameter.add(3, newpassword);
		// default password flag
		inParameter.add(5, defaultPasswordFlag);
		// email address - we are not using this, so sending the
		// unit separator character (ASCII 31)
		inParameter.add(6, String.valueOf(PAST_PASSWORD_DELIMITER));
		// Encrypted flag
		inParameter.add(7, encryptedFlag);
		// Force flag
		inParameter.add(8, forceFlag);
		// maximum number of past passwords
		PMProperty pmProperty = PMPropertySourceFactory.getSource().getPMProperty(userid);
		// The history limit is looked up per user id through PMPropertySourceFactory.
		inParameter.add(9, pmProperty.getMaxPastPasswords());

		ProcedureOutParameter procedureOutParameter = new ProcedureOutParameter();
		procedureOutParameter.add(4, OracleTypes.VARCHAR);

		ProcedureResult procedureResult =
			dbConnection.executePrepareCall(
				"{call changepassword(?,?,?,?,?,?,?,?,?)}",
				inParameter,
				procedureOutParameter);
		// The procedure's message is passed back to the caller unchanged.
		String error = procedureResult.getString(4);
		return error;
	}

	@Override
	public void updateActiveDate(String user) throws Exception {
		IDBConnection dbConnection = DBConnectionSource.getDBConnection(connectionDetails);
		InParameter inParameter = new InParameter();
		inParameter.add(1, user);
		// There are no output parameters, so null is passed and nothing is read back.
		dbConnection.executePrepareCall("{call info_pkg.updatelastlogindate(?)}", inParameter, null);
	}
}
