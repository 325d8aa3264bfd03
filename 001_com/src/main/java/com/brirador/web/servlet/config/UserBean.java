package com.brirador.web.servlet.config;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Used for creating and updating Indigo users
 */
public class UserBean extends AbstractConfigBean implements Serializable {

	// title of the page shown for the action of this bean
	private static final String TITLE = "User Account Management";

	// The action for creating or replacing a user
	public static final String ACTION_CREATE_REPLACE_USER = "Create Replace User";

	// The action for deleting a user
	public static final String ACTION_DELETE_USER = "delete";

	// The action for selecting a user
	public static final String ACTION_SELECT_USER = "select";
	
	//The action for selecting multiple users
	public static final String ACTION_MULTIPLE_USERS = "multiple";
	
		// Status codes for creating/replacing and deleting user
	public static final int STATUS_MISSING_FIELDS = 3;

	public static final int STATUS_CREATED = 4;

	public static final int STATUS_REPLACED = 5;

	public static final int STATUS_DB_ERROR = 6;

	public static final int STATUS_DELETED = 7;

	public static final int STATUS_SAME_SUBID = 8;

	public static final int STATUS_INVALID_FIELDS = 9;

	public static final int STATUS_SAME_LOGINID = 10;
	
	public static final int STATUS_FIELDS_NOT_EDITED = 11;

	private String loginID = "";

	private String firstName = "";

	private String lastName = "";

	private String subID = "";

	private String compID = "";

	private String usrLevel = "";
	
	private String email = "";
	
	private String userAuth = "";
	private boolean viewMultipleUserLink = false;

	private String[] roles = new String[0];
	private boolean selected;

	public String getUsrLevel() {
		return usrLevel;
	}

	public void setUsrLevel(String usrLevel) {
		this.usrLevel = usrLevel;
	}

	private String password = "";
	private String confirmPassword = "";

	/**
	 * -1 means no properties file is assigned. resetFields restores it.
	 */
	private int propertiesConfigID = -1;

	private boolean basketServerClient = false;
	
	private boolean flag;

	/**
	 * Gets the user's compID.
	 * 
	 * @return The compID of the user.
	 */
	public String getCompID() {
		return compID;
	}

	/**
	 * Sets the compID of the user.
	 * 
	 * @param compID
	 *            The compID of the user.
	 */
	public void setCompID(String compID) {
		this.compID = compID;
	}

	/**
	 * Gets the user's confirmed password. (used when creating a new user)
	 * 
	 * @return The user's confirmed password.
	 */
	public String getConfirmPassword() {
		return confirmPassword;
	}

	/**
	 * Sets the user's confirmed password. (used when creating a new user)
	 * 
	 * @param confirmPassword
	 *            The user's confirmed password.
	 */
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	/**
	 * Gets the user's first name.
	 * 
	 * @return The user's first name.
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Sets the user's first name.
	 * 
	 * @param firstName
	 *            The user's first name.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * Gets the user's last name.
	 * 
	 * @return The user's last name.
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Sets the user's last name.
	 * 
	 * @param lastName
	 *            The user's last name.
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * Gets the user's password. (used when creating a new user)
	 * 
	 * @return The user's password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the user's password. (used when creating a new user)
	 * 
	 * @param password
	 *            The user's password.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the user's subID.
	 * 
	 * @return The user's subID.
	 */
	public String getSubID() {
		return subID;
	}

	/**
	 * Sets the user's subID.
	 * 
	 * @param subID
	 *            The user's subID.
	 */
	public void setSubID(String subID) {
		this.subID = subID;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {

		// Null is stored as "" so the length check in getValidLengthConstraint can call length()
		// safely.
		if(null == email)
		{
			this.email ="";

		}
		else{
			this.email = email;
		}

	}

	/**
	 * Gets the userID which is the same as the subID
	 * 
	 * 
	 * @return the userID of the user.
	 */
	public String getUserID() {
		// The user ID is the subID. equals and hashCode compare only subID, so two beans with the
		// same subID are equal.
		return getSubID();
	}

	/**
	 * Sets the userID which is the same as the subID
	 * 
	 * @param userID
	 *            The user's unique ID.
	 */
	public void setUserID(String userID) {
		setSubID(userID);
	}

	public String getLoginID() {
		return loginID;
	}

	public void setLoginID(String loginID) {
		this.loginID = loginID;
	}

	/**
	 * Returns the ID of the user's bids and alerts properties file
	 * 
	 * @return the ID of the user's bids and alerts properties file
	 */
	public int getPropertiesConfigID() {
		return propertiesConfigID;
	}

	/**
	 * Sets the ID of the user's bids and alerts properties file
	 * 
	 * @param propertiesConfigID
	 *            the ID of the user's bids and alerts properties file
	 */
	public void setPropertiesConfigID(int propertiesConfigID) {
		this.propertiesConfigID = propertiesConfigID;
	}

	public boolean isBasketServerClient() {
		return basketServerClient;
	}

	public void setBasketServerClient(boolean basketServerClient) {
		this.basketServerClient = basketServerClient;
	}

	public String[] getRoles() {
		return roles;
	}

	public void setRoles(String[] roles) {
		// Null roles become an empty array, which isInvalidField treats as missing.
		if (roles != null) {
			this.roles = roles;
		} else {
			this.roles = new String[0];
		}
	}

	/**
	 * Gets the title of the bean.
	 * 
	 * @return The title of the bean.
	 */
	public String getTitle() {
		return TITLE;
	}

	/**
	 * Creates a string describing which fields are missing.
	 * 
	 * @return A string describing which fields are missing.
	 */
	public String toMissingFieldString() {
		// Call this only after isMissingField returns true. With nothing appended, lastIndexOf
		// gives -1 and substring throws. For example, with Login ID and Roles missing the text is
		// "Login ID, Roles, ", which gives "Login ID, Roles cannot be blank".
		StringBuffer sb = new StringBuffer();
		if (isInvalidField(getLoginID())) {
			sb.append("Login ID,");
		}
		if (isInvalidField(getFirstName())) {
			sb.append(" First Name,");
		}
		if (isInvalidField(getLastName())) {
			sb.append(" Last Name,");
		}
		if (isInvalidField(getSubID())) {
			sb.append(" Sub ID,");
		}
		if (isInvalidField(getCompID())) {
			sb.append(" Comp ID,");
		}
		if (isInvalidField(getUsrLevel())) {
			sb.append(" UserAuth,");
		}
		if (isInvalidField(getPassword())) {
			sb.append(" Password,");
		}
		if (isInvalidField(getConfirmPassword())) {
			sb.append(" Confirm Password, ");
		}
		if (isInvalidField(getRoles())) {
			sb.append(" Roles, ");
		}
		// remove the last comma.
		String str = sb.toString();
		str = str.substring(0, str.lastIndexOf(",", str.length()));

		return str.concat(" cannot be blank");
	}

	/**
	 * Returns true if any fields are missing
	 * 
	 * @return true if any fields are missing
	 */
	public boolean isMissingField() {
		// These are the required fields. Email, user level and userAuth are not checked here.
		if (isInvalidField(getLoginID())
				|| isInvalidField(getFirstName())
				|| isInvalidField(getLastName())
				|| isInvalidField(getSubID())
				|| isInvalidField(getCompID())
				|| isInvalidField(getPassword())
				|| isInvalidField(getConfirmPassword())
				|| isInvalidField(getRoles()))

				 {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * The map holds the maximum length for each upper-case column name. A missing key skips that
	 * field, and "" means every field fits. For example, LOGINID=8 with the login "abcdefghij"
	 * gives "LoginID length cannot be greater than 8. ".
	 */
	public String getValidLengthConstraint(HashMap<String, Integer> userInfoColMap) {

		StringBuffer sb = new StringBuffer();

		if (userInfoColMap.get("LOGINID") != null	&& getLoginID().length() > userInfoColMap.get("LOGINID"))
			sb.append("LoginID length cannot be greater than "+ userInfoColMap.get("LOGINID") + ". ");

		if (userInfoColMap.get("FIRSTNAME") != null && getFirstName().length() > userInfoColMap.get("FIRSTNAME"))
			sb.append("FIRST NAME length cannot be greater than "	+ userInfoColMap.get("FIRSTNAME") + ". ");

		if (userInfoColMap.get("LASTNAME") != null && getLastName().length() > userInfoColMap.get("LASTNAME"))
			sb.append("LAST NAME length cannot be greater than "	+ userInfoColMap.get("LASTNAME") + ". ");

		if (userInfoColMap.get("SUBID") != null && getSubID().length() > userInfoColMap.get("SUBID"))
			sb.append("SubID length cannot be greater than "+ userInfoColMap.get("SUBID") + ". ");

		if (userInfoColMap.get("COMPID") != null && getCompID().length() > userInfoColMap.get("COMPID"))
			sb.append("CompID length cannot be greater than "+ userInfoColMap.get("COMPID") + ". ");

		if (userInfoColMap.get("USRLEVEL") != null && getUsrLevel().length() > userInfoColMap.get("USRLEVEL"))
			sb.append("UserAuth length cannot be greater than "+ userInfoColMap.get("USRLEVEL") + ". ");

		if (userInfoColMap.get("PASSWORD") != null && getPassword().length() > userInfoColMap.get("PASSWORD"))
			sb.append("Password length cannot be greater than "	+ userInfoColMap.get("PASSWORD") + ". ");
		
		if (userInfoColMap.get("EMAIL") != null && getEmail().length() > userInfoColMap.get("EMAIL"))
			sb.append("Email length cannot be greater than "	+ userInfoColMap.get("EMAIL") + ". ");
		
		return sb.toString();
	}

	private boolean isInvalidField(String field) {
		// A value that is blank or has leading or trailing spaces counts as invalid. The field
		// must not be null, because field.equals would throw.
		return ("".equals(field) || !field.equals(field.trim()));
	}

	private boolean isInvalidField(String[] field) {
		boolean returnValue = false;
		// A null or empty roles array counts as missing.
		if ((field == null) || (field.length <= 0)) {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Resets all fields to default values
	 */
	public void resetFields() {
		loginID = "";
		firstName = "";
		lastName = "";
		subID = "";
		email = "";
		compID = "";
		usrLevel = "";
		password = "";
		confirmPassword = "";
		propertiesConfigID = -1;
		basketServerClient = false;
		// status and statusString come from AbstractConfigBean. userAuth, selected, flag and
		// viewMultipleUserLink are not reset.
		status = 0;
		statusString = "";
		roles = new String[0];
	}

	
	public boolean isViewMultipleUserLink() {
		return viewMultipleUserLink;
	}

	
	public void setViewMultipleUserLink(boolean viewMultipleUserLink) {
		this.viewMultipleUserLink = viewMultipleUserLink;
	}

	public void setSelect(boolean b){   
		this.selected=b;   
	}
	public boolean getSelect(){  
		return selected; 
	} 
		
	public String getUserAuth() {
		return userAuth;
		
	}
	
	public void setUserAuth(String userAuth) {
		this.userAuth = userAuth;
		
		}
	
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only subID, which matches equals.
		result = prime * result + ((subID == null) ? 0 : subID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof UserBean))
			return false;
		UserBean other = (UserBean) obj;
		if (subID == null) {
			if (other.subID != null)
				return false;
		} else if (!subID.equals(other.subID))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "UserBean [loginID=" + loginID + ", firstName=" + firstName
				+ ", lastName=" + lastName + ", subID=" + subID + ", compID="
				+ compID + ", usrLevel=" + usrLevel + ", email=" + email
				+ ", userAuth=" + userAuth + ", viewMultipleUserLink="
				+ viewMultipleUserLink + ", roles=" + Arrays.toString(roles)
				+ ", selected=" + selected + ", password=" + "******"
				+ ", confirmPassword=" + "******"
				+ ", propertiesConfigID=" + propertiesConfigID
				+ ", basketServerClient=" + basketServerClient + ", flag="
				+ flag + "]";
	}


}
