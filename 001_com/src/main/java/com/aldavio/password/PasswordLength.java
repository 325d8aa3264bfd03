package com.aldavio.password;

import java.io.Serializable;

/**
 * The configured minimum and maximum password length (the "Password Length" value of the password
 * management configuration). A bean, like PasswordFormat, so the stored configuration can hold it.
 */
public class PasswordLength implements Serializable {

    private static final long serialVersionUID = 1L;

    private int minLength;
    private int maxLength;

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
