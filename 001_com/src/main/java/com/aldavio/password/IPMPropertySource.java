package com.aldavio.password;

import com.aldavio.clientstartup.PMProperty;

/**
 * Provides the password manager configuration for a user.
 */
public interface IPMPropertySource {

    /**
     * Throws when no configuration exists for the user, even after a reload.
     */
    PMProperty getPMProperty(String userid) throws Exception;
}
