package com.aldavio.clientstartup;

import com.aldavio.clientstartup.mode.ModeManager;

import java.rmi.Remote;
import java.util.List;
import java.util.Set;

/**
 * The basket server's login service, called remotely by starting clients: authentication (password
 * management, licence, host checks) and the password functions a login screen needs.
 */
public interface IUserAuthenticator extends Remote {

    /**
     * @param clientIpSet the client's local IP addresses, checked against the licence
     * @param remoteHostName the client's host name, checked against the licence
     * @param downloadJars whether the result should list the files to download
     * @param passwordManagementRequired false logs in without the password-management checks
     */
    AuthenticationResult authenticate(String userName, String password, Set clientIpSet, String remoteHostName,
            boolean downloadJars, boolean passwordManagementRequired) throws Exception;

    AuthenticationResult authenticate(String userName, String password, Set clientIpSet, String remoteHostName,
            boolean downloadJars, ModeManager.AldavioMode mode) throws Exception;

    /** The sub id of a login id. */
    String getSubID(String loginID) throws Exception;

    PMStatusMessage changePassword(String user, String oldPassword, String newPassword) throws Exception;

    boolean isExternalAuthenticationEnabled() throws Exception;

    List<String> getPasswordRules(String user) throws Exception;
}
