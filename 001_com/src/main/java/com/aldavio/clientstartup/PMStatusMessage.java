package com.aldavio.clientstartup;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * Outcome of a login, licence or password-management step: a status code and the values that
 * fill in its message text. It travels from the server to the client, so it is Serializable.
 */
public class PMStatusMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every outcome the login and password code reports. Each carries its message text as a
     * MessageFormat pattern; {0}, {1} are the arguments given with the status.
     */
    public enum PMStatusCode {
        VALIDATE_USER_SUCCESSFUL("User validated successfully."),
        VALIDATE_USER_EXCEPTION("User validation failed because of an internal error."),
        INVALID_USER_PASSWORD("Invalid user name or password."),
        INACTIVITY_PERIOD_EXCEEDED("The account is locked: it has been inactive for more than {0} days."),
        UNSUCCESSFUL_LOGIN_ATTEMPTS_EXCEEDED("The account is locked: the maximum of {0} failed login attempts has been reached."),
        ADMIN_PASSWORD_CHANGE_PASSWORD_REQUIRED("The password was set by an administrator and must be changed."),
        PASSWORD_EXPIRED("The password has expired and must be changed."),
        NULL_EMPTY_NEW_PASSWORD("The new password must not be empty."),
        SAME_OLD_NEW_PASSWORD("The new password must differ from the old password."),
        SAME_AS_OLD_PASSWORDS("The new password must differ from the last {0} passwords."),
        INVALID_PASSWORD_LENGTH("The password must be between {0} and {1} characters long."),
        INVALID_MAX_PASSWORD_LENGTH("The password must be at most {0} characters long."),
        INVALID_MIN_PASSWORD_LENGTH("The password must be at least {0} characters long."),
        INVALID_PASSWORD_FORMAT("The password does not meet the format rules:\n{0}"),
        CHANGE_PASSWORD_SUCCESSFUL("The password of user {0} was changed."),
        CHANGE_PASSWORD_ERROR("The password of user {0} could not be changed: {1}"),
        CHANGE_PASSWORD_EXCEPTION("The password of user {0} could not be changed because of an internal error."),
        ADMIN_CHANGE_PASSWORD_SUCCESSFUL("The password of user {0} was reset."),
        ADMIN_CHANGE_PASSWORD_ERROR("The password of user {0} could not be reset: {1}"),
        ADMIN_CHANGE_PASSWORD_EXCEPTION("The password of user {0} could not be reset because of an internal error."),
        INVALID_LICENSE("The licence is missing or invalid."),
        LICENSE_EXPIRED("The licence has expired."),
        UNLICENSED_HOST("This host is not licensed."),
        LOGIN_SUCCESSFUL("Login successful."),
        UNAUTHORIZED_USER_PRO("The user is not authorized to log in in this mode.");

        private final String pattern;

        private PMStatusCode(String pattern) {
            this.pattern = pattern;
        }
    }

    private final PMStatusCode pmStatusCode;
    private final String[] arguments;

    public PMStatusMessage(PMStatusCode pmStatusCode) {
        this(pmStatusCode, null);
    }

    public PMStatusMessage(PMStatusCode pmStatusCode, String[] arguments) {
        this.pmStatusCode = pmStatusCode;
        this.arguments = arguments;
    }

    public PMStatusCode getPMStatusCode() {
        return pmStatusCode;
    }

    /**
     * The code's text with the arguments filled in.
     */
    public String getMessage() {
        return MessageFormat.format(pmStatusCode.pattern, (Object[]) arguments);
    }
}
