package com.aldavio.clientstartup;

import java.io.Serializable;
import java.util.List;

/**
 * What the basket server answers to a login: whether it succeeded, the status message, and on
 * success the basket servers to connect to, the files to download, the client root directory and
 * the user's profile.
 */
public class AuthenticationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean authenticated;
    private final List<BasketServerDescriptor> basketServerDescriptors;
    /** Null when the login asked for no downloads. */
    private final List<ResourceDescriptor> resourceDescriptors;
    private final String rootDir;
    private PMStatusMessage pmStatusMessage;
    private Profile userProfile;

    public AuthenticationResult(boolean authenticated, List<BasketServerDescriptor> basketServerDescriptors,
            List<ResourceDescriptor> resourceDescriptors, String rootDir) {
        this.authenticated = authenticated;
        this.basketServerDescriptors = basketServerDescriptors;
        this.resourceDescriptors = resourceDescriptors;
        this.rootDir = rootDir;
    }

    public PMStatusMessage getPMStatusMessage() {
        return pmStatusMessage;
    }

    public void setPMStatusMessage(PMStatusMessage pmStatusMessage) {
        this.pmStatusMessage = pmStatusMessage;
    }

    public Profile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(Profile userProfile) {
        this.userProfile = userProfile;
    }
}
