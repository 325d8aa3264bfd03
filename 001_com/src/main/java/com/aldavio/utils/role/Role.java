package com.aldavio.utils.role;

import java.io.Serializable;

/**
 * A named role a user holds (the comma-separated entries of the user's roles column).
 */
public class Role implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    public Role(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
