/*
 * Carries one user record as eight String fields, each reached through a plain getter and setter
 * pair. No setter checks or changes its argument, so null and empty values are kept as given.
 * Implementing Serializable lets instances be written and read as a whole.
 */
package com.brirador.utils.db;

import java.io.Serializable;

/**
 * One row of the USERINFO table: a user's IDs, names, password, user level and side.
 */
public class UserInfoBean implements Serializable {

    /**
     * Changing this fixed value stops earlier serialized instances from loading.
     */
    private static final long serialVersionUID = 1L;

    private String userID;

    private String subID;

    private String compID;

    private String firstName;

    private String lastName;

    /**
     * Held exactly as set; nothing here encodes or compares it.
     */
    private String password;

    /**
     * Free text, like side below; no rule limits the values.
     */
    private String usrLevel;

    private String side;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSubID() {
        return subID;
    }

    public void setSubID(String subID) {
        this.subID = subID;
    }

    public String getCompID() {
        return compID;
    }

    public void setCompID(String compID) {
        this.compID = compID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsrLevel() {
        return usrLevel;
    }

    public void setUsrLevel(String usrLevel) {
        this.usrLevel = usrLevel;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }
}
