package com.aldavio.password;

import java.io.Serializable;

/**
 * A user and the new password an administrator sets for that user.
 */
public class AdminChangePasswordCredential implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String user;
    private final String newpassword;

    public AdminChangePasswordCredential(String user, String newpassword) {
        this.user = user;
        this.newpassword = newpassword;
    }

    public String getUser() {
        return user;
    }

    public String getNewpassword() {
        return newpassword;
    }
}
