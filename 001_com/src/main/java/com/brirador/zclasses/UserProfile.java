/*
 * Holds one user's identity, side, account settings, roles, destinations and run mode, and decides
 * whether the user may execute, cancel or replace an order. Profiles come from the login session
 * supplied by SessionFactory, from a Properties object through setUserProfile, or from a text file
 * through toUserProfile. The Ticket checks resolve the ticket to its basket's symbol status, then
 * compare the user's sub ID with that entry's user group. A super user passes every check except
 * when the ticket is null. Cancel and replace also consult the AssignAcquireManager singleton. The
 * user ID and the sub ID share one field.
 */
package com.brirador.zclasses;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.server.Destination;
import com.brirador.utils.Log;
import com.brirador.utils.db.ILoginSession;
import com.brirador.utils.db.SessionFactory;
import com.aldavio.assignacquire.AssignAcquireManager;
import com.aldavio.clientstartup.factset.FactSetEntitlement;
import com.aldavio.clientstartup.factset.FactSetEntitlementManager;
import com.aldavio.clientstartup.mode.ModeManager;
import com.aldavio.clientstartup.mode.AldavioModeUtils;
import com.aldavio.utils.role.Role;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Responsibilities
 * 	Login
 * 	Check authorized for an action
 * 	Get user specific information for an action
 */ 
public class UserProfile implements Serializable {
						
	private static final long serialVersionUID = 0;
	
	private static final String CLASSNAME = "UserProfile";
	
	private static final String BUYSIDE = "Buyside";
	private static final String SELLSIDE = "Sellside";

	// User level of the super user
	private static final String SUPER_USER = "Auth";

	public static final String SELL_COMPID_TITLE = "FIRM";
	public static final String SELL_SUBID_TITLE = "TARGET TRADER";
	
	public static final String BUY_COMPID_TITLE = "FIRM";
	public static final String BUY_SUBID_TITLE = "BROKER";

	
	private String compID = "";
	/**
	 * Backs both getSubId and getUserId; it starts empty, but setSubId, setUserId and
	 * setUserProfile store null unchanged.
	 */
	private String subID = "";
	
	private String dbUserPassword = ""; 
	/**
	 * The getter and setter pass the same array reference, so writes to that array through either
	 * are seen by this profile.
	 */
	private byte[] licenseKey = null;

	private String firstName = "";
	private String lastName = "";
	/**
	 * Read by isBuySide, isSellSide and both title getters; only setSide and setUserProfile change
	 * it.
	 */
	private boolean buyside = true;
	private String customer = "";		//Get will return in uppercase
	private String account = "";		//Get will return in uppercase
	private String userLevel = "";
	private String strategy = "";		//Get will return in uppercase
	private String email = "";
	private boolean agency = false;
	private boolean unsolicited = false;
	/**
	 * Raw map keyed by destination name; adding a second destination under an existing name
	 * replaces the first.
	 */
	private HashMap destinations = new HashMap();
	private boolean sharedUser = false;
	private boolean superUser = false;
	
	//Extensible mechanism to provide additional information about a user without changing/affecting UserProfile users code.
	private final HashMap userPropertiesMap = new HashMap();
	
    /**
     * getRoles returns this list itself and setRoles stores the caller's list, so changes made by
     * callers show up here; setRoles turns null into an empty list, so getRoles never returns
     * null.
     */
    private List<Role> roles = new ArrayList<Role>();

    /** Determines whether the password management is enabled or disabled. */
    private boolean passwordManagementEnableFlag;


	/** Runmode information. */
	private ModeManager.AldavioMode runMode;
	
	/**
	 * Delegates to the login session from SessionFactory; it differs from login only in which
	 * session method it calls, and that method's exceptions pass through.
	 */
	public static UserProfile getUserProfile(String user, String password) throws Exception {
		ILoginSession session = SessionFactory.getLoginSession();
		return session.getUserProfile(user, password);
	}
	
	public static UserProfile login(String user, String password) throws Exception {
		ILoginSession session = SessionFactory.getLoginSession();
		return session.login(user, password);
	}
	
	/**
	 * Returns the userProperties.
	 * @return Properties
	 */
	public Properties getUserProperties() {
		// Builds a new Properties on every call, so changes to the returned object do not reach
		// the profile.
		final Properties props = new Properties();
		props.putAll(this.userPropertiesMap);
		return props;
	}

	public void setUserProperties(Properties props) {
		// Clearing first drops keys that are absent from the new props; null leaves the map empty.
		this.userPropertiesMap.clear();
		if ( props != null) {
			this.userPropertiesMap.putAll(props);
		}
	}

	public String getCompId() {
		return compID;
	}

	public void setCompId(String compID) {
		this.compID = compID;
	}

	/**
	 * @returns the name for this UserProfile's 'comp id' 
	 * based on if the user is buy-side or sell-side
	 */
	public String getCompIDTitle() {
		// Both constants are "FIRM", so the result is the same on either side; only getSubIDTitle
		// differs ("BROKER" for buy side, "TARGET TRADER" for sell side).
		if (buyside) { 
			return BUY_COMPID_TITLE;		
		} else {
			return SELL_COMPID_TITLE;
		}
	}
	
	public String getDbPassword() {
		return dbUserPassword;
	}

	public void setDbPassword(String password) {
		this.dbUserPassword = password;
	}

	public String getSubId() {
		return subID;
	}

	public void setSubId(String subID) {
		this.subID = subID;
	}

	/**
	 * @returns the name for this UserProfile's 'sub id' 
	 * based on if the user is buy-side or sell-side
	 */
	public String getSubIDTitle() {
		if (buyside) { 
			return BUY_SUBID_TITLE;		
		} else {
			return SELL_SUBID_TITLE;
		}
	}
	
	public String getUserId() {
		// The user ID is stored in subID, so setUserId and setSubId overwrite each other.
		return getSubId();
	}

	public void setUserId(String userID) {
		setSubId(userID);
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		// Null is stored as an empty string, so getEmail never returns null.
		if (email == null) {
			this.email = "";
		} else {
			this.email = email;
		}
	}

	public boolean isBuySide() {
		return buyside;
	}
	
	public boolean isSellSide() {
		return !buyside;
	}
	
	public void setSide(String side) {
		// Null or empty leaves the side unchanged. Otherwise only the first character counts,
		// ignoring case: "sellside" gives sell side, while "Buy" or "X" gives buy side.
		if (side == null || side.length() < 1) return;
		if (side.toUpperCase().charAt(0) == 'S') {
			buyside = false;	
		} else {
			buyside = true;	
		}
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		// Null is ignored and the previous value is kept; anything else is uppercased, so "abc" is
		// stored as "ABC". setAccount and setStrategy work the same way.
		if (customer == null) return;
		
		customer = customer.toUpperCase();
		this.customer = customer;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		if (account == null) return;
		
		account = account.toUpperCase();
		this.account = account;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		if (strategy == null) return;
		
		strategy = strategy.toUpperCase();
		this.strategy = strategy;
	}

	public boolean isUnsolicited() {
		return unsolicited;
	}

	public void setUnsolicited(boolean unsolicited) {
		this.unsolicited = unsolicited;
	}

	public boolean isAgency() {
		return agency;
	}

	public void setAgency(boolean agency) {
		this.agency = agency;
	}

	public boolean isShared() {
		return sharedUser;
	}

	public void setShared(boolean shared) {
		this.sharedUser = shared;
	}

	/**
	 * @return Returns the firstname.
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName
	 *            The firstname to set.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return Returns the lastname.
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName
	 *            The lastname to set.
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * @return Returns the user level.
	 */
	public String getUserLevel() {
		return userLevel;
	}

	/**
	 * @param userLevel
	 *            the user level to set.
	 */
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
        // This setter is the only place superUser changes. The match ignores case, so "AUTH" makes
        // a super user, and a null level gives false.
        this.superUser = SUPER_USER.equalsIgnoreCase(userLevel);
	}
	
	public boolean isSuperUser() {
		return superUser;
	}

	/**
	 * @return Returns the licenseKey.
	 */
	public byte[] getLicenseKey() {
		return licenseKey;
	}

	/**
	 * @param licenseKey
	 *            The licenseKey to set.
	 */
	public void setLicenseKey(byte[] licenseKey) {
		this.licenseKey = licenseKey;
	}
	
	public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        if (roles != null) {
            this.roles = roles;
        } else {
            this.roles = new ArrayList<Role>();
        }
    }
	/**********************************************************************************************/
	/*
	 * User Profile authorization
	 */
	 
	public boolean canExecute(BasketSymbolStatus bss) {
		// A super user returns true before bss is read. Otherwise bss and the sub ID must be
		// non-null, and the sub ID is compared with the entry's user group, ignoring case.
		return isSuperUser() || this.getSubId().equalsIgnoreCase(bss.getUserGroup());
	}

	public boolean canCancel(BasketSymbolStatus bss) {
		// If the user does not own the group, AssignAcquireManager decides whether this sub ID may
		// still cancel for that user group.
		return canExecute(bss) || AssignAcquireManager.getInstance().isUserAllowedToCancelWithoutAcquire(this.getSubId(), bss.getUserGroup());
	}

	public boolean canReplace(BasketSymbolStatus bss) {
		return canExecute(bss) || AssignAcquireManager.getInstance().isUserAllowedToReplaceWithoutAcquire(this.getSubId(), bss.getUserGroup());
	}

	public boolean canExecute(Ticket ticket) {
		// A null ticket is refused even for a super user, while a ticket whose basket or symbol
		// entry cannot be found is allowed for any user; canCancel and canReplace follow the same
		// pattern.
		if (ticket == null) {
			return false;
		}
		BasketSymbolStatus bss = getBSSFromTicket(ticket);
		if (bss != null) {
			return canExecute(bss);
		}
		return true;
	}

	public boolean canCancel(Ticket ticket) {
		if (ticket == null) {
			return false;
		}
		BasketSymbolStatus bss = getBSSFromTicket(ticket);
		if (bss != null) {
			return canCancel(bss);
		}
		return true;
	}

	public boolean canReplace(Ticket ticket) {
		if (ticket == null) {
			return false;
		}
		BasketSymbolStatus bss = getBSSFromTicket(ticket);
		if (bss != null) {
			return canReplace(bss);
		}
		return true;
	}
	
	/**
	 * Returns null when the ticket has no basket or the basket has no entry for the ticket's
	 * symbol.
	 */
	private BasketSymbolStatus getBSSFromTicket(Ticket ticket) {
		BasketSymbolStatus bss = null;
		Basket basket = ticket.getBasket();
		if (basket != null) {
			bss = basket.getSymbol(ticket.getSymbol());
		}
		return bss;
	}

	/**********************************************************************************************/
	
	public void setUserProfile(Properties props) {
		// Requires props and a non-empty "Side" entry; otherwise it throws. Unlike setSide, the
		// 'S' test is case-sensitive, so "sell" gives buy side, and CompID or SubID may be stored
		// as null.
		this.compID = props.getProperty("CompID");
		this.subID = props.getProperty("SubID");		
		this.buyside = (props.getProperty("Side").charAt(0) == 'S') ? false : true;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Includes the sub ID, the roles list and the names, but not the comp ID or side.
		sb.append(" SubID = ").append(getSubId()).append(" ,")
			.append(" Role = ").append(roles).append(" ,")
            .append(" FirstName = ").append(getFirstName()).append(" ,")
            .append(" LastName = ").append(getLastName()).append(" ");
		return sb.toString();
	}
	
	public static UserProfile getUserProfile(String user) throws Exception {
		ILoginSession session = SessionFactory.getLoginSession();
		return session.getUserProfile(user);
	}
	
	public void addDestination(String destinationName, Destination destination) {
		destinations.put(destinationName, destination);
	}
	
	public Collection getDestinations() {
		return destinations.values();
	}
	
	/**
	 * Returns null both for an unknown name and for a name stored with a null destination;
	 * hasDestinationName tells these apart.
	 */
	public Destination getDestination(String destinationName) {
		return (Destination)destinations.get(destinationName);
	}
	
	public boolean hasDestinationName(String destinationName) {
		return destinations.containsKey(destinationName);
	}
	
	/**
	 * Does nothing; the password is not kept in this profile.
	 * 
	 * @param password
	 *            new password
	 */
	public void setPassword(String password) {
	    return;
	}

	/**
	 * The password is not kept in this profile.
	 * 
	 * @return always null
	 */
	public String getPassword() {
	    return null;
	}
	
	/**
	 * Password validation is not supported by this profile.
	 * 
	 * @param password
	 *            current input password
	 * @return always false
	 */
	public boolean validatePassword(String password) {
	    return false;
	}


	/**
	 * Text describing this user, to be printed to log.
	 */
	public String printString() {
		return toString();
	}
	
	/**
	 * Reads lines of the form NAME=COMPID,SUBID,SIDE into new profiles. Only the name is trimmed.
	 * Since the user ID and the sub ID share one field, "jdoe=F1, d2,S" ends with comp ID "F1" and
	 * sub ID " d2", leading space included. A side of " S" starts with a space and so gives buy
	 * side. Tokens after the third are ignored. A line without '=', an empty line included, or one
	 * with fewer than three tokens aborts the whole read.
	 */
	public static Vector toUserProfile(String filename) throws Exception{ 
		try {
			int linecount = 0;
			String line;
			FileInputStream fi;
			fi = new FileInputStream(filename);
			BufferedReader dis = new BufferedReader(new InputStreamReader(fi)); 
			try {
				Vector up_vector = new Vector();
				UserProfile up;
				int endIdx;
				StringTokenizer st;
				while( (line = dis.readLine()) != null ) {
					linecount++;
					up = new UserProfile();
					if ((endIdx = line.indexOf('=')) == -1) {
						throw new Exception("Each line must contain the following USERNAME=COMPID,SUBID,B or S");
					}
					up.setUserId(line.substring(0, endIdx).trim());
					st = new StringTokenizer(line.substring(endIdx+1), "," ,false); 
					if (!st.hasMoreTokens()) {
						throw new Exception("COMPID not found at line" + linecount);
					}
					up.setCompId(st.nextToken());
					if (!st.hasMoreTokens()) {
						throw new Exception("SUBID not found at line" + linecount);
					}
					up.setSubId(st.nextToken());
					if (!st.hasMoreTokens()) {
						throw new Exception("SIDE not found at line" + linecount);
					}
					up.setSide(st.nextToken());
					up_vector.addElement(up);
				}	
				return up_vector;
			} finally {
				// Runs on success and on failure, so both streams are closed before any exception
				// leaves the inner block.
				dis.close();
				fi.close();
			}
		} catch (FileNotFoundException e) {
			// Only a missing file gets its own message; other read errors, and the format
			// exceptions above, propagate unchanged.
			throw new Exception(filename + " not found!");
		}
	}
	public void logUserProfileInfo() {
		Log.notice(this.getClass().getName(), "logUserProfileInfo()", this + "");
	}
	
    /**
     * Sets the password management enabled mode.
     * @param passwordManagementEnableFlag
     */
    public void setPasswordManagementEnable(boolean passwordManagementEnableFlag) {
        this.passwordManagementEnableFlag = passwordManagementEnableFlag;
    }
    
    public boolean isPasswordManagementEnabled() {
        // When a run mode is set it decides the result and the stored flag is ignored; the flag is
        // used only while runMode is null.
        if (null != runMode) {
            return AldavioModeUtils.isPasswordManagementRequired(this.runMode);
        } else {
            return this.passwordManagementEnableFlag;
        }
    }

	/**
	 * @return the runMode
	 */
	public ModeManager.AldavioMode getRunMode() {
		return runMode;
	}

	/**
	 * @param runMode the runMode to set
	 */
	public void setRunMode(ModeManager.AldavioMode runMode) {
		this.runMode = runMode;
	}
	
	/** @return true if this user is running in ProMode. false otherwise.*/
	public boolean isProMode() {
		// Calling equals on the constant means a null runMode gives false.
		if (ModeManager.AldavioMode.PRO.equals(this.runMode)) {
			return true;
		}
		return false;
	}

    /**
     * Returns the factset entitlement.
     *
     * @return the FactSet entitlement
     */
    public FactSetEntitlement getFactSetEntitlement() {
        // Fetched from the entitlement manager singleton on every call; no field of this profile
        // is passed, so the result does not depend on which profile is asked.
        return FactSetEntitlementManager.getInstance().getFactSetEntitlement();
    }

}
