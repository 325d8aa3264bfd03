/*
 * Carries a logged-in user's identity, licence key, run mode, roles and password-management state
 * from the basket server to the client. Every field is filled through its own setter, and the
 * object crosses to the client by Java serialization.
 */
package com.aldavio.clientstartup;

import com.aldavio.clientstartup.mode.ModeManager;

import java.io.Serializable;
import java.util.List;

/**
 * The part of a user's profile the basket server hands to the client with a successful login,
 * including the password-management state of the login.
 */
public class Profile implements Serializable {

    /**
     * Fixed so that client and server agree on the serialized form; a stream lacking a field still
     * deserializes, leaving that field at its default.
     */
    private static final long serialVersionUID = 1L;

    private String dbPassword;
    private String firstName;
    private String lastName;
    private String userId;
    private String userLevel;
    private boolean side;
    /**
     * The setter keeps the array it is given, not a copy, so later changes to that array show up
     * in this profile.
     */
    private byte[] licenseKey;
    private String subId;
    private String compId;
    private String email;
    /**
     * One of DEFAULT, BYPASS_PM or PRO, or null while never set.
     */
    private ModeManager.AldavioMode runMode;
    private List<String> roles;
    private boolean passwordValidAlways;
    /**
     * A long with no range check; it stays 0 until set.
     */
    private long passwordExpirationDaysRemaining;
    private boolean passwordManagementEnable;

    public void setDbPassword(String dbPassword) {
        this.dbPassword = dbPassword;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    /** True for a buy-side user. */
    public void setSide(boolean side) {
        this.side = side;
    }

    public void setLicenseKey(byte[] licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRunMode(ModeManager.AldavioMode runMode) {
        this.runMode = runMode;
    }

    /** The names of the user's roles. */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setPasswordValidAlways(boolean passwordValidAlways) {
        this.passwordValidAlways = passwordValidAlways;
    }

    public void setPasswordExpirationDaysRemaining(long passwordExpirationDaysRemaining) {
        this.passwordExpirationDaysRemaining = passwordExpirationDaysRemaining;
    }

    public void setPasswordManagementEnable(boolean passwordManagementEnable) {
        this.passwordManagementEnable = passwordManagementEnable;
    }
}
